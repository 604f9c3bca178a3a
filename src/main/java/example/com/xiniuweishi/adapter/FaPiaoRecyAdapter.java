/*
 * Lists FengXianBean records as invoice rows in a RecyclerView, showing name, state, time,
 * content, amount and type. onBindViewHolder fills the holder's six text views and colours the
 * state by its text. A tap on a row calls the OnitemClick installed through setOnitemClickLintener
 * with that row's position, so the setter must run before any row is tapped.
 */
package example.com.xiniuweishi.adapter;

import android.content.Context;
import android.graphics.Color;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import example.com.xiniuweishi.R;
import example.com.xiniuweishi.listbean.FengXianBean;

import java.util.List;

public class FaPiaoRecyAdapter extends RecyclerView.Adapter<FaPiaoRecyAdapter.MyViewHolder> {
    Context context;
    OnitemClick onitemClick;
    List<FengXianBean> data;
    public FaPiaoRecyAdapter(Context context, List<FengXianBean> data) {
        this.context = context;
        this.data = data;
    }

    @NonNull
    @Override
    public FaPiaoRecyAdapter.MyViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        View view= LayoutInflater.from(context).inflate(R.layout.fpgl_recy_item,parent,false);
        return new MyViewHolder(view);
    }

    @Override
    public void onBindViewHolder(@NonNull FaPiaoRecyAdapter.MyViewHolder holder, final int position) {
        holder.txtName.setText(data.get(position).getName());
        holder.txtState.setText(data.get(position).getState());
        // Only the exact state text "开票失败" (invoicing failed) turns red (#E93222). Every other
        // state, including an empty or null one, is shown in #2CE8E6.
        if("开票失败".equals(data.get(position).getState())){
            holder.txtState.setTextColor(Color.parseColor("#E93222"));
        }else{
            holder.txtState.setTextColor(Color.parseColor("#2CE8E6"));
        }

        // The bean's generic fields are reused here: riqi fills the time, tishi the amount and
        // leixing the type.
        holder.txtTime.setText(data.get(position).getRiqi());
        holder.txtContent.setText(data.get(position).getContent());
        holder.txtMoney.setText(data.get(position).getTishi());
        holder.txtType.setText(data.get(position).getLeixing());
        holder.itemView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Passes the bind-time position, so the host must index the same list to find the
                // tapped invoice.
                onitemClick.onItemClick(position);
            }
        });
    }

    @Override
    public int getItemCount() {
        return data.size();
    }

    class MyViewHolder extends RecyclerView.ViewHolder{
        TextView txtName;
        TextView txtState;
        TextView txtTime;
        TextView txtContent;
        TextView txtMoney;
        TextView txtType;
        public MyViewHolder(@NonNull View itemView) {
            super(itemView);
            txtName=itemView.findViewById(R.id.txt_fpgl_name);
            txtState=itemView.findViewById(R.id.txt_fpgl_state);
            txtTime=itemView.findViewById(R.id.txt_fpgl_time);
            txtContent=itemView.findViewById(R.id.txt_fpgl_content);
            txtMoney=itemView.findViewById(R.id.txt_fpgl_money);
            txtType=itemView.findViewById(R.id.txt_fpgl_leixing);
        }
    }
    /**
     * Stores one callback, and a later call replaces the earlier one.
     */
    public void setOnitemClickLintener(OnitemClick onitemClick){
        this.onitemClick=onitemClick;
    }
    public interface OnitemClick{
        void onItemClick(int posi);
    }
}
