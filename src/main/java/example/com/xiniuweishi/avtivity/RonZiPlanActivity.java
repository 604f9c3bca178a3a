/*
 * Lists, uploads and deletes the files attached to one record, named by the "id" extra, with the
 * "flag" extra choosing the title and the upload query. initView binds the views and reads both
 * extras, so initData, which reads them together with the saved token, needs it to have run first.
 * initData posts to the list endpoint and rebuilds `lists`, the list the adapter shows. A right
 * swipe leads to delateFile, which on success clears the list and calls initData again. The add
 * button leads, through a storage permission step on Android 11 and later, to the system file
 * picker; onActivityResult hands the chosen Uri to upLoadFile, which resolves a local path,
 * uploads it and refreshes through initData on success.
 */
package example.com.xiniuweishi.avtivity;

import android.Manifest;
import android.app.Dialog;
import android.content.ContentUris;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.content.pm.PackageManager;
import android.database.Cursor;
import android.graphics.Color;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.os.Environment;
import android.provider.DocumentsContract;
import android.provider.Settings;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.Nullable;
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
import com.yanzhenjie.recyclerview.swipe.SwipeItemClickListener;
import com.yanzhenjie.recyclerview.swipe.SwipeMenu;
import com.yanzhenjie.recyclerview.swipe.SwipeMenuBridge;
import com.yanzhenjie.recyclerview.swipe.SwipeMenuCreator;
import com.yanzhenjie.recyclerview.swipe.SwipeMenuItem;
import com.yanzhenjie.recyclerview.swipe.SwipeMenuItemClickListener;
import com.yanzhenjie.recyclerview.swipe.SwipeMenuRecyclerView;

import example.com.xiniuweishi.R;
import example.com.xiniuweishi.adapter.YunCunChuAdapter;
import example.com.xiniuweishi.app.AppConfig;
import example.com.xiniuweishi.base.BaseActivity;
import example.com.xiniuweishi.bean.MyFengXianBean;
import example.com.xiniuweishi.util.DialogUtils;
import example.com.xiniuweishi.util.LogUtils;
import example.com.xiniuweishi.util.ToastUtils;

