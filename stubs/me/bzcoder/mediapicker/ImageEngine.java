// Stand-in for me.bzcoder.mediapicker (SmartMediaPicker, not served by the registry), written from its callers.
package me.bzcoder.mediapicker;

import android.content.Context;
import android.net.Uri;
import android.widget.ImageView;

/** 选择器显示图片用的加载器 (应用里的 util.Glide4Engine 实现它) */
public interface ImageEngine {
    void loadImage(Context context, ImageView imageView, Uri uri);
}
