/*
 * Lets the user enter a product or service name and an introduction, pick up to IMAGE_SIZE
 * pictures into a draggable four-column grid, and post everything to the server. Picked paths go
 * from the image selector to onActivityResult. It starts one asynchronous upload per file through
 * upLoadFiles and a background MyRunnable that saves compressed copies. MyRunnable posts list
 * insertions to myHandler, which then rebuilds the adapter and drag helper. originImages and
 * dragImages are shared by the grid, MyCallBack and MyRunnable. uploadImgUrls holds the ImageBean
 * records that upload responses fill and submitData serialises.
 */
package example.com.xiniuweishi.avtivity;

import android.Manifest;
import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.content.pm.PackageManager;
import android.graphics.Bitmap;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.text.Editable;
import android.text.TextWatcher;
import android.view.View;
import android.widget.EditText;
import android.widget.FrameLayout;
import android.widget.TextView;

import androidx.annotation.Nullable;
import androidx.core.app.ActivityCompat;
import androidx.core.content.ContextCompat;
import androidx.recyclerview.widget.ItemTouchHelper;
import androidx.recyclerview.widget.RecyclerView;
import androidx.recyclerview.widget.StaggeredGridLayoutManager;

import com.google.gson.Gson;
import com.hys.utils.AppUtils;
import com.hys.utils.DensityUtils;
import com.hys.utils.ImageUtils;
import com.hys.utils.SdcardUtils;
import com.okhttplib.HttpInfo;
import com.okhttplib.OkHttpUtil;
import com.okhttplib.callback.ProgressCallback;

import example.com.xiniuweishi.R;
import example.com.xiniuweishi.adapter.PostArticleImgAdapter;
import example.com.xiniuweishi.app.AppConfig;
import example.com.xiniuweishi.app.AppIns;
import example.com.xiniuweishi.base.BaseActivity;
import example.com.xiniuweishi.bean.ImageBean;
import example.com.xiniuweishi.helper.MyCallBack;
import example.com.xiniuweishi.listener.OnRecyclerItemClickListener;
import example.com.xiniuweishi.util.DialogUtils;
import example.com.xiniuweishi.util.LogUtils;
import example.com.xiniuweishi.util.ToastUtils;

import java.io.IOException;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import me.nereo.multi_image_selector.MultiImageSelector;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * 添加产品服务Activity
 */
public class AddProductActivity extends BaseActivity implements View.OnClickListener {

    /**
     * 返回
     */
    private FrameLayout framBack;
    /**
     * 保存
     * */
    private FrameLayout framSave;
    /**
     * 产品/服务名称
     */
    private EditText edtCpName;
    /**
     * 产品/服务介绍
     */
    private EditText edtCpInfo;
    /**
     * 输入字符数量
     */
    private TextView txtInfoNum;
    /**
     * 产品服务图片
     */
    private RecyclerView recyCpfw;
    /**
     * Replaced by MyHandler after every picked batch, so the grid always reflects the current
     * upLoadState.
     */
    private PostArticleImgAdapter imgAdapter;
    /**
     * Created only in initRecy, which first runs from MyHandler after a batch is picked.
     */
    private MyCallBack myCallBack;
    /**
     * Null until the first batch is added; before that dragImages holds only the add tile, so the
     * long-press path that calls startDrag cannot be reached.
     */
    private ItemTouchHelper itemTouchHelper;
    /**
     * Delete drop zone, shown only while a drag is in progress (see dragState).
     */
    private FrameLayout framDelateImg;
    private Context mContext;

