/*
 * Shows a grid of picture and video thumbnails from LebalBean items, each cell loading
 * getPreviewUrl through Glide. Items whose remark is "2" show a play icon. Tapping a thumbnail
 * opens MyVedioPlayActivity with the item's url for remark "2", and SeePictureActivity otherwise.
 * In "zhuye" mode the grid is cut to at most four cells.
 */
package example.com.xiniuweishi.adapter;

import android.content.Context;
import android.content.Intent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.FrameLayout;
import android.widget.ImageView;

import com.bumptech.glide.Glide;
import com.makeramen.roundedimageview.RoundedImageView;

import example.com.xiniuweishi.R;
import example.com.xiniuweishi.avtivity.MyVedioPlayActivity;
import example.com.xiniuweishi.avtivity.SeePictureActivity;
import example.com.xiniuweishi.bean.LebalBean;

import java.util.List;

public class PictureGridAdapter extends BaseAdapter {
    Context context;
    List<LebalBean> data;
    /**
     * "zhuye" limits getCount to four, and any other value shows all items.
     */
    String showType = "";

    public PictureGridAdapter(Context context, List<LebalBean> data,String showType) {
        this.context = context;
        this.data = data;
        this.showType = showType;
    }

    @Override
    public int getCount() {
        // For example, 7 items in "zhuye" mode give 4, 7 items in another mode give 7, and 3 items
        // in "zhuye" give 3.
        int size = data.size();
        if ("zhuye".equals(showType)){
            if (size >= 4){
                return 4;
            }
        }
        return size;
    }

    @Override
    public Object getItem(int position) {
        return data.get(position);
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public View getView(final int position, View convertView, ViewGroup parent) {
        ViewHolder holder = null;
        if (convertView == null) {
            convertView = LayoutInflater.from(context).inflate(R.layout.grid_picture_item, null);
            holder = new ViewHolder();
            // The delete frame and image are looked up and kept in the holder, but no listener or
            // visibility is set on them here.
            holder.framShanchu = (FrameLayout) convertView.findViewById(R.id.fram_shanchu_pic);
            holder.imgShanchu = (ImageView) convertView.findViewById(R.id.img_shanchu_pic);
            holder.mImageView = (RoundedImageView) convertView.findViewById(R.id.gdview_pictures);
            holder.imgVdIcon = (ImageView) convertView.findViewById(R.id.img_gdview_vdplay);
            convertView.setTag(holder);
        } else {
            holder = (ViewHolder) convertView.getTag();
        }

        // Visibility is set in both branches, so a recycled cell does not keep the play icon from
        // an earlier video item.
        if ("2".equals(data.get(position).getReMark())){
            holder.imgVdIcon.setVisibility(View.VISIBLE);
        }else{
            holder.imgVdIcon.setVisibility(View.GONE);
        }

        Glide.with(context).load(data.get(position).getPreviewUrl()).into(holder.mImageView);

        // A new listener is set on every call, replacing the one from the cell's previous
        // position. position is final, so it refers to this bind.
        holder.mImageView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if ("2".equals(data.get(position).getReMark())){
                    Intent intent = new Intent(context, MyVedioPlayActivity.class);
                    intent.putExtra("videoUrl", data.get(position).getUrl());
                    context.startActivity(intent);
                }else {

                    Intent intent = new Intent(context, SeePictureActivity.class);
                    intent.putExtra("imgUrl", data.get(position).getUrl());
                    context.startActivity(intent);
                }
            }
        });

        return convertView;
    }

    class ViewHolder {
        RoundedImageView mImageView;
        ImageView imgVdIcon;
        ImageView imgShanchu;
        FrameLayout framShanchu;
    }

}
