/*
 * Renders XiangMuBean entries as a chat-style feed. Every row inflates one layout holding three
 * alternative blocks: a project card, plus two message blocks, layItem1 and layItem2, that differ
 * only in which views they fill. onBindViewHolder chooses the block from the row's dataType and
 * itemType, shows it and hides the others. Inside a message block it then shows the text, image,
 * video or file views that match dataType. Image and video paths that do not start with "http" are
 * prefixed with AppConfig.IP4 before they are loaded or passed on. Taps start activities, passing
 * the row's URL or id as intent extras; no callback goes back to the caller.
 */
package example.com.xiniuweishi.adapter;

import android.content.Context;
import android.content.Intent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import com.bumptech.glide.Glide;

import example.com.xiniuweishi.R;
import example.com.xiniuweishi.app.AppConfig;
import example.com.xiniuweishi.avtivity.FaBuDongTaiDetailActivity;
import example.com.xiniuweishi.avtivity.MyVedioPlayActivity;
import example.com.xiniuweishi.avtivity.SeePictureActivity;
import example.com.xiniuweishi.avtivity.SyMenuActivity;
import example.com.xiniuweishi.avtivity.XmOrZjDetailWebActivity;
import example.com.xiniuweishi.bean.XiangMuBean;

import java.util.List;

public class ChatListAdapter extends RecyclerView.Adapter<ChatListAdapter.ViewHolder> {
    Context context;
    /**
     * Held by reference. The click handlers call data.get(position) when tapped, so the list must
     * still hold that index when a tap happens.
     */
    List<XiangMuBean> data;


    public ChatListAdapter(Context context, List<XiangMuBean> data) {
        this.context = context;
        this.data = data;
    }

