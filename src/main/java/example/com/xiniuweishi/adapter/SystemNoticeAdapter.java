/*
 * Shows a list of FengXianBean notices in rows inflated from systemnitice_item, each with a date,
 * a name, body text and a small view toggled by getTishi. A tap on a row reports its position to
 * the OnItemClick set through setOnItemClickLintener.
 */
package example.com.xiniuweishi.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import example.com.xiniuweishi.R;
import example.com.xiniuweishi.listbean.FengXianBean;

import java.util.List;

public class SystemNoticeAdapter extends RecyclerView.Adapter<SystemNoticeAdapter.MyViewHolder> {
    Context context;
    List<FengXianBean> data;
    /**
     * Package-private and null until setOnItemClickLintener runs, and the row handlers read it
     * when a row is tapped.
     */
    OnItemClick onitemclick;

    public SystemNoticeAdapter(Context context, List<FengXianBean> data) {
        this.context = context;
        this.data = data;
    }

    @NonNull
    @Override
    public MyViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        View view = LayoutInflater.from(context).inflate(R.layout.systemnitice_item, parent, false);
        MyViewHolder holder = new MyViewHolder(view);
        return holder;
    }

    @Override
    public void onBindViewHolder(@NonNull final MyViewHolder holder, final int position) {
        holder.txtTime.setText(data.get(position).getRiqi());
        holder.txtName.setText(data.get(position).getName());
        holder.txtInfo.setText(data.get(position).getContent());
        // Only the exact strings "true" and "false" change the view: "true" shows it and "false"
        // hides it. Any other value, null included, leaves the visibility the recycled row last
        // had.
        if ("true".equals(data.get(position).getTishi())){
            holder.viewRead.setVisibility(View.VISIBLE);
        }else if ("false".equals(data.get(position).getTishi())){
            holder.viewRead.setVisibility(View.GONE);
        }
        // The bind-time position is captured here and passed unchanged to the callback.
        holder.itemView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                onitemclick.onItemClick(position);
            }
        });
    }

    @Override
    public int getItemCount() {
        return data.size();
    }

    /**
     * Finds the four row views once for each inflated row.
     */
    class MyViewHolder extends RecyclerView.ViewHolder {
        TextView txtTime;
        TextView txtName;
        TextView txtInfo;
        View viewRead;

        public MyViewHolder(@NonNull View itemView) {
            super(itemView);
            txtTime = (TextView) itemView.findViewById(R.id.txt_sysnotice_time_item);
            txtName = (TextView) itemView.findViewById(R.id.txt_sysnotice_name_item);
            txtInfo = (TextView) itemView.findViewById(R.id.txt_sysnotice_info_item);
            viewRead = itemView.findViewById(R.id.v_sysnotice_read_item);
        }
    }

    public void setOnItemClickLintener(OnItemClick onitemclick) {
        this.onitemclick = onitemclick;
    }

    public interface OnItemClick {
        void onItemClick(int position);
    }

}
