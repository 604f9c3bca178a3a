/*
 * Shows a form for adding one kind of certificate record to a project, chosen by the "type" extra
 * ("1" to "6"), and sends attached photos and the filled form to the server. initView reveals the
 * matching section and wires the clicks. initData asks the server, asynchronously, for an
 * approvalId that is kept in dataId and sent with each photo upload and with the final submit.
 * Photos come from the camera or the gallery through onActivityResult and are uploaded one at a
 * time; each successful upload rebuilds the image grid through MyHandler. Dates come from a time
 * picker, regions from ProjectAreaActivity, and submitData posts the chosen section's fields as
 * JSON to a type-specific endpoint.
 */
package example.com.xiniuweishi.avtivity;

import android.Manifest;
import android.app.Dialog;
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
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.core.app.ActivityCompat;
import androidx.core.content.ContextCompat;
import androidx.recyclerview.widget.RecyclerView;
import androidx.recyclerview.widget.StaggeredGridLayoutManager;

import com.bigkoo.pickerview.builder.TimePickerBuilder;
import com.bigkoo.pickerview.listener.OnTimeSelectListener;
import com.bigkoo.pickerview.view.TimePickerView;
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
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import me.nereo.multi_image_selector.MultiImageSelector;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * 项目新增信息补充
 */

public class SetProjectInfoAddActivity extends BaseActivity implements View.OnClickListener{

    /**
     * One container per certificate type. initView makes only the one matching type visible, and
     * submitData reads only that section's fields.
     */
    private LinearLayout layPart1,layPart2,layPart3,layPart4,layPart5,layPart6;

    //土地部分控件
    private EditText edtQlr, edtCqzh, edtWeiZhi, edtBdcdyh, edtYt, edtMj, edtSyqx;
    /**
     * Date and region values are TextViews, not EditTexts, because they are filled from the time
     * picker and from ProjectAreaActivity rather than typed. submitData sends their displayed text
     * as is.
     */
    private TextView txtDiQu,txtFzrq;
    //用地部分控件
    private EditText edtXmmc, edtYddw,edtXkzh,edtYdxz,edtYdmj,edtYdwz,edtJsgm;
    private TextView txtFzrq2,txtSzdq;
    //规划部分控件
    private EditText edtJsdw3, edtXmmc3, edtJswz3, edtJsgm3, edtXkbh3;
    private TextView txtFzrq3,txtSzdq3;
    //施工证部分控件
    private  EditText edtJsdw4, edtGcmc4, edtXkzh4, edtJsdz4, edtJsgm4, edtHtjg4, edtHtgq4,
            edtKcdw4, edtSjdw4, edtSgdw4, edtJldw4;
    private TextView txtFzrq4,txtSzdq4;
    //预售部分控件
    private EditText edtSfdw5, edtXmmc5, edtYszh5, edtFwzl5, edtKsld5, edtFwts5;
    private TextView txtFzrq5,txtSzdq5;
    //验收部分控件
    private EditText edtGcmc6, edtJsdw6, edtSgdw6, edtBabh6;
    private TextView txtBarq6;

    /**
     * Shared by every type: each branch of submitData sends this text as "remark".
     */
    private EditText edtBeiZhu;
    private TextView txtTitle;
    private FrameLayout framBack, framTiJiao;
    //选择图片
    private RecyclerView recyclerView;
    private PostArticleImgAdapter imgAdapter;
    private ArrayList<String> dragImages=new ArrayList<>();

    /**
     * Upper limit on uploaded images. It is used to size gallery picks and to decide whether the
     * placeholder tile is appended.
     */
    private int IMAGE_SIZE=6;//选择图片上限
    /**
     * Id and preview path for each successful upload, in upload order. dragImages is rebuilt from
     * this list after every upload, and the adapter's delete callback removes entries from it by
     * position.
     */
    private List<UpLoadFileBean> newFilePathLists = new ArrayList<UpLoadFileBean>();

    private EasyPopup myUploadPop;
    private File cameraFile;
    /**
     * Request codes for the gallery picker and the camera. They only need to differ from the other
     * codes this activity uses: 11 to 15 for regions and 101 and 102 for permissions.
     */
    private int PICK_PHOTO = 0x3ea;
    private int TAKE_CAMERA = 0x3ec;
    /**
     * Read from the intent in initView. It picks the visible section, and submitData uses it to
     * pick the endpoint and the fields.
     */
    private String type="";//用来判断补充的何种证件
    /**
     * Filled by the initData response from data.approvalId. Uploads and submits that run before
     * that response arrives carry the initial value.
     */
    private String dataId="";//向服务器请求，返回的该项目的ID
    /**
     * Set from each region result together with cityName; only cityName is shown on screen.
     */
    private String cityId="";
    private String cityName="";

    /**
     * Preferences file holding the "token" that every request in this activity sends as a header.
     */
    private SharedPreferences share;

