/*
 * Switches the header of a picture screen between a normal mode and a selection mode. The first
 * tap on framManager hides the back control, shows the cancel and delete controls, and changes the
 * top-right text. Further taps only show a toast until cancel restores the normal layout.
 * isManager records which mode is shown, and initData does nothing.
 */
package example.com.xiniuweishi.avtivity;

import android.os.Bundle;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.LinearLayout;
import android.widget.TextView;

import example.com.xiniuweishi.R;
import example.com.xiniuweishi.base.BaseActivity;
import example.com.xiniuweishi.util.ToastUtils;

public class PictureManagerActivity extends BaseActivity implements View.OnClickListener {


    private FrameLayout framBack;
    private FrameLayout framCancel;
    private FrameLayout framManager;
    private TextView txtTopRight;
    private LinearLayout layUploadVd;
    /**
     * True exactly while framCancel and framDelate are visible and framBack is hidden; every
     * onClick branch that changes those views also sets this flag.
     */
    private boolean isManager = false;
    private FrameLayout framDelate;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
    }

    @Override
    public int intiLayout() {
        return R.layout.activity_picture_manager;
    }

    @Override
    public void initView() {
        framBack = (FrameLayout) findViewById(R.id.fram_back_picmag);
        framCancel = (FrameLayout) findViewById(R.id.fram_cancel_picmag);
        framManager = (FrameLayout) findViewById(R.id.fram_pic_mag);
        txtTopRight = (TextView) findViewById(R.id.txt_pic_topright);
        layUploadVd = (LinearLayout) findViewById(R.id.lay_upload_pic);
        framDelate = (FrameLayout) findViewById(R.id.fram_picmag_delate);

        framBack.setOnClickListener(this);
        framCancel.setOnClickListener(this);
        framManager.setOnClickListener(this);
        layUploadVd.setOnClickListener(this);
        framDelate.setOnClickListener(this);

    }


    @Override
    public void initData() {

    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.fram_back_picmag:
                finish();
                break;
            case R.id.fram_pic_mag:
                // Example: the first tap finds false, switches the header to selection mode and
                // sets true. A second tap finds true and only shows a toast, so the top-right
                // control does two different jobs depending on the mode.
                if (!isManager) {
                    framBack.setVisibility(View.GONE);
                    framCancel.setVisibility(View.VISIBLE);
                    txtTopRight.setText("全选");
                    framDelate.setVisibility(View.VISIBLE);
                    isManager = true;
                } else {
                    ToastUtils.showLongToast(PictureManagerActivity.this, "选择所有文件");
                }
                break;
            case R.id.fram_cancel_picmag:
                // Undoes every view change made on entering selection mode and clears isManager,
                // so the next tap on framManager enters selection mode again rather than showing
                // the toast.
                framBack.setVisibility(View.VISIBLE);
                framCancel.setVisibility(View.GONE);
                txtTopRight.setText("管理");
                framDelate.setVisibility(View.GONE);
                isManager = false;
                break;
        }

    }
}
