/*
 * Sets up a plain Activity, not a BaseActivity, that shows the activity_lv_shi_detail layout in
 * any screen orientation and then makes the status bar transparent through UtilsStyle before
 * calling its own initView.
 */
package example.com.xiniuweishi.avtivity;

import android.app.Activity;
import android.content.pm.ActivityInfo;
import android.os.Bundle;

import example.com.xiniuweishi.R;
import example.com.xiniuweishi.util.UtilsStyle;

public class LvShiDetailActivity extends Activity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_UNSPECIFIED);
        setContentView(R.layout.activity_lv_shi_detail);
        UtilsStyle.makeStatusBarTransparent(this);
        initView();
    }

    private void initView() {

    }
}
