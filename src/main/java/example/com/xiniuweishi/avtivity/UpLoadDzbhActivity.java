/*
 * Screen for attaching files to a record identified by the "id" extra, then committing them. The
 * "bt" extra picks the URL prefix and labels: "insu" uses insurance wording, anything else uses
 * guarantee wording. The "type" extra picks template mode ("tem") or linked-file mode ("glfile").
 * initView reads the extras and builds the views, and initData must run after it because it uses
 * strId, strBt and share to fetch and show the project detail rows. Each picked file is uploaded
 * at once and appended to listsFile, which backs the adapter; rows are removed only after the
 * server confirms a delete. Submit posts the id and remark only when at least one file is listed.
 */
package example.com.xiniuweishi.avtivity;

import android.app.Dialog;
import android.content.Intent;
import android.content.SharedPreferences;
import android.content.pm.PackageManager;
import android.graphics.Color;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.os.Environment;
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
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.google.gson.Gson;
import com.hyphenate.easeui.model.EaseCompat;
import com.okhttplib.HttpInfo;
import com.okhttplib.OkHttpUtil;
import com.okhttplib.callback.Callback;
import com.okhttplib.callback.ProgressCallback;
import com.zyyoona7.popup.EasyPopup;

import example.com.xiniuweishi.R;
import example.com.xiniuweishi.adapter.FuJianListItemAdapter;
import example.com.xiniuweishi.app.AppConfig;
import example.com.xiniuweishi.base.BaseActivity;
import example.com.xiniuweishi.bean.LebalBean;
import example.com.xiniuweishi.util.DialogUtils;
import example.com.xiniuweishi.util.LogUtils;
import example.com.xiniuweishi.util.ToastUtils;
import example.com.xiniuweishi.util.Util;

import java.io.IOException;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * Implements OnClickListener so that a single onClick dispatches taps on back, submit and upload
 * by view id.
 */
public class UpLoadDzbhActivity extends BaseActivity implements View.OnClickListener {
    /**
     * Opened in initView; each request reads "token" from it and sends it as the "token" header,
     * falling back to "" if absent.
     */
    private SharedPreferences share;
    private FrameLayout framBack, framConfim;
    private LinearLayout layUpload, layBottom;
    private TextView txtBzNum;
    private EditText edtBeiZhu;
    private TextView txtTitle, txtTopInfo;
    private RecyclerView recyFiles;
    /**
     * Built over the same listsFile instance, so changing the list and then calling a notify
     * method refreshes the rows.
     */
    private FuJianListItemAdapter fileAdapter;
    /**
     * Holds only files whose upload response had status 200. An entry is removed only after the
     * server confirms the delete, and submit is refused while the list is empty.
     */
    private List<LebalBean> listsFile = new ArrayList<>();

    /**
     * Label/value pairs for project info. The insurance branch fills pairs 1 to 5, the other
     * branch fills 1 to 8, and pairs 9 and 10 are never written in this class.
     */
    private TextView txtMainTitle, txtTitle1, txtName1, txtTitle2, txtName2, txtTitle3, txtName3,
            txtTitle4, txtName4, txtTitle5, txtName5, txtTitle6, txtName6, txtTitle7,
            txtName7, txtTitle8, txtName8, txtTitle9, txtName9, txtTitle10, txtName10;
    /**
     * getStringExtra returns null when the extra is missing, which replaces this "" default. strId
     * is sent as "id" to the detail and submit requests and as "pcid" on upload.
     */
    private String strId = "";//由上一个页面传过来
    private String fromType = "";//由上一个页面传过来
    /**
     * Used verbatim as the first URL path segment for detail and submit, and as the "bt" query
     * value on upload.
     */
    private String strBt = "";//什么标的,由上一页面传过来（区分保函和保险逻辑）
    /**
     * Handled in onActivityResult: when both legacy read and write storage permissions are
     * granted, the file picker opens, otherwise a failure toast is shown.
     */
    protected static final int REQUEST_CODE = 4;
    /**
     * 选择手机文件
     */
    protected static final int REQUEST_CODE_SELECT_FILE = 5;
    /**
     * 访问R手机文件系统权限
     */
    protected static final int REQUEST_CODE_FILE = 7;
    /**
     * Created once in initView and reused; initQuanXianPop fills its text and wires its confirm
     * button each time it is shown.
     */
    private EasyPopup quanXianInfoPop;

