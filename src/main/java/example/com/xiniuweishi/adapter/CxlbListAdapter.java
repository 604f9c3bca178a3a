/*
 * Fills a RecyclerView with label entries, each showing a picture loaded by Glide from its URL, a
 * name and a remark. Rows are inflated once per holder and rebound in onBindViewHolder. Each bind
 * also attaches a tap handler that reports the row position to the OnItemClick set through
 * setOnItemClickLintener. That listener has to be registered before any row is tapped, since the
 * handler calls it directly.
 */
package example.com.xiniuweishi.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.bumptech.glide.Glide;

import example.com.xiniuweishi.R;
import example.com.xiniuweishi.bean.LebalBean;

import java.util.List;

public class CxlbListAdapter extends RecyclerView.Adapter<CxlbListAdapter.ViewHolder> {
    private Context mContext;
    private List<LebalBean> mLists;
    private OnItemClick onItemClick;

    public CxlbListAdapter(Context mContext, List<LebalBean> mLists) {
        this.mLists = mLists;
        this.mContext = mContext;
    }

    @Override
    public ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        // Inflating against the parent with attachToRoot false keeps the item layout's parameters
        // while leaving the attaching to RecyclerView.
        View view = LayoutInflater.from(mContext).inflate(R.layout.recy_cxlb_item, parent, false);
        return new ViewHolder(view);
    }

    @Override
    public void onBindViewHolder(ViewHolder holder, final int position) {
        String imgUrl = mLists.get(position).getImgUrl();
        Glide.with(mContext).load(imgUrl).into(holder.imgPic);
        holder.mTxtTitle.setText(mLists.get(position).getName());
        holder.mTxtInfo.setText(mLists.get(position).getReMark());
        // Set on each bind; setOnClickListener replaces whatever handler a recycled row had, so a
        // tap reports the position of the row's latest bind.
        holder.itemView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                onItemClick.onItemClick(position);
            }
        });
    }

    @Override
    public int getItemCount() {
        return mLists.size();
    }

    public void setOnItemClickLintener(OnItemClick onItemClick) {
        this.onItemClick = onItemClick;
    }

    /**
     * Callback through which the host learns which entry was tapped.
     */
    public interface OnItemClick {
        void onItemClick(int position);
    }

    static class ViewHolder extends RecyclerView.ViewHolder {
        ImageView imgPic;
        TextView mTxtTitle;
        TextView mTxtInfo;


        public ViewHolder(View itemView) {
            super(itemView);
            imgPic = (ImageView) itemView.findViewById(R.id.img_cxlb_pic);
            mTxtTitle = (TextView) itemView.findViewById(R.id.txt_cxlb_name1);
            mTxtInfo = (TextView) itemView.findViewById(R.id.txt_cxlb_info1);
        }
    }
}
