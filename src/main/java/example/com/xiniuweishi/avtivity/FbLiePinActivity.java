/*
 * Collects a job posting (title, salary, education, work years, industry, area, map address,
 * labels, description, plus pictures or one video) and posts it as JSON to the server. Startup
 * fires three asynchronous requests: one fetches the publish id kept in proId, and two fill the
 * education and work-years lists behind two bottom popups. Industry, area, address and labels come
 * back from other screens under request code 225 and are told apart by result code. Each chosen or
 * captured file is uploaded at once by upLoadFiles, whose reply rebuilds dragImages and hands a
 * grid refresh to MyHandler. submitProjectData checks every field before posting, and clearData
 * resets all of this shared state.
 */
package example.com.xiniuweishi.avtivity;

import android.Manifest;
import android.app.Dialog;
import android.content.Intent;
import android.content.SharedPreferences;
import android.content.pm.PackageManager;
import android.graphics.Color;
import android.net.Uri;
import android.os.Bundle;
import android.os.Environment;
import android.os.Handler;
import android.os.Message;
import android.provider.MediaStore;
import android.provider.Settings;
import android.view.Gravity;
import android.view.MotionEvent;
import android.view.View;
import android.widget.AdapterView;
import android.widget.EditText;
import android.widget.FrameLayout;
import android.widget.ListView;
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
import example.com.xiniuweishi.adapter.PopLstAdapter;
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

/*
* 发布猎聘广场;
*/
public class FbLiePinActivity extends FragmentActivity implements View.OnClickListener {

    /**
     * Preferences file whose "token" entry is sent as the token header on every request here; it
     * is read again at each call, so a missing token goes out as an empty string.
     */
    private SharedPreferences share;
    private FrameLayout framBack;
    private TextView txtClean;
    /**
     * Confirmation popup for clearing the form; outside touches are disabled, so only its yes and
     * no buttons close it.
     */
    private EasyPopup ppViewClean;
    // 职位名称
    private EditText edtZwName;
    /**
     * Salary text, sent as "salary" on submit.
     */
    private EditText edtXzdy;
    // 学历要求
    private TextView txtXlyq;
    /**
     * Bottom popup listing education options; it shares its layout and list view id with
     * popViewWkTime.
     */
    private EasyPopup popViewXueLi;
    /**
     * Filled by initData and cleared only when a response carries a non-empty array; while it is
     * empty, tapping the education field shows a no-data toast instead of the popup.
     */
    private List<LebalBean> lists_xueli = new ArrayList<>();
    // 工作经验
    private TextView txtGzjy;
    private EasyPopup popViewWkTime;
    /**
     * Filled by initWorkTimeData under the same rules as lists_xueli.
     */
    private List<LebalBean> lists_workTime = new ArrayList<>();
    // 所属行业
    private TextView txtHangYe;
    /**
     * Bottom sheet with four media sources (take photo, pick photos, record video, pick video);
     * initUploadPop chooses which are visible from checkType.
     */
    private EasyPopup myUploadPop;
    /**
     * "" before any media, "checkPicture" once a photo was taken or picked, "checkVideo" once a
     * video was accepted; it selects the ft query value in upLoadFiles and stops the add tile from
     * reopening the popup after a video.
     */
    private String checkType = "";
    private ArrayList<String> dragImages = new ArrayList<>();
    /**
     * Upload limit: 6 for pictures, set to 1 when a video source is tapped; passed to the adapter
     * and used to decide Full or Not_Full after each upload.
     */
    private int IMAGE_SIZE = 6;
    /**
     * Replaced by a new instance on every grid refresh, so a listener set on an older instance no
     * longer applies.
     */
    private PostArticleImgAdapter imgAdapter;
    private RecyclerView recy_picOrVideo;
    /**
     * Passed to the camera as EXTRA_OUTPUT, so the result is read from this file rather than from
     * the returned intent.
     */
    private File cameraFile;//相机拍照产生的文件
    private File cameraFile2;//相机录像产生的文件
    /**
     * Request codes for startActivityForResult, answered in onActivityResult; the permission codes
     * 101 to 104 are a separate set answered in onRequestPermissionsResult.
     */
    private int PICK_PHOTO = 1002;
    private int TAKE_CAMERA = 1004;
    private int PICK_VIDEO = 1006;
    private int TAKE_VIDEO = 1008;
    /**
     * SmartMediaPicker results are read in onActivityResult under this code.
     */
    private int OTHER_TAKE_VIDEO = 101;
    /**
     * Used when opening the system screen for all-files access; on return the video picker is
     * launched if access was granted.
     */
    private int FILE_REQUEST_CODE = 102;
    /**
     * Uploaded files (server id and preview path) in upload order; index i matches dragImages
     * index i, which is why the adapter's delete callback removes by the same position.
     */
    private List<UpLoadFileBean> newFilePathLists = new ArrayList<>();
    /**
     * Publish id from getId; sent as pcid on each upload and as id on submit, so attachments and
     * posting share it.
     */
    private String proId = "";
    /**
     * Ids of the chosen education, work years and industry; "" means not chosen, which
     * submitProjectData rejects.
     */
    private String xueLiId = "";
    private String wkTimeId = "";
    private String hangYeId = "";
    // 地区
    private TextView txtDiQu;
    /**
     * Area id and name from the area or map screen; the name must be non-empty before the map
     * screen opens, which receives it as "Area".
     */
    private String diQuId = "";
    private String diQuName = "";
    // 工作地点
    private TextView txtAddress;
    /**
     * Detailed address ("detailAdd") from the map screen, sent as "address"; cleared whenever a
     * new area is picked so an address from the old area cannot be submitted.
     */
    private String strWeiZhi = "";
    // 猎聘标签
    private TextView txtBiaoQian;
    /**
     * Label ids string returned by the label screen, sent as "lightspot".
     */
    private String labelId = "";
    // 职位描述
    private EditText edtZwmsInfo;
    /**
     * Description counter text; clearData resets it to "0/2000".
     */
    private TextView txtInfoNum;
    private FrameLayout framFaBu;

