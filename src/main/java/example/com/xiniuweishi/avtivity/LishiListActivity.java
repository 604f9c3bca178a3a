/*
 * A screen with two tab texts, each with an indicator view under it, and a back button. Tapping a
 * tab shows its indicator and hides the other, and back closes the screen.
 */
package example.com.xiniuweishi.avtivity;

import android.os.Bundle;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.scwang.smartrefresh.layout.SmartRefreshLayout;

import example.com.xiniuweishi.R;
import example.com.xiniuweishi.base.BaseActivity;

public class LishiListActivity extends BaseActivity implements View.OnClickListener {

    private ImageView iv_back;
    private TextView tv_renyuan;
    private TextView tv_gongsi;
    private View view_renyuan;
    private View view_gongsi;
    private RecyclerView recyclerView;
    private SmartRefreshLayout refreshLayout;


    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
    }

    @Override
    public int intiLayout() {
        return R.layout.activity_lishi_info;
    }

    /**
     * Only the back button, the two tab texts and their indicators are looked up here, and the
     * activity is the listener for all three clickable views.
     */
    @Override
    public void initView() {
        iv_back = findViewById(R.id.iv_lishi_back);
        tv_renyuan = findViewById(R.id.tv_lishi_renyuan);
        tv_gongsi = findViewById(R.id.tv_lishi_gongsi);
        view_renyuan = findViewById(R.id.view_lishi_renyuan);
        view_gongsi = findViewById(R.id.view_lishi_gongsi);
        iv_back.setOnClickListener(this);
        tv_renyuan.setOnClickListener(this);
        tv_gongsi.setOnClickListener(this);
    }

    /**
     * Nothing is loaded, so switching tabs changes only the indicator views.
     */
    @Override
    public void initData() {

    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.iv_lishi_back:
                this.finish();
                break;
            case R.id.tv_lishi_renyuan:
                // INVISIBLE rather than GONE keeps the hidden indicator's space, so the row does
                // not shift when switching tabs.
                view_renyuan.setVisibility(View.VISIBLE);
                view_gongsi.setVisibility(View.INVISIBLE);
                break;
            case R.id.tv_lishi_gongsi:
                view_gongsi.setVisibility(View.VISIBLE);
                view_renyuan.setVisibility(View.INVISIBLE);
                break;

        }
    }
}
