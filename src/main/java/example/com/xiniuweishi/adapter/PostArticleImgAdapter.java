/*
 * Shows the images or video frames picked for a post, each loaded by Glide from a string in
 * mDatas, with a delete button and an optional play icon. The constructor's size, type and state
 * decide which overlays appear: type "picture" hides the play icon, and state "Full" shows delete
 * on every item. Tapping delete removes the entry from the list the caller passed in, resets
 * choiceItem, redraws all cells, and then tells the DeleteItemListener the removed position.
 */
package example.com.xiniuweishi.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ImageView;

import androidx.recyclerview.widget.RecyclerView;

import com.bumptech.glide.Glide;
import com.bumptech.glide.RequestBuilder;
import com.bumptech.glide.load.engine.DiskCacheStrategy;
import com.makeramen.roundedimageview.RoundedImageView;

import example.com.xiniuweishi.R;

import java.util.List;

public class PostArticleImgAdapter extends RecyclerView.Adapter<PostArticleImgAdapter.MyViewHolder> {

    private List<String> mDatas;
    private Context mContext;
    private LayoutInflater mLayoutInflater;
    /**
     * Fixed at construction; deleting items does not change it, and onBindViewHolder only compares
     * it with 1.
     */
    private int size = 0;
    /**
     * -1 means no item is chosen; it is set back to -1 after every delete.
     */
    private int choiceItem = -1;

    private String type = "";
    private String mState =  "";

    public void choicePosition(int position){
        this.choiceItem = position;
        this.notifyDataSetChanged();
    }

    public PostArticleImgAdapter(Context mContext, List<String> data,int size,
                                 String type,String state) {
        this.mDatas = data;
        this.mContext = mContext;
        mLayoutInflater = LayoutInflater.from(mContext);
        this.size = size;
        this.type = type;
        this.mState = state;
    }

    @Override
    public MyViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        MyViewHolder holder = new MyViewHolder(mLayoutInflater.inflate(
                R.layout.item_post_activity, parent, false));
        return holder;
    }

    @Override
    public void onBindViewHolder(final MyViewHolder holder, final int position) {
        // 删除按钮
        if("Full".equals(mState)){
            holder.framDelate.setVisibility(View.VISIBLE);
        }else {
            if (mDatas.size() > 1) {    // 最后一个条目不显示删除键
                if (position == (mDatas.size() - 1)) {
                    holder.framDelate.setVisibility(View.GONE);
                } else {
                    holder.framDelate.setVisibility(View.VISIBLE);
                }
            } else {
                holder.framDelate.setVisibility(View.GONE);
            }
        }
        // 加载图片
        RequestBuilder requestBuilder = Glide.with(mContext).load(mDatas.get(position))
                .diskCacheStrategy(DiskCacheStrategy.ALL);
        // DiskCacheStrategy.ALL keeps both the source and the transformed image on disk, so
        // rebinding the same string does not fetch it again.
        requestBuilder.into(holder.imageView);
        if("picture".equals(type)){     // 不是视频类型
            holder.imgVdPlayIcon.setVisibility(View.GONE);
        }else {     // 视频
            // Uses the size given at construction, not the current list size.
            if(size == 1 && "Not_Full".equals(mState)){    // 只有一个条目且未满时不显示播放按钮
                holder.imgVdPlayIcon.setVisibility(View.GONE);
            }else {
                holder.imgVdPlayIcon.setVisibility(View.VISIBLE);
            }
        }
        // 删除选中图片
        holder.framDelate.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // This removes from the caller's own list, so the caller sees it shrink;
                // notifyDataSetChanged then rebinds every cell, so the positions captured by the
                // remaining listeners match the new indexes.
                mDatas.remove(position);
                choiceItem = -1;
                notifyDataSetChanged();
                // 接口回调删除栏目
                if(listener !=null){
                    // The listener receives the index the item had before it was removed.
                    listener.onDeleteItem(position);
                }
            }
        });
    }

    @Override
    public int getItemCount() {
        return mDatas == null ? 0 : mDatas.size();
    }

    public static class MyViewHolder extends RecyclerView.ViewHolder {

        RoundedImageView imageView;
        FrameLayout framDelate;
        ImageView imgVdPlayIcon;

        public MyViewHolder(View itemView) {
            super(itemView);
            imageView = itemView.findViewById(R.id.sdv);
            framDelate = itemView.findViewById(R.id.fram_delate_img);
            imgVdPlayIcon = itemView.findViewById(R.id.img_video_play_icon);
        }
    }

    /**
     * 删除回调
     * */
    public  interface DeleteItemListener{
        void onDeleteItem(int position);
    }

    /**
     * Optional: the delete handler null-checks it, so removal works without a listener.
     */
    private DeleteItemListener listener;

    public void setOnDetaleItemLintener(DeleteItemListener listener){
        this.listener = listener;
    }

}
