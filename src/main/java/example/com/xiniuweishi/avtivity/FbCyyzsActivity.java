/*
 * Builds and submits the publishing form for an industrial-park recruitment post. On start it asks
 * the server for a post id plus default phone and email. Most fields are filled by launching
 * picker screens with request code 150 and reading the result codes they return. Photos, one video
 * and attachments are uploaded one at a time as they are chosen, each tagged with that post id,
 * and the server ids that come back are kept so the items can be deleted later. The field
 * checkType is set before each photo or video upload and read again in its response to route the
 * file to the picture grid or the video tile. Submit checks the fields in a fixed order and posts
 * them under the same post id.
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
import android.widget.EditText;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;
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
 * Acts as the single click listener for every tappable view registered in initView, dispatching on
 * view id in onClick.
 */
public class FbCyyzsActivity extends FragmentActivity implements View.OnClickListener {

    /**
     * Request code for returning from the all-files access settings screen opened for an
     * attachment; on return the any-file picker is opened only if access is now held.
     */
    protected static final int REQUEST_CODE = 4;
    /**
     * Request code of the any-file picker; the Uri it returns is uploaded as an attachment.
     */
    protected static final int REQUEST_CODE_SELECT_FILE = 5;

    private FrameLayout framBack;//返回
    private TextView txtClean;//清除数据
    private TextView txtBiaoTi,txtCyylb,txtHysf,txtHzfs,txtDiQu,txtWeiZhi,txtLiangDian;
    private EditText edtName,edtWeChat,edtPhone,edtEmail;
    private EditText edtTextInfo;
    private ImageView imgVideo,imgVideoPlay,imgAddFuJian;
    private TextView txtInfoNum;

    private SharedPreferences share;

    /**
     * Ids and names read from the partA and partB objects of the initial server reply in initData.
     */
    private String stringName1 = "",stringName2="";
    private String stringId1 = "",stringId2 = "";
    /**
     * Either "checkPicture", "checkVideo" or empty. It decides which options the upload popup
     * shows, which ft value the upload URL carries, and whether an upload result joins the picture
     * grid or the video tile.
     */
    private String checkType = "";
    /**
     * Post id from the initial server reply, filled only when that reply has status 200. It is
     * sent as pcid with every upload and as id on submit, so it stays empty until initData's
     * request succeeds.
     */
    private String proId = "";//项目id
    /**
     * Ids and values chosen on the picker screens. submitProjectData treats an empty string as not
     * yet chosen, and clearData resets each to empty.
     */
    private String cyylbId="",cyyHysfId="",hzfsId="",diQuId="",diQuName="",strWeiZhi="",ytLightId="";
    /**
     * Coordinates returned with the chosen area; they are passed to the map screen along with the
     * area name.
     */
    private String strLat = "", strLng = "";
    private String strBiaoTi = "";

    private RecyclerView recyPicture;//项目图片列表
    private PostArticleImgAdapter imgAdapter;
    private ArrayList<String> dragImages = new ArrayList<String>();
    /**
     * Cap on pictures in the grid. afterDelateData and clearData set it back to 6, and MyHandler
     * chooses the adapter mode from it.
     */
    private int IMAGE_SIZE = 6;
    /**
     * Activity-result codes for the pickers and capture screens. OTHER_TAKE_VIDEO and
     * FILE_REQUEST_CODE share the numbers 101 and 102 with two permission request codes, but those
     * arrive through onRequestPermissionsResult, so the two sets never meet.
     */
    private int PICK_PHOTO = 1002;
    private int TAKE_CAMERA = 1004;
    private int PICK_VIDEO = 1006;
    private int TAKE_VIDEO = 1008;
    private int OTHER_TAKE_VIDEO = 101;
    private int FILE_REQUEST_CODE = 102;

    private ImageView imgChoiceXieYi;//是否同意协议
    private TextView txtXieYi;//协议
    /**
     * Toggled by the agreement checkbox; submit refuses to post while it is false.
     */
    private boolean isAgreeXieYi = false;
    private FrameLayout framFaBu;//发布

    private EasyPopup myUploadPop;//上传文件弹窗
    private EasyPopup ppViewClean;//清空数据提醒
    private EasyPopup quanXianInfoPop;//权限使用说明弹窗

    /**
     * Target file of the last photo capture. onActivityResult uploads it only if the file exists
     * when the camera screen returns.
     */
    private File cameraFile;//相机文件
    private File cameraFile2;//短视频文件

    /**
     * Server records of the uploaded video and pictures, holding their ids for deletion.
     * afterDelateData copies the picture list into the grid in the same order, so a grid position
     * indexes this list.
     */
    private List<UpLoadFileBean> newVideoPathLists = new ArrayList<>();
    private List<UpLoadFileBean> newFilePathLists = new ArrayList<>();//上传图片文件集合

    private FrameLayout framDelateVd;//删除视频

    private FuJianListItemAdapter fuJianAdapter;
    private RecyclerView recy_fuJianList;
    /**
     * Attachments shown in the attachment list; addFuJianData refuses to add once it holds 8.
     */
    List<LebalBean> lists = new ArrayList<LebalBean>();
    int count = 0;

