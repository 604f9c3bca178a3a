/*
 * Binds a list of XiangMuBean posts into a RecyclerView, one fbdt_recycle_layout1 row per item.
 * onCreateViewHolder inflates the row and the ViewHolder looks up its views once. onBindViewHolder
 * fills the text, uses the item's dataType to pick which media block to show, and wires the tap
 * handlers. Each holder keeps the original height of imageView2, so rows that give it a fixed
 * height can have it restored when the holder is recycled. Row taps and layLianXi taps are
 * forwarded by position to two listener interfaces, which callers must register through the two
 * setters before any tap.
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
import example.com.xiniuweishi.util.Util;
import example.com.xiniuweishi.view.TagTextView;

import java.util.ArrayList;
import java.util.List;

/**
 * 发布动态适配器
 */
public class FaBuDongTaiAdapter extends RecyclerView.Adapter<FaBuDongTaiAdapter.ViewHolder> {
    /**
     * Used to inflate rows, to drive Glide, and to start the picture and video activities from the
     * click handlers.
     */
    Context context;
    /**
     * The list is held by reference, so getItemCount and every bind read the caller's current
     * contents.
     */
    List<XiangMuBean> data;
    /**
     * Neither listener is null-checked when its view is tapped, so each setter must run before
     * rows can be clicked.
     */
    private OnitemClick onitemClick;
    private OnLianXiClick onlianxiClick;

    public FaBuDongTaiAdapter(Context context, List<XiangMuBean> data) {
        this.context = context;
        this.data = data;
    }

