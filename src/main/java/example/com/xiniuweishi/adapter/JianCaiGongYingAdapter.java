/*
 * Binds XiangMuBean entries to rows from recy_jcgy_item, showing a logo, name, first label,
 * company name, three optional badge images and three optional label texts. For each optional
 * field, an empty string hides its view and any other value is shown. The corner area shows one of
 * three things: an image loaded from jieduan, the pin (置顶) text, or the time. The choice depends
 * first on jieduan and then on isZhiding_top. Row taps go to OnitemClick and pin-text taps go to
 * OnZhiDingClick, both with the position captured when the row was bound.
 */
package example.com.xiniuweishi.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.bumptech.glide.Glide;

import example.com.xiniuweishi.R;
import example.com.xiniuweishi.bean.XiangMuBean;

import java.util.List;

public class JianCaiGongYingAdapter extends RecyclerView.Adapter<JianCaiGongYingAdapter.MyViewHolder> {
    private Context context;
    private List<XiangMuBean> data;
    /**
     * Both listeners are called straight from click handlers, so each setter must run before rows
     * can be tapped.
     */
    private OnitemClick onitemClick;
    private OnZhiDingClick onzhidingClick;
    public JianCaiGongYingAdapter(Context context,List<XiangMuBean> data){
        this.context = context;
        this.data = data;
    }
    @Override
    public MyViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View convertView = LayoutInflater.from(context).inflate(R.layout.recy_jcgy_item,parent,false);
        MyViewHolder myViewHolder = new MyViewHolder(convertView);
        return myViewHolder;
    }

    @Override
    public void onBindViewHolder(final MyViewHolder holder, final int position) {
        // An empty logo URL clears the image that Glide left in this recycled holder; any other
        // value is loaded as a URL.
        if(!"".equals(data.get(position).getLogoUrl())){
            Glide.with(context).load(data.get(position).getLogoUrl()).into(holder.imgLogo);
        }else {
            Glide.with(context).clear(holder.imgLogo);
        }
        holder.txtName.setText(data.get(position).getName());
        holder.txtInfo.setText(data.get(position).getLabelName1());
        holder.txtCompany.setText(data.get(position).getCompanyName());
        // The VIP, star and confirm badges follow one rule: a non-empty string is loaded as an
        // image URL and the view is shown, while an empty string hides the view. Visibility is set
        // in both branches so recycled rows don't keep an old badge.
        if(!"".equals(data.get(position).getStrVipIcon())){
            holder.imgVip.setVisibility(View.VISIBLE);
            Glide.with(context).load(data.get(position).getStrVipIcon()).into(holder.imgVip);
        }else {
            holder.imgVip.setVisibility(View.GONE);
        }
        if(!"".equals(data.get(position).getStrStarIcon())){
            holder.imgStar.setVisibility(View.VISIBLE);
            Glide.with(context).load(data.get(position).getStrStarIcon()).into(holder.imgStar);
        }else {
            holder.imgStar.setVisibility(View.GONE);
        }
        if(!"".equals(data.get(position).getStrConfirmIcon())){
            holder.imgConfim.setVisibility(View.VISIBLE);
            Glide.with(context).load(data.get(position).getStrConfirmIcon()).into(holder.imgConfim);
        }else {
            holder.imgConfim.setVisibility(View.GONE);
        }
        // The three labels use the same show or hide rule as the badges, but set text instead of
        // loading an image.
        if(!"".equals(data.get(position).getLabel_1())){
            holder.txtLightSpot1.setVisibility(View.VISIBLE);
            holder.txtLightSpot1.setText(data.get(position).getLabel_1());
        }else {
            holder.txtLightSpot1.setVisibility(View.GONE);
        }
        if(!"".equals(data.get(position).getLabel_2())){
            holder.txtLightSpot2.setVisibility(View.VISIBLE);
            holder.txtLightSpot2.setText(data.get(position).getLabel_2());
        }else {
            holder.txtLightSpot2.setVisibility(View.GONE);
        }
        if(!"".equals(data.get(position).getLabel_3())){
            holder.txtLightSpot3.setVisibility(View.VISIBLE);
            holder.txtLightSpot3.setText(data.get(position).getLabel_3());
        }else {
            holder.txtLightSpot3.setVisibility(View.GONE);
        }
        // The whole row reports its bind-time position to OnitemClick.
        holder.itemView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                onitemClick.onItemClick(position);
            }
        });
        //置顶
        holder.txtZhiDing.setOnClickListener(new View.OnClickListener() {
            // This listener is set on every row, but the pin text can only be tapped on rows where
            // the code below makes it visible.
            @Override
            public void onClick(View v) {
                onzhidingClick.onMyZhiDingClick(position);
            }
        });
        //显示订单
        if("".equals(data.get(position).getJieduan())){
            // jieduan is checked before the pin flag. For example, jieduan "" with isZhiding_top
            // false shows the time, and jieduan "" with true shows the pin text. A non-empty
            // jieduan shows the order image whatever the pin flag is.
            holder.imgOrder.setVisibility(View.GONE);
            if(!data.get(position).isZhiding_top()){
                holder.txtZhiDing.setVisibility(View.GONE);
                holder.txtTime.setVisibility(View.VISIBLE);
                // Both branches set the text, so a recycled row never shows the time of the entry
                // it held before.
                if(!"".equals(data.get(position).getTime())){
                    holder.txtTime.setText(data.get(position).getTime());
                }else {
                    holder.txtTime.setText("");
                }
            }else {
                // In the pinned case both the time and the order image are hidden, so only the pin
                // text fills the corner.
                holder.txtZhiDing.setVisibility(View.VISIBLE);
                holder.imgOrder.setVisibility(View.GONE);
                holder.txtTime.setVisibility(View.GONE);
            }

        }else {
            // jieduan is used as an image URL here, and the pin text and time are hidden so only
            // the order image shows.
            holder.imgOrder.setVisibility(View.VISIBLE);
            holder.txtZhiDing.setVisibility(View.GONE);
            holder.txtTime.setVisibility(View.GONE);
            Glide.with(context).load(data.get(position).getJieduan()).into(holder.imgOrder);
        }

    }

    @Override
    public int getItemCount() {
        return data.size();
    }

    public void setOnitemClickLintener(JianCaiGongYingAdapter.OnitemClick listener){
        this.onitemClick = listener;
    }
    public interface OnitemClick{
        void onItemClick(int position);
    }
    public void setOnZhiDingClickLintener(JianCaiGongYingAdapter.OnZhiDingClick listener){
        this.onzhidingClick = listener;
    }
    public interface OnZhiDingClick{
        void onMyZhiDingClick(int position);
    }
    /**
     * Keeps the row's view lookups. Note that txtZhiDing and txtTime are TextViews found under ids
     * that start with img_.
     */
    class MyViewHolder extends RecyclerView.ViewHolder{
        ImageView imgLogo,imgVip,imgStar,imgConfim;
        TextView txtName,txtInfo;
        TextView txtLightSpot1,txtLightSpot2,txtLightSpot3,txtCompany;
        ImageView imgOrder;
        TextView txtZhiDing,txtTime;

        public MyViewHolder(View itemView) {
            super(itemView);
            imgLogo = itemView.findViewById(R.id.img_jcgy_item_img);
            txtName = itemView.findViewById(R.id.txt_jcgy_item_Name);
            txtInfo = itemView.findViewById(R.id.txt_jcgy_item_position);
            imgVip = itemView.findViewById(R.id.img_jcgy_item_vip);
            imgStar = itemView.findViewById(R.id.img_jcgy_item_star);
            imgConfim = itemView.findViewById(R.id.img_jcgy_item_confim);
            txtLightSpot1 = itemView.findViewById(R.id.txt_jcgy_label1);
            txtLightSpot2 = itemView.findViewById(R.id.txt_jcgy_label2);
            txtLightSpot3 = itemView.findViewById(R.id.txt_jcgy_label3);
            txtCompany = itemView.findViewById(R.id.txt_jcgy_item_companyName);
            imgOrder = itemView.findViewById(R.id.img_jcgy_order);
            txtZhiDing = itemView.findViewById(R.id.img_jcgy_zhiding);
            txtTime = itemView.findViewById(R.id.img_jcgy_time);
        }
    }
}
