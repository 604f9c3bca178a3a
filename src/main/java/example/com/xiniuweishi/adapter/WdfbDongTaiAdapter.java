/*
 * Lists posts as cards with an avatar, name, text and time, and switches the media area by
 * itemType. Type "1" shows no media, "2" a single image, "3" a nine-image grid and "4" a video
 * preview. Single images and videos each have two alternative slots, chosen by whether the URL
 * contains "HL-". Tapping an image opens SeePictureActivity, and tapping a video preview opens
 * MyVedioPlayActivity directly. Whole-card taps, refresh, edit and delete each report a position
 * to their own callback. The owner must set each callback through its setter before that area is
 * tapped.
 */
package example.com.xiniuweishi.adapter;

import android.content.Context;
import android.content.Intent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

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

public class WdfbDongTaiAdapter extends RecyclerView.Adapter<WdfbDongTaiAdapter.MyViewHolder> {

private Context context;
private List<XiangMuBean> data;
private OnitemClick onitemClick;
private OnitemRefreshClick onitemRefreshClick;
private OnDelateClick delateClick;
private OnEditClick editClick;

public WdfbDongTaiAdapter(Context context, List<XiangMuBean> data) {
    this.context = context;
    this.data = data;
}


@Override
public WdfbDongTaiAdapter.MyViewHolder onCreateViewHolder(ViewGroup viewGroup, int i) {
    View view = LayoutInflater.from(context).inflate(R.layout.wdfb_dt_item_layout, viewGroup,
            false);
    return new MyViewHolder(view);
}

@Override
public void onBindViewHolder(MyViewHolder myViewHolder, final int position) {
    // The avatar URL always goes to Glide, with no empty-string fallback.
    Glide.with(context).load(data.get(position).getLogoUrl()).into(myViewHolder.imgIcon);
    myViewHolder.txtName.setText(data.get(position).getName());
    myViewHolder.txtContent.setText(data.get(position).getStrXqContent());
    myViewHolder.txtTime.setText(data.get(position).getTime());
    // Each known type sets the visibility of all five media views: imageView, imageView2, the
    // grid, relaVideo and relaVideo2. Any other itemType, null included, matches no branch. A
    // recycled holder then keeps whatever media visibility its previous item left.
    String itemType = data.get(position).getItemType();
    if ("1".equals(itemType)) {
        myViewHolder.imageView.setVisibility(View.GONE);
        myViewHolder.imageView2.setVisibility(View.GONE);
        myViewHolder.assNineGridView.setVisibility(View.GONE);
        myViewHolder.relaVideo.setVisibility(View.GONE);
        myViewHolder.relaVideo2.setVisibility(View.GONE);
    } else if ("2".equals(itemType)) {
        String strGyUrl = data.get(position).getStrGyUrl();
        // For type "2", strGyUrl must be non-null because contains is called on it. A URL
        // containing "HL-" goes into imageView2 and hides imageView. Any other URL does the
        // reverse.
        if (strGyUrl.contains("HL-")) {
            myViewHolder.imageView.setVisibility(View.GONE);
            myViewHolder.imageView2.setVisibility(View.VISIBLE);
            Glide.with(context).load(strGyUrl).into(myViewHolder.imageView2);
            myViewHolder.imageView2.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    Intent intent = new Intent(context, SeePictureActivity.class);
                    // The picture viewer receives getStrGyNum under the "imgUrl" extra, not the
                    // strGyUrl shown in the thumbnail. The same holds for the other image slot
                    // below.
                    intent.putExtra("imgUrl",data.get(position).getStrGyNum());
                    context.startActivity(intent);
                }
            });
        } else {
            myViewHolder.imageView.setVisibility(View.VISIBLE);
            myViewHolder.imageView2.setVisibility(View.GONE);
            Glide.with(context).load(strGyUrl).into(myViewHolder.imageView);
            myViewHolder.imageView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    Intent intent = new Intent(context, SeePictureActivity.class);
                    intent.putExtra("imgUrl",data.get(position).getStrGyNum());
                    context.startActivity(intent);
                }
            });
        }
        myViewHolder.assNineGridView.setVisibility(View.GONE);
        myViewHolder.relaVideo.setVisibility(View.GONE);
        myViewHolder.relaVideo2.setVisibility(View.GONE);
    } else if ("3".equals(itemType)) {
        myViewHolder.imageView.setVisibility(View.GONE);
        myViewHolder.imageView2.setVisibility(View.GONE);
        myViewHolder.assNineGridView.setVisibility(View.VISIBLE);
        myViewHolder.relaVideo.setVisibility(View.GONE);
        myViewHolder.relaVideo2.setVisibility(View.GONE);
        List<ImageInfo> imageInfos = data.get(position).getImageInfos();
        // When the image list is null or empty, no adapter is set. The grid is still made visible
        // and shows whatever adapter a recycled holder last had.
        if (imageInfos != null && imageInfos.size() > 0) {
            AssNineGridViewClickAdapter ninePicAdapter = new
                    AssNineGridViewClickAdapter(context, imageInfos);
            myViewHolder.assNineGridView.setAdapter(ninePicAdapter);
        }
    } else if ("4".equals(itemType)) {
        myViewHolder.imageView.setVisibility(View.GONE);
        myViewHolder.imageView2.setVisibility(View.GONE);
        myViewHolder.assNineGridView.setVisibility(View.GONE);
        // For videos, getJinge supplies the preview image and getStrGyUrl supplies the playable
        // URL sent to the player. jinge must be non-null because contains is called on it. The
        // "HL-" check picks relaVideo over relaVideo2.
        String jinge = data.get(position).getJinge();
        if (jinge.contains("HL-")) {
            myViewHolder.relaVideo.setVisibility(View.VISIBLE);
            myViewHolder.relaVideo2.setVisibility(View.GONE);
            Glide.with(context).load(jinge).into(myViewHolder.imgVideo);

            myViewHolder.relaVideo.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    Intent i = new Intent(context, MyVedioPlayActivity.class);
                    i.putExtra("videoUrl",data.get(position).getStrGyUrl());
                    context.startActivity(i);

                }
            });
        } else {
            myViewHolder.relaVideo.setVisibility(View.GONE);
            myViewHolder.relaVideo2.setVisibility(View.VISIBLE);
            Glide.with(context).load(jinge).into(myViewHolder.imgVideo2);
            myViewHolder.relaVideo2.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    Intent i = new Intent(context, MyVedioPlayActivity.class);
                    i.putExtra("videoUrl",data.get(position).getStrGyUrl());
                    context.startActivity(i);
                }
            });
        }
    }
    // The four listeners below are attached again on every bind and capture this bind's position.
    // Each calls its callback directly, so all four must be registered before their areas are
    // tapped.
    myViewHolder.itemView.setOnClickListener(new View.OnClickListener() {
        @Override
        public void onClick(View v) {
            onitemClick.onItemClick(position);
        }
    });

    // The refresh, edit and delete areas sit inside the card, and their own click listeners take
    // the tap. A tap on them is not reported as a card click.
    myViewHolder.layShuaXin.setOnClickListener(new View.OnClickListener() {
        @Override
        public void onClick(View v) {
            onitemRefreshClick.onItemReFreshClick(position);
        }
    });

    /**
     * 编辑
     */
    myViewHolder.layEdit.setOnClickListener(new View.OnClickListener() {
        @Override
        public void onClick(View v) {
            editClick.onEditClick(position);
        }
    });


    /**
     * 删除
     */
    myViewHolder.layDelate.setOnClickListener(new View.OnClickListener() {
        @Override
        public void onClick(View v) {
            delateClick.onDelateClick(position);
        }
    });
}

