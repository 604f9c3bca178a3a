/*
 * Shows a list of DiYaPinBean items as numbered rows and forwards row taps to one registered
 * OnItemClickListener, passing the view and position. Each row has a generated title, the item's
 * type name and a divider that is hidden on the last row. The listener must be set before a row is
 * tapped, because it is called without a null check.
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
import example.com.xiniuweishi.bean.DiYaPinBean;

import java.util.List;

public class YaPinAdapter extends RecyclerView.Adapter<YaPinAdapter.MyViewHolder> {

    private Context context;
    private List<DiYaPinBean> datas;

    public YaPinAdapter(Context context, List<DiYaPinBean> datas) {
        this.context = context;
        this.datas = datas;
    }

    @NonNull
    @Override
    public MyViewHolder onCreateViewHolder(ViewGroup viewGroup, int type) {
        View view = LayoutInflater.from(context).inflate(R.layout.yapin_itemlayout, viewGroup, false);
        return new MyViewHolder(view);
    }

    @Override
    public void onBindViewHolder(@NonNull final MyViewHolder holder, final int i) {
        // The title is a fixed prefix plus the 1-based position. Position 0 shows the prefix
        // followed by 1, and position 4 shows it followed by 5. The number comes from the
        // position, not from the bean.
        String name ="";
        name += String.valueOf(i+1);
        holder.txtTitle.setText("押品"+name);
        holder.txtInfo.setText(datas.get(i).getStrDywTypeName());
        // Both visibility branches are set because holders are recycled and may come from the last
        // row.
        if(i==datas.size()-1){
            holder.vLine.setVisibility(View.GONE);
        }else{
            holder.vLine.setVisibility(View.VISIBLE);
        }
        holder.itemView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                mOnItemClickListener.onClick(v,i);
            }
        });
    }

    @Override
    public int getItemCount() {
        return datas.size();
    }

    class MyViewHolder extends RecyclerView.ViewHolder{

        TextView txtTitle;
        TextView txtInfo;
        View vLine;

        public MyViewHolder(@NonNull View itemView) {
            super(itemView);
            txtTitle = itemView.findViewById(R.id.txt_add_yp_title);
            txtInfo = itemView.findViewById(R.id.txt_add_yp_info);
            vLine = itemView.findViewById(R.id.vline_add_yp);
        }
    }


    public interface OnItemClickListener{
        void onClick(View view, int position);
    }

    private OnItemClickListener mOnItemClickListener;

    public void setOnItemClickListener(OnItemClickListener onItemClickListener){
        this.mOnItemClickListener = onItemClickListener ;
    }
}
