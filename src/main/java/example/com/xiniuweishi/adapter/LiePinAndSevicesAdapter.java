/*
 * Binds each XiangMuBean in the list to a recy_lp_and_service_item row, loading the logo and badge
 * icons through Glide and filling a wrapping strip with one label per string. The flag given to
 * the constructor is fixed for the adapter's life and decides, for every row, whether the bottom
 * part and the contact button appear. onCreateViewHolder inflates a row and MyViewHolder looks up
 * its child views once. onBindViewHolder then sets every view from the item at that position,
 * setting visibility in both directions because holders are reused across positions. Taps on the
 * contact button and on the whole row go to the two listeners set through the setter methods.
 */
package example.com.xiniuweishi.adapter;

import android.content.Context;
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

public class LiePinAndSevicesAdapter extends RecyclerView.Adapter<LiePinAndSevicesAdapter.MyViewHolder> {

    Context context;
    /**
     * Held by reference. No method here notifies the adapter, so a caller that changes this list
     * must do so itself.
     */
    List<XiangMuBean> data;
    OnLianXiClick onlianxiClick;
    OnItemClick onitemClick;

    /**
     * Only the value "AllMenu" has an effect; any other value, including the empty default, shows
     * the bottom part and the contact button.
     */
    String Flag = "";

    public LiePinAndSevicesAdapter(Context context, List<XiangMuBean> data, String strFlag) {
        this.context=context;
        this.data = data;
        this.Flag = strFlag;
    }

    @Override
    public MyViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        View view= LayoutInflater.from(context).inflate(R.layout.recy_lp_and_service_item,parent,false);
        MyViewHolder holder=new MyViewHolder(view);

