package example.com.xiniuweishi.util;

import android.content.Context;
import android.net.Uri;
import android.widget.ImageView;

import com.bumptech.glide.Glide;

import me.bzcoder.mediapicker.ImageEngine;

/**
 * 媒体选择器 (SmartMediaPicker) 的图片引擎: 用 Glide 4 加载图片.
 */
public class Glide4Engine implements ImageEngine {

    @Override
    public void loadImage(Context context, ImageView imageView, Uri uri) {
        Glide.with(context).load(uri).into(imageView);
    }
}
