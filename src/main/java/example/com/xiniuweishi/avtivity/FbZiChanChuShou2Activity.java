/*
 * Collects the descriptive step of an asset-sale listing: description text, contact fields,
 * visibility and share settings, photos, authorization-letter images, one short video and up to
 * eight file attachments. Each picked or captured file is uploaded straight away to the attachment
 * endpoint, tagged with the "projectId" intent extra, and the server's id and preview path are
 * kept in per-kind lists so later deletions can name the attachment. The mutable fields checkType
 * and strPicOrWts are read when an upload reply arrives, and they decide which URL was used and
 * which list and grid the reply lands in. Submission combines this screen's fields with values
 * held in static AppConfig fields and posts them as JSON. On status "200" those statics are
 * cleared and the screen finishes with result 115 and the new id.
 */
package example.com.xiniuweishi.avtivity;

import android.Manifest;
import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.content.pm.PackageManager;
import android.graphics.Color;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.os.Environment;
import android.os.Handler;
import android.os.Message;
import android.provider.MediaStore;
import android.provider.Settings;
import android.text.Editable;
import android.text.TextWatcher;
import android.view.Gravity;
import android.view.View;
import android.widget.CompoundButton;
import android.widget.EditText;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.Switch;
import android.widget.TextView;

import androidx.core.app.ActivityCompat;
import androidx.core.content.ContextCompat;
import androidx.fragment.app.FragmentActivity;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;
import androidx.recyclerview.widget.StaggeredGridLayoutManager;

import com.bumptech.glide.Glide;
import com.google.gson.Gson;
import com.hyphenate.easeui.model.EaseCompat;
import com.hyphenate.util.PathUtil;
import com.hys.utils.AppUtils;
import com.okhttplib.HttpInfo;
import com.okhttplib.OkHttpUtil;
import com.okhttplib.callback.ProgressCallback;
import com.zyyoona7.popup.EasyPopup;

import example.com.xiniuweishi.R;
import example.com.xiniuweishi.adapter.FuJianListItemAdapter;
import example.com.xiniuweishi.adapter.PostArticleImgAdapter;
import example.com.xiniuweishi.app.AppConfig;
import example.com.xiniuweishi.bean.LebalBean;
import example.com.xiniuweishi.bean.UpLoadFileBean;
import example.com.xiniuweishi.listener.OnRecyclerItemClickListener;
import example.com.xiniuweishi.util.DialogUtils;
import example.com.xiniuweishi.util.FileUtils;
import example.com.xiniuweishi.util.Glide4Engine;
import example.com.xiniuweishi.util.LogUtils;
import example.com.xiniuweishi.util.PhotoBitmapUtils;
import example.com.xiniuweishi.util.ToastUtils;
import example.com.xiniuweishi.util.Util;
import example.com.xiniuweishi.util.UtilsStyle;

import java.io.File;
import java.io.IOException;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import me.bzcoder.mediapicker.SmartMediaPicker;
import me.bzcoder.mediapicker.config.MediaPickerEnum;
import me.nereo.multi_image_selector.MultiImageSelector;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * 资产出售发布--资产描述信息
 */

public class FbZiChanChuShou2Activity extends FragmentActivity {

    private FrameLayout framBack;
    private EditText edtReMark;

    /**
     * Photo grid backed by dragImages. The adapter is replaced on every refresh in MyHandler, so
     * this reference always points at the adapter currently attached to the grid.
     */
    private RecyclerView recyPicture;
    private PostArticleImgAdapter imgAdapter;
    private ArrayList<String> dragImages = new ArrayList();

    private RecyclerView recyWts;
    private PostArticleImgAdapter imgAdapter2;
    /**
     * Display list for the authorization-letter grid. It follows the same layout rule as
     * dragImages: preview URLs first, then the add-slot entry while the cap IMAGE_SIZE2 is not
     * reached.
     */
    private ArrayList<String> dragImages2 = new ArrayList();

    /**
     * One popup serves the photo, letter and video pickers. initUploadPop switches which of its
     * four rows are visible and rebinds their click handlers before every use.
     */
    private EasyPopup myUploadPop;
    private EasyPopup quanXianInfoPop;
    /**
     * Read by upLoadFiles when a reply arrives. "checkVideo" routes the reply to the video
     * preview, and any other value routes it to one of the image grids.
     */
    private String checkType = "";//checkPicture checkPictureWts checkVideo
    /**
     * "one" selects the photo grid and its lists, "two" selects the letter grid. It is set when a
     * grid entry is tapped and stays set until the other grid is tapped.
     */
    private String strPicOrWts = "";// one,two
    /**
     * Upload caps for the two grids. MyHandler also compares them with 6 to choose the adapter's
     * mode string.
     */
    private int IMAGE_SIZE = 6, IMAGE_SIZE2 = 6;

    private Switch aSwitch;
    private LinearLayout layWhoLook;
    private TextView txtWhoInfo;

    private EditText edtName,edtWeChat,edtPhone,edtEmail;

    private ImageView imgVideoPlay,imgAddFuJian;
    private FrameLayout framDelateVd;

    private ImageView imgVideo;
    private ImageView imgChoiceXieYi;
    private TextView txtXieYi,txtTiJiao;
    private FrameLayout framTiJiao;
    /**
     * Passed to the photo grid adapter as "Full" or "Not_Full". afterDelateData sets it from the
     * number of uploaded photos compared with IMAGE_SIZE.
     */
    String upLoadState = "";
    /**
     * Same full/not-full flag for the letter grid, compared against IMAGE_SIZE2.
     */
    String upLoadState2 = "";

    /**
     * Returned to after the all-files-access settings screen opened from the attachment button.
     * onActivityResult re-checks access and then opens the file picker.
     */
    protected static final int REQUEST_CODE = 4;
    /**
     * Result of the generic file picker. Its Uri is passed on to upLoadFileFuJian.
     */
    protected static final int REQUEST_CODE_SELECT_FILE = 5;
    private int PICK_PHOTO = 1002;
    private int TAKE_CAMERA = 1004;
    private int PICK_VIDEO = 1006;
    private int TAKE_VIDEO = 1008;
    /**
     * onActivityResult reads SmartMediaPicker results only under this request code.
     */
    private int OTHER_TAKE_VIDEO = 101;
    /**
     * Returned to after the all-files-access settings screen opened from the "local video" row. A
     * grant then opens the video picker under PICK_VIDEO.
     */
    private int FILE_REQUEST_CODE = 102;
    /**
     * Preferences file from which every request reads the "token" header. A missing token is sent
     * as an empty string.
     */
    private SharedPreferences share;
    /**
     * Capture targets. Each is assigned just before its camera intent starts and is checked for
     * existence when the result comes back, so the result handlers depend on the same instance
     * still holding them.
     */
    private File cameraFile,cameraFile2;
    /**
     * Holds the uploaded video bean. The delete button reads index 0, and a successful delete
     * clears the list.
     */
    private List<UpLoadFileBean> newVideoPathLists = new ArrayList<>();//上传的短视频
    /**
     * Server beans for uploaded photos, in the same order as the first entries of dragImages. That
     * is why a grid click position can index this list directly.
     */
    private List<UpLoadFileBean> newFilePathLists = new ArrayList<>();//上传的图片
    /**
     * Server beans for uploaded letters, aligned with dragImages2 in the same way.
     */
    private List<UpLoadFileBean> newFilePathLists2 = new ArrayList<>();//上传的委托书
    private RecyclerView recy_fuJianList;
    private FuJianListItemAdapter fuJianAdapter;
    /**
     * Attachment rows shown in recy_fuJianList. addFuJianData limits the list to eight entries.
     */
    List<LebalBean> lists = new ArrayList<>();
    int count = 0;

    /**
     * Toggled by the agreement checkbox. Submission is refused while it is false.
     */
    private boolean isAgreeXieYi = false;

    /**
     * Created while the activity is being constructed, so it is bound to that thread's looper.
     * afterDelateData posts to it, and the grid adapters are then rebuilt in handleMessage.
     */
    private MyHandler myHandler = new MyHandler();

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // The layout must be set before initView, because every view lookup there needs it.
        setContentView(R.layout.activity_fb_zi_chan_chu_shou2);

        initView();

