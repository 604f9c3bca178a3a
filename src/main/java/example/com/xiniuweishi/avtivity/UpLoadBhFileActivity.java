/*
 * Lets the user pick files from the device, upload each one as an attachment tied to the id passed
 * in the launching Intent, list the uploaded files with a per-row server-side delete, and then
 * submit the batch with a remark. Picking starts in initFilesData. On Android 11 and later the
 * picker opens only with all-files access; otherwise an explanation popup appears whose button
 * opens the system settings, and onActivityResult reopens the picker when access is granted there.
 * Each picked Uri goes to upLoadFileFuJian, whose server reply adds a row through addFuJianData,
 * and submitData runs only when at least one row exists.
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
import android.provider.Settings;
import android.text.Editable;
import android.text.TextWatcher;
import android.view.Gravity;
import android.view.View;
import android.widget.EditText;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.RelativeLayout;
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

public class UpLoadBhFileActivity extends BaseActivity implements View.OnClickListener{

    private FrameLayout framBack;
    private ImageView imgAdd;
    private FrameLayout framTiJiao;
    private SharedPreferences share;
    private TextView txtTitle; //标题显示
    private TextView txtTitleInfo; //内容

    private RecyclerView recyclerView;

    /**
     * Explanation popup built in initView and filled by initQuanXianPop; it is dismissed before
     * the settings screen opens and again after a permission result.
     */
    private EasyPopup quanXianInfoPop;

    private FuJianListItemAdapter fileAdapter;
    /**
     * Backing list shared by reference with fileAdapter, so adds and removes here must be followed
     * by an adapter notify; its size gates submission.
     */
    private List<LebalBean> listsFile=new ArrayList<>();

    private EditText edtRemark;
    private TextView txtRemarkNum;

    /**
     * Record id from the "id" extra, sent as the pcid query parameter on upload and as "id" in the
     * submit body.
     */
    private String strId="";
    /**
     * Label from the "info" extra, shown in both titles; the exact value 发票 selects the bill
     * commit endpoint in submitData.
     */
    private String info="";

    /**
     * Value from the "bt" extra, used as the bt query parameter on upload and as the path prefix
     * of the submit endpoint.
     */
    private String strBt="";

    private RelativeLayout relaMain;

    /**
     * Request code for the system file picker, whose result carries the chosen Uri.
     */
    protected static final int REQUEST_CODE_SELECT_FILE = 5;

    /**
     * Request code for the all-files settings screen opened from onRequestPermissionsResult.
     */
    protected static final int REQUEST_CODE = 4;

    /**
     * Request code for the all-files settings screen opened from the popup button.
     */
    protected static final int REQUEST_CODE_FILE = 7;
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

    }

    @Override
    public int intiLayout() {
        return R.layout.activity_up_load_bh_file;
    }

    @Override
    public void initView() {
        share = getSharedPreferences("zcCookie", MODE_PRIVATE);
        relaMain =findViewById(R.id.rela_upload_bh_main);
        framBack =findViewById(R.id.fram_bhsc_file_back);
        txtTitle =findViewById(R.id.txt_bhsc_add_title);
        txtTitleInfo =findViewById(R.id.txt_bhsc_add_titleInfo);
        imgAdd =findViewById(R.id.img_bhsc_add_file);
        framTiJiao =findViewById(R.id.fram_bhsc_file_submit);

        framBack.setOnClickListener(this);
        imgAdd.setOnClickListener(this);
        framTiJiao.setOnClickListener(this);

        edtRemark =findViewById(R.id.edt_bhsc_file_remark);
        txtRemarkNum =findViewById(R.id.txt_bhsc_file_remark_num);
        edtRemark.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {

            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {

            }

            @Override
            public void afterTextChanged(Editable s) {
                // Shows the current length against 800, e.g. 25 characters gives "25/800"; this
                // watcher only displays the count and does not cut the text.
                txtRemarkNum.setText(s.length()+"/800");
            }
        });

        recyclerView=findViewById(R.id.recy_bhsc_file_list);
        LinearLayoutManager manager=new LinearLayoutManager(this,LinearLayoutManager.VERTICAL,false);
        recyclerView.setLayoutManager(manager);

        fileAdapter=new FuJianListItemAdapter(this,listsFile);
        recyclerView.setAdapter(fileAdapter);

        // The caller must supply these three extras; they feed the titles, the upload query and
        // the submit URL.
        strId=getIntent().getStringExtra("id");
        info=getIntent().getStringExtra("info");
        strBt=getIntent().getStringExtra("bt");

        // For example, info "发票" gives the title "发票上传".
        txtTitle.setText(info+"上传");
        txtTitleInfo.setText("在这上传"+info);

        //权限说明弹窗
        quanXianInfoPop =
                EasyPopup.create()
                        .setContentView(this,R.layout.quanxian_info_pop_layout)
                        .setWidth(Util.getWidth(this))
                        .setFocusAndOutsideEnable(true)
                        .setBackgroundDimEnable(true)
                        .setDimValue(0.5f)
                        .setDimColor(Color.parseColor("#000000"))
                        .apply();

    }

    @Override
    public void initData() {

    }

    @Override
    public void onClick(View v) {
        switch (v.getId()){
            case R.id.fram_bhsc_file_back:
                finish();
                break;
            case R.id.img_bhsc_add_file:
                initFilesData();
                break;
            case R.id.fram_bhsc_file_submit:
                // Submitting needs at least one successfully uploaded attachment; otherwise only a
                // toast is shown.
                if(listsFile.size()>0){
                    submitData();
                }else {
                    ToastUtils.showLongToast(this,"最少需要上传1份保函资料！");
                }
                break;
        }
    }

    //文件上传 选择文件
    private void initFilesData() {
        // Android 11 and later need all-files access before the picker opens; without it the popup
        // of type "5" explains why and offers the settings button.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.R) {
            //先判断有没有权限
            if (Environment.isExternalStorageManager()) {
                Intent intent = new Intent(Intent.ACTION_GET_CONTENT);
                intent.setType("*/*");//设置类型
                intent.addCategory(Intent.CATEGORY_OPENABLE);
                startActivityForResult(intent, REQUEST_CODE_SELECT_FILE);
            } else {
                // The popup is shown first and then filled, so initQuanXianPop can find its child
                // views and wire the settings button.
                quanXianInfoPop.showAtLocation(relaMain, Gravity.TOP,0,0);
                initQuanXianPop(quanXianInfoPop,"5");
            }
        }else{
            Intent intent = new Intent(Intent.ACTION_GET_CONTENT);
            intent.setType("*/*");//设置类型
            intent.addCategory(Intent.CATEGORY_OPENABLE);
            startActivityForResult(intent, REQUEST_CODE_SELECT_FILE);
        }
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Return from the settings screen opened in onRequestPermissionsResult; the picker reopens
        // only if both legacy read and write storage permissions are granted.
        if (requestCode == REQUEST_CODE) {
                    int duqu = ActivityCompat.checkSelfPermission(UpLoadBhFileActivity.this, Manifest.permission.READ_EXTERNAL_STORAGE);
                    int cunchu = ContextCompat.checkSelfPermission(UpLoadBhFileActivity.this, Manifest.permission.WRITE_EXTERNAL_STORAGE);
                    if (duqu == PackageManager.PERMISSION_GRANTED &&
                            cunchu == PackageManager.PERMISSION_GRANTED) {
                        //如果这两个权限都开了则直接打开文件选择
                        Intent intent = new Intent(Intent.ACTION_GET_CONTENT);
                        intent.setType("*/*");
                        intent.addCategory(Intent.CATEGORY_OPENABLE);
                        startActivityForResult(intent, REQUEST_CODE_SELECT_FILE);
                    } else {
                        ToastUtils.showLongToast(UpLoadBhFileActivity.this,"存储权限获取失败");
                    }
        }
        // resultCode is not checked here, but a cancelled pick leaves data or its Uri null, and
        // then nothing is uploaded.
        if(requestCode==REQUEST_CODE_SELECT_FILE){
            if (data != null) {
                //得到uri，后面就是将uri转化成file的过程
                Uri uri = data.getData();
                if (uri != null) {
                    upLoadFileFuJian(uri);
                }
            }
        }
        // Return from the settings screen opened by the popup button; access is checked again
        // because the user may have left it off, and below Android 11 this branch does nothing.
        if (requestCode == REQUEST_CODE_FILE){
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.R) {
                if (Environment.isExternalStorageManager()) {
                    Intent intent = new Intent(Intent.ACTION_GET_CONTENT);
                    intent.setType("*/*");//设置类型
                    intent.addCategory(Intent.CATEGORY_OPENABLE);
                    startActivityForResult(intent, REQUEST_CODE_SELECT_FILE);
                } else {
                    ToastUtils.showLongToast(UpLoadBhFileActivity.this,"文件访问权限获取失败");
                }
            }
        }
    }

    @Override
    public void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults) {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults);
        // Runs the picker flow for request code 101 only when every entry in grantResults is
        // granted; an empty grantResults array leaves isOpen true.
        if (requestCode == 101) {
            //检查是否所有权限都已授予
            boolean isOpen = true;
            for (int i : grantResults) {
                if (i != PackageManager.PERMISSION_GRANTED) {
                    isOpen = false;
                    break;
                }
            }
            if (isOpen) {
                if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.R) {
                    if (Environment.isExternalStorageManager()) {
                        Intent intent = new Intent(Intent.ACTION_GET_CONTENT);
                        intent.setType("*/*");//设置类型
                        intent.addCategory(Intent.CATEGORY_OPENABLE);
                        startActivityForResult(intent, REQUEST_CODE_SELECT_FILE);
                    } else {
                        // Permissions granted but no all-files access: the user is sent to
                        // settings, and the answer returns to onActivityResult under REQUEST_CODE.
                        Intent intent = new Intent(Settings.ACTION_MANAGE_APP_ALL_FILES_ACCESS_PERMISSION);
                        intent.setData(Uri.parse("package:" + getPackageName()));
                        startActivityForResult(intent, REQUEST_CODE);
                    }
                }else {
                    Intent intent = new Intent(Intent.ACTION_GET_CONTENT);
                    intent.setType("*/*");//设置类型
                    intent.addCategory(Intent.CATEGORY_OPENABLE);
                    startActivityForResult(intent, REQUEST_CODE_SELECT_FILE);
                }
            } else {
                ToastUtils.showLongToast(UpLoadBhFileActivity.this,"需要开启权限才能使用此功能!");
            }
            // The explanation popup is closed whether the permissions were granted or not.
            if(quanXianInfoPop!=null){
                quanXianInfoPop.dismiss();
            }
        }
    }

    //文件上传附件
    private void upLoadFileFuJian(Uri uri) {
        // The loading dialog is created before the path is resolved, so every exit below,
        // including the bad-path return, must close it.
        Dialog dialog= DialogUtils.createLoadingDialog(this,"文件上传中...");
        // The Uri is turned into a file path for the multipart upload; a null or empty path stops
        // here with a prompt to choose again.
        String path = EaseCompat.getPath(this,uri);
        if(path!=null&&!"".equals(path)){
            LogUtils.d("wu","文件路径="+path);
        }else {
            DialogUtils.closeDialog(dialog);
            ToastUtils.showLongToast(this,"文件路径访问受限，请重新选择！");
            return;
        }
        String url="";
        // For example, strId "12" and strBt "ab" give "?pcid=12&bt=ab", appended after the upload
        // endpoint.
        url="?pcid="+strId+"&bt="+strBt;
        String token = share.getString("token","");
        // Sends the file as multipart field "file" with the stored token header; progress is only
        // logged, and all handling happens in onResponseMain.
        OkHttpUtil.getDefault().doUploadFileAsync(HttpInfo.Builder()
                .addHead("token", token)
                .setUrl(AppConfig.IP4 + "res/attachmentFileUpload"+url)
                .addUploadFile("file",
                        path,
                        new ProgressCallback() {
                            @Override
                            public void onProgressMain(int percent, long bytesWritten, long totalBytes, boolean done) {
                                LogUtils.d("WU","上传进度：" + percent);
                            }
                            @Override
                            public void onResponseMain(String filePath, HttpInfo info) {
                                super.onResponseMain(filePath, info);
                                // A reply text containing 请检查 counts as a failure before the
                                // return code is examined, and its text is shown to the user.
                                if(info.getRetDetail().contains("请检查")){
                                    DialogUtils.closeDialog(dialog);
                                    ToastUtils.showLongToast(UpLoadBhFileActivity.this,"上传失败！"+info.getRetDetail());
                                    return;
                                }
                                // Return code 1 means a server reply arrived. The message is
                                // toasted for any status, but a row is added only for status "200"
                                // with a non-empty data array, and then only from its first
                                // element.
                                if (info.getRetCode() == 1) {
                                    LogUtils.d("wu","发送请求成功");
                                    LogUtils.d("附件上传返回:" , info.getRetDetail());
                                    try {
                                        JSONObject object=new JSONObject(info.getRetDetail());
                                        String status=object.optString("status");
                                        String message=object.optString("message");
                                        ToastUtils.showLongToast(UpLoadBhFileActivity.this,message);
                                        if("200".equals(status)){
                                            JSONArray array=object.optJSONArray("data");
                                            if(array!=null&&array.length()>0){
                                                JSONObject sub=array.optJSONObject(0);
                                                if(sub!=null){
                                                     String id=sub.optString("id");
                                                     String name=sub.optString("name");
                                                     String type=sub.optString("type");
                                                     addFuJianData(id,name,type);
                                                }
                                            }

                                        }
                                        DialogUtils.closeDialog(dialog);
                                    }catch (Exception e){
                                        e.printStackTrace();
                                        DialogUtils.closeDialog(dialog);
                                    }
                                } else if(info.getRetCode()==6){
                                    //文件过大
                                    DialogUtils.closeDialog(dialog);
                                    ToastUtils.showLongToast(UpLoadBhFileActivity.this,"文件超过大小，请检查后再上传！");
                                }else {
                                    DialogUtils.closeDialog(dialog);
                                    ToastUtils.showLongToast(UpLoadBhFileActivity.this,"文件上传出错，请检查网络稍后重试！");
                                }
                            }
                        })
                .build());
    }
    //上传文件添加文件item
    private void addFuJianData(String sId,String fileName,String type) {
        LogUtils.e("wu","id="+sId+"///name="+fileName);
        // The server's type string is stored in the bean's imgUrl slot next to its id and name.
        LebalBean bean=new LebalBean();
        bean.setsId(sId);
            bean.setName(fileName);
            bean.setImgUrl(type);
        listsFile.add(bean);
        // The inserted-item notify is followed by a full refresh, which redraws every row.
        fileAdapter.notifyItemInserted(listsFile.size());
        fileAdapter.notifyDataSetChanged();
        // The delete listener is set again on each add; it reads the id at click time from the
        // current list position, so it stays correct after earlier removals.
        fileAdapter.setOnitemDelateClickLintener(new FuJianListItemAdapter.OnitemDelateClick() {
            @Override
            public void onItemDelateClick(int pos) {
                delateFuJian(pos,listsFile.get(pos).getsId());
            }
        });
    }
    //删除已上传文件
    private void delateFuJian(int pos,String id){
        // The bean is captured before the request so the response removes this object, even if
        // positions shift while the call is in flight.
        final LebalBean delBean=listsFile.get(pos);
        String token = share.getString("token","");
        Map<String,Object> maps=new HashMap<>();
        maps.put("id",id);
        String json=new Gson().toJson(maps);
        OkHttpUtil.getDefault().doPostAsync(HttpInfo.Builder()
                .addHead("token", token)
                .setUrl(AppConfig.IP4+"res/attachmentFileDelete")
                .addParamJson(json)
                .build(),new Callback() {
            @Override
            public void onSuccess(HttpInfo info) throws IOException {
                String s=info.getRetDetail();
                LogUtils.d("删除附件："+s);
                try{
                    JSONObject object=new JSONObject(s);
                    String status=object.optString("status");
                    if("200".equals(status)){
                        // The row is removed locally only after the server reports status "200";
                        // otherwise its message is shown, and a transport failure is only logged.
                        listsFile.remove(delBean);
                        fileAdapter.notifyDataSetChanged();
                    }else {
                        ToastUtils.showLongToast(UpLoadBhFileActivity.this,object.optString("message"));
                    }
                }catch (JSONException e){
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

    //提交数据
    private void submitData(){
        String token = share.getString("token","");
        Map<String,Object> maps=new HashMap<>();
        // Body is {"id": strId, "remark": remark text}; the remark may be empty.
        maps.put("id",strId);
        maps.put("remark",edtRemark.getText().toString());
        String json=new Gson().toJson(maps);
        String url="";
        // Endpoint choice: with strBt "ab", info 发票 posts to "ab/commitBillFile", and any other
        // label posts to "ab/commitMoreLeogFile".
        if("发票".equals(info)){
            url=strBt+"/commitBillFile";
        }else {
            url=strBt+"/commitMoreLeogFile";
        }
        OkHttpUtil.getDefault().doPostAsync(HttpInfo.Builder()
                .addHead("token", token)
                .setUrl(AppConfig.IP4+url)
                .addParamJson(json)
                .build(),new Callback() {
            @Override
            public void onSuccess(HttpInfo info) throws IOException {
                String s=info.getRetDetail();
                LogUtils.d("保函资料上传---提交："+s);
                try{
                    JSONObject object=new JSONObject(s);
                    String status=object.optString("status");
                    ToastUtils.showLongToast(UpLoadBhFileActivity.this,object.optString("message"));
                    // The screen closes only on status "200"; any other status leaves it open
                    // after the message toast.
                    if("200".equals(status)){
                        finish();
                    }
                }catch (JSONException e){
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

    //权限管理页面
    private  void initQuanXianPop(EasyPopup quanXianInfoPop, String type) {
        TextView txtTitle =quanXianInfoPop.findViewById(R.id.txt_qx_title_pop);
        TextView txtInfo =quanXianInfoPop.findViewById(R.id.txt_qx_info_pop);
        FrameLayout framYes=quanXianInfoPop.findViewById(R.id.fram_qx_info_pop_yes);
        framYes.setVisibility(View.GONE);
        if("1".equals(type)){
            txtTitle.setText(R.string.tv_quanxian_camara);
            txtInfo.setText(R.string.tv_quanxian_camara_info);
        }else if("2".equals(type)){
            txtTitle.setText(R.string.tv_quanxian_camara_cunchu);
            txtInfo.setText(R.string.tv_quanxian_camara_cunchu_info);
        }else if("3".equals(type)){
            txtTitle.setText(R.string.tv_quanxian_video);
            txtInfo.setText(R.string.tv_quanxian_video_info);
        }else if("4".equals(type)){
            txtTitle.setText(R.string.tv_quanxian_camara_cunchu);
            txtInfo.setText(R.string.tv_quanxian_camara_cunchu_info);
        }else if("5".equals(type)){
            txtTitle.setText(R.string.tv_quanxian_file_cunchu);
            txtInfo.setText(R.string.tv_quanxian_file_cunchu_info);
            framYes.setVisibility(View.VISIBLE);
            framYes.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    if(quanXianInfoPop!=null){
                        quanXianInfoPop.dismiss();
                    }
                    Intent intent = new Intent(Settings.ACTION_MANAGE_APP_ALL_FILES_ACCESS_PERMISSION);
                    intent.setData(Uri.parse("package:" + getPackageName()));
                    startActivityForResult(intent, REQUEST_CODE_FILE);
                }
            });
        }
    }
}
