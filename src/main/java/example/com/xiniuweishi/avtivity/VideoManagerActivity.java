/*
 * Runs a video management screen whose top bar switches between a normal mode and a management
 * mode. The manage button enters management mode: back is hidden, cancel and the delete button
 * appear, and the right label becomes select-all. Cancel reverses each of those changes, and
 * isManager records which mode is active.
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

public class VideoManagerActivity extends BaseActivity implements View.OnClickListener{

    private LinearLayout layUploadVd;
    private FrameLayout framBack;
    private FrameLayout framCancel;
    private FrameLayout framManager;
    private TextView txtTopRight;

    /**
     * False in normal mode; set and cleared only by the manage and cancel buttons.
     */
    private boolean isManager=false;
    private FrameLayout framDelate;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

    }

    @Override
    public int intiLayout() {
        return R.layout.activity_video_manager;
    }

    @Override
    public void initView() {
        framBack=findViewById(R.id.fram_back_vdmag);
        framCancel=findViewById(R.id.fram_cancel_vdmag);
        framManager=findViewById(R.id.fram_video_mag);
        txtTopRight=findViewById(R.id.txt_video_topright);
        layUploadVd=findViewById(R.id.lay_upload_video);
        framDelate=findViewById(R.id.fram_vdmag_delate); //删除按钮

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
        switch (v.getId()){
            case R.id.fram_back_vdmag:
                finish();
                break;
            // Restores normal mode by undoing each change the manage button made, including
            // clearing isManager.
            case R.id.fram_cancel_vdmag:
                framBack.setVisibility(View.VISIBLE);
                framCancel.setVisibility(View.GONE);
                txtTopRight.setText("管理");
                isManager=false;
                framDelate.setVisibility(View.GONE);
                break;
            case R.id.fram_video_mag:
                // The first tap enters management mode; while in it, the same button shows a
                // select-all toast instead.
                if(!isManager){
                    framBack.setVisibility(View.GONE);
                    framCancel.setVisibility(View.VISIBLE);
                    txtTopRight.setText("全选");
                    isManager=true;
                    framDelate.setVisibility(View.VISIBLE);
                }else {
                    ToastUtils.showLongToast(VideoManagerActivity.this,"选择所有文件");
                }
                break;
        }
    }
}
