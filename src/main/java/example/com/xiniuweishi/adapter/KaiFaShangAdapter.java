/*
 * Binds XiangMuBean records into cards with a remote logo, optional badge icons, a text field, a
 * wrapping row of labels, and either a stage image, a time or a pin label. Images load through
 * Glide using the adapter's context. Two listeners receive positions: one for taps on the card and
 * one for taps on the pin label. Both must be set before the first tap, since each is called
 * without a null check.
 */
package example.com.xiniuweishi.adapter;

import android.content.Context;
import android.graphics.Color;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import com.bumptech.glide.Glide;

import example.com.xiniuweishi.R;
import example.com.xiniuweishi.bean.XiangMuBean;
import example.com.xiniuweishi.view.WordWrapView;

import java.util.List;

public class KaiFaShangAdapter extends RecyclerView.Adapter<KaiFaShangAdapter.MyViewHolder> {

    Context context;
    List<XiangMuBean> data;
    OnitemClick onitemClick;
    OnZhiDingClick onzhidingClick;
    public KaiFaShangAdapter(Context context,List<XiangMuBean> data){
        this.context = context;
        this.data = data;
    }

    @NonNull
    @Override
    public MyViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        View view = LayoutInflater.from(context).inflate(R.layout.recy_kaifasahng_item,parent,false);
        MyViewHolder viewHolder = new MyViewHolder(view);
        return viewHolder;
    }

    @Override
    public void onBindViewHolder(@NonNull MyViewHolder holder, int position) {
        // Only an exact empty string counts as no logo; null takes the load branch. Clearing on
        // empty keeps a recycled card from showing the previous row's logo.
        if(!"".equals(data.get(position).getLogoUrl())){
            Glide.with(context).load(data.get(position).getLogoUrl()).into(holder.imgLogo);
        }else{
            Glide.with(context).clear(holder.imgLogo);
        }
        holder.txtName.setText(data.get(position).getName());
        holder.txtInfo.setText(data.get(position).getLabelName1());

        // Each badge is shown and loaded from its URL when non-empty and hidden otherwise, so a
        // recycled card never keeps a badge from another row.
        if(!"".equals(data.get(position).getStrVipIcon())){
            holder.imgVip.setVisibility(View.VISIBLE);
            Glide.with(context).load(data.get(position).getStrVipIcon()).into(holder.imgVip);
        }else{
            holder.imgVip.setVisibility(View.GONE);
        }
        if(!"".equals(data.get(position).getStrStarIcon())){
            holder.imgStar.setVisibility(View.VISIBLE);
            Glide.with(context).load(data.get(position).getStrStarIcon()).into(holder.imgStar);
        }else{
            holder.imgStar.setVisibility(View.GONE);
        }
        if(!"".equals(data.get(position).getStrConfirmIcon())){
            holder.imgConfim.setVisibility(View.VISIBLE);
            Glide.with(context).load(data.get(position).getStrConfirmIcon()).into(holder.imgConfim);
        }else{
            holder.imgConfim.setVisibility(View.GONE);
        }

        holder.txtFwly.setText(data.get(position).getJinge());


        // An empty stage hides the stage image and shows either the time text or, for a pinned
        // record, the pin label instead of the time. A non-empty stage is loaded as an image URL
        // and hides both texts. Every branch sets all three views, so recycled cards are fully
        // reset.
        if("".equals(data.get(position).getJieduan())){
             holder.imgOrder.setVisibility(View.GONE);

            if(!data.get(position).isZhiding_top()){
                holder.txtZhiDing.setVisibility(View.GONE);
                holder.txtTime.setVisibility(View.VISIBLE);
                holder.txtTime.setText(data.get(position).getTime());
            }else{
                holder.txtZhiDing.setVisibility(View.VISIBLE);
                holder.imgOrder.setVisibility(View.GONE);
                holder.txtTime.setVisibility(View.GONE);
            }

        }else{
            holder.imgOrder.setVisibility(View.VISIBLE);
            holder.txtZhiDing.setVisibility(View.GONE);
            holder.txtTime.setVisibility(View.GONE);
            Glide.with(context).load(data.get(position).getJieduan()).into(holder.imgOrder);
        }

        // Labels are added anew on each bind, so the old ones must be removed first or a recycled
        // card would keep labels from earlier rows. getTzjdLists must not return null, since its
        // size is read directly.
        holder.wordWrapView.removeAllViews();
        if(data.get(position).getTzjdLists().size()>0){
            for (int i = 0; i < data.get(position).getTzjdLists().size(); i++) {
                // Each string inflates its own small label layout, styled with the same background
                // and text color and added in list order.
                View labeView = View.inflate(context, R.layout.addbq_item2_layout, null);
                LinearLayout layitem = labeView.findViewById(R.id.layitem_bq2);
                layitem.setBackgroundResource(R.drawable.bg_3e424b_radiu15);
                TextView textView = labeView.findViewById(R.id.txtitem_bq2);
                textView.setTextColor(Color.parseColor("#999FB1"));
                textView.setText(data.get(position).getTzjdLists().get(i));
                holder.wordWrapView.addView(labeView);
           }
        }


        holder.itemView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                onitemClick.onItemClick(position);
            }
        });

        // The pin label's listener is attached on every bind, even when the label is hidden.
        holder.txtZhiDing.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                onzhidingClick.onMyZhiDingClick(position);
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

    public  interface  OnZhiDingClick{
        public void onMyZhiDingClick(int position);
    }

    public void setOnZhiDingClickLintener(OnZhiDingClick onzhidingClick){
        this.onzhidingClick = onzhidingClick;
    }

    class MyViewHolder extends RecyclerView.ViewHolder{
        ImageView imgLogo,imgVip,imgStar,imgConfim,imgOrder;
        TextView txtName,txtInfo,txtFwly,txtZhiDing,txtTime;
        WordWrapView wordWrapView;
        public MyViewHolder(View itemView) {
            super(itemView);
            imgLogo = itemView.findViewById(R.id.img_moremenu_kfs);
            txtName = itemView.findViewById(R.id.txt_moremenu_name);
            txtInfo = itemView.findViewById(R.id.txt_moremenu_info);
            imgVip = itemView.findViewById(R.id.img_moremenu_vip);
            imgStar = itemView.findViewById(R.id.img_moremenu_star);
            imgConfim = itemView.findViewById(R.id.img_moremenu_confim);
            txtFwly = itemView.findViewById(R.id.txt_moremenu_fwly);
            wordWrapView = itemView.findViewById(R.id.wwp_moremenu_ld);
            imgOrder = itemView.findViewById(R.id.img_moremenu_order);
            txtZhiDing = itemView.findViewById(R.id.img_moremenu_zhiding);
            txtTime = itemView.findViewById(R.id.img_moremenu_time);
        }
    }
}