        UtilsStyle.statusBarLightMode(this,R.color.btn_bg_nor);
        UtilsStyle.makeStatusBarTransparent(this);
    }

    /**
     * Looks up the views, attaches their listeners, seeds both image grids with the add slot and
     * builds the two popups. It ends by resetting the share and visibility statics and pre-filling
     * phone and email from the intent. The popups are assigned near the end, but they are only
     * used from click handlers that run after this method returns.
     */
    public void initView(){

        share = getSharedPreferences("zcCookie", Context.MODE_PRIVATE);

        framBack = (FrameLayout)findViewById(R.id.fram_zccs2_back);
        framBack.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                FbZiChanChuShou2Activity.this.finish();
            }
        });

        edtReMark = (EditText)findViewById(R.id.edt_zczr_beizhu);
        layWhoLook = (LinearLayout)findViewById(R.id.lay_fbzccs_look);
        txtWhoInfo = (TextView)findViewById(R.id.txt_fbzccs_look);
        layWhoLook.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent intent = new Intent(FbZiChanChuShou2Activity.this,WhoCanLookActivity.class);
                intent.putExtra("flag","fb_zccs");
                // Request code 310 is handled in onActivityResult only when the result code is
                // 201.
                startActivityForResult(intent,310);
            }
        });
        aSwitch = (Switch) findViewById(R.id.switch_fbzccs_allow);

        aSwitch.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
                // Checked maps to "0" and unchecked to "1" in AppConfig.ZCCS_SHARE_FLAG. That
                // value is sent as "shareFlag". The listener fires only on a change, so the
                // default comes from the reset at the end of initView.
                if(isChecked){
                    AppConfig.ZCCS_SHARE_FLAG = "0";
                }else{
                    AppConfig.ZCCS_SHARE_FLAG = "1";
                }
            }
        });
        edtReMark.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {

            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {

            }

            @Override
            public void afterTextChanged(Editable s) {
                // This only restyles the submit button. The submit handler still checks the
                // description itself, so an empty field is caught even though the button stays
                // clickable.
                if (s.length() > 0) {
                    framTiJiao.setBackgroundResource(R.drawable.bg_2ce8e6_btn);
                    txtTiJiao.setTextColor(Color.parseColor("#1F222B"));
                }else{
                    framTiJiao.setBackgroundResource(R.drawable.bg_464954_btn);
                    txtTiJiao.setTextColor(Color.parseColor("#FFFFFF"));
                }
            }
        });

        edtName = (EditText)findViewById(R.id.edt_fbzccs_name);
        edtWeChat = (EditText)findViewById(R.id.edt_fbzccs_wechat);
        edtPhone = (EditText)findViewById(R.id.edt_fbzccs_phone);
        edtEmail = (EditText)findViewById(R.id.edt_fbzccs_email);
        imgChoiceXieYi = (ImageView)findViewById(R.id.img_fbzccs_xieyi);
        txtXieYi = (TextView)findViewById(R.id.txt_fbzccs_xieyi);
        imgChoiceXieYi.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Each tap flips the flag and swaps the icon, so the icon always matches
                // isAgreeXieYi.
                if(!isAgreeXieYi){
                    isAgreeXieYi = true;
                    imgChoiceXieYi.setImageResource(R.mipmap.green_group);
                }else{
                    isAgreeXieYi = false;
                    imgChoiceXieYi.setImageResource(R.mipmap.gray_group);
                }
            }
        });
        txtXieYi.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent intent = new Intent(FbZiChanChuShou2Activity.this,SyMenuActivity.class);
                intent.putExtra("url", AppConfig.IP4+"protocol/pubAttentionProtocol");
                startActivity(intent);
            }
        });
        framTiJiao = (FrameLayout)findViewById(R.id.fram_zccs_tijiao);
        txtTiJiao = (TextView)findViewById(R.id.txt_zccs_tijiao);
        framTiJiao.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Checks run in order: description, phone, agreement, and the first failure shows
                // a toast and stops. The phone only has to be empty or exactly 11 characters;
                // "1381234" (7 characters) is rejected, while an empty phone passes.
                if ("".equals(edtReMark.getText().toString())) {
                    ToastUtils.showLongToast(FbZiChanChuShou2Activity.this,"请添加资产介绍信息!");
                    return;
                }
                if (!"".equals(edtPhone.getText().toString()) && edtPhone.getText().toString().length() != 11) {
                    ToastUtils.showLongToast(FbZiChanChuShou2Activity.this,"请检查输入的手机号码是否正确!");
                    return;
                }
                if (!isAgreeXieYi) {
                    ToastUtils.showLongToast(FbZiChanChuShou2Activity.this,"请阅读并同意《发布须知》!");
                    return;
                }
                submitData();
            }
        });

        imgVideo = (ImageView)findViewById(R.id.img_zczr_video);
        imgVideo.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The mode is set before the popup is built so initUploadPop shows only the video
                // rows. strPicOrWts is left unchanged.
                checkType = "checkVideo";
                myUploadPop.showAtLocation(findViewById(R.id.lay_zccs2_main),
                        Gravity.BOTTOM, 0, 0);
                initUploadPop(myUploadPop,checkType);
            }
        });
        imgVideoPlay = (ImageView)findViewById(R.id.img_zczr_video_play);
        framDelateVd = (FrameLayout)findViewById(R.id.fram_zczr_video_delate);
        framDelateVd.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // upLoadFiles makes this button visible right after adding the uploaded video to
                // the list, and a successful delete hides it again when the list is cleared.
                String id = newVideoPathLists.get(0).getId();
                delateVideoData(id);
            }
        });

        //照片
        recyPicture= (RecyclerView) findViewById(R.id.recy_fbzccs_pic);
        //一个参数表示GridView的列数，第二个参数表示GridView的方向，自行设置参数可以得到不同的效果
        recyPicture.setLayoutManager(new StaggeredGridLayoutManager(4,StaggeredGridLayoutManager.VERTICAL));
        String uri = "android.resource://" + AppUtils.getPackageInfo(getApplicationContext()).packageName+ "/mipmap/2131624451";
        dragImages.add(uri);

        // Initial adapter built with an empty upload state. MyHandler replaces it after the first
        // upload or deletion.
        imgAdapter = new PostArticleImgAdapter(this,dragImages,IMAGE_SIZE,"picture","");
        recyPicture.setAdapter(imgAdapter);
        // 添加item点击事件
        recyPicture.addOnItemTouchListener(new OnRecyclerItemClickListener(recyPicture) {
            @Override
            public void onItemClick(RecyclerView.ViewHolder vh) {
                // Both mode fields are set on every tap, even on an uploaded image. Only a tap on
                // the add slot opens the picker popup.
                strPicOrWts = "one";
                checkType = "checkPicture";

                String path = dragImages.get(vh.getAdapterPosition());
                if(path.contains("android.resource://")){

                    //弹出选择相册或相机框
                    myUploadPop.showAtLocation(findViewById(R.id.lay_zccs2_main),
                            Gravity.BOTTOM, 0, 0);

                    initUploadPop(myUploadPop,checkType);
                }
            }
            @Override
            public void onItemLongClick(RecyclerView.ViewHolder vh) {
                // Long press on any entry except the last is passed to the adapter. When the grid
                // is full the last entry is a real photo, so that photo is excluded as well.
                int position= vh.getLayoutPosition();
                if (position != dragImages.size() - 1) {
                    imgAdapter.choicePosition(position);
                }
            }
        });

        //委托书
        recyWts = (RecyclerView) findViewById(R.id.recy_fbzccs_wts);
        //一个参数表示GridView的列数，第二个参数表示GridView的方向，自行设置参数可以得到不同的效果
        recyWts.setLayoutManager(new StaggeredGridLayoutManager(4,StaggeredGridLayoutManager.VERTICAL));
        // The letter grid starts with the same single add-slot entry as the photo grid.
        dragImages2.add(uri);
        imgAdapter2 = new PostArticleImgAdapter(this,dragImages2,IMAGE_SIZE2,"picture","");
        recyWts.setAdapter(imgAdapter2);
        // 添加item点击事件
        recyWts.addOnItemTouchListener(new OnRecyclerItemClickListener(recyWts) {
            @Override
            public void onItemClick(RecyclerView.ViewHolder vh) {
                // Same handling as the photo grid, but selecting the letter lists and the
                // "checkPictureWts" popup mode.
                strPicOrWts = "two";
                checkType = "checkPictureWts";

                String path = dragImages2.get(vh.getAdapterPosition());
                if(path.contains("android.resource://")){

                    //弹出选择相册或相机框
                    myUploadPop.showAtLocation(findViewById(R.id.lay_zccs2_main),
                            Gravity.BOTTOM, 0, 0);

                    initUploadPop(myUploadPop,checkType);
                }

            }
            @Override
            public void onItemLongClick(RecyclerView.ViewHolder vh) {
                int position= vh.getLayoutPosition();
                if (position != dragImages2.size() - 1) {
                    imgAdapter2.choicePosition(position);
                }
            }
        });

        //附件列表
        recy_fuJianList = findViewById(R.id.recy_fbzccs_fujian_list);
        // No adapter is set here. addFuJianData attaches one when the first attachment is added.
        LinearLayoutManager linearLayoutManager = new LinearLayoutManager(this,LinearLayoutManager.VERTICAL, false);
        recy_fuJianList.setLayoutManager(linearLayoutManager);

        imgAddFuJian = (ImageView)findViewById(R.id.img_fbzccs_add_fujian);
        imgAddFuJian.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                //文件选择
                if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.R) {
                    // 先判断有没有权限
                    if (Environment.isExternalStorageManager()) {
                        //选择文件
                        Intent intent  = new Intent(Intent.ACTION_GET_CONTENT);
                        intent.setType("*/*");//设置类型
                        intent.addCategory(Intent.CATEGORY_OPENABLE);

                        startActivityForResult(intent, REQUEST_CODE_SELECT_FILE);
                    } else {
                        Intent intent = new Intent(Settings.ACTION_MANAGE_APP_ALL_FILES_ACCESS_PERMISSION);
                        intent.setData(Uri.parse("package:" + getPackageName()));
                        startActivityForResult(intent, REQUEST_CODE);
                    }
                }else{
                    //选择文件
                    Intent intent  = new Intent(Intent.ACTION_GET_CONTENT);
                    intent.setType("*/*");//设置类型
                    intent.addCategory(Intent.CATEGORY_OPENABLE);

                    startActivityForResult(intent, REQUEST_CODE_SELECT_FILE);
                }
            }
        });

        //选取图片类型弹出框
        myUploadPop = EasyPopup.create()
                .setContentView(this, R.layout.pop_picorvideo)
                .setWidth(Util.getWidth(this))
                .setFocusAndOutsideEnable(true)
                .setBackgroundDimEnable(true)
                .setDimValue(0.5f)
                .setDimColor(Color.parseColor("#000000"))
                .apply();

        //获取权限弹出框
        quanXianInfoPop = EasyPopup.create()
                .setContentView(this, R.layout.quanxian_info_pop_layout)
                .setWidth(Util.getWidth(this))
                .setFocusAndOutsideEnable(true)
                .setBackgroundDimEnable(true)
                .setDimValue(0.5f)
                .setDimColor(Color.parseColor("#000000"))
                .apply();

        // Resets the share flag, view flag and role id each time the screen opens. If the user
        // never touches the switch or the visibility screen, these are the values submitted.
        AppConfig.ZCCS_SHARE_FLAG = "0";
        AppConfig.ZCCS_VIEW_FLAG = "0";
        AppConfig.ZCCS_VIEW_ROLEID = "";

        // Pre-fills contact fields from the launching intent's "phone" and "email" extras.
        edtPhone.setText(getIntent().getStringExtra("phone"));
        edtEmail.setText(getIntent().getStringExtra("email"));
    }

    /*
       初始化选取图片或视频的popview
     */
    private void initUploadPop(EasyPopup popview,String checkType){

        FrameLayout framPicCamera = (FrameLayout)popview.findViewById(R.id.fram_fbsj_pszp);//拍摄照片
        FrameLayout framPicSelect = (FrameLayout)popview.findViewById(R.id.fram_fbsj_bdxc);//本地相册
        FrameLayout framVdCamera = (FrameLayout)popview.findViewById(R.id.fram_fbsj_pssp);//拍摄视频
        FrameLayout framVdSelect = (FrameLayout)popview.findViewById(R.id.fram_fbsj_bdsp);//本地视频

        if ("checkPicture".equals(checkType) || "checkPictureWts".equals(checkType)) {
            framPicCamera.setVisibility(View.VISIBLE);
            framPicSelect.setVisibility(View.VISIBLE);
            framVdCamera.setVisibility(View.GONE);
            framVdSelect.setVisibility(View.GONE);
        } else {
            if ("checkVideo".equals(checkType)) {
                framPicCamera.setVisibility(View.GONE);
                framPicSelect.setVisibility(View.GONE);
                framVdCamera.setVisibility(View.VISIBLE);
                framVdSelect.setVisibility(View.VISIBLE);
            } else {
                framPicCamera.setVisibility(View.VISIBLE);
                framPicSelect.setVisibility(View.VISIBLE);
                framVdCamera.setVisibility(View.VISIBLE);
                framVdSelect.setVisibility(View.VISIBLE);
            }
        }

        framPicCamera.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {

                // Without camera permission, the explanation popup is shown at the top and the
                // permission is requested with code 102. The 102 branch of
                // onRequestPermissionsResult then starts the capture.
                if(ContextCompat.checkSelfPermission(FbZiChanChuShou2Activity.this, Manifest.permission.CAMERA) != PackageManager.PERMISSION_GRANTED){

                    //获取权限提示界面显示
                    quanXianInfoPop.showAtLocation(findViewById(R.id.lay_zccs2_main),
                            Gravity.TOP, 0, 0);

                    initQuanXianPop(quanXianInfoPop,"1");

                    ActivityCompat.requestPermissions(FbZiChanChuShou2Activity.this, new String[]{Manifest.permission.CAMERA}, 102);

                }else{
                    // The capture file is a child of PathUtil's image directory, named from the
                    // app's external pictures path, the current millis and ".jpg". Its parent
                    // directories are created before EaseCompat turns the file into a URI for the
                    // camera app.
                    String cachePath = getExternalFilesDir(Environment.DIRECTORY_PICTURES).getAbsolutePath();
                    cameraFile = new File(PathUtil.getInstance().getImagePath(),cachePath+System.currentTimeMillis() + ".jpg");
                    if (!cameraFile.getParentFile().exists()) {
                        cameraFile.getParentFile().mkdirs();
                    }

                    startActivityForResult(new Intent(MediaStore.ACTION_IMAGE_CAPTURE).putExtra(MediaStore.EXTRA_OUTPUT,

                            EaseCompat.getUriForFile(FbZiChanChuShou2Activity.this, cameraFile)), TAKE_CAMERA);
                }
                popview.dismiss();
            }
        });

        framPicSelect.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Without storage permission the request uses code 101. Once it is granted, the
                // matching branch opens the same multi-select picker.
                if(ContextCompat.checkSelfPermission(FbZiChanChuShou2Activity.this, Manifest.permission.WRITE_EXTERNAL_STORAGE) != PackageManager.PERMISSION_GRANTED){
                    //申请存储权限
                    //获取权限提示界面显示
                    quanXianInfoPop.showAtLocation(findViewById(R.id.lay_zccs2_main),
                            Gravity.TOP, 0, 0);

                    initQuanXianPop(quanXianInfoPop, "2");

                    ActivityCompat.requestPermissions(FbZiChanChuShou2Activity.this, new String[]{Manifest.permission.WRITE_EXTERNAL_STORAGE}, 101);

                }else{

                    // Picks the cap and current entry count of whichever grid was tapped last. Any
                    // value other than "one" falls through to the letter grid.
                    int imageSize = 0;
                    int getIimageSize = 0;

                    if ("one".equals(strPicOrWts)) {
                        imageSize = IMAGE_SIZE;
                        getIimageSize = dragImages.size();
                    } else {
                        imageSize = IMAGE_SIZE2;
                        getIimageSize = dragImages2.size();
                    }

                    // The +1 accounts for the add-slot entry counted in the list size. With a cap
                    // of 6 and 2 photos uploaded, the list size is 3, so 6 - 3 + 1 = 4 more can be
                    // chosen.
                    int can_choice_counts = imageSize - getIimageSize + 1;

                    MultiImageSelector.create()
                            .showCamera(false)
                            .count(can_choice_counts)
                            .multi()
                            .start(FbZiChanChuShou2Activity.this, PICK_PHOTO);

                }
                popview.dismiss();
            }
        });


        framVdCamera.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                //video permissions
                int checkCameraPermission = ActivityCompat.checkSelfPermission(FbZiChanChuShou2Activity.this, Manifest.permission.CAMERA);
                int checkRordPermission = ActivityCompat.checkSelfPermission(FbZiChanChuShou2Activity.this, Manifest.permission.RECORD_AUDIO);
                // Video capture needs both camera and audio. If either is missing, both are
                // requested together with code 103, and that branch then calls picVideoSelect.
                if (checkCameraPermission != PackageManager.PERMISSION_GRANTED || checkRordPermission != PackageManager.PERMISSION_GRANTED) {

                    //获取权限提示界面显示
                    quanXianInfoPop.showAtLocation(findViewById(R.id.lay_zccs2_main),
                            Gravity.TOP, 0, 0);

                    initQuanXianPop(quanXianInfoPop,"3");

                    ActivityCompat.requestPermissions(FbZiChanChuShou2Activity.this, new String[]{
                            Manifest.permission.CAMERA,
                            Manifest.permission.RECORD_AUDIO
                    }, 103);

                } else {
                    picVideoSelect();
                }

                popview.dismiss();
            }
        });

        framVdSelect.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {

                // Same all-files-access gate as the attachment button, but a missing grant returns
                // under FILE_REQUEST_CODE. Below Android 11 the video picker opens with no
                // permission check here.
                if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.R) {
                    // 先判断有没有权限
                    if (Environment.isExternalStorageManager()) {
                        Intent picIntent = new Intent(Intent.ACTION_GET_CONTENT);
                        picIntent.setDataAndType(MediaStore.Video.Media.EXTERNAL_CONTENT_URI, "video/*");
                        picIntent.addCategory(Intent.CATEGORY_OPENABLE);

                        startActivityForResult(picIntent, PICK_VIDEO);

                    } else {
                        Intent intent = new Intent(Settings.ACTION_MANAGE_APP_ALL_FILES_ACCESS_PERMISSION);
                        intent.setData(Uri.parse("package:" + getPackageName()));
                        startActivityForResult(intent, FILE_REQUEST_CODE);
                    }
                } else {

                    Intent picIntent = new Intent(Intent.ACTION_PICK, MediaStore.Video.Media.EXTERNAL_CONTENT_URI);
                    picIntent.setDataAndType(MediaStore.Video.Media.EXTERNAL_CONTENT_URI, "video/*");
                    startActivityForResult(picIntent, PICK_VIDEO);

                }
                popview.dismiss();
            }
        });
    }

    /**
     * On Android 11 and later this starts the system video capture intent, writing to cameraFile2;
     * its result returns under TAKE_VIDEO. Older versions use SmartMediaPicker in camera mode,
     * limited to one video. Callers check camera and audio permission first.
     */
    private void picVideoSelect() {
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.R) {
            try {
                Intent intent = new Intent(MediaStore.ACTION_VIDEO_CAPTURE);
                intent.setAction(MediaStore.ACTION_VIDEO_CAPTURE);
                intent.addCategory(Intent.CATEGORY_DEFAULT);
                String cachePath = getExternalFilesDir(Environment.DIRECTORY_PICTURES).getAbsolutePath();
                // The capture file is named like the photo file, but under PathUtil's video
                // directory with an ".mp4" suffix.
                cameraFile2 = new File(PathUtil.getInstance().getVideoPath(), cachePath + System.currentTimeMillis() + ".mp4");
                if (!cameraFile2.getParentFile().exists()) {
                    cameraFile2.getParentFile().mkdirs();
                }
                intent.putExtra(MediaStore.EXTRA_OUTPUT,
                        EaseCompat.getUriForFile(this, cameraFile2));
                // Quality 1 requests the high-quality setting. The size limit is 100 * 1024 * 1024
                // = 104857600 bytes.
                intent.putExtra(MediaStore.EXTRA_VIDEO_QUALITY, 1);
                //限制视频大小100M
                intent.putExtra(MediaStore.EXTRA_SIZE_LIMIT, 100 * 1024 * 1024L);
                // Lets the capture app write to the content URI built for cameraFile2.
                intent.addFlags(Intent.FLAG_GRANT_WRITE_URI_PERMISSION);
                startActivityForResult(intent, TAKE_VIDEO);
            } catch (Exception e) {
                // A failure to start capture is only printed. The user sees no message, and
                // cameraFile2 may already hold the new path.
                e.printStackTrace();
            }
        } else {
            // The length limit is 35 * 1000 ms, which is 35 seconds. Because only one video can be
            // selected, the OTHER_TAKE_VIDEO branch can strip the brackets from a one-element
            // list.
            SmartMediaPicker.builder(FbZiChanChuShou2Activity.this)
                    .withMaxImageSelectable(0) //图片最大选择数
                    .withMaxVideoSelectable(1) //视频最大选择数
                    .withCountable(false)     //是否显示数字
                    .withMaxVideoLength(35 * 1000)//视频最大长度
                    .withMaxVideoSize(100)          //视频大小
                    .withMaxHeight(1920)           //最大高
                    .withMaxWidth(1080)           //最大宽
                    .withMaxImageSize(2)           //图片大小
                    .withIsMirror(true)            //前置摄像头镜像画面
                    .withImageEngine(new Glide4Engine())  //加载引擎
                    .withMediaPickerType(MediaPickerEnum.CAMERA)      //拍摄
                    .build().show();
        }
    }

    /*
          初始化获取权限弹出框
    */
    private void initQuanXianPop(EasyPopup popup,String type){
        // Type "1" shows the camera text, "2" and "4" the storage text, and "3" the video text.
        // Any other value leaves whatever text the popup showed last.
        TextView txtQuanXianTitle = (TextView) popup.findViewById(R.id.txt_qx_title_pop);
        TextView txtQuanXianInfo = (TextView) popup.findViewById(R.id.txt_qx_info_pop);
        if("1".equals(type)){
            txtQuanXianTitle.setText(R.string.tv_quanxian_camara);
            txtQuanXianInfo.setText(R.string.tv_quanxian_camara_info);
        }else if("2".equals(type)){
            txtQuanXianTitle.setText(R.string.tv_quanxian_camara_cunchu);
            txtQuanXianInfo.setText(R.string.tv_quanxian_camara_cunchu_info);
        }else if("3".equals(type)){
            txtQuanXianTitle.setText(R.string.tv_quanxian_video);
            txtQuanXianInfo.setText(R.string.tv_quanxian_video_info);
        }else if("4".equals(type)){
            txtQuanXianTitle.setText(R.string.tv_quanxian_camara_cunchu);
            txtQuanXianInfo.setText(R.string.tv_quanxian_camara_cunchu_info);
        }
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        // The request codes handled below are all different, so at most one branch runs for a
        // given result.
        super.onActivityResult(requestCode, resultCode, data);
        // Entered on return from the all-files settings screen whatever resultCode is, so
        // all-files access is checked again here.
        if (requestCode == REQUEST_CODE) {
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.R && Environment.isExternalStorageManager()) {
                Intent intent  = new Intent(Intent.ACTION_GET_CONTENT);
                intent.setType("*/*");//设置类型
                intent.addCategory(Intent.CATEGORY_OPENABLE);

                startActivityForResult(intent, REQUEST_CODE_SELECT_FILE);
            } else {
                ToastUtils.showLongToast(this,"存储权限获取失败");
            }
        }

        // data is null when the picker is cancelled. resultCode is not checked, so any returned
        // Uri is uploaded.
        if (requestCode == REQUEST_CODE_SELECT_FILE) {
            if (data != null) {
                Uri uri = data.getData();
                if (uri != null) {
                    upLoadFileFuJian(uri);
                }
            }
        }

        if(requestCode == 310){
            // "viewFlag" "0", "1" and "2" map to the public, private and partly-visible labels,
            // and other values leave the label unchanged. The flag and "viewRoleId" are stored in
            // AppConfig for submitData.
            if (resultCode == 201) {
                String viewFlag = data.getStringExtra("viewFlag");//0公开  1私密  2部分可见
                AppConfig.ZCCS_VIEW_FLAG = data.getStringExtra("viewFlag");
                if("0".equals(viewFlag)){
                    txtWhoInfo.setText("公开");
                }else if("1".equals(viewFlag)){
                    txtWhoInfo.setText("私密");
                }else if("2".equals(viewFlag)){
                    txtWhoInfo.setText("部分可见");
                }
                AppConfig.ZCCS_VIEW_ROLEID = data.getStringExtra("viewRoleId");
            }
        }

        // Success is judged by the capture file existing, not by resultCode. Only checkType is
        // reset here, so the photo goes to whichever grid strPicOrWts last named. The path
        // returned by amendRotatePhoto is what gets uploaded.
        if (requestCode == TAKE_CAMERA) {//拍摄照片
            if (cameraFile != null && cameraFile.exists()) {

                checkType = "checkPicture";

                String compressPath = PhotoBitmapUtils.amendRotatePhoto(cameraFile.getAbsolutePath(), getApplicationContext());
                upLoadFiles(compressPath);
            }
        }

        if (requestCode == PICK_PHOTO) {//添加照片
            if (data != null) {
                // Each selected path is uploaded as its own request with its own loading dialog.
                // Replies are handled one at a time as they arrive, and each one rebuilds the
                // grid.
                ArrayList<String> imgList = data.getStringArrayListExtra("select_result");
                if (imgList.size() > 0) {

                    checkType = "checkPicture";

                    for (int j = 0; j < imgList.size(); j++) {
                        upLoadFiles(imgList.get(j));
                    }
                }
            }
        }

        if (requestCode == PICK_VIDEO) {//添加视频
            if (data != null) {
                Uri uri = data.getData();
                if (uri != null) {

                    checkType = "checkVideo";

                    // FileUtils.getFilePath is tried first, and EaseCompat.getPath is used only
                    // when the first returns an empty string.
                    String str = "";
                    if (!"".equals(FileUtils.getFilePath(this, uri))) {
                        str = FileUtils.getFilePath(this, uri);
                    } else {
                        str = EaseCompat.getPath(this, uri);
                    }
                    // A size from getFileOrFilesSize(str, 3) above 100 is refused, with a toast
                    // describing the limit as 100M. checkType is cleared so a stale video mode
                    // does not carry over.
                    if (FileUtils.getFileOrFilesSize(str, 3) > 100) {
                        ToastUtils.showLongToast(this,"视频文件超过100M,请重新选择!");
                        checkType = "";
                    } else {
                        upLoadFiles(str);
                    }
                }
            }
        }

        if (requestCode == TAKE_VIDEO) {//拍摄视频
            // This path needs RESULT_OK as well as an existing capture file.
            if(resultCode == RESULT_OK){
                if (cameraFile2 != null && cameraFile2.exists()) {

                    // The capture path is uploaded as a video even if the user last tapped an
                    // image grid, because checkType is overwritten here.
                    checkType = "checkVideo";

                    upLoadFiles(cameraFile2.getAbsolutePath());
                }
            }
        }

        if (requestCode == OTHER_TAKE_VIDEO) {//拍摄视频--其他
            List<String> resultData = SmartMediaPicker.getResultData(this, requestCode, resultCode, data);
            if (resultData != null) {
                if (resultData.size() > 0) {
                    checkType = "checkVideo";

                    // Arrays.toString wraps the list in brackets, and substring strips them. For
                    // example "[/a/v.mp4]" becomes "/a/v.mp4", which is correct when exactly one
                    // path was returned.
                    String vdPath = Arrays.toString(resultData.toArray());
                    String rultPath = vdPath.substring(1, vdPath.length() - 1);
                    String mimeType = SmartMediaPicker.getFileType(resultData.get(0));
                    if (mimeType.contains("video")) {
                        SmartMediaPicker.getVideoDuration(resultData.get(0));
                    }
                    LogUtils.d("File", "vdPath==" + rultPath);

                    upLoadFiles(rultPath);
                }
            }
        }

        if (requestCode == FILE_REQUEST_CODE) {
            // Reached when returning from the settings screen opened by the "local video" row. A
            // grant opens the video picker, and a refusal shows a toast.
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.R && Environment.isExternalStorageManager()) {
                Intent picIntent = new Intent(Intent.ACTION_GET_CONTENT);
                picIntent.setDataAndType(MediaStore.Video.Media.EXTERNAL_CONTENT_URI, "video/*");
                picIntent.addCategory(Intent.CATEGORY_OPENABLE);

                startActivityForResult(picIntent, PICK_VIDEO);
            } else {
                ToastUtils.showLongToast(this,"存储权限获取失败!");
            }
        }
    }

    @Override
    public void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults) {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults);

        // Any grant result other than PERMISSION_GRANTED fails the whole request.
        if (requestCode == 101) {//读写SD卡核对
            // An empty grantResults array leaves the flag true, so the picker still opens. After
            // every outcome the explanation popup is dismissed.
            boolean result = true;
            for (int grantResult : grantResults) {
                if (grantResult != PackageManager.PERMISSION_GRANTED) {
                    result = false;
                    break;
                }
            }
            if (result) {

                int imageSize = 0;
                int getIimageSize = 0;

                if ("one".equals(strPicOrWts)) {
                    imageSize = IMAGE_SIZE;
                    getIimageSize = dragImages.size();
                } else {
                    imageSize = IMAGE_SIZE2;
                    getIimageSize = dragImages2.size();
                }

                // Same remaining-slot formula as in the picker popup. It uses the grid selected by
                // strPicOrWts at the time the permission reply arrives.
                int can_choice_counts = imageSize - getIimageSize + 1;

                MultiImageSelector.create()
                        .showCamera(false)
                        .count(can_choice_counts)
                        .multi()
                        .start(FbZiChanChuShou2Activity.this, PICK_PHOTO);
            } else {
                ToastUtils.showLongToast(this,"需要开启权限才能使用此功能!");
            }
            if (null != quanXianInfoPop) {
                quanXianInfoPop.dismiss();
            }
        } else if (requestCode == 102) {//拍摄照片获取权限核对
            boolean resultCamera = true;
            for (int grantResult : grantResults) {
                if (grantResult != PackageManager.PERMISSION_GRANTED) {
                    resultCamera = false;
                    break;
                }
            }
            if (resultCamera) {
                // Same capture-file and intent setup as in the popup's camera row, run once
                // permission 102 is granted.
                String cachePath = getExternalFilesDir(Environment.DIRECTORY_PICTURES).getAbsolutePath();
                cameraFile = new File(PathUtil.getInstance().getImagePath(), cachePath + System.currentTimeMillis() + ".jpg");
                if (!cameraFile.getParentFile().exists()) {
                    cameraFile.getParentFile().mkdirs();
                }
                startActivityForResult(new Intent(MediaStore.ACTION_IMAGE_CAPTURE).putExtra(MediaStore.EXTRA_OUTPUT,
                        EaseCompat.getUriForFile(this, cameraFile)), TAKE_CAMERA);
            } else {
                ToastUtils.showLongToast(this,"需要开启权限才能使用此功能!");
            }
            if (null != quanXianInfoPop) {
                quanXianInfoPop.dismiss();
            }
        } else if (requestCode == 103) {
            boolean resultCamera = true;
            for (int grantResult : grantResults) {
                if (grantResult != PackageManager.PERMISSION_GRANTED) {
                    resultCamera = false;
                    break;
                }
            }

            if (resultCamera) {

                // With both camera and audio granted, capture proceeds exactly as if permission
                // had already been present.
                picVideoSelect();

            } else {
                ToastUtils.showLongToast(this,"需要开启权限才能使用此功能!");
            }
            if (null != quanXianInfoPop) {
                quanXianInfoPop.dismiss();
            }
        } else if (requestCode == 104) {//选择视频获取权限核对
            boolean resultSpCamera = true;
            for (int grantResult : grantResults) {
                if (grantResult != PackageManager.PERMISSION_GRANTED) {
                    resultSpCamera = false;
                    break;
                }
            }
            if (resultSpCamera) {
                // A grant here opens the pre-Android-11 video picker, whose result returns under
                // PICK_VIDEO.
                Intent picIntent = new Intent(Intent.ACTION_PICK, MediaStore.Video.Media.EXTERNAL_CONTENT_URI);
                picIntent.setDataAndType(MediaStore.Video.Media.EXTERNAL_CONTENT_URI, "video/*");
                startActivityForResult(picIntent, PICK_VIDEO);
            } else {
                ToastUtils.showLongToast(this,"需要开启权限才能使用此功能!");
            }
            if (null != quanXianInfoPop) {
                quanXianInfoPop.dismiss();
            }
        }

    }

    /*
         图片或视频上传处理
    */
    private void upLoadFiles(String filePath){

        final Dialog dialog = DialogUtils.createLoadingDialog(this, "图片/视频上传中...");

        String token = share.getString("token","");

        // A missing "projectId" extra is concatenated as the text "null" in the query.
        String projectId = getIntent().getStringExtra("projectId");
        String Url = AppConfig.IP4 + "res/attachmentFileUpload";
        if("checkVideo".equals(checkType)){//视频
            Url = AppConfig.IP4 + "res/attachmentFileUpload?pcid="+projectId+"&bt=6&ft=2";
        }else{//图片
            if("one".equals(strPicOrWts)){
                Url = AppConfig.IP4 + "res/attachmentFileUpload?pcid="+projectId+"&bt=6&ft=3";
            }else if("two".equals(strPicOrWts)){
                Url = AppConfig.IP4 + "res/attachmentFileUpload?pcid="+projectId+"&bt=22&ft=3";
            }
        }

        OkHttpUtil.getDefault().doUploadFileAsync(HttpInfo.Builder()
                .addHead("token",token)
                .setUrl(Url)
                .addUploadFile("file", filePath,
                        new ProgressCallback() {
                            @Override
                            public void onProgressMain(int percent, long total, long sizeCurrent, boolean done) {
                                LogUtils.d("WU","上传进度："+percent);
                            }
                            @Override
                            public void onResponseMain(String filePath, HttpInfo info) {
                                super.onResponseMain(filePath, info);
                                LogUtils.d("上传返回:",info.getRetDetail());

                                // A reply body containing "请检查" is treated as a failed upload. The
                                // body is shown in the toast and JSON parsing is skipped.
                                if(info.getRetDetail().contains("请检查")){
                                    DialogUtils.closeDialog(dialog);
                                    ToastUtils.showLongToast(FbZiChanChuShou2Activity.this, "上传失败！"+ info.getRetDetail());
                                    return;
                                }

                                try {
                                    JSONObject mainObject = new JSONObject(info.getRetDetail());
                                    String status = mainObject.optString("status");
                                    // Only the first element of "data" is used. A "200" reply
                                    // whose "data" is missing or empty closes the dialog and
                                    // changes nothing.
                                    if("200".equals(status)){

                                        JSONArray mArray = mainObject.optJSONArray("data");
                                        if(mArray != null && mArray.length()>0){
                                            JSONObject fileObject = mArray.optJSONObject(0);
                                            if(fileObject != null){
                                                UpLoadFileBean fileBean = new UpLoadFileBean();
                                                fileBean.setId(fileObject.optString("id"));
                                                String accessPath =fileObject.optString("previewPath");
                                                // Relative preview paths get AppConfig.IP4
                                                // prepended, so "upload/a.jpg" becomes IP4 +
                                                // "upload/a.jpg". Paths starting with "http" and
                                                // empty paths are kept as they are.
                                                if(!"".equals(accessPath) && !accessPath.startsWith("http")){
                                                    accessPath = AppConfig.IP4+accessPath;
                                                }
                                                fileBean.setAccessPath(accessPath);

                                                if("checkVideo".equals(checkType)){//视频

                                                    // The video preview is shown and made unclickable,
                                                    // so no second video can be picked until the delete
                                                    // button clears this one.
                                                    newVideoPathLists.add(fileBean);

                                                    Glide.with(FbZiChanChuShou2Activity.this).load(accessPath).into(imgVideo);
                                                    imgVideoPlay.setVisibility(View.VISIBLE);
                                                    framDelateVd.setVisibility(View.VISIBLE);

                                                    imgVideo.setClickable(false);

                                                }else{

                                                    // The bean is appended to the list for the
                                                    // last-tapped grid, and afterDelateData rebuilds
                                                    // that grid. If strPicOrWts is neither value, the
                                                    // bean is dropped, but afterDelateData is still
                                                    // called with that value.
                                                    if ("one".equals(strPicOrWts)) {
                                                        newFilePathLists.add(fileBean);
                                                    } else if ("two".equals(strPicOrWts)) {
                                                        newFilePathLists2.add(fileBean);
                                                    }

                                                    afterDelateData(strPicOrWts);

                                                }

                                            }
                                        }

                                        DialogUtils.closeDialog(dialog);
                                    }else{
                                        ToastUtils.showLongToast(FbZiChanChuShou2Activity.this,mainObject.optString("message"));
                                        DialogUtils.closeDialog(dialog);
                                    }
                                } catch (Exception e) {
                                    // Parsing failures close the dialog and show a generic
                                    // upload-failed toast. Every path through this callback closes
                                    // the dialog.
                                    e.printStackTrace();
                                    DialogUtils.closeDialog(dialog);
                                    ToastUtils.showLongToast(FbZiChanChuShou2Activity.this, "上传失败！");
                                }

                            }
                        }
                ).build());

    }


    /*
        删除视频
     */
    private void delateVideoData(String attachId){
        String token = share.getString("token","");

        Map<String,Object> params = new HashMap<>();
        params.put("id",attachId);
        Gson gson = new Gson();
        String json = gson.toJson(params);

        OkHttpUtil.getDefault().doPostAsync(
                HttpInfo.Builder()
                        .addHead("token",token)
                        .setUrl(AppConfig.IP4 + "res/attachmentFileDelete")
                        .addParamJson(json)
                        .build(),
                new com.okhttplib.callback.Callback() {
                    @Override
                    public void onSuccess(HttpInfo info) throws IOException {
                        // Left before the reply: Glide cannot start a load for a destroyed screen.
                        if (isDestroyed()) {
                            return;
                        }
                        String retDetail = info.getRetDetail();
                        LogUtils.d("删除短视频："+retDetail);
                        try {
                            JSONObject jsonObject = new JSONObject(retDetail);
                            String status = jsonObject.optString("status");
                            if ("200".equals(status)) {
                                //删除成功

                                newVideoPathLists.clear();//删除数据

                                Glide.with(FbZiChanChuShou2Activity.this).load(R.mipmap.waitload_dark_bg).into(imgVideo);
                                imgVideoPlay.setVisibility(View.GONE);
                                framDelateVd.setVisibility(View.GONE);
                                imgVideo.setClickable(true);//添加点击

                            } else {

                                ToastUtils.showLongToast(FbZiChanChuShou2Activity.this,jsonObject.optString("message"));

                            }

                        } catch (JSONException e) {
                            LogUtils.d(e.toString());
                            e.printStackTrace();
                        }
                    }
                    @Override
                    public void onFailure(HttpInfo info) throws IOException {
                        LogUtils.d("请求失败:"+info.getRetDetail());
                    }
                });

    }


    /*
        删除图片
     */
    private void delateImageData(String type,int clickPosition,String attachId){
        String token = share.getString("token","");

        Map<String,Object> params = new HashMap<>();
        params.put("id",attachId);
        Gson gson = new Gson();
        String json = gson.toJson(params);

        OkHttpUtil.getDefault().doPostAsync(
                HttpInfo.Builder()
                        .addHead("token",token)
                        .setUrl(AppConfig.IP4 + "res/attachmentFileDelete")
                        .addParamJson(json)
                        .build(),
                new com.okhttplib.callback.Callback() {
                    @Override
                    public void onSuccess(HttpInfo info) throws IOException {
                        String retDetail = info.getRetDetail();
                        LogUtils.d("删除图片/委托书："+retDetail);
                        try {
                            JSONObject jsonObject = new JSONObject(retDetail);
                            String status = jsonObject.optString("status");
                            if("200".equals(status)){
                                //删除成功

                                if ("one".equals(type)) {
                                    // Removal happens only after the server confirms. Until the
                                    // grid is rebuilt, the old adapter still shows the removed
                                    // image.
                                    newFilePathLists.remove(clickPosition);
                                } else if ("two".equals(type)) {
                                    newFilePathLists2.remove(clickPosition);
                                }

                                afterDelateData(type);

                            }else{
                                ToastUtils.showLongToast(FbZiChanChuShou2Activity.this,jsonObject.optString("message"));
                            }

                        } catch (JSONException e) {
                            LogUtils.d(e.toString());
                            e.printStackTrace();
                        }
                    }
                    @Override
                    public void onFailure(HttpInfo info) throws IOException {
                        LogUtils.d("请求失败:"+info.getRetDetail());
                    }
                });

    }

    //上传或删除图片/委托书之后刷新数据
    private void afterDelateData(String strPicOrWts){
        if("one".equals(strPicOrWts)){
            if (newFilePathLists.size() > 0) {
                dragImages.clear();
                for (int j = 0; j < newFilePathLists.size(); j++) {
                    // Inserting at index j into the just-cleared list keeps URL order identical to
                    // bean order, which the delete listeners rely on.
                    dragImages.add(j, newFilePathLists.get(j).getAccessPath());
                }

                if (newFilePathLists.size() < IMAGE_SIZE) {
                    upLoadState = "Not_Full";
                    String uri = "android.resource://" + AppUtils.getPackageInfo(getApplicationContext()).packageName + "/mipmap/2131624451";
                    dragImages.add(uri);
                } else {
                    upLoadState = "Full";
                }

                // The refresh goes through the handler so the adapter swap runs on the looper the
                // handler was created on.
                Message message = new Message();
                message.what = 1;
                myHandler.sendMessage(message);
            } else {
                // The photo branch clears checkType when its list empties, while the letter branch
                // below sets it to "checkPictureWts".
                checkType = "";

                IMAGE_SIZE = 6;
                dragImages.clear();

                upLoadState = "Not_Full";
                String uri = "android.resource://" + AppUtils.getPackageInfo(getApplicationContext()).packageName + "/mipmap/2131624451";
                dragImages.add(uri);

                Message message = new Message();
                message.what = 1;
                myHandler.sendMessage(message);

            }

        }else if ("two".equals(strPicOrWts)) {
            if (newFilePathLists2.size() > 0) {
                dragImages2.clear();
                for (int j = 0; j < newFilePathLists2.size(); j++) {
                    dragImages2.add(j, newFilePathLists2.get(j).getAccessPath());
                }

                if (newFilePathLists2.size() < IMAGE_SIZE2) {
                    upLoadState2 = "Not_Full";
                    String uri = "android.resource://" + AppUtils.getPackageInfo(getApplicationContext()).packageName + "/mipmap/2131624451";
                    dragImages2.add(uri);
                } else {
                    upLoadState2 = "Full";
                }
                Message message = new Message();
                message.what = 2;
                myHandler.sendMessage(message);
            } else {

                checkType = "checkPictureWts";
                IMAGE_SIZE2 = 6;
                dragImages2.clear();

                upLoadState2 = "Not_Full";
                String uri = "android.resource://" + AppUtils.getPackageInfo(getApplicationContext()).packageName + "/mipmap/2131624451";
                dragImages2.add(uri);

                Message message = new Message();
                message.what = 2;
                myHandler.sendMessage(message);
            }
        }
    }


    /**
     * Resolves the picked Uri to a file path with EaseCompat.getPath and uploads it with
     * bt=6&ft=4. A null or empty path closes the dialog and asks the user to pick again. On a
     * "200" reply, the first data element's id, name and type go to addFuJianData, which draws the
     * list row.
     */
    private void upLoadFileFuJian(Uri uri){
        final Dialog dialog = DialogUtils.createLoadingDialog(this, "文件上传中...");

        String uriPath = EaseCompat.getPath(FbZiChanChuShou2Activity.this, uri);
        if (uriPath == null || "".equals(uriPath)) {

            DialogUtils.closeDialog(dialog);

            ToastUtils.showLongToast(this,"文件路径访问受限，请重新选择！");
            return;
        }

        String projectId = getIntent().getStringExtra("projectId");

        String uriString = "";
        uriString = "res/attachmentFileUpload?pcid="+projectId+"&bt=6&ft=4";
        LogUtils.d("wu","文件路径="+uriPath);

        String token = share.getString("token", "");

        OkHttpUtil.getDefault()
                .doUploadFileAsync(
                        HttpInfo.Builder()
                                .addHead("token",token)
                                .setUrl(AppConfig.IP4 + uriString)
                                .addUploadFile("file", uriPath,
                                        new ProgressCallback() {
                                            @Override
                                            public void onProgressMain(int percent, long total, long sizeCurrent, boolean done) {
                                                LogUtils.d("WU","上传进度："+percent);
                                            }

                                            @Override
                                            public void onResponseMain(String filePath, HttpInfo info) {
                                                super.onResponseMain(filePath, info);

                                                if(info.getRetDetail().contains("请检查")){
                                                    DialogUtils.closeDialog(dialog);
                                                    ToastUtils.showLongToast(FbZiChanChuShou2Activity.this, "上传失败！"+ info.getRetDetail());
                                                    return;
                                                }

                                                // retCode 1 is handled as a completed request, 6
                                                // with a file-too-large toast, and anything else as
                                                // a network error. The server "message" is shown
                                                // whatever the status.
                                                if (info.getRetCode() == 1) {
                                                    LogUtils.d("wu","发送请求成功");

                                                    LogUtils.d("附件上传返回:",info.getRetDetail());

                                                    try {
                                                        JSONObject mainObject = new JSONObject(info.getRetDetail());

                                                        String status = mainObject.optString("status");
                                                        String message = mainObject.optString("message");
                                                        ToastUtils.showLongToast(FbZiChanChuShou2Activity.this,message);
                                                        if("200".equals(status)){


                                                            JSONArray mArray = mainObject.optJSONArray("data");
                                                            if(mArray != null && mArray.length()>0){
                                                                JSONObject imgObjec = mArray.optJSONObject(0);
                                                                if(imgObjec != null){
                                                                    String sId = imgObjec.optString("id");
                                                                    String imgName = imgObjec.optString("name");
                                                                    // The server's "type" field is stored as the bean's
                                                                    // image URL, and the list adapter receives it under
                                                                    // that name.
                                                                    String imgUrl = imgObjec.optString("type");

                                                                    addFuJianData(sId,imgName,imgUrl);

                                                                }
                                                            }

                                                        }

                                                        DialogUtils.closeDialog(dialog);

                                                    } catch (Exception e) {
                                                        e.printStackTrace();

                                                        DialogUtils.closeDialog(dialog);
                                                    }

                                                }else if (info.getRetCode() == 6) {
                                                    DialogUtils.closeDialog(dialog);
                                                    ToastUtils.showLongToast(FbZiChanChuShou2Activity.this,"文件超过大小，请检查后再上传！");
                                                }else{
                                                    DialogUtils.closeDialog(dialog);
                                                    ToastUtils.showLongToast(FbZiChanChuShou2Activity.this,"文件上传出错，请检查网络稍后重试！");
                                                }
                                            }

                                        })
                                .build());
    }

    /**
     * Deletes one attachment on the server and, on status "200", removes the row at delatePosition
     * and redraws the list. The position is the one captured at click time.
     */
    private void delateFuJian(int delatePosition,String attachId){
        String token = share.getString("token","");

        Map<String,Object> params = new HashMap<>();
        params.put("id",attachId);
        Gson gson = new Gson();
        String json = gson.toJson(params);

        OkHttpUtil.getDefault().doPostAsync(
                HttpInfo.Builder()
                        .addHead("token",token)
                        .setUrl(AppConfig.IP4 + "res/attachmentFileDelete")
                        .addParamJson(json)
                        .build(),
                new com.okhttplib.callback.Callback() {
                    @Override
                    public void onSuccess(HttpInfo info) throws IOException {
                        String retDetail = info.getRetDetail();
                        LogUtils.d("删除附件："+retDetail);
                        try {
                            JSONObject jsonObject = new JSONObject(retDetail);
                            String status = jsonObject.optString("status");
                            if("200".equals(status)){
                                //删除成功

                                lists.remove(delatePosition);

                                fuJianAdapter.notifyDataSetChanged();

                            }else{
                                ToastUtils.showLongToast(FbZiChanChuShou2Activity.this,jsonObject.optString("message"));
                            }

                        } catch (JSONException e) {
                            LogUtils.d(e.toString());
                            e.printStackTrace();
                        }
                    }
                    @Override
                    public void onFailure(HttpInfo info) throws IOException {
                        LogUtils.d("请求失败:"+info.getRetDetail());
                    }
                });
    }


    //添加附件后数据处理
    private void addFuJianData(String sId,String imgName,String imgUrl){
        if(lists.size() < 8){

            // count rises once for each accepted attachment and is never decreased on deletion.
            count++;

            LebalBean lebalBean = new LebalBean();
            lebalBean.setsId(sId);
            lebalBean.setName(imgName);
            lebalBean.setImgUrl(imgUrl);
            lists.add(lebalBean);


            fuJianAdapter = new FuJianListItemAdapter(this, lists);
            recy_fuJianList.setAdapter(fuJianAdapter);

            fuJianAdapter.setOnitemDelateClickLintener(new FuJianListItemAdapter.OnitemDelateClick() {
                @Override
                public void onItemDelateClick(int position) {
                    String sId = lists.get(position).getsId();
                    delateFuJian(position,sId);
                }
            });
        }else{
            ToastUtils.showLongToast(this,"最多可以添加8个附件！");
        }
    }

    /*
        提交数据
     */
    private void submitData(){

        final Dialog dialog = DialogUtils.createLoadingDialog(this, "加载中...");

        String token = share.getString("token", "");

        Map<String, Object> mainParams = new HashMap<>();
        Map<String,Object> infoParams = new HashMap<>();
        Map<String,Object> fwParams = new HashMap<>();
        Map<String,Object> assetParams = new HashMap<>();

        infoParams.put("id",getIntent().getStringExtra("projectId"));
        infoParams.put("title",AppConfig.ZCCS_XM_TITLE);
        // companyName and ownerName below are both taken from ZCCS_QSR_NAME.
        infoParams.put("companyName",AppConfig.ZCCS_QSR_NAME);

        infoParams.put("industryPosition",AppConfig.ZCCS_HYSF_ID);
        infoParams.put("area", AppConfig.ZCCS_DIQU);//区域
        infoParams.put("address", AppConfig.ZCCS_FW_ADDRESS);//资产详细地址


        infoParams.put("landProjectId",AppConfig.ZCCS_PROJECT_XUANZE);
        infoParams.put("landProjectDesc",AppConfig.ZCCS_PROJECT_XUANZE_NAME);
        infoParams.put("situation",AppConfig.ZCCS_ZC_XZ);
        infoParams.put("moneyAmount",AppConfig.ZCCS_ZRJG_MONEY);

        infoParams.put("moneyUnit",AppConfig.ZCCS_ZRJG_MONEY_DW);
        infoParams.put("lightspot",AppConfig.ZCCS_LD_ID);//亮点
        infoParams.put("detail",edtReMark.getText().toString());
        infoParams.put("shareFlag",AppConfig.ZCCS_SHARE_FLAG);
        // These three values come from the reset in initView, the share switch and the visibility
        // screen's result.
        infoParams.put("viewFlag",AppConfig.ZCCS_VIEW_FLAG);//可见范围
        infoParams.put("viewRoleId",AppConfig.ZCCS_VIEW_ROLEID);//可见角色id
        mainParams.put("main",infoParams);

        fwParams.put("type",AppConfig.ZCCS_FW_TYPE);
        mainParams.put("house",fwParams);

        assetParams.put("ownerType",AppConfig.ZCCS_ZCSX_INFO);//资产属性
        assetParams.put("ownerName",AppConfig.ZCCS_QSR_NAME);//所有者名称
        assetParams.put("sequestrateStatus",AppConfig.ZCCS_CFQK_INFO);//查封情况
        assetParams.put("assetMoney",AppConfig.ZCCS_ZCGZ_MONEY);
        assetParams.put("assetMoneyUnit",AppConfig.ZCCS_ZCGZ_MONEY_DW);
        assetParams.put("transactionType",AppConfig.ZCCS_JY_FS);

        assetParams.put("closingDate",AppConfig.ZCCS_END_TIME);//成交日期
        assetParams.put("taxTake",AppConfig.ZCCS_SWCD_INFO);//税务承担

        mainParams.put("asset",assetParams);


        mainParams.put("userName",edtName.getText().toString());
        mainParams.put("wxNum",edtWeChat.getText().toString());
        mainParams.put("phoneNum",edtPhone.getText().toString());
        mainParams.put("email",edtEmail.getText().toString());

        Gson gson = new Gson();
        String json = gson.toJson(mainParams);

        OkHttpUtil.getDefault().doPostAsync(
                HttpInfo.Builder()
                        .addHead("token",token)
                        .setUrl(AppConfig.IP4 + "asset/publishNew")
                        .addParamJson(json)
                        .build(),
                new com.okhttplib.callback.Callback() {
                    @Override
                    public void onSuccess(HttpInfo info) throws IOException {
                        String retDetail = info.getRetDetail();
                        LogUtils.d("资产出售--提交："+retDetail);

                        try {
                            JSONObject jsonObject = new JSONObject(retDetail);
                            String message = jsonObject.optString("message");
                            // The server message is shown for every parsed reply. Only status
                            // "200" clears the form state and returns.
                            ToastUtils.showLongToast(FbZiChanChuShou2Activity.this,message);
                            String status = jsonObject.optString("status");
                            if("200".equals(status)){

                                clearData();

                                Intent intent = new Intent();
                                intent.putExtra("id",jsonObject.optString("data"));
                                // Result code 115 carries the server's "data" value as the "id"
                                // extra back to the caller.
                                setResult(115, intent);
                                finish();

                            }
                        } catch (JSONException e) {
                            e.printStackTrace();
                        }

                        // Closed after the try block, so the dialog closes on success, on a
                        // non-"200" status and on a JSON parse failure alike.
                        DialogUtils.closeDialog(dialog);
                    }

                    @Override
                    public void onFailure(HttpInfo info) throws IOException {
                        DialogUtils.closeDialog(dialog);
                        ToastUtils.showLongToast(FbZiChanChuShou2Activity.this,"服务器连接失败,请重试!");
                    }
                });
    }

    //清空表单数据
    public void clearData(){

        AppConfig.ZCCS_XM_TITLE = "";
        AppConfig.ZCCS_GS_NAME = "";
        AppConfig.ZCCS_ZC_XZ = "";
        AppConfig.ZCCS_DIQU = "";
        AppConfig.ZCCS_HYSF_ID = "";
        AppConfig.ZCCS_PROJECT_XUANZE = "";
        AppConfig.ZCCS_PROJECT_XUANZE_NAME = "";
        AppConfig.ZCCS_ZRJG_MONEY = "";
        AppConfig.ZCCS_ZRJG_MONEY_DW = "";
        AppConfig.ZCCS_ZCGZ_MONEY = "";
        AppConfig.ZCCS_ZCGZ_MONEY_DW = "";
        AppConfig.ZCCS_JY_FS = "";
        AppConfig.ZCCS_END_TIME = "";
        AppConfig.ZCCS_LD_ID = "";
        // The share and visibility values are set back to "0", "0" and "" by initView when the
        // screen next opens.
        AppConfig.ZCCS_SHARE_FLAG = "";
        AppConfig.ZCCS_VIEW_FLAG = "";
        AppConfig.ZCCS_VIEW_ROLEID = "";

        AppConfig.ZCCS_FW_TYPE = "";
        AppConfig.ZCCS_FW_AREA = "";
        AppConfig.ZCCS_FW_YEARS = "";
        AppConfig.ZCCS_FW_ADDRESS = "";

        AppConfig.ZCCS_TD_XINGZHI = "";
        AppConfig.ZCCS_TD_GUIHUA = "";
        AppConfig.ZCCS_TD_AREA = "";
        AppConfig.ZCCS_TD_YEARS = "";
        AppConfig.ZCCS_TD_ADDRESS = "";

        AppConfig.ZCCS_JTGJ_YUNTU = "";
        AppConfig.ZCCS_JTGJ_TYPE = "";
        AppConfig.ZCCS_JTGJ_BUYTIME = "";
        AppConfig.ZCCS_JTGJ_LICHENG = "";
        AppConfig.ZCCS_JXSB_YUNTU = "";
        AppConfig.ZCCS_JXSB_GUIGE = "";
        AppConfig.ZCCS_JXSB_NUMBER = "";


        AppConfig.ZCCS_LINQUAN_QIXIAN = "";
        AppConfig.ZCCS_LINQUAN_MIANJI = "";
        AppConfig.ZCCS_KUANGCHAN_FENLEI = "";
        AppConfig.ZCCS_KUANGCHAN_CKQZ = "";
        AppConfig.ZCCS_KUANGCHAN_BGCL = "";
        AppConfig.ZCCS_KUANGCHAN_SJCL = "";
        AppConfig.ZCCS_KUANGCHAN_BYCL = "";

        AppConfig.ZCCS_OTHER_INFO = "";
        AppConfig.ZCCS_OTHER_NUMBER = "";
    }


    /**
     * Handles what 1 (photo grid) and what 2 (letter grid). Each message builds a fresh adapter
     * from the current display list, cap and full state, then sets a delete listener. The mode
     * string is "picture" while the grid's cap is 6 and "video" otherwise.
     */
    private class MyHandler extends Handler {
        @Override
        public void handleMessage(Message msg) {
            switch (msg.what) {
                case 1:
                    //刷新数据
                    String usedFor1 = "picture";
                    if (IMAGE_SIZE != 6) {
                        usedFor1 = "video";
                    }
                    imgAdapter = new PostArticleImgAdapter(FbZiChanChuShou2Activity.this, dragImages, IMAGE_SIZE,usedFor1,upLoadState);
                    recyPicture.setAdapter(imgAdapter);
                    imgAdapter.setOnDetaleItemLintener(new PostArticleImgAdapter.DeleteItemListener() {
                        @Override
                        public void onDeleteItem(int clickPosition) {
                            // clickPosition indexes the photo beans directly. This works because
                            // afterDelateData places bean URLs at the same positions in
                            // dragImages.
                            String attachId = newFilePathLists.get(clickPosition).getId();
                            delateImageData("one",clickPosition,attachId);
                        }
                    });
                    break;

                case 2:

                    //刷新数据
                    String usedFor2 = "picture";
                    if (IMAGE_SIZE2 == 6) {
                        usedFor2 = "picture";
                    } else {
                        usedFor2 = "video";
                    }

                    imgAdapter2 = new PostArticleImgAdapter(FbZiChanChuShou2Activity.this, dragImages2, IMAGE_SIZE2,usedFor2,upLoadState2);
                    recyWts.setAdapter(imgAdapter2);

                    imgAdapter2.setOnDetaleItemLintener(new PostArticleImgAdapter.DeleteItemListener() {
                        @Override
                        public void onDeleteItem(int clickPosition) {
                            // The same position mapping, applied to the letter beans and
                            // dragImages2.
                            String attachId = newFilePathLists2.get(clickPosition).getId();
                            delateImageData("two",clickPosition,attachId);
                        }
                    });

                    break;
            }
        }
    }

}
