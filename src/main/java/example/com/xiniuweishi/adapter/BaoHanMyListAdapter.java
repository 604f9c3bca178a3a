/*
 * Binds a list of LebalBean items to card rows in a RecyclerView. Each card shows the item's name
 * and an image loaded by Glide from the item's URL, or a local placeholder when the URL is null or
 * empty. The holder looks up its five child views once, when the row is created. A click callback
 * can be stored through setOnitemClickLintener.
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

//我的宝函列表
public class BaoHanMyListAdapter extends RecyclerView.Adapter<BaoHanMyListAdapter.ViewHolder> {
    List<LebalBean> mLists;
    Context mContext;
    OnitemClick onitemClick;

    public BaoHanMyListAdapter(Context mContext, List<LebalBean> mLists) {
        this.mLists = mLists;
        this.mContext = mContext;


    }

    @Override
    public ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        // Passing the parent with attach set to false lets the RecyclerView supply the layout
        // params and attach the row itself.
        View view = LayoutInflater.from(mContext).inflate(R.layout.recy_wdbh_mylist_layout, parent, false);
        ViewHolder holder = new ViewHolder(view);
        return holder;
    }


    @Override
    public void onBindViewHolder(ViewHolder holder, int position) {
        String imgUrl = mLists.get(position).getImgUrl();
        // An empty URL is treated like null and shows the nodata_load placeholder instead of
        // starting a Glide request.
        if (imgUrl != null && !"".equals(imgUrl)) {
            Glide.with(mContext).load(imgUrl).into(holder.mImageView);
        } else {
            holder.mImageView.setImageResource(R.mipmap.nodata_load);
        }
        // The title is taken from getName, not getTitle.
        holder.mTxtTitle.setText(mLists.get(position).getName());


    }

    @Override
    public int getItemCount() {

        return mLists.size();
    }

    class ViewHolder extends RecyclerView.ViewHolder {
        ImageView mImageView;
        TextView mTxtTitle;
        TextView mTxtInfo1;
        TextView mTxtInfo2;
        TextView mTxtInfo3;

        /**
         * The views are found once per created row, so binding only sets their contents.
         */
        public ViewHolder(View itemView) {
            super(itemView);
            mImageView = itemView.findViewById(R.id.img_wdbh_list);//背景图片
            mTxtTitle = itemView.findViewById(R.id.txt_wdbh_list_title);//宝函名称
            mTxtInfo1 = itemView.findViewById(R.id.txt_wdbh_list_info1);//宝函简介
            mTxtInfo2 = itemView.findViewById(R.id.txt_wdbh_list_info2);//地址
            mTxtInfo3 = itemView.findViewById(R.id.txt_wdbh_list_info3);//关闭宝函

        }
    }


    public void setOnitemClickLintener(OnitemClick onitemClickLintener) {
        this.onitemClick = onitemClickLintener;
    }

    /**
     * Receives the adapter position of the tapped row.
     */
    public interface OnitemClick {
        void onItemClick(int position);

    }
}
