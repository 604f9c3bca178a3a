/*
 * Binds each XiangMuBean to a msg_recy_item row showing an icon, the name, getLabel_1 text, the
 * time and a count badge from getJieduan, with a divider line hidden under the last row. The sFrom
 * string is fixed in the constructor; in "WhoLookAt" mode the count badge is always hidden and a
 * point marker follows getZxcs instead. updateData swaps in a new list and rebinds every row,
 * which also moves the hidden divider to the new last row. A row tap calls the listener directly,
 * so setOnItemClickLintener must be called before rows are tapped.
 */
package example.com.xiniuweishi.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import com.bumptech.glide.Glide;

import example.com.xiniuweishi.R;
import example.com.xiniuweishi.bean.XiangMuBean;

import java.util.List;

public class MessageAdapter extends RecyclerView.Adapter<MessageAdapter.MyViewHolder> {

    Context context;
    List<XiangMuBean> data;

    String sFrom;


    OnItemClick onitemclick;

    public MessageAdapter(Context context,List<XiangMuBean> data, String sFrom) {
        this.context=context;
        this.data=data;

        this.sFrom = sFrom;
    }

    /**
     * The new list replaces the stored reference, and the old list is no longer read.
     */
    public void updateData(List<XiangMuBean> data){
        this.data=data;
        notifyDataSetChanged();
    }

    @Override
    public MyViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        View view= LayoutInflater.from(context).inflate(R.layout.msg_recy_item,parent,false);
        MyViewHolder holder=new MyViewHolder(view);
        return holder;
    }

    @Override
    public void onBindViewHolder(@NonNull MyViewHolder holder, int position) {

        // With four items, only position 3 hides its line. Visibility is set both ways because
        // holders are reused.
        if(position == data.size() -1){
            holder.vLine.setVisibility(View.GONE);
        }else{
            holder.vLine.setVisibility(View.VISIBLE);
        }

        holder.txtName.setText(data.get(position).getName());
        Glide.with(context).load(data.get(position).getLogoUrl()).into(holder.imgIcon);
        holder.txtInfo.setText(data.get(position).getLabel_1());
        holder.txtTime.setText(data.get(position).getTime());

        // The badge shows only when getJieduan is non-empty, and displays that text as its number.
        if("".equals(data.get(position).getJieduan())){
            holder.framNum.setVisibility(View.GONE);
        }else{
            holder.framNum.setVisibility(View.VISIBLE);
            holder.txtNum.setText(data.get(position).getJieduan());
        }


        // This runs after the badge step and overrides it. framPoint is changed only in this mode,
        // so in any other mode it keeps the visibility the layout inflates with.
        if("WhoLookAt".equals(sFrom)){
            holder.framNum.setVisibility(View.GONE);
           if("true".equals(data.get(position).getZxcs())){
               holder.framPoint.setVisibility(View.VISIBLE);
           }else{
               holder.framPoint.setVisibility(View.GONE);
           }
        }



        holder.itemView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // Uses the position captured at bind time.
                onitemclick.onItemClick(position);
            }
        });


    }

    @Override
    public int getItemCount() {
        return data.size();
    }


    class MyViewHolder extends RecyclerView.ViewHolder{

        ImageView imgIcon;
        TextView txtName;
        TextView txtInfo;
        TextView txtTime;
        FrameLayout framNum;
        TextView txtNum;

        FrameLayout framPoint;

        View vLine;

        public MyViewHolder(@NonNull View itemView) {
            super(itemView);
            imgIcon = (ImageView) itemView.findViewById(R.id.img_msg_recyitem);
            txtName = (TextView) itemView.findViewById(R.id.txtname_msg_recyitem);
            txtInfo = (TextView) itemView.findViewById(R.id.txtinfo_msg_recyitem);
            txtTime = (TextView) itemView.findViewById(R.id.txttime_msg_recyitem);
            framNum = (FrameLayout) itemView.findViewById(R.id.fram_msg_recyitem);
            txtNum = (TextView) itemView.findViewById(R.id.txtnum_msg_recyitem);

            framPoint = (FrameLayout) itemView.findViewById(R.id.fram_msg_point);

            vLine = itemView.findViewById(R.id.vline_msg_item);
        }
    }

    public void setOnItemClickLintener(OnItemClick onitemClick){
        this.onitemclick=onitemClick;
    }

    public  interface OnItemClick{
        void onItemClick(int position);
    }
}
