/*
 * Binds LebalBean items to history-case cards in a RecyclerView. Each card shows an image from a
 * URL, a title, a region and a time, each of the last two in a color taken from the item, plus an
 * info line whose first three characters are drawn in a highlight color through an HTML font tag.
 * Tapping a row forwards its position to the callback set with setOnitemClickLintener. The
 * separator line is hidden on the last row only.
 */
package example.com.xiniuweishi.adapter;

import android.content.Context;
import android.graphics.Color;
import android.text.Html;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.bumptech.glide.Glide;

import example.com.xiniuweishi.R;
import example.com.xiniuweishi.bean.LebalBean;

import java.util.List;

//保险店背 --历史经典
public class BgLsjdAdapter extends RecyclerView.Adapter<BgLsjdAdapter.ViewHolder> {
    List<LebalBean> mLists;
    Context mContext;
    OnitemClick onitemClick;


    public BgLsjdAdapter(Context mContext, List<LebalBean> mLists) {
        this.mContext = mContext;
        this.mLists = mLists;
    }

    @Override
    public ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View view = LayoutInflater.from(mContext).inflate(R.layout.recy_bg_lsjd_layout, parent, false);
        ViewHolder holder = new ViewHolder(view);
        return holder;
    }

    @Override
    public void onBindViewHolder(ViewHolder holder, final int position) {

        // A null or empty URL makes no Glide request and clears the image.
        String imgUrl = mLists.get(position).getImgUrl();
        if (imgUrl != null && !"".equals(imgUrl)) {
            // Glide loads the image into the recycled ImageView; the else branch clears any
            // earlier request so an old image does not show up on this row.
            Glide.with(mContext).load(imgUrl).into(holder.mImageView);

        } else {
            Glide.with(mContext).clear(holder.mImageView);
            holder.mImageView.setImageDrawable(null);
        }

        holder.mTxtTitle.setText(mLists.get(position).getName());

        holder.mTxtDiQu.setText(mLists.get(position).getCity());
        String label1 = mLists.get(position).getLabel1();
        // label1 holds a color string for Color.parseColor, such as "#FF0000". When it is empty
        // the text keeps whatever color the view already has.
        if (!"".equals(label1)) {
            holder.mTxtDiQu.setTextColor(Color.parseColor(label1));
        }
        holder.mTxtTime.setText(mLists.get(position).getType());
        String label2 = mLists.get(position).getLabel2();
        // label2 is the time text's color and follows the same rule as label1.
        if (!"".equals(label2)) {
            holder.mTxtTime.setTextColor(Color.parseColor(label2));
        }

        //前三个字符用醒目颜色显示，其余为普通文字
        String frontText = "";
        String endText = "";
        String strCount1 = mLists.get(position).getStrCount1();


        // Only strings longer than four characters are split. For example, "ABCDEF" gives
        // frontText "ABC" and endText "DEF", while "ABCD" leaves both empty, so the info line
        // shows no text.
        if (!"".equals(strCount1) && strCount1.length() > 4) {
            frontText = strCount1.substring(0, 3);
            endText = strCount1.substring(3, strCount1.length());
        }
        //醒目文字的颜色
        String strCount2 = mLists.get(position).getStrCount2();
        //防止颜色为空不显示
        if ("".equals(strCount2)) {
            strCount2 = "#2CE8E6";
        }
        //前段文字着色
        String strHtmlText = "<font color='" + strCount2 + "'>" + frontText + "</font>" + endText;
        holder.mTxtInfo.setText(Html.fromHtml(strHtmlText));

        //用户浏览理算人数
        holder.txtLlrs.setText(mLists.get(position).getReMark());

        //item点击事件
        holder.itemView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                onitemClick.onItemClick(position);
            }
        });

        //判断隐藏最后一个item中的分隔线
        if (mLists.size() > 0) {
            if (position == mLists.size() - 1) {
                holder.vLine.setVisibility(View.GONE);
            } else {
                holder.vLine.setVisibility(View.VISIBLE);
            }
        }

    }

    @Override
    public int getItemCount() {

        return mLists.size();
    }


    class ViewHolder extends RecyclerView.ViewHolder {
        ImageView mImageView;//背景图片
        TextView mTxtTitle;//名称
        TextView mTxtDiQu;//地区
        TextView mTxtTime;//时间
        FrameLayout framLjsq;//立即申请
        TextView mTxtInfo;//内容
        View vLine;//分隔线
        TextView txtLlrs;//浏览理算人数

        /**
         * The views are found once per created row; framLjsq is only looked up here.
         */
        public ViewHolder(View itemView) {
            super(itemView);
            mImageView = itemView.findViewById(R.id.img_bg_lsjd);
            mTxtTitle = itemView.findViewById(R.id.txt_bg_lsjd_title);
            mTxtDiQu = itemView.findViewById(R.id.txt_bg_lsjd_dq);
            mTxtTime = itemView.findViewById(R.id.txt_bg_lsjd_time);
            framLjsq = itemView.findViewById(R.id.fram_bg_lsjd_ljsq);
            mTxtInfo = itemView.findViewById(R.id.txt_bg_lsjd_info);
            vLine = itemView.findViewById(R.id.vline_bg_lsjd);
            txtLlrs = itemView.findViewById(R.id.txt_bg_lsjd_llrs);
        }
    }

    public void setOnitemClickLintener(OnitemClick onitemClickLintener) {
        this.onitemClick = onitemClickLintener;
    }


    /**
     * Receives the bound position of the tapped row.
     */
    public interface OnitemClick {
        void onItemClick(int position);

    }
}
