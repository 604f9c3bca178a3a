/*
 * Shows the bank-transfer payment screen for one order and lets the user attach transfer receipts
 * before confirming. initData posts the order id, taken from the intent extra "id", to fetch the
 * product name, the amount and the payee bank details; it shows them and keeps them for the
 * clipboard copy and the final submission. Each photo taken or picked is uploaded at once, and the
 * path the server returns goes into newFilePathLists. afterDelateData then rebuilds dragImages
 * from that list and posts a message, and MyHandler rebuilds the adapter from it. Deleting a
 * thumbnail asks the server to remove the file and, on success, runs the same rebuild. Every
 * request sends the "token" stored in the "zcCookie" preferences.
 */
package example.com.xiniuweishi.avtivity;

import android.Manifest;
import android.app.Dialog;
import android.content.ClipData;
import android.content.ClipboardManager;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.content.pm.PackageManager;
import android.graphics.Color;
import android.os.Bundle;
import android.os.Environment;
import android.os.Handler;
import android.os.Message;
import android.provider.MediaStore;
import android.view.Gravity;
import android.view.View;
import android.widget.EditText;
import android.widget.FrameLayout;
import android.widget.TextView;

import androidx.core.app.ActivityCompat;
import androidx.core.content.ContextCompat;
import androidx.recyclerview.widget.RecyclerView;
import androidx.recyclerview.widget.StaggeredGridLayoutManager;

import com.google.gson.Gson;
import com.hyphenate.easeui.model.EaseCompat;
import com.hyphenate.util.PathUtil;
import com.hys.utils.AppUtils;
import com.okhttplib.HttpInfo;
import com.okhttplib.OkHttpUtil;
import com.okhttplib.callback.ProgressCallback;
import com.zyyoona7.popup.EasyPopup;

import example.com.xiniuweishi.R;
import example.com.xiniuweishi.adapter.PostArticleImgAdapter;
import example.com.xiniuweishi.app.AppConfig;
import example.com.xiniuweishi.base.BaseActivity;
import example.com.xiniuweishi.bean.UpLoadFileBean;
import example.com.xiniuweishi.listener.OnRecyclerItemClickListener;
import example.com.xiniuweishi.util.DialogUtils;
import example.com.xiniuweishi.util.LogUtils;
import example.com.xiniuweishi.util.PhotoBitmapUtils;
import example.com.xiniuweishi.util.ToastUtils;
import example.com.xiniuweishi.util.Util;

