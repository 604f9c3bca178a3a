/*
 * A screen whose only action is the back button, which closes it. initData does nothing, so the
 * content comes entirely from the layout returned by intiLayout.
 */
package example.com.xiniuweishi.avtivity;

import android.os.Bundle;
import android.view.View;
import android.widget.FrameLayout;

import example.com.xiniuweishi.R;
import example.com.xiniuweishi.base.BaseActivity;

public class KaiTongVipActivity extends BaseActivity {
    private FrameLayout framBack;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
    }

    @Override
    public int intiLayout() {
        return R.layout.activity_kai_tong_vip;
    }

    @Override
    public void initView() {
        // Tapping this frame calls finish(), which ends the screen and returns to the previous
        // one.
        framBack = (FrameLayout) findViewById(R.id.fram_ktvip_back);
        framBack.setOnClickListener(new View.OnClickListener() {
            public void onClick(View arg0) {
                finish();
            }
        });
    }

    @Override
    public void initData() {

    }
}
