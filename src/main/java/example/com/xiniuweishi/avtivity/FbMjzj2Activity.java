/*
 * An Android screen that completes a capital-publishing form: a details text, visibility and
 * contact-limit choices returned by two other screens, contact fields, a grid of up to six photos
 * or one video, a second grid of up to six photos, and a list of up to eight files of any type.
 * Each chosen file is uploaded at once to res/attachmentFileUpload, tagged with the intent's "id"
 * as pcid. The server records, not the local paths, drive what the grids and the list show. A grid
 * tap goes to the options popup, then a permission check, then a picker or camera activity, then
 * onActivityResult, upLoadFiles and afterDelateData, and MyHandler finally rebuilds the adapter.
 * Form values shared with other screens live in static AppConfig fields, which submitProjectData
 * posts to project/publishCapital and clears on success. strPicOrWts, set by whichever grid was
 * tapped last, decides which grid each later picker result and upload response updates.
 */
package example.com.xiniuweishi.avtivity;

import android.Manifest;
import android.app.Dialog;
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

import androidx.annotation.NonNull;
import androidx.core.app.ActivityCompat;
import androidx.core.content.ContextCompat;
import androidx.fragment.app.FragmentActivity;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;
import androidx.recyclerview.widget.StaggeredGridLayoutManager;

import com.google.gson.Gson;
import com.hyphenate.easeui.model.EaseCompat;
import com.hyphenate.util.PathUtil;
import com.hys.utils.AppUtils;
import com.okhttplib.HttpInfo;
import com.okhttplib.OkHttpUtil;
import com.okhttplib.callback.Callback;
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
 * 发布资金
 */
public class FbMjzj2Activity extends FragmentActivity implements View.OnClickListener{

    private FrameLayout framBack;
    private EditText edtTzyq;
    private LinearLayout layWhoLook,layKylx;
    private TextView txtWhoInfo,txtKylxInfo;
    private Switch aSwitch;
    private EditText edtName,edtWeChat,edtPhone,edtEmail;
    private ImageView imgChoiceXieYi;
    private TextView txtXieYi;
    private FrameLayout framTiJiao;
    private TextView txtTiJiao;
    /**
     * Preferences file "zcCookie"; only its "token" entry is read, and it is sent as the "token"
     * header on every upload, delete and submit request.
     */
    private SharedPreferences share;
    private EasyPopup quanXianInfoPop;
    private RecyclerView recyclerView;
    private PostArticleImgAdapter imgAdapter;
    private RecyclerView recyWts;
    private PostArticleImgAdapter imgAdapter2;
    private RecyclerView recy_fuJianList;
    private ImageView imgAddFuJian;
    private FuJianListItemAdapter fuJianAdapter;

