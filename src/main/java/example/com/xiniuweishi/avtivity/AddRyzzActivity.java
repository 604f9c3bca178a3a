/*
 * Runs a form for creating, editing or deleting one server record with the JSON keys
 * qualificationsName, awardDepartment, awardDate and qualificationsImg. The intent extra "flag"
 * picks the mode: "add" or "edit". In edit mode, initData fetches the record named by the "id"
 * extra and fills the form. initData reads the flag that initView stores, so it must run after
 * initView. Choosing a date fills strTime. Picking or taking a photo uploads it at once, and the
 * path the server returns is stored in imgUrl. Save checks all four values, then posts to the add
 * or update endpoint. Every request sends the "token" value read from the "zcCookie" preferences.
 */
package example.com.xiniuweishi.avtivity;

import android.Manifest;
import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.content.pm.PackageManager;
import android.graphics.Color;
import android.graphics.drawable.BitmapDrawable;
import android.os.Bundle;
import android.os.Environment;
import android.provider.MediaStore;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.widget.EditText;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.PopupWindow;
import android.widget.TextView;

import androidx.core.app.ActivityCompat;
import androidx.core.content.ContextCompat;

import com.bigkoo.pickerview.builder.TimePickerBuilder;
import com.bigkoo.pickerview.listener.OnTimeSelectListener;
import com.bigkoo.pickerview.view.TimePickerView;
import com.bumptech.glide.Glide;
import com.google.gson.Gson;
import com.hyphenate.easeui.model.EaseCompat;
import com.hyphenate.util.PathUtil;
import com.okhttplib.HttpInfo;
import com.okhttplib.OkHttpUtil;
import com.okhttplib.callback.Callback;
import com.okhttplib.callback.ProgressCallback;

import example.com.xiniuweishi.R;
import example.com.xiniuweishi.app.AppConfig;
import example.com.xiniuweishi.base.BaseActivity;
import example.com.xiniuweishi.util.DialogUtils;
import example.com.xiniuweishi.util.LogUtils;
import example.com.xiniuweishi.util.PhoneUtils;
import example.com.xiniuweishi.util.PhotoBitmapUtils;
import example.com.xiniuweishi.util.ToastUtils;

import java.io.File;
import java.io.IOException;
import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.HashMap;
import java.util.Map;

import me.nereo.multi_image_selector.MultiImageSelector;

import org.json.JSONException;
import org.json.JSONObject;

