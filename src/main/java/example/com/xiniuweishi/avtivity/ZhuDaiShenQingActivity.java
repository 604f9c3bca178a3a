/*
 * Shows a static screen from its layout whose only action is a back button that closes it;
 * onCreate inflates the layout, wires that button, then adjusts the status bar.
 */
package example.com.xiniuweishi.avtivity;

import android.os.Bundle;
import android.view.View;
import android.widget.FrameLayout;

import androidx.fragment.app.FragmentActivity;

import example.com.xiniuweishi.R;
import example.com.xiniuweishi.util.UtilsStyle;

public class ZhuDaiShenQingActivity extends FragmentActivity implements View.OnClickListener{

    private FrameLayout framBack;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_zhu_dai_shen_qing);
        initView();
        //再次自己改变StatusBar的颜色
        UtilsStyle.statusBarLightMode(this,R.color.btn_bg_nor);
        UtilsStyle.makeStatusBarTransparent(this);
    }

    private void initView() {
        framBack = (FrameLayout) findViewById(R.id.fram_zdzasq_back);
        framBack.setOnClickListener(this);
    }

    @Override
    public void onClick(View view) {
        // Only the back frame is registered with this listener, so any other id falls through and
        // does nothing.
        switch (view.getId()){
            case R.id.fram_zdzasq_back:
                finish();
                break;
        }
    }
}
