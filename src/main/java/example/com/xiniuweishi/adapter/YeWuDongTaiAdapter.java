/*
 * Binds XiangMuBean items into a feed where each row has a common header and one body layout
 * chosen by dataType. The header holds a logo, name, badge image, company, time, content text and
 * an action button. Types 1 to 5 each set the visibility of every body view: layZb, the two single
 * images, the nine-grid, the two video frames and the label block. This way, for those types, a
 * recycled holder never shows a mix of two layouts. Image and video taps start SeePictureActivity
 * or MyVedioPlayActivity directly. Taps on the whole row, the top header and the action button go
 * to the three callbacks registered through the setters, which must be set before rows are tapped.
 */
package example.com.xiniuweishi.adapter;

import android.content.Context;
import android.content.Intent;
import android.graphics.Color;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import com.assionhonty.lib.assninegridview.AssNineGridView;
import com.assionhonty.lib.assninegridview.AssNineGridViewClickAdapter;
import com.assionhonty.lib.assninegridview.ImageInfo;
import com.bumptech.glide.Glide;

import example.com.xiniuweishi.R;
import example.com.xiniuweishi.avtivity.MyVedioPlayActivity;
import example.com.xiniuweishi.avtivity.SeePictureActivity;
import example.com.xiniuweishi.bean.XiangMuBean;

import java.util.List;

public class YeWuDongTaiAdapter extends RecyclerView.Adapter<YeWuDongTaiAdapter.ViewHolder> {

    Context context;
    List<XiangMuBean> data;

    public YeWuDongTaiAdapter(Context context, List<XiangMuBean> data) {
        this.context = context;
        this.data = data;
    }

    @NonNull
    @Override
    public ViewHolder onCreateViewHolder(@NonNull ViewGroup viewGroup, int i) {
        View view = LayoutInflater.from(context).inflate(R.layout.ywdt_recycle_layout, viewGroup, false);
        return new ViewHolder(view);
    }