public class AddRyzzActivity extends BaseActivity implements View.OnClickListener {
    /**
     * Preferences file "zcCookie". Its "token" entry is read again before each request and sent as
     * a header; it falls back to an empty string when absent.
     */
    private SharedPreferences share;
    private FrameLayout framBack;
    private FrameLayout framSave;
    private TextView txtTitle;
    private EditText edtRyzzName;
    private EditText edtRyzzJiGou;
    private TextView txtRyzzTime;
    private ImageView imageView;
    private FrameLayout framDelate;
    /**
     * Server-relative image path returned by the upload and sent as qualificationsImg. It is shown
     * by prefixing AppConfig.IP4. While it is empty, save is refused.
     */
    private String imgUrl = "";
    /**
     * Date in yyyy-MM-dd form that is sent as awardDate. It is set by the picker or by the loaded
     * detail, and save is refused while it is empty.
     */
    private String strTime = "";
    /**
     * Mode from the intent. "add" hides delete and saves through submitData; "edit" loads the
     * detail and saves through upDataData. With any other value, nothing is loaded and save does
     * nothing after its checks pass.
     */
    private String flag = "";
    /**
     * Output file for a camera capture. It is created just before the camera is launched and read
     * back in onActivityResult under TAKE_CAMERA.
     */
    private File cameraFile;
    /**
     * Request codes for startActivityForResult, matched again in onActivityResult.
     */
    private static final int TAKE_CAMERA = 1002;
    private static final int PHOTO_CLIP = 1003;
    private static final int PICK_PHOTO = 1001;
    /**
     * Bottom popup offering album or camera. It is inflated once in initPopView and shown each
     * time the image is tapped.
     */
    private View logoView;
    private PopupWindow logoPop;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
    }

    @Override
    public int intiLayout() {
        return R.layout.activity_add_ryzz;
    }

    @Override
    public void initView() {
        // Only the preferences handle is kept here; the token itself is read at request time, so a
        // later change is picked up.
        share = getSharedPreferences("zcCookie", Context.MODE_PRIVATE);
        framBack = (FrameLayout) findViewById(R.id.fram_addryzz_back);
        txtTitle = (TextView) findViewById(R.id.txt_ryzz_title);
        framSave = (FrameLayout) findViewById(R.id.fram_addryzz_save);
        framBack.setOnClickListener(this);
        framSave.setOnClickListener(this);
        edtRyzzName = (EditText) findViewById(R.id.edt_ryzz_name);
        edtRyzzJiGou = (EditText) findViewById(R.id.edt_ryzz_jigou);
        txtRyzzTime = (TextView) findViewById(R.id.txt_ryzz_time);
        imageView = (ImageView) findViewById(R.id.ima_ryzz);
        framDelate = (FrameLayout) findViewById(R.id.fram_ryzz_delate);
        txtRyzzTime.setOnClickListener(this);
        imageView.setOnClickListener(this);
        framDelate.setOnClickListener(this);
        // The popup must exist before any tap on the image, because onClick shows logoPop without
        // a null check.
        initPopView();

        // The delete button is hidden in add mode, since that mode has no existing record id to
        // send.
        flag = getIntent().getStringExtra("flag");
        if ("add".equals(flag)) {
            txtTitle.setText("添加荣誉资质");
            framDelate.setVisibility(View.GONE);
        } else if ("edit".equals(flag)) {
            txtTitle.setText("编辑荣誉资质");
            framDelate.setVisibility(View.VISIBLE);
        }
    }

    @Override
    public void initData() {
        // Only edit mode loads data. The body is {"id": <intent "id" extra>}, and the loading
        // dialog is closed on both the failure and success paths.
        if ("edit".equals(flag)) {
            final Dialog dialog = DialogUtils.createLoadingDialog(this, "加载中...");
            String token = share.getString("token", "");
            Map<String, Object> map = new HashMap<>();
            map.put("id", getIntent().getStringExtra("id"));
            String json = new Gson().toJson(map);
            OkHttpUtil.getDefault().doPostAsync(
                    HttpInfo.Builder().addHead("token", token)
                            .addParamJson(json)
                            .setUrl(AppConfig.IP4 + "enterprise/qualificationDetail")
                            .build(), new Callback() {
                        @Override
                        public void onFailure(HttpInfo info) throws IOException {
                            DialogUtils.closeDialog(dialog);
                            ToastUtils.showLongToast(AddRyzzActivity.this, "服务器连接失败,请重试!");
                        }

                        @Override
                        public void onSuccess(HttpInfo info) throws IOException {
                            String json = info.getRetDetail();
                            LogUtils.d("返回荣誉资质--详情：" + json);

                            try {

                                JSONObject jsonObject = new JSONObject(json);
                                // optString turns the status into a string, so both a JSON string
                                // "200" and a number 200 take the success branch.
                                if ("200".equals(jsonObject.optString("status"))) {
                                    JSONObject object = jsonObject.optJSONObject("data");
                                    if (object != null) {
                                        edtRyzzName.setText(object.optString("qualificationsName"));
                                        // Puts the cursor after the loaded name so editing
                                        // continues at its end.
                                        edtRyzzName.setSelection(object.optString("qualificationsName").length());
                                        edtRyzzJiGou.setText(object.optString("awardDepartment"));
                                        // Keeping the loaded path means an unchanged image is sent
                                        // back as is on update. Glide is called only for a
                                        // non-empty path, with AppConfig.IP4 prefixed.
                                        imgUrl = object.optString("qualificationsImg");
                                        if (!"".equals(object.optString("qualificationsImg"))) {
                                            Glide.with(AddRyzzActivity.this).load(AppConfig.IP4 + object.optString("qualificationsImg"))
                                                    .into(imageView);
                                        }
                                    // The raw server date goes into strTime, so it is resubmitted
                                    // unchanged unless the picker replaces it. It is parsed with
                                    // the same yyyy-MM-dd pattern getTime2 writes, then
                                    // redisplayed through getTime in yyyy年MM月dd日 form.
                                    strTime = object.optString("awardDate");
                                        if (!"".equals(strTime)) {
                                            Date date = new SimpleDateFormat("yyyy-MM-dd").parse(strTime);
                                            txtRyzzTime.setText(getTime(date));
                                            // White text marks the date field as filled; the
                                            // picker callback does the same.
                                            txtRyzzTime.setTextColor(Color.parseColor("#FFFFFF"));
                                        }
                                    }
                                } else {
                                    String message = jsonObject.optString("message");
                                    ToastUtils.showLongToast(AddRyzzActivity.this, message);
                                }

                            } catch (JSONException e) {
                                LogUtils.d(e.toString());
                                e.printStackTrace();
                            } catch (ParseException e) {
                                e.printStackTrace();
                            }

                            DialogUtils.closeDialog(dialog);

                        }
                    }
            );
        }
    }

    private void initPopView() {
        // Inflated without a parent, so the PopupWindow below sets the size: full screen width and
        // the content's own height.
        logoView = LayoutInflater.from(this).inflate(R.layout.pop_touxiang, null);
        this.logoPop = new PopupWindow(logoView, ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT);
        logoPop.setFocusable(true);
        // With a background drawable set and outside touch enabled, a tap outside the popup
        // dismisses it.
        logoPop.setBackgroundDrawable(new BitmapDrawable());
        logoPop.setOutsideTouchable(true);
        logoPop.setTouchable(true);
        logoPop.setAnimationStyle(R.style.mypopwindow_anim_style);
        // Each dismissal, whether by a choice or an outside tap, undoes the 0.5 dimming applied
        // when the popup was opened.
        logoPop.setOnDismissListener(new PopupWindow.OnDismissListener() {
            @Override
            public void onDismiss() {
                setBackgroundAlpha(1f);
            }
        });
        TextView xiangce = (TextView) logoView.findViewById(R.id.tv_pop_touxiang_xiangce);
        TextView paizhao = (TextView) logoView.findViewById(R.id.tv_pop_touxiang_paizhao);
        xiangce.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Album choice. Without WRITE_EXTERNAL_STORAGE it asks with code 101, and
                // onRequestPermissionsResult starts the selector once access is granted. The popup
                // is dismissed in both branches.
                if (ContextCompat.checkSelfPermission(AddRyzzActivity.this, Manifest.permission.WRITE_EXTERNAL_STORAGE)
                        != PackageManager.PERMISSION_GRANTED) {
                    ActivityCompat.requestPermissions(AddRyzzActivity.this, new String[]{Manifest.permission.WRITE_EXTERNAL_STORAGE}, 101);
                } else {
                    //选图
                    MultiImageSelector.create().showCamera(false) // 是否显示相机
                            .count(1) // 最大选择图片数量
                            .multi() // 多选模式
                            .start(AddRyzzActivity.this, PICK_PHOTO);
                }
                logoPop.dismiss();
            }
        });
        paizhao.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Camera choice. Without CAMERA permission it asks with code 102, and
                // onRequestPermissionsResult repeats the launch below once access is granted.
                if (ContextCompat.checkSelfPermission(AddRyzzActivity.this, Manifest.permission.CAMERA) != PackageManager.PERMISSION_GRANTED) {
                    ActivityCompat.requestPermissions(AddRyzzActivity.this, new String[]{Manifest.permission.CAMERA}, 102);
                } else {
                    // The child name joins the app pictures directory path with the current
                    // millisecond count and ".jpg", so each capture gets a new name under
                    // PathUtil's image path.
                    String path = getExternalFilesDir(Environment.DIRECTORY_PICTURES).getAbsolutePath();
                    cameraFile = new File(PathUtil.getInstance().getImagePath(), path + System.currentTimeMillis() + ".jpg");
                    // The parent directories are created first so the camera app has a place to
                    // write the file.
                    if (!cameraFile.getParentFile().exists()) {
                        cameraFile.getParentFile().mkdirs();
                    }
                    // With EXTRA_OUTPUT, the capture app writes the full image to the given URI
                    // instead of returning it in the result intent; onActivityResult therefore
                    // reads cameraFile.
                    startActivityForResult(
                            new Intent(MediaStore.ACTION_IMAGE_CAPTURE)
                                    .putExtra(MediaStore.EXTRA_OUTPUT, EaseCompat.getUriForFile(AddRyzzActivity.this, cameraFile)),
                            TAKE_CAMERA);
                }

                logoPop.dismiss();
            }
        });
    }

    @Override
    public void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults) {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults);
        // Starts true and turns false on the first result that was not granted. An empty
        // grantResults array skips the loop and leaves it true.
        boolean hasPermission = true;
        // Code 101 comes from the album choice and 102 from the camera choice. Each branch repeats
        // the action its popup handler would have run.
        if (requestCode == 101) {
            for (int i : grantResults) {
                if (i != PackageManager.PERMISSION_GRANTED) {
                    hasPermission = false;
                    break;
                }
            }
            if (hasPermission) {
                //选图
                MultiImageSelector.create().showCamera(false) // 是否显示相机
                        .count(1) // 最大选择图片数量
                        .multi() // 多选模式
                        .start(AddRyzzActivity.this, PICK_PHOTO);
            } else {
                ToastUtils.showLongToast(this, "需要开启权限才能使用此功能!");
            }

        } else if (requestCode == 102) {
            for (int i : grantResults) {
                if (i != PackageManager.PERMISSION_GRANTED) {
                    hasPermission = false;
                    break;
                }
            }
            if (hasPermission) {
                // Same file creation and camera launch as the popup's camera handler, run here
                // after the grant.
                String path = getExternalFilesDir(Environment.DIRECTORY_PICTURES).getAbsolutePath();
                cameraFile = new File(PathUtil.getInstance().getImagePath(), path + System.currentTimeMillis() + ".jpg");
                if (!cameraFile.getParentFile().exists()) {
                    cameraFile.getParentFile().mkdirs();
                }
                startActivityForResult(
                        new Intent(MediaStore.ACTION_IMAGE_CAPTURE)
                                .putExtra(MediaStore.EXTRA_OUTPUT, EaseCompat.getUriForFile(AddRyzzActivity.this, cameraFile)),
                        TAKE_CAMERA);
            } else {
                ToastUtils.showLongToast(this, "需要开启权限才能使用此功能!");
            }
        }
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // A capture is used only when the result is RESULT_OK and cameraFile exists on disk. The
        // file goes through PhotoBitmapUtils.amendRotatePhoto, and the path it returns is
        // uploaded.
        if (requestCode == TAKE_CAMERA) {
            if (resultCode == RESULT_OK) {
                if (cameraFile != null && cameraFile.exists()) {
                    String picPath = PhotoBitmapUtils.amendRotatePhoto(cameraFile.getAbsolutePath(), getApplicationContext());
                    upLoadPic(picPath);
                }
            }
        } else if (requestCode == PICK_PHOTO) {
            if (resultCode == RESULT_OK) {
                if (data != null) {
                    // The selector returns its paths under "select_result", and each path starts
                    // its own upload. Each successful upload overwrites imgUrl, so the last
                    // response to arrive wins.
                    ArrayList<String> strings = data.getStringArrayListExtra("select_result");
                    if (strings.size() > 0) {
                        for (int i = 0; i < strings.size(); i++) {
                            upLoadPic(strings.get(i));
                        }
                    }
                }
            }
        }
    }

    @Override
    public void onClick(View v) {
        // Dispatches taps on the back, save, delete, image and date views set up in initView.
        switch (v.getId()) {
            case R.id.fram_addryzz_back:
                finish();
                break;
            case R.id.fram_addryzz_save:
                // Checks run in a fixed order: name, department, date, then image. The first empty
                // one shows its toast and stops the save. The text fields count as empty only for
                // an exact empty string.
                if ("".equals(edtRyzzName.getText().toString())) {
                    ToastUtils.showLongToast(this, "请填写荣誉资质名称!");
                    return;
                }
                if ("".equals(edtRyzzJiGou.getText().toString())) {
                    ToastUtils.showLongToast(this, "请填写荣誉资质颁发机构名称!");
                    return;
                }
                if ("".equals(strTime)) {
                    ToastUtils.showLongToast(this, "请选择荣誉资质办法时间!");
                    return;
                }
                if ("".equals(imgUrl)) {
                    ToastUtils.showLongToast(this, "请上传荣誉资质图片!");
                    return;
                }
                // Chooses the endpoint by mode. Add posts without an id; edit also sends the
                // intent's "id".
                if ("add".equals(flag)) {
                    submitData();
                } else if ("edit".equals(flag)) {
                    upDataData();
                }
                break;
            case R.id.fram_ryzz_delate:
                // Posts the delete at once, with no confirmation step.
                delateData();
                break;
            case R.id.ima_ryzz:
                // Hides the keyboard, dims the window to half opacity and shows the chooser at the
                // bottom of the screen. The dismiss listener restores full opacity.
                PhoneUtils.hideKeyboard(v);
                setBackgroundAlpha(0.5f);
                logoPop.showAtLocation(logoView, Gravity.BOTTOM, 0, 0);
                break;
            case R.id.txt_ryzz_time:
                showPickerView1();
                break;
        }
    }

    /**
     * Opens a date picker with the library's default settings. A selection stores the server form
     * in strTime and shows the display form in the text view.
     */
    public void showPickerView1() {// 弹出时间选择器
        TimePickerView pvTime1 = new TimePickerBuilder(AddRyzzActivity.this, new OnTimeSelectListener() {
            @Override
            public void onTimeSelect(Date date, View v) {//选中事件回调
                strTime = getTime2(date);
                txtRyzzTime.setText(getTime(date));
                txtRyzzTime.setTextColor(Color.parseColor("#FFFFFF"));
            }
        }).build();
        pvTime1.show();
    }

    /**
     * Display format, e.g. yyyy年MM月dd日. A new SimpleDateFormat is built per call using the default
     * locale and time zone.
     */
    private String getTime(Date date) {//可根据需要自行截取数据显示
        SimpleDateFormat format = new SimpleDateFormat("yyyy年MM月dd日");
        return format.format(date);
    }

    /**
     * Server format. It matches the pattern initData parses, so a loaded date and a picked date
     * take the same form.
     */
    private String getTime2(Date date) {//可根据需要自行截取数据显示
        SimpleDateFormat format = new SimpleDateFormat("yyyy-MM-dd");
        return format.format(date);
    }

    /**
     * 上传图片
     *
     * @param imgpath
     */
    private void upLoadPic(String imgpath) {
        final Dialog dialog = DialogUtils.createLoadingDialog(this, "图片上传中...");
        String token = share.getString("token", "");
        OkHttpUtil.getDefault().doUploadFileAsync(
                HttpInfo.Builder().addHead("token", token)
                        .setUrl(AppConfig.IP4 + "res/projectLogoUpload")
                        .addUploadFile("file", imgpath, new ProgressCallback() {
                            @Override
                            public void onProgressMain(int percent, long bytesWritten, long totalBytes, boolean done) {
                                LogUtils.d("WU", "上传进度：" + percent);
                            }

                            @Override
                            public void onResponseMain(String filePath, HttpInfo info) {
                                super.onResponseMain(filePath, info);
                                LogUtils.d("上传图片返回:", info.getRetDetail());
                                // A body containing "请检查" is treated as an error: it is shown raw
                                // and the method returns before any JSON parsing.
                                if (info.getRetDetail().contains("请检查")) {
                                    DialogUtils.closeDialog(dialog);
                                    ToastUtils.showLongToast(AddRyzzActivity.this, "上传失败！" + info.getRetDetail());
                                    return;
                                }
                                try {
                                    JSONObject jsonObject = new JSONObject(info.getRetDetail());
                                    if ("200".equals(jsonObject.optString("status"))) {
                                        // On status "200", the "data" string becomes the new
                                        // imgUrl. On any other status, the earlier imgUrl is kept
                                        // and the server's message is shown.
                                        imgUrl = jsonObject.optString("data");
                                        if (!"".equals(imgUrl)) {
                                            Glide.with(AddRyzzActivity.this).load(AppConfig.IP4 + imgUrl)
                                                    .into(imageView);
                                        }
                                        DialogUtils.closeDialog(dialog);
                                    } else {
                                        ToastUtils.showLongToast(AddRyzzActivity.this, jsonObject.optString("message"));
                                        DialogUtils.closeDialog(dialog);
                                    }
                                } catch (Exception e) {
                                    e.printStackTrace();
                                    DialogUtils.closeDialog(dialog);
                                    ToastUtils.showLongToast(AddRyzzActivity.this, "上传失败！");
                                }
                            }
                        }).build());
    }

    /**
     * Creates a record from the four form values. On status "200", it shows the server message and
     * returns result code 106 with an empty intent to the launching screen before finishing. Any
     * other status keeps the form open and shows the message.
     */
    private void submitData() {
        final Dialog dialog = DialogUtils.createLoadingDialog(this, "加载中...");
        String token = share.getString("token", "");
        Map<String, Object> map = new HashMap<>();
        map.put("qualificationsName", edtRyzzName.getText().toString());
        map.put("qualificationsImg", imgUrl);
        map.put("awardDate", strTime);
        map.put("awardDepartment", edtRyzzJiGou.getText().toString());
        String json = new Gson().toJson(map);
        OkHttpUtil.getDefault().doPostAsync(
                HttpInfo.Builder().addHead("token", token)
                        .addParamJson(json)
                        .setUrl(AppConfig.IP4 + "enterprise/addQualification")
                        .build(), new Callback() {
                    @Override
                    public void onFailure(HttpInfo info) throws IOException {
                        DialogUtils.closeDialog(dialog);
                        ToastUtils.showLongToast(AddRyzzActivity.this, "服务器连接失败,请重试!");
                    }

                    @Override
                    public void onSuccess(HttpInfo info) throws IOException {
                        String json = info.getRetDetail();
                        LogUtils.d("添加荣誉资质：" + json);

                        try {

                            JSONObject jsonObject = new JSONObject(json);
                            if ("200".equals(jsonObject.optString("status"))) {
                                String message = jsonObject.optString("message");
                                ToastUtils.showLongToast(AddRyzzActivity.this, message);
                                Intent intent = new Intent();
                                setResult(106, intent);
                                finish();
                            } else {
                                String message = jsonObject.optString("message");
                                ToastUtils.showLongToast(AddRyzzActivity.this, message);
                            }

                        } catch (JSONException e) {
                            LogUtils.d(e.toString());
                            e.printStackTrace();
                        }

                        // Runs after the try block, so the dialog is also closed after a JSON
                        // error or after finish() was called.
                        DialogUtils.closeDialog(dialog);

                    }
                }
        );
    }

    /**
     * Same flow as submitData, with the intent's "id" added so the server updates that record.
     * Success also returns result code 106.
     */
    private void upDataData() {
        final Dialog dialog = DialogUtils.createLoadingDialog(this, "加载中...");
        String token = share.getString("token", "");
        Map<String, Object> map = new HashMap<>();
        map.put("id", getIntent().getStringExtra("id"));
        map.put("qualificationsName", edtRyzzName.getText().toString());
        map.put("qualificationsImg", imgUrl);
        map.put("awardDate", strTime);
        map.put("awardDepartment", edtRyzzJiGou.getText().toString());
        String json = new Gson().toJson(map);
        OkHttpUtil.getDefault().doPostAsync(
                HttpInfo.Builder().addHead("token", token)
                        .addParamJson(json)
                        .setUrl(AppConfig.IP4 + "enterprise/updateQualification")
                        .build(), new Callback() {
                    @Override
                    public void onFailure(HttpInfo info) throws IOException {
                        DialogUtils.closeDialog(dialog);
                        ToastUtils.showLongToast(AddRyzzActivity.this, "服务器连接失败,请重试!");
                    }

                    @Override
                    public void onSuccess(HttpInfo info) throws IOException {
                        String json = info.getRetDetail();
                        LogUtils.d("更新荣誉资质：" + json);

                        try {

                            JSONObject jsonObject = new JSONObject(json);
                            if ("200".equals(jsonObject.optString("status"))) {
                                String message = jsonObject.optString("message");
                                ToastUtils.showLongToast(AddRyzzActivity.this, message);
                                Intent intent = new Intent();
                                setResult(106, intent);
                                finish();
                            } else {
                                String message = jsonObject.optString("message");
                                ToastUtils.showLongToast(AddRyzzActivity.this, message);
                            }

                        } catch (JSONException e) {
                            LogUtils.d(e.toString());
                            e.printStackTrace();
                        }

                        DialogUtils.closeDialog(dialog);

                    }
                }
        );
    }

    /**
     * Sends only the intent's "id". Success returns the same code 106 as add and update, so the
     * launching screen cannot tell the three actions apart by code.
     */
    private void delateData() {
        final Dialog dialog = DialogUtils.createLoadingDialog(this, "加载中...");
        String token = share.getString("token", "");
        Map<String, Object> map = new HashMap<>();
        map.put("id", getIntent().getStringExtra("id"));
        String json = new Gson().toJson(map);
        OkHttpUtil.getDefault().doPostAsync(
                HttpInfo.Builder().addHead("token", token)
                        .addParamJson(json)
                        .setUrl(AppConfig.IP4 + "enterprise/deleteQualification")
                        .build(), new Callback() {
                    @Override
                    public void onFailure(HttpInfo info) throws IOException {
                        DialogUtils.closeDialog(dialog);
                        ToastUtils.showLongToast(AddRyzzActivity.this, "服务器连接失败,请重试!");
                    }

                    @Override
                    public void onSuccess(HttpInfo info) throws IOException {
                        String json = info.getRetDetail();
                        LogUtils.d("删除荣誉资质：" + json);

                        try {

                            JSONObject jsonObject = new JSONObject(json);
                            if ("200".equals(jsonObject.optString("status"))) {
                                String message = jsonObject.optString("message");
                                ToastUtils.showLongToast(AddRyzzActivity.this, message);
                                Intent intent = new Intent();
                                setResult(106, intent);
                                finish();
                            } else {
                                String message = jsonObject.optString("message");
                                ToastUtils.showLongToast(AddRyzzActivity.this, message);
                            }

                        } catch (JSONException e) {
                            LogUtils.d(e.toString());
                            e.printStackTrace();
                        }

                        DialogUtils.closeDialog(dialog);

                    }
                }
        );
    }

    /**
     * Sets the alpha of the whole activity window. 0.5 dims it while the popup is open, and the
     * dismiss listener passes 1 to restore it.
     */
    public void setBackgroundAlpha(float bgAlpha) {
        WindowManager.LayoutParams lp = getWindow().getAttributes();
        lp.alpha = bgAlpha;
        getWindow().setAttributes(lp);
    }
}
