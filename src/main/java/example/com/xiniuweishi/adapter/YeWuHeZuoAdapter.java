/*
 * Binds a list of XiangMuBean items into RecyclerView cards. Each card gets one of two header
 * layouts, picked by user type, plus a tagged title, up to three labels, an optional Xq/Gy summary
 * block and a media area. The media area shows one sized image, an image grid or a video player.
 * Taps on a card open chat, picture-viewer or detail-page activities with extras read from the
 * item at the bound position. GuanZhu and share taps are forwarded by position to the two
 * listeners registered through the setters, which the handlers call without a null check, so both
 * must be set before a card is tapped. The adapter keeps the list it was given and reads it on
 * every bind and count.
 */
package example.com.xiniuweishi.adapter;

import android.content.Context;
import android.content.Intent;
import android.media.MediaMetadataRetriever;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.widget.AdapterView;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import cn.jzvd.JZVideoPlayer;
import cn.jzvd.JZVideoPlayerStandard;

import com.bumptech.glide.Glide;

import example.com.xiniuweishi.R;
import example.com.xiniuweishi.avtivity.NewChatActivity;
import example.com.xiniuweishi.avtivity.SeePictureActivity;
import example.com.xiniuweishi.avtivity.SyMenuActivity;
import example.com.xiniuweishi.bean.XiangMuBean;
import example.com.xiniuweishi.util.LogUtils;
import example.com.xiniuweishi.view.NoScrollGridView;
import example.com.xiniuweishi.view.TagTextView;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

public class YeWuHeZuoAdapter extends RecyclerView.Adapter<YeWuHeZuoAdapter.MyViewHolder> {
    List<XiangMuBean> data;
    Context context;
    /**
     * Written only by getVideoInfo, as the width and height strings returned by the media
     * metadata; they start empty.
     */
    String mWidth = "";
    String mHeight = "";
    /**
     * Set through setOnShareClickLintener and called from the share button with the position bound
     * to that card.
     */
    private OnShareClick onshareClick;
    private OnGuanZhuClick onguanzhuClick;

    public YeWuHeZuoAdapter(Context context, List<XiangMuBean> data) {
        this.context = context;
        this.data = data;
    }

    @Override
    public MyViewHolder onCreateViewHolder(ViewGroup parent, final int viewType) {
        // Inflated against the parent without attaching, so the RecyclerView attaches the row
        // itself and the parent's layout params apply.
        View view = LayoutInflater.from(context).inflate(R.layout.recy_ywhz_qiye_item, parent, false);
        // There is one view type, so every item uses this layout and holder.
        return new YeWuHeZuoAdapter.MyViewHolder(view);
    }