    public static final String FILE_DIR_NAME = "example.com.xiniuweishi";//文件目录名称
    public static final String FILE_IMG_NAME = "images";//文件夹名称
    /**
     * Maximum number of pictures. The selector count is IMAGE_SIZE - originImages.size() + 1
     * because originImages also holds the add tile; with one picture plus the tile (size 2), 4 - 2
     * + 1 = 3 more may be picked.
     */
    private int IMAGE_SIZE = 4;
    private static final int REQUEST_IMAGE2 = 1002;
    /**
     * Both lists start with the add-tile URI and get new file paths inserted before their last
     * element. dragImages is the adapter's data and is reordered by MyCallBack.
     */
    private ArrayList<String> originImages = new ArrayList<>();
    private ArrayList<String> dragImages = new ArrayList<>();
    /**
     * Holds the "Type" intent extra read at the end of initView.
     */
    private String flag = "";//标识请求
    /**
     * The ImageBean of the last long-pressed picture; deleteState matches it by reference.
     */
    private ImageBean touchItem;
    private String newLogoUrl = "";
    private List<ImageBean> uploadImgUrls = new ArrayList<>();
    /**
     * Size of originImages after the latest successful upload response; deleteState compares
     * against it to detect a removal.
     */
    int count = 0;
    /**
     * Built with the activity, so its messages and posted runnables run on the main thread's queue
     * in the order they were sent.
     */
    private MyHandler myHandler = new MyHandler();
    /**
     * "zcCookie" preferences, the source of the token header for every request here.
     */
    private SharedPreferences share;
    /**
     * "Not_Full" or "Full", set by upload responses and passed to the adapter that MyHandler
     * builds.
     */
    String upLoadState = "";

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
    }

    @Override
    public void initView() {
        // Must come before any request, since every request reads the token from share.
        share = getSharedPreferences("zcCookie", Context.MODE_PRIVATE);
        mContext = getApplicationContext();
        framBack = findViewById(R.id.fram_addcpfw_back);
        framSave = findViewById(R.id.fram_addcpfw_save);
        framDelateImg = findViewById(R.id.fram_addcpfw_delateimg);
        framBack.setOnClickListener(this);
        framSave.setOnClickListener(this);
        edtCpName = findViewById(R.id.edt_addcpfw_name);
        edtCpInfo = findViewById(R.id.edt_addcpfw_info);
        txtInfoNum = findViewById(R.id.txt_cpfw_infonum);
        edtCpInfo.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {

            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {

            }

            @Override
            public void afterTextChanged(Editable s) {
                // Shows the current length against 300, e.g. 12 characters gives "12/300"; this
                // watcher only displays the count.
                txtInfoNum.setText(s.length() + "/300");
            }
        });
        recyCpfw = findViewById(R.id.recy_addcpfw_img);
        //四列
        StaggeredGridLayoutManager staggeredGridLayoutManager = new StaggeredGridLayoutManager(4, StaggeredGridLayoutManager.VERTICAL);
        recyCpfw.setLayoutManager(staggeredGridLayoutManager);
        String str = "android.resource://" + AppUtils.getPackageInfo(mContext).packageName + "/mipmap/2131624451";
        originImages.add(str);
        dragImages.addAll(originImages);
        // The empty upLoadState is used until the first batch triggers a rebuild.
        this.imgAdapter = new PostArticleImgAdapter(this, dragImages, IMAGE_SIZE, "picture", "");
        recyCpfw.setAdapter(imgAdapter);
        recyCpfw.addOnItemTouchListener(new OnRecyclerItemClickListener(recyCpfw) {
            @Override
            public void onItemClick(RecyclerView.ViewHolder vh) {
                // Only a tap on the add tile opens the selector. The position is read from
                // originImages, which matches dragImages while both hold the same entries.
                if (originImages.get(vh.getAdapterPosition()).contains("android.resource://")) {
                    //6.0运行时权限申请
                    if (ContextCompat.checkSelfPermission(AddProductActivity.this,
                            Manifest.permission.WRITE_EXTERNAL_STORAGE) != PackageManager.PERMISSION_GRANTED) {
                        // Request code 101 is handled in onRequestPermissionsResult, which opens
                        // the same selector once access is granted.
                        ActivityCompat.requestPermissions(AddProductActivity.this,
                                new String[]{Manifest.permission.WRITE_EXTERNAL_STORAGE}, 101);
                    } else {
                        //启动多选
                        MultiImageSelector.create()
                                .showCamera(false)
                                .count(IMAGE_SIZE - originImages.size() + 1)
                                .multi()
                                .start(AddProductActivity.this, REQUEST_IMAGE2);
                    }
                }

            }

            @Override
            public void onItemLongClick(RecyclerView.ViewHolder vh) {
                // A long press on the add tile is ignored. A full grid has no tile, so every upload
                // can be chosen.
                if (!dragImages.get(vh.getLayoutPosition()).contains("android.resource://")) {
                    itemTouchHelper.startDrag(vh);
                    // uploadImgUrls holds one entry per picked image in the grid's order (a failed
                    // upload drops its entry, so it can be shorter than the list). The dragged
                    // image's entry is looked up by the same position and kept in touchItem for
                    // deleteState.
                    if (vh.getLayoutPosition()<uploadImgUrls.size()){
                        touchItem = uploadImgUrls.get(vh.getLayoutPosition());
                    }
                }
            }
        });
        // Read last, once the views and adapter are set up.
        flag = getIntent().getStringExtra("Type");
    }

    /**
     * Runs after each batch, creating a fresh callback and ItemTouchHelper bound to the adapter
     * MyHandler just installed.
     */
    private void initRecy() {
        //实例化回调类,将集合参数传递进去
        myCallBack = new MyCallBack(this.imgAdapter, dragImages, originImages);
        //创建ItemTouchHelper
        this.itemTouchHelper = new ItemTouchHelper(myCallBack);
        //attach上recyclerView
        itemTouchHelper.attachToRecyclerView(recyCpfw);
        //设置监听
        myCallBack.setDragListener(new MyCallBack.DragListener() {
            @Override
            public void deleteState(boolean delete) {
                // Server entries are dropped only when originImages has shrunk below the size
                // recorded after the last successful upload. The entry that is touchItem is
                // removed.
                if (originImages.size() < count) {
                    for (int i = 0; i < uploadImgUrls.size(); i++) {
                        // Reference comparison works because touchItem is the very object stored
                        // in uploadImgUrls. A null touchItem, or one already removed, matches
                        // nothing.
                        if (uploadImgUrls.get(i) == touchItem) {
                            uploadImgUrls.remove(i);
                        }
                    }
                }
            }

            @Override
            public void dragState(boolean start) {
                //删除图片区域的显示隐藏
                if (start) {
                    //拖动状态
                    framDelateImg.setVisibility(View.VISIBLE);
                } else {
                    //初始化或者停止拖动状态
                    framDelateImg.setVisibility(View.GONE);
                }
            }

            @Override
            public void clearView() {
            }
        });

    }

    @Override
    public void initData() {

    }

    @Override
    public int intiLayout() {
        return R.layout.activity_add_product;
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            //返回
            case R.id.fram_addcpfw_back:
                AddProductActivity.this.finish();
                break;
            //保存
            case R.id.fram_addcpfw_save:
                // The name is checked before the introduction, so only one toast appears. Text is
                // not trimmed, so spaces alone pass both checks.
                if ("".equals(edtCpName.getText().toString())) {
                    ToastUtils.showLongToast(AddProductActivity.this, "请填写产品/服务名称!");
                } else if ("".equals(edtCpInfo.getText().toString())) {
                    ToastUtils.showLongToast(AddProductActivity.this, "请填写产品/服务内容!");
                } else {
                    submitData();
                }
                break;
        }
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, @Nullable Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // A cancelled selection or another request code leaves the lists untouched.
        if (requestCode == REQUEST_IMAGE2 && resultCode == RESULT_OK) {
            if (data != null) {
                // The selector returns the picked file paths; these are uploaded as they are, not
                // the compressed copies.
                ArrayList<String> images = data.getStringArrayListExtra("select_result");
                //上传图片到网络
                if (images.size() > 0) {
                    for (int i = 0; i < images.size(); i++) {
                        // Each selected file is uploaded with its own asynchronous call, so
                        // responses may come back in any order. Its entry is added now, in the
                        // order the grid shows the images, and filled in by its response.
                        ImageBean imgBean = new ImageBean();
                        uploadImgUrls.add(imgBean);
                        upLoadFiles(images.get(i), imgBean);
                    }
                    //使用子任务线程处理添加图片
                    Thread thread = new Thread(new MyRunnable(images, originImages, dragImages, myHandler, true));
                    thread.start();
                }
            }
        }
    }

    @Override
    public void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults) {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults);
        switch (requestCode) {
            case 101:
                // This local flag shadows the field. It stays true only if no result is denied, so
                // an empty grantResults array also opens the selector.
                boolean flag = true;
                for (int grantResult : grantResults) {
                    if (grantResult != PackageManager.PERMISSION_GRANTED) {
                        flag = false;
                        break;
                    }
                }
                if (flag) {
                    MultiImageSelector.create()
                            .showCamera(false)
                            .count(IMAGE_SIZE - originImages.size() + 1)
                            .multi()
                            .start(this, REQUEST_IMAGE2);

                } else {
                    //权限没有开启，读取本地图片的权限
                    ToastUtils.showLongToast(this, "需要开启权限才能使用此功能!");
                }
                break;
            default:
                break;
        }
    }

    /**
     * 网络上传
     */
    private void upLoadFiles(String url, ImageBean imgBean) {
        // Falls back to an empty token when none has been saved.
        String token = share.getString("token", "");
        HttpInfo info = HttpInfo.Builder()
                .addHead("token", token)
                .setUrl(AppConfig.IP4 + "res/attachmentFileUpload?pcid=&bt=10&ft=3")
                .addUploadFile("file", url, new ProgressCallback() {
                    @Override
                    public void onProgressMain(int percent, long bytesWritten, long totalBytes, boolean done) {
                        LogUtils.d("WU", "上传进度：" + percent);
                    }

                    @Override
                    public void onResponseMain(String filePath, HttpInfo info) {
                        super.onResponseMain(filePath, info);
                        LogUtils.d("上传返回:", info.getRetDetail());
                        // A reply containing "请检查" counts as a failure. Its imgBean stays unfilled
                        // and is removed at the end of this callback.
                        if (info.getRetDetail().contains("请检查")) {
                            ToastUtils.showLongToast(AddProductActivity.this, "上传失败！" + info.getRetDetail());
                        } else {
                            try {
                                JSONObject object = new JSONObject(info.getRetDetail());
                                // Only a "200" status fills the bean, and only from the first
                                // element of the data array.
                                if ("200".equals(object.optString("status"))) {
                                    JSONArray data = object.optJSONArray("data");
                                    if (data != null && data.length() > 0) {
                                        JSONObject object1 = data.optJSONObject(0);
                                        if (object1 != null) {
                                            imgBean.setId(object1.optString("id"));
                                            imgBean.setAccessPath(object1.optString("accessPath"));
                                        }
                                        //控制最大数量
                                        if (uploadImgUrls.size() < IMAGE_SIZE) {
                                            upLoadState = "Not_Full";
                                            String imgStr = "android.resource://" + AppUtils.getPackageInfo(getApplicationContext()).packageName + "/mipmap/2131624451";
                                            // MyRunnable inserts the images before the add tile,
                                            // so it is added only while the list has none.
                                            if (!dragImages.contains(imgStr)) {
                                                dragImages.add(imgStr);
                                            }
                                        } else {
                                            //达到上限时不再显示添加图标
                                            upLoadState = "Full";
                                        }
                                    }
                                    // Set on every "200" response, even when the data array is
                                    // empty.
                                    count = originImages.size();
                                }
                            } catch (Exception e) {
                                e.printStackTrace();
                            }

                        }
                        // A failed upload leaves its entry unfilled; it is dropped, as before, so
                        // that only uploaded images are submitted.
                        if (imgBean.getAccessPath() == null) {
                            uploadImgUrls.remove(imgBean);
                        }
                    }
                }).build();
        OkHttpUtil.getDefault().doUploadFileAsync(info);
    }

    /**
     * 提交数据
     */
    private void submitData() {
        // The dialog stays open until either callback closes it.
        final Dialog dialog = DialogUtils.createLoadingDialog(this, "加载中...");
        String token = share.getString("token", "");
        // Gson writes the map as one JSON object with the keys productImgs, productName and
        // productIntroduce.
        Map<String, Object> map = new HashMap<>();
        // Gson serialises the ImageBean list in the order the images were picked.
        map.put("productImgs", uploadImgUrls);
        map.put("productName", edtCpName.getText().toString());
        map.put("productIntroduce", edtCpInfo.getText().toString());
        String jsons = new Gson().toJson(map);
        HttpInfo info = HttpInfo.Builder()
                .addHead("token", token)
                .addParamJson(jsons)
                .setUrl(AppConfig.IP4 + "enterprise/addProductService")
                .build();
        OkHttpUtil.getDefault().doPostAsync(info, new com.okhttplib.callback.Callback() {
            @Override
            public void onSuccess(HttpInfo info) throws IOException {
                String json = info.getRetDetail();
                LogUtils.d("添加产品服务：" + json);
                try {
                    JSONObject object = new JSONObject(json);
                    // On status 200 the server message is shown, result code 106 is set with an
                    // empty intent, and the activity finishes. Any other status shows the message
                    // and keeps the form open.
                    if ("200".equals(object.optString("status"))) {
                        String msg = object.optString("message");
                        ToastUtils.showLongToast(AddProductActivity.this, msg);
                        Intent intent =new Intent();
                        AddProductActivity.this.setResult(106,intent);
                        AddProductActivity.this.finish();
                    } else {
                        String msg = object.optString("message");
                        ToastUtils.showLongToast(AddProductActivity.this, msg);
                    }
                } catch (JSONException e) {
                    LogUtils.d(e.toString());
                    e.printStackTrace();
                }
                // Reached after both status branches and after a JSONException, so the dialog does
                // not stay open.
                DialogUtils.closeDialog(dialog);
            }
            @Override
            public void onFailure(HttpInfo info) throws IOException {
                // A transport failure closes the dialog before the generic retry toast.
                DialogUtils.closeDialog(dialog);
                ToastUtils.showLongToast(AddProductActivity.this, "服务器连接失败,请重试!");
            }
        });

    }

    /**
     * 删除数据
     */
    private void delateData() {
        // Follows the same request flow as submitData, but sends only an id to the delete
        // endpoint.
        final Dialog dialog = DialogUtils.createLoadingDialog(this, "加载中...");
        String token = share.getString("token", "");
        Map<String, Object> map = new HashMap<>();
        map.put("id", "");
        String jsons = new Gson().toJson(map);
        HttpInfo info = HttpInfo.Builder()
                .addHead("token", token)
                .addParamJson(jsons)
                .setUrl(AppConfig.IP4 + "enterprise/deleteProductService")
                .build();
        OkHttpUtil.getDefault().doPostAsync(info, new com.okhttplib.callback.Callback() {
            @Override
            public void onSuccess(HttpInfo info) throws IOException {
                String json = info.getRetDetail();
                LogUtils.d("删除产品服务：" + json);
                try {
                    JSONObject object = new JSONObject(json);
                    // A "200" status returns result code 106 and finishes the activity, as
                    // submitData does.
                    if ("200".equals(object.optString("status"))) {
                        String msg = object.optString("message");
                        ToastUtils.showLongToast(AddProductActivity.this, msg);
                        Intent intent =new Intent();
                        AddProductActivity.this.setResult(106,intent);
                        AddProductActivity.this.finish();
                    } else {
                        String msg = object.optString("message");
                        ToastUtils.showLongToast(AddProductActivity.this, msg);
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
                ToastUtils.showLongToast(AddProductActivity.this, "服务器连接失败,请重试!");
            }
        });

    }

    private class MyHandler extends Handler {
        @Override
        public void handleMessage(Message msg) {
            // Message 1 is sent by MyRunnable after all its insertions were posted, so the new
            // adapter sees every added path. initRecy then binds a new drag helper to that
            // adapter.
            if (msg.what == 1) {
                AddProductActivity.this.imgAdapter = new PostArticleImgAdapter(AddProductActivity.this, dragImages, IMAGE_SIZE, "picture", upLoadState);
                AddProductActivity.this.recyCpfw.setAdapter(imgAdapter);
                AddProductActivity.this.initRecy();
            }
        }
    }

    /**
     * 子任务线程，处理图片添加到集合
     */
    static class MyRunnable implements Runnable {
        ArrayList<String> images;
        ArrayList<String> originImages;
        ArrayList<String> dragImages;
        Handler handler;
        /**
         * When true, each compressed copy is inserted into both lists. When false, the entry in
         * images is replaced by the saved copy's path instead.
         */
        boolean add;

        public MyRunnable(ArrayList<String> images, ArrayList<String> originImages, ArrayList<String> dragImages, Handler handler, boolean add) {
            this.images = images;
            this.originImages = originImages;
            this.dragImages = dragImages;
            this.handler = handler;
            this.add = add;
        }

        @Override
        public void run() {
            // Supplies the external storage root under which copies go to
            // FILE_DIR_NAME/FILE_IMG_NAME.
            SdcardUtils sdcardUtils = new SdcardUtils();
            int limit = originImages.size() - 1;
            for (int i = 0; i < images.size(); i++) {
                // An add-tile URI in the batch is skipped, since it names no file to compress.
                if (!images.get(i).contains("android.resource://")) {
                    //读取图片
                    Bitmap bitmap = ImageUtils.compressScaleByWH(images.get(i), DensityUtils.dp2px(AppIns.getContext(), 100), DensityUtils.dp2px(AppIns.getContext(), 100));
                    //保存图片
                    String filename = sdcardUtils.getSDPATH() + FILE_DIR_NAME + "/" + FILE_IMG_NAME + "/" + String.format("img_%d.jpg", System.currentTimeMillis());
                    ImageUtils.save(bitmap, filename, Bitmap.CompressFormat.JPEG, true);
                    //替换SDcard中的图片
                    if (!add) {
                        images.set(i, filename);
                    } else {
                        // The list change is posted to the handler, so the shared lists are
                        // modified on its thread and not on this worker thread.
                        handler.post(new Runnable() {
                            @Override
                            public void run() {
                                // Each insert goes just before the last element, the add tile.
                                // Starting from [tile], at 0 gives [a, tile]; the next file gets
                                // at 1, giving [a, b, tile], so picking order is kept.
                                int at = originImages.size() - 1;
                                dragImages.add(at, filename);
                                originImages.add(at, filename);
                            }
                        });
                        limit++;
                    }
                }
            }
            // Sent after every insertion has been posted. The handler runs them in order, so the
            // rebuild happens after the lists are complete.
            Message msg = new Message();
            msg.what = 1;
            handler.sendMessage(msg);
        }
    }

}