    @Override
    public ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        // Passing parent with attachToRoot false gives the row layout params from the RecyclerView
        // but leaves attaching it to the RecyclerView.
        View view = LayoutInflater.from(context).inflate(R.layout.fbdt_recycle_layout1, parent, false);
        return new ViewHolder(view);
    }

    /**
     * Runs for new and for recycled holders alike, so each handled dataType sets the visibility of
     * all five media views; a view left unset would keep the state from the holder's previous
     * item.
     */
    @Override
    public void onBindViewHolder(ViewHolder holder, final int position) {

        String hangye = data.get(position).getHangye();
        String zxcs_info = data.get(position).getZxcs_info();
        String jinge_info = data.get(position).getJinge_info();

        // The tagged text is used only when both jinge_info and hangye are non-null and non-empty.
        // For example, hangye "A" with jinge_info "" falls back to plain text. hangye becomes the
        // single tag, and zxcs_info is passed through unchecked.
        if (!"".equals(jinge_info) && jinge_info != null && (!"".equals(hangye)) && (hangye != null)) {
            List<String> lableList = new ArrayList<>();
            lableList.add(hangye);
            holder.txtContent.setContentAndTag(data.get(position).getStrXqContent(), lableList, jinge_info, zxcs_info, "", 0, 0);
        } else {
            holder.txtContent.setText(data.get(position).getStrXqContent());
        }
        holder.txtDiQu.setText(data.get(position).getStrGyTitle());
        holder.txtNumber.setText(data.get(position).getReadNum());
        String strUpData = data.get(position).getStrUpData();
        // Only the exact strings "true" and "false" are handled; any other value leaves the button
        // text and icon as the recycled holder last had them.
        if ("true".equals(strUpData)) {
            holder.txtLianXi.setText("刷新");
            holder.imgLianXi.setVisibility(View.VISIBLE);
        } else if ("false".equals(strUpData)) {
            holder.txtLianXi.setText("联系TA");
            holder.imgLianXi.setVisibility(View.GONE);
        }
        String dataType = data.get(position).getDataType();
        if ("1".equals(dataType)) {
            holder.imageView.setVisibility(View.GONE);
            holder.imageView2.setVisibility(View.GONE);
            holder.assNineGridView.setVisibility(View.GONE);
            holder.relaVideo.setVisibility(View.GONE);
            holder.relaVideo2.setVisibility(View.GONE);
        } else if ("2".equals(dataType)) {
            final String strGyUrl = data.get(position).getStrGyUrl();
            // A URL containing "HL-" goes to imageView2 at the height saved in the holder, which
            // undoes any fixed height set by types 6 to 9 on an earlier bind; other URLs go to
            // imageView. contains is called on strGyUrl, so it must not be null.
            if (strGyUrl.contains("HL-")) {
                ViewGroup.LayoutParams layoutParams = holder.imageView2.getLayoutParams();
                layoutParams.height = holder.imageView2Height;
                holder.imageView2.setLayoutParams(layoutParams);
                holder.imageView.setVisibility(View.GONE);
                holder.imageView2.setVisibility(View.VISIBLE);
                Glide.with(context).load(strGyUrl).into(holder.imageView2);
                holder.imageView2.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        Intent intent = new Intent(context, SeePictureActivity.class);
                        // The viewer receives getStrGyNum rather than the loaded URL, and the item
                        // is looked up again by position when the tap happens.
                        intent.putExtra("imgUrl", data.get(position).getStrGyNum());
                        context.startActivity(intent);
                    }
                });
            } else {
                holder.imageView.setVisibility(View.VISIBLE);
                holder.imageView2.setVisibility(View.GONE);
                Glide.with(context).load(strGyUrl).into(holder.imageView);
                holder.imageView.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        Intent intent = new Intent(context, SeePictureActivity.class);
                        intent.putExtra("imgUrl", data.get(position).getStrGyNum());
                        context.startActivity(intent);
                    }
                });
            }
            holder.assNineGridView.setVisibility(View.GONE);
            holder.relaVideo.setVisibility(View.GONE);
            holder.relaVideo2.setVisibility(View.GONE);
        } else if ("3".equals(dataType)) {
            holder.imageView.setVisibility(View.GONE);
            holder.imageView2.setVisibility(View.GONE);
            holder.assNineGridView.setVisibility(View.VISIBLE);
            holder.relaVideo.setVisibility(View.GONE);
            holder.relaVideo2.setVisibility(View.GONE);
            List<ImageInfo> imageInfos = data.get(position).getImageInfos();
            // The grid adapter is replaced only for a non-empty list; a null or empty list leaves
            // the grid's current adapter in place.
            if (imageInfos != null && imageInfos.size() > 0) {
                holder.assNineGridView.setAdapter(new AssNineGridViewClickAdapter(context, imageInfos));
            }
        } else if ("4".equals(dataType)) {
            holder.imageView.setVisibility(View.GONE);
            holder.imageView2.setVisibility(View.GONE);
            holder.assNineGridView.setVisibility(View.GONE);
            // For videos, getJinge is the image loaded into the cover and getStrGyUrl is what the
            // player receives. A cover containing "HL-" selects relaVideo, and any other cover
            // selects relaVideo2.
            String jinge = data.get(position).getJinge();
            if (jinge.contains("HL-")) {
                holder.relaVideo.setVisibility(View.VISIBLE);
                holder.relaVideo2.setVisibility(View.GONE);
                Glide.with(context).load(jinge).into(holder.imgVideo);
                holder.relaVideo.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        Intent intent = new Intent(context, MyVedioPlayActivity.class);
                        intent.putExtra("videoUrl", data.get(position).getStrGyUrl());
                        context.startActivity(intent);
                    }
                });
            } else {
                holder.relaVideo.setVisibility(View.GONE);
                holder.relaVideo2.setVisibility(View.VISIBLE);
                Glide.with(context).load(jinge).into(holder.imgVideo2);
                holder.relaVideo2.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        Intent intent = new Intent(context, MyVedioPlayActivity.class);
                        intent.putExtra("videoUrl", data.get(position).getStrGyUrl());
                        context.startActivity(intent);
                    }
                });
            }
        } else if ("5".equals(dataType)) {
            // Type 5, like type 1, shows text only.
            holder.imageView.setVisibility(View.GONE);
            holder.imageView2.setVisibility(View.GONE);
            holder.assNineGridView.setVisibility(View.GONE);
            holder.relaVideo.setVisibility(View.GONE);
            holder.relaVideo2.setVisibility(View.GONE);
        } else if ("6".equals(dataType)) {
            // Types 6 to 9 differ only in the fixed height given to imageView2: 84, 126, 168 and
            // 210 dp, which is 2×42 up to 5×42. Each value is passed through Util.dip2px before it
            // is applied.
            final String strGyUrl = data.get(position).getStrGyUrl();
            holder.imageView.setVisibility(View.GONE);
            holder.imageView2.setVisibility(View.VISIBLE);
            Glide.with(context).load(strGyUrl).into(holder.imageView2);
            // This overwrites the holder's layout params, which is why type 2 writes
            // imageView2Height back when this holder is reused.
            ViewGroup.LayoutParams layoutParams = holder.imageView2.getLayoutParams();
            layoutParams.height = Util.dip2px(context,84);
            holder.imageView2.setLayoutParams(layoutParams);
            holder.imageView2.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    Intent intent = new Intent(context, SeePictureActivity.class);
                    intent.putExtra("imgUrl", data.get(position).getStrGyNum());
                    context.startActivity(intent);
                }
            });
            holder.assNineGridView.setVisibility(View.GONE);
            holder.relaVideo.setVisibility(View.GONE);
            holder.relaVideo2.setVisibility(View.GONE);
        } else if ("7".equals(dataType)) {
            final String strGyUrl = data.get(position).getStrGyUrl();
            holder.imageView.setVisibility(View.GONE);
            holder.imageView2.setVisibility(View.VISIBLE);
            Glide.with(context).load(strGyUrl).into(holder.imageView2);
            ViewGroup.LayoutParams layoutParams = holder.imageView2.getLayoutParams();
            layoutParams.height = Util.dip2px(context,126);
            holder.imageView2.setLayoutParams(layoutParams);
            holder.imageView2.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    Intent intent = new Intent(context, SeePictureActivity.class);
                    intent.putExtra("imgUrl", data.get(position).getStrGyNum());
                    context.startActivity(intent);
                }
            });
            holder.assNineGridView.setVisibility(View.GONE);
            holder.relaVideo.setVisibility(View.GONE);
            holder.relaVideo2.setVisibility(View.GONE);
        } else if ("8".equals(dataType)) {
            final String strGyUrl = data.get(position).getStrGyUrl();
            holder.imageView.setVisibility(View.GONE);
            holder.imageView2.setVisibility(View.VISIBLE);
            Glide.with(context).load(strGyUrl).into(holder.imageView2);
            ViewGroup.LayoutParams layoutParams = holder.imageView2.getLayoutParams();
            layoutParams.height = Util.dip2px(context,168);
            holder.imageView2.setLayoutParams(layoutParams);
            holder.imageView2.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    Intent intent = new Intent(context, SeePictureActivity.class);
                    intent.putExtra("imgUrl", data.get(position).getStrGyNum());
                    context.startActivity(intent);
                }
            });
            holder.assNineGridView.setVisibility(View.GONE);
            holder.relaVideo.setVisibility(View.GONE);
            holder.relaVideo2.setVisibility(View.GONE);
        } else if ("9".equals(dataType)) {
            final String strGyUrl = data.get(position).getStrGyUrl();
            holder.imageView.setVisibility(View.GONE);
            holder.imageView2.setVisibility(View.VISIBLE);
            Glide.with(context).load(strGyUrl).into(holder.imageView2);
            ViewGroup.LayoutParams layoutParams = holder.imageView2.getLayoutParams();
            layoutParams.height = Util.dip2px(context,210);
            holder.imageView2.setLayoutParams(layoutParams);
            holder.imageView2.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    Intent intent = new Intent(context, SeePictureActivity.class);
                    intent.putExtra("imgUrl", data.get(position).getStrGyNum());
                    context.startActivity(intent);
                }
            });
            holder.assNineGridView.setVisibility(View.GONE);
            holder.relaVideo.setVisibility(View.GONE);
            holder.relaVideo2.setVisibility(View.GONE);
        }

        // position is captured at bind time, so both callbacks receive the index this holder was
        // bound with; after the data changes, the row must be rebound for taps to report the
        // current index.
        holder.itemView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                onitemClick.onItemClick(position);
            }
        });
        // The callback gets only the position, whichever label ("刷新" or "联系TA") the button
        // currently shows.
        holder.layLianXi.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                onlianxiClick.onMyLianxiClick(position);
            }
        });
    }

    @Override
    public int getItemCount() {
        // The row count follows the held list directly, so after changing that list the caller
        // must notify the adapter.
        return data.size();
    }


    /**
     * ViewHolder
     */
    class ViewHolder extends RecyclerView.ViewHolder {

        //        标签内容
        TagTextView txtContent;

        //        图片
        ImageView imageView, imageView2;
        //        imageView2 的布局原始高度
        int imageView2Height;
        //        多张图片
        AssNineGridView assNineGridView;

        //        视频布局
        RelativeLayout relaVideo, relaVideo2;
        //        视频封面
        ImageView imgVideo, imgVideo2;
        LinearLayout layLebal;
        TextView txtLebal1, txtLebal2;

        //        底部控件
        TextView txtDiQu, txtNumber, txtLianXi;
        ImageView imgLianXi;
        LinearLayout layLianXi;


        /**
         * Views are looked up once per holder and reused across binds, and each cast requires the
         * layout id to point at a view of that type.
         */
        public ViewHolder(View itemView) {
            super(itemView);
            txtContent = (TagTextView) itemView.findViewById(R.id.txt_fbdt_item_content);

            imageView = (ImageView) itemView.findViewById(R.id.img_fbdt_item_one);
            imageView2 = (ImageView) itemView.findViewById(R.id.img_fbdt_item_two);
            // This is read before any bind can change it, so it records the height from the
            // inflated layout; type 2 writes it back.
            imageView2Height = imageView2.getLayoutParams().height;
            assNineGridView = (AssNineGridView) itemView.findViewById(R.id.gdview_fbdt_item_more);

            relaVideo = (RelativeLayout) itemView.findViewById(R.id.rela_fbdt_item_video);
            imgVideo = (ImageView) itemView.findViewById(R.id.img_fbdt_item_video);
            relaVideo2 = (RelativeLayout) itemView.findViewById(R.id.rela_fbdt_item_video2);
            imgVideo2 = (ImageView) itemView.findViewById(R.id.img_fbdt_item_video2);
            layLebal = (LinearLayout) itemView.findViewById(R.id.lay_fbdt_item_lebal);
            txtLebal1 = (TextView) itemView.findViewById(R.id.txt_fbdt_item_label1);
            txtLebal2 = (TextView) itemView.findViewById(R.id.txt_fbdt_item_label2);

            txtDiQu = (TextView) itemView.findViewById(R.id.txt_fbdt_item_diqu);
            txtNumber = (TextView) itemView.findViewById(R.id.txt_fbdt_item_number);
            layLianXi = (LinearLayout) itemView.findViewById(R.id.lay_fbdt_item_lx);
            imgLianXi = (ImageView) itemView.findViewById(R.id.img_fbdt_item_updata);
            txtLianXi = (TextView) itemView.findViewById(R.id.txt_fbdt_item_lianxi);
        }
    }

    /**
     * Receives the bound position of a tapped row.
     */
    public interface OnitemClick {
        void onItemClick(int position);
    }

    public interface OnLianXiClick {
        void onMyLianxiClick(int position);
    }

    //    item的点击事件
    public void setOnitemClickLintener(OnitemClick onitemClick) {
        this.onitemClick = onitemClick;
    }

    /**
     * This must be set, along with the item listener, before rows can be tapped.
     */
    public void setOnLianXiClickLintener(OnLianXiClick onlianxiClick) {
        this.onlianxiClick = onlianxiClick;
    }
}
