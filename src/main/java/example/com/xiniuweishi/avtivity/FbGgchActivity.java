/*
 * Runs a publish form with two publisher sides. On create it fetches a publish id and the names
 * and ids of side A and side B from the server. Picking a side in a popup shows that side's field
 * group. Most choice fields are filled by other activities started with request code 302, and
 * onActivityResult stores the returned id and label by result code. Photos or one video are
 * uploaded when picked or captured, and MyHandler then rebuilds the thumbnail grid.
 * submitProjectData checks the fields the chosen side needs and posts them as JSON; clearData
 * resets the form.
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
import android.widget.EditText;
import android.widget.FrameLayout;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.core.app.ActivityCompat;
import androidx.core.content.ContextCompat;
import androidx.fragment.app.FragmentActivity;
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
import example.com.xiniuweishi.adapter.PostArticleImgAdapter;
import example.com.xiniuweishi.app.AppConfig;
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
 * Serves as the click listener for every tappable field view that initView registers. onClick
 * dispatches on the view id.
 */
public class FbGgchActivity extends FragmentActivity implements View.OnClickListener{
    private FrameLayout framBack;
    private TextView txtClean,txtFbZtName,txtFbZt,txtLeiXin,txtYaoQiu,txtDiQu,txtWeiZhi,txtLiangDian,
            txtHzLx,txtShanChang,txtYwQy,txtZzLd,txtInfoNum;
    private FrameLayout framFaBu;
    private LinearLayout layTitle,layPartJf,layPartYf;
    private EditText edtTitle,edtTextInfo;
    private View  vLineTitle;
    private EasyPopup fbztPop,myUploadPop,ppViewClean;
    /**
     * stringId1/stringName1 and stringId2/stringName2 hold side A and side B as parsed in
     * initData. checkType is "checkPicture", "checkVideo" or "" and chooses the upload URL and the
     * popup options. diquFlag is "jiaFang" or "yiFang" and tells the shared area result which
     * field to fill.
     */
    private String stringName1="",stringName2="",stringId1="",stringId2="",checkType="",diquFlag="";
    /**
     * proId comes from pubId in initData. It is sent as pcid on uploads and as id on submit. Every
     * other field here holds a chosen id or value. An empty string means nothing is chosen yet,
     * and submitProjectData tests exactly that.
     */
    private String proId = "",fbztId="",xmlxId="",hzyqId="",diQuId="",diQuName="",strWeiZhi="",xmLightId="",hzlxId="",ywscId="",ywqyId="", zzLightId = "";
    private SharedPreferences share;
    private RecyclerView recyPic;
    private ArrayList<String> dragImages = new ArrayList<>();
    /**
     * IMAGE_SIZE is the grid capacity: 6 while photos are chosen and 1 for a video. The rest are
     * activity request codes. OTHER_TAKE_VIDEO and FILE_REQUEST_CODE share the values 101 and 102
     * with permission request codes, but the two reach different callbacks, so they do not clash.
     */
    private int IMAGE_SIZE = 6,PICK_PHOTO = 1002,TAKE_CAMERA=1004,PICK_VIDEO=1006,TAKE_VIDEO=1008,OTHER_TAKE_VIDEO=101,FILE_REQUEST_CODE=102;
    private PostArticleImgAdapter imgAdapter;
    /**
     * Output files handed to the system camera and the video recorder. onActivityResult reads them
     * back and uploads them only if the file exists.
     */
    private File cameraFile,cameraFile2;
    /**
     * Server records of uploaded files, in the same order as the URLs at the front of dragImages.
     * Each upload response appends to it, and dragImages is rebuilt from it, so the two lists stay
     * aligned by index.
     */
    private List<UpLoadFileBean> newFilePathLists = new ArrayList<>();
    /**
     * The handler is built during field initialisation on the thread that creates the activity. It
     * posts the grid rebuild that upLoadFiles triggers.
     */
    private MyHandler myHandler = new MyHandler();
    /**
     * Holds "Full" or "Not_Full" after each upload and is handed to the adapter that MyHandler
     * creates.
     */
    String upLoadState = "";

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_fb_ggch);
        initView();
        UtilsStyle.statusBarLightMode(FbGgchActivity.this, R.color.btn_bg_nor);
        UtilsStyle.makeStatusBarTransparent(FbGgchActivity.this);
    }

    private void initView() {
        // This preferences file supplies the token that initData, upLoadFiles and
        // submitProjectData send as the "token" header.
        share = getSharedPreferences("zcCookie", Context.MODE_PRIVATE);
        framBack = (FrameLayout)findViewById(R.id.fram_fb_ggch_back);
        txtClean = (TextView)findViewById(R.id.txt_fb_ggch_clean);
        txtFbZtName = (TextView)findViewById(R.id.txt_fbggch_ztname);
        txtFbZt = (TextView)findViewById(R.id.txt_fbggch_zt);
        layTitle = (LinearLayout) findViewById(R.id.lay_fbggch_title);
        edtTitle = (EditText) findViewById(R.id.edt_fbggch_title);
        vLineTitle = findViewById(R.id.vline_fbggch_title);
        edtTextInfo = (EditText) findViewById(R.id.edt_fbggch_info);
        txtInfoNum = (TextView)findViewById(R.id.txt_fbggch_infonum);

        framBack.setOnClickListener(this);
        txtClean.setOnClickListener(this);
        txtFbZt.setOnClickListener(this);
        layPartJf = (LinearLayout) findViewById(R.id.lay_fb_ggch_jf);
        txtLeiXin = (TextView)findViewById(R.id.txt_fbggch_xmlx);
        txtYaoQiu = (TextView)findViewById(R.id.txt_fbggch_hzyq);
        txtDiQu = (TextView)findViewById(R.id.txt_fbggch_szdq);
        txtWeiZhi = (TextView)findViewById(R.id.txt_fbggch_jtwz);
        txtLiangDian = (TextView)findViewById(R.id.txt_fbggch_xmld);
        txtLeiXin.setOnClickListener(this);
        txtYaoQiu.setOnClickListener(this);
        txtDiQu.setOnClickListener(this);
        txtWeiZhi.setOnClickListener(this);
        txtLiangDian.setOnClickListener(this);

        layPartYf = (LinearLayout) findViewById(R.id.lay_fb_ggch_yf);
        txtHzLx = (TextView)findViewById(R.id.txt_fbggch_hzlx);
        txtShanChang = (TextView)findViewById(R.id.txt_fbggch_ywsc);
        txtYwQy = (TextView)findViewById(R.id.txt_fbggch_ywqy);
        txtZzLd = (TextView)findViewById(R.id.txt_fbggch_zzld);
        framFaBu = (FrameLayout) findViewById(R.id.fram_fbggch_fabu);
        txtHzLx.setOnClickListener(this);
        txtShanChang.setOnClickListener(this);
        txtYwQy.setOnClickListener(this);
        txtZzLd.setOnClickListener(this);
        framFaBu.setOnClickListener(this);

        //详情输入框
        edtTextInfo.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {
            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
            }

            @Override
            public void afterTextChanged(Editable s) {
                // Only displays the count and does not trim the text; for example, 12 characters
                // shows "12/1000".
                txtInfoNum.setText(s.length()+"/1000");
            }
        });

        //图片
        recyPic = (RecyclerView)findViewById(R.id.recy_fbggch_pic);
        // Four columns stacked vertically, so six photos fill one row of four and a second row of
        // two.
        recyPic.setLayoutManager(new StaggeredGridLayoutManager(4, StaggeredGridLayoutManager.VERTICAL));
        // The grid starts with only the add tile, so the first tap on it opens the upload popup.
        String uriStr = "android.resource://" + AppUtils.getPackageInfo(getApplicationContext()).packageName + "/mipmap/2131624451";
        dragImages.add(uriStr);
        imgAdapter = new PostArticleImgAdapter(FbGgchActivity.this,dragImages,IMAGE_SIZE,"picture","");
        recyPic.setAdapter(imgAdapter);
        recyPic.addOnItemTouchListener(new OnRecyclerItemClickListener(recyPic) {
            @Override
            public void onItemClick(RecyclerView.ViewHolder vh) {
                //点击添加项时弹出上传选择框
                String imgAllPath = dragImages.get(vh.getAdapterPosition());
                // Opens the popup only for the add tile, and never while a video is chosen. A
                // video upload sets checkType to "checkVideo" and leaves IMAGE_SIZE at 1, so the
                // grid is full then anyway.
                if (imgAllPath.contains("android.resource://") && !"checkVideo".equals(checkType)) {
                    myUploadPop.showAtLocation(findViewById(R.id.lay_fbggch_main), Gravity.BOTTOM, 0, 0);
                    // Runs after the popup is shown so that its option views are visible or hidden
                    // according to the current checkType.
                    initUploadPop(myUploadPop, checkType);
                }
            }

            @Override
            public void onItemLongClick(RecyclerView.ViewHolder vh) {
                // A long press on the add tile is ignored. A full grid has no tile, so every upload
                // can be chosen.
                if (!dragImages.get(vh.getLayoutPosition()).contains("android.resource://"))
                    imgAdapter.choicePosition(vh.getLayoutPosition());
            }
        });

        //初始化弹出框
        fbztPop = EasyPopup.create().setContentView(FbGgchActivity.this, R.layout.pop_touxiang).setWidth(Util.getWidth(FbGgchActivity.this)).setFocusAndOutsideEnable(true).
                setBackgroundDimEnable(true).setDimValue(0.5f).setDimColor(Color.parseColor("#000000")).apply();

        //上传图片或视频弹出框
        myUploadPop = EasyPopup.create().setContentView(FbGgchActivity.this, R.layout.pop_picorvideo).setWidth(Util.getWidth(FbGgchActivity.this)).setFocusAndOutsideEnable(true).
                setBackgroundDimEnable(true).setDimValue(0.5f).setDimColor(Color.parseColor("#000000")).apply();

        //清空数据弹窗
        ppViewClean = EasyPopup.create().setContentView(FbGgchActivity.this, R.layout.popview_clean_data).setWidth(Util.getWidth(FbGgchActivity.this)).setFocusAndOutsideEnable(false).
                setBackgroundDimEnable(true).setDimValue(0.5f).setDimColor(Color.parseColor("#000000")).apply();

        // Starts the asynchronous fetch of the publish id and the side names. The side popup shows
        // empty labels until it succeeds.
        initData();
    }

    /**
     * Rebinds all four option listeners on each call. The checkType parameter hides the field of
     * the same name, though callers pass that field.
     */
    private void initUploadPop(EasyPopup popview, String checkType) {
        final FrameLayout framPsZp = (FrameLayout) popview.findViewById(R.id.fram_fbsj_pszp);
        final FrameLayout framBdXc = (FrameLayout) popview.findViewById(R.id.fram_fbsj_bdxc);
        final FrameLayout framPsSp = (FrameLayout) popview.findViewById(R.id.fram_fbsj_pssp);
        final FrameLayout framBdSp = (FrameLayout) popview.findViewById(R.id.fram_fbsj_bdsp);

        // A chosen photo hides the video options and a chosen video hides the photo options. With
        // checkType empty, neither branch runs, so the options keep whatever visibility they last
        // had in this reused popup.
        if("checkPicture".equals(checkType)){
            framPsZp.setVisibility(View.VISIBLE);
            framBdXc.setVisibility(View.VISIBLE);
            framPsSp.setVisibility(View.GONE);
            framBdSp.setVisibility(View.GONE);
        }else if("checkVideo".equals(checkType)){
            framPsZp.setVisibility(View.GONE);
            framBdXc.setVisibility(View.GONE);
            framPsSp.setVisibility(View.VISIBLE);
            framBdSp.setVisibility(View.VISIBLE);
        }

        //拍摄照片
        framPsZp.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Picking a photo option restores the photo limit of 6 after an earlier video
                // option set it to 1.
                IMAGE_SIZE = 6;
                if (ContextCompat.checkSelfPermission(FbGgchActivity.this, Manifest.permission.CAMERA) != PackageManager.PERMISSION_GRANTED) {
                    // Uses permission request code 102. onRequestPermissionsResult repeats the
                    // capture setup below once the permission is granted.
                    ActivityCompat.requestPermissions(FbGgchActivity.this, new String[]{Manifest.permission.CAMERA}, 102);
                } else {
                    String systemDir = getExternalFilesDir(Environment.DIRECTORY_PICTURES).getAbsolutePath();
                    // The child string is the app pictures directory path joined directly to the
                    // current milliseconds and ".jpg". The file name therefore starts with that
                    // directory's last segment, and the resulting path sits under the image path.
                    // The missing parent directories are created before the camera writes.
                    cameraFile = new File(PathUtil.getInstance().getImagePath(), systemDir + System.currentTimeMillis() + ".jpg");
                    if (!cameraFile.getParentFile().exists())
                        cameraFile.getParentFile().mkdirs();
                    // The camera writes the photo to cameraFile through the URI from EaseCompat.
                    // The TAKE_CAMERA branch of onActivityResult then checks that the file exists.
                    startActivityForResult(new Intent(MediaStore.ACTION_IMAGE_CAPTURE).putExtra(MediaStore.EXTRA_OUTPUT,
                            EaseCompat.getUriForFile(FbGgchActivity.this, cameraFile)), TAKE_CAMERA);
                }
                popview.dismiss();
            }
        });

        //从相册选择
        framBdXc.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                IMAGE_SIZE = 6;
                if (ContextCompat.checkSelfPermission(FbGgchActivity.this, Manifest.permission.WRITE_EXTERNAL_STORAGE) != PackageManager.PERMISSION_GRANTED) {
                    ActivityCompat.requestPermissions(FbGgchActivity.this, new String[]{Manifest.permission.WRITE_EXTERNAL_STORAGE}, 101);
                } else {
                    //在系统相册选择图片
                    MultiImageSelector.create().showCamera(false).count(IMAGE_SIZE - dragImages.size() + 1).multi().start(FbGgchActivity.this, PICK_PHOTO);
                }
                popview.dismiss();
            }
        });

        //拍摄视频
        framPsSp.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Set before the permission check, so the limit stays 1 even if permission is
                // refused. A photo option or clearData sets it back to 6.
                IMAGE_SIZE = 1;//默认最多可选择一个视频
                // Recording needs both camera and microphone. If either is missing, both are
                // requested under code 103, and a full grant calls picVideoSelect.
                int checkCallPhonePermission = ActivityCompat.checkSelfPermission(FbGgchActivity.this, Manifest.permission.CAMERA);
                int takeAudio = ActivityCompat.checkSelfPermission(FbGgchActivity.this, Manifest.permission.RECORD_AUDIO);
                if (checkCallPhonePermission == PackageManager.PERMISSION_GRANTED && takeAudio == PackageManager.PERMISSION_GRANTED) {
                    picVideoSelect();
                } else {
                    ActivityCompat.requestPermissions(FbGgchActivity.this, new String[]{Manifest.permission.CAMERA, Manifest.permission.RECORD_AUDIO}, 103);
                }
                popview.dismiss();
            }
        });

        //视频从相册选择
        framBdSp.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                IMAGE_SIZE = 1;
                // From Android 11, opening the picker needs all-files access. Without it the
                // settings screen opens under FILE_REQUEST_CODE. Older versions open ACTION_PICK
                // directly, and this branch checks no storage permission.
                if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.R) {
                    if(Environment.isExternalStorageManager()){
                        Intent intent = new Intent(Intent.ACTION_GET_CONTENT);
                        // setDataAndType sets the URI and the MIME filter together, so the picker
                        // lists video items only.
                        intent.setDataAndType(MediaStore.Video.Media.EXTERNAL_CONTENT_URI, "video/*");
                        intent.addCategory(Intent.CATEGORY_OPENABLE);
                        startActivityForResult(intent, PICK_VIDEO);
                    }else {
                        Intent intent = new Intent(Settings.ACTION_MANAGE_APP_ALL_FILES_ACCESS_PERMISSION);
                        intent.setData(Uri.parse("package:" + getPackageName()));
                        startActivityForResult(intent, FILE_REQUEST_CODE);
                    }
                } else {
                    Intent intent = new Intent(Intent.ACTION_PICK, MediaStore.Video.Media.EXTERNAL_CONTENT_URI);
                    intent.setDataAndType(MediaStore.Video.Media.EXTERNAL_CONTENT_URI, "video/*");
                    startActivityForResult(intent, PICK_VIDEO);
                }
                popview.dismiss();
            }
        });
    }


    /**
     * Records one video by one of two routes. From Android 11 the system recorder writes into
     * cameraFile2 and returns under TAKE_VIDEO. Older versions show the SmartMediaPicker camera,
     * and onActivityResult hands OTHER_TAKE_VIDEO results to SmartMediaPicker.getResultData.
     */
    private void picVideoSelect() {
        //当前版本大于安卓10
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.R) {
            try {
                //系统录像机录制视频
                Intent intent = new Intent(MediaStore.ACTION_VIDEO_CAPTURE);
                intent.setAction(MediaStore.ACTION_VIDEO_CAPTURE);
                intent.addCategory(Intent.CATEGORY_DEFAULT);
                String systemDir = getExternalFilesDir(Environment.DIRECTORY_PICTURES).getAbsolutePath();
                // Built the same way as the photo file: the pictures directory path plus the
                // milliseconds and ".mp4", placed under the video path.
                cameraFile2 = new File(PathUtil.getInstance().getVideoPath(), systemDir + System.currentTimeMillis() + ".mp4");
                if (!cameraFile2.getParentFile().exists()) cameraFile2.getParentFile().mkdirs();
                intent.putExtra(MediaStore.EXTRA_OUTPUT, EaseCompat.getUriForFile(FbGgchActivity.this, cameraFile2));
                intent.putExtra(MediaStore.EXTRA_VIDEO_QUALITY, 1);
                // 29 * 1024 * 1024 = 30,408,704 bytes. This fits in an int and is cast to the long
                // that EXTRA_SIZE_LIMIT expects.
                intent.putExtra(MediaStore.EXTRA_SIZE_LIMIT, (long) (29 * 1024 * 1024));//限制视频大小（字节），29M
                intent.addFlags(Intent.FLAG_GRANT_WRITE_URI_PERMISSION);
                startActivityForResult(intent, TAKE_VIDEO);
            }catch (Exception e){
                e.printStackTrace();
            }
        } else {
            //安卓10及以下使用视频录制框架
            SmartMediaPicker.builder(this)
                    //配置是否多选图片
                    .withMaxImageSelectable(0)
                    //配置是否多选视频
                    .withMaxVideoSelectable(1)
                    //配置多选数量
                    .withCountable(false)
                    //配置拍摄视频时最大长度，单位毫秒
                    .withMaxVideoLength(15000)
                    //配置拍摄视频时最大大小，单位M
                    .withMaxVideoSize(30)
                    //配置录制视频的高度
                    .withMaxHeight(1920)
                    //配置录制视频的宽度
                    .withMaxWidth(1080)
                    //配置录制图片的大小
                    .withMaxImageSize(2)
                    //图像是否是镜像
                    .withIsMirror(true)
                    //选择拍照指定引擎
                    .withImageEngine(new Glide4Engine())
                    //指定获取媒体的种类
                    .withMediaPickerType(MediaPickerEnum.CAMERA)
                    .build().show();
        }
    }

    /**
     * Posts {"type":"10155"} with the stored token. The same 10155 is passed as Flag to the map
     * screen. The response fills proId and both sides.
     */
    public void initData() {
        final Dialog dialog = DialogUtils.createLoadingDialog(FbGgchActivity.this,"加载中...");
        String token = share.getString("token", "");
        Map<String,String> parMap = new HashMap<>();
        parMap.put("type","10155");
        Gson gson = new Gson();
        String json = gson.toJson(parMap);
        OkHttpUtil.getDefault().doPostAsync(
                HttpInfo.Builder().addHead("token",token).setUrl(AppConfig.IP4+"parameter/getPubParamBusiness").addParamJson(json).build(),
                new Callback() {
                    @Override
                    public void onSuccess(HttpInfo info) throws IOException {
                        String retDetail = info.getRetDetail();
                        LogUtils.d("广告策划id："+retDetail);
                        JSONObject jsonObject;
                        try {
                            jsonObject = new JSONObject(retDetail);
                            String status = jsonObject.optString("status");
                            // A status of "200" carries pubId and, under data, the partA and partB
                            // objects with id and name. Any other status shows the server message
                            // and leaves the sides empty.
                            if ("200".equals(status)) {
                                proId = jsonObject.optString("pubId");
                                JSONObject object = jsonObject.optJSONObject("data");
                                if(object!=null){
                                    JSONObject jfObj = object.optJSONObject("partA");
                                    stringId1 = jfObj.optString("id");
                                    stringName1 = jfObj.optString("name");
                                    JSONObject yfObj = object.optJSONObject("partB");
                                    stringId2 = yfObj.optString("id");
                                    stringName2 = yfObj.optString("name");
                                }
                            } else {
                                String message = jsonObject.optString("message");
                                ToastUtils.showLongToast(FbGgchActivity.this, message);
                            }
                        } catch (JSONException e) {
                            e.printStackTrace();
                        }
                        // The loading dialog closes after parsing, whether the status was 200 or
                        // not and whether a JSONException was caught.
                        DialogUtils.closeDialog(dialog);
                    }

                    @Override
                    public void onFailure(HttpInfo info) throws IOException {
                        DialogUtils.closeDialog(dialog);
                        ToastUtils.showLongToast(FbGgchActivity.this, "服务器连接失败,请重试!");
                    }
                }
        );
    }

    /**
     * 点击监听
     */
    @Override
    public void onClick(View v) {
        // All field pickers start with request code 302. Their result codes, not the request code,
        // tell onActivityResult which field to fill.
        switch (v.getId()){
            case R.id.fram_fb_ggch_back://返回
                finish();
                break;

            case R.id.txt_fb_ggch_clean://清空
                ppViewClean.showAtLocation(findViewById(R.id.lay_fbggch_main), Gravity.CENTER, 0, 0);
                initPopViewClean(ppViewClean);
                break;

            case R.id.txt_fbggch_zt://发布主体
                fbztPop.showAtLocation(findViewById(R.id.lay_fbggch_main), Gravity.BOTTOM, 0, 0);
                initFbztPop(fbztPop);
                break;

            case R.id.txt_fbggch_xmlx://项目类型
                Intent faBuIntent = new Intent(FbGgchActivity.this, FbQqfyActivity.class);
                faBuIntent.putExtra("flag", "ggProType");
                startActivityForResult(faBuIntent, 302);
                break;
            case R.id.txt_fbggch_hzyq://合作要求
                faBuIntent = new Intent(FbGgchActivity.this, FbQqfyActivity.class);
                faBuIntent.putExtra("flag", "ggHzYaoQiu");
                startActivityForResult(faBuIntent, 302);
                break;
            case R.id.txt_fbggch_szdq://所在地区
                // Both area fields open ProjectAreaActivity and both come back with result code
                // 107. diquFlag records which field asked, so the result fills the right one.
                diquFlag = "jiaFang";
                Intent areaIntent = new Intent(FbGgchActivity.this, ProjectAreaActivity.class);
                areaIntent.putExtra("flag", "");
                startActivityForResult(areaIntent, 302);
                break;
            case R.id.txt_fbggch_jtwz://具体位置
                // The map screen is opened only after a region is chosen, because the region name
                // is passed to it as Area.
                if("".equals(diQuName)){
                    ToastUtils.showLongToast(FbGgchActivity.this,"请选择所在地区!");
                }else {
                    Intent intent = new Intent(FbGgchActivity.this, MyGdMapNoLocationActivity.class);
                    intent.putExtra("Flag", "10155");
                    intent.putExtra("Area", diQuName);
                    startActivityForResult(intent, 302);
                }
                break;
            case R.id.txt_fbggch_xmld://项目亮点
                // The highlight picker needs the chosen side, because fbztId is sent to it as
                // partId.
                if("".equals(fbztId)){
                    ToastUtils.showLongToast(FbGgchActivity.this,"请选择发布主体!");
                }else {
                    faBuIntent = new Intent(FbGgchActivity.this, PersonLabelActivity.class);
                    faBuIntent.putExtra("flag", "ggProLight");
                    faBuIntent.putExtra("name", "项目亮点");
                    faBuIntent.putExtra("partId", fbztId);
                    startActivityForResult(faBuIntent, 302);
                }
                break;

            case R.id.txt_fbggch_hzlx://合作类型
                faBuIntent = new Intent(FbGgchActivity.this, FbQqfyActivity.class);
                faBuIntent.putExtra("flag", "ggHeZuoType");
                startActivityForResult(faBuIntent, 302);
                break;
            case R.id.txt_fbggch_ywsc://业务擅长
                faBuIntent = new Intent(FbGgchActivity.this, FbQqfyActivity.class);
                faBuIntent.putExtra("flag", "ggYwsc");
                startActivityForResult(faBuIntent, 302);
                break;
            case R.id.txt_fbggch_ywqy://业务区域
                diquFlag = "yiFang";
                areaIntent = new Intent(FbGgchActivity.this, ProjectAreaActivity.class);
                areaIntent.putExtra("flag", "");
                startActivityForResult(areaIntent, 302);
                break;
            case R.id.txt_fbggch_zzld://资质亮点
                if("".equals(fbztId)){
                    ToastUtils.showLongToast(FbGgchActivity.this,"请选择发布主体!");
                }else {
                    faBuIntent = new Intent(FbGgchActivity.this, PersonLabelActivity.class);
                    faBuIntent.putExtra("flag", "ggZiZhiLight");
                    faBuIntent.putExtra("name", "资质亮点");
                    faBuIntent.putExtra("partId", fbztId);
                    startActivityForResult(faBuIntent, 302);
                }
                break;

            case R.id.fram_fbggch_fabu://发布
                submitProjectData();
                break;
        }
    }

    /**
     * Binds the confirm popup each time it is shown. Yes clears the whole form through clearData.
     * No only dismisses.
     */
    private void initPopViewClean(EasyPopup popup) {
        final TextView txtNo = (TextView)popup.findViewById(R.id.txt_pop_cleandata_no);
        final TextView txtYes = (TextView)popup.findViewById(R.id.txt_pop_cleandata_yes);
        txtNo.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                popup.dismiss();
            }
        });
        txtYes.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                clearData();
                popup.dismiss();
            }
        });
    }

    /**
     * The two rows show the side names fetched in initData. Picking side A shows the title row and
     * the part A group. Picking side B hides the title row and shows the part B group. Both set
     * fbztId. Values entered in the hidden group are kept, but submit sends only the chosen side's
     * fields.
     */
    private void initFbztPop(EasyPopup fbztPop) {
        TextView txtXiangCe = (TextView) fbztPop.findViewById(R.id.tv_pop_touxiang_xiangce);
        TextView txtPaiZhao = (TextView) fbztPop.findViewById(R.id.tv_pop_touxiang_paizhao);
        txtXiangCe.setText(stringName1);
        txtPaiZhao.setText(stringName2);
        txtXiangCe.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                txtFbZtName.setText("发布主体(甲方)");
                txtFbZt.setText(stringName1);
                txtFbZt.setTextColor(Color.parseColor("#999FB1"));
                layTitle.setVisibility(View.VISIBLE);
                vLineTitle.setVisibility(View.VISIBLE);
                fbztId = stringId1;
                layPartJf.setVisibility(View.VISIBLE);
                layPartYf.setVisibility(View.GONE);
                fbztPop.dismiss();
            }
        });

        txtPaiZhao.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                txtFbZtName.setText("发布主体(乙方)");
                txtFbZt.setText(stringName2);
                txtFbZt.setTextColor(Color.parseColor("#999FB1"));
                layTitle.setVisibility(View.GONE);
                vLineTitle.setVisibility(View.GONE);
                fbztId =  stringId2;
                layPartJf.setVisibility(View.GONE);
                layPartYf.setVisibility(View.VISIBLE);
                fbztPop.dismiss();
            }
        });
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        //传回数据
        if (requestCode == 302) {
            switch (resultCode) {
                case 30://项目类型
                    String xmlx = data.getStringExtra("item");
                    xmlxId = data.getStringExtra("ids");
                    txtLeiXin.setText(xmlx);
                    txtLeiXin.setTextColor(Color.parseColor("#999FB1"));
                    break;
                case 31://合作要求
                    String hzyqStr = data.getStringExtra("item");
                    hzyqId = data.getStringExtra("ids");
                    txtYaoQiu.setText(hzyqStr);
                    txtYaoQiu.setTextColor(Color.parseColor("#999FB1"));
                    break;
                case 107:
                    //传回地区选择
                    if("jiaFang".equals(diquFlag)){
                        diQuId = data.getStringExtra("cityId");
                        diQuName = data.getStringExtra("strArea");
                        txtDiQu.setText(diQuName);
                        txtDiQu.setTextColor(Color.parseColor("#999FB1"));
                        txtWeiZhi.setText("请在地图上选择具体位置");
                        txtWeiZhi.setTextColor(Color.parseColor("#565B67"));
                        strWeiZhi = "";
                    }else if("yiFang".equals(diquFlag)){
                        ywqyId = data.getStringExtra("cityId");
                        String strArea = data.getStringExtra("strArea");
                        txtYwQy.setText(strArea);
                        txtYwQy.setTextColor(Color.parseColor("#999FB1"));
                    }
                    break;
                case 110:
                    //传回地图选择的位置
                    strWeiZhi = data.getStringExtra("detailAdd");
                    String address = data.getStringExtra("address");
                    txtWeiZhi.setText(address);
                    txtWeiZhi.setTextColor(Color.parseColor("#999FB1"));

                    String pcName = data.getStringExtra("pcName");
                    txtDiQu.setText(pcName);
                    txtDiQu.setTextColor(Color.parseColor("#999FB1"));
                    diQuId = data.getStringExtra("pcId");
                    break;
                case 32://项目亮点
                    ArrayList<String> xmLightList = data.getStringArrayListExtra("lists");
                    // Joins the labels with commas and drops the trailing one; for example,
                    // ["a","b"] becomes "a,b," and then "a,b". An empty list leaves the label
                    // unchanged, but the ids below are still overwritten.
                    if(xmLightList.size()>0){
                        String allStr = "";
                        for (int i = 0;i<xmLightList.size();i++){
                            allStr = allStr + xmLightList.get(i) + ",";
                        }
                        txtLiangDian.setText(allStr.substring(0,allStr.length()-1));
                        txtLiangDian.setTextColor(Color.parseColor("#999FB1"));
                    }
                    xmLightId = data.getStringExtra("ids");
                    break;

                case 33://合作类型
                    String hzlx = data.getStringExtra("item");
                    hzlxId = data.getStringExtra("ids");
                    txtHzLx.setText(hzlx);
                    txtHzLx.setTextColor(Color.parseColor("#999FB1"));
                    break;
                case 34://业务擅长
                    String ywsc = data.getStringExtra("item");
                    ywscId = data.getStringExtra("ids");
                    txtShanChang.setText(ywsc);
                    txtShanChang.setTextColor(Color.parseColor("#999FB1"));
                    break;
                case 35://资质亮点
                    ArrayList<String> zzLightList = data.getStringArrayListExtra("lists");
                    if(zzLightList.size()>0){
                        String allStr = "";
                        for (int i = 0;i<zzLightList.size();i++){
                            allStr = allStr + zzLightList.get(i) + ",";
                        }
                        txtZzLd.setText(allStr.substring(0,allStr.length()-1));
                        txtZzLd.setTextColor(Color.parseColor("#999FB1"));
                    }
                    zzLightId = data.getStringExtra("ids");
                    break;
            }
        }

        // The photo is rotation-corrected before upload. checkType is set first because
        // upLoadFiles reads it to choose the ft value in the URL.
        if (requestCode == TAKE_CAMERA && resultCode == RESULT_OK) {
            //拍摄图片（校正旋转）
            if (cameraFile != null && cameraFile.exists()){
                checkType = "checkPicture";
                String  path =  PhotoBitmapUtils.amendRotatePhoto(cameraFile.getAbsolutePath(),getApplicationContext());
                upLoadFiles(path);
            }
        }

        // Each selected path is uploaded on its own, with its own dialog and request. The
        // responses append to newFilePathLists in the order they arrive.
        if (requestCode == PICK_PHOTO && data!=null) {
            //选中并返回的图片path集
            List<String> datas = data.getStringArrayListExtra("select_result");
            if (datas.size() > 0) {
                checkType = "checkPicture";
                for (int i = 0;i<datas.size();i++)
                    upLoadFiles(datas.get(i));
            }
        }

        if (requestCode == PICK_VIDEO && data!=null) {
            Uri uri = data.getData();
            if(uri!=null){
                checkType = "checkVideo";
                String path;
                // Tries FileUtils first and falls back to EaseCompat when it returns an empty
                // path.
                if(!"".equals(FileUtils.getFilePath(FbGgchActivity.this,uri))){
                    path = FileUtils.getFilePath(FbGgchActivity.this,uri);
                }else {
                    path = EaseCompat.getPath(FbGgchActivity.this,uri);
                }
                // The size is read with unit argument 3 and compared against 30, the limit the
                // toast names. On rejection, checkType is cleared so the add tile opens the popup
                // again.
                double fileOrFilesSize = FileUtils.getFileOrFilesSize(path, 3);
                if (fileOrFilesSize >30f) {
                    ToastUtils.showLongToast(FbGgchActivity.this, "视频文件超过30M,请重新选择!");
                    checkType = "";
                } else {
                    upLoadFiles(path);
                }
            }
        }

        if (requestCode == TAKE_VIDEO && resultCode == RESULT_OK) {
            //拍摄视频
            if (cameraFile2 != null && cameraFile2.exists()) {
                checkType = "checkVideo";
                upLoadFiles(cameraFile2.getAbsolutePath());
            }
        }

        if (requestCode == OTHER_TAKE_VIDEO) {
            //视频录制框架拍摄的视频
            List<String> videoPathList = SmartMediaPicker.getResultData(this, requestCode, resultCode, data);
            if ((videoPathList != null) && (videoPathList.size() > 0)) {
                checkType = "checkVideo";
                // Arrays.toString gives "[path]", and stripping the first and last characters
                // leaves the bare path. The picker is set to at most one video, so the list holds
                // a single entry.
                String videoAll = Arrays.toString(videoPathList.toArray());
                String videoPath = videoAll.substring(1, videoAll.length() - 1);
                boolean isVideo = SmartMediaPicker.getFileType(videoPathList.get(0)).contains("video");
                if (isVideo) SmartMediaPicker.getVideoDuration(videoPathList.get(0));
                LogUtils.d("File", "vdPath==" + videoPath);
                upLoadFiles(videoPath);
            }
        }

        // Reached after returning from the all-files settings screen. The video picker opens only
        // if all-files access (below Android 11, both runtime storage permissions) is granted;
        // otherwise a toast is shown.
        if (requestCode == FILE_REQUEST_CODE) {
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.R ? Environment.isExternalStorageManager()
                    : (ActivityCompat.checkSelfPermission(FbGgchActivity.this, Manifest.permission.READ_EXTERNAL_STORAGE) == PackageManager.PERMISSION_GRANTED
                    && ContextCompat.checkSelfPermission(FbGgchActivity.this, Manifest.permission.WRITE_EXTERNAL_STORAGE) == PackageManager.PERMISSION_GRANTED)) {
                Intent intent = new Intent(Intent.ACTION_GET_CONTENT);
                intent.setDataAndType(MediaStore.Video.Media.EXTERNAL_CONTENT_URI, "video/*");
                intent.addCategory(Intent.CATEGORY_OPENABLE);
                startActivityForResult(intent, PICK_VIDEO);
            } else {
                ToastUtils.showLongToast(FbGgchActivity.this, "存储权限获取失败!");
            }
        }
    }

    @Override
    public void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults) {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults);
        if (requestCode == 101) {
            // If request is cancelled, the result arrays are empty.
            boolean grantedAll = true;
            for (int grantResult : grantResults) {
                if (grantResult != PackageManager.PERMISSION_GRANTED) {
                    grantedAll = false;
                    break;
                }
            }
            if (grantedAll) {
                //在系统相册选择图片
                MultiImageSelector.create().showCamera(false).count(IMAGE_SIZE - dragImages.size() + 1).multi().start(FbGgchActivity.this, PICK_PHOTO);
            } else {
                ToastUtils.showLongToast(FbGgchActivity.this, "需要开启权限才能使用此功能!");
            }
        }

        if (requestCode == 102){
            // If request is cancelled, the result arrays are empty.
            boolean grantedAll = true;
            for (int grantResult : grantResults) {
                if (grantResult != PackageManager.PERMISSION_GRANTED) {
                    grantedAll = false;
                    break;
                }
            }
            if (grantedAll) {
                String systemDir = getExternalFilesDir(Environment.DIRECTORY_PICTURES).getAbsolutePath();
                cameraFile = new File(PathUtil.getInstance().getImagePath(), systemDir + System.currentTimeMillis() + ".jpg");
                if (!cameraFile.getParentFile().exists())
                    cameraFile.getParentFile().mkdirs();
                startActivityForResult(new Intent(MediaStore.ACTION_IMAGE_CAPTURE).putExtra(MediaStore.EXTRA_OUTPUT,
                        EaseCompat.getUriForFile(FbGgchActivity.this, cameraFile)), TAKE_CAMERA);
            } else {
                ToastUtils.showLongToast(FbGgchActivity.this, "需要开启权限才能使用此功能!");
            }
        }

        if (requestCode == 103) {
            // If request is cancelled, the result arrays are empty.
            boolean grantedAll = true;
            for (int grantResult : grantResults) {
                if (grantResult != PackageManager.PERMISSION_GRANTED) {
                    grantedAll = false;
                    break;
                }
            }
            if (grantedAll) {
                picVideoSelect();
            } else {
                ToastUtils.showLongToast(FbGgchActivity.this, "需要开启权限才能使用此功能!");
            }
        }

        if (requestCode == 104) {
            // If request is cancelled, the result arrays are empty.
            boolean grantedAll = true;
            for (int grantResult : grantResults) {
                if (grantResult != PackageManager.PERMISSION_GRANTED) {
                    grantedAll = false;
                    break;
                }
            }
            if (grantedAll) {
                Intent intent = new Intent(Intent.ACTION_PICK, MediaStore.Video.Media.EXTERNAL_CONTENT_URI);
                intent.setDataAndType(MediaStore.Video.Media.EXTERNAL_CONTENT_URI, "video/*");
                startActivityForResult(intent, PICK_VIDEO);
            } else {
                ToastUtils.showLongToast(FbGgchActivity.this, "需要开启权限才能使用此功能!");
            }
        }
    }

    /**
     * 图片与视频上传文件接口共用
     */
    private void upLoadFiles(String path){
        final Dialog dialog = DialogUtils.createLoadingDialog(FbGgchActivity.this, "图片/视频上传中...");
        String token = share.getString("token", "");
        String strUrl = AppConfig.IP4 + "res/attachmentFileUpload";
        String retUrl = "";
        if ("checkVideo".equals(checkType)) {
            retUrl = strUrl + "?pcid=" + proId + "&bt=5&ft=2";
        } else {
            retUrl = strUrl + "?pcid=" + proId + "&bt=5&ft=3";
        }
        OkHttpUtil.getDefault().doUploadFileAsync(
                HttpInfo.Builder().addHead("token", token).setUrl(retUrl).addUploadFile("file", path,
                        new ProgressCallback() {
                            @Override
                            public void onProgressMain(int percent, long bytes, long total, boolean done) {
                                LogUtils.d("WU", "上传进度：" + percent);
                            }

                            @Override
                            public void onResponseMain(String filePath, HttpInfo info) {
                                super.onResponseMain(filePath, info);
                                LogUtils.d("上传返回:", info.getRetDetail());
                                JSONObject jsonObject;
                                // A reply containing this text is treated as a failure before any
                                // JSON parsing, and the raw reply is shown in the toast.
                                if (info.getRetDetail().contains("请检查")) {
                                    DialogUtils.closeDialog(dialog);
                                    ToastUtils.showLongToast(FbGgchActivity.this, "上传失败！" + info.getRetDetail());
                                    return;
                                }
                                try {
                                    jsonObject = new JSONObject(info.getRetDetail());
                                    String status = jsonObject.optString("status");
                                    if ("200".equals(status)) {
                                        JSONArray array = jsonObject.optJSONArray("data");
                                        // Only the first element of the data array is read. Its id
                                        // and previewPath become one UpLoadFileBean.
                                        if (array != null && array.length() > 0) {
                                            JSONObject jsonObject2 = array.optJSONObject(0);
                                            if (jsonObject2 != null) {
                                                UpLoadFileBean upFileBean = new UpLoadFileBean();
                                                upFileBean.setId(jsonObject2.optString("id"));
                                                upFileBean.setAccessPath(jsonObject2.optString("previewPath"));
                                                newFilePathLists.add(upFileBean);
                                            }
                                        }
                                        // The grid is rebuilt from scratch, prefixing each
                                        // previewPath with AppConfig.IP4. While uploads are below
                                        // IMAGE_SIZE, the add tile is appended. For example, with
                                        // the photo limit of 6, five uploads give five URLs plus
                                        // the tile; a sixth gives six URLs, state "Full" and no
                                        // tile. A single video with a limit of 1 is already full.
                                        if (newFilePathLists.size() > 0) {
                                            dragImages.clear();
                                            for (int i = 0; i < newFilePathLists.size(); i++) {
                                                dragImages.add(i, AppConfig.IP4 + newFilePathLists.get(i).getAccessPath());
                                            }
                                            if (newFilePathLists.size() < IMAGE_SIZE) {
                                                upLoadState = "Not_Full";
                                                String uriStr = "android.resource://" + AppUtils.getPackageInfo(getApplicationContext()).packageName + "/mipmap/2131624451";
                                                dragImages.add(uriStr);
                                            } else upLoadState = "Full";
                                            // The RecyclerView is not touched here. The rebuild is
                                            // posted to MyHandler, which swaps in a new adapter.
                                            Message message = new Message();
                                            message.what = 1;
                                            myHandler.sendMessage(message);
                                        }
                                        DialogUtils.closeDialog(dialog);
                                    } else {
                                        String message = jsonObject.optString("message");
                                        ToastUtils.showLongToast(FbGgchActivity.this, message);
                                        DialogUtils.closeDialog(dialog);
                                    }
                                } catch (Exception e) {
                                    e.printStackTrace();
                                    DialogUtils.closeDialog(dialog);
                                    ToastUtils.showLongToast(FbGgchActivity.this, "上传失败！");
                                }
                            }
                        }
                ).build()
        );
    }

    /**
     * 提交数据
     */
    private void submitProjectData() {
        if("".equals(fbztId)){
            ToastUtils.showLongToast(FbGgchActivity.this,"请选择发布主体!");
            return;
        }

        if("".equals(edtTextInfo.getText().toString())){
            ToastUtils.showLongToast(FbGgchActivity.this,"请填写广告策划的详细内容!");
            return;
        }

        if(fbztId.equals(stringId1)){
            if("".equals(edtTitle.getText().toString())){
                ToastUtils.showLongToast(FbGgchActivity.this,"请填写标题!");
                return;
            }

            if("".equals(xmlxId)){
                ToastUtils.showLongToast(FbGgchActivity.this,"请选择项目类型!");
                return;
            }

            if("".equals(hzyqId)){
                ToastUtils.showLongToast(FbGgchActivity.this,"请选择合作要求!");
                return;
            }

            if("".equals(diQuId)){
                ToastUtils.showLongToast(FbGgchActivity.this,"请选择所在地区!");
                return;
            }

            if("".equals(strWeiZhi)){
                ToastUtils.showLongToast(FbGgchActivity.this,"请在地图上选择具体位置!");
                return;
            }

            if("".equals(xmLightId)){
                ToastUtils.showLongToast(FbGgchActivity.this,"请选择项目亮点!");
                return;
            }
        }else {
            if("".equals(hzlxId)){
                ToastUtils.showLongToast(FbGgchActivity.this,"请选择合作类型!");
                return;
            }

            if("".equals(ywscId)){
                ToastUtils.showLongToast(FbGgchActivity.this,"请选择业务擅长!");
                return;
            }

            if("".equals(ywqyId)){
                ToastUtils.showLongToast(FbGgchActivity.this,"请选择业务区域!");
                return;
            }

            if("".equals(zzLightId)){
                ToastUtils.showLongToast(FbGgchActivity.this,"请选择资质亮点!");
                return;
            }
        }

        final Dialog dialog = DialogUtils.createLoadingDialog(FbGgchActivity.this,"加载中...");
        String token = share.getString("token", "");
        //传递参数
        Map<String, String> map = new HashMap<String, String>();
        map.put("id",proId);
        map.put("userRole",fbztId);
        map.put("content",edtTextInfo.getText().toString());
        if(fbztId.equals(stringId1)){
            map.put("title",edtTitle.getText().toString());
            map.put("mainType",xmlxId);
            map.put("requestSkill",hzyqId);
            map.put("area",diQuId);
            map.put("address",strWeiZhi);
            map.put("lightspot",xmLightId);
        }else {
            map.put("mainType",hzlxId);
            map.put("requestSkill",ywscId);
            map.put("area",ywqyId);
            map.put("lightspot",zzLightId);
        }

        Gson gson = new Gson();
        String json = gson.toJson(map);
        OkHttpUtil.getDefault().doPostAsync(
                HttpInfo.Builder().addHead("token",token).setUrl(AppConfig.IP4+"business/publishAdPlan").addParamJson(json).build(),
                new Callback() {
                    @Override
                    public void onSuccess(HttpInfo info) throws IOException {
                        String retDetail = info.getRetDetail();
                        LogUtils.d("广告策划发布--提交："+retDetail);
                        JSONObject jsonObject;
                        try {
                            jsonObject = new JSONObject(retDetail);
                            String message = jsonObject.optString("message");
                            // The server message is shown whatever the status.
                            ToastUtils.showLongToast(FbGgchActivity.this, message);

                            String status = jsonObject.optString("status");
                            // On success the form is cleared, the list of own posts opens with
                            // flag "guangGao", and this screen finishes. The dialog is closed
                            // after that in every case.
                            if ("200".equals(status)){
                                clearData();
                                Intent intent = new Intent(FbGgchActivity.this, MyFaBuActivity.class);
                                intent.putExtra("flag", "guangGao");
                                startActivity(intent);
                                finish();
                            }

                        } catch (JSONException e) {
                            e.printStackTrace();
                        }
                        DialogUtils.closeDialog(dialog);
                    }

                    @Override
                    public void onFailure(HttpInfo info) throws IOException {
                        DialogUtils.closeDialog(dialog);
                        ToastUtils.showLongToast(FbGgchActivity.this, "服务器连接失败,请重试!");
                    }
                }
        );
    }

    /**
     * Resets every user choice, the labels, the uploads and the grid. It leaves proId and the two
     * sides fetched in initData, so a new post can be started without fetching again.
     */
    private void clearData() {
        fbztId = "";
        edtTitle.setText("");
        edtTextInfo.setText("");
        fbztId = "";
        xmlxId = "";
        hzyqId = "";
        diQuId = "";
        diQuName = "";
        diquFlag = "";
        strWeiZhi = "";
        xmLightId = "";
        hzlxId = "";
        ywscId = "";
        ywqyId = "";
        zzLightId = "";

        txtFbZt.setText("请选择");
        txtFbZt.setTextColor(Color.parseColor("#565B67"));
        txtLeiXin.setText("请选择项目类型");
        txtLeiXin.setTextColor(Color.parseColor("#565B67"));
        txtYaoQiu.setText("请选择合作要求");
        txtYaoQiu.setTextColor(Color.parseColor("#565B67"));
        txtDiQu.setText("请选择所在地区");
        txtDiQu.setTextColor(Color.parseColor("#565B67"));
        txtWeiZhi.setText("请在地图上选择具体位置");
        txtWeiZhi.setTextColor(Color.parseColor("#565B67"));
        txtLiangDian.setText("请选择供应的亮点");
        txtLiangDian.setTextColor(Color.parseColor("#565B67"));
        txtHzLx.setText("请选择合作类型");
        txtHzLx.setTextColor(Color.parseColor("#565B67"));
        txtShanChang.setText("请选择业务擅长内容");
        txtShanChang.setTextColor(Color.parseColor("#565B67"));
        txtYwQy.setText("请选择业务地区范围");
        txtYwQy.setTextColor(Color.parseColor("#565B67"));
        txtZzLd.setText("请选择资质亮点");
        txtZzLd.setTextColor(Color.parseColor("#565B67"));

        newFilePathLists.clear();
        // Restores the photo limit and clears checkType. The next add tile tap then skips both
        // visibility branches in initUploadPop.
        IMAGE_SIZE = 6;
        dragImages.clear();
        checkType = "";
        String uriStr = "android.resource://" + AppUtils.getPackageInfo(getApplicationContext()).packageName + "/mipmap/2131624451";
        dragImages.add(uriStr);
        // A fresh adapter over the reset list shows only the add tile.
        imgAdapter = new PostArticleImgAdapter(FbGgchActivity.this,dragImages,IMAGE_SIZE,"picture","");
        recyPic.setAdapter(imgAdapter);
    }

    /**
     * Replaces the grid adapter each time an upload succeeds, passing the current list, limit and
     * full state.
     */
    private class MyHandler extends Handler {
        @Override
        public void handleMessage(Message msg) {
            if (msg.what == 1) {
                imgAdapter = new PostArticleImgAdapter(FbGgchActivity.this, dragImages, IMAGE_SIZE,"picture",upLoadState);
                recyPic.setAdapter(imgAdapter);
                // Removal relies on the grid keeping uploads at the same indexes as
                // newFilePathLists, which holds because dragImages is rebuilt from it in order,
                // starting at index 0.
                imgAdapter.setOnDetaleItemLintener(new PostArticleImgAdapter.DeleteItemListener() {
                    @Override
                    public void onDeleteItem(int position) {
                        newFilePathLists.remove(position);
                    }
                });
            }
        }
    }
}