    /**
     * Created during field initialisation, so it is bound to the looper of the thread constructing
     * the activity. Upload callbacks post here to replace the grid adapter.
     */
    private MyHandler myHandler=new MyHandler();
    /**
     * Set to "Full" or "Not_Full" after each upload and passed to the adapter on rebuild. The
     * first adapter gets "" instead.
     */
    String upLoadState="";//标记上传后的图片是否已满

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
    }

    @Override
    public int intiLayout() {
        // BaseActivity takes the layout id from here; initView and initData then look up views
        // inside it.
        return R.layout.activity_set_project_info_add;
    }

    @Override
    public void initView() {
        // Opened before any request, because initData and both upload paths read the token from
        // it.
        share=getSharedPreferences("zcCookie", MODE_PRIVATE);

        framBack=findViewById(R.id.fram_set_xminfo_add);
        txtTitle=findViewById(R.id.txt_set_xminfo_title);

        //土地证资料
        layPart1=findViewById(R.id.lay_set_xminfo_add_part1);

        edtQlr=findViewById(R.id.edt_set_part1_qlr);
        edtCqzh=findViewById(R.id.edt_set_part1_cqzh);
        txtDiQu=findViewById(R.id.txt_set_part1_szdq);
        edtWeiZhi=findViewById(R.id.edt_set_part1_zlwz);
        edtBdcdyh=findViewById(R.id.edt_set_part1_bdcdyh);
        edtYt=findViewById(R.id.edt_set_part1_yt);
        edtMj=findViewById(R.id.edt_set_part1_mj);
        edtSyqx=findViewById(R.id.edt_set_part1_syqx);
        txtFzrq=findViewById(R.id.txt_set_part1_fzrq);

        // Back and the region and date fields all route to this activity's onClick, which switches
        // on the view id.
        framBack.setOnClickListener(this);
        txtDiQu.setOnClickListener(this);
        txtFzrq.setOnClickListener(this);

        //用地规划
        layPart2=findViewById(R.id.lay_set_xminfo_add_part2);

        edtXmmc=findViewById(R.id.edt_set_part2_xmname);
        edtYddw=findViewById(R.id.edt_set_part2_yddw);
        edtXkzh=findViewById(R.id.edt_set_part2_xkzh);
        txtFzrq2=findViewById(R.id.txt_set_part2_fzrq);
        edtYdxz=findViewById(R.id.edt_set_part2_ydxz);
        edtYdmj=findViewById(R.id.edt_set_part2_ydmj);
        txtSzdq=findViewById(R.id.txt_set_part2_szdq);
        edtYdwz=findViewById(R.id.edt_set_part2_ydwz);
        edtJsgm=findViewById(R.id.edt_set_part2_jsgm);

        txtFzrq2.setOnClickListener(this);
        txtSzdq.setOnClickListener(this);

        //工程规划
        layPart3=findViewById(R.id.lay_set_xminfo_add_part3);

        edtJsdw3=findViewById(R.id.edt_set_part3_jsdw);
        edtXmmc3=findViewById(R.id.edt_set_part3_xmname);
        txtSzdq3=findViewById(R.id.txt_set_part3_szdq);
        edtJswz3=findViewById(R.id.edt_set_part3_jswz);
        edtJsgm3=findViewById(R.id.edt_set_part3_jsgm);
        edtXkbh3=findViewById(R.id.edt_set_part3_xkbh);
        txtFzrq3=findViewById(R.id.txt_bcxx_part3_fzrq);

        txtSzdq3.setOnClickListener(this);
        txtFzrq3.setOnClickListener(this);

        //施工证
        layPart4=findViewById(R.id.lay_set_xminfo_add_part4);

        edtJsdw4=findViewById(R.id.edt_set_part4_jsdw);
        edtGcmc4=findViewById(R.id.edt_set_part4_gcmc);
        edtXkzh4=findViewById(R.id.edt_set_part4_xkzh);
        txtSzdq4=findViewById(R.id.txt_set_part4_szdq);
        edtJsdz4=findViewById(R.id.edt_set_part4_jsdz);
        edtJsgm4=findViewById(R.id.edt_set_part4_jsgm);
        edtHtjg4=findViewById(R.id.edt_set_part4_htjg);
        edtHtgq4=findViewById(R.id.edt_set_part4_htgq);
        edtKcdw4=findViewById(R.id.edt_set_part4_kcdw);
        edtSjdw4=findViewById(R.id.edt_set_part4_sjdw);
        edtSgdw4=findViewById(R.id.edt_set_part4_sgdw);
        edtJldw4=findViewById(R.id.edt_set_part4_jldw);
        txtFzrq4=findViewById(R.id.txt_set_part4_fzrq);

        txtSzdq4.setOnClickListener(this);
        txtFzrq4.setOnClickListener(this);

        //预售证
        layPart5=findViewById(R.id.lay_set_xminfo_add_part5);

        edtSfdw5=findViewById(R.id.edt_set_part5_sfdw);
        edtXmmc5=findViewById(R.id.edt_set_part5_xmmc);
        edtYszh5=findViewById(R.id.edt_set_part5_yszh);
        txtSzdq5=findViewById(R.id.txt_set_part5_szdq);
        edtFwzl5=findViewById(R.id.edt_set_part5_fwzl);
        edtKsld5=findViewById(R.id.edt_set_part5_ksld);
        edtFwts5=findViewById(R.id.edt_set_part5_fwts);
        txtFzrq5=findViewById(R.id.txt_set_part5_fzrq);

        txtSzdq5.setOnClickListener(this);
        txtFzrq5.setOnClickListener(this);

        //竣工验收
        layPart6=findViewById(R.id.lay_set_xminfo_add_part6);

        edtGcmc6=findViewById(R.id.edt_set_part6_gcmc);
        edtJsdw6=findViewById(R.id.edt_set_part6_jsdw);
        edtSgdw6=findViewById(R.id.edt_set_part6_sgdw);
        edtBabh6=findViewById(R.id.edt_set_part6_babh);
        txtBarq6=findViewById(R.id.txt_set_part6_barq);

        txtBarq6.setOnClickListener(this);
        //备注
        edtBeiZhu=findViewById(R.id.edt_set_xmxx_add_bz);
        framTiJiao=findViewById(R.id.fram_set_xmbc_tijiao);
        framTiJiao.setOnClickListener(this);
        //选择照片
        recyclerView = findViewById(R.id.recy_set_xmbc_pic);
        // Four columns laid out vertically, so the up to six images plus the placeholder wrap onto
        // a second row.
        recyclerView.setLayoutManager(new StaggeredGridLayoutManager(4, StaggeredGridLayoutManager.VERTICAL));
        String resId="android.resource://"+AppUtils.getPackageInfo(getApplicationContext()).packageName+"/mipmap/2131624451";
        dragImages.add(resId);
        // The first adapter shows only the placeholder and gets an empty upload state; MyHandler
        // replaces it after each upload.
        imgAdapter=new PostArticleImgAdapter(SetProjectInfoAddActivity.this,dragImages,IMAGE_SIZE,"picture","");
        recyclerView.setAdapter(imgAdapter);
        recyclerView.addOnItemTouchListener(new OnRecyclerItemClickListener(recyclerView) {
            @Override
            public void onItemClick(RecyclerView.ViewHolder vh) {
                // Only the placeholder tile opens the source popup; taps on uploaded images do
                // nothing here. myUploadPop is built further down in initView, and it is in place
                // by the time a tap can arrive.
                if (dragImages.get(vh.getAdapterPosition()).contains("android.resource://")) {
                    //弹出PopuWindow提供用户选择上传方式
                    myUploadPop.showAtLocation(findViewById(R.id.lay_set_xmbc_main), Gravity.BOTTOM, 0, 0);
                    initUploadPop(myUploadPop);
                }
            }

            // Long-press hands the position to the adapter for any item except the last, which is
            // the placeholder while the grid is not full.
            @Override
            public void onItemLongClick(RecyclerView.ViewHolder vh) {
                //如果item不是最后一个
                if (vh.getLayoutPosition() != dragImages.size() -1) {
                    imgAdapter.choicePosition(vh.getLayoutPosition());
                }
            }
        });

        //弹出PopuWindow提供用户选择上传方式
        myUploadPop = EasyPopup.create()
                .setContentView(this, R.layout.pop_picorvideo)
                .setWidth(Util.getWidth(this))//设置宽度
                .setFocusAndOutsideEnable(true)   //获取焦点，及outside touchable
                .setBackgroundDimEnable(true)   //背景变暗
                .setDimValue(0.5f)
                .setDimColor(Color.parseColor("#000000"))//指定背影色
                .apply();

        // The section is chosen once here. Sections for other types keep whatever visibility the
        // layout gives them.
        type=getIntent().getStringExtra("type");
        if ("1".equals(type)) {//土地证
            layPart1.setVisibility(View.VISIBLE);
            txtTitle.setText("土地证资料补充");
        } else if ("2".equals(type)) {//用地规划
            layPart2.setVisibility(View.VISIBLE);
            txtTitle.setText("用地规划资料补充");
        } else if ("3".equals(type)) {//工程规划
            layPart3.setVisibility(View.VISIBLE);
            txtTitle.setText("工程规划资料补充");
        } else if ("4".equals(type)) {//施工证
            layPart4.setVisibility(View.VISIBLE);
            txtTitle.setText("施工证资料补充");
        } else if ("5".equals(type)) {//预售证
            layPart5.setVisibility(View.VISIBLE);
            txtTitle.setText("预售证资料补充");
        } else if ("6".equals(type)) {//竣工验收
            layPart6.setVisibility(View.VISIBLE);
            txtTitle.setText("竣工验收备案资料补充");
        }
    }

    //获取项目阶段每个证件所需的固定属性并具体补充时所传的id
    @Override
    public void initData() {
        // Body sent to approvalTypeParameter: the project's chain id from the "id" extra and a
        // constant type of "2", serialised with Gson.
        Map<String, Object> newMap = new HashMap<String, Object>();
        newMap.put("chainId", getIntent().getStringExtra("id"));
        newMap.put("type", "2");
        Gson gson = new Gson();
        String jsonStr = gson.toJson(newMap);
        String token = share.getString("token", "");
        OkHttpUtil.getDefault().doPostAsync(
                HttpInfo.Builder().addHead("token", token)
                        .addParamJson(jsonStr)
                        .setUrl(AppConfig.IP4 + "approval/approvalTypeParameter")
                        .build(),
                new Callback() {
                    @Override
                    public void onFailure(HttpInfo info) throws IOException {
                        ToastUtils.showLongToast(SetProjectInfoAddActivity.this, "服务器连接失败,请重试!");
                    }

                    @Override
                    public void onSuccess(HttpInfo info) throws IOException {
                        String result = info.getRetDetail();
                        LogUtils.d("五证补充资料--请求成功：" + result);
                        try {
                            JSONObject relObject = new JSONObject(result);
                            String status = relObject.optString("status");//200 500
                            String message = relObject.optString("message");//响应描述
                            // Only status "200" reads data; any other status shows the server's
                            // message, and a body that is not JSON is just logged.
                            if ("200".equals(status)) {
                                JSONObject jsonInfo = relObject.optJSONObject("data");
                                if (jsonInfo != null) {
                                    // If "data" is missing, dataId keeps its previous value.
                                    dataId = jsonInfo.optString("approvalId");
                                }
                            } else {
                                ToastUtils.showLongToast(SetProjectInfoAddActivity.this, message);
                            }
                        } catch (JSONException e) {
                            e.printStackTrace();
                        }
                    }
                }
        );
    }

    /**
     * Called on each placeholder tap, after the popup is shown. It shows the photo and gallery
     * choices, hides the two video choices, and re-installs their click listeners every time.
     */
    private void initUploadPop(EasyPopup pop) {
        FrameLayout layout1 = pop.findViewById(R.id.fram_fbsj_pszp);
        FrameLayout layout2 = pop.findViewById(R.id.fram_fbsj_bdxc);
        FrameLayout layout3 = pop.findViewById(R.id.fram_fbsj_pssp);
        FrameLayout layout4 = pop.findViewById(R.id.fram_fbsj_bdsp);

        layout1.setVisibility(View.VISIBLE);
        layout2.setVisibility(View.VISIBLE);
        layout3.setVisibility(View.GONE);//补资料无录像功能
        layout4.setVisibility(View.GONE);//补资料无录像功能

        //照相上传
        layout1.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                //6.0以上 申请运行时权限
                if (ContextCompat.checkSelfPermission(
                        SetProjectInfoAddActivity.this, Manifest.permission.CAMERA)
                        != PackageManager.PERMISSION_GRANTED) {
                    // Without camera permission it only asks for it; the answer arrives in
                    // onRequestPermissionsResult under code 102, which repeats the launch code
                    // below.
                    ActivityCompat.requestPermissions(SetProjectInfoAddActivity.this,
                            new String[]{Manifest.permission.CAMERA}, 102);
                } else {
                    //有权限 直接启动照相功能
                    String file = getExternalFilesDir(Environment.DIRECTORY_PICTURES).getAbsolutePath();
                    // The child name joins the app pictures directory path with the current
                    // millisecond count and ".jpg", so each capture gets a new file. The field is
                    // kept because onActivityResult reads it once the camera returns.
                    cameraFile = new File(PathUtil.getInstance().getImagePath(), file + System.currentTimeMillis() + ".jpg");

                    // The parent directories must exist before the camera app writes to the output
                    // URI.
                    if (!cameraFile.getParentFile().exists()) cameraFile.getParentFile().mkdirs();
                    // The result comes back to onActivityResult with TAKE_CAMERA; the picture
                    // itself is written to cameraFile, not returned in the intent.
                    SetProjectInfoAddActivity.this.startActivityForResult(
                            new Intent(MediaStore.ACTION_IMAGE_CAPTURE)
                                    .putExtra(MediaStore.EXTRA_OUTPUT, EaseCompat.getUriForFile(SetProjectInfoAddActivity.this, cameraFile)),
                            TAKE_CAMERA);
                }
                // Dismissed on both paths, whether permission was asked for or the camera was
                // launched.
                pop.dismiss();
            }
        });
        //相册上传
        layout2.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (ContextCompat.checkSelfPermission(SetProjectInfoAddActivity.this,
                        Manifest.permission.WRITE_EXTERNAL_STORAGE)
                        != PackageManager.PERMISSION_GRANTED) {
                    // A denied storage permission is re-requested under code 101, whose result
                    // opens the gallery with the same limit calculation.
                    ActivityCompat.requestPermissions(SetProjectInfoAddActivity.this,
                            new String[]{Manifest.permission.WRITE_EXTERNAL_STORAGE}, 101);
                } else {
                    // dragImages still holds the placeholder, so one is added back. Example: two
                    // uploads plus the placeholder gives 6 - 3 + 1 = 4 more pictures allowed; an
                    // empty grid allows 6.
                    int selectMaxNum = IMAGE_SIZE-dragImages.size()+1;

                    // Multi-select without the picker's own camera tile; the chosen paths return
                    // under PICK_PHOTO as the "select_result" list.
                    MultiImageSelector.create()
                            .showCamera(false)
                            .count(selectMaxNum)
                            .multi()
                            .start(SetProjectInfoAddActivity.this, PICK_PHOTO);
                }
                pop.dismiss();
            }
        });
    }

    /**
     * Handles three independent results: camera, gallery and region picker. Each is checked
     * separately, and each upload starts its own request and loading dialog.
     */
    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        //拍照返回
        if (requestCode==TAKE_CAMERA && resultCode == RESULT_OK) {
            // The file is checked because the camera may return OK without having written anything
            // to it.
            if (cameraFile != null && cameraFile.exists()) {
                String newFilePath="";
                String cameraPath=cameraFile.getAbsolutePath();
                //去掉拍照并上传时角度的反转
                newFilePath=PhotoBitmapUtils.amendRotatePhoto(cameraPath,getApplicationContext());
                // The upload uses the rotation-corrected path returned by PhotoBitmapUtils, not
                // the raw capture path.
                upLoadFiles(newFilePath);//上传图片
            }
        }

        //相册返回
        if (requestCode==PICK_PHOTO && data != null) {
            // The gallery branch checks only that data is present, not resultCode; each selected
            // path is uploaded in its own request.
            ArrayList<String> selectedPhotoPath = data.getStringArrayListExtra("select_result");//选择的图片保存路径的集合
            if (selectedPhotoPath.size() > 0) {
                for (int i=0;i<selectedPhotoPath.size();i++){
                    upLoadFiles(selectedPhotoPath.get(i));//上传图片
                }
            }
        }
        //省市区返回
        if (data != null && resultCode == 107) {
            // ProjectAreaActivity answers with result code 107, and the request code (11 to 15)
            // tells which section's region field gets the name.
            cityId=data.getStringExtra("cityId");
            cityName=data.getStringExtra("strArea");

            // Turning the text white marks the field as filled. No region case exists for type 6,
            // which has no region field.
            switch (requestCode) {
                case 11://土地证
                    txtDiQu.setText(cityName);
                    txtDiQu.setTextColor(Color.parseColor("#FFFFFF"));
                    break;
                case 12://用地规划
                    txtSzdq.setText(cityName);
                    txtSzdq.setTextColor(Color.parseColor("#FFFFFF"));
                    break;
                case 13://工程规划
                    txtSzdq3.setText(cityName);
                    txtSzdq3.setTextColor(Color.parseColor("#FFFFFF"));
                    break;
                case 14://施工证
                    txtSzdq4.setText(cityName);
                    txtSzdq4.setTextColor(Color.parseColor("#FFFFFF"));
                    break;
                case 15://预售证
                    txtSzdq5.setText(cityName);
                    txtSzdq5.setTextColor(Color.parseColor("#FFFFFF"));
                    break;
            }
        }
    }

    /**
     * Codes 101 and 102 are the ones sent from the popup. After a grant, each repeats the action
     * the user first tapped.
     */
    @Override
    public void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults) {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults);
        //动态申请存储权限
        if (101 == requestCode) {
            // All entries must be granted. An empty grantResults array leaves this true and opens
            // the gallery.
            boolean isAllGranted = true;
            //判断是否所有的权限都已经授予了
            for (int grant : grantResults) {
                if (grant != PackageManager.PERMISSION_GRANTED) {
                    isAllGranted = false;
                    break;
                }
            }
            if (isAllGranted) {
                //如果所有的权限都授予了, 则打开相册选择图片
                int selectMaxNum = IMAGE_SIZE-dragImages.size()+1;

                MultiImageSelector.create()
                        .showCamera(false)
                        .count(selectMaxNum)
                        .multi()
                        .start(this, PICK_PHOTO);
            } else {
                // 提示用户需要开启权限
                ToastUtils.showLongToast(this, "需要开启权限才能使用此功能!");
            }
            //动态申请照相权限
        } else if (requestCode == 102) {
            // Same all-granted check as above, used for the camera request.
            boolean isAllGranted = true;
            //判断是否所有的权限都已经授予了
            for (int grant : grantResults) {
                if (grant != PackageManager.PERMISSION_GRANTED) {
                    isAllGranted = false;
                    break;
                }
            }
            if (isAllGranted) {
                //如果所有的权限都授予了, 直接启动照相功能
                String file = getExternalFilesDir(Environment.DIRECTORY_PICTURES).getAbsolutePath();
                // Same file naming and URI hand-off as the direct camera path in initUploadPop, so
                // either route ends in the same TAKE_CAMERA result.
                cameraFile = new File(PathUtil.getInstance().getImagePath(), file + System.currentTimeMillis() + ".jpg");

                if (!cameraFile.getParentFile().exists()) cameraFile.getParentFile().mkdirs();
                startActivityForResult(
                        new Intent(MediaStore.ACTION_IMAGE_CAPTURE)
                                .putExtra(MediaStore.EXTRA_OUTPUT, EaseCompat.getUriForFile(SetProjectInfoAddActivity.this, cameraFile)),
                        TAKE_CAMERA);
            } else {
                // 提示用户需要开启权限
                ToastUtils.showLongToast(this, "需要开启权限才能使用此功能!");
            }
        }
    }

    /**
     * Date fields call showPickerView with the section's type. Region fields open
     * ProjectAreaActivity with request codes 11 to 15, which onActivityResult maps back to a
     * field.
     */
    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.fram_set_xminfo_add:finish();
                break;
            case R.id.txt_set_part1_fzrq:showPickerView("1");//土地证
                break;
            case R.id.txt_set_part2_fzrq:showPickerView("2");//用地规划
                break;
            case R.id.txt_bcxx_part3_fzrq:showPickerView("3");//工程规划
                break;
            case R.id.txt_set_part4_fzrq:showPickerView("4");//施工证
                break;
            case R.id.txt_set_part5_fzrq:showPickerView("5");//预售证
                break;
            case R.id.txt_set_part6_barq:showPickerView("6");//竣工验收备案
                break;
            case R.id.txt_set_part1_szdq://土地证所属地区
                startActivityForResult(new Intent(SetProjectInfoAddActivity.this,ProjectAreaActivity.class), 11);
                break;
            case R.id.txt_set_part2_szdq://用地规划所属地区
                startActivityForResult(new Intent(SetProjectInfoAddActivity.this,ProjectAreaActivity.class), 12);
                break;
            case R.id.txt_set_part3_szdq://工程规划所属地区
                startActivityForResult(new Intent(SetProjectInfoAddActivity.this,ProjectAreaActivity.class), 13);
                break;
            case R.id.txt_set_part4_szdq://施工证所属地区
                startActivityForResult(new Intent(SetProjectInfoAddActivity.this,ProjectAreaActivity.class), 14);
                break;
            case R.id.txt_set_part5_szdq://预售证所属地区
                startActivityForResult(new Intent(SetProjectInfoAddActivity.this,ProjectAreaActivity.class), 15);
                break;
            // Submits using the type read in initView; submitData itself does no validation.
            case R.id.fram_set_xmbc_tijiao:submitData(type);
                break;
        }
    }

    /**
     * 返回选择的值
     */
    public void showPickerView(final String type) {// 弹出日历选择

        // The selection callback picks which date TextView to fill from the type argument. That
        // argument shadows the field, so the value passed in onClick decides, not the activity's
        // type.
        TimePickerView pvTime = new TimePickerBuilder(SetProjectInfoAddActivity.this, new OnTimeSelectListener() {
            @Override
            public void onTimeSelect(Date date, View v) {//选中事件回调
                String qrTime="";//存储选择的日期
                qrTime=getTime(date);

                if ("1".equals(type)) {//土地证
                    txtFzrq.setText(qrTime);
                    txtFzrq.setTextColor(Color.parseColor("#FFFFFF"));
                } else if ("2".equals(type)) {//用地规划
                    txtFzrq2.setText(qrTime);
                    txtFzrq2.setTextColor(Color.parseColor("#FFFFFF"));
                } else if ("3".equals(type)) {//工程规划
                    txtFzrq3.setText(qrTime);
                    txtFzrq3.setTextColor(Color.parseColor("#FFFFFF"));
                } else if ("4".equals(type)) {//施工证
                    txtFzrq4.setText(qrTime);
                    txtFzrq4.setTextColor(Color.parseColor("#FFFFFF"));
                } else if ("5".equals(type)) {//预售证
                    txtFzrq5.setText(qrTime);
                    txtFzrq5.setTextColor(Color.parseColor("#FFFFFF"));
                } else if ("6".equals(type)) {//竣工验收备案
                    txtBarq6.setText(qrTime);
                    txtBarq6.setTextColor(Color.parseColor("#FFFFFF"));
                }
            }
        })
                .setType(new boolean[]{true, true, true, false, false, false})// 只显示年月日
                .setTitleText("选择截止时间")
                .build();
        // A new picker is built and shown on every click, with only the year, month and day
        // columns.
        pvTime.show();
    }

    //根据Date获取yyyy年MM月dd日
    private String getTime(Date date) {
        // Pattern gives a four-digit year, then a two-digit month and a two-digit day, each
        // followed by its Chinese unit character, as in the existing comment.
        SimpleDateFormat format = new SimpleDateFormat("yyyy年MM月dd日");
        return format.format(date);
    }

    //上传图片
    private void upLoadFiles(String imagePath) {
        // One loading dialog per upload. A gallery pick of several images opens several dialogs,
        // each closed by its own response.
        final Dialog dialog = DialogUtils.createLoadingDialog(this, "图片上传中...");
        String token = share.getString("token", "");
        // Query string passes dataId as pcid with fixed bt and ft values, the existing comment
        // naming ft=3 as an attachment.
        String myUrl = "?pcid=" + dataId + "&bt=1&ft=3";//ft=3附件

        OkHttpUtil.getDefault().doUploadFileAsync(
                HttpInfo.Builder().addHead("token", token)
                        .setUrl(AppConfig.IP4 + "res/attachmentFileUpload" + myUrl)
                        .addUploadFile("file",imagePath,
                                new ProgressCallback() {
                                    @Override
                                    public void onProgressMain(int percent, long total, long currentBytes, boolean done) {
                                        // Progress is only logged; the loading dialog shows no
                                        // percentage.
                                        LogUtils.d("WU", "上传进度：" + percent);
                                    }
                                    @Override
                                    public void onResponseMain(String filePath, HttpInfo info) {
                                        super.onResponseMain(filePath, info);
                                        LogUtils.d("上传返回:", info.getRetDetail());
                                        // A body containing this text is treated as a failure
                                        // before any JSON parsing, and is shown to the user in
                                        // full.
                                        if (info.getRetDetail().contains("请检查")) {
                                            DialogUtils.closeDialog(dialog);
                                            ToastUtils.showLongToast(SetProjectInfoAddActivity.this, "上传失败！" + info.getRetDetail());

                                        } else {
                                            try {
                                                JSONObject relObject = new JSONObject(info.getRetDetail());
                                                String status = relObject.optString("status");//200 500
                                                String message = relObject.optString("message");//响应描述
                                                // Only the first element of "data" is kept, as one
                                                // id and preview path per uploaded file.
                                                if ("200".equals(status)) {
                                                    //用来存储上传后的照片地址和ID
                                                    JSONArray tempArray = relObject.optJSONArray("data");
                                                    if (tempArray != null && tempArray.length() > 0) {
                                                        JSONObject jsonDetail = tempArray.optJSONObject(0);
                                                        if (jsonDetail != null) {
                                                            UpLoadFileBean myFileBean = new UpLoadFileBean();
                                                            myFileBean.setId(jsonDetail.optString("id"));
                                                            myFileBean.setAccessPath(jsonDetail.optString("previewPath"));
                                                            // The list grows only on success, so a failed upload
                                                            // never takes a grid slot.
                                                            newFilePathLists.add(myFileBean);
                                                        }
                                                    }
                                                    if (newFilePathLists.size() > 0) {
                                                        // The grid is rebuilt from scratch. Server paths are
                                                        // prefixed with AppConfig.IP4, and the placeholder
                                                        // is re-added at the end only while there is room.
                                                        dragImages.clear();
                                                        for(int i=0;i<newFilePathLists.size();i++) {
                                                            dragImages.add(i, AppConfig.IP4 + newFilePathLists.get(i).getAccessPath());
                                                        }
                                                        //判断图片是否已经满了
                                                        if (newFilePathLists.size()<IMAGE_SIZE) {
                                                            // Example: 3 uploads gives 3 URLs plus the
                                                            // placeholder, 4 items, and "Not_Full"; at 6 uploads
                                                            // there is no placeholder and the state is "Full".
                                                            upLoadState="Not_Full";
                                                            //判断图片没满时集合中再次添加一个“+”Item图片路径
                                                            String resId="android.resource://"+AppUtils.getPackageInfo(getApplicationContext()).packageName+"/mipmap/2131624451";
                                                            dragImages.add(resId);
                                                        } else upLoadState="Full";
                                                        //重新刷新adapter
                                                        Message handlerMsg=new Message();
                                                        // what=1 is the only code MyHandler acts on; the new
                                                        // adapter is built there, not in this callback.
                                                        handlerMsg.what=1;
                                                        myHandler.sendMessage(handlerMsg);
                                                    }
                                                    // Reached even when "data" held no item, so the
                                                    // dialog closes while the grid stays unchanged.
                                                    DialogUtils.closeDialog(dialog);
                                                } else {
                                                    ToastUtils.showLongToast(SetProjectInfoAddActivity.this, message);
                                                    DialogUtils.closeDialog(dialog);
                                                }
                                            } catch (Exception e) {
                                                // Any parse or rebuild error closes the dialog and
                                                // shows a generic upload failure.
                                                e.printStackTrace();
                                                DialogUtils.closeDialog(dialog);
                                                ToastUtils.showLongToast(SetProjectInfoAddActivity.this, "上传失败！");
                                            }
                                        }
                                    }
                                })
                        .build()
        );
    }


    //点击提交
    private void submitData(String type) {
        // The loading dialog is closed in both callbacks, on failure and after success handling.
        final Dialog dialog = DialogUtils.createLoadingDialog(SetProjectInfoAddActivity.this, "加载中...");
        String token = share.getString("token", "");
        Gson gson = new Gson();
        // Chosen by type below. For a type outside "1" to "6", postApi and the map both stay empty
        // and the request goes to AppConfig.IP4 alone.
        String postApi="";//用来指定post的API地址
        Map<String, Object> myMap = new HashMap<String, Object>();
        // Every branch sends chainId from the "id" extra, id from dataId and the shared remark.
        // The other keys map that section's fields to server names, including the key spellings
        // buidingCompany and timeInteval as written.
        if ("1".equals(type)) {//土地证
            postApi="approval/landLicenseAdd";
            myMap.put("chainId", getIntent().getStringExtra("id"));
            myMap.put("id",dataId);//用来标记补充哪种证件的id
            myMap.put("enterpriseName",edtQlr.getText().toString());
            myMap.put("documentNumber",edtCqzh.getText().toString());
            myMap.put("diQu",txtDiQu.getText().toString());
            myMap.put("address",edtWeiZhi.getText().toString());
            myMap.put("realEstateUnitNumber",edtBdcdyh.getText().toString());
            myMap.put("landType",edtYt.getText().toString());
            myMap.put("landArea",edtMj.getText().toString());
            myMap.put("landUseEndDate",edtSyqx.getText().toString());
            myMap.put("pubDate",txtFzrq.getText().toString());
            myMap.put("remark",edtBeiZhu.getText().toString());
        } else if ("2".equals(type)) {//用地规划
            postApi="approval/approvalLandUseAdd";
            myMap.put("chainId", getIntent().getStringExtra("id"));
            myMap.put("id",dataId);//用来标记补充哪种证件的id
            myMap.put("projectName", edtXmmc.getText().toString());
            myMap.put("enterpriseName",edtYddw.getText().toString());
            myMap.put("documentNumber",edtXkzh.getText().toString());
            myMap.put("pubDate",txtFzrq2.getText().toString());
            myMap.put("landType",edtYdxz.getText().toString());
            myMap.put("landArea",edtYdmj.getText().toString());
            myMap.put("diQu",txtSzdq.getText().toString());
            myMap.put("address",edtYdwz.getText().toString());
            myMap.put("buildingArea",edtJsgm.getText().toString());
            myMap.put("remark",edtBeiZhu.getText().toString());
        } else if ("3".equals(type)) {//工程规划
            postApi="approval/approvalProjectPlanAdd";
            myMap.put("chainId", getIntent().getStringExtra("id"));
            myMap.put("id",dataId);//用来标记补充哪种证件的id
            myMap.put("enterpriseName",edtJsdw3.getText().toString());
            myMap.put("projectName", edtXmmc3.getText().toString());
            myMap.put("diQu",txtSzdq3.getText().toString());
            myMap.put("address",edtJswz3.getText().toString());
            myMap.put("buildingArea",edtJsgm3.getText().toString());
            myMap.put("documentNumber",edtXkbh3.getText().toString());
            myMap.put("pubDate",txtFzrq3.getText().toString());
            myMap.put("remark",edtBeiZhu.getText().toString());
        } else if ("4".equals(type)) {//施工证
            postApi="approval/approvalConstructionAdd";
            myMap.put("chainId", getIntent().getStringExtra("id"));
            myMap.put("id",dataId);//用来标记补充哪种证件的id
            myMap.put("enterpriseName",edtJsdw4.getText().toString());
            myMap.put("projectName", edtGcmc4.getText().toString());
            myMap.put("documentNumber",edtXkzh4.getText().toString());
            myMap.put("diQu",txtSzdq4.getText().toString());
            myMap.put("address",edtJsdz4.getText().toString());
            myMap.put("buildingArea",edtJsgm4.getText().toString());
            myMap.put("contractPrice",edtHtjg4.getText().toString());
            myMap.put("timeInteval",edtHtgq4.getText().toString());
            myMap.put("reconnaissanceCompany",edtKcdw4.getText().toString());
            myMap.put("designCompany",edtSjdw4.getText().toString());
            myMap.put("buidingCompany",edtSgdw4.getText().toString());
            myMap.put("watchCompany",edtJldw4.getText().toString());
            myMap.put("pubDate",txtFzrq4.getText().toString());
            myMap.put("remark",edtBeiZhu.getText().toString());
        } else if ("5".equals(type)) {//预售证
            postApi="approval/approvalSellPresellAdd";
            myMap.put("chainId", getIntent().getStringExtra("id"));
            myMap.put("id",dataId);//用来标记补充哪种证件的id
            myMap.put("enterpriseName",edtSfdw5.getText().toString());
            myMap.put("projectName", edtXmmc5.getText().toString());
            myMap.put("documentNumber",edtYszh5.getText().toString());
            myMap.put("diQu",txtSzdq5.getText().toString());
            myMap.put("address",edtFwzl5.getText().toString());
            myMap.put("presellScope",edtKsld5.getText().toString());
            myMap.put("total",edtFwts5.getText().toString());
            myMap.put("pubDate",txtFzrq5.getText().toString());
            myMap.put("remark",edtBeiZhu.getText().toString());
        } else if ("6".equals(type)) {//竣工验收
            postApi="approval/approvalCompleteInspectionAdd";
            myMap.put("chainId", getIntent().getStringExtra("id"));
            myMap.put("id",dataId);//用来标记补充哪种证件的id
            myMap.put("projectName", edtGcmc6.getText().toString());
            myMap.put("enterpriseName",edtJsdw6.getText().toString());
            myMap.put("buidingCompany",edtSgdw6.getText().toString());
            myMap.put("documentNumber",edtBabh6.getText().toString());
            myMap.put("pubDate",txtBarq6.getText().toString());
            myMap.put("remark",edtBeiZhu.getText().toString());
        }

        // Each value is the widget's current text, so an unfilled date or region sends whatever
        // text the TextView holds.
        String jsonStr = gson.toJson(myMap);
        OkHttpUtil.getDefault().doPostAsync(
                HttpInfo.Builder().addHead("token", token)
                        .setUrl(AppConfig.IP4 + postApi)
                        .addParamJson(jsonStr)
                        .build(),
                new Callback() {
                    @Override
                    public void onFailure(HttpInfo info) throws IOException {
                        DialogUtils.closeDialog(dialog);
                        ToastUtils.showLongToast(SetProjectInfoAddActivity.this, "服务器连接失败,请重试!");
                    }

                    @Override
                    public void onSuccess(HttpInfo info) throws IOException {
                        String result = info.getRetDetail();
                        LogUtils.d("项目新加--提交：" + result);
                        try {
                            JSONObject relObject = new JSONObject(result);
                            String message = relObject.optString("message");//响应描述
                            // The server message is shown for every parsed response, successful or
                            // not.
                            ToastUtils.showLongToast(SetProjectInfoAddActivity.this, message);
                            String status = relObject.optString("status");//200成功 500异常
                            // org.json's optInt gives 0 when "code" is absent, so a missing code
                            // with status "200" also counts as success.
                            int code = relObject.optInt("code");//数据请求是否正确
                            // The activity closes only on success. Otherwise the form stays filled
                            // and can be submitted again.
                            if ("200".equals(status) && code == 0) {
                                finish();
                            }
                        } catch (JSONException e) {
                            e.printStackTrace();
                        }
                        // Runs after parsing even when the JSON is invalid, so the dialog never
                        // stays open after a successful HTTP response.
                        DialogUtils.closeDialog(dialog);
                    }
                }
        );
    }

    //通知ui变化
    private class MyHandler extends Handler {
        /**
         * Replaces the adapter, rather than notifying the existing one, so the new upLoadState
         * reaches it. The delete listener must be re-attached each time because it belongs to the
         * old adapter.
         */
        @Override
        public void handleMessage(Message msg) {
            if (msg.what==1) {
                imgAdapter=new PostArticleImgAdapter(SetProjectInfoAddActivity.this,dragImages,IMAGE_SIZE,"picture",upLoadState);
                recyclerView.setAdapter(imgAdapter);
                //监听Adapter中“删除”的回调
                imgAdapter.setOnDetaleItemLintener(new PostArticleImgAdapter.DeleteItemListener() {
                    @Override
                    public void onDeleteItem(int position) {
                        // Removes the upload record at the adapter's reported position, which
                        // matches newFilePathLists because dragImages lists uploads in the same
                        // order before the placeholder.
                        newFilePathLists.remove(position);
                    }
                });
            }
        }
    }
}