    /**
     * Created while the activity is constructed, so it is bound to the main thread's looper and
     * the upload callback can hand grid refreshes to it.
     */
    private MyHandler myHandler = new MyHandler();
    /**
     * "", "Not_Full" or "Full"; passed to the adapter to say whether the add tile is part of the
     * list.
     */
    String upLoadState = "";

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // The layout must be set before initView, because every view there is fetched with
        // findViewById.
        setContentView(R.layout.activity_fb_lie_pin);
        initView();
        UtilsStyle.statusBarLightMode(this, R.color.btn_bg_nor);
        UtilsStyle.makeStatusBarTransparent(this);
    }

    /**
     * Binds views and click listeners, builds the media grid and the four popups, then starts the
     * three startup requests.
     */
    public void initView() {
        share = getSharedPreferences("zcCookie", MODE_PRIVATE);
        framBack = findViewById(R.id.fram_lpfb_back);
        txtClean = findViewById(R.id.txt_lpfb_clean);
        edtZwName = findViewById(R.id.edt_fblp_zwmc);
        edtXzdy = findViewById(R.id.edt_fblp_szdy);
        txtXlyq = findViewById(R.id.txt_fblp_xueli);
        txtGzjy = findViewById(R.id.txt_fblp_gzjy);
        txtHangYe = findViewById(R.id.txt_fblp_hangye);
        txtDiQu = findViewById(R.id.txt_fblp_diqu);
        txtAddress = findViewById(R.id.txt_fblp_gzdd);
        txtBiaoQian = findViewById(R.id.txt_fblp_biaoqian);
        edtZwmsInfo = findViewById(R.id.edt_fblp_zwms);
        txtInfoNum = findViewById(R.id.txt_fblp_infonum);
        framFaBu = findViewById(R.id.fram_fblp_fabu);

        framBack.setOnClickListener(this);
        txtClean.setOnClickListener(this);
        txtXlyq.setOnClickListener(this);
        txtGzjy.setOnClickListener(this);
        txtHangYe.setOnClickListener(this);
        txtDiQu.setOnClickListener(this);
        txtAddress.setOnClickListener(this);
        txtBiaoQian.setOnClickListener(this);
        framFaBu.setOnClickListener(this);

        recy_picOrVideo = findViewById(R.id.recy_fblp_pic);
        // Four-column vertical staggered grid for the uploaded thumbnails and the add tile.
        recy_picOrVideo.setLayoutManager(
                new StaggeredGridLayoutManager(4, StaggeredGridLayoutManager.VERTICAL));
        // Add-tile URI built from the app's package name and a fixed resource path; the same
        // string is rebuilt in upLoadFiles and clearData, and taps recognise it by its prefix.
        String imageUriDefault = "android.resource://" +
                AppUtils.getPackageInfo(getApplicationContext()).packageName + "/mipmap/2131624451";
        dragImages.add(imageUriDefault);
        // Starts with only the add tile, limit IMAGE_SIZE, mode "picture" and an empty upload
        // state.
        imgAdapter = new PostArticleImgAdapter(FbLiePinActivity.this, dragImages, IMAGE_SIZE, "picture", "");
        recy_picOrVideo.setAdapter(imgAdapter);

        recy_picOrVideo.addOnItemTouchListener(new OnRecyclerItemClickListener(recy_picOrVideo) {
            @Override
            public void onItemClick(RecyclerView.ViewHolder vh) {
                // A tap opens the source popup only on the add tile and only while no video has
                // been chosen; the popup is shown first, then initUploadPop sets which options it
                // offers.
                if (dragImages.get(vh.getAdapterPosition()).contains("android.resource://") && !"checkVideo".equals(checkType)) {
                    myUploadPop.showAtLocation(findViewById(R.id.lay_fblp_main), Gravity.BOTTOM, 0, 0);
                    initUploadPop(myUploadPop, checkType);
                }
            }

            @Override
            public void onItemLongClick(RecyclerView.ViewHolder vh) {
                int position = vh.getLayoutPosition(); // 获取被长按的position
                // The add tile is excluded; it is present only while the grid is not full.
                if (!dragImages.get(position).contains("android.resource://")) {
                    imgAdapter.choicePosition(position);
                }
            }
        });

        // 学历要求
        popViewXueLi = EasyPopup.create()
                .setContentView(FbLiePinActivity.this, R.layout.pop_listview)
                .setWidth(Util.getWidth(FbLiePinActivity.this))
                .setFocusAndOutsideEnable(true)
                .setBackgroundDimEnable(true)
                .setDimValue(0.5f)
                .setDimColor(Color.parseColor("#000000"))
                .apply();

        // 工作经验
        popViewWkTime = EasyPopup.create()
                .setContentView(FbLiePinActivity.this, R.layout.pop_listview)
                .setWidth(Util.getWidth(FbLiePinActivity.this))
                .setFocusAndOutsideEnable(true)
                .setBackgroundDimEnable(true)
                .setDimValue(0.5f)
                .setDimColor(Color.parseColor("#000000"))
                .apply();

        // 发布文件;
        myUploadPop = EasyPopup.create()
                .setContentView(FbLiePinActivity.this, R.layout.pop_picorvideo)
                .setWidth(Util.getWidth(FbLiePinActivity.this))
                .setFocusAndOutsideEnable(true)
                .setBackgroundDimEnable(true)
                .setDimValue(0.5f)
                .setDimColor(Color.parseColor("#000000"))
                .apply();

        // 清空数据弹窗
        ppViewClean = EasyPopup.create()
                .setContentView(FbLiePinActivity.this, R.layout.popview_clean_data)
                .setWidth(Util.getWidth(FbLiePinActivity.this))
                .setFocusAndOutsideEnable(false)
                .setBackgroundDimEnable(true)
                .setDimValue(0.5f)
                .setDimColor(Color.parseColor("#000000"))
                .apply();


        // Turns focusability on at the first touch; returning false leaves the event to the
        // EditText, so its own touch handling still runs for that same touch.
        edtZwName.setOnTouchListener(new View.OnTouchListener() {
            @Override
            public boolean onTouch(View v, MotionEvent event) {
                edtZwName.setFocusable(true);
                edtZwName.setFocusableInTouchMode(true);
                return false;
            }
        });

        // Same touch handling for the description field.
        edtZwmsInfo.setOnTouchListener(new View.OnTouchListener() {
            @Override
            public boolean onTouch(View v, MotionEvent event) {
                edtZwmsInfo.setFocusable(true);
                edtZwmsInfo.setFocusableInTouchMode(true);
                return false;
            }
        });

        // The three requests run in parallel, each with its own loading dialog; a network failure
        // in any one closes the screen. Replies arrive later, so the option lists can still be
        // empty if tapped early, which onClick handles.
        getId();
        initData();
        initWorkTimeData();
    }

    // 获取发布id;
    private void getId() {
        // Posts a one-entry map serialised by Gson with the token header; a reply with status
        // "200" supplies pubId, any other status shows the server message.
        final Dialog dialog = DialogUtils.createLoadingDialog(FbLiePinActivity.this, "加载中...");
        String userToken = share.getString("token", "");
        Map<String, String> maps = new HashMap<>();
        maps.put("", "");
        Gson gson = new Gson();
        String jsonCardStr = gson.toJson(maps);

        OkHttpUtil.getDefault().doPostAsync(
                HttpInfo.Builder().addHead("token", userToken)
                        .setUrl(AppConfig.IP4 + "parameter/getPubParamBusiness")
                        .addParamJson(jsonCardStr)
                        .build(), new Callback() {
                    @Override
                    public void onSuccess(HttpInfo info) throws IOException {
                        String resultsStr = info.getRetDetail();
                        LogUtils.d("发布猎聘id：" + resultsStr);
                        try {
                            JSONObject object = new JSONObject(resultsStr);
                            String status = object.optString("status");
                            if ("200".equals(status)) {
                                // Every upload and the final submit carry this id; on any other
                                // status it keeps its earlier value.
                                proId = object.optString("pubId");
                            } else {
                                String strMsg = object.optString("message");
                                ToastUtils.showLongToast(FbLiePinActivity.this, strMsg);
                            }
                        } catch (JSONException e) {
                            e.printStackTrace();
                        }
                        // Reached after a parse error as well, since the catch only logs, so the
                        // dialog always closes on a reply.
                        DialogUtils.closeDialog(dialog);
                    }

                    @Override
                    public void onFailure(HttpInfo info) throws IOException {
                        DialogUtils.closeDialog(dialog);
                        ToastUtils.showLongToast(FbLiePinActivity.this, "服务器连接失败,请重试!");
                        // Without a publish id the form is closed instead of being left open.
                        finish();
                    }
                });
    }

    // 获取 学历;
    private void initData() {
        // Posts with no body to the label-and-role endpoint and reads data.listEducation, mapping
        // each entry's prParId to sId and parameterName to name.
        final Dialog dialog = DialogUtils.createLoadingDialog(FbLiePinActivity.this, "加载中...");
        String userToken = share.getString("token", "");
        OkHttpUtil.getDefault().doPostAsync(
                HttpInfo.Builder().addHead("token", userToken)
                        .setUrl(AppConfig.IP4 + "person/getLableAndRole")
                        .build(), new Callback() {
                    @Override
                    public void onSuccess(HttpInfo info) throws IOException {
                        String resultsStr = info.getRetDetail();
                        LogUtils.d("学历/角色----接口返回：" + resultsStr);
                        try {
                            JSONObject object = new JSONObject(resultsStr);
                            String status = object.optString("status");
                            if ("200".equals(status)) {
                                JSONObject data = object.optJSONObject("data");
                                if (data != null) {
                                    JSONArray array = data.optJSONArray("listEducation");
                                    // The list is replaced only when the array has entries; an
                                    // empty or missing array keeps the earlier options.
                                    if (array != null && array.length() > 0) {
                                        if (lists_xueli != null) {
                                            lists_xueli.clear();
                                        }
                                        for (int i = 0; i < array.length(); i++) {
                                            LebalBean bean = new LebalBean();
                                            JSONObject data1 = array.optJSONObject(i);
                                            String name = data1.optString("parameterName");
                                            String sid = data1.optString("prParId");
                                            // sId is what gets submitted as "requestSkill"; name
                                            // is what the popup shows.
                                            bean.setsId(sid);
                                            bean.setName(name);
                                            lists_xueli.add(bean);
                                        }
                                    }
                                }
                            }
                        } catch (JSONException e) {
                            e.printStackTrace();
                        }
                        DialogUtils.closeDialog(dialog);
                    }

                    @Override
                    public void onFailure(HttpInfo info) throws IOException {
                        ToastUtils.showLongToast(FbLiePinActivity.this, "请求失败,请重试!");
                        DialogUtils.closeDialog(dialog);
                        // A failed option request also closes the form.
                        finish();
                    }
                });
    }

    // 工作年限;
    private void initWorkTimeData() {
        // Same pattern as initData, except the options sit in a top-level "data" array rather than
        // inside a nested object.
        final Dialog dialog = DialogUtils.createLoadingDialog(this, "加载中...");
        String userToken = share.getString("token", "");
        Map<String, String> maps = new HashMap<>();
        maps.put("", "");
        Gson gson = new Gson();
        String jsonCardStr = gson.toJson(maps);

        OkHttpUtil.getDefault().doPostAsync(HttpInfo.Builder().addHead("token", userToken)
                        .setUrl(AppConfig.IP4 + "parameter/getWorkYears")
                        .addParamJson(jsonCardStr).build(), new Callback() {
                    @Override
                    public void onSuccess(HttpInfo info) throws IOException {
                        String resultsStr = info.getRetDetail();
                        LogUtils.d("工作年限----接口返回：" + resultsStr);
                        try {
                            JSONObject object = new JSONObject(resultsStr);
                            String status = object.optString("status");
                            if ("200".equals(status)) {
                                JSONArray array = object.optJSONArray("data");
                                if (array != null && array.length() > 0) {
                                    if (lists_workTime != null) {
                                        lists_workTime.clear();
                                    }
                                    for (int i = 0; i < array.length(); i++) {
                                        JSONObject data = array.optJSONObject(i);
                                        LebalBean bean = new LebalBean();
                                        bean.setsId(data.optString("prParId"));
                                        bean.setName(data.optString("parameterName"));
                                        lists_workTime.add(bean);
                                    }
                                }
                            }
                        } catch (JSONException e) {
                            e.printStackTrace();
                        }
                        DialogUtils.closeDialog(dialog);
                    }

                    @Override
                    public void onFailure(HttpInfo info) throws IOException {
                        ToastUtils.showLongToast(FbLiePinActivity.this, "请求失败,请重试!");
                        DialogUtils.closeDialog(dialog);
                        finish();
                    }
                });
    }

    // 上传文件选择弹窗;
    private void initUploadPop(EasyPopup popview, String type) {
        // Looks up the four option rows on the popup's content view each time it is shown and
        // attaches fresh click listeners.
        FrameLayout framlayout1 = popview.findViewById(R.id.fram_fbsj_pszp);
        FrameLayout framlayout2 = popview.findViewById(R.id.fram_fbsj_bdxc);
        FrameLayout framlayout3 = popview.findViewById(R.id.fram_fbsj_pssp);
        FrameLayout framlayout4 = popview.findViewById(R.id.fram_fbsj_bdsp);

        // With type "" (nothing uploaded yet) neither branch runs, so the rows keep the visibility
        // they already had.
        if ("checkPicture".equals(type)) {
            framlayout1.setVisibility(View.VISIBLE);
            framlayout2.setVisibility(View.VISIBLE);
            framlayout3.setVisibility(View.GONE);
            framlayout4.setVisibility(View.GONE);
        } else if ("checkVideo".equals(type)) {
            framlayout1.setVisibility(View.GONE);
            framlayout2.setVisibility(View.GONE);
            framlayout3.setVisibility(View.VISIBLE);
            framlayout4.setVisibility(View.VISIBLE);
        }

        // 拍照
        framlayout1.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Picture sources restore the limit to 6 after a video source has set it to 1.
                IMAGE_SIZE = 6;
                // Without CAMERA permission, request code 102 is used, and
                // onRequestPermissionsResult runs the same capture once access is granted.
                int permission = ContextCompat.checkSelfPermission(FbLiePinActivity.this, Manifest.permission.CAMERA);
                if (permission != PackageManager.PERMISSION_GRANTED) {
                    ActivityCompat.requestPermissions(FbLiePinActivity.this,
                            new String[]{Manifest.permission.CAMERA}, 102);
                } else {  // 选择拍摄的图片
                    String filePath = getExternalFilesDir(Environment.DIRECTORY_PICTURES).getAbsolutePath();
                    //创建拍照存储的图片文件
                    cameraFile = new File(PathUtil.getInstance().getImagePath(), filePath + System.currentTimeMillis() + ".jpg");
                    //创建父目录
                    if (!cameraFile.getParentFile().exists()) {
                        cameraFile.getParentFile().mkdirs();
                    }
                    startActivityForResult(new Intent(MediaStore.ACTION_IMAGE_CAPTURE).putExtra(MediaStore.EXTRA_OUTPUT, EaseCompat.getUriForFile(FbLiePinActivity.this, cameraFile)), TAKE_CAMERA);
                }
                // The popup closes in both branches, whether the capture started or a permission
                // prompt appeared.
                popview.dismiss();
            }
        });

        // 从相册选取
        framlayout2.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                IMAGE_SIZE = 6;
                int permission = ContextCompat.checkSelfPermission(FbLiePinActivity.this, Manifest.permission.WRITE_EXTERNAL_STORAGE);
                if (permission != PackageManager.PERMISSION_GRANTED) {
                    ActivityCompat.requestPermissions(FbLiePinActivity.this,
                            new String[]{Manifest.permission.WRITE_EXTERNAL_STORAGE}, 101);
                } else {
                    // Remaining slots: dragImages still holds the add tile, so with 2 files
                    // uploaded its size is 3 and the count is 6 - 3 + 1 = 4.
                    MultiImageSelector.create()
                            .showCamera(false)// 是否显示相机
                            .count(IMAGE_SIZE - dragImages.size() + 1)// 最大选择图片数量
                            .multi() // 多选模式
                            .start(FbLiePinActivity.this, PICK_PHOTO);
                }
                popview.dismiss();
            }
        });


        // 拍摄视频
        framlayout3.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Choosing video limits the grid to one entry. The picture options and clearData
                // restore 6.
                IMAGE_SIZE = 1;
                // Video capture needs both CAMERA and RECORD_AUDIO; request code 103 leads to
                // picVideoSelect once both are granted.
                int permission = ActivityCompat.checkSelfPermission(FbLiePinActivity.this, Manifest.permission.CAMERA);
                int permission1 = ActivityCompat.checkSelfPermission(FbLiePinActivity.this, Manifest.permission.RECORD_AUDIO);
                if (permission != PackageManager.PERMISSION_GRANTED ||
                        permission1 != PackageManager.PERMISSION_GRANTED) {
                    ActivityCompat.requestPermissions(FbLiePinActivity.this,
                            new String[]{Manifest.permission.CAMERA, Manifest.permission.RECORD_AUDIO}, 103);
                } else {
                    picVideoSelect();
                }
                popview.dismiss();
            }
        });

        // 从相册选取视频
        framlayout4.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                IMAGE_SIZE = 1;
                // On Android 11 and later the picker opens only with all-files access; otherwise
                // the settings screen opens under FILE_REQUEST_CODE, and onActivityResult launches
                // the picker when the user comes back with access granted. Older versions use
                // ACTION_PICK on the video store.
                if (android.os.Build.VERSION.SDK_INT >= android.os.Build.VERSION_CODES.R) {
                    if (Environment.isExternalStorageManager()) {
                        Intent in = new Intent(Intent.ACTION_GET_CONTENT);
                        in.setDataAndType(MediaStore.Video.Media.EXTERNAL_CONTENT_URI, "video/*");
                        in.addCategory(Intent.CATEGORY_OPENABLE);
                        startActivityForResult(in, PICK_VIDEO);
                    } else {
                        //请求获取所有文件的访问权限
                        Intent intent = new Intent(Settings.ACTION_MANAGE_APP_ALL_FILES_ACCESS_PERMISSION);
                        intent.setData(Uri.parse("package:" + getPackageName()));
                        startActivityForResult(intent, FILE_REQUEST_CODE);
                    }
                }else {
                    Intent intent = new Intent(Intent.ACTION_PICK, MediaStore.Video.Media.EXTERNAL_CONTENT_URI);
                    intent.setDataAndType(MediaStore.Video.Media.EXTERNAL_CONTENT_URI, "video/*"); //选择视频
                    startActivityForResult(intent, PICK_VIDEO);
                }

                popview.dismiss();
            }
        });
    }

    // 拍摄视频;
    private void picVideoSelect() {
        // On Android 11 and later the system camera records straight into cameraFile2, and
        // TAKE_VIDEO reads that file; older versions use SmartMediaPicker in camera mode for one
        // video.
        if (android.os.Build.VERSION.SDK_INT >= android.os.Build.VERSION_CODES.R){
            try {
                Intent intent = new Intent(MediaStore.ACTION_VIDEO_CAPTURE);
                intent.setAction(MediaStore.ACTION_VIDEO_CAPTURE);
                intent.addCategory(Intent.CATEGORY_DEFAULT);
                String filePath = getExternalFilesDir(Environment.DIRECTORY_PICTURES).getAbsolutePath();
                //创建录像存储的视频文件
                cameraFile2 = new File(PathUtil.getInstance().getVideoPath(), filePath + System.currentTimeMillis() + ".mp4");
                //创建父目录
                if (!cameraFile2.getParentFile().exists()) {
                    cameraFile2.getParentFile().mkdirs();
                }
                intent.putExtra(MediaStore.EXTRA_OUTPUT, EaseCompat.getUriForFile(FbLiePinActivity.this, cameraFile2));
                intent.putExtra(MediaStore.EXTRA_VIDEO_QUALITY, 1);
                // 29 * 1024 * 1024 = 30,408,704 bytes, just under the 30 MB limit applied to
                // picked videos.
                intent.putExtra(MediaStore.EXTRA_SIZE_LIMIT, (long) (29.0f * 1024 * 1024));
                int flags = Intent.FLAG_GRANT_WRITE_URI_PERMISSION;
                // Lets the camera app write to the EXTRA_OUTPUT URI.
                intent.addFlags(flags);
                startActivityForResult(intent, TAKE_VIDEO);
            } catch (Exception e) {
                // Any failure to build or start the capture, such as no app handling the intent,
                // is only logged, and nothing happens on screen.
                e.printStackTrace();
            }
        }else {
            // Limits here are one video, no images, 15 seconds, 30 MB and 1920 by 1080 at most.
            SmartMediaPicker.builder(FbLiePinActivity.this)
                    .withMaxImageSelectable(0)//最大选择图片数目
                    .withMaxVideoSelectable(1)//设置最大选择视频数目(值大于1为多选)
                    .withCountable(false)//配置多选时 是否显示数字
                    .withMaxVideoLength(15 * 1000)// 配置视频最高时长 毫秒
                    .withMaxVideoSize(30)// 配置视频最大的大小  单位为M
                    .withMaxHeight(1920)//配置视频最高的高度
                    .withMaxWidth(1080)//配置视频的最大宽度
                    .withMaxImageSize(2)//配置图片最大size  单位M
                    .withIsMirror(true)//配置本地相机的前置摄像头照出来的照片是否是镜像翻转
                    .withImageEngine(new Glide4Engine())//图片加载引擎
                    .withMediaPickerType(MediaPickerEnum.CAMERA)//使用相机拍摄
                    .build()
                    .show();
        }
    }

    @Override
    public void onClick(View v) {
        // All views registered in initView come here, told apart by view id.
        switch (v.getId()) {
            case R.id.fram_lpfb_back:
                finish();
                break;
            case R.id.txt_lpfb_clean: // 清空所有数据;
                ppViewClean.showAtLocation(findViewById(R.id.lay_fblp_main), Gravity.CENTER, 0, 0);
                initPopViewClean(ppViewClean);
                break;
            case R.id.txt_fblp_xueli: // 学历要求;
                // The option lists fill asynchronously, so an empty list means the request has not
                // returned or returned nothing.
                if (lists_xueli.size() > 0) {
                    popViewXueLi.showAtLocation(findViewById(R.id.lay_fblp_main), Gravity.BOTTOM, 0, 0);
                    initXueLiPop(popViewXueLi);
                } else {
                    ToastUtils.showLongToast(this, "暂无数据!");
                }
                break;
            case R.id.txt_fblp_gzjy: // 工作经验;
                if (lists_workTime.size() > 0) {
                    popViewWkTime.showAtLocation(findViewById(R.id.lay_fblp_main), Gravity.BOTTOM, 0, 0);
                    initWorkkTimePop(popViewWkTime);
                } else {
                    ToastUtils.showLongToast(this, "暂无数据!");
                }
                break;
            case R.id.txt_fblp_hangye: // 所属行业;
                // Industry, area, address and labels all use request code 225; onActivityResult
                // tells them apart by the result code each screen returns.
                Intent inLingYu = new Intent(this, ProjectLingYuActivity.class);
                inLingYu.putExtra("flag", "liePin");
                startActivityForResult(inLingYu, 225);
                break;
            case R.id.txt_fblp_diqu: // 所属地区;
                Intent inArea = new Intent(this, ProjectAreaActivity.class);
                inArea.putExtra("flag", "");
                startActivityForResult(inArea, 225);
                break;
            case R.id.txt_fblp_gzdd: // 工作地点;
                // The map screen is scoped to the chosen area name, so an area must be picked
                // first.
                if ("".equals(diQuName)) {
                    ToastUtils.showLongToast(this, "请选择所在地区!");
                    return;
                }
                Intent inMap = new Intent(this, MyGdMapNoLocationActivity.class);
                inMap.putExtra("Flag","liePin");
                inMap.putExtra("Area", diQuName);
                startActivityForResult(inMap, 225);
                break;
            case R.id.txt_fblp_biaoqian: // 猎聘标签;
                Intent inLabel = new Intent(this, SjLabelActivity.class);
                inLabel.putExtra("flag", "liePin");
                inLabel.putExtra("name", "猎聘标签");
                startActivityForResult(inLabel, 225);
                break;
            case R.id.fram_fblp_fabu: // 发布猎聘;
                // Validation and posting happen in submitProjectData, which stops at the first
                // missing field.
                submitProjectData();
                break;
        }
    }


    /**
     * Builds a new adapter over lists_xueli on every show, so the popup reflects the latest
     * options; a tap stores the option's sId for submit, shows its name and recolours the field.
     */
    private void initXueLiPop(EasyPopup popview) {
        ListView listView = popview.findViewById(R.id.lstview_pop_xueli);
        PopLstAdapter topLayoutAdapter = new PopLstAdapter(FbLiePinActivity.this, lists_xueli);
        listView.setAdapter(topLayoutAdapter);
        listView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                xueLiId = lists_xueli.get(position).getsId();
                txtXlyq.setText(lists_xueli.get(position).getName());
                txtXlyq.setTextColor(Color.parseColor("#999FB1"));
                popview.dismiss();
            }
        });
    }

    /**
     * Same as initXueLiPop but for work years; both popups use the same layout, so the list view
     * id is the same.
     */
    private void initWorkkTimePop(EasyPopup popview) {
        ListView listView = popview.findViewById(R.id.lstview_pop_xueli);
        PopLstAdapter topLayoutAdapter = new PopLstAdapter(FbLiePinActivity.this, lists_workTime);
        listView.setAdapter(topLayoutAdapter);
        listView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                wkTimeId = lists_workTime.get(position).getsId();
                txtGzjy.setText(lists_workTime.get(position).getName());
                txtGzjy.setTextColor(Color.parseColor("#999FB1"));
                popview.dismiss();
            }
        });
    }

    // 清空数据弹窗;
    private void initPopViewClean(EasyPopup popup) {
        // Listeners are set again on every show; yes clears the whole form, including uploaded
        // media, before closing.
        TextView btNo = popup.findViewById(R.id.txt_pop_cleandata_no);
        TextView btYes = popup.findViewById(R.id.txt_pop_cleandata_yes);
        btNo.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                popup.dismiss();
            }
        });
        btYes.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                clearData();
                popup.dismiss();
            }
        });
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        // Each block below checks its own request code independently, so only the matching one
        // acts.
        super.onActivityResult(requestCode, resultCode, data);
        if (requestCode == 225) {
            switch (resultCode) {
                // Industry screen: the text is shown only when non-empty, but the returned id is
                // stored either way.
                case 105: // 选择的行业
                    String strHangYe = data.getStringExtra("item");
                    hangYeId = data.getStringExtra("lingyuId");
                    if (strHangYe != null && !"".equals(strHangYe)) {
                        txtHangYe.setText(strHangYe);
                        txtHangYe.setTextColor(Color.parseColor("#999FB1"));
                    }
                    break;
                case 107: // 选择的地区;
                    // A new area invalidates the map address: the address text goes back to its
                    // prompt and strWeiZhi is emptied, so submit asks for the address again.
                    diQuId = data.getStringExtra("cityId");
                    diQuName = data.getStringExtra("strArea");
                    txtDiQu.setText(diQuName);
                    txtDiQu.setTextColor(Color.parseColor("#999FB1"));
                    txtAddress.setText("请在地图上选择具体位置");
                    txtAddress.setTextColor(Color.parseColor("#565B67"));
                    strWeiZhi = "";
                    break;
                case 109: // 选择的标签;
                    ArrayList<String> lists = data.getStringArrayListExtra("lists");
                    labelId = data.getStringExtra("ids");
                    // Names are joined with commas and the trailing comma cut off, e.g. ["A", "B"]
                    // gives "A,B," and then "A,B".
                    if (lists.size() > 0) {
                        String strBiaoQian = "";
                        for (int i = 0; i < lists.size(); i++) {
                            strBiaoQian = strBiaoQian + lists.get(i) + ",";
                        }
                        txtBiaoQian.setText(strBiaoQian.substring(0, strBiaoQian.length() - 1));
                        txtBiaoQian.setTextColor(Color.parseColor("#999FB1"));
                    }
                    break;
                case 110: // 选择的工作地点;
                    // The map screen returns a detailed address for submit, a display address, and
                    // also the area name and id it resolved; diQuName itself is left as picked
                    // before.
                    strWeiZhi = data.getStringExtra("detailAdd");
                    String strZhi = data.getStringExtra("address");
                    txtAddress.setText(strZhi);
                    txtAddress.setTextColor(Color.parseColor("#999FB1"));

                    String diQu1 = data.getStringExtra("pcName");
                    txtDiQu.setText(diQu1);
                    txtDiQu.setTextColor(Color.parseColor("#999FB1"));

                    diQuId = data.getStringExtra("pcId");
                    break;
            }
        }

        // 手机拍摄;
        if (requestCode == TAKE_CAMERA) {
            // The file exists only if the camera wrote it, so a cancelled capture uploads nothing;
            // the path returned by PhotoBitmapUtils.amendRotatePhoto is uploaded, not the raw
            // file.
            if (cameraFile != null && cameraFile.exists()) {
                checkType = "checkPicture";
                String imgPath = PhotoBitmapUtils.amendRotatePhoto(cameraFile.getAbsolutePath(), getApplicationContext());// 相机拍照
                upLoadFiles(imgPath);
            }
        }

        // 相册选取文件;
        if (requestCode == PICK_PHOTO && data != null) {
            // Each selected path gets its own upload, and each upload reply rebuilds the grid.
            List<String> results = data.getStringArrayListExtra(MultiImageSelector.EXTRA_RESULT);
            if (results.size() > 0) {
                checkType = "checkPicture";
                for (int i = 0; i < results.size(); i++) {
                    upLoadFiles(results.get(i));
                }
            }
        }

        // 选择视频;
        if (requestCode == PICK_VIDEO) {
            if (data != null) {
                Uri uri = data.getData();
                if (uri != null) {
                    checkType = "checkVideo";
                    String vdPath;
                    // FileUtils.getFilePath is tried first; when it yields "", the path comes from
                    // EaseCompat.getPath instead.
                    if (!"".equals(FileUtils.getFilePath(this, uri))) { // 文件选择器
                        vdPath = FileUtils.getFilePath(this, uri);
                    } else {   // URI返回
                        vdPath = EaseCompat.getPath(this, uri);
                    }
                    double vdSize = FileUtils.getFileOrFilesSize(vdPath, 3);
                    // A file over the 30.00 limit is refused and checkType goes back to "", so the
                    // add tile can open the popup again.
                    if (vdSize > 30.00) {
                        ToastUtils.showLongToast(this, "视频文件超过30M,请重新选择!");
                        checkType = "";
                    } else {
                        upLoadFiles(vdPath);
                    }
                }
            }
        }

        // 视频拍摄;
        if (requestCode == TAKE_VIDEO) {
            if (resultCode == RESULT_OK) {
                // Recording counts only when it succeeded and the EXTRA_OUTPUT file exists.
                if (cameraFile2 != null && cameraFile2.exists()) {
                    checkType = "checkVideo";
                    upLoadFiles(cameraFile2.getAbsolutePath()); // 相机拍摄
                }
            }
        }

        // 拍摄视频;
        if (requestCode == OTHER_TAKE_VIDEO) {
            //返回选择的结果
            List<String> resultData = SmartMediaPicker.getResultData(this, requestCode, resultCode, data);
            if (resultData != null && resultData.size() > 0) {
                checkType = "checkVideo";
                // Arrays.toString wraps the list in brackets, e.g. "[/a.mp4]", and the substring
                // strips them to "/a.mp4"; this matches the single path because the picker allows
                // one video.
                String vdPath = Arrays.toString(resultData.toArray());
                vdPath = vdPath.substring(1, vdPath.length() - 1);
                if (SmartMediaPicker.getFileType(resultData.get(0)).contains("video")) {//视频
                    SmartMediaPicker.getVideoDuration(resultData.get(0));//视频的时长
                }
                LogUtils.d("File", "vdPath==" + vdPath);
                upLoadFiles(vdPath);
            }
        }

        // Android11跳转至权限设置;
        if (requestCode == FILE_REQUEST_CODE) {
            // 回来再重新检查权限
            if (android.os.Build.VERSION.SDK_INT >= android.os.Build.VERSION_CODES.R &&
                    Environment.isExternalStorageManager()){
                // Access was granted in settings, so the same openable video picker is started
                // directly.
                Intent in = new Intent(Intent.ACTION_GET_CONTENT);
                in.setDataAndType(MediaStore.Video.Media.EXTERNAL_CONTENT_URI, "video/*");
                in.addCategory(Intent.CATEGORY_OPENABLE);
                startActivityForResult(in, PICK_VIDEO);
            }else {
                ToastUtils.showLongToast(this, "存储权限获取失败!");
            }
        }
    }

    @Override
    public void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults) {
        // Each branch treats the request as successful only when every entry in grantResults is
        // granted, then repeats the action that asked for the permission.
        super.onRequestPermissionsResult(requestCode, permissions, grantResults);
        if (requestCode == 101) { // 选择图片;
            boolean failBool = true;
            for (int i = 0; i < grantResults.length; i++) { // 判断是否一次性允许了所需要的权限
                if (grantResults[i] != PackageManager.PERMISSION_GRANTED) {
                    failBool = false;
                    break;
                }
            }
            if (failBool) {
                // Same remaining-slot count as the direct album path in initUploadPop.
                MultiImageSelector.create()
                        .showCamera(false)// 是否显示相机
                        .count(IMAGE_SIZE - dragImages.size() + 1)// 最大选择图片数量
                        .multi() // 多选模式
                        .start(FbLiePinActivity.this, PICK_PHOTO);
            } else {
                ToastUtils.showLongToast(this, "需要开启权限才能使用此功能!");
            }
        } else if (requestCode == 102) { // 手机拍照;
            boolean failBool = true;
            for (int i = 0; i < grantResults.length; i++) {
                if (grantResults[i] != PackageManager.PERMISSION_GRANTED) {
                    failBool = false;
                    break;
                }
            }
            if (failBool) {
                // 选择拍摄的图片
                String filePath = getExternalFilesDir(Environment.DIRECTORY_PICTURES).getAbsolutePath();
                //创建拍照存储的图片文件
                cameraFile = new File(PathUtil.getInstance().getImagePath(), filePath + System.currentTimeMillis() + ".jpg");
                //创建父目录
                if (!cameraFile.getParentFile().exists()) {
                    cameraFile.getParentFile().mkdirs();
                }
                startActivityForResult(new Intent(MediaStore.ACTION_IMAGE_CAPTURE).putExtra(MediaStore.EXTRA_OUTPUT, EaseCompat.getUriForFile(FbLiePinActivity.this, cameraFile)), TAKE_CAMERA);
            } else {
                ToastUtils.showLongToast(this, "需要开启权限才能使用此功能!");
            }
        } else if (requestCode == 103) { // 拍摄视频;
            boolean failBool = true;
            for (int i = 0; i < grantResults.length; i++) {
                if (grantResults[i] != PackageManager.PERMISSION_GRANTED) {
                    failBool = false;
                    break;
                }
            }
            if (failBool) {
                // Both CAMERA and RECORD_AUDIO must be granted to reach here.
                picVideoSelect();
            } else {
                ToastUtils.showLongToast(this, "需要开启权限才能使用此功能!");
            }
        } else if (requestCode == 104) { // 相册选取视频;
            boolean failBool = true;
            for (int i = 0; i < grantResults.length; i++) {
                if (grantResults[i] != PackageManager.PERMISSION_GRANTED) {
                    failBool = false;
                    break;
                }
            }
            if (failBool) {
                Intent intent = new Intent(Intent.ACTION_PICK, MediaStore.Video.Media.EXTERNAL_CONTENT_URI);
                intent.setDataAndType(MediaStore.Video.Media.EXTERNAL_CONTENT_URI, "video/*"); //选择视频
                startActivityForResult(intent, PICK_VIDEO);
            } else {
                ToastUtils.showLongToast(this, "需要开启权限才能使用此功能!");
            }
        }
    }

    // 上传文件;
    private void upLoadFiles(String imgPath) {
        // The caller must set checkType before calling, because it picks the query: ft=2 for
        // video, ft=3 for pictures, always with bt=5 and pcid set to proId.
        final Dialog dialog = DialogUtils.createLoadingDialog(this, "图片/视频上传中...");
        final String userToken = share.getString("token", "");
        String codeLeiXing = "";
        if ("checkVideo".equals(checkType)) {  // 视频;
            codeLeiXing = "?pcid=" + proId + "&bt=5&ft=2";
        } else {  // 图片;
            codeLeiXing = "?pcid=" + proId + "&bt=5&ft=3";
        }

        OkHttpUtil.getDefault().doUploadFileAsync(HttpInfo.Builder().addHead("token", userToken)
                .setUrl(AppConfig.IP4 + "res/attachmentFileUpload" + codeLeiXing)
                .addUploadFile("file", imgPath, new ProgressCallback() {
                    @Override
                    public void onProgressMain(int percent, long bytesWritten, long contentLength, boolean done) {
                        LogUtils.d("WU", "上传进度：" + percent);
                    }

                    @Override
                    public void onResponseMain(String filePath, HttpInfo info) {
                        super.onResponseMain(filePath, info);
                        LogUtils.d("上传返回:", info.getRetDetail());
                        // A body containing this text is treated as a failure before any JSON
                        // parsing.
                        if (info.getRetDetail().contains("请检查")) {
                            DialogUtils.closeDialog(dialog);
                            ToastUtils.showLongToast(FbLiePinActivity.this, "上传失败！" + info.getRetDetail());
                        } else {
                            try {
                                JSONObject jsonObject = new JSONObject(info.getRetDetail());
                                String code = jsonObject.optString("status");
                                if ("200".equals(code)) {
                                    JSONArray array = jsonObject.optJSONArray("data");
                                    if (array != null && array.length() > 0) {
                                        // Only the first element of "data" is kept, as this
                                        // upload's id and preview path.
                                        JSONObject object = array.optJSONObject(0);
                                        if (object != null) {
                                            UpLoadFileBean fileBean = new UpLoadFileBean();
                                            fileBean.setId(object.optString("id"));
                                            fileBean.setAccessPath(object.optString("previewPath"));
                                            newFilePathLists.add(fileBean);
                                        }
                                    }
                                    // 用已上传文件重建图片列表;
                                    if (newFilePathLists.size() > 0) {
                                        dragImages.clear();
                                        for (int i = 0; i < newFilePathLists.size(); i++) {
                                            String url = newFilePathLists.get(i).getAccessPath();
                                            String uurl = AppConfig.IP4 + url;
                                            dragImages.add(i, uurl);
                                        }

                                        // 增加加号;判断上传总数量;
                                        if (newFilePathLists.size() < IMAGE_SIZE) {
                                            upLoadState = "Not_Full";
                                            String imgUri = "android.resource://" +
                                                    AppUtils.getPackageInfo(getApplicationContext()).packageName + "/mipmap/2131624451";
                                            dragImages.add(imgUri);
                                        } else {
                                            upLoadState = "Full";
                                        }
                                        // The grid refresh goes through MyHandler instead of
                                        // touching the RecyclerView here.
                                        Message msg = new Message();
                                        msg.what = 1;
                                        myHandler.sendMessage(msg);
                                    }
                                    DialogUtils.closeDialog(dialog);
                                } else {
                                    ToastUtils.showLongToast(FbLiePinActivity.this, jsonObject.optString("message"));
                                    DialogUtils.closeDialog(dialog);
                                }
                            } catch (Exception e) {
                                // Any parse or processing error closes the dialog and reports a
                                // failed upload, leaving the grid as it was.
                                e.printStackTrace();
                                DialogUtils.closeDialog(dialog);
                                ToastUtils.showLongToast(FbLiePinActivity.this, "上传失败！");
                            }
                        }
                    }
                }).build());
    }


    /**
     * Handles what == 1 by rebuilding the grid adapter from dragImages, IMAGE_SIZE and
     * upLoadState.
     */
    private class MyHandler extends Handler {
        @Override
        public void handleMessage(Message msg) {
            if (msg.what == 1) {
                // 刷新图片列表;
                imgAdapter = new PostArticleImgAdapter(FbLiePinActivity.this, dragImages, IMAGE_SIZE, "picture", upLoadState);
                recy_picOrVideo.setAdapter(imgAdapter);
                // 删除图片时同步移除已上传文件;
                imgAdapter.setOnDetaleItemLintener(new PostArticleImgAdapter.DeleteItemListener() {
                    @Override
                    public void onDeleteItem(int position) {
                        newFilePathLists.remove(position);
                    }
                });
            }
        }
    }

    // 提交数据;
    private void submitProjectData() {
        // 招聘职位名称
        if ("".equals(edtZwName.getText().toString())) {
            ToastUtils.showLongToast(FbLiePinActivity.this, "请输入要招聘的职位名称!");
            return;
        }

        if ("".equals(edtXzdy.getText().toString())) {
            ToastUtils.showLongToast(FbLiePinActivity.this, "请填写薪资待遇!");
            return;
        }

        // 学历要求;
        if ("".equals(xueLiId)) {
            ToastUtils.showLongToast(FbLiePinActivity.this, "请选择职位要求的最低学历!");
            return;
        }

        // 工作年限;
        if ("".equals(wkTimeId)) {
            ToastUtils.showLongToast(FbLiePinActivity.this, "请选择职位要求的工作年限!");
            return;
        }

        // 所属行业;
        if ("".equals(hangYeId)) {
            ToastUtils.showLongToast(FbLiePinActivity.this, "请选择所属行业!");
            return;
        }

        // 所在地区;
        if ("".equals(diQuId)) {
            ToastUtils.showLongToast(FbLiePinActivity.this, "请选择所在地区!");
            return;
        }

        // 工作地点;
        if ("".equals(strWeiZhi)) {
            ToastUtils.showLongToast(FbLiePinActivity.this, "请选择具体的工作地点!");
            return;
        }

        // 猎聘标签;
        if ("".equals(labelId)) {
            ToastUtils.showLongToast(FbLiePinActivity.this, "请选择职位相关的标签!");
            return;
        }

        // 职位描述;
        if ("".equals(edtZwmsInfo.getText().toString())) {
            ToastUtils.showLongToast(FbLiePinActivity.this, "请填写相关职位描述信息!");
            return;
        }

        final Dialog dialog = DialogUtils.createLoadingDialog(this, "加载中...");
        String userToken = share.getString("token", "");
        // The request keys map the chosen ids: education goes as "requestSkill", work years as
        // "workYears", area as "area", labels as "lightspot"; proId ties the posting to the
        // uploaded attachments.
        Map<String, String> maps = new HashMap<>();
        maps.put("id", proId);
        maps.put("title", edtZwName.getText().toString());
        maps.put("salary", edtXzdy.getText().toString());
        maps.put("requestSkill", xueLiId);
        maps.put("workYears", wkTimeId);
        maps.put("industry", hangYeId);
        maps.put("area", diQuId);
        maps.put("address", strWeiZhi);
        maps.put("lightspot", labelId);
        maps.put("content", edtZwmsInfo.getText().toString());

        Gson gson = new Gson();
        String jsonCardStr = gson.toJson(maps);
        OkHttpUtil.getDefault().doPostAsync(HttpInfo.Builder().addHead("token", userToken)
                        .setUrl(AppConfig.IP4 + "business/publishHunter")
                        .addParamJson(jsonCardStr).build(), new Callback() {
                    @Override
                    public void onSuccess(HttpInfo info) throws IOException {
                        String resultsStr = info.getRetDetail();
                        LogUtils.d("猎聘发布--提交：" + resultsStr);
                        try {
                            JSONObject object = new JSONObject(resultsStr);
                            String strSub = object.optString("message");
                            // The server message is shown for every status; only status "200"
                            // clears the form and closes the screen.
                            ToastUtils.showLongToast(FbLiePinActivity.this, strSub);
                            if ("200".equals(object.optString("status"))) {
                                clearData();   // 数据清空;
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
                        // On a connection failure the form stays filled so the user can retry.
                        ToastUtils.showLongToast(FbLiePinActivity.this, "服务器连接失败,请重试!");
                    }
                });
    }

    // 清空数据;
    private void clearData() {
        // Resets texts, prompt colours and chosen ids to their starting values, then rebuilds the
        // media grid with only the add tile.
        edtZwName.setText("");
        edtXzdy.setText("");
        txtXlyq.setText("请选择职业要求的最低学历");
        txtXlyq.setTextColor(Color.parseColor("#565B67"));
        txtGzjy.setText("请选择要求的工作经验年限");
        txtGzjy.setTextColor(Color.parseColor("#565B67"));
        txtHangYe.setText("请选择所属行业");
        txtHangYe.setTextColor(Color.parseColor("#565B67"));
        txtDiQu.setText("请选择所在地区");
        txtDiQu.setTextColor(Color.parseColor("#565B67"));
        txtAddress.setText("请选择工作地点");
        txtAddress.setTextColor(Color.parseColor("#565B67"));
        txtBiaoQian.setText("请选择职位相关的标签");
        txtBiaoQian.setTextColor(Color.parseColor("#565B67"));
        edtZwmsInfo.setText("");
        xueLiId = "";
        wkTimeId = "";
        hangYeId = "";
        diQuId = "";
        diQuName = "";
        strWeiZhi = "";
        labelId = "";
        txtInfoNum.setText("0/2000");
        // 清空图片视频;
        newFilePathLists.clear();
        // The limit goes back to 6 and checkType to "", so the next add-tile tap offers the
        // sources again.
        IMAGE_SIZE = 6;
        dragImages.clear();
        checkType = "";
        String imageUriDefault = "android.resource://" +
                AppUtils.getPackageInfo(getApplicationContext()).packageName + "/mipmap/2131624451";
        dragImages.add(imageUriDefault);
        // A new adapter with an empty upload state, matching the one built in initView.
        imgAdapter = new PostArticleImgAdapter(FbLiePinActivity.this, dragImages, IMAGE_SIZE, "picture", "");
        recy_picOrVideo.setAdapter(imgAdapter);
    }
}