import java.io.IOException;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class RonZiPlanActivity extends BaseActivity {

    private FrameLayout framBack;
    private TextView txtTitle;
    private ImageView imgAdd;
    private LinearLayout layNoData;

    /**
     * Opened in initView from the "zcCookie" preferences; its "token" value is sent as the "token"
     * header of every request here, and a missing token is sent as an empty string.
     */
    private SharedPreferences share;
    private SwipeMenuRecyclerView smRecyclerView;
    private YunCunChuAdapter adapter;
    /**
     * Shared with the adapter, which renders it; initData refills it in server order, so adapter
     * positions from clicks and swipes index straight into it.
     */
    private List<MyFengXianBean> lists = new ArrayList<>();
    private String flag = "";//默认空，xm_plan：融资计划书；
    private String id = "";//创建项目（编辑）时的返回id

    /**
     * Adapter position of the last swiped row; it starts at -1 and only a value of 0 or more
     * triggers a delete.
     */
    private int choicePosi = -1;

    /**
     * The two request codes tell the picker's result apart from the return from the
     * all-files-access settings screen in onActivityResult.
     */
    protected static final int REQUEST_CODE_SELECT_FILE = 5;
    protected static final int REQUEST_CODE = 4;
    /**
     * Created on the first upload and kept for later ones; each upload outcome closes it.
     */
    private Dialog loadingDialog;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
    }

    @Override
    public int intiLayout() {
        return R.layout.activity_ron_zi_plan;
    }

    @Override
    public void initView() {
        share = getSharedPreferences("zcCookie", MODE_PRIVATE);

        framBack = findViewById(R.id.fram_back_rzjhs);
        txtTitle = findViewById(R.id.txt_rzjhs_title);
        imgAdd = findViewById(R.id.img_add_rzjhs);
        framBack.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                finish();
            }
        });
        imgAdd.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {

                // From Android 11 (API level R) the picker is only opened once the app is an
                // external storage manager; otherwise the settings screen for this package is
                // opened first and its result comes back as REQUEST_CODE. Older versions open the
                // picker directly.
                if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.R) {
                    if (Environment.isExternalStorageManager()) {
                        Intent intent = new Intent(Intent.ACTION_GET_CONTENT);
                        // 设置类型，表示任意类型
                        intent.setType("*/*");
                        intent.addCategory(Intent.CATEGORY_OPENABLE);
                        startActivityForResult(intent, REQUEST_CODE_SELECT_FILE);
                    } else {
                        Intent intent = new Intent(Settings.ACTION_MANAGE_APP_ALL_FILES_ACCESS_PERMISSION);
                        Uri uri = Uri.parse("package:" + getPackageName());
                        intent.setData(uri);
                        startActivityForResult(intent, REQUEST_CODE);
                    }
                } else {
                    Intent intent = new Intent(Intent.ACTION_GET_CONTENT);
                    // 设置类型，表示任意类型
                    intent.setType("*/*");
                    intent.addCategory(Intent.CATEGORY_OPENABLE);
                    startActivityForResult(intent, REQUEST_CODE_SELECT_FILE);
                }
            }
        });

        layNoData = findViewById(R.id.lay_rzjhs_nodata);
        smRecyclerView = (SwipeMenuRecyclerView) findViewById(R.id.recy_rzplan);
        LinearLayoutManager layoutManager = new LinearLayoutManager(this);
        layoutManager.setOrientation(RecyclerView.VERTICAL);
        smRecyclerView.setLayoutManager(layoutManager);
        adapter = new YunCunChuAdapter(this, lists);
        // 为SwipeRecyclerView的Item创建菜单就两句话，不错就是这么简单：
        // 设置菜单创建器。
        smRecyclerView.setSwipeMenuCreator(mSwipeMenuCreat);
        // 设置菜单Item点击监听。
        smRecyclerView.setSwipeMenuItemClickListener(mMenuItemClickList);

        // A tap opens SyMenuActivity with the row's detail URL, which initData only sets when the
        // server sent a non-empty previewUrl.
        smRecyclerView.setSwipeItemClickListener(new SwipeItemClickListener() {
            @Override
            public void onItemClick(View itemView, int position) {
                Intent intent = new Intent(RonZiPlanActivity.this, SyMenuActivity.class);
                intent.putExtra("url", lists.get(position).getDetailUrl());
                startActivity(intent);
            }
        });
        smRecyclerView.setAdapter(adapter);

        // "xm_plan" gives the financing-plan title, the listed file flags give the attachment
        // title, and any other value, including null when the extra is absent, keeps the layout's
        // own title.
        flag = getIntent().getStringExtra("flag");
        if ("xm_plan".equals(flag)) {
            txtTitle.setText("融资计划书");
        } else if ("xm_file".equals(flag) || "zj_file".equals(flag) || "zccs_file".equals(flag)
                || "blzc_file".equals(flag) || "shangJi_file".equals(flag) || "cyyzs_file".equals(flag)
                || "faBu".equals(flag)) {
            txtTitle.setText("附件");
        }

        // Sent to the server as "projectCapitalId" in the JSON bodies and as "pcid" in the upload
        // query.
        id = getIntent().getStringExtra("id");//创建项目（编辑）时的返回id
    }


    /**
     * 菜单创建器，在Item要创建菜单的时候调用。
     */
    private SwipeMenuCreator mSwipeMenuCreat = new SwipeMenuCreator() {
        @Override
        public void onCreateMenu(SwipeMenu swipeLeftMenu, SwipeMenu swipeRightMenu, int viewType) {
            // Builds one delete button on the right side only, as wide as the delate_item
            // dimension and as tall as the row, so every row offers exactly one swipe action.
            int width = getResources().getDimensionPixelSize(R.dimen.delate_item);
            // 添加右侧的，如果不添加，则右侧不会出现菜单。
            {
                SwipeMenuItem deleteItem = new SwipeMenuItem(getApplicationContext())
                        .setBackgroundColor(Color.parseColor("#EE594C"))
                        .setImage(getResources().getDrawable(R.mipmap.delate_icon))
                        .setWidth(width)
                        .setHeight(ViewGroup.LayoutParams.MATCH_PARENT);
                swipeRightMenu.addMenuItem(deleteItem);// 添加一个按钮到右侧侧菜单。
            }
        }
    };

    /**
     * 菜单点击监听。
     */
    private SwipeMenuItemClickListener mMenuItemClickList = new SwipeMenuItemClickListener() {
        @Override
        public void onItemClick(SwipeMenuBridge menuBridge) {
            // 任何操作必须先关闭菜单，否则可能出现Item菜单打开状态错乱。
            menuBridge.closeMenu();

            // 左侧还是右侧菜单：
            int direction = menuBridge.getDirection();
            // 菜单在Item中的Position：
            choicePosi = menuBridge.getAdapterPosition();

            if (direction == SwipeMenuRecyclerView.RIGHT_DIRECTION) {
                try {
                    // Deletes by the row's group id, which initData filled from the server's "id"
                    // field; the catch also covers a position no longer inside `lists`.
                    if (choicePosi >= 0) {
                        delateFile(lists.get(choicePosi).getGroupId());
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }
        }
    };

    @Override
    public void initData() {

        // This dialog is closed in both callbacks; on success it is closed after parsing,
        // including when the body is not valid JSON.
        final Dialog dialog = DialogUtils.createLoadingDialog(this, "加载中...");
        String token = share.getString("token", "");
        String url_string = "";
        if ("xm_plan".equals(flag) || "xm_file".equals(flag) || "zj_file".equals(flag) || "faBu".equals(flag)) {

            if ("xm_file".equals(flag) || "faBu".equals(flag)) {
                url_string = "?pcid=" + id + "&bt=5&ft=4";//项目附件
            } else if ("zj_file".equals(flag)) {
                url_string = "?pcid=" + id + "&bt=5&ft=4";//资金附件
            }
        } else if ("zccs_file".equals(flag)) {
            url_string = "?pcid=" + id + "&bt=5&ft=4";//政策措施附件
        } else if ("blzc_file".equals(flag)) {
            url_string = "?pcid=" + id + "&bt=5&ft=4";//并列政策附件
        } else if ("shangJi_file".equals(flag)) {
            url_string = "?pcid=" + id + "&bt=5&ft=4";//上级规划附件
        } else if ("cyyzs_file".equals(flag)) {
            url_string = "?pcid=" + id + "&bt=5&ft=4";//产业要做书附件
        }

        // The body is a JSON object such as
        // {"projectCapitalId":"12","businessType":"5","fileType":"4"}, with id "12"; key order
        // follows the HashMap and is not fixed.
        Map<String, String> map = new HashMap<String, String>();
        map.put("projectCapitalId", id);
        map.put("businessType", "5");//业务类别
        map.put("fileType", "4");//文件附件
        Gson gson = new Gson();
        String params = gson.toJson(map);

        HttpInfo info = HttpInfo.Builder().addHead("token", token).addParamJson(params).setUrl(AppConfig.IP4 + "res/attachmentFileList").build();
        OkHttpUtil.getDefault().doPostAsync(info, new Callback() {
            @Override
            public void onSuccess(HttpInfo info) throws IOException {
                String returnStr = info.getRetDetail();
                LogUtils.d("融资计划书/附件列表---返回：" + returnStr);
                try {
                    JSONObject object = new JSONObject(returnStr);
                    String status = object.optString("status");
                    // Status is compared as a string; anything other than "200" shows the server's
                    // message and leaves the list as it was.
                    if ("200".equals(status)) {
                        JSONArray json_arr = object.optJSONArray("data");
                        // A non-empty array hides the placeholder and rebuilds the list from
                        // scratch. A missing or empty array shows the placeholder and resets
                        // AppConfig.NEW_FABU_FILE_UPLOAD_STATE to "", but does not clear `lists`;
                        // delateFile clears it itself before refreshing.
                        if (json_arr != null && json_arr.length() > 0) {
                            layNoData.setVisibility(View.GONE);
                            lists.clear();
                            for (int i = 0; i < json_arr.length(); i++) {
                                JSONObject obj = json_arr.optJSONObject(i);
                                // Entries that are not JSON objects are skipped, so the list can
                                // be shorter than the array.
                                if (obj != null) {
                                    MyFengXianBean itemBean = new MyFengXianBean();
                                    itemBean.setGroupId(obj.optString("id"));
                                    // Icon and preview paths come relative and are prefixed with
                                    // AppConfig.IP4 only when non-empty; an icon "img/pdf.png"
                                    // becomes AppConfig.IP4 + "img/pdf.png", and an empty one
                                    // leaves the bean's URL unset.
                                    if (!"".equals(obj.optString("icon"))) {
                                        itemBean.setUrl(AppConfig.IP4 + obj.optString("icon"));//文件图标
                                    }
                                    itemBean.setStrSsr(obj.optString("name"));//文件名字
                                    itemBean.setStrSsr2(obj.optString("fileSize"));//文件大小
                                    itemBean.setStrTime(obj.optString("createTs"));//文件创建时间
                                    if (!"".equals(obj.optString("previewUrl"))) {
                                        itemBean.setDetailUrl(AppConfig.IP4 + obj.optString("previewUrl"));//文件路径
                                    }

                                    lists.add(itemBean);
                                }
                            }
                            // The full data-set change that follows redraws every row, since the
                            // list was replaced, not appended to.
                            adapter.notifyItemInserted(lists.size());// 通知插入。
                            adapter.notifyDataSetChanged();
                        } else {
                            layNoData.setVisibility(View.VISIBLE);
                            AppConfig.NEW_FABU_FILE_UPLOAD_STATE = "";
                        }
                    } else {
                        String errorMessage = object.optString("message");
                        ToastUtils.showLongToast(RonZiPlanActivity.this, errorMessage);
                    }
                } catch (JSONException e) {
                    LogUtils.d(e.toString());
                    e.printStackTrace();
                }
                DialogUtils.closeDialog(dialog);
            }

            @Override
            public void onFailure(HttpInfo info) throws IOException {
                // On a failed connection the dialog is closed first and a retry message is shown;
                // the list is left untouched.
                DialogUtils.closeDialog(dialog);
                ToastUtils.showLongToast(RonZiPlanActivity.this, "服务器连接失败,请重试!");
            }
        });
    }

    /**
     * 删除文件
     */
    private void delateFile(String fid) {
        // Same token and dialog handling as initData, but posts to the delete endpoint with the
        // file's id added to the body.
        final Dialog dialog = DialogUtils.createLoadingDialog(this, "加载中...");
        String token = share.getString("token", "");
        String url_string = "";
        if ("xm_plan".equals(flag) || "xm_file".equals(flag) || "zj_file".equals(flag)) {
            url_string = "?pcid=" + id + "&bt=5&ft=4";
        } else if ("zccs_file".equals(flag)) {
            url_string = "?pcid=" + id + "&bt=5&ft=4";//政策措施附件
        } else if ("blzc_file".equals(flag)) {
            url_string = "?pcid=" + id + "&bt=5&ft=4";//并列政策附件
        } else if ("shangJi_file".equals(flag)) {
            url_string = "?pcid=" + id + "&bt=5&ft=4";//上级规划附件
        } else if ("cyyzs_file".equals(flag)) {
            url_string = "?pcid=" + id + "&bt=5&ft=4";//产业要做书附件
        }

        // The body matches initData's, plus "id" set to the group id of the swiped row.
        Map<String, String> map = new HashMap<String, String>();
        map.put("projectCapitalId", id);
        map.put("id", fid);
        map.put("businessType", "5");//业务类别
        map.put("fileType", "4");//文件附件
        Gson gson = new Gson();
        String params = gson.toJson(map);

        HttpInfo info = HttpInfo.Builder().addHead("token", token).addParamJson(params).setUrl(AppConfig.IP4 + "res/attachmentFileDelete").build();
        OkHttpUtil.getDefault().doPostAsync(info, new Callback() {
            @Override
            public void onSuccess(HttpInfo info) throws IOException {
                String returnStr = info.getRetDetail();
                LogUtils.d("删除文件---返回：" + returnStr);
                try {
                    JSONObject object = new JSONObject(returnStr);
                    String status = object.optString("status");
                    // The server's message is shown whatever the status, so success and refusal
                    // both give the user feedback.
                    String errorMessage = object.optString("message");
                    ToastUtils.showLongToast(RonZiPlanActivity.this, errorMessage);
                    // On success the list is cleared and the adapter notified before initData
                    // re-fetches, so the deleted row vanishes at once; initData then opens its own
                    // loading dialog.
                    if ("200".equals(status)) {
                        lists.clear();
                        adapter.notifyDataSetChanged();
                        initData();
                    }
                } catch (JSONException e) {
                    e.printStackTrace();
                }
                DialogUtils.closeDialog(dialog);
            }

            @Override
            public void onFailure(HttpInfo info) throws IOException {
                DialogUtils.closeDialog(dialog);
                ToastUtils.showLongToast(RonZiPlanActivity.this, "服务器连接失败,请重试!");
            }
        });
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, @Nullable Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Only RESULT_OK results are handled; a cancelled picker or settings screen does nothing.
        if (resultCode == RESULT_OK) {
            // After the settings screen, the picker opens only when both the read and the write
            // storage permissions are granted; otherwise a toast reports the failure.
            if (requestCode == REQUEST_CODE) {
                // 检查应用是否获得存储空间权限
                if (ActivityCompat.checkSelfPermission(RonZiPlanActivity.this, Manifest.permission.READ_EXTERNAL_STORAGE) == PackageManager.PERMISSION_GRANTED
                        && ContextCompat.checkSelfPermission(RonZiPlanActivity.this, Manifest.permission.WRITE_EXTERNAL_STORAGE) == PackageManager.PERMISSION_GRANTED) {
                    // 拥有权限，可以执行涉及文件的操作
                    Intent intent = new Intent(Intent.ACTION_GET_CONTENT);
                    // 设置类型，表示任意类型
                    intent.setType("*/*");
                    intent.addCategory(Intent.CATEGORY_OPENABLE);
                    startActivityForResult(intent, REQUEST_CODE_SELECT_FILE);
                } else {
                    // 没有权限
                    ToastUtils.showLongToast(RonZiPlanActivity.this, "存储权限获取失败");
                }
            }

            // A picker result without an Intent or without a Uri is ignored.
            if (requestCode == REQUEST_CODE_SELECT_FILE && data != null) {
                Uri selectedFileUri = data.getData();
                if (selectedFileUri != null) {
                    upLoadFile(selectedFileUri);
                }
            }
        }
    }

    private void upLoadFile(Uri selectedFileUri) {
        if (loadingDialog == null) {
            loadingDialog = DialogUtils.createLoadingDialog(this, "上传中...");
        }
        String string = "";
        // getFilePath returns "" for any non-downloads Uri, which sends resolution to
        // EaseCompat.getPath. For a downloads Uri with a non-numeric id it returns null, which is
        // not "", so null is kept and ends in the "access restricted" toast further down.
        if (!"".equals(getFilePath(RonZiPlanActivity.this, selectedFileUri))) {
            string = getFilePath(RonZiPlanActivity.this, selectedFileUri);
        } else {
            string = EaseCompat.getPath(RonZiPlanActivity.this, selectedFileUri);
        }
        // 如果 uri 是一个文件路径
        if (string != null && !"".equals(string)) {
            LogUtils.d("wu", "文件路径=" + string);
            String url_string = "";
            // The query differs only in ft: 1 for "xm_plan", 4 for the file flags; flag "zj_file"
            // with id "12" gives "?pcid=12&bt=5&ft=4", and an unknown flag adds no query at all.
            if ("xm_plan".equals(flag)) {
                url_string = "?pcid=" + id + "&bt=5&ft=1";//融资计划书
            } else if ("xm_file".equals(flag) || "faBu".equals(flag)) {
                url_string = "?pcid=" + id + "&bt=5&ft=4";//项目附件
            } else if ("zj_file".equals(flag)) {
                url_string = "?pcid=" + id + "&bt=5&ft=4";//资金附件
            } else if ("zccs_file".equals(flag)) {
                url_string = "?pcid=" + id + "&bt=5&ft=4";//政策措施附件
            } else if ("blzc_file".equals(flag)) {
                url_string = "?pcid=" + id + "&bt=5&ft=4";//并列政策附件
            } else if ("shangJi_file".equals(flag)) {
                url_string = "?pcid=" + id + "&bt=5&ft=4";//上级规划附件
            } else if ("cyyzs_file".equals(flag)) {
                url_string = "?pcid=" + id + "&bt=5&ft=4";//产业要做书附件
            }

            String token = share.getString("token", "");

            // 创建上传请求
            HttpInfo info = HttpInfo.Builder()
                    .addHead("token", token)
                    .setUrl(AppConfig.IP4 + "res/attachmentFileUpload" + url_string)
                    .addUploadFile("file", string, new ProgressCallback() {
                        @Override
                        public void onProgressMain(int percent, long bytesWritten,
                                                   long totalBytes, boolean done) {
                            LogUtils.d("WU", "上传进度：" + percent);
                        }

                        @Override
                        public void onResponseMain(String s, HttpInfo info) {
                            super.onResponseMain(s, info);
                            // Only return code 1 leads to reading the body; code 6 is reported as
                            // a file that is too large, and any other code as a network error.
                            // Every branch closes the shared dialog.
                            if (info.getRetCode() == 1) {
                                LogUtils.d("wu", "发送请求成功");
                                LogUtils.d("附件上传返回:", info.getRetDetail());
                                // A body containing "请检查" is shown raw as a failure without being
                                // parsed as JSON.
                                if (info.getRetDetail().contains("请检查")) {
                                    ToastUtils.showLongToast(RonZiPlanActivity.this, "上传失败！" + info.getRetDetail());
                                    DialogUtils.closeDialog(loadingDialog);
                                } else {
                                    try {
                                        JSONObject object = new JSONObject(info.getRetDetail());
                                        String status = object.optString("status");
                                        String errorMessage = object.optString("message");
                                        ToastUtils.showLongToast(RonZiPlanActivity.this, errorMessage);
                                        if ("200".equals(status)) {
                                            // On status "200" the shared
                                            // AppConfig.NEW_FABU_FILE_UPLOAD_STATE flag is set to
                                            // "true" and the list is re-fetched, so the new file
                                            // shows up.
                                            AppConfig.NEW_FABU_FILE_UPLOAD_STATE = "true";
                                            initData();
                                        }
                                        DialogUtils.closeDialog(loadingDialog);
                                    } catch (Exception e) {
                                        e.printStackTrace();
                                        DialogUtils.closeDialog(loadingDialog);
                                    }
                                }
                            } else if (info.getRetCode() == 6) {
                                ToastUtils.showLongToast(RonZiPlanActivity.this, "文件超过大小，请检查后再上传！");
                                DialogUtils.closeDialog(loadingDialog);
                            } else {
                                LogUtils.d("wu", info.getRetDetail());
                                ToastUtils.showLongToast(RonZiPlanActivity.this, "文件上传出错，请检查网络稍后重试！");
                                DialogUtils.closeDialog(loadingDialog);
                            }
                        }
                    })
                    .build();
            // Runs asynchronously; the result arrives in onResponseMain above.
            OkHttpUtil.getDefault().doUploadFileAsync(info);
        } else {
            DialogUtils.closeDialog(loadingDialog);
            ToastUtils.showLongToast(this, "文件路径访问受限，请重新选择！");
        }
    }

    /**
     * Resolves paths only for the downloads provider: it returns "" for any other Uri, and for a
     * downloads Uri it returns a path, or null when none can be found.
     */
    private String getFilePath(Context context, Uri uri) {
        if (isDownloadsDocument(uri)) {
            final String id = DocumentsContract.getDocumentId(uri);

            // A "raw:" document id already carries a filesystem path, so the prefix is dropped and
            // the rest used directly. Any other id is read as a numeric row id, and a non-numeric
            // id gives null.
            if (id.startsWith("raw:")) {
                return id.replaceFirst("raw:", "");
            }
            try {
                Uri contentUri = ContentUris.withAppendedId(
                        Uri.parse("content://downloads/public_downloads"), Long.valueOf(id));
                return getDataColumn(context, contentUri, null, null);
            } catch (NumberFormatException e) {
                return null;
            }
        }
        return "";
    }

    /**
     * True only when the Uri's authority is the system downloads documents provider; every other
     * Uri, including one with no authority, gives false.
     */
    public static boolean isDownloadsDocument(Uri uri) {
        return "com.android.providers.downloads.documents".equals(uri.getAuthority());
    }

    /**
     * Reads the "_data" column of the first row matching the query; it returns null when the query
     * gives no cursor, no rows or throws, and the finally block closes the cursor on every path.
     */
    public static String getDataColumn(Context context, Uri uri, String selection,
                                       String[] selectionArgs) {
        Cursor cursor = null;
        final String column = "_data";
        final String[] projection = {column};
        try {
            cursor = context.getContentResolver().query(uri, projection, selection, selectionArgs,
                    null);
            if (cursor != null && cursor.moveToFirst()) {
                final int index = cursor.getColumnIndexOrThrow(column);
                return cursor.getString(index);
            }
        } catch (Exception e) {
            e.printStackTrace();
        } finally {
            if (cursor != null)
                cursor.close();
        }
        return null;
    }

}
