/*
 * Plays one video from the intent in a JZVideo player as soon as it is set up. The back key first
 * lets the player leave full screen, and pausing the activity releases every player.
 */
package example.com.xiniuweishi.avtivity;

import android.os.Bundle;

import cn.jzvd.JZVideoPlayer;
import cn.jzvd.JZVideoPlayerStandard;

import example.com.xiniuweishi.R;
import example.com.xiniuweishi.base.BaseActivity;

/**
 * 视频播放, 播放地址为Intent传入的videoUrl.
 */
public class MyVedioPlayActivity extends BaseActivity {

    private JZVideoPlayerStandard videoView;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
    }

    @Override
    public int intiLayout() {
        return R.layout.activity_my_vedio_play;
    }

    @Override
    public void initView() {
        videoView = (JZVideoPlayerStandard) findViewById(R.id.vdview_myplay);
    }

    @Override
    public void initData() {
        String url = getIntent().getStringExtra("videoUrl");
        // Uses the normal window mode with an empty title, and startVideo begins playback without
        // a tap.
        videoView.setUp(url, JZVideoPlayer.SCREEN_WINDOW_NORMAL, "");
        videoView.startVideo();
    }

    @Override
    public void onBackPressed() {
        //全屏时先退出全屏
        if (JZVideoPlayer.backPress()) {
            return;
        }
        super.onBackPressed();
    }

    @Override
    protected void onPause() {
        super.onPause();
        // Releasing here means returning to the screen does not resume playback, and nothing in
        // this class restarts it.
        JZVideoPlayer.releaseAllVideos();
    }
}
