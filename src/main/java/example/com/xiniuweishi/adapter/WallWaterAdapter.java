/*
 * Binds LebalBean items into cards whose image height is set per item from getHeight. Each card
 * shows a title, a company label and a remark. A video marker appears when the type is "4". A tap
 * reports the position to an OnitemClick callback registered through setOnitemClickLintener, which
 * must be set before any card is tapped. getItemViewType returns the position itself, so every row
 * is its own view type and a holder is reused only for the same position.
 */
package example.com.xiniuweishi.adapter;

import android.app.Activity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.bumptech.glide.Glide;

import example.com.xiniuweishi.R;
import example.com.xiniuweishi.bean.LebalBean;

import java.util.List;

public class WallWaterAdapter extends RecyclerView.Adapter<WallWaterAdapter.ViewHolder> {
private List<LebalBean> newsList;
private Activity context;
private OnitemClick onitemClick;

public WallWaterAdapter(List<LebalBean> newsList, Activity context) {
    this.newsList = newsList;
    this.context = context;
}

@Override
public ViewHolder onCreateViewHolder(ViewGroup viewGroup, int i) {
    View view = LayoutInflater.from(context)
            .inflate(R.layout.wallwater_item_layout, viewGroup, false);
    return new ViewHolder(view);
}

@Override
public void onBindViewHolder(ViewHolder viewHolder, int i) {

    LebalBean bean = newsList.get(i);

    ViewGroup.LayoutParams layoutParams = viewHolder.newsImage.getLayoutParams();
    // The height comes straight from the bean as a pixel value and is applied before Glide loads.
    // The image slot's size is therefore set per item, not by the image itself.
    layoutParams.height = bean.getHeight();
    viewHolder.newsImage.setLayoutParams(layoutParams);

    Glide.with(context)
            .load(bean.getImgUrl())
            .into(viewHolder.newsImage);
    // Only type "4" shows the marker. The other branch sets it to GONE explicitly, so a reused
    // holder cannot keep a stale marker.
    if ("4".equals(bean.getType())){
        viewHolder.imgVideo.setVisibility(View.VISIBLE);
    }else{
        viewHolder.imgVideo.setVisibility(View.GONE);
    }
    viewHolder.newsTitle.setText(bean.getName());
    ViewGroup.LayoutParams layoutParams1 = viewHolder.layBottom.getLayoutParams();
    // The bottom bar width is fixed at 480 pixels on every bind. It is not derived from the image
    // or the screen.
    layoutParams1.width=480;
    viewHolder.layBottom.setLayoutParams(layoutParams1);
    viewHolder.txtLebal.setText(bean.getCompany());
    viewHolder.txtNumber.setText(bean.getReMark());

    viewHolder.itemView.setOnClickListener(new View.OnClickListener() {
        @Override
        public void onClick(View v) {
            // Reports the position captured at bind time.
            onitemClick.onItemClick(i);
        }
    });

}


@Override
public int getItemCount() {
    return newsList.size();
}

/**
 * This holder is static, so it keeps no reference to the adapter. Its views are looked up once per
 * inflated card.
 */
static class ViewHolder extends RecyclerView.ViewHolder {
    ImageView newsImage,imgVideo;
    TextView newsTitle,txtLebal,txtNumber;
    LinearLayout layBottom;

    public ViewHolder(View itemView) {
        super(itemView);
        newsImage = (ImageView) itemView.findViewById(R.id.wall_water_img);
        imgVideo = (ImageView) itemView.findViewById(R.id.wall_water_video);
        newsTitle = (TextView) itemView.findViewById(R.id.wall_water_title);
        layBottom = itemView.findViewById(R.id.lay_wall_water_bottom);
        txtLebal=itemView.findViewById(R.id.wall_water_lebal);
        txtNumber=itemView.findViewById(R.id.wall_water_look);
    }
}

@Override
public int getItemViewType(int position) {
    return position;
}

public void setOnitemClickLintener(OnitemClick onitemClick) {
        this.onitemClick = onitemClick;
        }

public interface OnitemClick {
    void onItemClick(int position);
}
}
