/*
 * Binds XiangMuBean items into rows showing a logo, a company name, a label line, up to three
 * badge icons, a title and a wrapped row of keyword chips. Each row also shows one of a rank
 * image, a pin button or a last-contact time. Three separate listeners receive taps on the whole
 * row, the contact text and the pin text, each with the bound position. The host registers them
 * through the three setters, and since each is called without a null check it must be set before
 * its view can be tapped. An empty logo, badge, time or rank string hides or clears that view.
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

import androidx.recyclerview.widget.RecyclerView;

import com.bumptech.glide.Glide;

import example.com.xiniuweishi.R;
import example.com.xiniuweishi.bean.XiangMuBean;
import example.com.xiniuweishi.view.WordWrapView;

import java.util.List;

public class ZiJinKuAdapter extends RecyclerView.Adapter<ZiJinKuAdapter.MyViewHolder> {
    private Context context;
    /**
     * Held by reference and must not be null, since getItemCount reads its size directly.
     */
    private List<XiangMuBean> data;
    private OnitemClick onitemClick;
    private OnLianXiClick onlianxiClick;
    private OnZhiDingClick onzhidingClick;

    public ZiJinKuAdapter(Context context, List<XiangMuBean> data) {
        this.context = context;
        this.data = data;
    }

    @Override
    public MyViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View v = LayoutInflater.from(context).inflate(R.layout.recy_zjk_item, parent, false);
        return new MyViewHolder(v);
    }

    @Override
    public void onBindViewHolder(final MyViewHolder holder, final int position) {
        //logo
        if (!"".equals(data.get(position).getLogoUrl())){
            // A non-empty logo URL is loaded by Glide into the recycled image view.
            Glide.with(context).load(data.get(position).getLogoUrl()).into(holder.imgLogo);
        }else {
            // Clearing through Glide cancels any load still pending for this recycled view, so an
            // image requested for an earlier item cannot arrive after the drawable is set to null.
            Glide.with(context).clear(holder.imgLogo);
            holder.imgLogo.setImageDrawable(null);
        }
        //企业名称
        holder.txtName.setText(data.get(position).getCompanyName());
        //标签&融资阶段
        holder.txtInfo.setText(data.get(position).getLabelName1());
        //VIP
        if (!"".equals(data.get(position).getStrVipIcon())){
            // The three badges follow one rule: a non-empty URL shows the view and loads into it,
            // and an empty one hides it. Hiding is needed because the view may have been shown for
            // the row's previous item.
            holder.imgVip.setVisibility(View.VISIBLE);
            Glide.with(context).load(data.get(position).getStrVipIcon()).into(holder.imgVip);
        }else {
            holder.imgVip.setVisibility(View.GONE);
        }

        //明星
        if (!"".equals(data.get(position).getStrStarIcon())){
            holder.imgStar.setVisibility(View.VISIBLE);
            Glide.with(context).load(data.get(position).getStrStarIcon()).into(holder.imgStar);
        }else {
            holder.imgStar.setVisibility(View.GONE);
        }
        //实名认证
        if (!"".equals(data.get(position).getStrConfirmIcon())){
            holder.imgConfim.setVisibility(View.VISIBLE);
            Glide.with(context).load(data.get(position).getStrConfirmIcon()).into(holder.imgConfim);
        }else {
            holder.imgConfim.setVisibility(View.GONE);
        }
        //项目标题
        holder.txtTitleInfo.setText(data.get(position).getName());
        //关键词
        holder.wordWrapView.removeAllViews();
        // Chips are rebuilt from nothing on every bind after the old ones are removed, one
        // inflated chip per entry; a list of three stages gives three chips, and an empty list
        // leaves the wrapper empty.
        if (data.get(position).getTzjdLists().size()>0) {
            for (int k = 0; k < data.get(position).getTzjdLists().size(); k++) {
                View view2 = View.inflate(context, R.layout.addbq_item2_layout, null);
                LinearLayout layItem = view2.findViewById(R.id.layitem_bq2);
                layItem.setBackgroundResource(R.drawable.bg_3e424b_radiu15);
                TextView txtBq = view2.findViewById(R.id.txtitem_bq2);
                // Every chip gets the same rounded background and gray text color, set here in
                // code.
                txtBq.setTextColor(Color.parseColor("#999FB1"));
                txtBq.setText(data.get(position).getTzjdLists().get(k));
                holder.wordWrapView.addView(view2);
            }
        }

        // All three listeners are replaced on each bind and report the position captured at bind
        // time.
        holder.itemView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                onitemClick.onItemClick(position);
            }
        });

        holder.txtLianXi.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                onlianxiClick.onMyLianxiClick(position);
            }
        });

        holder.txtZhiDing.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                onzhidingClick.onMyZhiDingClick(position);
            }
        });

        //置顶
        if ("".equals(data.get(position).getJieduan())){
            // An empty getJieduan means no rank: the rank image is hidden and the row shows either
            // the pin button (when isZhiding_top) or the last-contact time, never both. A
            // non-empty value is an image source: Glide loads it into the rank view, and the pin
            // button and time are hidden. For example, an empty rank, pin false and a non-empty
            // time show only the time text.
            holder.imgOrder.setVisibility(View.GONE);
            if (data.get(position).isZhiding_top()){
                //需要置顶
                holder.txtZhiDing.setVisibility(View.VISIBLE);
                holder.imgOrder.setVisibility(View.GONE);
                holder.txtTime.setVisibility(View.GONE);
            }else {
                //不需置顶
                holder.txtZhiDing.setVisibility(View.GONE);
                //上次联系多久没
                if (!"".equals(data.get(position).getTime())){
                    holder.txtTime.setVisibility(View.VISIBLE);
                    holder.txtTime.setText(data.get(position).getTime());
                }else {
                    holder.txtTime.setVisibility(View.GONE);
                    holder.txtTime.setText("");
                }
            }

        }else {
            //排名
            holder.imgOrder.setVisibility(View.VISIBLE);
            holder.txtZhiDing.setVisibility(View.GONE);
            holder.txtTime.setVisibility(View.GONE);
            String str=data.get(position).getJieduan();
            Glide.with(context).load(str).into(holder.imgOrder);

        }

    }

    @Override
    public int getItemCount() {
        // data must not be null, since its size is read directly.
        return data.size();
    }

    /**
     * Caches the row's views, including the chip wrapper that is emptied and refilled on each
     * bind.
     */
    class MyViewHolder extends RecyclerView.ViewHolder {
        ImageView imgLogo;
        TextView txtName;
        ImageView imgVip;
        ImageView imgStar;
        ImageView imgConfim;
        TextView txtInfo, txtLianXi,txtTitleInfo;

        WordWrapView wordWrapView;

        ImageView imgOrder;
        TextView txtZhiDing,txtTime;

        public MyViewHolder(View itemView) {
            super(itemView);
            imgLogo = itemView.findViewById(R.id.img_zjk_item_img);
            txtName = itemView.findViewById(R.id.txt_zjk_item_Name);
            imgVip = itemView.findViewById(R.id.img_zjk_item_vip);
            imgStar = itemView.findViewById(R.id.img_zjk_item_star);
            imgConfim = itemView.findViewById(R.id.img_zjk_item_confim);
            txtInfo = itemView.findViewById(R.id.txt_zjk_item_info);
            txtLianXi = itemView.findViewById(R.id.txt_zjk_item_lxt);
            txtTitleInfo = itemView.findViewById(R.id.txt_zjk_item_titleinfo);
            wordWrapView = itemView.findViewById(R.id.wwp_zjk_ld);
            imgOrder = itemView.findViewById(R.id.img_zjk_order);
            txtZhiDing=itemView.findViewById(R.id.img_zjk_zhiding);
            txtTime=itemView.findViewById(R.id.img_zjk_time);
        }
    }

    public interface OnitemClick {
        void onItemClick(int position);
    }

    public interface OnLianXiClick {
        void onMyLianxiClick(int position);
    }

    public interface OnZhiDingClick {
        void onMyZhiDingClick(int position);
    }

    /**
     * Each of the three setters replaces any earlier listener of its kind, since only one of each
     * is held.
     */
    public void setOnitemClickLintener(OnitemClick onitemClick) {
        this.onitemClick = onitemClick;
    }

    public void setOnLianXiClickLintener(OnLianXiClick onlianxiClick) {
        this.onlianxiClick = onlianxiClick;
    }

    public void setOnZhiDingClickLintener(OnZhiDingClick onzhidingClick) {
        this.onzhidingClick = onzhidingClick;
    }

}