    @Override
    public void onBindViewHolder(@NonNull ViewHolder myViewHolder, final int i) {
        Glide.with(context).load(data.get(i).getLogoUrl()).into(myViewHolder.imgIcon);
        String name = data.get(i).getName();
        // Names longer than 10 characters are cut to their first 9 plus "...". An 11-character
        // name shows 9 characters and the dots, while a 10-character name is shown whole.
        if(name.length()>10){
            name = name.substring(0,9)+"...";
        }
        myViewHolder.txtName.setText(name);
        Glide.with(context).load(data.get(i).getLabel_2()).into(myViewHolder.imgVip);
        myViewHolder.txtCompany.setText(data.get(i).getCompanyName());
        myViewHolder.txtTime.setText(data.get(i).getTime());
        myViewHolder.txtContent.setText(data.get(i).getStrXqContent());
        String upData = data.get(i).getStrUpData();
        // Only the exact strings "true" and "false" are handled. Any other value, including null,
        // leaves the button text and icon visibility from the holder's previous binding.
        if("true".equals(upData)){
            myViewHolder.txtLianXi.setText("刷新");
            myViewHolder.imgLianXi.setVisibility(View.VISIBLE);
        }else if("false".equals(upData)){
            myViewHolder.txtLianXi.setText("联系TA");
            myViewHolder.imgLianXi.setVisibility(View.GONE);
        }

        // dataType is compared as a string. A value outside 1 to 5 skips every branch, so the body
        // views keep whatever the recycled holder last showed, while the header and click handlers
        // are still rebound.
        final String dataType = data.get(i).getDataType();
        if("1".equals(dataType)){//文字
            myViewHolder.layZb.setVisibility(View.GONE);
            myViewHolder.imageView.setVisibility(View.GONE);
            myViewHolder.imageView2.setVisibility(View.GONE);
            myViewHolder.assNineGridView.setVisibility(View.GONE);
            myViewHolder.relaVideo.setVisibility(View.GONE);
            myViewHolder.relaVideo2.setVisibility(View.GONE);
            myViewHolder.layLebal.setVisibility(View.VISIBLE);
            myViewHolder.txtLebal1.setText(data.get(i).getStrGyTitle());
            myViewHolder.txtLebal2.setText(data.get(i).getStrGyContent());
        }else if("2".equals(dataType)){//单张图片
            myViewHolder.layZb.setVisibility(View.GONE);
            final String imgUrl = data.get(i).getStrGyUrl();
            // A URL containing "HL-" selects imageView2 instead of imageView. The unused view is
            // hidden so it cannot show a stale image from an earlier binding.
            if(imgUrl.contains("HL-")){
                myViewHolder.imageView.setVisibility(View.GONE);
                myViewHolder.imageView2.setVisibility(View.VISIBLE);
                Glide.with(context).load(imgUrl).into(myViewHolder.imageView2);
                // The click opens the picture screen with the "imgUrl" extra taken from
                // getStrGyNum, not the URL loaded above. data.get(i) is read when the tap happens,
                // using the position captured at bind time.
                myViewHolder.imageView2.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        Intent intent = new Intent(context,SeePictureActivity.class);
                        intent.putExtra("imgUrl",data.get(i).getStrGyNum());
                        context.startActivity(intent);
                    }
                });

            }else{
                myViewHolder.imageView.setVisibility(View.VISIBLE);
                myViewHolder.imageView2.setVisibility(View.GONE);
                Glide.with(context).load(imgUrl).into(myViewHolder.imageView);
                // Same launch as the other branch, so both single-image variants pass the same
                // extra to the picture screen.
                myViewHolder.imageView.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        Intent intent = new Intent(context,SeePictureActivity.class);
                        intent.putExtra("imgUrl",data.get(i).getStrGyNum());
                        context.startActivity(intent);
                    }
                });
            }
            myViewHolder.assNineGridView.setVisibility(View.GONE);
            myViewHolder.relaVideo.setVisibility(View.GONE);
            myViewHolder.relaVideo2.setVisibility(View.GONE);
            myViewHolder.layLebal.setVisibility(View.VISIBLE);
            myViewHolder.txtLebal1.setText(data.get(i).getStrGyTitle());
            myViewHolder.txtLebal2.setText(data.get(i).getStrGyContent());
        }else if("3".equals(dataType)){//多张图片 图片选择的九宫格展示
            myViewHolder.layZb.setVisibility(View.GONE);
            myViewHolder.imageView.setVisibility(View.GONE);
            myViewHolder.imageView2.setVisibility(View.GONE);
            myViewHolder.assNineGridView.setVisibility(View.VISIBLE);
            myViewHolder.relaVideo.setVisibility(View.GONE);
            myViewHolder.relaVideo2.setVisibility(View.GONE);
            myViewHolder.layLebal.setVisibility(View.VISIBLE);
            myViewHolder.txtLebal1.setText(data.get(i).getStrGyTitle());
            myViewHolder.txtLebal2.setText(data.get(i).getStrGyContent());

            List<ImageInfo> infos = data.get(i).getImageInfos();
            // The grid adapter is replaced only when there are images. With a null or empty list,
            // the grid is hidden.
            if (infos != null && infos.size() > 0) {
                myViewHolder.assNineGridView.setAdapter(new AssNineGridViewClickAdapter(context, infos));
            } else {
                myViewHolder.assNineGridView.setVisibility(View.GONE);
            }

        }else if("4".equals(dataType)){//视频
            myViewHolder.layZb.setVisibility(View.GONE);
            myViewHolder.imageView.setVisibility(View.GONE);
            myViewHolder.imageView2.setVisibility(View.GONE);
            myViewHolder.assNineGridView.setVisibility(View.GONE);
            myViewHolder.layLebal.setVisibility(View.VISIBLE);
            myViewHolder.txtLebal1.setText(data.get(i).getStrGyTitle());
            myViewHolder.txtLebal2.setText(data.get(i).getStrGyContent());
            // The video thumbnail comes from getJinge, and the "HL-" test picks relaVideo or
            // relaVideo2 the same way the single-image branch picks its view. Each frame loads
            // into its own ImageView.
            final String videoImgUrl = data.get(i).getJinge();
            if(videoImgUrl.contains("HL-")){
                myViewHolder.relaVideo.setVisibility(View.VISIBLE);
                myViewHolder.relaVideo2.setVisibility(View.GONE);
                Glide.with(context).load(videoImgUrl).into(myViewHolder.imgVideo);
                // The player is started with getStrGyUrl as the "videoUrl" extra, a different
                // field from the one used for the thumbnail.
                myViewHolder.relaVideo.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        Intent intent = new Intent(context,MyVedioPlayActivity.class);
                        intent.putExtra("videoUrl",data.get(i).getStrGyUrl());
                        context.startActivity(intent);
                    }
                });
            }else{
                myViewHolder.relaVideo.setVisibility(View.GONE);
                myViewHolder.relaVideo2.setVisibility(View.VISIBLE);
                Glide.with(context).load(videoImgUrl).into(myViewHolder.imgVideo2);
                myViewHolder.relaVideo2.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        Intent intent = new Intent(context,MyVedioPlayActivity.class);
                        intent.putExtra("videoUrl",data.get(i).getStrGyUrl());
                        context.startActivity(intent);
                    }
                });
            }
        }else if("5".equals(dataType)){//直播
            // Live rows show layZb and hide the label block. getLabel_1 is the heading and
            // getJieduan is the text whose colour may be changed below.
            myViewHolder.layZb.setVisibility(View.VISIBLE);
            myViewHolder.imageView.setVisibility(View.GONE);
            myViewHolder.imageView2.setVisibility(View.GONE);
            myViewHolder.assNineGridView.setVisibility(View.GONE);
            myViewHolder.relaVideo.setVisibility(View.GONE);
            myViewHolder.relaVideo2.setVisibility(View.GONE);
            myViewHolder.layLebal.setVisibility(View.GONE);
            myViewHolder.txtZbrTitle.setText(data.get(i).getLabel_1());
            myViewHolder.txtZbr.setText(data.get(i).getJieduan());
            // getZhuanFaNum is passed to Color.parseColor, so it must be a colour string such as
            // "#FF0000". parseColor throws IllegalArgumentException on a value it cannot parse.
            // When the value is null or empty, the text keeps the colour from the holder's
            // previous binding.
            String color = data.get(i).getZhuanFaNum();
            if(color!=null && !"".equals(color)) {
                myViewHolder.txtZbr.setTextColor(Color.parseColor(color));
            }
        }

        // The three listeners below are reattached on every bind so that the captured position
        // matches the current row. Each callback receives that adapter position, not an item id.
        myViewHolder.itemView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                onitemClick.onItemClick(i);
            }
        });

        myViewHolder.layTop.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                onitemTopClick.onItemTopClick(i);
            }
        });
        myViewHolder.layLianXi.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                onlianxiClick.onMyLianxiClick(i);
            }
        });
    }

    @Override
    public int getItemCount() {
        return data.size();
    }

    /**
     * Looks up each child view once, when a row is inflated, so binding only sets content and
     * visibility.
     */
    class ViewHolder extends  RecyclerView.ViewHolder{

        LinearLayout layTop;
        ImageView imgIcon;
        TextView txtName;
        ImageView imgVip;
        TextView txtCompany;
        LinearLayout layLianXi;
        ImageView imgLianXi;
        TextView txtLianXi;
        TextView txtTime;
        TextView txtContent;
        LinearLayout layZb;
        TextView txtZbrTitle;
        TextView txtZbr;
        ImageView imageView;
        ImageView imageView2;
        AssNineGridView assNineGridView;
        RelativeLayout relaVideo;
        ImageView imgVideo;
        RelativeLayout relaVideo2;
        ImageView imgVideo2;
        LinearLayout layLebal;
        TextView txtLebal1;
        TextView txtLebal2;

        public ViewHolder(@NonNull View itemView) {
            super(itemView);
            layTop = itemView.findViewById(R.id.lay_ywdt_item_top);
            imgIcon = itemView.findViewById(R.id.img_ywdt_item_icon);
            txtName = itemView.findViewById(R.id.txt_ywdt_item_name);
            imgVip = itemView.findViewById(R.id.img_ywdt_item_vip);
            txtCompany = itemView.findViewById(R.id.txt_ywdt_item_company);
            layLianXi = itemView.findViewById(R.id.lay_ywdt_item_lx);
            imgLianXi = itemView.findViewById(R.id.img_ywdt_item_updata);
            txtLianXi = itemView.findViewById(R.id.txt_ywdt_item_lianxi);
            txtTime = itemView.findViewById(R.id.txt_ywdt_item_time);
            txtContent = itemView.findViewById(R.id.txt_ywdt_item_content);
            layZb = itemView.findViewById(R.id.lay_ywdt_item_zb);
            txtZbrTitle = itemView.findViewById(R.id.txt_ywdt_item_zbr_title);
            txtZbr = itemView.findViewById(R.id.txt_ywdt_item_zbr);
            imageView = itemView.findViewById(R.id.img_ywdt_item_one);
            imageView2 = itemView.findViewById(R.id.img_ywdt_item_two);
            assNineGridView = itemView.findViewById(R.id.gdview_ywdt_item_more);
            relaVideo = itemView.findViewById(R.id.rela_ywdt_item_video);
            imgVideo = itemView.findViewById(R.id.img_ywdt_item_video);
            relaVideo2 = itemView.findViewById(R.id.rela_ywdt_item_video2);
            imgVideo2 = itemView.findViewById(R.id.img_ywdt_item_video2);
            layLebal = itemView.findViewById(R.id.lay_ywdt_item_lebal);
            txtLebal1 = itemView.findViewById(R.id.txt_ywdt_item_label1);
            txtLebal2 = itemView.findViewById(R.id.txt_ywdt_item_label2);
        }
    }


    /**
     * Called with the bound position for a tap on the row outside layTop and layLianXi, which have
     * their own listeners.
     */
    public interface  OnitemClick{

        void onItemClick(int i);
    }
    private OnitemClick onitemClick;

    public void setOnitemClickLintener(OnitemClick onitemClick) {

        this.onitemClick = onitemClick;
    }

    /**
     * Called with the bound position when the header area layTop is tapped.
     */
    public interface  OnitemTopClick{

        void onItemTopClick(int i);
    }
    private OnitemTopClick onitemTopClick;

    public void setOnItemTopClickLintener(OnitemTopClick onItemTopClick) {

        this.onitemTopClick = onItemTopClick;
    }

    /**
     * Called with the bound position when layLianXi is tapped, the button whose text depends on
     * strUpData.
     */
    public interface OnLianXiClick {
        void onMyLianxiClick(int i);
    }
    private OnLianXiClick onlianxiClick;
    public void setOnLianXiClickLintener(OnLianXiClick onlianxiClick) {
        this.onlianxiClick = onlianxiClick;
    }
}