    @Override
    public void onBindViewHolder(final YeWuHeZuoAdapter.MyViewHolder holder, final int position) {
        // A user type of 0 selects the GeRen header and any other value selects the QiYe header,
        // so type 2 takes the else branch. Both headers exist in every holder, and each branch
        // sets both visibilities because recycled holders keep the previous item's state.
        if (data.get(position).getUserType() == 0) {
            holder.layQiYeTop.setVisibility(View.GONE);
            holder.layGeRenTop.setVisibility(View.VISIBLE);
            // Only the exact empty string selects the placeholder; "".equals(null) is false, so a
            // null URL goes to Glide. Setting the resource also replaces any image left by a
            // recycled row.
            if (!"".equals(data.get(position).getLogoUrl())) {
                Glide.with(context).load(data.get(position).getLogoUrl()).into(holder.imgPic2);
            } else {
                holder.imgPic2.setImageResource(R.mipmap.ps_logo);
            }
            // The GeRen header shows getName and getJieduan, while the QiYe header below shows
            // getCompanyName and getLabelName1.
            holder.txtName2.setText(data.get(position).getName());
            holder.txtInfo2.setText(data.get(position).getJieduan());
            // Each badge is hidden when its URL is empty; otherwise it is made visible and loaded.
            // Both sides are set so a recycled row does not keep an old badge.
            if (!"".equals(data.get(position).getStrVipIcon())) {
                holder.imgVip2.setVisibility(View.VISIBLE);
                Glide.with(context).load(data.get(position).getStrVipIcon()).into(holder.imgVip2);
            } else {
                holder.imgVip2.setVisibility(View.GONE);
            }
            if (!"".equals(data.get(position).getStrStarIcon())) {
                holder.imgStar2.setVisibility(View.VISIBLE);
                Glide.with(context).load(data.get(position).getStrStarIcon()).into(holder.imgStar2);
            } else {
                holder.imgStar2.setVisibility(View.GONE);
            }
            if (!"".equals(data.get(position).getStrConfirmIcon())) {
                holder.imgConfim2.setVisibility(View.VISIBLE);
                Glide.with(context).load(data.get(position).getStrConfirmIcon()).into(holder.imgConfim2);
            } else {
                holder.imgConfim2.setVisibility(View.GONE);
            }
        } else {
            holder.layQiYeTop.setVisibility(View.VISIBLE);
            holder.layGeRenTop.setVisibility(View.GONE);
            if (!"".equals(data.get(position).getLogoUrl())) {
                Glide.with(context).load(data.get(position).getLogoUrl()).into(holder.imgPic);
            } else {
                holder.imgPic.setImageResource(R.mipmap.gray_logo);
            }
            holder.txtName.setText(data.get(position).getCompanyName());
            holder.txtInfo.setText(data.get(position).getLabelName1());
            if (!"".equals(data.get(position).getStrVipIcon())) {
                holder.imgVip.setVisibility(View.VISIBLE);
                Glide.with(context).load(data.get(position).getStrVipIcon()).into(holder.imgVip);
            } else {
                holder.imgVip.setVisibility(View.GONE);
            }
            if (!"".equals(data.get(position).getStrStarIcon())) {
                holder.imgStar.setVisibility(View.VISIBLE);
                Glide.with(context).load(data.get(position).getStrStarIcon()).into(holder.imgStar);
            } else {
                holder.imgStar.setVisibility(View.GONE);
            }
            if (!"".equals(data.get(position).getStrConfirmIcon())) {
                holder.imgConfim.setVisibility(View.VISIBLE);
                Glide.with(context).load(data.get(position).getStrConfirmIcon()).into(holder.imgConfim);
            } else {
                holder.imgConfim.setVisibility(View.GONE);
            }
        }
        // The title is a single tag, the getJinge value, drawn with getJinge_info as the content;
        // the remaining arguments are passed as empty strings and zeros.
        List<String> tagList = new ArrayList<>();
        //标题和标签结合使用
        tagList.add(data.get(position).getJinge());
        holder.tagTextView.setContentAndTag(data.get(position).getJinge_info(), tagList, "", "", "", 0, 0);
        // Each of the three labels is shown only when its text is non-empty and is hidden
        // otherwise.
        if (!"".equals(data.get(position).getLabel_1())) {
            holder.txtLab1.setVisibility(View.VISIBLE);
            holder.txtLab1.setText(data.get(position).getLabel_1());
        } else {
            holder.txtLab1.setVisibility(View.GONE);
        }
        if (!"".equals(data.get(position).getLabel_2())) {
            holder.txtLab2.setVisibility(View.VISIBLE);
            holder.txtLab2.setText(data.get(position).getLabel_2());
        } else {
            holder.txtLab2.setVisibility(View.GONE);
        }
        if (!"".equals(data.get(position).getLabel_3())) {
            holder.txtLab3.setVisibility(View.VISIBLE);
            holder.txtLab3.setText(data.get(position).getLabel_3());
        } else {
            holder.txtLab3.setVisibility(View.GONE);
        }
        // The block is hidden only when both titles are empty. With Xq title "A" and Gy title "",
        // the block shows and only the Gy row is hidden. With only the Gy title set, the Xq row
        // still shows, with its name reading just "(共".
        if ("".equals(data.get(position).getStrXqTitle()) && "".equals(data.get(position).getStrGyTitle())) {
            holder.layoutXqGy.setVisibility(View.GONE);
        } else {
            holder.layoutXqGy.setVisibility(View.VISIBLE);
            // The "(共" suffix is appended to the name, and the count goes into its own view beside
            // it.
            holder.txtXqName.setText(data.get(position).getStrXqTitle() + "(共");
            holder.txtXqCount.setText(data.get(position).getStrXqNum());
            holder.txtXqContent.setText(data.get(position).getStrXqContent());
            if (!"".equals(data.get(position).getStrGyTitle())) {
                holder.layGyInfoItem.setVisibility(View.VISIBLE);
                holder.txtGyName.setText(data.get(position).getStrGyTitle() + "(共");
                holder.txtGyCount.setText(data.get(position).getStrGyNum());
                holder.txtGyContent.setText(data.get(position).getStrGyContent());
            } else {
                holder.layGyInfoItem.setVisibility(View.GONE);
            }
        }
        holder.txtTime.setText(data.get(position).getTime());
        // Both contact buttons start the same chat screen with keys id, userName and userImage;
        // only the one in the visible header can be tapped.
        holder.txtLianXi.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                Intent intent = new Intent(context, NewChatActivity.class);
                intent.putExtra("id",data.get(position).getProId());
                intent.putExtra("userName", data.get(position).getName());
                intent.putExtra("userImage", data.get(position).getLogoUrl());
                context.startActivity(intent);
            }
        });

        holder.txtLianXi2.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                Intent intent = new Intent(context, NewChatActivity.class);
                intent.putExtra("id",data.get(position).getProId());
                intent.putExtra("userName", data.get(position).getName());
                intent.putExtra("userImage", data.get(position).getLogoUrl());
                context.startActivity(intent);
            }
        });

        // The single image opens the first URL of getImgLists. The grid below opens the URL at the
        // tapped index, which lines up because the grid adapter is built from the same list.
        holder.imgviewPic.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                Intent intent = new Intent(context, SeePictureActivity.class);
                intent.putExtra("imgUrl", data.get(position).getImgLists().get(0));
                context.startActivity(intent);
            }
        });
        holder.gridview.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int positions, long id) {
                Intent intent = new Intent(context, SeePictureActivity.class);
                intent.putExtra("imgUrl", data.get(position).getImgLists().get(positions));
                context.startActivity(intent);
            }
        });
        // The title opens the item's detail URL in SyMenuActivity with an empty txtRight extra.
        holder.tagTextView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                Intent intent = new Intent(context, SyMenuActivity.class);
                intent.putExtra("url", data.get(position).getDetailUrl());
                intent.putExtra("txtRight", "");
                context.startActivity(intent);
            }
        });
        // The Xq and Gy content views open their URL only when it is non-empty; with an empty URL
        // the tap does nothing.
        holder.txtXqContent.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                if (!"".equals(data.get(position).getStrXqUrl())) {
                    Intent intent = new Intent(context, SyMenuActivity.class);
                    intent.putExtra("url", data.get(position).getStrXqUrl());
                    intent.putExtra("txtRight", "");
                    context.startActivity(intent);
                }
            }
        });
        holder.txtGyContent.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                if (!"".equals(data.get(position).getStrGyUrl())) {
                    Intent intent = new Intent(context, SyMenuActivity.class);
                    intent.putExtra("url", data.get(position).getStrGyUrl());
                    intent.putExtra("txtRight", "");
                    context.startActivity(intent);
                }
            }
        });
        // Both callbacks receive the position captured when this card was bound.
        holder.layGuanZhu.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                onguanzhuClick.onMyGuanZhuClick(position);
            }
        });
        holder.layShare.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                onshareClick.onMyShareClick(position);
            }
        });
        // Images take precedence over videos, so an item with two images and one video shows the
        // grid and no player. The video container is hidden in the image branch.
        if (data.get(position).getImgLists().size() > 0) {
            holder.lineLayout.setVisibility(View.GONE);
            if (data.get(position).getImgLists().size() == 1) {
                holder.imgviewPic.setVisibility(View.VISIBLE);
                holder.gridview.setVisibility(View.GONE);
                String path = data.get(position).getImgLists().get(0);
                ViewGroup.LayoutParams params = holder.imgviewPic.getLayoutParams();
                // The marker is matched anywhere in the path and "HL-" is tested first. "HL-"
                // gives 800x600, "VL-" gives 600x800 and any other path gives 400x400, all in raw
                // pixels.
                if (path.contains("HL-")) {
                    params.width = 800;
                    params.height = 600;
                } else if (path.contains("VL-")) {
                    params.width = 600;
                    params.height = 800;
                } else {
                    params.width = 400;
                    params.height = 400;
                }
                // The mutated params are set back so the view takes the new size on its next
                // layout.
                holder.imgviewPic.setLayoutParams(params);
                Glide.with(context).load(path).into(holder.imgviewPic);

            } else {
                holder.imgviewPic.setVisibility(View.GONE);
                holder.gridview.setVisibility(View.VISIBLE);
                // A new grid adapter over the item's image list is built on every bind.
                ShangJiPicGridAdapter adapter = new ShangJiPicGridAdapter(context, data.get(position).getImgLists());
                holder.gridview.setAdapter(adapter);
            }
        } else if (data.get(position).getVideoLists().size() > 0) {
            holder.imgviewPic.setVisibility(View.GONE);
            holder.gridview.setVisibility(View.GONE);
            holder.lineLayout.setVisibility(View.VISIBLE);
            String path = data.get(position).getVideoLists().get(0);
            // A null or empty first video path skips all player setup.
            if (path != null && !"".equals(path)) {
                // "HL-" marks a landscape video, "VL-" a portrait one
                if (path.contains("HL-")) {
                    // The landscape box is sized from the display width: on a 1080-pixel screen it
                    // is 980 wide by 540 high, centred horizontally.
                    LinearLayout.LayoutParams landscapeParams = new LinearLayout.LayoutParams(getScreenWidth() - 100, getScreenWidth() / 2);
                    landscapeParams.gravity = Gravity.CENTER_HORIZONTAL;
                    holder.lineLayout.setLayoutParams(landscapeParams);
                } else if (path.contains("VL-")) {
                    // The portrait box is a fixed 600x800 pixels with a 50-pixel left margin. A
                    // path with neither marker keeps the container's current params.
                    LinearLayout.LayoutParams portraitParams = new LinearLayout.LayoutParams(600, 800);
                    portraitParams.setMargins(50, 0, 0, 0);
                    holder.lineLayout.setLayoutParams(portraitParams);
                }
                holder.videoView.setVisibility(View.VISIBLE);
                holder.videoView.setUp(path, 0, "");
                holder.videoView.thumbImageView.setScaleType(ImageView.ScaleType.FIT_XY);
                // The thumbnail is loaded by Glide from the video URL itself and stretched to fill
                // the thumb view.
                Glide.with(context).load(path).into(holder.videoView.thumbImageView);
                // This is a static call on the player class, so it applies to every player and not
                // only to this holder.
                JZVideoPlayer.setVideoImageDisplayType(1);
            }
        } else {
            // With no images and no videos, all four media views are hidden so nothing remains
            // from a recycled row.
            holder.imgviewPic.setVisibility(View.GONE);
            holder.gridview.setVisibility(View.GONE);
            holder.videoView.setVisibility(View.GONE);
            holder.lineLayout.setVisibility(View.GONE);
        }

    }

    @Override
    public int getItemCount() {
        // The count is read from the shared list on each call, so it always matches the list's
        // current size.
        return data.size();
    }

    /**
     * Returns the default display's width in pixels and is queried on every landscape bind.
     */
    private int getScreenWidth() {
        WindowManager wm = (WindowManager) context.getSystemService(Context.WINDOW_SERVICE);
        int width = wm.getDefaultDisplay().getWidth();
        return width;
    }

    /**
     * Looks up every view once per inflated row, including both headers, so binds only toggle and
     * fill them.
     */
    class MyViewHolder extends RecyclerView.ViewHolder {
        LinearLayout layQiYeTop;
        ImageView imgPic;
        TextView txtName;
        TextView txtInfo;
        ImageView imgVip;
        ImageView imgStar;
        ImageView imgConfim;
        TextView txtLianXi;
        LinearLayout layGeRenTop;
        ImageView imgPic2;
        TextView txtName2;
        TextView txtInfo2;
        ImageView imgVip2;
        ImageView imgStar2;
        ImageView imgConfim2;
        TextView txtLianXi2;
        TagTextView tagTextView;
        ImageView imgviewPic;
        NoScrollGridView gridview;
        LinearLayout lineLayout;
        JZVideoPlayerStandard videoView;
        TextView txtLab1;
        TextView txtLab2;
        TextView txtLab3;
        TextView txtTime;
        LinearLayout layoutXqGy;
        TextView txtXqName;
        TextView txtXqCount;
        TextView txtXqContent;
        LinearLayout layGyInfoItem;
        TextView txtGyName;
        TextView txtGyCount;
        TextView txtGyContent;
        LinearLayout layGuanZhu;
        LinearLayout layShare;

        public MyViewHolder(View view) {
            super(view);
            layQiYeTop = view.findViewById(R.id.lay_ywhz_qiye_top);
            imgPic = view.findViewById(R.id.img_ywhz_qiye_logo);
            txtName = view.findViewById(R.id.txt_ywhz_qiye_name);
            txtInfo = view.findViewById(R.id.txt_ywhz_qiye_labinfo);
            imgVip = view.findViewById(R.id.img_ywhz_qiye_vip);
            imgStar = view.findViewById(R.id.img_ywhz_qiye_star);
            imgConfim = view.findViewById(R.id.img_ywhz_qiye_confim);
            txtLianXi = view.findViewById(R.id.txt_ywhz_qiye_lianxi);

            layGeRenTop = view.findViewById(R.id.lay_ywhz_geren_top);
            imgPic2 = view.findViewById(R.id.img_ywhz_geren_logo);
            txtName2 = view.findViewById(R.id.txt_ywhz_geren_name);
            txtInfo2 = view.findViewById(R.id.txt_ywhz_geren_labinfo);
            imgVip2 = view.findViewById(R.id.img_ywhz_geren_vip);
            imgStar2 = view.findViewById(R.id.img_ywhz_geren_star);
            imgConfim2 = view.findViewById(R.id.img_ywhz_geren_confim);
            txtLianXi2 = view.findViewById(R.id.txt_ywhz_geren_lianxi);
            // The title TagTextView is found under the txt_ywhz_qiye_title id.
            tagTextView = view.findViewById(R.id.txt_ywhz_qiye_title);
            imgviewPic = view.findViewById(R.id.img_yehz_pic);
            gridview = view.findViewById(R.id.gdview_ywhz_qiye);
            lineLayout = view.findViewById(R.id.lay_ywhz_qiye);
            videoView = view.findViewById(R.id.vdview_ywhz_qiye);
            txtLab1 = view.findViewById(R.id.txt_ywhz_qiye_lab1);
            txtLab2 = view.findViewById(R.id.txt_ywhz_qiye_lab2);
            txtLab3 = view.findViewById(R.id.txt_ywhz_qiye_lab3);
            txtTime = view.findViewById(R.id.txt_ywhz_item_time);
            layoutXqGy = view.findViewById(R.id.lay_ywhz_item_xqgy);
            txtXqName = view.findViewById(R.id.txt_ywhz_item_xqname);
            txtXqCount = view.findViewById(R.id.txt_ywhz_item_xqcount);
            txtXqContent = view.findViewById(R.id.txt_ywhz_item_xqcontent);
            layGyInfoItem = view.findViewById(R.id.lay_ywhz_item_gyinfo2);
            txtGyName = view.findViewById(R.id.txt_ywhz_item_gyname);
            txtGyCount = view.findViewById(R.id.txt_ywhz_item_gycount);
            txtGyContent = view.findViewById(R.id.txt_ywhz_item_gycontent);
            layGuanZhu = view.findViewById(R.id.lay_ywhz_item_guanzhu);
            layShare = view.findViewById(R.id.lay_ywhz_item_share);
        }
    }

    /**
     * Reads the video's width and height from the media metadata into mWidth and mHeight. When a
     * call throws, the error is logged, and both fields keep their old values if the failure comes
     * before they are assigned.
     */
    private void getVideoInfo(String path) {
        MediaMetadataRetriever retriever = new MediaMetadataRetriever();
        try {
            if (path != null) {
                HashMap<String, String> headers = new HashMap<String, String>();
                // The remote source is opened with a fixed User-Agent header.
                headers.put("User-Agent", "Mozilla/5.0 (Linux; U; Android 4.4.2; zh-CN; MW-KW-001 Build/JRO03C) AppleWebKit/533.1 (KHTML, like Gecko) Version/4.0 UCBrowser/1.0.0.001 U4/0.8.0 Mobile Safari/533.1");
                retriever.setDataSource(path, headers);
            }

            // The duration is read but not stored.
            retriever.extractMetadata(MediaMetadataRetriever.METADATA_KEY_DURATION);
            mWidth = retriever.extractMetadata(MediaMetadataRetriever.METADATA_KEY_VIDEO_WIDTH);
            mHeight = retriever.extractMetadata(MediaMetadataRetriever.METADATA_KEY_VIDEO_HEIGHT);
        } catch (Exception e) {
            LogUtils.d("TAG", "MediaMetadataRetriever exception " + e);
        } finally {
            // Release runs in its own try so that a failure while releasing is logged rather than
            // thrown out of the method.
            try { retriever.release(); } catch (Exception e) { LogUtils.d("TAG", "release " + e); }
        }
    }

    /**
     * Each setter replaces any listener set earlier; the adapter holds one listener of each kind.
     */
    public void setOnShareClickLintener(OnShareClick shareClick) {
        this.onshareClick = shareClick;
    }

    /**
     * The callback receives the adapter position of the card whose share view was tapped.
     */
    public interface OnShareClick {
        public void onMyShareClick(int i);
    }

    public void setOnGuanZhuClickLintener(OnGuanZhuClick guanZhuClick) {
        this.onguanzhuClick = guanZhuClick;
    }

    /**
     * The callback receives the adapter position of the card whose GuanZhu view was tapped.
     */
    public interface OnGuanZhuClick {
        public void onMyGuanZhuClick(int i);
    }
}
