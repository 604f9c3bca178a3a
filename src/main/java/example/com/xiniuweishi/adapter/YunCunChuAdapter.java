/*
 * Binds MyFengXianBean entries to ycc_recy_item rows. Each row shows an icon loaded through Glide,
 * three text fields and a divider that is hidden under the last row. The adapter also holds a
 * settable item-click listener.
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

import com.bumptech.glide.Glide;

import example.com.xiniuweishi.R;
import example.com.xiniuweishi.bean.MyFengXianBean;

import java.util.List;

public class YunCunChuAdapter extends RecyclerView.Adapter<YunCunChuAdapter.MyViewHolder> {
    private Context context;
    private List<MyFengXianBean> data;

    public YunCunChuAdapter(Context context, List<MyFengXianBean> data) {
        this.context = context;
        this.data = data;
    }

    @NonNull
    @Override
    public MyViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        View view = LayoutInflater.from(context).inflate(R.layout.ycc_recy_item,parent,false);
        return new MyViewHolder(view);
    }

    @Override
    public void onBindViewHolder(@NonNull MyViewHolder holder, final int position) {
        // An empty URL cancels any pending Glide request and clears the drawable, so a recycled
        // holder does not keep the previous row's icon. A null URL is not equal to "" and goes to
        // the load branch.
        if(!"".equals(data.get(position).getUrl())){
            Glide.with(context).load(data.get(position).getUrl()).into(holder.imgIcon);
        }else{
            Glide.with(context).clear(holder.imgIcon);
            holder.imgIcon.setImageDrawable(null);
        }
        // The name, number and time views take getStrSsr, getStrSsr2 and getStrTime respectively.
        holder.txtName.setText(data.get(position).getStrSsr());
        holder.txtNum.setText(data.get(position).getStrSsr2());
        holder.txtTime.setText(data.get(position).getStrTime());

        // The divider hides only on the final row; with 3 items that is position 2. Every other
        // row resets it to visible because holders are reused.
        if(position==data.size()-1){
            holder.vLine.setVisibility(View.GONE);
        }else{
            holder.vLine.setVisibility(View.VISIBLE);
        }
    }

    @Override
    public int getItemCount() {
        return data.size();
    }

    class MyViewHolder extends RecyclerView.ViewHolder{
        ImageView imgIcon;
        TextView txtName;
        TextView txtNum;
        TextView txtTime;
        View vLine;
        public MyViewHolder(View view){
            super(view);
            imgIcon = (ImageView) view.findViewById(R.id.img_ycc);
            txtName = (TextView) view.findViewById(R.id.txt_ycc_name);
            txtNum = (TextView) view.findViewById(R.id.txt_ycc_num);
            txtTime = (TextView) view.findViewById(R.id.txt_ycc_time);
            vLine = view.findViewById(R.id.vline_ycc);
        }
    }


    //点击事件的接口回调
    public interface OnItemClickListener{
        /**
         * Passes both the clicked view and the row position to the listener.
         */
        void onClick(View v,int pos);
    }
    //定义变量
    private YunCunChuAdapter.OnItemClickListener mOnItemClickListener;

    //定义方法
    public void setOnItemClickListener(YunCunChuAdapter.OnItemClickListener listener){
        this.mOnItemClickListener = listener;
    }
}
