/*
 * Lists product introduction entries in a RecyclerView, each with a Glide-loaded image from
 * FengXianBean.getImgUrl and its content text. Taps on the image and taps on the edit icon go to
 * two separate listeners, each given the tapped view and the bound position. Both listeners must
 * be registered through their setters before the user taps, because the click handlers call them
 * without a null check.
 */
package example.com.xiniuweishi.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import com.bumptech.glide.Glide;
import com.makeramen.roundedimageview.RoundedImageView;

import example.com.xiniuweishi.R;
import example.com.xiniuweishi.listbean.FengXianBean;

import java.util.List;

public class ProductJieShaoAdapter extends RecyclerView.Adapter<ProductJieShaoAdapter.CpjsHolder> {

    private Context context;
    private List<FengXianBean> data;

    public ProductJieShaoAdapter(Context context, List<FengXianBean> data) {
        this.context = context;
        this.data = data;
    }

    @Override
    public CpjsHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        View view = LayoutInflater.from(context).inflate(R.layout.cpjs_item_layout,parent,false);
        CpjsHolder holder = new CpjsHolder(view);
        return holder;
    }

    @Override
    public void onBindViewHolder(@NonNull CpjsHolder holder, final int position) {
        Glide.with(context).load(data.get(position).getImgUrl()).into(holder.imageView);
        holder.txtContent.setText(data.get(position).getContent());
        //图片点击
        holder.imageView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Requires setOnImgClickListener to have been called beforehand.
                mOnImgClickListener.onImgClick(v,position);
            }
        });
        //编辑的点击
        holder.imgEdit.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Requires setOnEdtClickListener to have been called beforehand.
                mOnEdtClickListener.onEdtClick(v,position);
            }
        });
    }

    @Override
    public int getItemCount() {
        return data.size();
    }

    /**
     * The holder is an inner class, so each holder keeps a reference to its adapter; it looks up
     * the image, text and edit icon once per inflated row.
     */
    public class CpjsHolder extends RecyclerView.ViewHolder {

        private RoundedImageView imageView;
        private TextView txtContent;
        private ImageView imgEdit;

        public CpjsHolder(View itemView) {
            super(itemView);
            imageView = itemView.findViewById(R.id.img_cpjs);
            txtContent = itemView.findViewById(R.id.txt_cpjs_content);
            imgEdit = itemView.findViewById(R.id.img_cpjs_edit);

        }
    }

    /**
     * 设置图片点击监听器
     */
    public interface OnImgClickListener {
        void onImgClick(View view, int position);
    }

    private OnImgClickListener mOnImgClickListener;

    public void setOnImgClickListener(OnImgClickListener mOnImgClickListener) {
        this.mOnImgClickListener = mOnImgClickListener;
    }

    /**
     * 设置编辑监听器
     */
    public interface OnEdtClickListener {
        void onEdtClick(View view, int position);
    }

    private OnEdtClickListener mOnEdtClickListener;

    public void setOnEdtClickListener(OnEdtClickListener mOnEdtClickListener) {
        this.mOnEdtClickListener = mOnEdtClickListener;
    }
}
