/*
 * Shows MyFengXianBean entries as rows with a name taken from getStrType and a time, using one
 * layout for every mode. A string flag given at construction picks which decorations show:
 * "all_jk" hides the icon and the count strip, "all_jk_xm" shows only the strip, and "all_jk_gs"
 * shows both. Any other value leaves their visibility untouched. Tapping a row shows its type text
 * in a long toast.
 */
package example.com.xiniuweishi.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import example.com.xiniuweishi.R;
import example.com.xiniuweishi.bean.MyFengXianBean;
import example.com.xiniuweishi.util.ToastUtils;

import java.util.List;

public class AllJianKongAdapter extends RecyclerView.Adapter<AllJianKongAdapter.MyViewHolder> {
    Context context;
    List<MyFengXianBean> data ;
    /**
     * The empty default is always replaced by the constructor argument.
     */
    String flag="";
    public AllJianKongAdapter(Context context, List<MyFengXianBean> data,String flag) {
        this.context = context;
        this.data = data;
        this.flag = flag;
    }

    @Override
    public MyViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View view= LayoutInflater.from(context).inflate(R.layout.all_jk_itemlayout,parent,false);
        MyViewHolder holder = new MyViewHolder(view);
        return holder;
    }

    @Override
    public void onBindViewHolder(MyViewHolder holder, final int position) {
        // The flag comparisons are exact and case-sensitive, so "ALL_JK" matches none of the three
        // branches.
        if("all_jk".equals(flag)){
            holder.imgIcon.setVisibility(View.GONE);
            holder.layBgNum.setVisibility(View.GONE);
        }else if("all_jk_xm".equals(flag)){
            holder.imgIcon.setVisibility(View.GONE);
            holder.layBgNum.setVisibility(View.VISIBLE);
        }else if("all_jk_gs".equals(flag)){
            holder.imgIcon.setVisibility(View.VISIBLE);
            holder.layBgNum.setVisibility(View.VISIBLE);
        }
        holder.txtName.setText(data.get(position).getStrType());
        holder.txtTime.setText(data.get(position).getStrTime());
        // The click handler captures the position at bind time and reads the bean again when
        // tapped.
        holder.itemView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The toast repeats the same getStrType text that the row displays as its name.
                ToastUtils.showLongToast(context,data.get(position).getStrType());
            }
        });
    }

    @Override
    public int getItemCount() {
        return data.size();
    }


    class MyViewHolder extends RecyclerView.ViewHolder{
        ImageView imgIcon;
        TextView txtName,txtTime,txtBgNum;
        LinearLayout layBgNum;
        public MyViewHolder(View v) {
            super(v);
            imgIcon = (ImageView) v.findViewById(R.id.item_img_all_jk);
            txtName = (TextView) v.findViewById(R.id.txt_alljk_name);
            txtTime = (TextView) v.findViewById(R.id.txt_alljk_time);
            layBgNum = (LinearLayout) v.findViewById(R.id.item_lay_bgnum);
            txtBgNum = (TextView) v.findViewById(R.id.item_txt_bgnum);
        }
    }
}