        return holder;
    }

    @Override
    public void onBindViewHolder(@NonNull MyViewHolder holder, int position) {

        if("AllMenu".equals(Flag)){
            holder.layBottomPart.setVisibility(View.GONE);
            holder.layLianXi.setVisibility(View.GONE);
        }else{
            holder.layBottomPart.setVisibility(View.VISIBLE);
            holder.layLianXi.setVisibility(View.VISIBLE);
        }

        // An empty URL falls back to the bundled ps_logo image; a null URL is not equal to "" and
        // so still goes to Glide.
        if(!"".equals(data.get(position).getLogoUrl())){
            Glide.with(context).load(data.get(position).getLogoUrl()).into(holder.imgLogo);
        }else{
            holder.imgLogo.setImageResource(R.mipmap.ps_logo);
        }

        holder.txtName.setText(data.get(position).getName());

        // The four badge icons (type, VIP, star, confirm) share one rule: each is shown and loaded
        // only when its URL is non-empty, and is otherwise GONE so a reused holder does not keep
        // another row's badge.
        if(!"".equals(data.get(position).getStrTypeIcon())){
            holder.imgLabel.setVisibility(View.VISIBLE);
            Glide.with(context).load(data.get(position).getStrTypeIcon()).into(holder.imgLabel);
        }else{
            holder.imgLabel.setVisibility(View.GONE);
        }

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

        // Any value other than "true" or "false", null included, changes neither the button text
        // nor the refresh icon, so a reused holder keeps what its previous row set.
        String updata = data.get(position).getStrUpData();
        //true:按钮为刷新    false:按钮为联系TA
        if("true".equals(updata)){
            holder.txtLianXi.setText("刷新");
            holder.imgUpData.setVisibility(View.VISIBLE);
        }else if("false".equals(updata)){
            holder.txtLianXi.setText("联系TA");
            holder.imgUpData.setVisibility(View.GONE);
        }

        holder.txtInfo.setText(data.get(position).getLabelName1());
        holder.txtShanChang.setText(data.get(position).getJinge());

        // Cleared first because the wrap view belongs to a reused holder, and without this labels
        // from earlier rows would pile up. A list of three strings ends with exactly three
        // label_point_item children; a null or empty list leaves the strip empty.
        holder.wordWrapView.removeAllViews();
        if(data.get(position).getTzjdLists() != null && data.get(position).getTzjdLists().size() > 0){
            for(int i=0;i<data.get(position).getTzjdLists().size();i++){
                View view = View.inflate(context, R.layout.label_point_item, null);
                TextView txtLabel = (TextView) view.findViewById(R.id.txt_label_point);
                txtLabel.setText(data.get(position).getTzjdLists().get(i));
                holder.wordWrapView.addView(view);
            }
        }

        if(data.get(position).isHasVideo()){
            holder.imgVideo.setVisibility(View.VISIBLE);
        }else{
            holder.imgVideo.setVisibility(View.GONE);
        }


        // The Xq/Gy block is hidden only when both titles are empty; if either one is set, the
        // whole block is shown.
        if("".equals(data.get(position).getStrXqTitle()) && "".equals(data.get(position).getStrGyTitle())){
            holder.layoutXqGy.setVisibility(View.GONE);
        }else{
            holder.layoutXqGy.setVisibility(View.VISIBLE);

            // The title gets "(共" appended and the count goes in its own view, so title "A" with
            // count "5" shows "A(共" followed by "5". These Xq texts are set even when only the Gy
            // title is present, which gives "(共" after an empty title.
            holder.txtXqName.setText(data.get(position).getStrXqTitle() + "(共");
            holder.txtXqCount.setText(data.get(position).getStrXqNum());
            holder.txtXqContent.setText(data.get(position).getStrXqContent());


            if(!"".equals(data.get(position).getStrGyTitle())){
                holder.layGyInfoItem.setVisibility(View.VISIBLE);

                holder.txtGyName.setText(data.get(position).getStrGyTitle() + "(共");
                holder.txtGyCount.setText(data.get(position).getStrGyNum());
                holder.txtGyContent.setText(data.get(position).getStrGyContent());
            }else{
                holder.layGyInfoItem.setVisibility(View.GONE);
            }
        }


        //咨询联系
        holder.txtLianXi.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // A screen that sets no listener leaves the button without an action. The position
                // passed is the one captured at bind time.
                if (onlianxiClick != null) onlianxiClick.onMyLianxiClick(position);
            }
        });

        //点击整个item
        holder.itemView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Same rule applies here: a row tap does nothing until setOnitemClickLintener
                // is set.
                if (onitemClick != null) onitemClick.onItemClick(position);
            }
        });

    }

    @Override
    public int getItemCount() {
        // Reads the list's size on each call, so it follows changes to the shared list once the
        // adapter has been notified.
        return data.size();
    }

    /**
     * Caches every child view found by id in the row layout, so binding never searches the view
     * tree again.
     */
    class MyViewHolder extends RecyclerView.ViewHolder{

        ImageView imgLogo;
        TextView txtName;
        ImageView imgLabel;     //项目标签
        LinearLayout layLianXi;
        ImageView imgUpData;
        TextView txtLianXi;

        ImageView imgVip;
        ImageView imgStar;
        ImageView imgConfim;

        TextView txtInfo;
        TextView txtShanChang;

        WordWrapView wordWrapView;

        ImageView imgVideo;

        LinearLayout layBottomPart;

        LinearLayout layoutXqGy;

        TextView txtXqName;
        TextView txtXqCount;
        TextView txtXqContent;
         LinearLayout layGyInfoItem;

        TextView txtGyName;
        TextView txtGyCount;
        TextView txtGyContent;

        public MyViewHolder(@NonNull View itemView) {
            super(itemView);

            imgLogo = (ImageView) itemView.findViewById(R.id.img_lpfw_logo);
            txtName = (TextView) itemView.findViewById(R.id.txt_lpfw_name);
            imgLabel = (ImageView) itemView.findViewById(R.id.img_lpfw_name_label);
            layLianXi = (LinearLayout) itemView.findViewById(R.id.lay_lpfw_lx);
            imgUpData = (ImageView) itemView.findViewById(R.id.img_lpfw_updata);
            txtLianXi = (TextView) itemView.findViewById(R.id.txt_lpfw_lianxi);

            imgVip = (ImageView) itemView.findViewById(R.id.img_lpfw_vip);
            imgStar = (ImageView) itemView.findViewById(R.id.img_lpfw_star);
            imgConfim = (ImageView) itemView.findViewById(R.id.img_lpfw_confim);

            txtInfo = (TextView) itemView.findViewById(R.id.txt_lpfw_info);
            txtShanChang = (TextView) itemView.findViewById(R.id.txt_lpfw_sc);

            wordWrapView = (WordWrapView) itemView.findViewById(R.id.lpfw_wordwrapview);

            imgVideo = (ImageView) itemView.findViewById(R.id.img_lpfw_video);

            layBottomPart = (LinearLayout) itemView.findViewById(R.id.lay_tjry_bottom_part);

            layoutXqGy = (LinearLayout) itemView.findViewById(R.id.lay_tjry_item_xqgy);
            txtXqName = (TextView) itemView.findViewById(R.id.txt_tjry_item_xqname);
            txtXqCount = (TextView) itemView.findViewById(R.id.txt_tjry_item_xqcount);
            txtXqContent = (TextView) itemView.findViewById(R.id.txt_tjry_item_xqcontent);
            layGyInfoItem = (LinearLayout) itemView.findViewById(R.id.lay_tjry_item_gyinfo2);
            txtGyName = (TextView) itemView.findViewById(R.id.txt_tjry_item_gyname);
            txtGyCount = (TextView) itemView.findViewById(R.id.txt_tjry_item_gycount);
            txtGyContent = (TextView) itemView.findViewById(R.id.txt_tjry_item_gycontent);
        }



    }

    /**
     * The click handlers read this field when a tap happens, not at bind time, so setting or
     * replacing the listener later also affects rows already on screen.
     */
    public void setOnLianXiClickLintener(OnLianXiClick lianxiClick) {
        this.onlianxiClick = lianxiClick;
    }

    public void setOnitemClickLintener(OnItemClick itemClick) {
        this.onitemClick = itemClick;
    }

    /**
     * Receives the position the row was bound with when its contact button is tapped.
     */
    public interface OnLianXiClick {
        void onMyLianxiClick(int position);
    }


    public interface OnItemClick {
        void onItemClick(int position);
    }

}