@Override
public int getItemCount() {
    return data.size();
}

class MyViewHolder extends RecyclerView.ViewHolder {

    ImageView imgIcon, imageView, imageView2,imgVideo,imgVideo2;
    RelativeLayout relaVideo,relaVideo2;
    TextView txtName, txtContent,txtTime;
    AssNineGridView assNineGridView;
    LinearLayout layShuaXin,layEdit,layDelate;

    public MyViewHolder(View itemView) {
        super(itemView);
        imgIcon = (ImageView) itemView.findViewById(R.id
                .img_wdfbdt_item_icon);
        txtName = (TextView) itemView.findViewById(R.id
                .txt_wdfbdt_item_name);
        layShuaXin = itemView.findViewById(R.id
                .lay_wdfbdt_item_sx);
        txtContent = (TextView) itemView.findViewById(R.id
                .txt_wdfbdt_item_content);
        imageView = (ImageView) itemView.findViewById(R.id
                .img_wdfbdt_item_one);
        imageView2 = (ImageView) itemView.findViewById(R.id
                .img_wdfbdt_item_two);
        assNineGridView = itemView.findViewById(R.id
                .gdview_wdfbdt_item_more);
        relaVideo=itemView.findViewById(R.id
                .rela_wdfbdt_item_video);
        imgVideo=itemView.findViewById(R.id
                .img_wdfbdt_item_video);
        relaVideo2=itemView.findViewById(R.id
                .rela_wdfbdt_item_video2);
        imgVideo2=itemView.findViewById(R.id
                .img_wdfbdt_item_video2);
        txtTime=itemView.findViewById(R.id
                .txt_wdfbdt_item_time);
        layDelate=itemView.findViewById(R.id
                .lay_wdfbdt_item_delate);
        layEdit=itemView.findViewById(R.id
                .lay_wdfbdt_item_edit);
    }
}

/**
 * Each setter replaces a single callback. The four interactions are stored separately and do not
 * affect one another.
 */
public void setOnitemClickLintener(OnitemClick onitemClick) {
    this.onitemClick = onitemClick;
}

public void setOnItemRefreshClickLintener(OnitemRefreshClick onitemRefreshClick) {
    this.onitemRefreshClick = onitemRefreshClick;
}

public void setOnDelateClickLintener(OnDelateClick delateClick) {
    this.delateClick = delateClick;
}
public void setOnEditClickLintener(OnEditClick editClick) {
    this.editClick = editClick;
}

public interface OnitemClick {
    void onItemClick(int position);
}
public interface OnitemRefreshClick {
    void onItemReFreshClick(int position);
}
public interface OnDelateClick {
    void onDelateClick(int position);
}
public interface OnEditClick {
    void onEditClick(int position);
}
}
