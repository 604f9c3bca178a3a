/*
 * Activity that only supplies its layout to BaseActivity; initView and initData are empty, so the
 * screen shows the static layout with no behavior of its own.
 */
package example.com.xiniuweishi.avtivity;

import android.os.Bundle;

import example.com.xiniuweishi.R;
import example.com.xiniuweishi.base.BaseActivity;

public class ZhaoMuCshhrActivity extends BaseActivity {


    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
    }

    @Override
    public int intiLayout() {
        return R.layout.activity_zhao_mu_cshhr;
    }

    @Override
    public void initView() {

    }

    @Override
    public void initData() {

    }
}
