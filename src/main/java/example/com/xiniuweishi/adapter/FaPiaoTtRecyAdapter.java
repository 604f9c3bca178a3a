/*
 * Lists FengXianBean records as invoice-header rows in a RecyclerView. Each row shows a name, an
 * optional default tag and an ID line whose caption depends on the record. Binding reads the
 * fields by position. A tap calls the OnitemClick set through setOnitemClickLintener with that
 * position, so the setter must run before rows are tapped.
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

public class FaPiaoTtRecyAdapter extends RecyclerView.Adapter<FaPiaoTtRecyAdapter.MyViewHolder> {
    Context context;
    OnitemClick onitemClick;
    List<FengXianBean> data;
    public FaPiaoTtRecyAdapter(Context context, List<FengXianBean> data) {
        this.context = context;
        this.data = data;
    }

    @NonNull
    @Override
    public FaPiaoTtRecyAdapter.MyViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        View view= LayoutInflater.from(context).inflate(R.layout.fptt_recy_item,parent,false);
        return new MyViewHolder(view);
    }

    @Override
    public void onBindViewHolder(@NonNull FaPiaoTtRecyAdapter.MyViewHolder holder, final int position) {
        holder.txtName.setText(data.get(position).getName());
        // A leixing of "1" marks the default header, making the tag visible with the text "默认".
        // Any other value sets the tag to GONE, which also resets a recycled holder that showed it
        // before.
        if("1".equals(data.get(position).getLeixing())){
            holder.txtLabel.setVisibility(View.VISIBLE);
            holder.txtLabel.setText("默认");
        }else{
            holder.txtLabel.setVisibility(View.GONE);
        }
        // A riqi of "2" captions the content as an ID card number (身份证号), and any other value as a
        // tax number (税号). The content text itself is shown unchanged.
        if("2".equals(data.get(position).getRiqi())){
            holder.txtContentTitle.setText("身份证号：");
        }else{
            holder.txtContentTitle.setText("税号：");
        }

        holder.txtContent.setText(data.get(position).getContent());

        holder.itemView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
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
        TextView txtLabel;
        TextView txtContentTitle;
        TextView txtContent;
        public MyViewHolder(@NonNull View itemView) {
            super(itemView);
            txtName=itemView.findViewById(R.id.txt_fptt_title);
            txtLabel=itemView.findViewById(R.id.txt_fptt_label);
            txtContentTitle=itemView.findViewById(R.id.txt_fptt_shuihao_title);
            txtContent=itemView.findViewById(R.id.txt_fptt_shuihao);
        }
    }
    public void setOnitemClickLintener(OnitemClick onitemClick){
        this.onitemClick=onitemClick;
    }
    public interface OnitemClick{
        void onItemClick(int posi);
    }
}
