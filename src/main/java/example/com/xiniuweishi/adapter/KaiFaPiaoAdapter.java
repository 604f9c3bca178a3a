/*
 * Lists MyFengXianBean records as selectable rows. Each row shows a name, an amount, a count, a
 * time, a caption chosen by type and a check image. Selection lives in the isCheck array, one
 * entry per position. A click flips that entry, redraws all rows and then reports the view and
 * position to OnItemClickListener.
 */
package example.com.xiniuweishi.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import example.com.xiniuweishi.R;
import example.com.xiniuweishi.bean.MyFengXianBean;

import java.util.List;

public class KaiFaPiaoAdapter extends RecyclerView.Adapter<KaiFaPiaoAdapter.MyViewHolder> {

    Context context;
    List<MyFengXianBean> data;
    private OnItemClickListener mOnItemClickListener;
    /**
     * Stays null when the constructor gets a null list. Each bind indexes it by position, so its
     * length has to match data.
     */
    public boolean[]  isCheck;
    public KaiFaPiaoAdapter(Context context,List<MyFengXianBean> data){
        this.context = context;
        this.data = data;
        if(data!=null){
            isCheck = new boolean[data.size()];
            for (int i = 0; i < data.size(); i++) {
                isCheck[i] = false;
            }
        }
    }
    /**
     * Clears every selection and resizes isCheck to the current list. Call it after the list
     * changes size and before rows are bound again; it does not redraw on its own.
     */
    public void changeCheckData(){
        if(data!=null){
            isCheck = new boolean[data.size()];
            for (int i = 0; i < data.size(); i++) {
                isCheck[i] = false;
            }
        }
    }

    @NonNull
    @Override
    public MyViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        View view = LayoutInflater.from(context).inflate(R.layout.recy_kfp_item,parent,false);
        MyViewHolder viewHolder = new MyViewHolder(view);
        return viewHolder;
    }

    @Override
    public void onBindViewHolder(@NonNull MyViewHolder holder, int position) {
        holder.txtName.setText(data.get(position).getStrSsr());
        // Prefixes the amount with a currency sign.
        holder.txtMoney.setText("￥"+data.get(position).getStrSsr2());
        holder.txtNum.setText(data.get(position).getStrBssr());
        holder.txtTime.setText(data.get(position).getStrTime());

        String strGgType = data.get(position).getStrGgType();
        // Only types "0" and "1" pick a caption; any other value keeps the caption the recycled
        // row last showed.
        if("0".equals(strGgType)){
            holder.txtScTitle.setText("开通省份：");
        }else if("1".equals(strGgType)){
            holder.txtScTitle.setText("购买内容：");
        }
        holder.txtShichang.setText(data.get(position).getStrGgr());

        if (isCheck[position]) {
            holder.imgCheck.setImageResource(R.mipmap.green_group);
        }else{
            holder.imgCheck.setImageResource(R.mipmap.gray_group);
        }
        holder.itemView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Flipping before notifyDataSetChanged means the rebind shows the new state. For
                // example, a checked row at position 2 becomes unchecked, and the listener is then
                // told position 2.
                isCheck[position] = !isCheck[position];
                notifyDataSetChanged();
                mOnItemClickListener.onClick(v, position);
            }
        });
    }

    @Override
    public int getItemCount() {
        return data.size();
    }

    public void setOnItemClickListener(OnItemClickListener mOnItemClickListener){
        this.mOnItemClickListener = mOnItemClickListener;
    }

    public  interface  OnItemClickListener{
        public void onClick(View view, int position);
    }

    class MyViewHolder extends RecyclerView.ViewHolder{
        TextView txtName;
        TextView txtMoney;
        TextView txtNum;
        TextView txtTime;
        TextView txtScTitle;
        TextView txtShichang;
        ImageView imgCheck;
        public MyViewHolder(View itemView) {
            super(itemView);
            txtName = itemView.findViewById(R.id.txt_kfp_name);
            txtMoney = itemView.findViewById(R.id.txt_kfp_money);
            txtNum = itemView.findViewById(R.id.txt_kfp_num);
            txtTime = itemView.findViewById(R.id.txt_kfp_time);
            txtScTitle = itemView.findViewById(R.id.txt_kfp_shichang_title);
            txtShichang = itemView.findViewById(R.id.txt_kfp_shichang);
            imgCheck = itemView.findViewById(R.id.img_kfp_check);
        }
    }
}
