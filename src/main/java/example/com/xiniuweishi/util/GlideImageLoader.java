/*
 * Image loader for the nine-grid view: each cell's URL is handed to Glide, which loads it into
 * that cell's ImageView.
 */
package example.com.xiniuweishi.util;

import android.content.Context;
import android.widget.ImageView;

import com.assionhonty.lib.assninegridview.AssNineGridView;
import com.bumptech.glide.Glide;

/**
 * 九宫格图片控件 (AssNineGridView) 的图片加载器: 用 Glide 加载图片.
 */
public class GlideImageLoader implements AssNineGridView.ImageLoader {

    @Override
    public void onDisplayImage(Context context, ImageView imageView, String url) {
        Glide.with(context).load(url).into(imageView);
    }
}