    @NonNull
    @Override
    public ViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        View view = LayoutInflater.from(context).inflate(R.layout.chat_list_item_layout, parent, false);
        return new ViewHolder(view);
    }

    @Override
    public void onBindViewHolder(@NonNull ViewHolder holder, final int position) {
        String time = data.get(position).getTime();
        // Only the exact empty string hides the time header. Any other value is shown, so the
        // header has to be set to visible again on recycled holders.
        if ("".equals(time)) {
            holder.txtTime.setVisibility(View.GONE);
        } else {
            holder.txtTime.setVisibility(View.VISIBLE);
            holder.txtTime.setText(time);
        }

        // Declared final so the card's click listener can read it. The three card types share one
        // layout, and "movement" only changes where a tap leads.
        final String dataType = data.get(position).getDataType();
        if ("project".equals(dataType) || "business".equals(dataType)||"movement".equals(dataType)) {
            // Both message blocks are hidden here, so a recycled holder that last showed a message
            // does not keep that content under the card.
            holder.layItem1.setVisibility(View.GONE);
            holder.layItem2.setVisibility(View.GONE);
            holder.layProject.setVisibility(View.VISIBLE);
            String hangye = data.get(position).getHangye();
            // The card logo is loaded from the hangye field, while the title comes from strGyTitle
            // and the position line from strGyNum.
            Glide.with(context).load(hangye).into(holder.imgProjectLogo);
            holder.txtProjectName.setText(data.get(position).getStrGyTitle());
            holder.txtProjectPosition.setText(data.get(position).getStrGyNum());
            List<String> tzjdLists = data.get(position).getTzjdLists();
            if (tzjdLists != null) {
                // For a non-null list, the number of labels shown is the smaller of the list size
                // and 2. Three entries show the first two, one entry shows only the first frame,
                // and an empty list hides both frames.
                if (tzjdLists.size()>=2) {
                    holder.framLebal1.setVisibility(View.VISIBLE);
                    holder.framLebal2.setVisibility(View.VISIBLE);
                    holder.txtLebal1.setText(tzjdLists.get(0));
                    holder.txtLebal2.setText(tzjdLists.get(1));
                }else if (tzjdLists.size() == 1){
                    holder.framLebal1.setVisibility(View.VISIBLE);
                    holder.framLebal2.setVisibility(View.GONE);
                    holder.txtLebal1.setText(tzjdLists.get(0));
                }else {
                    holder.framLebal1.setVisibility(View.GONE);
                    holder.framLebal2.setVisibility(View.GONE);
                }
            }
            // The amount line reuses strXqContent, the same field the message branches use for
            // content or a media path.
            holder.txtMoney.setText(data.get(position).getStrXqContent());

            // Movement cards open FaBuDongTaiDetailActivity with strUpData as the "id" extra.
            // Project and business cards open XmOrZjDetailWebActivity with detailUrl as "url", and
            // the tap does nothing when that URL is the empty string.
            holder.layProject.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    if ("movement".equals(dataType)) { //投资动态列表
                        Intent intent = new Intent(context, FaBuDongTaiDetailActivity.class);
                        intent.putExtra("id",data.get(position).getStrUpData());
                        context.startActivity(intent);
                    }else {
                        if (!"".equals(data.get(position).getDetailUrl())) {
                            Intent intent = new Intent(context, XmOrZjDetailWebActivity.class);
                            intent.putExtra("url",data.get(position).getDetailUrl());
                            context.startActivity(intent);

                        }
                    }

                }
            });
        } else {
            // Any dataType other than the three card types is treated as a message, so the card
            // block is hidden first.
            holder.layProject.setVisibility(View.GONE);

            String itemType = data.get(position).getItemType();
            // itemType is compared as the strings "true" and "false". "true" fills the first block
            // (the unsuffixed views) and "false" fills the second (the views ending in 2).
            if ("true".equals(itemType)) {
                holder.layItem1.setVisibility(View.VISIBLE);
                holder.layItem2.setVisibility(View.GONE);

                // The sender logo comes from logoUrl and goes into the first block's head image.
                Glide.with(context).load(data.get(position).getLogoUrl()).into(holder.imgLogo);
                String dataType1 = data.get(position).getDataType();

                // Each content branch sets all four content views, so a recycled holder shows only
                // the current kind.
                if ("text".equals(dataType1)) {//文字

                    holder.framContent.setVisibility(View.VISIBLE);
                    holder.imageView.setVisibility(View.GONE);
                    holder.relaVideo.setVisibility(View.GONE);
                    holder.layFile.setVisibility(View.GONE);

                    holder.txtContent.setText(data.get(position).getStrXqContent());
                } else if ("image".equals(dataType1)) {//图片

                    holder.framContent.setVisibility(View.GONE);
                    holder.imageView.setVisibility(View.VISIBLE);
                    holder.relaVideo.setVisibility(View.GONE);
                    holder.layFile.setVisibility(View.GONE);
                    String strXqContent = data.get(position).getStrXqContent();
                    // Relative paths get AppConfig.IP4 prepended. A value starting with "http",
                    // including "https", is used unchanged; anything else becomes AppConfig.IP4
                    // followed by the value.
                    if (!strXqContent.startsWith("http")) {
                        strXqContent = AppConfig.IP4 +data.get(position).getStrXqContent();
                    }
                    Glide.with(context).load(strXqContent).into(holder.imageView);

                    // Copied to a final local so the anonymous listener can capture the resolved
                    // address. The viewer then opens the same address that was loaded here.
                    final String sUrl = strXqContent;
                    holder.imageView.setOnClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View view) {
                            Intent intent = new Intent(context, SeePictureActivity.class);
                            intent.putExtra("imgUrl",sUrl);
                            context.startActivity(intent);
                        }
                    });
                } else if ("video".equals(dataType1)) {//视频

                    holder.framContent.setVisibility(View.GONE);
                    holder.imageView.setVisibility(View.GONE);
                    holder.relaVideo.setVisibility(View.VISIBLE);
                    holder.layFile.setVisibility(View.GONE);
                    String strXqContent = data.get(position).getStrXqContent();
                    // Resolved the same way as image paths, so the preview and the player both
                    // receive the full address.
                    if (!strXqContent.startsWith("http")) {
                        strXqContent = AppConfig.IP4 +data.get(position).getStrXqContent();
                    }
                    // The video address itself is loaded into imgVideo as the preview. The same
                    // string goes to MyVedioPlayActivity as "videoUrl".
                    Glide.with(context).load(strXqContent).into(holder.imgVideo);

                    final String vdUrl = strXqContent;

                    holder.relaVideo.setOnClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View view) {
                            Intent intent = new Intent(context, MyVedioPlayActivity.class);
                            intent.putExtra("videoUrl",vdUrl);
                            context.startActivity(intent);
                        }
                    });
                } else if ("file".equals(dataType1)) {//文件
                    holder.framContent.setVisibility(View.GONE);
                    holder.imageView.setVisibility(View.GONE);
                    holder.relaVideo.setVisibility(View.GONE);
                    holder.layFile.setVisibility(View.VISIBLE);

                    // The file name shown comes from companyName, not from the path in
                    // strXqContent.
                    holder.txtFileName.setText(data.get(position).getCompanyName());
                    String strXqContent = data.get(position).getStrXqContent();//文件地址的后缀
                    // The icon is chosen by the path's ending, case-sensitive, and the first match
                    // wins. For example, "plan.docx" gets icon_doc, while "plan.PDF" matches
                    // nothing and gets the generic file icon.
                    if (strXqContent.endsWith(".doc") || strXqContent.endsWith(".docx")) {
                        holder.imgFileIcon.setImageResource(R.drawable.icon_doc);
                    } else if (strXqContent.endsWith(".xls") || strXqContent.endsWith(".xlsx")) {
                        holder.imgFileIcon.setImageResource(R.drawable.icon_xls);
                    } else if (strXqContent.endsWith(".ppt") || strXqContent.endsWith(".pptx")) {
                        holder.imgFileIcon.setImageResource(R.drawable.icon_ppt);
                    } else if (strXqContent.endsWith(".pdf")) {
                        holder.imgFileIcon.setImageResource(R.drawable.icon_pdf);
                    } else if (strXqContent.endsWith(".txt")) {
                        holder.imgFileIcon.setImageResource(R.drawable.icon_txt);
                    } else if (strXqContent.endsWith(".rar") || strXqContent.endsWith(".zip")) {
                        holder.imgFileIcon.setImageResource(R.drawable.icon_rar);
                    } else {
                        holder.imgFileIcon.setImageResource(R.drawable.ease_chat_item_file);
                    }

                    // The size text comes from zxcs. The state text is cleared on every bind, so a
                    // recycled holder shows no leftover state.
                    holder.txtFileSize.setText(data.get(position).getZxcs());
                    holder.txtFileState.setText("");

                    // Opens SyMenuActivity with detailUrl as "url", read when tapped. An empty URL
                    // makes the tap do nothing.
                    holder.layFile.setOnClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View view) {
                            if (!"".equals(data.get(position).getDetailUrl())) {
                                Intent intent = new Intent(context, SyMenuActivity.class);
                                intent.putExtra("url",data.get(position).getDetailUrl());
                                context.startActivity(intent);

                            }
                        }
                    });
                }
            } else if ("false".equals(itemType)) {
                // The second message block repeats the first block's logic on the views ending in
                // 2. A change to either block usually needs the same change in the other.
                holder.layItem1.setVisibility(View.GONE);
                holder.layItem2.setVisibility(View.VISIBLE);

                // The logo for this block goes into imgLogo2. The first block's head image is left
                // unchanged, because that block is hidden.
                Glide.with(context).load(data.get(position).getLogoUrl()).into(holder.imgLogo2);
                String dataType1 = data.get(position).getDataType();

                if ("text".equals(dataType1)) {//文字

                    holder.framContent2.setVisibility(View.VISIBLE);
                    holder.imageView2.setVisibility(View.GONE);
                    holder.relaVideo2.setVisibility(View.GONE);
                    holder.layFile2.setVisibility(View.GONE);

                    holder.txtContent2.setText(data.get(position).getStrXqContent());
                } else if ("image".equals(dataType1)) {//图片

                    holder.framContent2.setVisibility(View.GONE);
                    holder.imageView2.setVisibility(View.VISIBLE);
                    holder.relaVideo2.setVisibility(View.GONE);
                    holder.layFile2.setVisibility(View.GONE);
                    String strXqContent = data.get(position).getStrXqContent();
                    // Same relative-path rule as the first block: anything not starting with
                    // "http" is prefixed with AppConfig.IP4.
                    if (!strXqContent.startsWith("http")) {
                        strXqContent = AppConfig.IP4 +data.get(position).getStrXqContent();
                    }
                    Glide.with(context).load(strXqContent).into(holder.imageView2);
                    // Final copy captured by the image viewer listener, as in the first block.
                    final String sUrl = strXqContent;
                    holder.imageView2.setOnClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View view) {
                            Intent intent = new Intent(context, SeePictureActivity.class);
                            intent.putExtra("imgUrl",sUrl);
                            context.startActivity(intent);
                        }
                    });
                } else if ("video".equals(dataType1)) {//视频

                    holder.framContent2.setVisibility(View.GONE);
                    holder.imageView2.setVisibility(View.GONE);
                    holder.relaVideo2.setVisibility(View.VISIBLE);
                    holder.layFile2.setVisibility(View.GONE);
                    String strXqContent = data.get(position).getStrXqContent();
                    // Same relative-path rule for the video address in the second block.
                    if (!strXqContent.startsWith("http")) {
                        strXqContent = AppConfig.IP4 +data.get(position).getStrXqContent();
                    }
                    Glide.with(context).load(strXqContent).into(holder.imgVideo2);

                    // Final copy captured by the player listener, matching the address loaded into
                    // imgVideo2.
                    final String vdUrl = strXqContent;

                    holder.relaVideo2.setOnClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View view) {
                            Intent intent = new Intent(context, MyVedioPlayActivity.class);
                            intent.putExtra("videoUrl",vdUrl);
                            context.startActivity(intent);
                        }
                    });
                } else if ("file".equals(dataType1)) {//文件
                    holder.framContent2.setVisibility(View.GONE);
                    holder.imageView2.setVisibility(View.GONE);
                    holder.relaVideo2.setVisibility(View.GONE);
                    holder.layFile2.setVisibility(View.VISIBLE);

                    holder.txtFileName2.setText(data.get(position).getCompanyName());
                    String strXqContent = data.get(position).getStrXqContent();//文件地址的后缀
                    // Same case-sensitive, first-match suffix table as the first block, applied to
                    // imgFileIcon2.
                    if (strXqContent.endsWith(".doc") || strXqContent.endsWith(".docx")) {
                        holder.imgFileIcon2.setImageResource(R.drawable.icon_doc);
                    } else if (strXqContent.endsWith(".xls") || strXqContent.endsWith(".xlsx")) {
                        holder.imgFileIcon2.setImageResource(R.drawable.icon_xls);
                    } else if (strXqContent.endsWith(".ppt") || strXqContent.endsWith(".pptx")) {
                        holder.imgFileIcon2.setImageResource(R.drawable.icon_ppt);
                    } else if (strXqContent.endsWith(".pdf")) {
                        holder.imgFileIcon2.setImageResource(R.drawable.icon_pdf);
                    } else if (strXqContent.endsWith(".txt")) {
                        holder.imgFileIcon2.setImageResource(R.drawable.icon_txt);
                    } else if (strXqContent.endsWith(".rar") || strXqContent.endsWith(".zip")) {
                        holder.imgFileIcon2.setImageResource(R.drawable.icon_rar);
                    } else {
                        holder.imgFileIcon2.setImageResource(R.drawable.ease_chat_item_file);
                    }

                    // Size text from zxcs; the state line is cleared on each bind, as in the first
                    // block.
                    holder.txtFileSize2.setText(data.get(position).getZxcs());
                    holder.txtFileState2.setText("");

                    // Same behaviour as the first block's file tap: detailUrl is read when tapped,
                    // and an empty URL does nothing.
                    holder.layFile2.setOnClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View view) {
                            if (!"".equals(data.get(position).getDetailUrl())) {
                                Intent intent = new Intent(context, SyMenuActivity.class);
                                intent.putExtra("url",data.get(position).getDetailUrl());
                                context.startActivity(intent);

                            }
                        }
                    });
                }
            }
        }

    }

    @Override
    public int getItemCount() {
        // One row per entry. Which block a row shows is decided entirely in onBindViewHolder, not
        // by view type.
        return data.size();
    }

    /**
     * Every view of all three blocks is looked up once per inflated row, so binding only switches
     * visibility and content. The ids all belong to chat_list_item_layout.
     */
    class ViewHolder extends RecyclerView.ViewHolder {
        //时间
        TextView txtTime;

        /**
         * Views of the first message block, filled when itemType is "true".
         */
        LinearLayout layItem1;
        ImageView imgLogo;
        //文字布局
        FrameLayout framContent;
        TextView txtContent;
        //图片布局
        ImageView imageView;
        //视频布局
        RelativeLayout relaVideo;  //视频父布局
        ImageView imgVideo;     //背景图片
        //文件布局
        LinearLayout layFile;  //文件父布局
        ImageView imgFileIcon;  //文件图标
        TextView txtFileName;    //文件名
        TextView txtFileSize;    //文件大小
        TextView txtFileState;   //文件状态


        /**
         * Views of the second message block, filled when itemType is "false". Each view has the
         * same role as its counterpart in the first set.
         */
        LinearLayout layItem2;
        ImageView imgLogo2;
        //文字布局
        FrameLayout framContent2;
        TextView txtContent2;
        //图片布局
        ImageView imageView2;
        //视频布局
        RelativeLayout relaVideo2;  //视频父布局
        ImageView imgVideo2;     //背景图片
        //文件布局
        LinearLayout layFile2;  //文件父布局
        ImageView imgFileIcon2;  //文件图标
        TextView txtFileName2;    //文件名
        TextView txtFileSize2;    //文件大小
        TextView txtFileState2;   //文件状态

        //项目
        LinearLayout layProject;//项目布局
        ImageView imgProjectLogo;
        TextView txtProjectName;
        TextView txtProjectPosition;
        /**
         * Binding hides or shows these frames, not the label text views inside them, to control
         * how many labels appear.
         */
        FrameLayout framLebal1;
        TextView txtLebal1;
        FrameLayout framLebal2;
        TextView txtLebal2;
        TextView txtMoney;

        public ViewHolder(@NonNull View itemView) {
            super(itemView);
            txtTime = (TextView) itemView.findViewById(R.id.newchat_item_time);

            // The ids for the first block have no suffix, and the matching second-block ids below
            // end in 2. This pairing keeps the two bind branches symmetric.
            layItem1 = (LinearLayout) itemView.findViewById(R.id.lay_newchat_item1);
            imgLogo = (ImageView) itemView.findViewById(R.id.newcgat_img_userhead);
            framContent = (FrameLayout) itemView.findViewById(R.id.fram_newchat_tv_content);
            txtContent = (TextView) itemView.findViewById(R.id.newchat_item_tv_content);
            imageView = (ImageView) itemView.findViewById(R.id.newchat_item_img);
            relaVideo = (RelativeLayout) itemView.findViewById(R.id.newchat_item_rela_video);
            imgVideo = (ImageView) itemView.findViewById(R.id.newchat_item_img_video);
            layFile = (LinearLayout) itemView.findViewById(R.id.newchat_lay_file);
            imgFileIcon = (ImageView) itemView.findViewById(R.id.newchat_img_file_icon);
            txtFileName = (TextView) itemView.findViewById(R.id.newchat_tv_file_name);
            txtFileSize = (TextView) itemView.findViewById(R.id.newchat_tv_file_size);
            txtFileState = (TextView) itemView.findViewById(R.id.newchat_tv_file_state);

            layItem2 = (LinearLayout) itemView.findViewById(R.id.lay_newchat_item2);
            imgLogo2 = (ImageView) itemView.findViewById(R.id.newcgat_img_userhead2);
            framContent2 = (FrameLayout) itemView.findViewById(R.id.fram_newchat_tv_content2);
            txtContent2 = (TextView) itemView.findViewById(R.id.newchat_item_tv_content2);
            imageView2 = (ImageView) itemView.findViewById(R.id.newchat_item_img2);
            relaVideo2 = (RelativeLayout) itemView.findViewById(R.id.newchat_item_rela_video2);
            imgVideo2 = (ImageView) itemView.findViewById(R.id.newchat_item_img_video2);
            layFile2 = (LinearLayout) itemView.findViewById(R.id.newchat_lay_file2);
            imgFileIcon2 = (ImageView) itemView.findViewById(R.id.newchat_img_file_icon2);
            txtFileName2 = (TextView) itemView.findViewById(R.id.newchat_tv_file_name2);
            txtFileSize2 = (TextView) itemView.findViewById(R.id.newchat_tv_file_size2);
            txtFileState2 = (TextView) itemView.findViewById(R.id.newchat_tv_file_state2);

            // Project card views, used only for the project, business and movement data types.
            layProject = (LinearLayout) itemView.findViewById(R.id.lay_newchat_project);
            imgProjectLogo = (ImageView) itemView.findViewById(R.id.newchat_project_logo);
            txtProjectName = (TextView) itemView.findViewById(R.id.newchat_project_name);
            txtProjectPosition = (TextView) itemView.findViewById(R.id.newchat_project_position);
            framLebal1 = (FrameLayout) itemView.findViewById(R.id.fram_newchat_pro_bq1);
            txtLebal1 = (TextView) itemView.findViewById(R.id.txt_newchat_pro_bq1);
            framLebal2 = (FrameLayout) itemView.findViewById(R.id.fram_newchat_pro_bq2);
            txtLebal2 = (TextView) itemView.findViewById(R.id.txt_newchat_pro_bq2);
            txtMoney = (TextView) itemView.findViewById(R.id.newchat_project_money);
        }
    }
}
