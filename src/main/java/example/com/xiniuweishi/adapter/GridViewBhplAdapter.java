/*
 * Binds LebalBean items into RecyclerView cards, each with an image, a title, a company line and a
 * remark line. Images load through Glide from getImgUrl, and a null or empty address falls back to
 * the nodata_load mipmap. The whole card and its apply frame report the same position to one
 * OnitemClick listener, so the listener cannot tell which of the two was tapped. The listener is
 * called with no null check and must be set through setOnitemClickLintener first.
 */
package example.com.xiniuweishi.adapter;

import android.content.Context;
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

public class GridViewBhplAdapter extends RecyclerView.Adapter<GridViewBhplAdapter.ViewHolder> {
    private Context mContext;
    private List<LebalBean> mLists;
    OnitemClick onitemClick;

    public GridViewBhplAdapter(Context mContext, List<LebalBean> mLists) {
        this.mLists = mLists;
        this.mContext = mContext;
    }

    @Override
    public ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View view = LayoutInflater.from(mContext).inflate(R.layout.recy_bhpl_item_layout,parent,false);
        return new ViewHolder(view);
    }

    @Override
    public void onBindViewHolder(ViewHolder holder, final int position) {
        String imgUrl =  mLists.get(position).getImgUrl();
        // Null and empty addresses both take the fallback image branch.
        if(imgUrl!=null && !"".equals(imgUrl)){
            Glide.with(mContext).load(imgUrl).into(holder.mImageView);
        }
        else{
            holder.mImageView.setImageResource(R.mipmap.nodata_load);
        }

        holder.mTxtTitle.setText(mLists.get(position).getName());
        holder.mTxtDesc.setText(mLists.get(position).getCompany());
        // The remark string is shown in the view held as mTxtMoney.
        holder.mTxtMoney.setText(mLists.get(position).getReMark());
        // The apply frame and the card below call the same listener with the same bound position.
        holder.framShenQing.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                onitemClick.onItemClick(position);
            }
        });

        holder.itemView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                onitemClick.onItemClick(position);
            }
        });

    }

    @Override
    public int getItemCount() {
        return mLists.size();
    }


    /**
     * Static, so it keeps no reference to the adapter. It holds only the five child views of one
     * card.
     */
    static class ViewHolder extends RecyclerView.ViewHolder {
        ImageView mImageView;
        TextView mTxtTitle;
        TextView mTxtDesc;
        TextView mTxtMoney;
        FrameLayout framShenQing;
        public ViewHolder(View view) {
            super(view);
            mImageView = view.findViewById(R.id.img_bhpl_item_src2);
            mTxtTitle = view.findViewById(R.id.txt_bhpl_item_title2);
            mTxtDesc = view.findViewById(R.id.txt_bhpl_item_desce2);
            mTxtMoney =  view.findViewById(R.id.txt_bhpl_item_maney2);
            framShenQing = view.findViewById(R.id.fram_bhpl_item_sq2);

        }
    }

    public interface OnitemClick {
        public void onItemClick(int position);

    }

    public void setOnitemClickLintener(OnitemClick onitemClick) {
        this.onitemClick = onitemClick;
    }
}