    /**
     * Created with the activity on the main thread, so its messages are handled on the main
     * looper; afterDelateData posts to it to replace the picture adapter.
     */
    private MyHandler myHandler = new MyHandler();
    /**
     * Set to "Full" or "Not_Full" by afterDelateData and handed to the picture adapter along with
     * the grid items.
     */
    String upLoadState = "";

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_fb_cyyzs);
        initView();
        UtilsStyle.statusBarLightMode(this,R.color.btn_bg_nor);
        UtilsStyle.makeStatusBarTransparent(this);
    }

    private void initView() {
        // Every server call reads the login token from this preferences file under the key token;
        // when the key is absent, an empty string is sent as the header.
        share = this.getSharedPreferences("zcCookie", this.MODE_PRIVATE);
        framBack = (FrameLayout) findViewById(R.id.fram_fb_cyyzs_back);
        txtClean = (TextView) findViewById(R.id.txt_fb_cyyzs_clean);
        txtBiaoTi = (TextView) findViewById(R.id.txt_fbcyyzs_zsbt);
        txtCyylb = (TextView) findViewById(R.id.txt_fbcyyzs_cyylb);
        txtHysf = (TextView) findViewById(R.id.txt_fbcyyzs_hysf);
        edtTextInfo = (EditText) findViewById(R.id.edt_fbcyyzs_info);
        txtInfoNum = (TextView) findViewById(R.id.txt_fbcyyzs_infonum);

        framBack.setOnClickListener(this);
        txtClean.setOnClickListener(this);
        txtBiaoTi.setOnClickListener(this);
        txtCyylb.setOnClickListener(this);
        txtHysf.setOnClickListener(this);

        txtHzfs = (TextView) findViewById(R.id.txt_fbcyyzs_hzfs);
        txtDiQu = (TextView) findViewById(R.id.txt_fbcyyzs_szdq);
        txtWeiZhi = (TextView) findViewById(R.id.txt_fbcyyzs_jtwz);
        txtLiangDian = (TextView) findViewById(R.id.txt_fbcyyzs_ytld);
        edtName = (EditText) findViewById(R.id.edt_fbcyyzs_name);
        edtWeChat = (EditText) findViewById(R.id.edt_fbcyyzs_wechat);
        edtPhone = (EditText) findViewById(R.id.edt_fbcyyzs_phone);
        edtEmail = (EditText) findViewById(R.id.edt_fbcyyzs_email);

        txtHzfs.setOnClickListener(this);
        txtDiQu.setOnClickListener(this);
        txtWeiZhi.setOnClickListener(this);
        txtLiangDian.setOnClickListener(this);

        imgChoiceXieYi = (ImageView) findViewById(R.id.img_fbcyyzs_xieyi);
        txtXieYi = (TextView) findViewById(R.id.txt_fbcyyzs_xieyi);
        framFaBu = (FrameLayout) findViewById(R.id.fram_fbcyyzs_fabu);

        imgChoiceXieYi.setOnClickListener(this);
        txtXieYi.setOnClickListener(this);
        framFaBu.setOnClickListener(this);

        edtTextInfo.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence charSequence, int i, int i1, int i2) {

            }

            @Override
            public void onTextChanged(CharSequence charSequence, int i, int i1, int i2) {

            }

            @Override
            public void afterTextChanged(Editable editable) {
                int num = editable.length();
                // Shows the current length against 1000; for example, 250 characters give
                // 250/1000.
                txtInfoNum.setText(num+"/"+"1000");
            }
        });

        imgVideo = (ImageView) findViewById(R.id.img_fbcyyzs_video);
        imgVideo.setOnClickListener(this);

        imgVideoPlay = (ImageView) findViewById(R.id.img_fbcyyzs_video_play);

        framDelateVd = (FrameLayout) findViewById(R.id.fram_fbcyyzs_video_delate);
        framDelateVd.setOnClickListener(this);

        recyPicture = (RecyclerView) findViewById(R.id.recy_fbcyyzs_pic);
        // With four columns, six pictures plus the add tile take two rows (7 items, 4 + 3).
        StaggeredGridLayoutManager gridLayoutManager = new StaggeredGridLayoutManager(4,StaggeredGridLayoutManager.VERTICAL);
        recyPicture.setLayoutManager(gridLayoutManager);
        String uri = "android.resource://" + AppUtils.getPackageInfo(this.getApplicationContext()).packageName+ "/mipmap/2131624451";
        dragImages.add(uri);

        // The adapter gets the cap, picture mode and an empty upload state, as MyHandler later
        // passes it once pictures exist.
        imgAdapter = new PostArticleImgAdapter(this,dragImages,IMAGE_SIZE,"picture","");
        recyPicture.setAdapter(imgAdapter);
        // Item taps are detected by a touch listener on the grid rather than by the adapter, so
        // the grid position comes from the view holder.
        recyPicture.addOnItemTouchListener(new OnRecyclerItemClickListener(recyPicture) {
            @Override
            public void onItemClick(RecyclerView.ViewHolder vh) {
                // Only a tap on the add tile opens the upload popup in picture mode; taps on
                // uploaded previews do nothing here.
                checkType = "checkPicture";
                String openUri = dragImages.get(vh.getAdapterPosition());
                if(openUri.contains("android.resource://")) {
                    // The popup is shown first and configured afterwards. Its option views already
                    // exist, because the content view was set when the popup was built.
                    myUploadPop.showAtLocation(findViewById(R.id.lay_fbcyyzs_main), Gravity.BOTTOM, 0, 0);
                    initUploadPop(myUploadPop, checkType);
                }
            }

            @Override
            public void onItemLongClick(RecyclerView.ViewHolder vh) {
                // A long press on the add tile is ignored. A full grid has no tile, so every upload
                // can be chosen.
                if (!dragImages.get(vh.getLayoutPosition()).contains("android.resource://")) {
                    imgAdapter.choicePosition(vh.getLayoutPosition());
                }
            }
        });

        // Attachment rows stack vertically. No adapter is set here; addFuJianData attaches one on
        // the first add.
        recy_fuJianList = (RecyclerView) findViewById(R.id.recy_fbcyyzs_fujian_list);
        LinearLayoutManager fuLayout = new LinearLayoutManager(this, RecyclerView.VERTICAL, false);
        recy_fuJianList.setLayoutManager(fuLayout);

        imgAddFuJian = (ImageView) findViewById(R.id.img_fbcyyzs_add_fujian);
        imgAddFuJian.setOnClickListener(this);

        // Bottom sheet offering photo capture, gallery, video recording and local video;
        // initUploadPop makes two of the four visible according to checkType.
        myUploadPop = EasyPopup.create()
                .setContentView(this, R.layout.pop_picorvideo)
                .setWidth(Util.getWidth(this)) //允许自己设置宽高
                .setFocusAndOutsideEnable(true)
                .setBackgroundDimEnable(true)
                .setDimValue(0.5f)
                .setDimColor(Color.parseColor("#000000"))
                .apply();

        // Confirmation for clearing the form; initPopViewClean wires its two buttons each time it
        // is shown.
        ppViewClean = EasyPopup.create()
                .setContentView(this, R.layout.popview_clean_data)
                .setWidth(Util.getWidth(this))
                .setFocusAndOutsideEnable(false)
                .setBackgroundDimEnable(true)
                .setDimValue(0.5f)
                .setDimColor(Color.parseColor("#000000"))
                .apply();

        // Explanation shown at the top while a system permission request is pending; each handled
        // permission result dismisses it.
        quanXianInfoPop = EasyPopup.create()
                .setContentView(this, R.layout.quanxian_info_pop_layout)
                .setWidth(Util.getWidth(this))
                .setFocusAndOutsideEnable(true)
                .setBackgroundDimEnable(true)
                .setDimValue(0.5f)
                .setDimColor(Color.parseColor("#000000"))
                .apply();
        // The post-id request starts only after every view it fills in has been bound.
        initData();
    }

    /**
     * Configures the shared upload popup each time it opens: "checkPicture" shows the photo
     * options, "checkVideo" shows the video ones, and any other value leaves visibility as it was.
     * Listeners are set again on every call, replacing the earlier ones, and each dismisses the
     * popup after acting.
     */
    private void initUploadPop(EasyPopup popview, String checkType) {
        FrameLayout framCamera = popview.findViewById(R.id.fram_fbsj_pszp);
        FrameLayout framLocal = popview.findViewById(R.id.fram_fbsj_bdxc);
        FrameLayout framCamera2 = popview.findViewById(R.id.fram_fbsj_pssp);
        FrameLayout framLocal2 = popview.findViewById(R.id.fram_fbsj_bdsp);
        if("checkPicture".equals(checkType)){
            framCamera.setVisibility(View.VISIBLE);
            framLocal.setVisibility(View.VISIBLE);
            framCamera2.setVisibility(View.GONE);
            framLocal2.setVisibility(View.GONE);
        }else if("checkVideo".equals(checkType)){
            framCamera.setVisibility(View.GONE);
            framLocal.setVisibility(View.GONE);
            framCamera2.setVisibility(View.VISIBLE);
            framLocal2.setVisibility(View.VISIBLE);
        }
        framCamera.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // Without camera permission, the explanation popup appears and request 102 is
                // made; onRequestPermissionsResult then starts the same capture.
                if (ContextCompat.checkSelfPermission(FbCyyzsActivity.this, Manifest.permission.CAMERA) != PackageManager.PERMISSION_GRANTED) {
                    quanXianInfoPop.showAtLocation(findViewById(R.id.lay_fbcyyzs_main), Gravity.TOP, 0, 0);
                    initQuanXianPop(quanXianInfoPop,"1");
                    ActivityCompat.requestPermissions(FbCyyzsActivity.this,new String[]{Manifest.permission.CAMERA},102);
                } else {
                    String pkName = getExternalFilesDir(Environment.DIRECTORY_PICTURES).getAbsolutePath();
                    // The child name is the app pictures path followed by the current time and
                    // .jpg, so the file lands in a nested folder below the image path; mkdirs
                    // creates that folder before the camera app writes there.
                    cameraFile =  new File(PathUtil.getInstance().getImagePath(), pkName + System.currentTimeMillis() + ".jpg");
                    //创建临时文件夹
                    if(!cameraFile.getParentFile().exists()){
                        cameraFile.getParentFile().mkdirs();
                    }
                    // EaseCompat turns the file into a Uri the camera app can write to; the result
                    // comes back under TAKE_CAMERA.
                    startActivityForResult(new Intent(MediaStore.ACTION_IMAGE_CAPTURE).putExtra(MediaStore.EXTRA_OUTPUT, EaseCompat.getUriForFile(FbCyyzsActivity.this, cameraFile)), TAKE_CAMERA);
                }
                popview.dismiss();
            }
        });

        framLocal.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // Gallery access is gated on write-storage permission; request 101 leads back to
                // the same selector once it is granted.
                if (ContextCompat.checkSelfPermission(FbCyyzsActivity.this, Manifest.permission.WRITE_EXTERNAL_STORAGE) != PackageManager.PERMISSION_GRANTED) {
                    quanXianInfoPop.showAtLocation(findViewById(R.id.lay_fbcyyzs_main), Gravity.TOP, 0, 0);
                    initQuanXianPop(quanXianInfoPop,"2");
                    ActivityCompat.requestPermissions(FbCyyzsActivity.this,new String[]{Manifest.permission.WRITE_EXTERNAL_STORAGE},101);
                } else {
                    //从相册选择
                    MultiImageSelector multiImageSelector = MultiImageSelector.create()
                            .showCamera(false)
                            .count(IMAGE_SIZE-dragImages.size()+1)
                            .multi();
                    // The selector is limited to the free slots. With only the add tile in the
                    // grid, 6 - 1 + 1 = 6; with three uploads plus the tile, 6 - 4 + 1 = 3. Its
                    // choices come back under PICK_PHOTO.
                    multiImageSelector.start(FbCyyzsActivity.this, PICK_PHOTO);
                }
                popview.dismiss();
            }
        });

        framCamera2.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                int hasCameraPermission = ActivityCompat.checkSelfPermission(FbCyyzsActivity.this, Manifest.permission.CAMERA);
                int hasRecordAudioPermission = ActivityCompat.checkSelfPermission(FbCyyzsActivity.this, Manifest.permission.RECORD_AUDIO);
                // Recording needs both camera and microphone. If either is not granted, both are
                // requested together under code 103.
                if (hasCameraPermission == PackageManager.PERMISSION_GRANTED && hasRecordAudioPermission == PackageManager.PERMISSION_GRANTED) {
                    picVideoSelect();
                } else {
                    quanXianInfoPop.showAtLocation(findViewById(R.id.lay_fbcyyzs_main), Gravity.TOP, 0, 0);
                    initQuanXianPop(quanXianInfoPop,"3");
                    ActivityCompat.requestPermissions(FbCyyzsActivity.this, new String[]{Manifest.permission.CAMERA,Manifest.permission.RECORD_AUDIO}, 103);
                }
                popview.dismiss();
            }
        });

        framLocal2.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // android11 版本以上 需要选择所有文件管理权限
                if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.R) {
                    // On API 30 and above, local video picking needs all-files access. Without it,
                    // the settings screen opens under FILE_REQUEST_CODE, and that result reopens
                    // the video picker only if access was granted.
                    if (!Environment.isExternalStorageManager()) {
                        //申请文件读写权限
                        Intent intent = new Intent(Settings.ACTION_MANAGE_APP_ALL_FILES_ACCESS_PERMISSION);
                        Uri uri = Uri.parse("package:" + getPackageName());
                        intent.setData(uri);
                        startActivityForResult(intent, FILE_REQUEST_CODE);
                    } else {//有权限直接调用系统相册选取视频
                        // The video MIME type together with CATEGORY_OPENABLE limits the choice to
                        // openable video content.
                        Intent intentAlbum = new Intent(Intent.ACTION_GET_CONTENT);
                        intentAlbum.setDataAndType(MediaStore.Video.Media.EXTERNAL_CONTENT_URI, "video/*");
                        intentAlbum.addCategory(Intent.CATEGORY_OPENABLE);
                        startActivityForResult(intentAlbum, PICK_VIDEO);
                    }
                } else {
                    // Below API 30, the picker opens at once, with no runtime storage check first.
                    Intent intent = new Intent(Intent.ACTION_PICK, MediaStore.Video.Media.EXTERNAL_CONTENT_URI);
                    intent.setDataAndType(MediaStore.Video.Media.EXTERNAL_CONTENT_URI, "video/*");
                    startActivityForResult(intent, PICK_VIDEO);
                }
                popview.dismiss();
            }
        });
    }



    /**
     * Starts video recording. On API 30 and above it uses the system camera, which writes into
     * cameraFile2 and returns under TAKE_VIDEO. Below that it uses the SmartMediaPicker camera
     * mode.
     */
    private void picVideoSelect(){
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.R) {
            try {
                Intent intent = new Intent(MediaStore.ACTION_VIDEO_CAPTURE);
                intent.setAction(MediaStore.ACTION_VIDEO_CAPTURE);//设置系统相机的action标识
                intent.addCategory(Intent.CATEGORY_DEFAULT);

                String pkName = getExternalFilesDir(Environment.DIRECTORY_PICTURES).getAbsolutePath();
                // Named like the photo file, but with the video folder as base and an .mp4 suffix.
                cameraFile2 =  new File(PathUtil.getInstance().getVideoPath(), pkName + System.currentTimeMillis() + ".mp4");
                //创建临时文件夹
                if(!cameraFile2.getParentFile().exists()){
                    cameraFile2.getParentFile().mkdirs();
                }
                intent.putExtra(MediaStore.EXTRA_OUTPUT, EaseCompat.getUriForFile(FbCyyzsActivity.this, cameraFile2));

                //视频质量高低（0~1）
                intent.putExtra(MediaStore.EXTRA_VIDEO_QUALITY, 1);
                //录制视频文件大小（字节）
                intent.putExtra(MediaStore.EXTRA_SIZE_LIMIT, 100 * 1024 * 1024L);
                // The size limit above is 100 * 1024 * 1024 = 104857600 bytes, the same 100M the
                // picked-video check names in its message. The write grant lets the camera app
                // save into the output Uri.
                intent.addFlags(Intent.FLAG_GRANT_WRITE_URI_PERMISSION);
                startActivityForResult(intent, TAKE_VIDEO);
            } catch (Exception e) {
                // Any failure to start the capture, such as no app handling the intent, is only
                // logged.
                e.printStackTrace();
            }
        }else{
            // The builder asks the camera for one video and no images; the length and size limits
            // are passed as given.
            SmartMediaPicker.builder(FbCyyzsActivity.this)
                    .withMaxImageSelectable(0)
                    .withMaxVideoSelectable(1)
                    .withCountable(false)
                    .withMaxVideoLength(35000)
                    .withMaxVideoSize(100)
                    .withMaxHeight(1920)
                    .withMaxWidth(1080)
                    .withMaxImageSize(2)
                    .withIsMirror(true)
                    .withImageEngine(new Glide4Engine())
                    .withMediaPickerType(MediaPickerEnum.CAMERA)//照相类型
                    .build().show();
        }
    }

    /**
     * Fills the permission explanation popup for a flag: "1" is camera, "2" and "4" are storage,
     * and "3" is video recording. Any other flag leaves the previous text in place.
     */
    private void initQuanXianPop(EasyPopup popup, String flag) {
        TextView txtProName = popup.findViewById(R.id.txt_qx_title_pop);
        TextView txtInfo = popup.findViewById(R.id.txt_qx_info_pop);
        if("1".equals(flag)){
            txtProName.setText(R.string.tv_quanxian_camara);
            txtInfo.setText(R.string.tv_quanxian_camara_info);
        }else if("2".equals(flag)){
            txtProName.setText(R.string.tv_quanxian_camara_cunchu);
            txtInfo.setText(R.string.tv_quanxian_camara_cunchu_info);
        }else if("3".equals(flag)){
            txtProName.setText(R.string.tv_quanxian_video);
            txtInfo.setText(R.string.tv_quanxian_video_info);
        }else if("4".equals(flag)){
            txtProName.setText(R.string.tv_quanxian_camara_cunchu);
            txtInfo.setText(R.string.tv_quanxian_camara_cunchu_info);
        }
    }

    /**
     * Loads the post id and contact defaults behind a loading dialog. The dialog closes after the
     * success handling, even when parsing fails, and on network failure. A non-200 status shows
     * the server message and leaves proId as it was.
     */
    private void initData() {
        final Dialog dialog = DialogUtils.createLoadingDialog(this, "加载中...");
        String token = share.getString("token","");
        Map<String,String> map = new HashMap<>();
        map.put("type","10158");
        String json = new Gson().toJson(map);
        OkHttpUtil.getDefault().doPostAsync(HttpInfo.Builder()
                .addHead("token",token)
                .setUrl(AppConfig.IP4 + "parameter/getPubParamBusiness")
                .addParamJson(json)
                .build(), new com.okhttplib.callback.Callback() {
            @Override
            public void onSuccess(HttpInfo info) throws IOException {
                String responseJson = info.getRetDetail();
                LogUtils.d("产业园招商id："+responseJson);
                try {
                    JSONObject json = new JSONObject(responseJson);
                    // Only status 200 fills proId, phone and email; partA and partB are read only
                    // when data is present.
                    if ("200".equals(json.optString("status"))) {
                        proId = json.optString("pubId");
                        String phoneNum = json.optString("phoneNum");
                        edtPhone.setText(phoneNum);
                        String email = json.optString("email");
                        edtEmail.setText(email);

                        JSONObject jsonData = json.optJSONObject("data");
                        if(jsonData!=null){
                            JSONObject jsonObjectA = jsonData.optJSONObject("partA");
                            stringId1 = jsonObjectA.optString("id");
                            stringName1 = jsonObjectA.optString("name");

                            JSONObject jsonObjectB = jsonData.optJSONObject("partB");
                            stringId2 = jsonObjectB.optString("id");
                            stringName2 = jsonObjectB.optString("name");
                        }
                    } else {
                        String msg=json.optString("message");
                        ToastUtils.showLongToast(FbCyyzsActivity.this,msg);
                    }
                } catch (JSONException e) {
                    e.printStackTrace();
                }
                DialogUtils.closeDialog(dialog);
            }

            @Override
            public void onFailure(HttpInfo info) throws IOException {
                DialogUtils.closeDialog(dialog);
                ToastUtils.showLongToast(FbCyyzsActivity.this,"服务器连接失败,请重试!");
            }
        });
    }

    /**
     * Dispatches every registered tap by view id. The picker screens all use request code 150 and
     * are told apart on return by the result code they set.
     */
    @Override
    public void onClick(View view) {
        switch (view.getId()) {
            case R.id.fram_fb_cyyzs_back:
                this.finish();
                break;
            case R.id.txt_fb_cyyzs_clean:
                // As with the upload popup, the confirmation is shown first and then wired.
                ppViewClean.showAtLocation(findViewById(R.id.lay_fbcyyzs_main), Gravity.CENTER_HORIZONTAL|Gravity.CENTER_VERTICAL,0,0);
                initPopViewClean(ppViewClean);
                break;
            case R.id.img_fbcyyzs_video:
                checkType = "checkVideo";
                myUploadPop.showAtLocation(findViewById(R.id.lay_fbcyyzs_main), Gravity.BOTTOM, 0, 0);
                initUploadPop(myUploadPop, checkType);
                break;
            case R.id.fram_fbcyyzs_video_delate://删除视频
                // upLoadFiles shows this button when it adds a video record, and delateVideoData
                // and clearData hide it when they empty the list; index 0 is that video.
                delateVideoData(newVideoPathLists.get(0).getId());
                break;
            case R.id.img_fbcyyzs_add_fujian:
                // Attachment picking follows the same all-files rule as local video, but it
                // returns through REQUEST_CODE and REQUEST_CODE_SELECT_FILE.
                if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.R) {
                    if (!Environment.isExternalStorageManager()) {
                        //申请文件读写权限
                        Intent intent = new Intent(Settings.ACTION_MANAGE_APP_ALL_FILES_ACCESS_PERMISSION);
                        Uri uri = Uri.parse("package:" + getPackageName());
                        intent.setData(uri);
                        startActivityForResult(intent, REQUEST_CODE);
                    } else {//有权限直接选择文件
                        Intent intentAlbum = new Intent(Intent.ACTION_GET_CONTENT);
                        intentAlbum.setType("*/*");
                        intentAlbum.addCategory(Intent.CATEGORY_OPENABLE);
                        startActivityForResult(intentAlbum, REQUEST_CODE_SELECT_FILE);
                    }
                } else {
                    Intent intent = new Intent(Intent.ACTION_GET_CONTENT);
                    intent.setType("*/*");
                    intent.addCategory(Intent.CATEGORY_OPENABLE);
                    startActivityForResult(intent, REQUEST_CODE_SELECT_FILE);
                }
                break;
            case R.id.img_fbcyyzs_xieyi:
                // Flips the agreement flag and swaps the checkbox image to match.
                if(!isAgreeXieYi){
                    isAgreeXieYi = true;
                    imgChoiceXieYi.setImageResource(R.mipmap.green_group);
                }else{
                    isAgreeXieYi = false;
                    imgChoiceXieYi.setImageResource(R.mipmap.gray_group);
                }
                break;
            case R.id.txt_fbcyyzs_xieyi://点击查看发布协议
                Intent intentXieYi = new Intent(this, SyMenuActivity.class);
                // SyMenuActivity receives the agreement page as a server URL under the key url.
                intentXieYi.putExtra("url", AppConfig.IP4+"protocol/pubAttentionProtocol");//协议
                startActivity(intentXieYi);
                break;
            case R.id.txt_fbcyyzs_zsbt://招商标题
                Intent intent1 = new Intent(this, ProjectNameActivity.class);
                intent1.putExtra("flag","cyyzs_title");
                startActivityForResult(intent1,150);
                break;
            case R.id.txt_fbcyyzs_cyylb://产业园类别
                Intent intent2 = new Intent(this , ZccsChoiceGridItemActivity.class);
                intent2.putExtra("flag","cyyzs_cyylb");
                intent2.putExtra("type","3004");//产业园招商类别
                startActivityForResult(intent2,150);
                break;
            case R.id.txt_fbcyyzs_hysf://产业园行业身份
                Intent intent3 = new Intent(this , FbsjChoiceHysfActivity.class);
                intent3.putExtra("flag","cyyzs_zssf");
                intent3.putExtra("type","3004");//产业园招商身份
                startActivityForResult(intent3,150);
                break;
            case R.id.txt_fbcyyzs_hzfs://合作方式
                Intent intent4 = new Intent(this , FbQqfyActivity.class);
                intent4.putExtra("flag","cyyzs_hzfs");
                startActivityForResult(intent4,150);
                break;
            case R.id.txt_fbcyyzs_ytld://产业园招商拥有亮点
                Intent intent5 = new Intent(this, PersonLabelActivity.class);
                intent5.putExtra("flag", "cyyzs_yqld");
                intent5.putExtra("name", "招商亮点");
                startActivityForResult(intent5, 150);
                break;
            case R.id.txt_fbcyyzs_szdq://项目地区
                Intent intent6 = new Intent(this, ProjectAreaActivity.class);
                intent6.putExtra("flag", "");
                startActivityForResult(intent6, 150);
                break;
            case R.id.txt_fbcyyzs_jtwz://详细位置
                // The map screen opens only once an area is chosen, receiving the area name and
                // the coordinates that came with it.
                if("".equals(diQuName)){
                    ToastUtils.showLongToast(FbCyyzsActivity.this, "请选择所在地区!");
                } else {
                    Intent intent7 = new Intent(this, MyGdMapNoLocationActivity.class);
                    intent7.putExtra("Flag", "10154");
                    intent7.putExtra("Area", diQuName);
                    intent7.putExtra("strLat", strLat);
                    intent7.putExtra("strLng", strLng);
                    startActivityForResult(intent7, 150);
                }
                break;
            case R.id.fram_fbcyyzs_fabu://发布
                submitProjectData();
                break;
        }
    }

  /*
  * 添加附件数据
  * */
    private void addFuJianData(String id,String name,String url) {
        // Adds one attachment row unless 8 already exist. Each add builds a new adapter over the
        // same list and rebinds its delete callback, which passes the row position and the server
        // id to delateFuJian.
        if(lists.size()>=8){
            ToastUtils.showLongToast(FbCyyzsActivity.this,"最多可以添加8个附件！");
        }else{
            count = count + 1;
            LebalBean bean = new LebalBean();
            bean.setsId(id);
            bean.setName(name);
            bean.setImgUrl(url);
            lists.add(bean);

            fuJianAdapter = new FuJianListItemAdapter(this,lists);
            recy_fuJianList.setAdapter(fuJianAdapter);
            fuJianAdapter.setOnitemDelateClickLintener(new FuJianListItemAdapter.OnitemDelateClick() {
                @Override
                public void onItemDelateClick(int position) {
                    delateFuJian(position, lists.get(position).getsId());
                }
            });
        }
    }

    /*
    * 清除数据弹窗
    * */
    private void initPopViewClean(EasyPopup popViewClean) {
        // Wires the clear confirmation. Cancel just closes it. Confirm sends a delete request for
        // every uploaded video and picture id without waiting for replies, then resets the form
        // through clearData.
        TextView cancel = popViewClean.findViewById(R.id.txt_pop_cleandata_no);
        TextView sure = popViewClean.findViewById(R.id.txt_pop_cleandata_yes);

        cancel.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                popViewClean.dismiss();
            }
        });
        sure.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                for (UpLoadFileBean bean : newVideoPathLists) {
                    delateUploadedFile(bean.getId());
                }
                for (UpLoadFileBean bean : newFilePathLists) {
                    delateUploadedFile(bean.getId());
                }
                clearData();
                popViewClean.dismiss();
            }
        });
    }

    /**
     * Handles every return from the pickers, capture screens and settings screens. The branches
     * are separate ifs keyed on requestCode; only the 150 branch also reads resultCode, using it
     * to tell which picker screen answered.
     */
    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);

        // This is the return from the all-files settings screen. The any-file picker is reopened
        // only if all-files access (below API 30, both storage permissions) is now held.
        if (requestCode == REQUEST_CODE) {
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.R ? Environment.isExternalStorageManager()
                    : ((ActivityCompat.checkSelfPermission(this, Manifest.permission.READ_EXTERNAL_STORAGE) == PackageManager.PERMISSION_GRANTED)
                    && (ContextCompat.checkSelfPermission(this, Manifest.permission.WRITE_EXTERNAL_STORAGE) == PackageManager.PERMISSION_GRANTED))) {
                Intent intentAlbum = new Intent(Intent.ACTION_GET_CONTENT);
                intentAlbum.setType("*/*");
                intentAlbum.addCategory(Intent.CATEGORY_OPENABLE);
                startActivityForResult(intentAlbum, REQUEST_CODE_SELECT_FILE);
            }else {
                ToastUtils.showLongToast(this,"存储权限获取失败");
            }
        }

        // Attachment choice: the Uri goes to upLoadFileFuJian, which resolves it to a file path.
        if(requestCode == REQUEST_CODE_SELECT_FILE && null != data){//招商附件
            Uri uri = data.getData();
            if(uri != null){
                upLoadFileFuJian(uri);
            }
        }
        if(requestCode == 150){
            // The identity picker returns display text under item and the chosen ids under ids; an
            // empty item leaves the field unchanged.
            if(resultCode == 118){//行业身份
                String item = data.getStringExtra("item");
                if(item!=null&&!"".equals(item)){
                    txtHysf.setText(item);
                    txtHysf.setTextColor(Color.parseColor("#FFFFFF"));
                    cyyHysfId = data.getStringExtra("ids");
                }
            }else if(resultCode == 116){//产业园类别
                String item = data.getStringExtra("item");
                if(item!=null&&!"".equals(item)){
                    txtCyylb.setText(item);
                    txtCyylb.setTextColor(Color.parseColor("#FFFFFF"));
                    cyylbId = data.getStringExtra("id");
                }
            }else if(resultCode == 102){//合作方式
                String item = data.getStringExtra("item");
                hzfsId = data.getStringExtra("ids");
                txtHzfs.setText(item);
                txtHzfs.setTextColor(Color.parseColor("#FFFFFF"));
            } else if (resultCode == 107) {//所在地区
                diQuId = data.getStringExtra("cityId");
                diQuName = data.getStringExtra("strArea");
                txtDiQu.setText(diQuName);
                txtDiQu.setTextColor(Color.parseColor("#FFFFFF"));
                strLat = data.getStringExtra("strLat");
                strLng = data.getStringExtra("strLng");
                txtWeiZhi.setText("请在地图选择具体位置");
                txtWeiZhi.setTextColor(Color.parseColor("#565B67"));
                strWeiZhi = "";
            }else if (resultCode == 108){//招商标题
                strBiaoTi = data.getStringExtra("proName");
                if(strBiaoTi!=null&&!"".equals(strBiaoTi)){
                    txtBiaoTi.setText(strBiaoTi);
                    txtBiaoTi.setTextColor(Color.parseColor("#FFFFFF"));
                }
            }else if (resultCode == 110){//详细位置
                strWeiZhi = data.getStringExtra("detailAdd");
                String areaStr = data.getStringExtra("address");
                txtWeiZhi.setText(areaStr);
                txtWeiZhi.setTextColor(Color.parseColor("#FFFFFF"));
                String pcName = data.getStringExtra("pcName");
                txtDiQu.setText(pcName);
                txtDiQu.setTextColor(Color.parseColor("#FFFFFF"));
                diQuId = data.getStringExtra("pcId");
            }else if (resultCode == 111){//产业园拥有亮点
                ArrayList<String> lists = data.getStringArrayListExtra("lists");
                if(lists.size()>0){
                    String strLebal = "";
                    for(int i=0;i<lists.size();i++){
                        strLebal += lists.get(i)+",";
                    }
                    txtLiangDian.setText(strLebal.substring(0,strLebal.length()-1));
                    txtLiangDian.setTextColor(Color.parseColor("#FFFFFF"));
                }
                ytLightId = data.getStringExtra("ids");
            }
        }
        if(requestCode==TAKE_CAMERA){
            // The camera's result Intent is not used. The photo is read back from cameraFile and
            // passed through amendRotatePhoto, and the path that call returns is what gets
            // uploaded.
            if (cameraFile != null && cameraFile.exists()) {
                checkType = "checkPicture";
                String strPath = PhotoBitmapUtils.amendRotatePhoto(cameraFile.getAbsolutePath(), this.getApplicationContext());
                upLoadFiles(strPath);
            }
        }
        if(requestCode==PICK_PHOTO && data!=null){
            ArrayList<String> result = data.getStringArrayListExtra("select_result");
            // Each selected image is uploaded on its own, so each gets a separate dialog and
            // request.
            if(result.size()>0){
                checkType = "checkPicture";
                for(int i=0;i<result.size();i++){
                    upLoadFiles(result.get(i));
                }
            }
        }
        if(requestCode==PICK_VIDEO && data!=null){
            Uri uri = data.getData();
            if(uri!=null){
                String videoPath = "";
                checkType = "checkVideo";
                // FileUtils.getFilePath is tried first; EaseCompat.getPath is used when it returns
                // an empty string.
                if(!"".equals(FileUtils.getFilePath(FbCyyzsActivity.this, uri))){
                    videoPath = FileUtils.getFilePath(FbCyyzsActivity.this, uri);
                }else{
                    videoPath = EaseCompat.getPath(this, uri);
                }
                // The measured size is compared with 100, the 100M limit the toast names. An
                // oversized file clears checkType and is not uploaded.
                double vdSize = FileUtils.getFileOrFilesSize(videoPath, 3);
                if(vdSize>100){
                    ToastUtils.showLongToast(FbCyyzsActivity.this, "视频文件超过100M,请重新选择!");
                    checkType = "";
                }else{
                    upLoadFiles(videoPath);
                }
            }
        }
        // As with photo capture, the recorded file is checked rather than the returned Intent.
        if(requestCode==TAKE_VIDEO){
            if (cameraFile2 != null && cameraFile2.exists()) {
                checkType = "checkVideo";
                upLoadFiles(cameraFile2.getAbsolutePath());
            }
        }
        // The picker's result list is turned into one path by stripping the brackets that
        // Arrays.toString adds, so [/x/v.mp4] becomes /x/v.mp4. The picker was built for one video
        // at most.
        if (requestCode == OTHER_TAKE_VIDEO) {
            List<String> selectList = SmartMediaPicker.getResultData(this, requestCode, resultCode, data);
            if(selectList!=null&&selectList.size()>0){
                checkType = "checkVideo";
                String response = Arrays.toString(selectList.toArray());
                String vdPath = response.substring(1, response.length()-1);
                String fileType = SmartMediaPicker.getFileType(selectList.get(0));
                if(fileType.contains("video")){
                    SmartMediaPicker.getVideoDuration(selectList.get(0));
                }
                LogUtils.d("File","vdPath=="+vdPath);
                upLoadFiles(vdPath);
            }
        }
        // Return from the all-files settings screen opened for local video. On API 30 and above
        // the test is all-files access, below that both storage permissions; only when it passes
        // does the video picker open.
        if(requestCode == FILE_REQUEST_CODE){
            int hasRead = ActivityCompat.checkSelfPermission(this,Manifest.permission.READ_EXTERNAL_STORAGE);
            int hasWrite = ContextCompat.checkSelfPermission(this,Manifest.permission.WRITE_EXTERNAL_STORAGE);
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.R ? Environment.isExternalStorageManager() : ((hasRead == PackageManager.PERMISSION_GRANTED)&&(hasWrite == PackageManager.PERMISSION_GRANTED))) {
                Intent intent = new Intent(Intent.ACTION_GET_CONTENT);
                intent.setDataAndType(MediaStore.Video.Media.EXTERNAL_CONTENT_URI, "video/*");
                intent.addCategory(Intent.CATEGORY_OPENABLE);
                startActivityForResult(intent, PICK_VIDEO);
            } else {
                ToastUtils.showLongToast(this, "存储权限获取失败!");
            }
        }
    }

    /**
     * Continues each permission request once the user answers: 101 opens the gallery selector, 102
     * the photo camera, 103 video recording and 104 the video picker. In each case the request
     * counts as granted only if every entry is granted, a toast appears otherwise, and the
     * explanation popup is dismissed.
     */
    @Override
    public void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults) {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults);

        if(requestCode == 101){
            boolean isCameraPermission = true;
            // An empty grantResults passes this loop untouched and counts as granted.
            for (int grant : grantResults) {
                if (grant != PackageManager.PERMISSION_GRANTED) {
                    isCameraPermission = false;
                    break;
                }
            }
            if(isCameraPermission){
                // Uses the same free-slot count as the gallery button in initUploadPop.
                MultiImageSelector multiImageSelector = MultiImageSelector.create()
                        .showCamera(false)
                        .count(IMAGE_SIZE-dragImages.size()+1)
                        .multi();
                multiImageSelector.start(this, PICK_PHOTO);
            }else{
                ToastUtils.showLongToast(this, "需要开启权限才能使用此功能!");
            }
            if(quanXianInfoPop!=null){
                quanXianInfoPop.dismiss();
            }
        }else if(requestCode == 102){
            boolean isCameraPermission = true;
            for (int grant : grantResults) {
                if (grant != PackageManager.PERMISSION_GRANTED) {
                    isCameraPermission = false;
                    break;
                }
            }
            if(isCameraPermission){
                // Repeats the capture setup from the camera button, creating a new timestamped
                // cameraFile.
                String pkName = getExternalFilesDir(Environment.DIRECTORY_PICTURES).getAbsolutePath();
                cameraFile =  new File(PathUtil.getInstance().getImagePath(), pkName + System.currentTimeMillis() + ".jpg");
                //创建临时文件夹
                if(!cameraFile.getParentFile().exists()){
                    cameraFile.getParentFile().mkdirs();
                }
                startActivityForResult(new Intent(MediaStore.ACTION_IMAGE_CAPTURE).putExtra(MediaStore.EXTRA_OUTPUT, EaseCompat.getUriForFile(FbCyyzsActivity.this, cameraFile)), TAKE_CAMERA);
            }else{
                ToastUtils.showLongToast(this, "需要开启权限才能使用此功能!");
            }
            if(quanXianInfoPop!=null){
                quanXianInfoPop.dismiss();
            }
        }else if(requestCode == 103){
            boolean isCameraPermission = true;
            for (int grant : grantResults) {
                if (grant != PackageManager.PERMISSION_GRANTED) {
                    isCameraPermission = false;
                    break;
                }
            }
            if(isCameraPermission){
                picVideoSelect();
            }else{
                ToastUtils.showLongToast(this, "需要开启权限才能使用此功能!");
            }
            if(quanXianInfoPop!=null){
                quanXianInfoPop.dismiss();
            }
        }else if(requestCode == 104){
            boolean isCameraPermission = true;
            for (int grant : grantResults) {
                if (grant != PackageManager.PERMISSION_GRANTED) {
                    isCameraPermission = false;
                    break;
                }
            }
            if(isCameraPermission){
                Intent intent = new Intent(Intent.ACTION_PICK, MediaStore.Video.Media.EXTERNAL_CONTENT_URI);
                intent.setDataAndType(MediaStore.Video.Media.EXTERNAL_CONTENT_URI, "video/*");
                startActivityForResult(intent, PICK_VIDEO);
            }else{
                ToastUtils.showLongToast(this, "需要开启权限才能使用此功能!");
            }
            if(quanXianInfoPop!=null){
                quanXianInfoPop.dismiss();
            }
        }
    }

    /*
    * 上传文件，并将上传成功后获取到的文件id放到对应的数据集中
    * 方式一
    * */
    private void upLoadFiles(String videoPath) {
        // Uploads one photo or video file and records the server's reply. The URL's ft value is 2
        // when checkType is "checkVideo" and 3 otherwise, and the response reads checkType again
        // to decide where the record goes. A video record sets the preview and blocks the video
        // tile; a picture record is appended and the grid is rebuilt through afterDelateData.
        final Dialog dialog = DialogUtils.createLoadingDialog(this, "图片/视频上传中...");
        String token = share.getString("token","");
        String urlHost = "";
        if("checkVideo".equals(checkType)){
            urlHost = "?pcid="+proId+"&bt=5&ft=2";
        }else{
            urlHost = "?pcid="+proId+"&bt=5&ft=3";
        }
        OkHttpUtil.getDefault().doUploadFileAsync(HttpInfo.Builder()
                .addHead("token",token)
                .setUrl(AppConfig.IP4 + "res/attachmentFileUpload"+urlHost)
                .addUploadFile("file", videoPath, new ProgressCallback() {
                    @Override
                    public void onProgressMain(int percent, long total, long size, boolean done) {
                        //percent 百分比  total文件大小  size 进度大小
                        LogUtils.d("WU","上传进度："+percent);
                    }

                    @Override
                    public void onResponseMain(String filePath, HttpInfo info) {
                        super.onResponseMain(filePath, info);
                        LogUtils.d("上传返回:",info.getRetDetail());
                        // A reply containing 请检查 counts as a failed upload and is shown as is;
                        // anything else is parsed as JSON.
                        if (info.getRetDetail().contains("请检查")){
                            DialogUtils.closeDialog(dialog);
                            ToastUtils.showLongToast(FbCyyzsActivity.this,"上传失败！"+info.getRetDetail());
                        } else {
                            try {
                                JSONObject json = new JSONObject(info.getRetDetail());
                                if ("200".equals(json.optString("status"))) {
                                    JSONArray arr = json.optJSONArray("data");
                                    // Only the first data entry is used. An empty or absent array
                                    // still closes the dialog, without recording anything.
                                    if(arr != null && arr.length() > 0) {
                                        JSONObject jsonObjectTap = arr.optJSONObject(0);
                                        if(jsonObjectTap != null) {
                                            UpLoadFileBean bean = new UpLoadFileBean();
                                            bean.setId(jsonObjectTap.optString("id"));
                                            String path = jsonObjectTap.optString("previewPath");
                                            // Relative preview paths get the server base
                                            // prepended, so res/a.jpg becomes AppConfig.IP4 +
                                            // res/a.jpg. Paths starting with http, and empty
                                            // paths, are kept unchanged.
                                            if(!"".equals(path)&&!path.startsWith("http")){
                                                path = AppConfig.IP4 + path;
                                            }
                                            bean.setAccessPath(path);
                                            if("checkVideo".equals(checkType)){
                                                newVideoPathLists.add(bean);
                                                Glide.with(FbCyyzsActivity.this).load(path).into(imgVideo);
                                                imgVideoPlay.setVisibility(View.VISIBLE);
                                                framDelateVd.setVisibility(View.VISIBLE);
                                                // With the tile unclickable, another video cannot be
                                                // chosen until delateVideoData or clearData
                                                // re-enables it.
                                                imgVideo.setClickable(false);
                                            }else{
                                                newFilePathLists.add(bean);
                                                afterDelateData();
                                            }
                                        }
                                    }
                                    DialogUtils.closeDialog(dialog);
                                } else {
                                    String msg = json.optString("message");
                                    ToastUtils.showLongToast(FbCyyzsActivity.this,msg);
                                    DialogUtils.closeDialog(dialog);
                                }

                            } catch (Exception e) {
                                e.printStackTrace();
                                DialogUtils.closeDialog(dialog);
                            }
                        }
                    }
                })
                .build());
    }

   /*
    * 上传附件
    * 方式二
    * */
    private void upLoadFileFuJian(Uri data) {
        // Uploads one attachment with ft 4. The Uri must resolve to a file path through
        // EaseCompat.getPath; if it does not, a toast asks for another file and nothing is sent.
        final Dialog dialog = DialogUtils.createLoadingDialog(this, "文件上传中...");
        final String filePath = EaseCompat.getPath(this, data);
        if(filePath==null || "".equals(filePath)){
            DialogUtils.closeDialog(dialog);
            ToastUtils.showLongToast(this, "文件路径访问受限，请重新选择！");
        }else {
            LogUtils.d("wu", "文件路径=" + filePath);
            String urlHost = "?pcid=" + proId+"&bt=5&ft=4";
            String token = share.getString("token", "");
            OkHttpUtil.getDefault().doUploadFileAsync(HttpInfo.Builder()
                    .addHead("token", token)
                    .setUrl(AppConfig.IP4 + "res/attachmentFileUpload" + urlHost)
                    .addUploadFile("file", filePath, new ProgressCallback() {
                        @Override
                        public void onProgressMain(int percent, long total, long size, boolean done) {
                            //percent 百分比  total文件大小  size 进度大小
                            LogUtils.d("WU", "上传进度：" + percent);
                        }

                        @Override
                        public void onResponseMain(String filePath, HttpInfo info) {
                            super.onResponseMain(filePath, info);
                            if (info.getRetDetail().contains("请检查")) {
                                DialogUtils.closeDialog(dialog);
                                ToastUtils.showLongToast(FbCyyzsActivity.this, "上传失败！" + info.getRetDetail());
                            } else {
                                // A result code of 1 leads on to parsing the reply; code 6 gets
                                // the file-size toast, and any other code gets the network-error
                                // toast.
                                if (info.getRetCode() == 1) {
                                    LogUtils.d("wu", "发送请求成功");
                                    LogUtils.d("附件上传返回:", info.getRetDetail());
                                    try {
                                        JSONObject json = new JSONObject(info.getRetDetail());
                                        String status = json.optString("status");
                                        String message = json.optString("message");
                                        // The server message is shown whatever the status. Only
                                        // status 200 with a first data entry adds a row, built
                                        // from that entry's id, name and type.
                                        ToastUtils.showLongToast(FbCyyzsActivity.this, message);
                                        if ("200".equals(status)) {
                                            JSONArray arr = json.optJSONArray("data");
                                            if (arr != null && arr.length() > 0) {
                                                JSONObject jsonObject = arr.optJSONObject(0);
                                                if (jsonObject != null) {
                                                    String id = jsonObject.optString("id");
                                                    String name = jsonObject.optString("name");
                                                    String url = jsonObject.optString("type");//文件后缀
                                                    addFuJianData(id, name, url);
                                                }
                                            }
                                        }
                                        DialogUtils.closeDialog(dialog);

                                    } catch (Exception e) {
                                        e.printStackTrace();
                                        DialogUtils.closeDialog(dialog);
                                    }
                                } else if (info.getRetCode() == 6) {
                                    DialogUtils.closeDialog(dialog);
                                    ToastUtils.showLongToast(FbCyyzsActivity.this, "文件超过大小，请检查后再上传！");
                                } else {
                                    DialogUtils.closeDialog(dialog);
                                    ToastUtils.showLongToast(FbCyyzsActivity.this, "文件上传出错，请检查网络稍后重试！");
                                }
                            }
                        }
                    })
                    .build());
        }
    }

    /*
    * 删除附件
    * */
    private void delateFuJian(final int position, String id) {
        // Deletes an attachment on the server. On success it removes the bean captured at call
        // time rather than the index, so the entry taken before the request is the one removed.
        // Failures are only logged, and the row stays.
        final LebalBean delBean = lists.get(position);
        String token = share.getString("token","");
        Map<String,String> map = new HashMap<>();
        map.put("id",id);
        String json = new Gson().toJson(map);
        OkHttpUtil.getDefault().doPostAsync(HttpInfo.Builder()
                .addHead("token",token)
                .setUrl(AppConfig.IP4 + "res/attachmentFileDelete")
                .addParamJson(json)
                .build(), new com.okhttplib.callback.Callback() {
            @Override
            public void onSuccess(HttpInfo info) throws IOException {
                String responseJson = info.getRetDetail();
                LogUtils.d("删除附件："+responseJson);
                try {
                    JSONObject json = new JSONObject(responseJson);
                    if ("200".equals(json.optString("status"))) {
                        lists.remove(delBean);
                        fuJianAdapter.notifyDataSetChanged();
                    } else {
                        String msg=json.optString("message");
                        ToastUtils.showLongToast(FbCyyzsActivity.this,msg);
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

    /**
     * Sends a delete request for one uploaded file without waiting for the outcome; the reply is
     * only logged and no local list is touched. The clear confirmation uses it before clearData
     * empties the lists.
     */
    private void delateUploadedFile(String id) {
        String token = share.getString("token","");
        Map<String,String> map = new HashMap<>();
        map.put("id",id);
        OkHttpUtil.getDefault().doPostAsync(HttpInfo.Builder()
                .addHead("token",token)
                .setUrl(AppConfig.IP4 + "res/attachmentFileDelete")
                .addParamJson(new Gson().toJson(map))
                .build(), new com.okhttplib.callback.Callback() {
            @Override
            public void onSuccess(HttpInfo info) throws IOException {
                LogUtils.d("删除文件："+info.getRetDetail());
            }

            @Override
            public void onFailure(HttpInfo info) throws IOException {
                LogUtils.d("请求失败:"+info.getRetDetail());
            }
        });
    }

    /*
    * 删除视频
    * */
    private void delateVideoData(String id) {
        // Deletes the current video on the server. On status 200 it empties the video records,
        // restores the placeholder image, hides the play and delete marks and makes the tile
        // tappable again.
        String token = share.getString("token","");
        Map<String,String> map = new HashMap<>();
        map.put("id",id);
        String json = new Gson().toJson(map);
        OkHttpUtil.getDefault().doPostAsync(HttpInfo.Builder()
                .addHead("token",token)
                .setUrl(AppConfig.IP4 + "res/attachmentFileDelete")
                .addParamJson(json)
                .build(), new com.okhttplib.callback.Callback() {
            @Override
            public void onSuccess(HttpInfo info) throws IOException {
                // Left before the reply: Glide cannot start a load for a destroyed screen.
                if (isDestroyed()) {
                    return;
                }
                String responseJson = info.getRetDetail();
                LogUtils.d("删除短视频："+responseJson);
                try {
                    JSONObject json = new JSONObject(responseJson);
                    if ("200".equals(json.optString("status"))) {
                        newVideoPathLists.clear();
                        Glide.with(FbCyyzsActivity.this).load(R.mipmap.waitload_dark_bg).into(imgVideo);
                        imgVideoPlay.setVisibility(View.GONE);
                        framDelateVd.setVisibility(View.GONE);
                        imgVideo.setClickable(true);
                    } else {
                        String msg=json.optString("message");
                        ToastUtils.showLongToast(FbCyyzsActivity.this,msg);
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
    * 删除图片重组数据
    * */
    private void delateImageData(final int position, String id) {
        // Deletes an uploaded picture by grid position. The record is captured before the request
        // and removed by reference on success, after which afterDelateData rebuilds the grid. A
        // non-200 status shows the server message and keeps the picture.
        final UpLoadFileBean delBean = newFilePathLists.get(position);
        String token = share.getString("token","");
        Map<String,String> map = new HashMap<>();
        map.put("id",id);
        String json = new Gson().toJson(map);
        OkHttpUtil.getDefault().doPostAsync(HttpInfo.Builder()
                .addHead("token",token)
                .setUrl(AppConfig.IP4 + "res/attachmentFileDelete")
                .addParamJson(json)
                .build(), new com.okhttplib.callback.Callback() {
            @Override
            public void onSuccess(HttpInfo info) throws IOException {
                String responseJson = info.getRetDetail();
                LogUtils.d("删除图片："+responseJson);
                try {
                    JSONObject json = new JSONObject(responseJson);
                    if ("200".equals(json.optString("status"))) {
                        newFilePathLists.remove(delBean);
                        afterDelateData();
                    } else {
                        String msg=json.optString("message");
                        ToastUtils.showLongToast(FbCyyzsActivity.this,msg);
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

    /**
     * Rebuilds the grid items from newFilePathLists, appending the add tile while fewer than
     * IMAGE_SIZE pictures exist. For example, 2 pictures give 3 items and Not_Full, while 6 give 6
     * items and Full. With none left, the grid goes back to the lone add tile and checkType is
     * cleared.
     */
    private void afterDelateData() {
        if(newFilePathLists.size()>0){
            dragImages.clear();
            for(int i=0;i<newFilePathLists.size();i++){
                dragImages.add(i,newFilePathLists.get(i).getAccessPath());
            }
            if(newFilePathLists.size()<IMAGE_SIZE){//当数据数量小于上限时，放一个添加图片在后面
                upLoadState = "Not_Full";
                String uri = "android.resource://" + AppUtils.getPackageInfo(this.getApplicationContext()).packageName+ "/mipmap/2131624451";
                dragImages.add(uri);
            }else{//当数据数量达到上限时，不使用添加图片
                upLoadState = "Full";
            }
            // Posting to myHandler moves the adapter swap onto the main looper, whichever thread
            // calls this method.
            Message msg = new Message();
            msg.what = 1;
            myHandler.sendMessage(msg);
        }else{//当上传图片列表小于等于0时代表没有数据，重置列表
            checkType = "";
            IMAGE_SIZE = 6;
            dragImages.clear();
            upLoadState = "Not_Full";
            String uri = "android.resource://" + AppUtils.getPackageInfo(this.getApplicationContext()).packageName+ "/mipmap/2131624451";
            dragImages.add(uri);
            Message msg = new Message();
            msg.what = 1;
            myHandler.sendMessage(msg);
        }
    }

    /*
    * 发布提交
    * */
    private void submitProjectData() {
        // Checks the required fields in a fixed order and stops at the first gap with its own
        // toast: title, category, identity, text, cooperation mode, area, map position and
        // highlights, then the phone length and the agreement. Name, WeChat id and email are
        // optional and sent as typed.
        if("".equals(strBiaoTi)){
            ToastUtils.showLongToast(this, "请填写招商标题!");
        }else if("".equals(cyylbId)){
            ToastUtils.showLongToast(this, "请选择你的招商类别!");
        }else if("".equals(cyyHysfId)){
            ToastUtils.showLongToast(this, "请选择你的招商身份!");
        }else if("".equals(edtTextInfo.getText().toString())){
            ToastUtils.showLongToast(this, "请输入产业招商具体内容!");
        }else if("".equals(hzfsId)){
            ToastUtils.showLongToast(this, "请选择合作方式!");
        }else if("".equals(diQuId)){
            ToastUtils.showLongToast(this, "请选择所在地区!");
        }else if("".equals(strWeiZhi)){
            ToastUtils.showLongToast(this, "请在地图上选择具体位置!");
        }else if("".equals(ytLightId)){
            ToastUtils.showLongToast(this, "请选择招商亮点!");
        }else if(!"".equals(edtPhone.getText().toString())&&edtPhone.getText().toString().length()!=11){
            ToastUtils.showLongToast(this, "请检查输入的手机号码是否正确!");
        }else if(!isAgreeXieYi){
            ToastUtils.showLongToast(this, "请阅读并同意《发布须知》!");
        }else{
            final Dialog dialog = DialogUtils.createLoadingDialog(this,"加载中...");
            String token = share.getString("token","");
            Map<String,String> map = new HashMap<>();
            // The same proId that each upload sent as pcid is sent here as id.
            map.put("id",proId);
            map.put("title",strBiaoTi);
            map.put("mainType",cyylbId);
            map.put("industryPosition",cyyHysfId);
            map.put("content",edtTextInfo.getText().toString());
            map.put("requestSkill",hzfsId);
            map.put("area",diQuId);
            map.put("address",strWeiZhi);
            map.put("lightspot",ytLightId);
            map.put("userName",edtName.getText().toString());
            map.put("wxNum",edtWeChat.getText().toString());
            map.put("phoneNum",edtPhone.getText().toString());
            map.put("email",edtEmail.getText().toString());

            String json = new Gson().toJson(map);
            OkHttpUtil.getDefault().doPostAsync(HttpInfo.Builder()
                    .addHead("token",token)
                    .setUrl(AppConfig.IP4 + "business/publishParkOperationAttract")
                    .addParamJson(json)
                    .build(), new com.okhttplib.callback.Callback() {
                @Override
                public void onSuccess(HttpInfo info) throws IOException {
                    String responseJson = info.getRetDetail();
                    LogUtils.d("产业园招商发布--提交："+responseJson);
                    try {
                        JSONObject json = new JSONObject(responseJson);
                        String msg = json.optString("message");
                        ToastUtils.showLongToast(FbCyyzsActivity.this,msg);
                        // The message toast appears for any reply that parses. On status 200, the
                        // form is wiped, MyFaBuActivity opens with flag chanYeYuan and this screen
                        // finishes.
                        if("200".equals(json.optString("status"))){
                            clearData();
                            Intent myFabu = new Intent(FbCyyzsActivity.this, MyFaBuActivity.class);
                            myFabu.putExtra("flag","chanYeYuan");
                            FbCyyzsActivity.this.startActivity(myFabu);
                            FbCyyzsActivity.this.finish();
                        }
                    } catch (JSONException e) {
                        e.printStackTrace();
                    }
                    DialogUtils.closeDialog(dialog);
                }

                @Override
                public void onFailure(HttpInfo info) throws IOException {
                    DialogUtils.closeDialog(dialog);
                    ToastUtils.showLongToast(FbCyyzsActivity.this,"服务器连接失败,请重试!");
                }
            });
        }
    }
    /*
    * 清空数据
    * */
    private void clearData(){
        // Resets every chosen value, label, contact field, the video tile and the picture grid to
        // their empty state, installing a new picture adapter directly rather than through
        // MyHandler. It sends no server deletes and leaves proId and the attachment list as they
        // are.
        strBiaoTi = "";
        cyylbId = "";
        cyyHysfId = "";
        edtTextInfo.setText("");
        hzfsId = "";
        diQuId = "";
        diQuName = "";
        strWeiZhi = "";
        ytLightId = "";

        txtBiaoTi.setText("请填写招商标题");
        txtBiaoTi.setTextColor(Color.parseColor("#565B67"));
        txtCyylb.setText("请选择你的招商类别");
        txtCyylb.setTextColor(Color.parseColor("#565B67"));
        txtHysf.setText("请选择你的招商身份");
        txtHysf.setTextColor(Color.parseColor("#565B67"));
        txtHzfs.setText("请选择合作方式");
        txtHzfs.setTextColor(Color.parseColor("#565B67"));
        txtDiQu.setText("请选择所在地区");
        txtDiQu.setTextColor(Color.parseColor("#565B67"));
        txtWeiZhi.setText("请在地图上选择具体位置");
        txtWeiZhi.setTextColor(Color.parseColor("#565B67"));
        txtLiangDian.setText("请选择招商亮点");
        txtLiangDian.setTextColor(Color.parseColor("#565B67"));
        edtName.setText("");
        edtWeChat.setText("");
        edtPhone.setText("");
        edtEmail.setText("");

        newVideoPathLists.clear();
        Glide.with(FbCyyzsActivity.this).load(R.mipmap.waitload_dark_bg).into(imgVideo);
        imgVideoPlay.setVisibility(View.GONE);
        framDelateVd.setVisibility(View.GONE);
        imgVideo.setClickable(true);

        newFilePathLists.clear();
        // IMAGE_SIZE goes back to 6, so MyHandler passes picture mode on the next rebuild.
        IMAGE_SIZE = 6;
        dragImages.clear();
        checkType = "";
        String uri = "android.resource://" + AppUtils.getPackageInfo(this.getApplicationContext()).packageName+ "/mipmap/2131624451";
        dragImages.add(uri);
        imgAdapter = new PostArticleImgAdapter(this,dragImages,IMAGE_SIZE,"picture","");
        recyPicture.setAdapter(imgAdapter);
    }

    /**
     * Handles message 1 from afterDelateData by installing a new picture adapter over dragImages
     * with the current cap and upLoadState. The mode is "picture" when IMAGE_SIZE is 6 and "video"
     * otherwise. The delete callback maps a grid position straight to newFilePathLists, which
     * holds the pictures in grid order.
     */
    private class MyHandler extends Handler {
        @Override
        public void handleMessage(@NonNull Message msg) {
            if(msg.what == 1){
                String checkType = "picture";
                if(IMAGE_SIZE==6){
                    checkType = "picture";
                }else{
                    checkType = "video";
                }
                imgAdapter = new PostArticleImgAdapter(FbCyyzsActivity.this,dragImages,IMAGE_SIZE,checkType,upLoadState);
                recyPicture.setAdapter(imgAdapter);
                imgAdapter.setOnDetaleItemLintener(new PostArticleImgAdapter.DeleteItemListener() {
                    @Override
                    public void onDeleteItem(int position) {
                        String picId = newFilePathLists.get(position).getId();
                        delateImageData(position, picId);
                    }
                });
            }
        }
    }
}
