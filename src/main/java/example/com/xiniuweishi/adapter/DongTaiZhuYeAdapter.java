/*
 * Builds a timeline of posts in a RecyclerView, each row carrying year, month and day labels,
 * text, and one of four media styles chosen by its data type. onBindViewHolder picks the style and
 * loads pictures with Glide. It wires taps on pictures to SeePictureActivity and taps on video
 * thumbnails to MyVedioPlayActivity, passing a URL extra. Taps anywhere on the row go to the
 * OnitemClick registered through setOnitemClickLintener, which must be set before a row is tapped.
 * Because holders are recycled, each media branch sets the visibility of the media views it
 * handles.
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

public class DongTaiZhuYeAdapter extends RecyclerView.Adapter<DongTaiZhuYeAdapter.ViewHolder> {

    private OnitemClick onitemClick;
    List<XiangMuBean> data;
    Context context;

    public DongTaiZhuYeAdapter(Context context, List<XiangMuBean> data) {
        this.context = context;
        this.data = data;
    }

    @Override
    public ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View view = LayoutInflater.from(context).inflate(R.layout.dongtai_zhuye_layout, parent, false);
        return new ViewHolder(view);
    }

    @Override
    public void onBindViewHolder(ViewHolder holder, final int position) {
        String label_1 = data.get(position).getLabel_1();
        // An empty year label hides the year view, so only rows that carry a year show one;
        // otherwise the view is made visible again in case a recycled row had hidden it.
        if ("".equals(label_1)) {
            holder.txtYear.setVisibility(View.GONE);
        } else {
            holder.txtYear.setVisibility(View.VISIBLE);
            holder.txtYear.setText(label_1);
        }
        holder.txtMonth.setText(data.get(position).getLabel_2());
        holder.txtDay.setText(data.get(position).getLabel_3());
        holder.txtContent.setText(data.get(position).getStrXqContent());
        String dataType = data.get(position).getDataType();
        //1=》无图  2=》单图  3=》多图  4=》视频
        if ("1".equals(dataType)) {
            // Type 1 hides every media view, leaving only the date labels and text.
            holder.imageView.setVisibility(View.GONE);
            holder.imageView2.setVisibility(View.GONE);
            holder.assNineGridView.setVisibility(View.GONE);
            holder.relaVideo.setVisibility(View.GONE);
            holder.relaVideo2.setVisibility(View.GONE);
        } else if ("2".equals(dataType)) {
            // Single-image type: the picture comes from getStrGyUrl, and a URL containing "HL-" is
            // shown in imageView2 instead of imageView, with the other one hidden.
            String strGyUrl = data.get(position).getStrGyUrl();
            if (strGyUrl.contains("HL-")) {
                holder.imageView.setVisibility(View.GONE);
                holder.imageView2.setVisibility(View.VISIBLE);
                Glide.with(context).load(strGyUrl).into(holder.imageView2);
                holder.imageView2.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View view) {
                        // The viewer receives getStrGyNum under "imgUrl", not the URL that was
                        // just loaded into the row.
                        Intent intent2 = new Intent(context, SeePictureActivity.class);
                        intent2.putExtra("imgUrl", data.get(position).getStrGyNum());
                        context.startActivity(intent2);
                    }
                });
            } else {
                holder.imageView.setVisibility(View.VISIBLE);
                holder.imageView2.setVisibility(View.GONE);
                Glide.with(context).load(strGyUrl).into(holder.imageView);
                holder.imageView.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View view) {
                        Intent intent2 = new Intent(context, SeePictureActivity.class);
                        intent2.putExtra("imgUrl", data.get(position).getStrGyNum());
                        context.startActivity(intent2);
                    }
                });
            }
            // The grid and both video blocks are hidden so a recycled row from another type
            // doesn't still show them.
            holder.assNineGridView.setVisibility(View.GONE);
            holder.relaVideo.setVisibility(View.GONE);
            holder.relaVideo2.setVisibility(View.GONE);
        } else if ("3".equals(dataType)) {
            holder.imageView.setVisibility(View.GONE);
            holder.imageView2.setVisibility(View.GONE);
            holder.assNineGridView.setVisibility(View.VISIBLE);
            holder.relaVideo.setVisibility(View.GONE);
            holder.relaVideo2.setVisibility(View.GONE);
            // The multi-image type hands the whole ImageInfo list to the nine-grid's click
            // adapter; setAdapter is skipped when the list is null or empty.
            List<ImageInfo> imageInfos = data.get(position).getImageInfos();
            if (imageInfos != null && imageInfos.size() > 0) {
                holder.assNineGridView.setAdapter(new AssNineGridViewClickAdapter(context, imageInfos));
            }
        } else if ("4".equals(dataType)) {
            holder.imageView.setVisibility(View.GONE);
            holder.imageView2.setVisibility(View.GONE);
            holder.assNineGridView.setVisibility(View.GONE);
            // Video type: the thumbnail is loaded from getJinge, and "HL-" in that value picks
            // relaVideo over relaVideo2, with each block hiding the other.
            String jinge = data.get(position).getJinge();
            if(jinge.contains("HL-")) {
                holder.relaVideo.setVisibility(View.VISIBLE);
                holder.relaVideo2.setVisibility(View.GONE);
                Glide.with(context).load(jinge).into(holder.imgVideo);
                holder.relaVideo.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View view) {
                        // The player receives getStrGyUrl under "videoUrl", while the thumbnail
                        // shown came from getJinge.
                        Intent intent2 = new Intent(context, MyVedioPlayActivity.class);
                        intent2.putExtra("videoUrl", data.get(position).getStrGyUrl());
                        context.startActivity(intent2);
                    }
                });
            }else{
                holder.relaVideo.setVisibility(View.GONE);
                holder.relaVideo2.setVisibility(View.VISIBLE);
                Glide.with(context).load(jinge).into(holder.imgVideo2);
                holder.relaVideo2.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View view) {
                        Intent intent2 = new Intent(context, MyVedioPlayActivity.class);
                        intent2.putExtra("videoUrl", data.get(position).getStrGyUrl());
                        context.startActivity(intent2);
                    }
                });
            }

        }

        // A row tap reports the bound position; setting the listener again on each bind replaces
        // the old handler on recycled views.
        holder.itemView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                onitemClick.onItemClick(position);
            }
        });

    }

    @Override
    public int getItemCount() {
        return data.size();
    }

    public void setOnitemClickLintener(OnitemClick onitemClick) {
        this.onitemClick = onitemClick;
    }

    public interface OnitemClick {
        void onItemClick(int position);
    }

    /**
     * Resolves each row view once when the holder is created, so binding only sets content and
     * visibility.
     */
    class ViewHolder extends RecyclerView.ViewHolder {
        TextView txtYear;
        TextView txtMonth, txtDay;
        LinearLayout linearLayout;
        View view1, view2;
        TextView txtContent;
        ImageView imageView, imageView2;
        AssNineGridView assNineGridView;
        RelativeLayout relaVideo,relaVideo2;
        ImageView imgVideo,imgVideo2;

        public ViewHolder(View itemView) {
            super(itemView);
            txtYear = (TextView) itemView.findViewById(R.id.txt_dt_zy_year);
            txtDay = (TextView) itemView.findViewById(R.id.txt_dt_zy_day);
            txtMonth = (TextView) itemView.findViewById(R.id.txt_dt_zy_month);
            linearLayout = (LinearLayout) itemView.findViewById(R.id.lay_dt_zhuye);
            view1 = itemView.findViewById(R.id.view_dt_zy1);
            view2 = itemView.findViewById(R.id.view_dt_zy2);
            txtContent = (TextView) itemView.findViewById(R.id.txt_dt_zy_content);
            imageView = (ImageView) itemView.findViewById(R.id.img_dt_zy_one);
            imageView2 = (ImageView) itemView.findViewById(R.id.img_dt_zy_two);
            assNineGridView = (AssNineGridView) itemView.findViewById(R.id.gdview_dt_zy_more);
            relaVideo = (RelativeLayout) itemView.findViewById(R.id.rela_dt_zy_video);
            imgVideo = (ImageView) itemView.findViewById(R.id.img_dt_zy_video);
            relaVideo2 = (RelativeLayout) itemView.findViewById(R.id.rela_dt_zy_video2);
            imgVideo2 = (ImageView) itemView.findViewById(R.id.img_dt_zy_video2);
        }
    }
}
