/*
 * Passes the context and url list straight to PictureAdapter, so all behavior comes from that
 * superclass.
 */
package example.com.xiniuweishi.adapter;

import android.content.Context;

import java.util.List;

/**
 * Picture grid of a business-cooperation row (YeWuHeZuoAdapter): PictureAdapter, one image per url.
 */
public class ShangJiPicGridAdapter extends PictureAdapter {

    public ShangJiPicGridAdapter(Context context, List<String> lists) {
        super(context, lists);
    }
}