import java.io.File;
import java.io.IOException;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import me.nereo.multi_image_selector.MultiImageSelector;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class DuiGongZhuanZhangActivity extends BaseActivity {

    private FrameLayout framBack,framConfim,framCopy;
    private RecyclerView recy_pic;
    private EasyPopup myUploadPop ;
    private SharedPreferences share;
    private TextView txtHyType,txtHyMoney,txtSkr,txtSkzh, txtKhh;
    /**
     * Payee name, account number and bank, filled from the detail response. They stay empty until
     * initData's request succeeds, so copying earlier yields the labels with blank values.
     */
    private String strSkr="",strSkzh="",strKhh="";
    private PostArticleImgAdapter imgAdapter;
    /**
     * Items the adapter shows: server URLs (AppConfig.IP4 plus the returned path) in upload order,
     * followed by one android.resource URI for the add button while fewer than IMAGE_SIZE are
     * uploaded. Click handling tells the two kinds apart by that URI prefix.
     */
    private ArrayList<String> dragImages = new ArrayList<>();
    /**
     * Also bounds how many images the gallery picker may return, and afterDelateData sets it back
     * to 6 when the list empties.
     */
    private int IMAGE_SIZE = 6;     //最多上传图片张数
    private int PICK_PHOTO = 1002;  //系统相册，多选
    private int TAKE_CAMERA = 1004; //启动相机
    /**
     * Assigned just before the camera is launched and read back in onActivityResult. It only holds
     * a photo if the camera app wrote to the EXTRA_OUTPUT location.
     */
    private File cameraFile;        //拍照文件的存放位置
    private EasyPopup quanXianInfoPop ;     //权限说明pop
    private EditText edtFkrName,edtFkrNumber;
    /**
     * Id of the payee bank record from the detail response. It is sent with the submission and
     * stays empty if the detail request did not succeed.
     */
    private String bankId="";
    /**
     * Server paths of uploaded receipts, in the order responses arrived. Index i here matches
     * index i in dragImages, which the delete callback relies on.
     */
    private List<UpLoadFileBean> newFilePathLists = new ArrayList<>();
    /**
     * "Not_Full" or "Full", set by afterDelateData and passed to each new adapter; it starts empty
     * for the first adapter built in initView.
     */
    String upLoadState = "";
    /**
     * Created during construction, which runs on the main thread, so its messages are handled on
     * the UI thread.
     */
    private MyHandler myHandler = new MyHandler();

    @Override
    protected void onCreate(Bundle savedInstanceState){
        super.onCreate(savedInstanceState);
    }

    @Override
    public void initView() {
        share = getSharedPreferences("zcCookie",MODE_PRIVATE);
        framBack = findViewById(R.id.fram_dgzz_back);
        framConfim = findViewById(R.id.fram_dgzz_confim);
        framBack.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });
        // Only the payer name is required here. The payer number and the receipt images are not
        // checked before submitting.
        framConfim.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if ("".equals(edtFkrName.getText().toString())){
                    ToastUtils.showLongToast(DuiGongZhuanZhangActivity.this,"请填写付款人名称！");
                    return;
                }
                submitData();
            }
        });
        txtHyType = findViewById(R.id.txt_dgzz_hylx);
        txtHyMoney = findViewById(R.id.txt_dgzz_money);
        framCopy = findViewById(R.id.fram_skfxx_copy);
        txtSkr = findViewById(R.id.txt_dgzz_skr);
        txtSkzh = findViewById(R.id.txt_dgzz_skzh);
        txtKhh = findViewById(R.id.txt_dgzz_khh);
        edtFkrName = findViewById(R.id.edt_dgzz_name);
        edtFkrNumber = findViewById(R.id.edt_dgzz_number);
        framCopy.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Builds one line of the form "收款人：X;收款账号：Y;开户行：Z" from the stored payee fields.
                String dataText = "收款人："+strSkr+";收款账号："+strSkzh+";开户行："+strKhh;
                copyTextToClipboard(dataText);
            }
        });
        recy_pic = (RecyclerView) findViewById(R.id.recy_dgzz_pic);
        recy_pic.setLayoutManager(new StaggeredGridLayoutManager(4, StaggeredGridLayoutManager.VERTICAL));
        String currentUri = "android.resource://" +
                AppUtils.getPackageInfo(getApplicationContext()).packageName +
                "/mipmap/" + R.mipmap.upload_add;
        dragImages.add(currentUri);

        //创建适配器并设置
        imgAdapter = new PostArticleImgAdapter(this, dragImages,IMAGE_SIZE,"picture","");
        recy_pic.setAdapter(imgAdapter);

        //点击事件处理
        recy_pic.addOnItemTouchListener(new OnRecyclerItemClickListener(recy_pic) {
            @Override
            public void onItemClick(RecyclerView.ViewHolder holder) {
                // Only a tap on the placeholder opens the picker popup; taps on uploaded images do
                // nothing here. myUploadPop is assigned later in this method, before any tap can
                // arrive.
                if (dragImages.get(holder.getAdapterPosition()).contains("android.resource://")) {
                    //点击加号
                    myUploadPop.showAtLocation(findViewById(R.id.lay_dgzz_main), Gravity.BOTTOM, 0, 0);
                    // The popup's listeners are bound again each time it is shown, so they always
                    // use the current popup instance.
                    initUploadPop(myUploadPop);
                }
            }
            @Override
            public void onItemLongClick(RecyclerView.ViewHolder holder) {

                // Long-pressing the last item is ignored. That item is the placeholder while the
                // list is not full, and the sixth image when it is full.
                int position = holder.getLayoutPosition();
                if (position != dragImages.size()-1){
                    imgAdapter.choicePosition(position);
                }
            }
        });
        //初始化Pop层
        myUploadPop = EasyPopup.create()
                .setContentView(this, R.layout.pop_picorvideo)
                .setWidth(Util.getWidth(this))
                .setFocusAndOutsideEnable(true)
                .setBackgroundDimEnable(true)
                .setDimValue(0.5f)
                .setDimColor(Color.parseColor("#000000"))
                .apply();

        // Explanation popup shown at the top of the screen while the system permission dialog asks
        // for camera or storage access.
        quanXianInfoPop = EasyPopup.create()
                .setContentView(this, R.layout.quanxian_info_pop_layout)
                .setWidth(Util.getWidth(this))
                .setFocusAndOutsideEnable(true)
                .setBackgroundDimEnable(true)
                .setDimValue(0.5f)
                .setDimColor(Color.parseColor("#000000"))
                .apply();
    }

    /**
     * Wires the photo and album choices of the upload popup. Both choices check their permission
     * first; if it is missing, they show the explanation and request it under code 102 (camera) or
     * 101 (storage). The flow then continues in onRequestPermissionsResult instead of here.
     */
    private void initUploadPop(EasyPopup popview) {

        FrameLayout framZP = (FrameLayout) popview.findViewById(R.id.fram_fbsj_pszp);
        FrameLayout framXC = (FrameLayout) popview.findViewById(R.id.fram_fbsj_bdxc);
        FrameLayout framSP = (FrameLayout) popview.findViewById(R.id.fram_fbsj_pssp);
        FrameLayout framBDSP = (FrameLayout) popview.findViewById(R.id.fram_fbsj_bdsp);
        //隐藏视频
        framSP.setVisibility(View.GONE);
        framBDSP.setVisibility(View.GONE);


        //相机上传
        framZP.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (ContextCompat.checkSelfPermission(DuiGongZhuanZhangActivity.this,
                        Manifest.permission.CAMERA) != PackageManager.PERMISSION_GRANTED) {

                    quanXianInfoPop.showAtLocation(findViewById(R.id.lay_dgzz_main), Gravity.TOP, 0, 0);
                    initQuanXianPop(quanXianInfoPop,"1");

                    ActivityCompat.requestPermissions(DuiGongZhuanZhangActivity.this,
                            new String[]{Manifest.permission.CAMERA},
                            102);

                } else {
                    // The file name ends with the current time in milliseconds, so each shot gets
                    // a new file. Missing parent directories are created before the camera app
                    // writes there.
                    String state = getExternalFilesDir(Environment.DIRECTORY_PICTURES).getAbsolutePath();
                    cameraFile = new File(PathUtil.getInstance().getImagePath(),state+System.currentTimeMillis()+".jpg");
                    if (!cameraFile.getParentFile().exists()){
                        cameraFile.getParentFile().mkdirs();
                    }
                    // 开启本地相机拍照，并设置拍照文件路径
                    startActivityForResult(new Intent(MediaStore.ACTION_IMAGE_CAPTURE).putExtra(MediaStore.EXTRA_OUTPUT, EaseCompat.getUriForFile(DuiGongZhuanZhangActivity.this,cameraFile)), TAKE_CAMERA);
                }
                // The popup closes in both branches, whether the permission was missing or the
                // camera was launched.
                popview.dismiss();
            }
        });
        //打开相册
        framXC.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (ContextCompat.checkSelfPermission(DuiGongZhuanZhangActivity.this,
                        Manifest.permission.WRITE_EXTERNAL_STORAGE) != PackageManager.PERMISSION_GRANTED) {

                    quanXianInfoPop.showAtLocation(findViewById(R.id.lay_dgzz_main), Gravity.TOP, 0, 0);
                    initQuanXianPop(quanXianInfoPop,"2");

                    ActivityCompat.requestPermissions(DuiGongZhuanZhangActivity.this,
                            new String[]{Manifest.permission.WRITE_EXTERNAL_STORAGE},
                            101);
                } else {
                    //打开选择,本次允许选择的数量
                    MultiImageSelector.create()
                            .showCamera(false)
                            .count(IMAGE_SIZE - dragImages.size() + 1)
                            .multi()
                            .start(DuiGongZhuanZhangActivity.this, PICK_PHOTO);
                }
                popview.dismiss();
            }
        });
    }

    /**
     * Sets the explanation texts by state: "1" for camera, "2" and "4" for storage, "3" for video.
     * Any other value leaves whatever texts were set before.
     */
    private void initQuanXianPop(EasyPopup pop,String state){
        TextView txtTitle = (TextView) pop.findViewById(R.id.txt_qx_title_pop);
        TextView txtInfo = (TextView) pop.findViewById(R.id.txt_qx_info_pop);
        if ("1".equals(state)){
            txtTitle.setText(R.string.tv_quanxian_camara);
            txtInfo.setText(R.string.tv_quanxian_camara_info);
        } else if ("2".equals(state)){
            txtTitle.setText(R.string.tv_quanxian_camara_cunchu);
            txtInfo.setText(R.string.tv_quanxian_camara_cunchu_info);
        } else if ("3".equals(state)){
            txtTitle.setText(R.string.tv_quanxian_video);
            txtInfo.setText(R.string.tv_quanxian_video_info);
        } else if ("4".equals(state)){
            txtTitle.setText(R.string.tv_quanxian_camara_cunchu);
            txtInfo.setText(R.string.tv_quanxian_camara_cunchu_info);
        }
    }

    /**
     * resultCode is not checked. For the camera, whether the output file exists decides if
     * anything is uploaded; for the gallery, a non-null result intent decides.
     */
    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);

        //拍照的返回
        if(requestCode == TAKE_CAMERA) {

            if(cameraFile != null && cameraFile.exists()) {
                String currentPath = cameraFile.getAbsolutePath();
                // The upload uses the path returned by PhotoBitmapUtils.amendRotatePhoto rather
                // than the raw capture path.
                final String rotatePath = PhotoBitmapUtils.amendRotatePhoto(currentPath,getApplicationContext());

                upLoadFiles(rotatePath);

            }

        }

        //相册的返回
        if(requestCode == PICK_PHOTO) {
            if(data != null) {
                // Each selected path is uploaded in its own request with its own loading dialog.
                // Paths join newFilePathLists in the order their responses arrive, not the order
                // they were picked.
                ArrayList<String> list = data.getStringArrayListExtra(MultiImageSelector.EXTRA_RESULT);
                if (list.size() > 0){
                    for (int i = 0; i < list.size(); i++) {
                        upLoadFiles(list.get(i));
                    }
                }
            }
        }

    }

    @Override
    public void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults) {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults);

        // Code 101 comes from the album request and code 102 from the camera request. Any denied
        // result in the array sends the user to a toast instead; an empty grantResults array
        // leaves the flag true.
        if (requestCode == 101) {
            boolean flag = true;

            for (int result : grantResults) {
                if (result != PackageManager.PERMISSION_GRANTED) {
                    flag = false;
                    break;
                }
            }


            if (flag) {
                //打开选择,本次允许选择的数量
                MultiImageSelector.create()
                        .showCamera(false)
                        .count(IMAGE_SIZE - dragImages.size() + 1)
                        .multi()
                        .start(DuiGongZhuanZhangActivity.this, PICK_PHOTO);
            } else {
                ToastUtils.showLongToast(this,"缺少‘文件读写’权限，请前往设置!");
            }


        }else if (requestCode == 102){
            boolean flag2 = true;

            for (int result : grantResults) {
                if (result != PackageManager.PERMISSION_GRANTED) {
                    flag2 = false;
                    break;
                }
            }


            if (flag2) {
                // The camera launch is the same as in the popup handler and needs cameraFile set
                // before the result comes back.
                String state = getExternalFilesDir(Environment.DIRECTORY_PICTURES).getAbsolutePath();
                cameraFile = new File(PathUtil.getInstance().getImagePath(),state+System.currentTimeMillis()+".jpg");
                if (!cameraFile.getParentFile().exists()){
                    cameraFile.getParentFile().mkdirs();
                }
                // 开启本地相机拍照，并设置拍照文件路径
                startActivityForResult(new Intent(MediaStore.ACTION_IMAGE_CAPTURE).putExtra(MediaStore.EXTRA_OUTPUT, EaseCompat.getUriForFile(this,cameraFile)), TAKE_CAMERA);
            } else {
                ToastUtils.showLongToast(this,"缺少‘相机’权限，请前往设置!");
            }
        }

    }
    /**
     * Loads the order detail once and closes its loading dialog after parsing, or in onFailure. A
     * status other than "200", or a missing object, leaves the views untouched without a message.
     * The product title comes from the first entry of data.product.productSnapShot, and the amount
     * comes from product.orderAmount.
     */
    @Override
    public void initData() {
        Dialog dialog = DialogUtils.createLoadingDialog(this,"加载中...");
        String seesionId = share.getString("token","");
        Map<String,String> listValue = new HashMap<String,String>();
        // The same intent extra "id" identifies the order in the upload query, the delete request
        // and the submission.
        listValue.put("orderId",getIntent().getStringExtra("id"));
        Gson gJson = new Gson();
        String values = gJson.toJson(listValue);
        OkHttpUtil.getDefault().doPostAsync(
                HttpInfo.Builder().addHead("token",seesionId).addParamJson(values)
                        .setUrl(AppConfig.IP4+"order/vipProductInfo").build(),
                new com.okhttplib.callback.Callback() {
                    @Override
                    public void onSuccess(HttpInfo info) throws IOException {
                        String componentData = info.getRetDetail();
                        LogUtils.d("对公转账详情："+componentData);
                        try {
                            JSONObject componentRepanseBean = new JSONObject(componentData);
                            String status = componentRepanseBean.optString("status");
                            if ("200".equals(status)){
                                JSONObject listLists = componentRepanseBean.optJSONObject("data");
                                if (listLists != null){
                                    JSONObject product = listLists.optJSONObject("product");
                                    if (product!=null){
                                        JSONArray qArrays = product.optJSONArray("productSnapShot");
                                        if (qArrays != null){
                                            if (qArrays.length()>0){
                                                JSONObject viprows = qArrays.optJSONObject(0);
                                                String title = viprows.optString("productName");
                                                txtHyType.setText(title);
                                            }
                                        }
                                        String money = product.optString("orderAmount");
                                        // optString returns "" for a missing key, so a missing
                                        // amount shows just "¥".
                                        txtHyMoney.setText("¥"+money);
                                    }
                                    JSONObject bankInfo = listLists.optJSONObject("bankInfo");
                                    if (bankInfo != null){
                                        strSkr = bankInfo.optString("account");
                                        txtSkr.setText(strSkr);
                                        strSkzh = bankInfo.optString("accountNumber");
                                        txtSkzh.setText(strSkzh);
                                        strKhh = bankInfo.optString("bank");
                                        txtKhh.setText(strKhh);
                                        // bankId is kept for submitData; the other three fields
                                        // also feed the clipboard copy.
                                        bankId = bankInfo.optString("id");
                                    }
                                }
                            }
                        } catch (JSONException e) {
                            LogUtils.d(e.toString());
                            e.printStackTrace();
                        }
                        DialogUtils.closeDialog(dialog);
                    }

                    @Override
                    public void onFailure(HttpInfo info) throws IOException {
                        DialogUtils.closeDialog(dialog);
                        ToastUtils.showLongToast(DuiGongZhuanZhangActivity.this,"服务器连接失败,请重试!");

                    }
                });
    }

    @Override
    public int intiLayout() {

        return R.layout.activity_dui_gong_zhuan_zhang;
    }

    //上传图片等文件
    private void upLoadFiles(String filePath) {
        Dialog dialog = DialogUtils.createLoadingDialog(this,"转账凭证上传中...");
        String seesionId = share.getString("token","");
        String mQuery = "?id="+getIntent().getStringExtra("id");
        OkHttpUtil.getDefault().doUploadFileAsync(
                HttpInfo.Builder().addHead("token",seesionId)
                        .setUrl(AppConfig.IP4+"res/bankPayImageUpload"+mQuery)
                        .addUploadFile("file",filePath, new ProgressCallback() {
                            @Override
                            public void onProgressMain(int percent, long bytesWritten, long totalBytes, boolean done) {
                                // Progress is only logged; the loading dialog shows no percentage.
                                LogUtils.d("WU","转账凭证上传进度："+percent);
                            }

                            @Override
                            public void onResponseMain(String filePath, HttpInfo info) {
                                super.onResponseMain(filePath, info);
                                LogUtils.d("上传返回:", info.getRetDetail());
                                if (info.getRetDetail().contains("请检查")){
                                    DialogUtils.closeDialog(dialog);
                                    ToastUtils.showLongToast(DuiGongZhuanZhangActivity.this,"上传失败！" + info.getRetDetail());
                                }else {
                                    try {
                                        JSONObject jsonObject = new JSONObject(info.getRetDetail());
                                        String status = jsonObject.optString("status");
                                        if ("200".equals(status)){
                                            JSONArray array = jsonObject.optJSONArray("data");
                                            if (array != null){
                                                if (array.length()>0){
                                                    String path = array.getString(0);
                                                    if (path != null){
                                                        UpLoadFileBean upLoadFileBean = new UpLoadFileBean();
                                                        upLoadFileBean.setAccessPath(path);
                                                        newFilePathLists.add(upLoadFileBean);
                                                        afterDelateData();

                                                    }
                                                }
                                            }
                                            DialogUtils.closeDialog(dialog);
                                        }else {
                                            ToastUtils.showLongToast(DuiGongZhuanZhangActivity.this,jsonObject.optString("message"));
                                            DialogUtils.closeDialog(dialog);
                                        }

                                    }catch(Exception e) {
                                        e.printStackTrace();
                                        DialogUtils.closeDialog(dialog);
                                        ToastUtils.showLongToast(DuiGongZhuanZhangActivity.this,"上传失败！");
                                    }

                                }
                            }
                        })
                        .build());
    }

    //删除图片或者删除上传图片后数据处理
    private void afterDelateData() {
        if (newFilePathLists.size() > 0){

            //更新图片
            dragImages.clear();
            for (int i = 0; i < newFilePathLists.size(); i++) {
                // The list was just cleared, so inserting at i appends in the same order as
                // newFilePathLists.
                dragImages.add(i,AppConfig.IP4+newFilePathLists.get(i).getAccessPath());
            }

            if (newFilePathLists.size() < IMAGE_SIZE){
                upLoadState = "Not_Full";
                String currentUri = "android.resource://" +
                        AppUtils.getPackageInfo(getApplicationContext()).packageName +
                        "/mipmap/" + R.mipmap.upload_add;
                dragImages.add(currentUri);
            }else{
                upLoadState = "Full";
            }
            Message message = new Message();
            message.what = H_UPDATE_BEFORE;
            myHandler.sendMessage(message);
        }else {
            IMAGE_SIZE = 6;
            dragImages.clear();
            upLoadState = "Not_Full";
            String currentUri = "android.resource://" +
                    AppUtils.getPackageInfo(getApplicationContext()).packageName +
                    "/mipmap/" + R.mipmap.upload_add;
            dragImages.add(currentUri);

            Message message = new Message();
            message.what = H_UPDATE_BEFORE;
            myHandler.sendMessage(message);
        }

    }
    /**
     * The only message kind MyHandler handles; any other what value is ignored.
     */
    private static final int H_UPDATE_BEFORE = 0x0001;
    /**
     * Each message replaces the adapter with a fresh one built from the current dragImages,
     * IMAGE_SIZE and upLoadState, rather than notifying the old one. The delete listener therefore
     * has to be attached again every time.
     */
    private class MyHandler extends Handler {
        @Override
        public void handleMessage(Message msg) {
            switch(msg.what) {
                case H_UPDATE_BEFORE:
                    imgAdapter = new PostArticleImgAdapter(DuiGongZhuanZhangActivity.this,dragImages,IMAGE_SIZE,"picture",upLoadState);
                    recy_pic.setAdapter(imgAdapter);
                    //删除回调
                    imgAdapter.setOnDetaleItemLintener(new PostArticleImgAdapter.DeleteItemListener() {
                        @Override
                        public void onDeleteItem(int position) {
                            // The adapter position indexes newFilePathLists directly, which holds
                            // because the uploaded URLs occupy the first positions of dragImages
                            // in the same order.
                            String imgName = newFilePathLists.get(position).getAccessPath();
                            delateImageData(position,imgName);
                        }
                    });
                    break;
            }
        }
    }

    //删除文件
    private void delateImageData(int posi,String path) {
        UpLoadFileBean delBean = newFilePathLists.get(posi);

        String seesionId = share.getString("token","");
        Map<String,String> listValue = new HashMap<String,String>();
        listValue.put("id",getIntent().getStringExtra("id"));
        listValue.put("name",path);

        Gson gJson = new Gson();
        String values = gJson.toJson(listValue);
        OkHttpUtil.getDefault().doPostAsync(
                HttpInfo.Builder().addHead("token",seesionId).setUrl(AppConfig.IP4+"res/bankPayImageDel")
                        .addParamJson(values)
                        .build(),
                new com.okhttplib.callback.Callback() {
                    @Override
                    public void onSuccess(HttpInfo info) throws IOException {
                        String jsonData = info.getRetDetail();
                        LogUtils.d("删除转账凭证："+jsonData);
                        try {
                            JSONObject listLists = new JSONObject(jsonData);
                            String status = listLists.optString("status");
                            if ("200".equals(status)){
                                newFilePathLists.remove(delBean);
                                afterDelateData();
                            }else{
                                ToastUtils.showLongToast(DuiGongZhuanZhangActivity.this,listLists.optString("message"));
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
     * Submits the order id, bankId and the payer name and number as JSON. The receipts are not in
     * this body; each was sent with the same order id when uploaded. The server message is toasted
     * whatever the status; only "200" sets result code 101 and closes the screen.
     */
    private void submitData() {

        String seesionId = share.getString("token","");
        Map<String,String> listValue = new HashMap<String,String>();
        listValue.put("orderId",getIntent().getStringExtra("id"));
        listValue.put("bankId",bankId);
        listValue.put("payAccount",edtFkrName.getText().toString());
        listValue.put("payAccountNumber",edtFkrNumber.getText().toString());

        Gson gJson = new Gson();
        String values = gJson.toJson(listValue);
        OkHttpUtil.getDefault().doPostAsync(
                HttpInfo.Builder().addHead("token",seesionId).setUrl(AppConfig.IP4+"order/bankPay")
                        .addParamJson(values)
                        .build(),
                new com.okhttplib.callback.Callback() {
                    @Override
                    public void onSuccess(HttpInfo info) throws IOException {
                        String jsonData = info.getRetDetail();
                        LogUtils.d("提交对公转账："+jsonData);
                        try {
                            JSONObject listLists = new JSONObject(jsonData);
                            String status = listLists.optString("status");
                            ToastUtils.showLongToast(DuiGongZhuanZhangActivity.this,listLists.optString("message"));
                            if ("200".equals(status)){
                                Intent intent = new Intent();
                                setResult(101,intent);
                                finish();
                            }

                        } catch (JSONException e) {
                            e.printStackTrace();
                        }
                    }
                    @Override
                    public void onFailure(HttpInfo info) throws IOException {
                        LogUtils.d("请求失败:"+info.getRetDetail());
                    }
                });
    }

    //复制进剪切板
    private void copyTextToClipboard(final String text){
        runOnUiThread(new Runnable() {
            @Override
            public void run() {
                //获取剪贴板管理器：
                ClipboardManager cm = (ClipboardManager) getSystemService(Context.CLIPBOARD_SERVICE);
                // 创建普通字符型ClipData
                ClipData mClipData = ClipData.newPlainText("playerId", text);
                // 将ClipData内容放到系统剪贴板里。
                cm.setPrimaryClip(mClipData);
                ToastUtils.showLongToast(DuiGongZhuanZhangActivity.this,"收款方信息已复制!");
            }
        });
    }

}