    /**
     * The first grid's mode: "", "checkPicture" or "checkVideo". The second grid's popup always
     * gets "checkPictureWts".
     */
    private String checkType="";
    /**
     * What the first grid shows: one URL per entry of newFilePathLists (AppConfig.IP4 plus its
     * previewPath), in the same order, followed by the plus tile while the grid is not full. Grid
     * position i is therefore entry i of newFilePathLists, and the delete listener in MyHandler
     * relies on that.
     */
    private ArrayList<String> dragImages = new ArrayList<>();
    /**
     * The second grid's display list, built from newFilePathLists2 in the same way as dragImages
     * is built from newFilePathLists.
     */
    private ArrayList<String> dragImages2 = new ArrayList<>();
    /**
     * Request code for coming back from the all-files-access settings screen that the fuJian add
     * button opens on API 30 and above.
     */
    protected static final int REQUEST_CODE  =4;
    /**
     * Either "one" (first grid) or "two" (second grid), set when a grid item is tapped. The
     * pickers' count, the upload query and the upload response handler all read it when they run,
     * so it must still name the grid that started the upload when the server replies.
     */
    private String strPicOrWts = "";
    /**
     * The first grid's capacity: 1 once a video option is chosen, 6 again once a photo option is.
     */
    private int IMAGE_SIZE = 6;
    /**
     * Capacity of the second grid; it is only ever assigned 6.
     */
    private int IMAGE_SIZE2 = 6;
    /**
     * The activity-result codes handled in onActivityResult (4, 5, 101, 102, 400, 1002, 1004,
     * 1006, 1008) are all different, so at most one branch there matches. Permission requests 101
     * to 104 reuse some of these numbers, but their results arrive in onRequestPermissionsResult,
     * which is a separate callback.
     */
    private int PICK_PHOTO = 1002;
    private int TAKE_CAMERA  =1004;
    private int PICK_VIDEO = 1006;
    private int TAKE_VIDEO = 1008;
    private int OTHER_TAKE_VIDEO = 101;
    private int FILE_REQUEST_CODE =102;
    /**
     * Output files handed to the camera apps for a photo (cameraFile) and a video (cameraFile2);
     * the result branches upload them only if they exist.
     */
    private File cameraFile,cameraFile2;
    /**
     * Server records (id and previewPath) for the first grid. An entry is appended when an upload
     * succeeds and removed by position when the server confirms a delete.
     */
    private List<UpLoadFileBean> newFilePathLists = new ArrayList<>();
    /**
     * Server records for the second grid, kept the same way as newFilePathLists.
     */
    private List<UpLoadFileBean> newFilePathLists2 = new ArrayList<>();
    /**
     * Toggled by the agreement image in onClick; submission goes ahead only while this is true.
     */
    private boolean isAgreeXieYi = false;
    /**
     * One popup shared by both grids; initUploadPop sets which options it shows and re-registers
     * their listeners on each opening.
     */
    private EasyPopup myUploadPop;
    /**
     * Activity fields are initialised on the main thread, so Handler() binds to the main looper;
     * afterDelateData posts adapter rebuilds through it.
     */
    private MyHandler myHandler = new MyHandler();
    /**
     * "Not_Full" or "Full", set by afterDelateData for the first grid and passed to its adapter;
     * upLoadState2 does the same for the second grid.
     */
    String upLoadState = "";
    String upLoadState2 = "";
    /**
     * Request code for the any-type file chooser used for fuJian entries; its Uri goes to
     * upLoadFileFuJian.
     */
    protected static final int REQUEST_CODE_SELECT_FILE  =5;
    /**
     * fuJian entries shown in recy_fuJianList, each holding the server id, name and type;
     * addFuJianData caps the list at 8.
     */
    List<LebalBean> lists = new ArrayList<>();
    int count = 0;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_fb_mjzj2);
        // initView looks views up in the layout, so it has to run after setContentView.
        initView();

        //设置状态栏黑色字体
        UtilsStyle.statusBarLightMode(this,R.color.btn_bg_nor);
        UtilsStyle.makeStatusBarTransparent(FbMjzj2Activity.this);
    }

    /**
     * Wires the views and listeners, puts the plus tile into both grids, builds the two popups,
     * resets the AppConfig flags this screen owns and prefills phone and email from the intent. It
     * is meant to run once per activity instance: a second call would add a second plus tile to
     * each grid.
     */
    public void initView() {
        share = getSharedPreferences("zcCookie", MODE_PRIVATE);
        framBack = (FrameLayout) findViewById(R.id.fram_mjzj2_back);
        edtTzyq = (EditText) findViewById(R.id.edt_mjzj_tzyq);
        layWhoLook = (LinearLayout) findViewById(R.id.lay_fb_mjzj_look);
        txtWhoInfo = (TextView) findViewById(R.id.txt_fb_mjzj_look);
        aSwitch = (Switch) findViewById(R.id.switch_fb_mjzj_allow);
        layKylx = (LinearLayout) findViewById(R.id.lay_fb_mjzj_kylx);
        txtKylxInfo = (TextView) findViewById(R.id.txt_fb_mjzj_kylx);
        edtName = (EditText) findViewById(R.id.edt_fb_mjzj_name);
        edtWeChat = (EditText) findViewById(R.id.edt_fb_mjzj_wechat);
        edtPhone = (EditText) findViewById(R.id.edt_fb_mjzj_phone);
        edtEmail = (EditText) findViewById(R.id.edt_fb_mjzj_email);
        imgChoiceXieYi = (ImageView) findViewById(R.id.img_fb_mjzj_xieyi);
        txtXieYi = (TextView) findViewById(R.id.txt_fb_mjzj_xieyi);
        framTiJiao = (FrameLayout) findViewById(R.id.fram_fb_mjzj_tijiao);
        txtTiJiao = (TextView) findViewById(R.id.txt_fb_mjzj_tijiao);

        framBack.setOnClickListener(this);
        layWhoLook.setOnClickListener(this);
        layKylx.setOnClickListener(this);
        imgChoiceXieYi.setOnClickListener(this);
        txtXieYi.setOnClickListener(this);
        framTiJiao.setOnClickListener(this);
        // Copies the details text into AppConfig.FB_MJZJ_ZJSLJS on every edit, because
        // submitProjectData reads the static field ("detail") and not the EditText.
        edtTzyq.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {

            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {

            }

            @Override
            public void afterTextChanged(Editable s) {//editText输入结束后的回调方法
                AppConfig.FB_MJZJ_ZJSLJS = s.toString();
                // The button colours only signal readiness; onClick still checks that the text is
                // empty and refuses to submit in that case.
                if (s.length() > 0) {
                    framTiJiao.setBackgroundResource(R.drawable.bg_2ce8e6_btn);
                    txtTiJiao.setTextColor(Color.parseColor("#1F222B"));
                }else {
                    framTiJiao.setBackgroundResource(R.drawable.bg_464954_btn);
                    txtTiJiao.setTextColor(Color.parseColor("#FFFFFF"));
                }
            }
        });
        recyclerView = (RecyclerView) findViewById(R.id.recy_fb_mjzj_pic);
        // Four columns, so a full grid of six items fills one row and half of the next.
        recyclerView.setLayoutManager(new StaggeredGridLayoutManager(4, StaggeredGridLayoutManager.VERTICAL));
        // 添加"添加"图标
        String url1 = "android.resource://" + AppUtils.getPackageInfo(getApplicationContext()).packageName + "/mipmap/" + (R.mipmap.add_pic);
        dragImages.add(url1);

        // The starting adapter has capacity 6, "picture" mode and an empty state; MyHandler
        // replaces it with a new adapter after each upload or delete.
        imgAdapter = new PostArticleImgAdapter(FbMjzj2Activity.this, dragImages,
                IMAGE_SIZE,"picture","");
        recyclerView.setAdapter(imgAdapter);
        recyclerView.addOnItemTouchListener(new OnRecyclerItemClickListener(recyclerView) {
            @Override
            public void onItemClick(RecyclerView.ViewHolder vh) {
                // Set before anything else so that the popup, the picker count and the later
                // upload response all target the first grid.
                strPicOrWts = "one";
                String imgUrl = dragImages.get(vh.getAdapterPosition());
                // Only the plus tile opens the popup; taps on uploaded items do nothing. In video
                // mode the popup stays closed even on a plus tile.
                if (imgUrl.contains("android.resource://") && !"checkVideo".equals(checkType)) {             //加号不可编辑
                    myUploadPop.showAtLocation(findViewById(R.id.lay_fb_mjzj2_main), Gravity.BOTTOM, 0, 0);
                    // checkType is "" until the first upload, so all four options show at first;
                    // after a photo upload only the photo options show.
                    initUploadPop(myUploadPop,checkType);
                }
            }

            @Override
            public void onItemLongClick(RecyclerView.ViewHolder vh) {
                // The last position is excluded because that is where the plus tile sits while the
                // grid is not full.
                if (vh.getLayoutPosition() != (dragImages.size() - 1)) {                            //加号不可选中
                    imgAdapter.choicePosition(vh.getLayoutPosition());
                }
            }
        });
        recyWts = (RecyclerView) findViewById(R.id.recy_fb_mjzj_wts);
        recyWts.setLayoutManager(new StaggeredGridLayoutManager(4, StaggeredGridLayoutManager.VERTICAL));
        // 添加"添加"图标
        dragImages2.add(url1);

        imgAdapter2 = new PostArticleImgAdapter(FbMjzj2Activity.this, dragImages2,
                IMAGE_SIZE2,"picture","");
        recyWts.setAdapter(imgAdapter2);
        recyWts.addOnItemTouchListener(new OnRecyclerItemClickListener(recyWts) {
            @Override
            public void onItemClick(RecyclerView.ViewHolder vh) {
                // Marks the second grid as the target for the popup's pickers and the upload
                // response.
                strPicOrWts = "two";
                String Url = dragImages2.get(vh.getAdapterPosition());
                if (Url.contains("android.resource://")) {             //加号不可编辑
                    myUploadPop.showAtLocation(findViewById(R.id.lay_fb_mjzj2_main), Gravity.BOTTOM, 0, 0);
                    // The second grid always passes "checkPictureWts", so its popup offers only
                    // the two photo options and video can never be chosen from it.
                    initUploadPop(myUploadPop,"checkPictureWts");
                }
            }

            @Override
            public void onItemLongClick(RecyclerView.ViewHolder vh) {
                if (vh.getLayoutPosition() != (dragImages2.size() - 1)) {                            //加号不可选中
                    imgAdapter2.choicePosition(vh.getLayoutPosition());
                }
            }
        });

        // The list gets no adapter here; addFuJianData sets one when the first file has been
        // accepted by the server.
        recy_fuJianList = findViewById(R.id.recy_fb_mjzj_fujian_list);
        LinearLayoutManager linearLayoutManager = new LinearLayoutManager(this,LinearLayoutManager.VERTICAL,false);
        recy_fuJianList.setLayoutManager(linearLayoutManager);
        imgAddFuJian = findViewById(R.id.img_fb_mjzj_add_fujian);
        imgAddFuJian.setOnClickListener(this);

        // Checked stores "0" and unchecked stores "1" in FB_MJZJ_SHARE_FLAG, which is sent as
        // shareFlag. initView then writes "0" regardless of the switch's starting state.
        aSwitch.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
                if (isChecked) {
                    AppConfig.FB_MJZJ_SHARE_FLAG = "0";
                }else {
                    AppConfig.FB_MJZJ_SHARE_FLAG = "1";
                }
            }
        });

        // Shown at the bottom of the screen, as wide as the screen, over a black backdrop dimmed
        // to half strength.
        myUploadPop = EasyPopup.create()
                .setContentView(this, R.layout.pop_picorvideo)
                .setWidth(Util.getWidth(this))
                .setFocusAndOutsideEnable(true)//是否获取焦点并可触摸外部
                .setBackgroundDimEnable(true)//是否开启背景变暗（后面两项设置也就失效）
                .setDimValue(0.5f)//设置背景变暗大小
                .setDimColor(Color.parseColor("#000000"))
                .apply();

        // Explanation popup shown at the top of the screen while the system permission dialog is
        // up; initQuanXianPop fills its text, and every permission-result branch dismisses it.
        quanXianInfoPop =  EasyPopup.create()
                                .setContentView(this,R.layout.quanxian_info_pop_layout)
                                .setWidth(Util.getWidth(this))
                                .setFocusAndOutsideEnable(true)//是否获取焦点并可触摸外部
                                .setBackgroundDimEnable(true)//是否开启背景变暗（后面两项设置也就失效）
                                .setDimValue(0.5f)//设置背景变暗大小
                                .setDimColor(Color.parseColor("#000000"))
                                .apply();

        /**
         * 初始化本地变量
         */
        AppConfig.FB_MJZJ_SHARE_FLAG = "0";
        // These resets run each time the screen opens, so visibility, role and contact choices
        // from an earlier session do not carry into the new submission. The defaults are "0", ""
        // and "0" until the result for request 400 overwrites them.
        AppConfig.FB_MJZJ_VIEW_FLAG = "0";
        AppConfig.FB_MJZJ_VIEW_ROLEID = "";
        AppConfig.FB_MJZJ_LIANXI_FLAG = "0";

        edtPhone.setText(getIntent().getStringExtra("phone"));//把提交资金说了的时候写的手机号复制过来了
        edtEmail.setText(getIntent().getStringExtra("email"));//把提交资金说了的时候写的邮箱复制过来了
    }

    /**
     * Sets the popup's visible options from checkType: "checkPicture" or "checkPictureWts" leaves
     * only photo capture and gallery, "checkVideo" leaves only video capture and local video, and
     * any other value shows all four. The click listeners are attached again on every call and
     * read strPicOrWts and the grid sizes when they fire.
     */
    private void initUploadPop(EasyPopup easyPopup, String checkType) {
        FrameLayout fram_fbsj_pszp = easyPopup.findViewById(R.id.fram_fbsj_pszp);
        FrameLayout fram_fbsj_bdxc = easyPopup.findViewById(R.id.fram_fbsj_bdxc);
        FrameLayout fram_fbsj_pssp = easyPopup.findViewById(R.id.fram_fbsj_pssp);
        FrameLayout fram_fbsj_bdsp = easyPopup.findViewById(R.id.fram_fbsj_bdsp);
        if ("checkPicture".equals(checkType) || "checkPictureWts".equals(checkType)) {
            fram_fbsj_pszp.setVisibility(View.VISIBLE);
            fram_fbsj_bdxc.setVisibility(View.VISIBLE);
            fram_fbsj_pssp.setVisibility(View.GONE);
            fram_fbsj_bdsp.setVisibility(View.GONE);
        }else if ("checkVideo".equals(checkType)) {
            fram_fbsj_pszp.setVisibility(View.GONE);
            fram_fbsj_bdxc.setVisibility(View.GONE);
            fram_fbsj_pssp.setVisibility(View.VISIBLE);
            fram_fbsj_bdsp.setVisibility(View.VISIBLE);
        }else {
            fram_fbsj_pszp.setVisibility(View.VISIBLE);
            fram_fbsj_bdxc.setVisibility(View.VISIBLE);
            fram_fbsj_pssp.setVisibility(View.VISIBLE);
            fram_fbsj_bdsp.setVisibility(View.VISIBLE);
        }
        //拍摄照片点击事件
        fram_fbsj_pszp.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Choosing a photo option from the first grid puts its capacity back to 6, undoing
                // the 1 that a video option sets.
                if ("one".equals(strPicOrWts)) {
                    IMAGE_SIZE = 6;
                }
                // Without CAMERA permission, the explanation popup and request 102 are shown, and
                // the capture starts later from onRequestPermissionsResult.
                if (ContextCompat.checkSelfPermission(FbMjzj2Activity.this, Manifest.permission.CAMERA) != PackageManager.PERMISSION_GRANTED) {//权限未开启
                    quanXianInfoPop.showAtLocation(findViewById(R.id.lay_fb_mjzj2_main),Gravity.TOP,0,0);
                    initQuanXianPop(quanXianInfoPop,"1");
                    //权限未打开的情况下，弹出系统权限弹窗并接收回调结果
                    ActivityCompat.requestPermissions(FbMjzj2Activity.this, new String[]{Manifest.permission.CAMERA}, 102);
                }else {
                    String dir = getExternalFilesDir(Environment.DIRECTORY_PICTURES).getAbsolutePath();
                    // The child name is the app's external pictures path followed by the current
                    // millis and ".jpg", joined onto PathUtil's image path, so the file sits in a
                    // nested directory that must be created first.
                    cameraFile =  new File(PathUtil.getInstance().getImagePath(), dir + System.currentTimeMillis() +".jpg");
                    if (!cameraFile.getParentFile().exists()){
                        cameraFile.getParentFile().mkdirs();
                    }
                    // The Uri from EaseCompat.getUriForFile is what the camera app writes the
                    // photo into; the result arrives as TAKE_CAMERA.
                    startActivityForResult(new Intent(MediaStore.ACTION_IMAGE_CAPTURE)
                                    .putExtra(MediaStore.EXTRA_OUTPUT,
                                            EaseCompat.getUriForFile(FbMjzj2Activity.this, cameraFile)), TAKE_CAMERA);
                }
                // The popup closes in both branches, whether the permission request or the camera
                // was launched.
                easyPopup.dismiss();
            }
        });
        //本地相册照片选择
        fram_fbsj_bdxc.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if ("one".equals(strPicOrWts)) {
                    IMAGE_SIZE = 6;
                }
                if (ContextCompat.checkSelfPermission(FbMjzj2Activity.this, Manifest.permission.WRITE_EXTERNAL_STORAGE) != PackageManager.PERMISSION_GRANTED) {//权限未开启
                    quanXianInfoPop.showAtLocation(findViewById(R.id.lay_fb_mjzj2_main),Gravity.TOP,0,0);
                    initQuanXianPop(quanXianInfoPop,"2");
                    //权限未打开的情况下，弹出系统权限弹窗并接收回调结果
                    ActivityCompat.requestPermissions(FbMjzj2Activity.this, new String[]{Manifest.permission.WRITE_EXTERNAL_STORAGE}, 101);
                }else {
                    // Free slots are the capacity minus the uploaded items; the +1 offsets the
                    // plus tile counted in the list size. For example, capacity 6 with two uploads
                    // plus the tile (size 3) gives 6 - 3 + 1 = 4.
                    int size = "one".equals(strPicOrWts)?IMAGE_SIZE - dragImages.size() + 1:IMAGE_SIZE2 - dragImages2.size() + 1;
                    // The built-in camera tile is hidden because photo capture is a separate popup
                    // option; the chosen paths come back as PICK_PHOTO.
                    MultiImageSelector.create()
                                      .showCamera(false)
                                      .count(size)
                                      .multi()
                                      .start(FbMjzj2Activity.this, PICK_PHOTO);
                }
                easyPopup.dismiss();
            }
        });
        //拍摄视频
        fram_fbsj_pssp.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Both video options set the first grid's capacity to 1 before any permission
                // check or pick. It stays at 1 until a photo option is tapped or afterDelateData
                // finds the grid empty.
                IMAGE_SIZE = 1;
                int cameraPermission = ActivityCompat.checkSelfPermission(FbMjzj2Activity.this, Manifest.permission.CAMERA);
                int permission = ActivityCompat.checkSelfPermission(FbMjzj2Activity.this, Manifest.permission.RECORD_AUDIO);
                // Video capture needs both CAMERA and RECORD_AUDIO; if either is missing, request
                // 103 asks for both together.
                if (cameraPermission != PackageManager.PERMISSION_GRANTED || permission != PackageManager.PERMISSION_GRANTED) {
                    quanXianInfoPop.showAtLocation(findViewById(R.id.lay_fb_mjzj2_main), Gravity.TOP, 0, 0);
                    initQuanXianPop(quanXianInfoPop,"3");
                    ActivityCompat.requestPermissions(FbMjzj2Activity.this,
                            new String[]{Manifest.permission.CAMERA, Manifest.permission.RECORD_AUDIO}, 103);
                } else {
                    picVideoSelect();

                }
                easyPopup.dismiss();
            }
        });

        //本地视频选择
        fram_fbsj_bdsp.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                IMAGE_SIZE = 1;
                // On API 30 and above the local video chooser opens only with all-files access.
                // Without it the settings screen opens, and its FILE_REQUEST_CODE result checks
                // again and opens the chooser.
                if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.R) {                  //安卓11以上
                    if (Environment.isExternalStorageManager()) {
                        Intent intent = new Intent(Intent.ACTION_GET_CONTENT);
                        intent.setDataAndType(MediaStore.Video.Media.EXTERNAL_CONTENT_URI,"video/*");
                        intent.addCategory(Intent.CATEGORY_OPENABLE);
                        startActivityForResult(intent, PICK_VIDEO);
                    } else {               //没有存储权限，申请权限
                        Uri uri = Uri.parse("package:" + getPackageName());
                        Intent intent = new Intent(Settings.ACTION_MANAGE_APP_ALL_FILES_ACCESS_PERMISSION, uri);
                        startActivityForResult(intent, FILE_REQUEST_CODE);
                    }
                } else {
                    // Android版本小于11
                    Intent intent =  new Intent(Intent.ACTION_PICK,
                            MediaStore.Video.Media.EXTERNAL_CONTENT_URI);
                    // Below API 30 the video gallery opens straight away, without a runtime
                    // permission check in this branch.
                    intent.setDataAndType(MediaStore.Video.Media.EXTERNAL_CONTENT_URI, "video/*");
                    startActivityForResult(intent, PICK_VIDEO);
                }
                easyPopup.dismiss();
            }
        });
    }

    /**
     * On API 30 and above it starts the system video capture into cameraFile2 (result TAKE_VIDEO).
     * Below that it starts SmartMediaPicker in camera mode, whose result is read in the
     * OTHER_TAKE_VIDEO branch through SmartMediaPicker.getResultData. Both callers have already
     * granted CAMERA and RECORD_AUDIO.
     */
    private void picVideoSelect() {
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.R) {
            try {
                Intent intent = new Intent(MediaStore.ACTION_VIDEO_CAPTURE);
                intent.setAction(MediaStore.ACTION_VIDEO_CAPTURE);
                intent.addCategory(Intent.CATEGORY_DEFAULT);
                String dir = getExternalFilesDir(Environment.DIRECTORY_PICTURES).getAbsolutePath();
                // Built like cameraFile, from the external pictures path, the millis and ".mp4"
                // under PathUtil's video path, so the parent directories are created before the
                // Uri is handed out.
                cameraFile2 = new File(PathUtil.getInstance().getVideoPath(), dir + System.currentTimeMillis()+".mp4");
                if (!cameraFile2.getParentFile().exists())
                    cameraFile2.getParentFile().mkdirs();
                intent.putExtra(MediaStore.EXTRA_OUTPUT, EaseCompat.getUriForFile(FbMjzj2Activity.this,cameraFile2));
                intent.putExtra(MediaStore.EXTRA_VIDEO_QUALITY, 1);  //设置视频质量，0-1 --- 0低 1高
                // 100 * 1024 * 1024L is 104,857,600 bytes; the L makes the extra a long.
                intent.putExtra(MediaStore.EXTRA_SIZE_LIMIT, 100 * 1024 * 1024L);                  //视频最大限制100M
                // Lets the capture app write to the content Uri given in EXTRA_OUTPUT.
                intent.addFlags(Intent.FLAG_GRANT_WRITE_URI_PERMISSION);
                startActivityForResult(intent, TAKE_VIDEO);
            } catch (Exception e){
                e.printStackTrace();
            }
        } else {
            // The recorder allows one video, no images, at most 35 * 1000 = 35,000 ms, a size
            // setting of 100 and a 1920 by 1080 resolution.
            SmartMediaPicker.builder(FbMjzj2Activity.this)
                    .withMaxImageSelectable(0)//可选图片的总数量)/相册中图片最多选择数
                    .withMaxVideoSelectable(1)//可选视频的总数量
                    .withCountable(false)//true有序选择(图片上会有数字标志)
                    .withMaxVideoLength(35 * 1000)//最大可录制视频时长(毫秒)
                    .withMaxVideoSize(100)//最大可录制大小(兆)
                    .withMaxHeight(1920)//拍照以及视频录制分辨率高度
                    .withMaxWidth(1080)//拍照以及视频录制分辨率宽度
                    .withMaxImageSize(2)//拍摄的照片限制大小(兆)
                    .withIsMirror(true)//镜像
                    .withImageEngine(new Glide4Engine())
                    .withMediaPickerType(MediaPickerEnum.CAMERA)//选择启动项
                    .build()
                    .show();
        }

    }

    /**
     * "1" gives the camera texts, "2" and "4" both give the storage texts, and "3" gives the video
     * texts; any other value leaves the popup's text as it was.
     */
    private void initQuanXianPop(EasyPopup quanXianInfoPop, String s) {
        TextView txt_qx_title_pop = quanXianInfoPop.findViewById(R.id.txt_qx_title_pop);
        TextView txt_qx_info_pop = quanXianInfoPop.findViewById(R.id.txt_qx_info_pop);
        if ("1".equals(s)) {
            txt_qx_title_pop.setText(R.string.tv_quanxian_camara);
            txt_qx_info_pop.setText(R.string.tv_quanxian_camara_info);
        }else if ("2".equals(s)) {
            txt_qx_title_pop.setText(R.string.tv_quanxian_camara_cunchu);
            txt_qx_info_pop.setText(R.string.tv_quanxian_camara_cunchu_info);
        }else if ("3".equals(s)) {
            txt_qx_title_pop.setText(R.string.tv_quanxian_video);
            txt_qx_info_pop.setText(R.string.tv_quanxian_video_info);
        }else if ("4".equals(s)) {
            txt_qx_title_pop.setText(R.string.tv_quanxian_camara_cunchu);
            txt_qx_info_pop.setText(R.string.tv_quanxian_camara_cunchu_info);
        }
    }

    /**
     * The branches are separate if statements instead of else-if, which works because the request
     * codes are all different. Each branch checks its own null data and result code.
     */
    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // This is the return from the all-files-access settings screen opened for attachments. The
        // picker for any file type opens only if all-files access (below API 30, both storage
        // permissions) is granted.
        if (requestCode == REQUEST_CODE){
            int readCode = ActivityCompat.checkSelfPermission(this, Manifest.permission.READ_EXTERNAL_STORAGE);
            int writeCode = ContextCompat.checkSelfPermission(this, Manifest.permission.WRITE_EXTERNAL_STORAGE);
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.R ? !Environment.isExternalStorageManager() : (readCode != PackageManager.PERMISSION_GRANTED || writeCode != PackageManager.PERMISSION_GRANTED)) {
                ToastUtils.showLongToast(this,"存储权限获取失败");
            }else {
                Intent intent = new Intent(Intent.ACTION_GET_CONTENT);
                intent.setType("*/*");// 指定类型为任意类型，/分割左为主要类型，右为详细类型
                intent.addCategory(Intent.CATEGORY_OPENABLE);// 只接收特定形式的类型
                startActivityForResult(intent,REQUEST_CODE_SELECT_FILE);
            }
        }
        // A cancelled file chooser returns null data or a null Uri, and both are skipped without
        // uploading.
        if (requestCode == REQUEST_CODE_SELECT_FILE && data != null) {
            Uri uri = data.getData();
            if (uri != null) {
                upLoadFileFuJian(uri);
            }
        }
        /**
         * 跳转可以查看页面回调
         */
        if (requestCode == 400) {
            // An unknown viewFlag is still stored in AppConfig but leaves the label text
            // unchanged.
            if (resultCode == 201) {
                String viewFlag = data.getStringExtra("viewFlag");
                AppConfig.FB_MJZJ_VIEW_FLAG = data.getStringExtra("viewFlag");
                if ("0".equals(viewFlag)) {
                    txtWhoInfo.setText("公开");
                }else if ("1".equals(viewFlag)) {
                    txtWhoInfo.setText("私密");
                }else if ("2".equals(viewFlag)) {
                    txtWhoInfo.setText("部分可见");
                }
                AppConfig.FB_MJZJ_VIEW_ROLEID = data.getStringExtra("viewRoleId");
            }
            // The returned text becomes the label, and txtFlag becomes FB_MJZJ_LIANXI_FLAG, which
            // is sent as contactLimit and passed back on the next opening.
            if (resultCode == 202) {
                String backtxt = data.getStringExtra("backtxt");
                txtKylxInfo.setText(backtxt);
                AppConfig.FB_MJZJ_LIANXI_FLAG = data.getStringExtra("txtFlag");
            }
        }
        // The file's existence is checked instead of resultCode. checkType changes only for the
        // first grid, so a photo taken for the second grid does not switch the first grid into
        // photo-only mode.
        if (requestCode == TAKE_CAMERA && cameraFile!=null && cameraFile.exists()) {                 // 拍照
            if ("one".equals(strPicOrWts)) {
                checkType = "checkPicture";
            }
            upLoadFiles(cameraFile.getAbsolutePath());
        }
        // Each selected path is uploaded by its own upLoadFiles call, with its own loading dialog
        // and request; each response appends one record and rebuilds the grid.
        if (requestCode == PICK_PHOTO && data != null) {                               //选择本地照片
            ArrayList<String> datas = data.getStringArrayListExtra(MultiImageSelector.EXTRA_RESULT);
            if (datas.size() > 0) {
                if ("one".equals(strPicOrWts)) {
                    checkType = "checkPicture";
                }
                for (int i = 0; i < datas.size(); i++) {
                    upLoadFiles(datas.get(i));
                }
            }
        }

        // Video options can be opened only from the first grid's popup, so strPicOrWts is "one"
        // here and checkType is set for that grid.
        if (requestCode == PICK_VIDEO && data != null) {                                        //选择本地视频文件
            Uri uri = data.getData();
            String url = "";
            if (uri != null) {
                checkType = "checkVideo";
                // FileUtils.getFilePath is tried first, and EaseCompat.getPath is used only when
                // it returns an empty string.
                if (!"".equals(FileUtils.getFilePath(this,uri))) {
                    url = FileUtils.getFilePath(this,uri);
                }else {
                    url = EaseCompat.getPath(this,uri);
                }
                // Size unit code 3 is compared against 100, the same limit the toast states. A
                // rejected file sets checkType back to "", so the popup shows all four options
                // again.
                double video_size = FileUtils.getFileOrFilesSize(url, 3);                                   //视频大小限制 100 M
                if (video_size > 100d) {                               //视频大小限制
                    ToastUtils.showLongToast(this,"视频文件超过100M,请重新选择!");
                    checkType = "";
                }else{
                    upLoadFiles(url);
                }
            }
        }
        // Unlike photo capture, this branch also requires RESULT_OK.
        if (requestCode == TAKE_VIDEO && resultCode == RESULT_OK) {             //拍摄视频
            if (cameraFile2 != null && cameraFile2.exists()) {
                checkType = "checkVideo";
                upLoadFiles(cameraFile2.getAbsolutePath());
            }
        }

        if (requestCode == OTHER_TAKE_VIDEO) {                                      //SmartMediaPicker 拍摄视频回调
            List<String> mediaSelectList = SmartMediaPicker.getResultData(this, requestCode, resultCode, data);
            if (mediaSelectList != null && mediaSelectList.size() > 0) {
                checkType = "checkVideo";
                // Arrays.toString gives the list in brackets, and the substring strips the first
                // and last character. One selected path "/a/v.mp4" becomes "[/a/v.mp4]" and then
                // "/a/v.mp4"; withMaxVideoSelectable(1) keeps the list to one path.
                String vdPath = Arrays.toString(mediaSelectList.toArray());
                String path = vdPath.substring(1,vdPath.length() - 1);
                String fileType = SmartMediaPicker.getFileType(mediaSelectList.get(0));
                if (fileType.contains("video")) {
                    SmartMediaPicker.getVideoDuration(mediaSelectList.get(0));
                }
                LogUtils.d("File", "vdPath==" + path);
                upLoadFiles(path);
            }

        }

        /**
         * 跳转访问文件
         */
        if (requestCode == FILE_REQUEST_CODE) {                             //返回存储权限设置界面回调
            int readExCode = ActivityCompat.checkSelfPermission(this, Manifest.permission.READ_EXTERNAL_STORAGE);
            int writeExCode = ContextCompat.checkSelfPermission(this, Manifest.permission.WRITE_EXTERNAL_STORAGE);
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.R ? !Environment.isExternalStorageManager() : (readExCode != PackageManager.PERMISSION_GRANTED || writeExCode != PackageManager.PERMISSION_GRANTED)){
                ToastUtils.showLongToast(this,"存储权限获取失败!");
            }else {
                Intent intent = new Intent(Intent.ACTION_GET_CONTENT);                          //本系统文件选择页面
                intent.setDataAndType(MediaStore.Video.Media.EXTERNAL_CONTENT_URI, "video/*");
                intent.addCategory(Intent.CATEGORY_OPENABLE);
                startActivityForResult(intent, PICK_VIDEO);
            }
        }
    }

    //权限申请结果回调
    @Override
    public void onRequestPermissionsResult(int requestCode, @NonNull String[] permissions, @NonNull int[] grantResults) {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults);
        //相册选择权限
        if (requestCode == 101) {
            // A cancelled request delivers an empty grantResults array, and the loop then leaves
            // hasAllGranted true.
            boolean hasAllGranted = true;
            // 判断是否全部授权
            for (int grantResult : grantResults) {
                if (grantResult != PackageManager.PERMISSION_GRANTED) {
                    hasAllGranted = false;
                    break;
                }
            }
            if (hasAllGranted) {
                // The same free-slot formula as in the gallery listener of initUploadPop.
                int size = "one".equals(strPicOrWts)?IMAGE_SIZE - dragImages.size() + 1:IMAGE_SIZE2 - dragImages2.size() + 1;
                MultiImageSelector.create()
                        .showCamera(false)
                        .count(size)
                        .multi()
                        .start(FbMjzj2Activity.this, PICK_PHOTO);
            } else {
                // 如果权限被拒绝，提示用户或处理权限被拒绝的情况
                ToastUtils.showLongToast(FbMjzj2Activity.this,"需要开启权限才能使用此功能!");
            }
            // The explanation popup closes whether or not the permission was granted; the other
            // three branches do the same.
            if (quanXianInfoPop != null) {
                quanXianInfoPop.dismiss();
            }
        }else if (requestCode == 102) {      //拍照回调
            // When request 102 is granted, the photo capture starts exactly as it does in the
            // popup listener when the permission is already held.
            boolean hasAllGranted = true;
            // 判断是否全部授权
            for (int grantResult : grantResults) {
                if (grantResult != PackageManager.PERMISSION_GRANTED) {
                    hasAllGranted = false;
                    break;
                }
            }
            if (hasAllGranted) {
                String dir = getExternalFilesDir(Environment.DIRECTORY_PICTURES).getAbsolutePath();
                cameraFile =  new File(PathUtil.getInstance().getImagePath(), dir + System.currentTimeMillis() +".jpg");
                if (!cameraFile.getParentFile().exists()){
                    cameraFile.getParentFile().mkdirs();
                }
                startActivityForResult(new Intent(MediaStore.ACTION_IMAGE_CAPTURE)
                        .putExtra(MediaStore.EXTRA_OUTPUT, EaseCompat.getUriForFile(FbMjzj2Activity.this, cameraFile)), TAKE_CAMERA);
            } else {
                // 如果权限被拒绝，提示用户或处理权限被拒绝的情况
                ToastUtils.showLongToast(FbMjzj2Activity.this,"需要开启权限才能使用此功能!");
            }
            if (quanXianInfoPop != null) {
                quanXianInfoPop.dismiss();
            }
        }else if (requestCode == 103) {
            // Request 103 covers CAMERA and RECORD_AUDIO together; only if both are granted does
            // picVideoSelect run.
            boolean hasAllGranted = true;
            // 判断是否全部授权
            for (int grantResult : grantResults) {
                if (grantResult != PackageManager.PERMISSION_GRANTED) {
                    hasAllGranted = false;
                    break;
                }
            }
            if (hasAllGranted) {
                picVideoSelect();
            } else {
                // 如果权限被拒绝，提示用户或处理权限被拒绝的情况
                ToastUtils.showLongToast(FbMjzj2Activity.this,"需要开启权限才能使用此功能!");
            }
            if (quanXianInfoPop != null) {
                quanXianInfoPop.dismiss();
            }
        }else if (requestCode == 104) {        //本地相册视频选择权限申请
            // A granted 104 result opens the same ACTION_PICK video gallery used below API 30.
            boolean hasAllGranted = true;
            // 判断是否全部授权
            for (int grantResult : grantResults) {
                if (grantResult != PackageManager.PERMISSION_GRANTED) {
                    hasAllGranted = false;
                    break;
                }
            }
            if (hasAllGranted) {
                Intent intent =  new Intent(Intent.ACTION_PICK,
                        MediaStore.Video.Media.EXTERNAL_CONTENT_URI);
                intent.setDataAndType(MediaStore.Video.Media.EXTERNAL_CONTENT_URI, "video/*");
                startActivityForResult(intent, PICK_VIDEO);
            } else {
                // 如果权限被拒绝，提示用户或处理权限被拒绝的情况
                ToastUtils.showLongToast(FbMjzj2Activity.this,"需要开启权限才能使用此功能!");
            }
            if (quanXianInfoPop != null) {
                quanXianInfoPop.dismiss();
            }
        }
    }

    /**
     * 上传图片/视频
     */
    private void upLoadFiles(String path) {
        // Uploads one photo or video path for the grid named by strPicOrWts, then shows the
        // server's preview URL in that grid. The loading dialog opened here is closed on every
        // handled outcome of the response.
        Dialog dialog = DialogUtils.createLoadingDialog(FbMjzj2Activity.this, "图片/视频上传中...");

        String token = share.getString("token", "");
        // The intent's "id" is sent as pcid with every upload and also as main.id in
        // submitProjectData; the submit body lists no file ids, so this shared id is what ties the
        // uploads to the record.
        String pcID = getIntent().getStringExtra("id");
        String url = "";
        // The query depends on grid and mode. First grid with a video: bt=2 and ft=2. First grid
        // with a photo: bt=2 and ft=3. Second grid: bt=22 and ft=3.
        if ("one".equals(strPicOrWts)) {
            if ("checkVideo".equals(checkType)) {
                url = "?pcid="+pcID+"&bt="+2+"&ft="+2;
            }else {
                url = "?pcid="+pcID+"&bt="+2+"&ft="+3;
            }
        }else if ("two".equals(strPicOrWts)) {
            url = "?pcid="+pcID+"&bt="+22+"&ft="+3;
        }

        // A multipart upload of the path under the form field "file"; the progress callback only
        // logs the percentage.
        OkHttpUtil.getDefault().doUploadFileAsync(HttpInfo.Builder()
                .addHead("token",token)
                .setUrl(AppConfig.IP4 + "res/attachmentFileUpload"+url)
                .addUploadFile("file",path, new ProgressCallback() {
                    @Override
                    public void onProgressMain(int percent, long total, long currentLen, boolean done) {
                        LogUtils.d("WU", "上传进度：" + percent);
                    }
                    @Override
                    public void onResponseMain(String filePath, HttpInfo info) {
                        super.onResponseMain(filePath, info);
                        LogUtils.d("上传返回:",info.getRetDetail());
                        // A reply detail containing "请检查" is treated as a failed request: the
                        // dialog closes, the detail is shown, and nothing is parsed.
                        if (info.getRetDetail().contains("请检查")) {
                            DialogUtils.closeDialog(dialog);
                            ToastUtils.showLongToast(FbMjzj2Activity.this,"上传失败！"+info.getRetDetail());
                            return;
                        }
                        try {
                            // Only status "200" counts as success, and only the first element of
                            // "data" is stored; its "previewPath" becomes the display URL.
                            JSONObject jsonObject = new JSONObject(info.getRetDetail());
                            String status = jsonObject.optString("status");
                            if ("200".equals(status)) {
                                JSONArray jsonArray = jsonObject.optJSONArray("data");
                                if (jsonArray != null && jsonArray.length()>0) {
                                    JSONObject jsonObject1 = jsonArray.optJSONObject(0);
                                    if (jsonObject1 != null) {
                                        UpLoadFileBean upLoadFileBean = new UpLoadFileBean();
                                        upLoadFileBean.setId(jsonObject1.optString("id"));
                                        upLoadFileBean.setAccessPath(jsonObject1.optString("previewPath"));
                                        // strPicOrWts is read now, when the response arrives, not
                                        // when the upload started.
                                        if ("one".equals(strPicOrWts)) {
                                            newFilePathLists.add(upLoadFileBean);
                                        }else if ("two".equals(strPicOrWts)) {
                                            newFilePathLists2.add(upLoadFileBean);
                                        }
                                    }
                                }

                                // The grid is rebuilt on every 200 reply, even when "data" was
                                // missing or empty and nothing was added.
                                afterDelateData(strPicOrWts);
                                DialogUtils.closeDialog(dialog);
                            }else {
                                ToastUtils.showLongToast(FbMjzj2Activity.this,jsonObject.optString("message"));
                                DialogUtils.closeDialog(dialog);
                            }
                        }catch (Exception e) {
                            e.printStackTrace();
                            DialogUtils.closeDialog(dialog);
                        }
                    }
                })
                .build());
    }

    /**
     * 删除图片/视频
     */
    private void delateImageData(String strPicOrWts, int selectPosition, String pcId) {
        // Asks the server to delete one grid item by its server id, sent as {"id": pcId}. The
        // position is removed from the grid's record list only after a 200 reply, and then the
        // grid is rebuilt.
        String token = share.getString("token", "");
        Map map = new HashMap<String,Object>();
        map.put("id",pcId);
        Gson gson = new Gson();
        String strEntity = gson.toJson(map);
        OkHttpUtil.getDefault().doPostAsync(
                HttpInfo.Builder()
                        .addHead("token",token)
                        .setUrl(AppConfig.IP4 + "res/attachmentFileDelete")
                        .addParamJson(strEntity)
                        .build(),
                new Callback() {
                    @Override
                    public void onSuccess(HttpInfo info) throws IOException {
                        String retDetail = info.getRetDetail();
                        LogUtils.d("删除图片/短视频/委托书："+retDetail);
                        try {
                            JSONObject jsonObject = new JSONObject(retDetail);
                            String status = jsonObject.optString("status");
                            if ("200".equals(status)) {
                                if ("one".equals(strPicOrWts)) {
                                    // Removing by position works because dragImages lists the
                                    // records in the same order, so the tapped position is the
                                    // record's index.
                                    newFilePathLists.remove(selectPosition);
                                }else if ("two".equals(strPicOrWts)) {
                                    newFilePathLists2.remove(selectPosition);
                                }
                                afterDelateData(strPicOrWts);
                            } else {
                                ToastUtils.showLongToast(FbMjzj2Activity.this,jsonObject.optString("message"));
                            }
                        }catch (JSONException e) {
                            LogUtils.d(e.toString());
                            e.printStackTrace();
                        }
                    }
                    @Override
                    public void onFailure(HttpInfo info) throws IOException {
                        // On a failed request the failure is only logged, and the item stays in
                        // the list and the grid.
                        LogUtils.d("请求失败:"+ info.getRetDetail());
                    }
                });
    }

    /**
     * 删除操作完成后执行
     */
    private void afterDelateData(String strPicOrWts) {
        // Rebuilds the display list of the given grid from its server records and posts message 1
        // or 2 to MyHandler, which swaps in a new adapter. Example: three records with capacity 6
        // give three URLs, a plus tile and "Not_Full"; one record in video mode (capacity 1) gives
        // one URL, no tile and "Full".
        if ("one".equals(strPicOrWts)) {               //删除的为图片/视频
            if (newFilePathLists.size() > 0) {
                dragImages.clear();
                for (int i = 0; i < newFilePathLists.size(); i++) {
                    String url = AppConfig.IP4 + newFilePathLists.get(i).getAccessPath();
                    dragImages.add(i,url);
                }
                // The plus tile is added only while the grid holds fewer records than its
                // capacity, which is why the tap and long-press handlers look for it at the end.
                if (newFilePathLists.size() < IMAGE_SIZE) {
                    upLoadState = "Not_Full";
                    // 添加"添加"图标
                    String defUrl = "android.resource://" + AppUtils.getPackageInfo(getApplicationContext()).packageName + "/mipmap/" + (R.mipmap.add_pic);
                    dragImages.add(defUrl);
                }else {
                    upLoadState = "Full";
                }

                Message msg = new Message();
                msg.what = 1;
                myHandler.sendMessage(msg);
            }else {
                // An emptied first grid returns to its starting state: no mode, capacity 6 and
                // just the plus tile, so the popup again offers photo and video.
                checkType = "";
                IMAGE_SIZE = 6;
                dragImages.clear();
                upLoadState = "Not_Full";
                String defUrl = "android.resource://" + AppUtils.getPackageInfo(getApplicationContext()).packageName + "/mipmap/" + (R.mipmap.add_pic);
                dragImages.add(defUrl);

                Message msg = new Message();
                msg.what = 1;
                myHandler.sendMessage(msg);
            }
        }else if ("two".equals(strPicOrWts)) {
            // Same rebuild for the second grid, posted as message 2; its capacity stays 6.
            if (newFilePathLists2.size() > 0) {
                dragImages2.clear();
                for (int i = 0; i < newFilePathLists2.size(); i++) {
                    String url = AppConfig.IP4 + newFilePathLists2.get(i).getAccessPath();
                    dragImages2.add(i,url);
                }
                if (newFilePathLists2.size() < IMAGE_SIZE2) {
                    upLoadState2 = "Not_Full";
                    // 添加"添加"图标
                    String defUrl = "android.resource://" + AppUtils.getPackageInfo(getApplicationContext()).packageName + "/mipmap/" + (R.mipmap.add_pic);
                    dragImages2.add(defUrl);
                }else {
                    upLoadState2 = "Full";
                }

                Message msg = new Message();
                msg.what = 2;
                myHandler.sendMessage(msg);
            }else {
                IMAGE_SIZE2 = 6;
                dragImages2.clear();
                upLoadState2 = "Not_Full";
                String defUrl = "android.resource://" + AppUtils.getPackageInfo(getApplicationContext()).packageName + "/mipmap/" + (R.mipmap.add_pic);
                dragImages2.add(defUrl);

                Message msg = new Message();
                msg.what = 2;
                myHandler.sendMessage(msg);
            }
        }
    }

    /**
     * 文件异步上传
     */
    private void upLoadFileFuJian(Uri uri) {
        // Uploads a chosen file as a fuJian entry and adds the server's id, name and type to the
        // list. If the Uri cannot be turned into a file path, nothing is sent and the user is
        // asked to pick again.
        Dialog dialog = DialogUtils.createLoadingDialog(FbMjzj2Activity.this, "文件上传中...");

        String fileUrl = EaseCompat.getPath(this, uri);
        if (fileUrl != null && !"".equals(fileUrl)) {
            String pcID = getIntent().getStringExtra("id");
            LogUtils.d("wu","文件路径="+ fileUrl);
            String url = "";
            // fuJian uploads use bt=2 and ft=4.
            url = "?pcid="+pcID+"&bt="+2+"&ft="+4;
            String token = share.getString("token", "");
            OkHttpUtil.getDefault().doUploadFileAsync(HttpInfo.Builder()
                    .addHead("token",token)
                    .setUrl(AppConfig.IP4 + "res/attachmentFileUpload"+url)
                    .addUploadFile("file",fileUrl, new ProgressCallback() {
                        @Override
                        public void onProgressMain(int percent, long total, long currentLen, boolean done) {
                            LogUtils.d("WU", "上传进度：" + percent);
                        }
                        @Override
                        public void onResponseMain(String fileUrl, HttpInfo info) {
                            super.onResponseMain(fileUrl, info);
                            // retCode 1 is handled as a completed request; the parsed message is
                            // shown as a toast whatever the status, and only a "200" status adds
                            // an entry.
                            if (info.getRetCode() == 1) {                  //请求成功
                                LogUtils.d("wu","发送请求成功");
                                LogUtils.d("附件上传返回:",info.getRetDetail());
                                try {
                                    JSONObject jsonObject = new JSONObject(info.getRetDetail());
                                    String status = jsonObject.optString("status");
                                    String message = jsonObject.optString("message");
                                    ToastUtils.showLongToast(FbMjzj2Activity.this,message);
                                    if ("200".equals(status)) {
                                        JSONArray jsonArray = jsonObject.optJSONArray("data");
                                        if (jsonArray != null && jsonArray.length()>0) {
                                            JSONObject jsonObject1 = jsonArray.optJSONObject(0);
                                            if (jsonObject1 != null) {
                                                String id = jsonObject1.optString("id");
                                                String name  = jsonObject1.optString("name");
                                                String type = jsonObject1.optString("type");
                                                addFuJianData(id,name,type);
                                            }
                                        }
                                    }
                                    DialogUtils.closeDialog(dialog);
                                }catch (Exception e) {
                                    e.printStackTrace();
                                    DialogUtils.closeDialog(dialog);
                                }
                            }else if (info.getRetCode() == 6) {
                                DialogUtils.closeDialog(dialog);
                                ToastUtils.showLongToast(FbMjzj2Activity.this,"文件超过大小，请检查后再上传！");
                            }else {
                                DialogUtils.closeDialog(dialog);
                                ToastUtils.showLongToast(FbMjzj2Activity.this,"文件上传出错，请检查网络稍后重试！");
                            }
                        }
                    })
                    .build());
        }else {
            DialogUtils.closeDialog(dialog);
            ToastUtils.showLongToast(FbMjzj2Activity.this,"文件路径访问受限，请重新选择！");
        }
    }

    /**
     * 删除附件
     */
    private void delateFuJian(int position,String id) {
        // Deletes a fuJian entry on the server and removes it from the list after a 200 reply. The
        // bean is captured before the request and removed by object, so the right entry goes even
        // if positions shift while the request is pending.
        LebalBean delBean = lists.get(position);
        String token = share.getString("token", "");
        Map map = new HashMap<String,Object>();
        map.put("id",id);
        Gson gson = new Gson();
        String strEntity = gson.toJson(map);
        OkHttpUtil.getDefault().doPostAsync(
                HttpInfo.Builder()
                        .addHead("token",token)
                        .setUrl(AppConfig.IP4 + "res/attachmentFileDelete")
                        .addParamJson(strEntity)
                        .build(),
                new Callback() {
                    @Override
                    public void onSuccess(HttpInfo info) throws IOException {
                        String retDetail = info.getRetDetail();
                        LogUtils.d("删除附件："+retDetail);
                        try {
                            JSONObject jsonObject = new JSONObject(retDetail);
                            String status = jsonObject.optString("status");
                            if ("200".equals(status)) {
                                lists.remove(delBean);
                                // fuJianAdapter exists here because this method is reached only
                                // from the delete listener that addFuJianData attaches to it.
                                fuJianAdapter.notifyDataSetChanged();
                            } else {
                                ToastUtils.showLongToast(FbMjzj2Activity.this,jsonObject.optString("message"));
                            }
                        }catch (JSONException e) {
                            LogUtils.d(e.toString());
                            e.printStackTrace();
                        }
                    }
                    @Override
                    public void onFailure(HttpInfo info) throws IOException {
                        // On a failed request the failure is only logged, and the entry stays
                        // listed.
                        LogUtils.d("请求失败:"+ info.getRetDetail());
                    }
                });
    }

    /**
     * 添加附件到列表中
     * @param id
     * @param name
     * @param type
     */
    private void addFuJianData(String id, String name, String type) {
        // The limit of 8 is checked when the server's reply is handled: the ninth reply shows the
        // toast, and the list stays at 8 entries.
        int size = lists.size();
        if (size >= 8) {
            ToastUtils.showLongToast(FbMjzj2Activity.this,"最多可以添加8个附件！");
            return;
        }
        count = count + 1;
        LebalBean bean = new LebalBean();
        bean.setsId(id);
        bean.setName(name);
        // The server's "type" value is kept in the bean's imgUrl field.
        bean.setImgUrl(type);
        lists.add(bean);
        // A new adapter and delete listener are created on each add; the listener looks up the id
        // at the tapped position in lists.
        fuJianAdapter = new FuJianListItemAdapter(FbMjzj2Activity.this,lists);
        recy_fuJianList.setAdapter(fuJianAdapter);
        fuJianAdapter.setOnitemDelateClickLintener(new FuJianListItemAdapter.OnitemDelateClick() {
            @Override
            public void onItemDelateClick(int position) {
                delateFuJian(position, lists.get(position).getsId());
            }
        });
    }

    public void initData() {

    }

    /**
     * 点击事件回调
     * @param view
     */
    @Override
    public void onClick(View view) {
        // Handles the back button, submit, the two choice screens, the agreement link and toggle,
        // and the fuJian add button.
        switch (view.getId()) {
            case R.id.fram_mjzj2_back:
                finish();
                break;
            case R.id.fram_fb_mjzj_tijiao:
                // The details text is the only required field.
                if ("".equals(edtTzyq.getText().toString())) {
                    ToastUtils.showLongToast(this,"请填写投资具体相关信息!");
                    return;
                }
                // The phone number may be left empty; otherwise it must be exactly 11 characters,
                // so a 10-character entry is refused with a toast. No other content check is done.
                if ("".equals(edtPhone.getText().toString()) || edtPhone.getText().toString().length() == 11) {//手机号非必填，
                }else {
                    ToastUtils.showLongToast(this,"请检查输入的手机号码是否正确!");
                    return;
                }

                if (isAgreeXieYi) {
                    submitProjectData();
                }else {
                    ToastUtils.showLongToast(this,"请阅读并同意《发布须知》!");
                }
                break;
            case R.id.lay_fb_mjzj_look:
                // Both choice screens use request code 400; their replies are told apart by result
                // codes 201 and 202.
                Intent intent = new Intent(FbMjzj2Activity.this, WhoCanLookActivity.class);
                intent.putExtra("flag","fb_money");
                startActivityForResult(intent,400);
                break;
            case R.id.lay_fb_mjzj_kylx:
                Intent intent1 = new Intent(FbMjzj2Activity.this, WhoCanLianXiActivity.class);
                // The current contact-limit value is passed in, so the screen can open on the
                // earlier choice.
                intent1.putExtra("text",AppConfig.FB_MJZJ_LIANXI_FLAG);
                startActivityForResult(intent1,400);
                break;
            case R.id.txt_fb_mjzj_xieyi:             //跳转服务协议界面
                Intent intent2 = new Intent(this,SyMenuActivity.class);
                // The agreement page is opened as a URL on the AppConfig.IP4 server inside
                // SyMenuActivity.
                intent2.putExtra("url",AppConfig.IP4 + "protocol/pubAttentionProtocol");
                startActivity(intent2);
                break;
            case R.id.img_fb_mjzj_xieyi:
                // Each tap flips the flag and swaps the green or grey image to match.
                if (!isAgreeXieYi) {
                    isAgreeXieYi = true;
                    imgChoiceXieYi.setImageResource(R.mipmap.green_group);
                }else {
                    isAgreeXieYi = false;
                    imgChoiceXieYi.setImageResource(R.mipmap.gray_group);
                }
                break;
            case R.id.img_fb_mjzj_add_fujian:
                // On API 30 and above the file chooser opens only with all-files access. Otherwise
                // the settings screen opens under REQUEST_CODE, and onActivityResult checks again
                // before opening the chooser.
                if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.R) {                  //安卓11以上
                    if (Environment.isExternalStorageManager()) {
                        Intent intent3 = new Intent(Intent.ACTION_GET_CONTENT);
                        intent3.setType("*/*");// 指定类型为任意类型，/分割左为主要类型，右为详细类型
                        intent3.addCategory(Intent.CATEGORY_OPENABLE);// 只接收特定形式的类型
                        startActivityForResult(intent3,REQUEST_CODE_SELECT_FILE);
                    } else {               //没有存储权限，申请权限
                        Uri uri = Uri.parse("package:" + getPackageName());
                        Intent intent3 = new Intent(Settings.ACTION_MANAGE_APP_ALL_FILES_ACCESS_PERMISSION, uri);
                        startActivityForResult(intent3, REQUEST_CODE);
                    }
                } else {
                    //安卓10及以下版本
                    Intent intent4 = new Intent(Intent.ACTION_GET_CONTENT);
                    intent4.setType("*/*");// 指定类型为任意类型，/分割左为主要类型，右为详细类型
                    intent4.addCategory(Intent.CATEGORY_OPENABLE);// 只接收特定形式的类型
                    startActivityForResult(intent4,REQUEST_CODE_SELECT_FILE);
                }
                break;

        }
    }

    /**
     * 提交资金数据到后台
     */
    private void submitProjectData() {
        // Posts the form and closes the screen with result 115 on success. Fields this class never
        // assigns, such as title, companyName, area and address, are sent as whatever AppConfig
        // holds at this moment.
        Dialog dialog = DialogUtils.createLoadingDialog(FbMjzj2Activity.this, "加载中...");
        String token = share.getString("token", "");

        Map maps = new HashMap<String,Object>();
        Map map = new HashMap<String,Object>();
        map.put("id",getIntent().getStringExtra("id"));
        map.put("title",AppConfig.FB_MJZJ_TITLE);
        map.put("companyName",AppConfig.FB_MJZJ_GSMC_NAME);
        map.put("capitalType",AppConfig.FB_MJZJ_ZFLX_ID);
        map.put("mainType",AppConfig.FB_MJZJ_TZFS_ID);
        map.put("area",AppConfig.FB_MJZJ_DIQU);
        map.put("address",AppConfig.FB_MJZJ_ADDRESS);
        map.put("projectType", AppConfig.FB_MJZJ_TZLY_ID);
        map.put("serviceArea",AppConfig.FB_MJZJ_TZQY_ID);
        map.put("detail",AppConfig.FB_MJZJ_ZJSLJS);
        map.put("shareFlag",AppConfig.FB_MJZJ_SHARE_FLAG);
        map.put("viewFlag",AppConfig.FB_MJZJ_VIEW_FLAG);
        map.put("viewRoleId",AppConfig.FB_MJZJ_VIEW_ROLEID);
        map.put("contactLimit",AppConfig.FB_MJZJ_LIANXI_FLAG);

        // The body is {"main": {14 fields}, "userName", "wxNum", "phoneNum", "email"}; the contact
        // fields are read straight from the EditTexts.
        maps.put("main",map);
        maps.put("userName",edtName.getText().toString());
        maps.put("wxNum",edtWeChat.getText().toString());
        maps.put("phoneNum",edtPhone.getText().toString());
        maps.put("email", edtEmail.getText().toString());

        Gson gson = new Gson();
        String strEntity = gson.toJson(maps);

        OkHttpUtil.getDefault().doPostAsync(
                HttpInfo.Builder()
                        .addHead("token",token)
                        .setUrl(AppConfig.IP4 + "project/publishCapital")
                        .addParamJson(strEntity)
                        .build(),
                new Callback() {
                    @Override
                    public void onSuccess(HttpInfo info) throws IOException {
                        String retDetail = info.getRetDetail();
                        LogUtils.d("资金提交："+retDetail);
                        try {
                            JSONObject jsonObject = new JSONObject(retDetail);
                            String message = jsonObject.optString("message");
                            ToastUtils.showLongToast(FbMjzj2Activity.this,message);
                            // Only status "200" clears the stored form values, sets result 115 and
                            // finishes; for any other status the message toast is the only
                            // feedback.
                            if ("200".equals(jsonObject.optString("status"))) {
                                clearData();
                                Intent intent = new Intent();
                                setResult(115,intent);
                                finish();
                            }
                        }catch (JSONException e) {
                            e.printStackTrace();
                        }
                        // The dialog closes after the reply is handled, including after finish()
                        // has been called.
                        DialogUtils.closeDialog(dialog);
                    }
                    @Override
                    public void onFailure(HttpInfo info) throws IOException {
                        // A connection failure closes the dialog, shows a retry toast and keeps
                        // everything in place for another try.
                        DialogUtils.closeDialog(dialog);
                        ToastUtils.showLongToast(FbMjzj2Activity.this,"服务器连接失败,请重试!");
                    }
                });
    }

    /**
     * 请求成功提交后清空保存的数据
     */
    private void clearData() {
        // Clears eleven AppConfig form fields after a successful submit; FB_MJZJ_DIQU and
        // FB_MJZJ_ADDRESS are not touched here.
        AppConfig.FB_MJZJ_TITLE="";
        AppConfig.FB_MJZJ_GSMC_NAME="";
        AppConfig.FB_MJZJ_ZFLX_ID="";
        AppConfig.FB_MJZJ_TZFS_ID="";
        AppConfig.FB_MJZJ_TZLY_ID="";
        AppConfig.FB_MJZJ_TZQY_ID="";
        AppConfig.FB_MJZJ_SHARE_FLAG="";
        AppConfig.FB_MJZJ_VIEW_FLAG="";
        AppConfig.FB_MJZJ_VIEW_ROLEID="";
        AppConfig.FB_MJZJ_LIANXI_FLAG="";
        AppConfig.FB_MJZJ_ZJSLJS="";
    }

    /**
     * Runs the adapter swaps that afterDelateData posts: message 1 rebuilds the first grid and
     * message 2 the second.
     */
    private class MyHandler extends Handler {
        @Override
        public void handleMessage(Message msg) {
            switch (msg.what) {
                case 1:
                    // Capacity 6 means picture mode and any other value (1 after a video option)
                    // means video mode, so IMAGE_SIZE has to be set before the rebuild.
                    String type = IMAGE_SIZE == 6?"picture":"video";
                    imgAdapter = new PostArticleImgAdapter(FbMjzj2Activity.this, dragImages,
                            IMAGE_SIZE,type,upLoadState);
                    recyclerView.setAdapter(imgAdapter);
                    // A delete at a grid position uses the record at the same index in
                    // newFilePathLists, which holds because afterDelateData builds both lists in
                    // the same order.
                    imgAdapter.setOnDetaleItemLintener(new PostArticleImgAdapter.DeleteItemListener() {
                        @Override
                        public void onDeleteItem(int position) {
                            UpLoadFileBean bean = newFilePathLists.get(position);
                            String pcId = bean.getId();
                            delateImageData("one", position, pcId);
                        }
                    });
                    break;
                case 2:
                    // The second grid is always rebuilt in picture mode with capacity IMAGE_SIZE2.
                    imgAdapter2 = new PostArticleImgAdapter(FbMjzj2Activity.this, dragImages2,
                            IMAGE_SIZE2,"picture",upLoadState2);
                    recyWts.setAdapter(imgAdapter2);
                    imgAdapter2.setOnDetaleItemLintener(new PostArticleImgAdapter.DeleteItemListener() {
                        @Override
                        public void onDeleteItem(int position) {
                            UpLoadFileBean bean = newFilePathLists2.get(position);
                            String pcId = bean.getId();
                            delateImageData("two", position, pcId);
                        }
                    });
                    break;
            }

        }
    }
}
