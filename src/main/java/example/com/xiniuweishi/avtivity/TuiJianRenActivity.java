/*
 * Shows one image, loaded with Glide into img_tjr_mp from the URL in the "imgUrl" intent extra,
 * along with a back button that finishes the activity.
 */
package example.com.xiniuweishi.avtivity;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.ImageView;

import androidx.annotation.Nullable;

import com.bumptech.glide.Glide;

import example.com.xiniuweishi.R;
import example.com.xiniuweishi.base.BaseActivity;

/**
 * describe:推荐人界面
 */
public class TuiJianRenActivity extends BaseActivity {

    private FrameLayout framBack;
    private ImageView imageView;
    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

    }

    @Override
    public int intiLayout() {
        return R.layout.activity_tui_jian_ren;
    }

    @Override
    public void initView() {
        framBack=this.findViewById(R.id.fram_tjr_back);
        imageView=this.findViewById(R.id.img_tjr_mp);
        framBack.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });
        Intent intent=getIntent();
        String url=intent.getStringExtra("imgUrl");
        // Loading is skipped only when the extra equals the empty string. Glide.with(this) ties
        // the request to this activity's lifecycle.
        if (!"".equals(url)){
            Glide.with(this).load(url).into(imageView);
        }

    }

    /**
     * Nothing needs loading here; all content comes from the intent in initView.
     */
    @Override
    public void initData() {

    }
}
