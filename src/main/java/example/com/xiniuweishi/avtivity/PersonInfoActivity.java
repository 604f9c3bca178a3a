/*
 * Shows a screen whose only wired control is a back frame that closes it. The layout id comes from
 * intiLayout and the views are bound in initView, both overriding BaseActivity hooks.
 */
package example.com.xiniuweishi.avtivity;

import android.os.Bundle;
import android.view.View;
import android.widget.FrameLayout;

import example.com.xiniuweishi.R;
import example.com.xiniuweishi.base.BaseActivity;

public class PersonInfoActivity extends BaseActivity implements View.OnClickListener{
    private FrameLayout framBack;
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
    }
    @Override
    public int intiLayout() {
        return R.layout.activity_person_info;
    }
    @Override
    public void initView() {
        framBack = findViewById(R.id.fram_psinfo_back);

            framBack.setOnClickListener(this);
    }

    @Override
    public void initData() {

    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.fram_psinfo_back:
                finish();
                break;
        }
    }
}
