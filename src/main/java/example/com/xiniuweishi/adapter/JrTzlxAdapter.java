/*
 * Shows LebalBean names as tiles whose behavior depends on the flag passed to the constructor.
 * With "ziFang", each tile toggles between a checked and an unchecked style and records its state
 * in isChecks. With "service", the check image is hidden. For every flag, a click is forwarded to
 * the OnitemClick listener with its position.
 */
package example.com.xiniuweishi.adapter;

import android.content.Context;
import android.graphics.Color;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import example.com.xiniuweishi.R;
import example.com.xiniuweishi.bean.LebalBean;

import java.util.ArrayList;
import java.util.List;

public class JrTzlxAdapter extends RecyclerView.Adapter<JrTzlxAdapter.MyViewHolder> {

    Context context;
    List<LebalBean> data;
    String flag;
    private OnitemClick onitemClick;
    /**
     * Holds one flag per item, indexed by adapter position and all false at construction. It is
     * public, so callers can read the selection.
     */
    public List<Boolean>  isChecks;
    public JrTzlxAdapter(Context context, List<LebalBean> data, String flag){
        this.context = context;
        this.data = data;
        this.flag = flag;
        isChecks = new ArrayList<>();
        // Sized from data at construction, so the list must keep this size, or isChecks must be
        // resized along with it, before rows are bound.
        for (int i = 0; i < data.size(); i++) {
            isChecks.add(false);
        }
    }

    @NonNull
    @Override
    public MyViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        View view = LayoutInflater.from(context).inflate(R.layout.jr_tzlx_recy_item,parent,false);
        MyViewHolder viewHolder = new MyViewHolder(view);
        return viewHolder;
    }

    @Override
    public void onBindViewHolder(@NonNull MyViewHolder holder, int position) {
        holder.txtName.setText(data.get(position).getName());

        // Flags other than these two leave the check image as the layout or the recycled view last
        // set it.
        if("service".equals(flag)){
            holder.imgCheck.setVisibility(View.GONE);
        }
        if("ziFang".equals(flag)){
            holder.imgCheck.setVisibility(View.VISIBLE);
            // Both styles are set on every bind, so a recycled tile takes the state of its new
            // position.
            if(isChecks.get(position)){
                holder.relaItem.setBackgroundResource(R.drawable.bg_ffffff_radiu10);
                holder.txtName.setTextColor(Color.parseColor("#2D2D2D"));
                holder.imgCheck.setImageResource(R.mipmap.group);
            }else{
                holder.relaItem.setBackgroundResource(R.drawable.bg_2b2d34_radiu10);
                holder.txtName.setTextColor(Color.parseColor("#FFFFFF"));
                holder.imgCheck.setImageResource(R.mipmap.nocheck_dark);
            }
        }
        holder.itemView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The click restyles this holder directly and flips its flag instead of calling a
                // notify method, so only this tile changes.
                if("ziFang".equals(flag)){
                    if(!isChecks.get(position)){
                        holder.relaItem.setBackgroundResource(R.drawable.bg_ffffff_radiu10);
                        holder.txtName.setTextColor(Color.parseColor("#2D2D2D"));
                        holder.imgCheck.setImageResource(R.mipmap.group);
                        isChecks.set(position,true);
                    }else{
                        holder.relaItem.setBackgroundResource(R.drawable.bg_2b2d34_radiu10);
                        holder.txtName.setTextColor(Color.parseColor("#FFFFFF"));
                        holder.imgCheck.setImageResource(R.mipmap.nocheck_dark);
                        isChecks.set(position,false);
                    }
                }
                // Runs for every flag, after the toggle, so the listener already sees the new
                // flag. A listener must be registered before any tile is clicked, since it is
                // called without a null check.
                onitemClick.onItemClick(position);

            }
        });

    }

    @Override
    public int getItemCount() {
        return data.size();
    }

    public  interface  OnitemClick{
        public void onItemClick(int position);
    }

    public void setOnitemClickLintener(OnitemClick onitemClick){
        this.onitemClick = onitemClick;
    }

    class MyViewHolder extends RecyclerView.ViewHolder{
        RelativeLayout relaItem;
        TextView txtName;
        ImageView imgCheck;
        public MyViewHolder(View itemView) {
            super(itemView);
            relaItem = itemView.findViewById(R.id.rela_jr_tzlx_item);
            txtName = itemView.findViewById(R.id.txt_jr_tzlx_title);
            imgCheck = itemView.findViewById(R.id.img_jr_tzlx_check);
        }
    }
}
