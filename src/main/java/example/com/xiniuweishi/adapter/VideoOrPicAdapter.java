/*
 * Pages through a list of media URLs in a ViewPager. Page 0 is always a JZVideoPlayerStandard for
 * lists.get(0), and every later page is a center-cropped ImageView. instantiateItem adds each
 * page's view to the container and returns that same view as the page key. isViewFromObject
 * matches keys to views by identity, and destroyItem removes them.
 */
package example.com.xiniuweishi.adapter;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.VideoView;

import androidx.viewpager.widget.PagerAdapter;

import cn.jzvd.JZVideoPlayer;
import cn.jzvd.JZVideoPlayerStandard;

import com.bumptech.glide.Glide;

import example.com.xiniuweishi.R;

import java.util.List;

public class VideoOrPicAdapter extends PagerAdapter {
private Context context;
private List<String> lists;


public VideoOrPicAdapter(Context context, List<String> lists) {
    this.context = context;
    this.lists=lists;
}

@Override
public int getCount() {
    return lists.size() ;
}




@Override
public Object instantiateItem( ViewGroup container,final int position) {
    ImageView imageView = new ImageView(context);
    imageView.setScaleType(ImageView.ScaleType.CENTER_CROP);
    VideoView videoView =  new VideoView(context);
    // Position 0 is built as the video page whatever its URL holds, so callers must put the video
    // URL first. Its thumbnail is loaded by Glide from that same URL.
    if (position == 0) {
        final JZVideoPlayerStandard jzvideo = new JZVideoPlayerStandard(context);
        jzvideo.setUp(lists.get(0)
                , 0, "");
        jzvideo.thumbImageView.setScaleType(ImageView.ScaleType.FIT_XY);//选择图片显示方式
        Glide.with(context)
                .load(lists.get(0))
                .into(jzvideo.thumbImageView);
        // This is a static call on JZVideoPlayer, so the display setting is shared by every
        // player, not only this page's.
        JZVideoPlayer.setVideoImageDisplayType(1); //设置视频图片显示方式
        container.addView(jzvideo);
        return jzvideo;
    } else { //设置图片资源

        // An empty string shows the imgchengzhang placeholder instead of going to Glide. In both
        // branches the view is added to the container before it is returned.
        if ("".equals(lists.get(position))){
            imageView.setImageResource(R.mipmap.imgchengzhang);
            container.addView(imageView);
        }else {
            Glide.with(context).load(lists.get(position)).into(imageView);
            container.addView(imageView);
        }

    }

    return imageView;

}

@Override
public void destroyItem(ViewGroup container, int position, Object object) {
    container.removeView((View) object);
}

@Override
public boolean isViewFromObject(View arg0, Object arg1) {
    // Identity comparison works because instantiateItem returns the exact view it added to the
    // container.
    return arg0 == arg1;
}


}