    @Override
    public int intiLayout() {
        return R.layout.activity_up_load_dzbh;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
    }

    @Override
    public void initView() {
        // Private preference file whose "token" value authenticates every request below.
        share = getSharedPreferences("zcCookie", MODE_PRIVATE);
        //标题栏
        framBack = findViewById(R.id.fram_sc_dzbh_back);
        txtTitle = findViewById(R.id.txt_sc_dzbh_title);
        txtTopInfo = findViewById(R.id.txt_sc_dzbh_topinfo);
        layUpload = findViewById(R.id.lay_sc_dzbh_upload);
        framConfim = findViewById(R.id.fram_sc_dzbh_tijiao);
        //点击事件
        framBack.setOnClickListener(this);
        layUpload.setOnClickListener(this);
        framConfim.setOnClickListener(this);
        //项目信息
        txtMainTitle = findViewById(R.id.txt_scdzbh_xmxx_main_title);
        txtTitle1 = findViewById(R.id.txt_scdzbh_xmxx_title1);
        txtName1 = findViewById(R.id.txt_scdzbh_xmxx_name1);
        txtTitle2 = findViewById(R.id.txt_scdzbh_xmxx_title2);
        txtName2 = findViewById(R.id.txt_scdzbh_xmxx_name2);
        txtTitle3 = findViewById(R.id.txt_scdzbh_xmxx_title3);
        txtName3 = findViewById(R.id.txt_scdzbh_xmxx_name3);
        txtTitle4 = findViewById(R.id.txt_scdzbh_xmxx_title4);
        txtName4 = findViewById(R.id.txt_scdzbh_xmxx_name4);
        txtTitle5 = findViewById(R.id.txt_scdzbh_xmxx_title5);
        txtName5 = findViewById(R.id.txt_scdzbh_xmxx_name5);
        txtTitle6 = findViewById(R.id.txt_scdzbh_xmxx_title6);
        txtName6 = findViewById(R.id.txt_scdzbh_xmxx_name6);
        txtTitle7 = findViewById(R.id.txt_scdzbh_xmxx_title7);
        txtName7 = findViewById(R.id.txt_scdzbh_xmxx_name7);
        txtTitle8 = findViewById(R.id.txt_scdzbh_xmxx_title8);
        txtName8 = findViewById(R.id.txt_scdzbh_xmxx_name8);
        txtTitle9 = findViewById(R.id.txt_scdzbh_xmxx_title9);
        txtName9 = findViewById(R.id.txt_scdzbh_xmxx_name9);
        txtTitle10 = findViewById(R.id.txt_scdzbh_xmxx_title10);
        txtName10 = findViewById(R.id.txt_scdzbh_xmxx_name10);
        //备注
        layBottom = findViewById(R.id.lay_scdzbh_botm);
        edtBeiZhu = findViewById(R.id.edt_scdzbh_beizhu);
        txtBzNum = findViewById(R.id.txt_scdzbh_beizhu_num);
        // Only afterTextChanged does work, so the counter tracks the text after every edit.
        edtBeiZhu.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {
            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
            }

            @Override
            public void afterTextChanged(Editable s) {
                // For example, after typing 12 characters the counter reads "12/100". The watcher
                // only reports the length, and the 100 is fixed text.
                txtBzNum.setText(s.length() + "/100");
            }
        });
        //文件列表
        recyFiles = findViewById(R.id.recy_sc_dzbh_file_list);
        // Vertical, non-reversed list of uploaded attachments.
        LinearLayoutManager managerCom = new LinearLayoutManager(UpLoadDzbhActivity.this, LinearLayoutManager.VERTICAL, false);
        recyFiles.setLayoutManager(managerCom);
        fileAdapter = new FuJianListItemAdapter(UpLoadDzbhActivity.this, listsFile);
        recyFiles.setAdapter(fileAdapter);
        //初始化数据，判断为哪个文件
        strId = getIntent().getStringExtra("id");
        fromType = getIntent().getStringExtra("type");
        strBt = getIntent().getStringExtra("bt");
        // These defaults are always overwritten by the if/else below.
        String txtDzType = "保函";
        String txtBdName = "保函";
        // Compared with "insu".equals, so a null extra falls into the guarantee branch without
        // throwing.
        if ("insu".equals(strBt)) {//保险
            txtDzType = "保险";
            txtBdName = "保单";
        } else {
            txtDzType = "保函";
            txtBdName = "保函";
        }

        // Template mode shows the remark area and linked-file mode hides it. Any other value,
        // including null, keeps the layout's own title, top text and visibility.
        if ("tem".equals(fromType)) {//上传模板
            txtTitle.setText(txtDzType + "模板上传");
            txtTopInfo.setText(txtDzType + "模板");
            layBottom.setVisibility(View.VISIBLE);
        } else if ("glfile".equals(fromType)) {//关联电子保函
            txtTitle.setText("电子" + txtBdName + "上传");
            txtTopInfo.setText("电子" + txtBdName);
            layBottom.setVisibility(View.GONE);
        }

        // Full screen width, dismissable by tapping outside, and dims the activity with 50% black
        // while shown.
        quanXianInfoPop = EasyPopup.create()
                .setContentView(UpLoadDzbhActivity.this, R.layout.quanxian_info_pop_layout)
                .setWidth(Util.getWidth(UpLoadDzbhActivity.this))
                .setFocusAndOutsideEnable(true)
                .setBackgroundDimEnable(true)
                .setDimValue(0.5f)
                .setDimColor(Color.parseColor("#000000"))
                .apply();
    }

    @Override
    public void initData() {
        // Closed in both callbacks. On success it is closed after parsing, including when parsing
        // throws a caught exception.
        Dialog dialog = DialogUtils.createLoadingDialog(UpLoadDzbhActivity.this, "加载中...");

        // 获取项目信息
        String headToken = share.getString("token", "");
        // Request body is the JSON object {"id": strId}. The URL is IP4 + strBt +
        // "/bidLeogApplyDetail4Upload", so bt selects the endpoint family.
        Map<String, String> param = new HashMap<>();
        param.put("id", strId);
        String jsonMap = new Gson().toJson(param);
        HttpInfo info = HttpInfo.Builder().addHead("token", headToken).addParamJson(jsonMap).
                setUrl(AppConfig.IP4 + strBt + "/bidLeogApplyDetail4Upload").build();
        OkHttpUtil.getDefault().doPostAsync(
                info,
                new Callback() {
                    @Override
                    public void onFailure(HttpInfo info) throws IOException {
                        LogUtils.d("请求失败:" + info.getRetDetail());
                        DialogUtils.closeDialog(dialog);
                    }

                    @Override
                    public void onSuccess(HttpInfo info) throws IOException {
                        String retDetail = info.getRetDetail();
                        LogUtils.d("电子保函上传----项目信息返回：" + retDetail);
                        try {
                            JSONObject jsonObject = new JSONObject(retDetail);
                            // optString turns a numeric 200 into "200", so the check passes
                            // whether the server sends the status as a number or a string.
                            String status = jsonObject.optString("status");
                            if ("200".equals(status)) {
                                JSONObject dataObject = jsonObject.optJSONObject("data");
                                if (dataObject != null) {
                                    // optString returns "" for a missing key, so an absent title
                                    // blanks the header instead of throwing.
                                    String titleName = dataObject.optString("title");
                                    txtMainTitle.setText(titleName);
                                    JSONArray contensList = dataObject.optJSONArray("contents");
                                    if (contensList != null && contensList.length() > 0) {
                                        if ("insu".equals(strBt)) {//保险
                                            // Insurance data needs at least 5 entries. With fewer,
                                            // no row is touched, and entries past the fifth are
                                            // ignored.
                                            if (contensList.length() >= 5) {
                                                // Colors are only read as strings here. Each is
                                                // parsed right after its row's text is set, so a bad
                                                // color stops the rows that follow it.
                                                String txt1ManColor = contensList.optJSONObject(0).optString("contentColor");
                                                String txt2ManColor = contensList.optJSONObject(1).optString("contentColor");
                                                String txt3ManColor = contensList.optJSONObject(2).optString("contentColor");
                                                String txt4ManColor = contensList.optJSONObject(3).optString("contentColor");
                                                String txt5ManColor = contensList.optJSONObject(4).optString("contentColor");

                                                txtTitle1.setText(contensList.optJSONObject(0).optString("name"));
                                                txtName1.setText(contensList.optJSONObject(0).optString("content"));
                                                // parseColor throws IllegalArgumentException for ""
                                                // or a malformed value. For example, if row 3 has no
                                                // color, rows 1 and 2 are complete, row 3 keeps its
                                                // new text with the layout color, and rows 4 and 5
                                                // stay unchanged.
                                                txtName1.setTextColor(Color.parseColor(txt1ManColor));

                                                txtTitle2.setText(contensList.optJSONObject(1).optString("name"));
                                                txtName2.setText(contensList.optJSONObject(1).optString("content"));
                                                txtName2.setTextColor(Color.parseColor(txt2ManColor));

                                                txtTitle3.setText(contensList.optJSONObject(2).optString("name"));
                                                txtName3.setText(contensList.optJSONObject(2).optString("content"));
                                                txtName3.setTextColor(Color.parseColor(txt3ManColor));

                                                txtTitle4.setText(contensList.optJSONObject(3).optString("name"));
                                                txtName4.setText(contensList.optJSONObject(3).optString("content"));
                                                txtName4.setTextColor(Color.parseColor(txt4ManColor));

                                                txtTitle5.setText(contensList.optJSONObject(4).optString("name"));
                                                txtName5.setText(contensList.optJSONObject(4).optString("content"));
                                                txtName5.setTextColor(Color.parseColor(txt5ManColor));
                                            }
                                        } else {//保函
                                            // Guarantee data needs at least 8 entries. Fewer
                                            // leaves every row as it was, and extra entries are
                                            // ignored.
                                            if (contensList.length() >= 8) {
                                                String txt1ManColor = contensList.optJSONObject(0).optString("contentColor");
                                                String txt2ManColor = contensList.optJSONObject(1).optString("contentColor");
                                                String txt3ManColor = contensList.optJSONObject(2).optString("contentColor");
                                                String txt4ManColor = contensList.optJSONObject(3).optString("contentColor");
                                                String txt5ManColor = contensList.optJSONObject(4).optString("contentColor");
                                                String txt6ManColor = contensList.optJSONObject(5).optString("contentColor");
                                                String txt7ManColor = contensList.optJSONObject(6).optString("contentColor");
                                                String txt8ManColor = contensList.optJSONObject(7).optString("contentColor");

                                                txtTitle1.setText(contensList.optJSONObject(0).optString("name"));
                                                txtName1.setText(contensList.optJSONObject(0).optString("content"));
                                                txtName1.setTextColor(Color.parseColor(txt1ManColor));

                                                txtTitle2.setText(contensList.optJSONObject(1).optString("name"));
                                                txtName2.setText(contensList.optJSONObject(1).optString("content"));
                                                txtName2.setTextColor(Color.parseColor(txt2ManColor));

                                                txtTitle3.setText(contensList.optJSONObject(2).optString("name"));
                                                txtName3.setText(contensList.optJSONObject(2).optString("content"));
                                                txtName3.setTextColor(Color.parseColor(txt3ManColor));

                                                txtTitle4.setText(contensList.optJSONObject(3).optString("name"));
                                                txtName4.setText(contensList.optJSONObject(3).optString("content"));
                                                txtName4.setTextColor(Color.parseColor(txt4ManColor));

                                                txtTitle5.setText(contensList.optJSONObject(4).optString("name"));
                                                txtName5.setText(contensList.optJSONObject(4).optString("content"));
                                                txtName5.setTextColor(Color.parseColor(txt5ManColor));

                                                txtTitle6.setText(contensList.optJSONObject(5).optString("name"));
                                                txtName6.setText(contensList.optJSONObject(5).optString("content"));
                                                txtName6.setTextColor(Color.parseColor(txt6ManColor));

                                                txtTitle7.setText(contensList.optJSONObject(6).optString("name"));
                                                txtName7.setText(contensList.optJSONObject(6).optString("content"));
                                                txtName7.setTextColor(Color.parseColor(txt7ManColor));

                                                txtTitle8.setText(contensList.optJSONObject(7).optString("name"));
                                                txtName8.setText(contensList.optJSONObject(7).optString("content"));
                                                txtName8.setTextColor(Color.parseColor(txt8ManColor));
                                            }
                                        }
                                    }
                                }
                            } else {
                                // Any non-200 status shows the server's "message" text; an empty
                                // message yields an empty toast.
                                String meString = jsonObject.optString("message");
                                ToastUtils.showLongToast(UpLoadDzbhActivity.this, meString);
                            }
                        } catch (JSONException | IllegalArgumentException e) {
                            e.printStackTrace();
                        }
                        DialogUtils.closeDialog(dialog);
                    }
                }
        );

    }

    @Override
    public void onClick(View v) {
        // Routed by view id; the three listened views are registered in initView.
        switch (v.getId()) {
            case R.id.fram_sc_dzbh_back://返回
                finish();
                break;
            case R.id.fram_sc_dzbh_tijiao://提交
                // Submission needs at least one successfully uploaded file in listsFile.
                if (listsFile.size() <= 0) {
                    ToastUtils.showLongToast(UpLoadDzbhActivity.this, "最少需要上传1个电子保函文件！");
                } else {
                    submitData();
                }
                break;
            case R.id.lay_sc_dzbh_upload://上传文件
                initFilesData();
                break;
            default:
                break;
        }
    }

    /**
     * 打开系统文件选择器
     */
    private void initFilesData() {
        // On Android 11 and newer, the picker opens only when the app has all-files access.
        // Otherwise a prompt is shown whose confirm button opens the system setting, and
        // onActivityResult reopens the picker if access was granted. Older versions open the
        // picker directly.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.R) {
            if (Environment.isExternalStorageManager()) {
                Intent intent = new Intent(Intent.ACTION_GET_CONTENT);
                // A wildcard MIME type with CATEGORY_OPENABLE lets the user pick any file that can
                // be opened as a stream.
                intent.setType("*/*");//设置类型，我这里是任意类型，任意后缀的可以这样写。
                intent.addCategory(Intent.CATEGORY_OPENABLE);
                startActivityForResult(intent, REQUEST_CODE_SELECT_FILE);
            } else {
                // Shown at the top of the root layout; type "5" loads the file-access text and
                // makes the confirm button visible.
                quanXianInfoPop.showAtLocation(findViewById(R.id.rela_sc_dzbh_main), Gravity.TOP, 0, 0);
                initQuanXianPop(quanXianInfoPop, "5");
            }
        } else {
            Intent intent = new Intent(Intent.ACTION_GET_CONTENT);
            intent.setType("*/*");    // 选择任意文件类型
            intent.addCategory(Intent.CATEGORY_OPENABLE);
            startActivityForResult(intent, REQUEST_CODE_SELECT_FILE);
        }
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        // Three separate checks, one per request code. resultCode is never examined, so each
        // branch decides from permission state or from the returned data.
        super.onActivityResult(requestCode, resultCode, data);
        /**
         * 文件存储权限
         */
        if (requestCode == REQUEST_CODE) {
            // Both legacy storage permissions must be granted before the picker is reopened.
            if ((ActivityCompat.checkSelfPermission(UpLoadDzbhActivity.this, "android.permission.READ_EXTERNAL_STORAGE") == PackageManager.PERMISSION_GRANTED)
                    && (ContextCompat.checkSelfPermission(UpLoadDzbhActivity.this, "android.permission.WRITE_EXTERNAL_STORAGE") == PackageManager.PERMISSION_GRANTED)) {
                // 赋予权限就可以做想做的事了
                // 打开文件浏览器
                Intent intent = new Intent(Intent.ACTION_GET_CONTENT);
                intent.setType("*/*");    // 选择任意文件类型
                intent.addCategory(Intent.CATEGORY_OPENABLE);
                startActivityForResult(intent, REQUEST_CODE_SELECT_FILE);
            } else {
                // 没有赋予权限，做相应的事
                ToastUtils.showLongToast(UpLoadDzbhActivity.this, "存储权限获取失败");
            }
        }
        /**
         * 选择手机文件
         */
        if (requestCode == REQUEST_CODE_SELECT_FILE) {
            // A result with no data or no URI is skipped silently, so nothing is uploaded.
            if (data != null) {
                // 打开文件浏览器成功，获得文件URI
                Uri uri = data.getData();
                if (uri != null) {
                    // 上传所选文件
                    upLoadFileFuJian(uri);
                }
            }
        }
        //所有文件访问权限
        if (requestCode == REQUEST_CODE_FILE) {
            // Acts only on Android 11 and newer, matching the only place that starts
            // REQUEST_CODE_FILE.
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.R) {
                if (Environment.isExternalStorageManager()) {
                    Intent intent = new Intent(Intent.ACTION_GET_CONTENT);
                    intent.setType("*/*");    // 选择任意文件类型
                    intent.addCategory(Intent.CATEGORY_OPENABLE);
                    startActivityForResult(intent, REQUEST_CODE_SELECT_FILE);
                } else {
                    ToastUtils.showLongToast(UpLoadDzbhActivity.this, "文件访问权限获取失败");
                }
            }
        }
    }

    /**
     * 上传文件
     */
    private void upLoadFileFuJian(Uri uri) {
        // Every exit path below closes this dialog: the early return, the error-text check and
        // each result-code branch.
        Dialog dialog = DialogUtils.createLoadingDialog(UpLoadDzbhActivity.this, "文件上传中...");

        // The upload API takes a file path, not a URI, so the picked URI is resolved through
        // EaseCompat first. A null or empty path aborts before any request is made.
        String path = EaseCompat.getPath(UpLoadDzbhActivity.this, uri);
        if (path == null || "".equals(path)) {
            DialogUtils.closeDialog(dialog);
            ToastUtils.showLongToast(UpLoadDzbhActivity.this, "文件路径访问受限，请重新选择！");
            return;
        }

        LogUtils.d("wu", "文件路径=" + path);
        // Query string for the upload. For example, strId "12", bt "insu" and type "tem" give
        // "?pcid=12&bt=insu&ft=tem".
        String fileParar = "?pcid=" + strId + "&bt=" + strBt + "&ft=" + fromType;
        String headToken = share.getString("token", "");
        // Multipart upload with the file sent under the form field "file", plus the token header.
        HttpInfo info = HttpInfo.Builder().addHead("token", headToken).
                setUrl(AppConfig.IP4 + "res/attachmentFileUpload" + fileParar)
                .addUploadFile("file", path, new ProgressCallback() {
                    @Override
                    public void onProgressMain(int percent, long bytesWritten, long totalBytes, boolean isDone) {
                        // Progress is only logged; the dialog shows no percentage.
                        LogUtils.d("WU", "上传进度：" + percent);
                    }

                    @Override
                    public void onResponseMain(String filePath, HttpInfo info) {
                        super.onResponseMain(filePath, info);
                        // A response body containing this phrase is treated as a failure before
                        // the result code is checked, and its full text is appended to the toast.
                        if (info.getRetDetail().contains("请检查")) {//异常情况
                            DialogUtils.closeDialog(dialog);//关闭dialog
                            ToastUtils.showLongToast(UpLoadDzbhActivity.this, "上传失败！" + info.getRetDetail());
                            return;
                        }
                        // Only result code 1 leads to parsing. Code 6 gets the file-too-large
                        // toast, and any other code gets the network-error toast.
                        if (info.getRetCode() == 1) {
                            LogUtils.d("wu", "发送请求成功");
                            LogUtils.d("附件上传返回:", info.getRetDetail());
                            try {
                                JSONObject jsonObject = new JSONObject(info.getRetDetail());
                                String status = jsonObject.optString("status");
                                String strMessage = jsonObject.optString("message");
                                // The server message is toasted whatever the status; only status
                                // 200 adds a row.
                                ToastUtils.showLongToast(UpLoadDzbhActivity.this, strMessage);
                                if ("200".equals(status)) {
                                    JSONArray dataList = jsonObject.optJSONArray("data");
                                    if (dataList != null && dataList.length() > 0) {
                                        // Only the first element of "data" is used, so each upload
                                        // adds at most one row.
                                        JSONObject listItem = dataList.optJSONObject(0);
                                        if (listItem != null) {
                                            String fId = listItem.optString("id");
                                            String fName = listItem.optString("name");
                                            // The server's "type" value is passed as the third
                                            // argument and ends up in the bean's imgUrl field.
                                            String fType = listItem.optString("type");
                                            addFuJianData(fId, fName, fType);//数据展示
                                        }
                                    }
                                }
                                // Reached on success and on non-200 statuses alike; the catch
                                // below closes the dialog when parsing fails.
                                DialogUtils.closeDialog(dialog);
                            } catch (Exception e) {
                                e.printStackTrace();
                                DialogUtils.closeDialog(dialog);
                            }
                        } else if (info.getRetCode() == 6) {
                            DialogUtils.closeDialog(dialog);
                            ToastUtils.showLongToast(UpLoadDzbhActivity.this, "文件超过大小，请检查后再上传！");
                        } else {
                            DialogUtils.closeDialog(dialog);
                            ToastUtils.showLongToast(UpLoadDzbhActivity.this, "文件上传出错，请检查网络稍后重试！");
                        }
                    }
                }).build();
        OkHttpUtil.getDefault().doUploadFileAsync(info);
    }

    /**
     * Appends one bean, refreshes the list, and sets the delete listener again. The third
     * parameter is stored as the bean's imgUrl.
     */
    private void addFuJianData(String fId, String fList, String imgUrl) {
        LogUtils.e("wu", "id=" + fId + "///name=" + fList);
        LebalBean itemBean = new LebalBean();
        itemBean.setsId(fId);
        itemBean.setName(fList);
        itemBean.setImgUrl(imgUrl);
        listsFile.add(itemBean);
        //刷新适配器
        fileAdapter.notifyItemInserted(listsFile.size());
        fileAdapter.notifyDataSetChanged();//item点击事件和界面更新
        //条目删除点击事件
        fileAdapter.setOnitemDelateClickLintener(new FuJianListItemAdapter.OnitemDelateClick() {
            @Override
            public void onItemDelateClick(int position) {
                delateFuJian(position, listsFile.get(position).getsId());
            }
        });
    }

    /**
     * 删除附件
     */
    private void delateFuJian(int position, String fId) {
        // The bean is captured before the request, so the later removal is by object, not by
        // index, and rows that shift meanwhile do not cause the wrong row to be removed.
        final LebalBean delBean = listsFile.get(position);
        String headToken = share.getString("token", "");
        Map<String, String> map = new HashMap<>();
        map.put("id", fId);
        String jsonString = new Gson().toJson(map);

        // Posts {"id": fId} to the attachment-delete endpoint with the token header.
        HttpInfo info02 = HttpInfo.Builder().addHead("token", headToken)
                .setUrl(AppConfig.IP4 + "res/attachmentFileDelete").addParamJson(jsonString).build();
        OkHttpUtil.getDefault().doPostAsync(
                info02,
                new Callback() {
                    @Override
                    public void onFailure(HttpInfo info) throws IOException {
                        // On failure only a log line is written; the row stays in the list.
                        LogUtils.d("请求失败:" + info.getRetDetail());
                    }

                    @Override
                    public void onSuccess(HttpInfo info) throws IOException {
                        String retDetail02 = info.getRetDetail();
                        LogUtils.d("删除附件：" + retDetail02);
                        try {
                            JSONObject jsonObject = new JSONObject(retDetail02);
                            String code = jsonObject.optString("status");
                            // The row leaves the list only after the server reports status 200;
                            // otherwise its message is toasted and the row stays.
                            if ("200".equals(code)) {
                                listsFile.remove(delBean);
                                fileAdapter.notifyDataSetChanged();
                            } else {
                                ToastUtils.showLongToast(UpLoadDzbhActivity.this, jsonObject.optString("message"));
                            }
                        } catch (JSONException e) {
                            LogUtils.d(e.toString());
                            e.printStackTrace();
                        }
                    }
                }
        );
    }

    /**
     * 提交数据
     */
    private void submitData() {
        String headToken = share.getString("token", "");
        Map<String, String> params = new HashMap<>();
        params.put("id", strId);
        // The remark is always sent, including as an empty string, and also in linked-file mode
        // where the remark area is hidden.
        params.put("remark", edtBeiZhu.getText().toString());
        String url = "";
        // The endpoint depends on fromType under the strBt prefix. For example, bt "insu" with
        // type "tem" gives "insu/commitBidLeogTempleteFile", and with "glfile" gives
        // "insu/commitBidLeogFile".
        if ("tem".equals(fromType)) {//模板上传
            url = strBt + "/commitBidLeogTempleteFile";
        } else if ("glfile".equals(fromType)) {//关联文件上传
            url = strBt + "/commitBidLeogFile";
        }
        String jsonParam = new Gson().toJson(params);
        HttpInfo info = HttpInfo.Builder().addHead("token", headToken)
                .setUrl(AppConfig.IP4 + url).addParamJson(jsonParam).build();
        OkHttpUtil.getDefault().doPostAsync(
                info,
                new Callback() {
                    @Override
                    public void onFailure(HttpInfo info) throws IOException {
                        LogUtils.d("请求失败:" + info.getRetDetail());
                    }

                    @Override
                    public void onSuccess(HttpInfo info) throws IOException {
                        String retDetail = info.getRetDetail();
                        LogUtils.d("电子保函/模版上传---提交：" + retDetail);
                        try {
                            JSONObject jsonObject = new JSONObject(retDetail);
                            String status = jsonObject.optString("status");
                            String message = jsonObject.optString("message");
                            // The server message is toasted every time; the screen closes only
                            // when the status is 200.
                            ToastUtils.showLongToast(UpLoadDzbhActivity.this, message);
                            if ("200".equals(status)) {
                                finish();
                            }
                        } catch (JSONException e) {
                            LogUtils.d(e.toString());
                            e.printStackTrace();
                        }
                    }
                }
        );
    }

    /**
     * 权限提示
     */
    private void initQuanXianPop(EasyPopup popWindow, String type) {
        // The local txtTitle hides the activity's title field, so only the popup's title changes
        // here.
        TextView txtTitle = (TextView) popWindow.findViewById(R.id.txt_qx_title_pop);//标题
        TextView txtInfo = (TextView) popWindow.findViewById(R.id.txt_qx_info_pop);//提示语
        FrameLayout framYes = popWindow.findViewById(R.id.fram_qx_info_pop_yes);//确定
        // The confirm button starts hidden. Types 1 to 4 only set text, and only type 5 shows the
        // button and attaches its click handler.
        framYes.setVisibility(View.GONE);

        if ("1".equals(type)) {//拍照
            txtTitle.setText(R.string.tv_quanxian_camara);
            txtInfo.setText(R.string.tv_quanxian_camara_info);
        } else if ("2".equals(type)) {//相册
            txtTitle.setText(R.string.tv_quanxian_camara_cunchu);
            txtInfo.setText(R.string.tv_quanxian_camara_cunchu_info);
        } else if ("3".equals(type)) {//录视频
            txtTitle.setText(R.string.tv_quanxian_video);
            txtInfo.setText(R.string.tv_quanxian_video_info);
        } else if ("4".equals(type)) {//存储
            txtTitle.setText(R.string.tv_quanxian_camara_cunchu);
            txtInfo.setText(R.string.tv_quanxian_camara_cunchu_info);
        } else if ("5".equals(type)) {//文件访问
            txtTitle.setText(R.string.tv_quanxian_file_cunchu);
            txtInfo.setText(R.string.tv_quanxian_file_cunchu_info);
            framYes.setVisibility(View.VISIBLE);
            /**
             * 确定按钮
             */
            framYes.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    if (quanXianInfoPop != null) {
                        quanXianInfoPop.dismiss();
                    }
                    // Opens the all-files-access settings page for this package. The result
                    // returns as REQUEST_CODE_FILE, which reopens the picker if access is now
                    // granted.
                    Intent intent = new Intent(Settings.ACTION_MANAGE_APP_ALL_FILES_ACCESS_PERMISSION);
                    Uri uri = Uri.parse("package:" + getPackageName());
                    intent.setData(uri);
                    startActivityForResult(intent, REQUEST_CODE_FILE);
                }
            });
        }
    }
}
