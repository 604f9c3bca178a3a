/*
 * Collects supplementary licence details for one project and sends them to the server. initData
 * loads the company name, project name and a list of document types for the chain id passed in the
 * Intent extra "id". The user picks a type from a popup, which shows one of six input sections,
 * and may attach a photo from the camera or gallery; the photo is uploaded at once. submitData
 * then posts the fields of the matching section as JSON. dataId, set by the first request, links
 * both the upload (as pcid) and the submission (as id) to the same record, and clickPosi carries
 * the chosen list position from the popup to submitData.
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
import android.provider.MediaStore;
import android.view.Gravity;
import android.view.View;
import android.widget.AdapterView;
import android.widget.EditText;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;

import androidx.core.app.ActivityCompat;
import androidx.core.content.ContextCompat;

import com.bumptech.glide.Glide;
import com.google.gson.Gson;
import com.hyphenate.easeui.model.EaseCompat;
import com.hyphenate.util.PathUtil;
import com.okhttplib.HttpInfo;
import com.okhttplib.OkHttpUtil;
import com.okhttplib.callback.Callback;
import com.okhttplib.callback.ProgressCallback;
import com.zyyoona7.popup.EasyPopup;

import example.com.xiniuweishi.R;
import example.com.xiniuweishi.adapter.PopWzAdapter;
import example.com.xiniuweishi.app.AppConfig;
import example.com.xiniuweishi.base.BaseActivity;
import example.com.xiniuweishi.bean.LebalBean;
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

/**
 * 项目资料补充
 */

public class ProjectInfoAddActivity extends BaseActivity implements View.OnClickListener {

    /**
     * Opened in initView as the "zcCookie" preferences. Its "token" entry is read again before
     * each request and sent as the token header, with an empty string when nothing is stored.
     */
    private SharedPreferences share;//本地缓存

    //上传弹窗
    private EasyPopup myUploadPop;
    private FrameLayout framBack, framTiJiao;
    private TextView txtKfs, txtProName;//企业名称，项目名称
    private LinearLayout layXmName;//项目名称
    /**
     * edtTgName is prefilled from projectAdName in the load response and sent back as
     * projectAdName in every submission; edtBeiZhu is sent as remark for every document type.
     */
    private EditText edtTgName, edtBeiZhu;//提过名称,备注

    //证件的类型
    private LinearLayout layWzType;
    private TextView txtWzType;
    private EasyPopup wzTypePop;
    /**
     * Position of the chosen row in listsWz and the only value submitData uses to pick fields and
     * endpoint. It stays -1 until the type list arrives with at least one entry, becomes 0 then,
     * and changes when the user taps a row.
     */
    private int clickPosi = -1;//wz
    private TextView txtPicName;//证件名称

    //上传图片
    private ImageView imageView;
    /**
     * Request codes for startActivityForResult that onActivityResult checks; they are separate
     * from the permission request codes 101 and 102 used in onRequestPermissionsResult.
     */
    private int PICK_PHOTO = 1002, TAKE_CAMERA = 1004;//相册，拍照
    /**
     * Target file for the camera's full-size output. It is assigned just before the capture intent
     * starts and read in onActivityResult to find the photo.
     */
    private File cameraFile;//图片

    /**
     * Filled by initData in the order the server returns. The popup lists these names, and the row
     * index, not the stored id, selects the form section and the submit endpoint.
     */
    private List<LebalBean> listsWz = new ArrayList<>();//证件类型
    /**
     * Record id taken from the approvalTypeParameter response. It is sent as pcid when uploading
     * and as id when submitting, and stays empty until that response has been parsed.
     */
    private String dataId = "";//返回回来的数据ID

    /**
     * Six input sections, one per document type; tapping popup row i shows section i+1 and hides
     * the other five.
     */
    private LinearLayout layPrt1, layPrt2, layPrt3, layPrt4,
            layPrt5, layPrt6;
    //项目资料
    //1土地资料
    private EditText edtQlr, edtCqzh, edtZl, edtBdcdyh,
            edtYt, edtMj, edtSyqx, edtFzrq;
    //2国有土地使用证
    private EditText edtXmmc, edtYddw, edtXkzh, edtFzrq2,
            edtYdxz, edtYdmj, edtYdwz, edtJsgm;
    //3建设用地规划许可证
    private EditText edtJsdw3, edtXmmc3, edtJswz3,
            edtJsgm3, edtXkbh3, edtFzrq3;
    //4建设工程规划许可证
    private EditText edtJsdw4, edtGcmc4, edtXkzh4, edtJsdz4,
            edtJsgm4, edtHtjg4, edtHtgq4, edtKcdw4,
            edtSjdw4, edtSgdw4, edtJldw4, edtFzrq4;
    //5商品房预售许可证
    private EditText edtSfdw5, edtXmmc5, edtYszh5,
            edtFwzl5, edtKsld5, edtFwts5,
            edtFzrq5;
    //6建筑工程竣工验收备案表
    private EditText edtGcmc6, edtJsdw6, edtSgdw6,
            edtBabh6, edtBarq6;

    /**
     * Only delegates to the superclass; the screen's views and data are set up in initView and
     * initData.
     */
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

    }


    /**
     * Supplies the content layout, which holds every view that initView looks up.
     */
    @Override
    public int intiLayout() {
        return R.layout.activity_pro_info_add;
    }

    @Override
    public void initView() {
        // share must be set before initData, upLoadFiles or submitData run, because each of them
        // reads the token from it.
        share = getSharedPreferences("zcCookie", MODE_PRIVATE);

        framBack = findViewById(R.id.fram_xminfo_add);
        txtKfs = findViewById(R.id.txt_xminfo_add_kfs);
        layXmName = findViewById(R.id.lay_xminfo_add_proname);
        txtProName = findViewById(R.id.txt_xminfo_add_proname);//提供项目名
        edtTgName = findViewById(R.id.edt_xminfo_add_tgname);
        layWzType = findViewById(R.id.lay_add_wztype);
        txtWzType = findViewById(R.id.txt_add_wztype);
        txtPicName = findViewById(R.id.txt_xmxx_add_picname);
        imageView = findViewById(R.id.img_xmxx_add);
        edtBeiZhu = findViewById(R.id.edt_xmxx_add_bz);
        framTiJiao = findViewById(R.id.fram_xmxx_add_tijiao);


        // All four clickable views share this activity as listener, and onClick dispatches on view
        // id.
        framBack.setOnClickListener(this);
        layWzType.setOnClickListener(this);
        imageView.setOnClickListener(this);
        framTiJiao.setOnClickListener(this);

        // Section one (land details): eight fields whose text submitData copies for position 0.
        layPrt1 = findViewById(R.id.lay_xminfo_add_part1);
        edtQlr = findViewById(R.id.edt_bcxx_part1_qlr);
        edtCqzh = findViewById(R.id.edt_bcxx_part1_cqzh);
        edtZl = findViewById(R.id.edt_bcxx_part1_zl);
        edtBdcdyh = findViewById(R.id.edt_bcxx_part1_bdcdyh);
        edtYt = findViewById(R.id.edt_bcxx_part1_yt);
        edtMj = findViewById(R.id.edt_bcxx_part1_mj);
        edtSyqx = findViewById(R.id.edt_bcxx_part1_syqx);
        edtFzrq = findViewById(R.id.edt_bcxx_part1_fzrq);

        // Section two: eight fields sent for position 1.
        layPrt2 = findViewById(R.id.lay_xminfo_add_part2);
        edtXmmc = findViewById(R.id.edt_bcxx_part2_xmname);
        edtYddw = findViewById(R.id.edt_bcxx_part2_yddw);
        edtXkzh = findViewById(R.id.edt_bcxx_part2_xkzh);
        edtFzrq2 = findViewById(R.id.edt_bcxx_part2_fzrq);
        edtYdxz = findViewById(R.id.edt_bcxx_part2_ydxz);
        edtYdmj = findViewById(R.id.edt_bcxx_part2_ydmj);
        edtYdwz = findViewById(R.id.edt_bcxx_part2_ydwz);
        edtJsgm = findViewById(R.id.edt_bcxx_part2_jsgm);

        // Section three: six fields sent for position 2.
        layPrt3 = findViewById(R.id.lay_xminfo_add_part3);
        edtJsdw3 = findViewById(R.id.edt_bcxx_part3_jsdw);
        edtXmmc3 = findViewById(R.id.edt_bcxx_part3_xmname);
        edtJswz3 = findViewById(R.id.edt_bcxx_part3_jswz);
        edtJsgm3 = findViewById(R.id.edt_bcxx_part3_jsgm);
        edtXkbh3 = findViewById(R.id.edt_bcxx_part3_xkbh);
        edtFzrq3 = findViewById(R.id.edt_bcxx_part3_fzrq);

        // Section four: twelve fields sent for position 3.
        layPrt4 = findViewById(R.id.lay_xminfo_add_part4);
        edtJsdw4 = findViewById(R.id.edt_bcxx_part4_jsdw);
        edtGcmc4 = findViewById(R.id.edt_bcxx_part4_gcmc);
        edtXkzh4 = findViewById(R.id.edt_bcxx_part4_xkzh);
        edtJsdz4 = findViewById(R.id.edt_bcxx_part4_jsdz);
        edtJsgm4 = findViewById(R.id.edt_bcxx_part4_jsgm);
        edtHtjg4 = findViewById(R.id.edt_bcxx_part4_htjg);
        edtHtgq4 = findViewById(R.id.edt_bcxx_part4_htgq);
        edtKcdw4 = findViewById(R.id.edt_bcxx_part4_kcdw);
        edtSjdw4 = findViewById(R.id.edt_bcxx_part4_sjdw);
        edtSgdw4 = findViewById(R.id.edt_bcxx_part4_sgdw);
        edtJldw4 = findViewById(R.id.edt_bcxx_part4_jldw);
        edtFzrq4 = findViewById(R.id.edt_bcxx_part4_fzrq);

        // Section five: seven fields sent for position 4.
        layPrt5 = findViewById(R.id.lay_xminfo_add_part5);
        edtSfdw5 = findViewById(R.id.edt_bcxx_part5_sfdw);
        edtXmmc5 = findViewById(R.id.edt_bcxx_part5_xmmc);
        edtYszh5 = findViewById(R.id.edt_bcxx_part5_yszh);
        edtFwzl5 = findViewById(R.id.edt_bcxx_part5_fwzl);
        edtKsld5 = findViewById(R.id.edt_bcxx_part5_ksld);
        edtFwts5 = findViewById(R.id.edt_bcxx_part5_fwts);
        edtFzrq5 = findViewById(R.id.edt_bcxx_part5_fzrq);

        // Section six: five fields sent for position 5.
        layPrt6 = findViewById(R.id.lay_xminfo_add_part6);
        edtGcmc6 = findViewById(R.id.edt_bcxx_part6_gcmc);
        edtJsdw6 = findViewById(R.id.edt_bcxx_part6_jsdw);
        edtSgdw6 = findViewById(R.id.edt_bcxx_part6_sgdw);
        edtBabh6 = findViewById(R.id.edt_bcxx_part6_babh);
        edtBarq6 = findViewById(R.id.edt_bcxx_part6_barq);

        //选择证件名称
        wzTypePop = EasyPopup.create()
                .setContentView(this, R.layout.pop_wztype_layout)
                .setWidth(Util.getWidth(this))
                //是否允许点击PopWindow之外的地方消失
                .setFocusAndOutsideEnable(true)
                //允许背景变暗
                .setBackgroundDimEnable(true)
                //变暗的透明度(0-1)，0为完全透明
                .setDimValue(0.5f)
                //变暗的背景颜色
                .setDimColor(Color.parseColor("#000000"))
                //创建
                .apply();

        //上传方式选择
        myUploadPop = EasyPopup.create()
                .setContentView(this, R.layout.pop_picorvideo)
                .setWidth(Util.getWidth(this))
                //是否允许点击PopWindow之外的地方消失
                .setFocusAndOutsideEnable(true)
                //允许背景变暗
                .setBackgroundDimEnable(true)
                //变暗的透明度(0-1)，0为完全透明
                .setDimValue(0.5f)
                //变暗的背景颜色
                .setDimColor(Color.parseColor("#000000"))
                //创建
                .apply();

    }

    /**
     * Loads header data and the document-type list. The request body is the JSON of chainId (the
     * Intent extra "id") and type "2", posted to approval/approvalTypeParameter.
     */
    @Override
    public void initData() {
        //初始化项目证件类型
        Map<String, String> map = new HashMap<>();
        map.put("chainId", getIntent().getStringExtra("id"));
        map.put("type", "2");
        Gson gson = new Gson();
        String data = gson.toJson(map);
        // An empty token is still sent as a header when none is stored.
        String token = share.getString("token", "");
        OkHttpUtil.getDefault().doPostAsync(
                HttpInfo.Builder()
                        .addHead("token", token)
                        .addParamJson(data)
                        .setUrl(AppConfig.IP4 + "approval/approvalTypeParameter")
                        .build(),
                new Callback() {
                    @Override
                    public void onSuccess(HttpInfo info) throws IOException {
                        // getRetDetail gives the raw response body, which is logged and then
                        // parsed as JSON.
                        String data = info.getRetDetail();
                        LogUtils.d("五证补充资料--请求成功：" + data);
                        try {
                            JSONObject json = new JSONObject(data);
                            // optString turns a numeric status into text, so both 200 and "200" in
                            // the response pass this check.
                            if ("200".equals(json.optString("status"))) {
                                JSONObject obj = json.optJSONObject("data");
                                if (obj != null) {
                                    // dataId is set here, so uploads or submissions made before
                                    // this response arrives carry an empty id.
                                    dataId = obj.optString("approvalId");
                                    String company = obj.optString("enterpriseName");
                                    txtKfs.setText(company);
                                    String proName = obj.optString("projectName");
                                    // optString returns "" for a missing key too, so the
                                    // project-name row is hidden when the name is absent or empty.
                                    if ("".equals(proName)) {
                                        layXmName.setVisibility(View.GONE);
                                    } else {
                                        txtProName.setText(proName);
                                    }
                                    String projectGovInfo = obj.optString("projectAdName");
                                    edtTgName.setText(projectGovInfo);
                                    //列表
                                    JSONArray jsonArray = obj.optJSONArray("parameterList");
                                    // A non-empty list preselects its first entry by setting
                                    // clickPosi to 0. The title text and the visible section are
                                    // not changed here.
                                    if (jsonArray != null && jsonArray.length() > 0) {
                                        clickPosi = 0;
                                        for (int k = 0; k < jsonArray.length(); k++) {
                                            JSONObject list = jsonArray.optJSONObject(k);
                                            LebalBean item = new LebalBean();
                                            String id = list.optString("prParId");
                                            String name = list.optString("parameterName");
                                            item.setsId(id);
                                            item.setName(name);
                                            // Each entry keeps the server id in sId and the
                                            // display name, in response order.
                                            listsWz.add(item);
                                        }
                                    }
                                }

                            } else {
                                // For any status other than "200", the server's message is shown
                                // and the list stays empty.
                                String message = json.optString("message");
                                ToastUtils.showLongToast(ProjectInfoAddActivity.this, message);
                            }
                        } catch (JSONException e) {
                            e.printStackTrace();
                        }
                    }

                    @Override
                    public void onFailure(HttpInfo info) throws IOException {
                        // Transport failure: only a toast; no retry is made.
                        ToastUtils.showLongToast(ProjectInfoAddActivity.this, "服务器连接失败,请重试!");
                    }
                });

    }


    @Override
    public void onClick(View view) {
        switch (view.getId()) {
            case R.id.fram_xminfo_add:
                //返回
                finish();
                break;
            case R.id.lay_add_wztype:
                //选择证件的类型
                wzTypePop.showAtLocation(findViewById(R.id.lay_xminfo_add_main),
                        Gravity.BOTTOM, 0, 0);
                initWzTypePop(wzTypePop);
                break;
            case R.id.img_xmxx_add:
                //上传证件图片
                myUploadPop.showAtLocation(findViewById(R.id.lay_xminfo_add_main),
                        Gravity.BOTTOM, 0, 0);
                initUploadPop(myUploadPop);
                break;
            case R.id.fram_xmxx_add_tijiao:
                //提交数据
                submitData(clickPosi);
                break;
            default:
                break;
        }
    }

    /**
     * Fills the type popup's list from listsWz and wires its cancel button and row taps. It is
     * called on every opening, so the adapter and listeners are replaced each time.
     */
    private void initWzTypePop(EasyPopup popview) {
        TextView txtCancel = popview.findViewById(R.id.txt_pop_wz_cancel);
        //取消选择类型
        txtCancel.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                popview.dismiss();
            }
        });
        //列表证件类型
        ListView listView = popview.findViewById(R.id.lstview_pop_wz);
        // Names are copied in listsWz order, so index i in lists and index i in listsWz refer to
        // the same type.
        List<String> lists = new ArrayList<>();
        if (listsWz.size() > 0) {
            for (int k = 0; k < listsWz.size(); k++) {
                lists.add(listsWz.get(k).getName());
            }
        }
        final PopWzAdapter adapter = new PopWzAdapter(this, lists);
        listView.setAdapter(adapter);
        // Highlights the current choice; with clickPosi at -1 no row is marked.
        if (clickPosi >= 0) {
            adapter.setSelection(clickPosi);
        }

        listView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> adapterView, View view, int i, long l) {
                // For example, tapping the third row sets clickPosi to 2, shows that name in both
                // titles and leaves only layPrt3 visible, so a later submit posts the
                // section-three fields to approvalProjectPlanAdd.
                clickPosi = i;
                adapter.setSelection(i);
                popview.dismiss();
                txtWzType.setText(lists.get(i));
                // The photo caption repeats the chosen type name inside 《》 marks, for example
                // 《name》.
                txtPicName.setText("《" + lists.get(i) + "》");
                // Rows 0 to 5 each show exactly one section; a row index of 6 or more changes no
                // visibility.
                if (i == 0) {
                    layPrt1.setVisibility(View.VISIBLE);
                    layPrt2.setVisibility(View.GONE);
                    layPrt3.setVisibility(View.GONE);
                    layPrt4.setVisibility(View.GONE);
                    layPrt5.setVisibility(View.GONE);
                    layPrt6.setVisibility(View.GONE);
                } else if (i == 1) {
                    layPrt1.setVisibility(View.GONE);
                    layPrt2.setVisibility(View.VISIBLE);
                    layPrt3.setVisibility(View.GONE);
                    layPrt4.setVisibility(View.GONE);
                    layPrt5.setVisibility(View.GONE);
                    layPrt6.setVisibility(View.GONE);
                } else if (i == 2) {
                    layPrt1.setVisibility(View.GONE);
                    layPrt2.setVisibility(View.GONE);
                    layPrt3.setVisibility(View.VISIBLE);
                    layPrt4.setVisibility(View.GONE);
                    layPrt5.setVisibility(View.GONE);
                    layPrt6.setVisibility(View.GONE);
                } else if (i == 3) {
                    layPrt1.setVisibility(View.GONE);
                    layPrt2.setVisibility(View.GONE);
                    layPrt3.setVisibility(View.GONE);
                    layPrt4.setVisibility(View.VISIBLE);
                    layPrt5.setVisibility(View.GONE);
                    layPrt6.setVisibility(View.GONE);
                } else if (i == 4) {
                    layPrt1.setVisibility(View.GONE);
                    layPrt2.setVisibility(View.GONE);
                    layPrt3.setVisibility(View.GONE);
                    layPrt4.setVisibility(View.GONE);
                    layPrt5.setVisibility(View.VISIBLE);
                    layPrt6.setVisibility(View.GONE);
                } else if (i == 5) {
                    layPrt1.setVisibility(View.GONE);
                    layPrt2.setVisibility(View.GONE);
                    layPrt3.setVisibility(View.GONE);
                    layPrt4.setVisibility(View.GONE);
                    layPrt5.setVisibility(View.GONE);
                    layPrt6.setVisibility(View.VISIBLE);
                }
            }
        });
    }


    /**
     * Wires the shared upload popup for photos only. Camera and gallery each check their
     * permission first; if it is missing they request it and leave the rest to
     * onRequestPermissionsResult.
     */
    private void initUploadPop(EasyPopup popup) {
        //照片-拍摄
        FrameLayout pszp = popup.findViewById(R.id.fram_fbsj_pszp);
        //照片-本地
        FrameLayout bdxc = popup.findViewById(R.id.fram_fbsj_bdxc);
        //视频-拍摄
        FrameLayout pssp = popup.findViewById(R.id.fram_fbsj_pssp);
        //视频-本地
        FrameLayout bdsp = popup.findViewById(R.id.fram_fbsj_bdsp);

        // The layout also holds two video options; this screen hides them so only the photo
        // capture and photo gallery choices appear.
        pszp.setVisibility(View.VISIBLE);
        bdxc.setVisibility(View.VISIBLE);
        pssp.setVisibility(View.GONE);
        bdsp.setVisibility(View.GONE);


        //拍摄照片
        pszp.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // Without CAMERA permission the request uses code 102, and the capture starts from
                // onRequestPermissionsResult once it is granted.
                if (ContextCompat.checkSelfPermission(ProjectInfoAddActivity.this, Manifest.permission.CAMERA) != PackageManager.PERMISSION_GRANTED) {
                    ActivityCompat.requestPermissions(ProjectInfoAddActivity.this, new String[]{Manifest.permission.CAMERA}, 102);
                } else {
                    String path = ProjectInfoAddActivity.this.getExternalFilesDir(Environment.DIRECTORY_PICTURES).getAbsolutePath();
                    // The file name ends with the current millisecond time plus ".jpg", so
                    // repeated captures do not reuse a name.
                    cameraFile = new File(PathUtil.getInstance().getImagePath(), path + System.currentTimeMillis() + ".jpg");
                    // The parent directories are created first because the camera app writes
                    // directly to this file through the Uri below.
                    if (!cameraFile.getParentFile().exists()) {
                        cameraFile.getParentFile().mkdirs();
                    }

                    Intent intent = new Intent(MediaStore.ACTION_IMAGE_CAPTURE);
                    // EXTRA_OUTPUT makes the camera save the full image to cameraFile, which is
                    // why onActivityResult looks for the file instead of reading the result
                    // Intent.
                    intent.putExtra(MediaStore.EXTRA_OUTPUT, EaseCompat.getUriForFile(ProjectInfoAddActivity.this, cameraFile));
                    startActivityForResult(intent, TAKE_CAMERA);
                }
                // The popup is dismissed in both branches, whether the capture started or
                // permission was requested.
                popup.dismiss();
            }
        });

        //本地图库
        bdxc.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // Gallery access is gated on WRITE_EXTERNAL_STORAGE using code 101, which
                // onRequestPermissionsResult handles by opening the same selector.
                if (ContextCompat.checkSelfPermission(ProjectInfoAddActivity.this, Manifest.permission.WRITE_EXTERNAL_STORAGE) != PackageManager.PERMISSION_GRANTED) {
                    ActivityCompat.requestPermissions(ProjectInfoAddActivity.this, new String[]{Manifest.permission.WRITE_EXTERNAL_STORAGE}, 101);
                } else {

                    // multi() together with count(1) lets at most one image be chosen; the result
                    // returns under PICK_PHOTO.
                    MultiImageSelector.create().showCamera(false)
                            .count(1).multi() // 多选模式, 默认模式;
                            .start(ProjectInfoAddActivity.this, PICK_PHOTO);
                }

                popup.dismiss();
            }
        });

    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // resultCode is not checked; the photo is uploaded only when cameraFile exists on disk.
        if (requestCode == TAKE_CAMERA) {
            if (cameraFile != null && cameraFile.exists()) {

                // amendRotatePhoto receives the captured path, and the path it returns is what
                // gets uploaded.
                String path = PhotoBitmapUtils.amendRotatePhoto(cameraFile.getAbsolutePath(), getApplicationContext());
                upLoadFiles(path);
            }
        }
        if (requestCode == PICK_PHOTO) {
            if (data != null) {
                // The selector returns the chosen paths under "select_result"; each path is
                // uploaded by its own request with its own loading dialog.
                ArrayList<String> size = data.getStringArrayListExtra("select_result");
                if (size.size() > 0) {
                    for (int k = 0; k < size.size(); k++) {
                        upLoadFiles(size.get(k));
                    }
                }
            }
        }
    }

    @Override
    public void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults) {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults);

        // Code 101 is the gallery request; once every entry in grantResults is granted, the image
        // selector opens with the same settings as in initUploadPop.
        if (requestCode == 101) {
            //判断权限是否允许
            boolean isPass = true;
            // A single denied entry is enough to set isPass to false and show the permission
            // toast.
            for (int result : grantResults) {
                if (result != PackageManager.PERMISSION_GRANTED) {
                    isPass = false;
                    break;
                }
            }
            if (isPass) {
                //允许之后的操作
                MultiImageSelector.create().showCamera(false).count(1).multi().start(this, PICK_PHOTO);
            } else {
                ToastUtils.showLongToast(this, "需要开启权限才能使用此功能!");
            }
            // Returning here keeps a code-101 result from reaching the camera branch below.
            return;
        }
        // Code 102 is the camera request; on grant it repeats the file creation and capture launch
        // from initUploadPop.
        if (requestCode == 102) {
            //判断权限是否允许
            boolean isPass = true;
            for (int result : grantResults) {
                if (result != PackageManager.PERMISSION_GRANTED) {
                    isPass = false;
                    break;
                }
            }
            if (isPass) {
                //允许之后的操作
                String path = getExternalFilesDir(Environment.DIRECTORY_PICTURES).getAbsolutePath();
                cameraFile = new File(PathUtil.getInstance().getImagePath(), path + System.currentTimeMillis() + ".jpg");
                if (!cameraFile.getParentFile().exists()) {
                    cameraFile.getParentFile().mkdirs();
                }

                Intent intent = new Intent(MediaStore.ACTION_IMAGE_CAPTURE);
                intent.putExtra(MediaStore.EXTRA_OUTPUT, EaseCompat.getUriForFile(this, cameraFile));
                startActivityForResult(intent, TAKE_CAMERA);


            } else {
                ToastUtils.showLongToast(this, "需要开启权限才能使用此功能!");
            }
        }

    }

    //上传文件
    private void upLoadFiles(String path) {
        // Uploads one image file to res/attachmentFileUpload. A loading dialog covers the request,
        // and every branch of onResponseMain closes it.
        final Dialog dialog = DialogUtils.createLoadingDialog(this, "图片上传中...");
        String token = share.getString("token", "");
        // The record is identified only through pcid=dataId in the query string; submitData sends
        // no image reference, so an upload before initData succeeds goes out with an empty pcid.
        String url = "?pcid=" + dataId + "&bt=1&ft=3";
        // The file is sent in the form field named "file", with the token header added as in the
        // other requests.
        OkHttpUtil.getDefault().doUploadFileAsync(
                HttpInfo.Builder()
                        .addHead("token", token)
                        .setUrl(AppConfig.IP4 + "res/attachmentFileUpload" + url)
                        .addUploadFile("file", path,
                                new ProgressCallback() {
                                    @Override
                                    public void onProgressMain(final int percent, final long bytesWritten, final long totalBytes, final boolean done) {
                                        // Progress is only logged; the loading dialog shows no
                                        // percentage.
                                        LogUtils.d("WU", "上传进度：" + percent);
                                    }

                                    @Override
                                    public void onResponseMain(String filePath, HttpInfo info) {
                                        super.onResponseMain(filePath, info);
                                        LogUtils.d("上传返回:", info.getRetDetail());

                                        // A response containing "请检查" is treated as a failure
                                        // before any JSON parsing, and the whole response text is
                                        // shown to the user.
                                        if (info.getRetDetail().contains("请检查")) {
                                            DialogUtils.closeDialog(dialog);
                                            ToastUtils.showLongToast(ProjectInfoAddActivity.this, "上传失败！" + info.getRetDetail());
                                        } else {

                                            try {
                                                JSONObject ob = new JSONObject(info.getRetDetail());
                                                // Only status "200" counts as success; any other
                                                // status shows the server message.
                                                if ("200".equals(ob.optString("status"))) {
                                                    //上传成功
                                                    JSONArray array = ob.optJSONArray("data");
                                                    if (array != null && array.length() > 0) {
                                                        JSONObject obj = array.optJSONObject(0);
                                                        if (obj != null) {
                                                            // previewPath is relative. For example, "a/b.jpg"
                                                            // becomes AppConfig.IP4 + "a/b.jpg", which Glide
                                                            // loads into the tapped image view; an empty path
                                                            // leaves the old image.
                                                            String imgUrl = obj.optString("previewPath");
                                                            if (!"".equals(imgUrl)) {
                                                                String img = AppConfig.IP4 + imgUrl;
                                                                Glide.with(ProjectInfoAddActivity.this).load(img).into(imageView);
                                                            }

                                                        }
                                                    }

                                                    // On success the dialog is closed whether or not a
                                                    // preview was found.
                                                    DialogUtils.closeDialog(dialog);
                                                } else {
                                                    //提示错误信息
                                                    String errMsg = ob.optString("message");
                                                    ToastUtils.showLongToast(ProjectInfoAddActivity.this, errMsg);
                                                    DialogUtils.closeDialog(dialog);
                                                }
                                            } catch (Exception e) {
                                                e.printStackTrace();
                                                DialogUtils.closeDialog(dialog);
                                            }
                                        }
                                    }
                                })
                        .build()
        );

    }

    /**
     * 提交数据
     */
    private void submitData(int posi) {
        // Posts the fields of section posi+1 as JSON to the endpoint for that document type. The
        // dialog is closed in onSuccess after parsing and in onFailure.
        final Dialog dialog = DialogUtils.createLoadingDialog(this, "加载中...");
        String token = share.getString("token", "");
        // url stays empty unless posi is 0 to 5; each branch assigns its own endpoint path, which
        // is appended to AppConfig.IP4.
        String url = "";
        Map<String, String> map = new HashMap<>();
        // Every branch puts the same four shared keys (chainId, id=dataId, remark and
        // projectAdName) next to its own section fields. The keys must match the server's names as
        // written, for example buidingCompany.
        if (posi == 0) {
            map.put("chainId", getIntent().getStringExtra("id"));
            map.put("id", dataId);
            //土地证
            map.put("enterpriseName", edtQlr.getText().toString());
            map.put("documentNumber", edtCqzh.getText().toString());
            map.put("address", edtZl.getText().toString());
            map.put("realEstateUnitNumber", edtBdcdyh.getText().toString());
            map.put("landType", edtYt.getText().toString());
            map.put("landArea", edtMj.getText().toString());
            map.put("landUseEndDate", edtSyqx.getText().toString());
            map.put("pubDate", edtFzrq.getText().toString());
            map.put("remark", edtBeiZhu.getText().toString());
            map.put("projectAdName", edtTgName.getText().toString());
            // Position 0 sends eight land fields plus the four shared keys, 12 keys in all.
            url = "approval/landLicenseAdd";
        } else if (posi == 1) {
            map.put("chainId", getIntent().getStringExtra("id"));
            map.put("id", dataId);
            //国有土地利用证
            map.put("projectName", edtXmmc.getText().toString());
            map.put("enterpriseName", edtYddw.getText().toString());
            map.put("documentNumber", edtXkzh.getText().toString());
            map.put("pubDate", edtFzrq2.getText().toString());
            map.put("landType", edtYdxz.getText().toString());
            map.put("landArea", edtYdmj.getText().toString());
            map.put("address", edtYdwz.getText().toString());
            map.put("buildingArea", edtJsgm.getText().toString());
            map.put("remark", edtBeiZhu.getText().toString());
            map.put("projectAdName", edtTgName.getText().toString());
            // Position 1 reuses the keys enterpriseName, documentNumber, landType, landArea and
            // address with section-two fields, and adds projectName and buildingArea.
            url = "approval/approvalLandUseAdd";
        } else if (posi == 2) {
            map.put("chainId", getIntent().getStringExtra("id"));
            map.put("id", dataId);
            //建设用地规划许可证
            map.put("enterpriseName", edtJsdw3.getText().toString());
            map.put("projectName", edtXmmc3.getText().toString());
            map.put("address", edtJswz3.getText().toString());
            map.put("buildingArea", edtJsgm3.getText().toString());
            map.put("documentNumber", edtXkbh3.getText().toString());
            map.put("pubDate", edtFzrq3.getText().toString());
            map.put("remark", edtBeiZhu.getText().toString());
            map.put("projectAdName", edtTgName.getText().toString());
            // Position 2 sends six section-three fields plus the shared keys, 10 keys.
            url = "approval/approvalProjectPlanAdd";
        } else if (posi == 3) {
            map.put("chainId", getIntent().getStringExtra("id"));
            map.put("id", dataId);
            //建设工程规划许可证
            map.put("enterpriseName", edtJsdw4.getText().toString());
            map.put("projectName", edtGcmc4.getText().toString());
            map.put("documentNumber", edtXkzh4.getText().toString());

            map.put("address", edtJsdz4.getText().toString());
            map.put("buildingArea", edtJsgm4.getText().toString());
            map.put("contractPrice", edtHtjg4.getText().toString());
            map.put("timeInteval", edtHtgq4.getText().toString());

            map.put("reconnaissanceCompany", edtKcdw4.getText().toString());
            map.put("designCompany", edtSjdw4.getText().toString());
            map.put("buidingCompany", edtSgdw4.getText().toString());
            map.put("watchCompany", edtJldw4.getText().toString());

            map.put("pubDate", edtFzrq4.getText().toString());
            map.put("remark", edtBeiZhu.getText().toString());
            map.put("projectAdName", edtTgName.getText().toString());
            // Position 3 has the most fields: twelve section-four values plus four shared keys, 16
            // keys posted to approvalConstructionAdd.
            url = "approval/approvalConstructionAdd";
        } else if (posi == 4) {
            map.put("chainId", getIntent().getStringExtra("id"));
            map.put("id", dataId);
            //商品房预售许可证
            map.put("enterpriseName", edtSfdw5.getText().toString());
            map.put("projectName", edtXmmc5.getText().toString());
            map.put("documentNumber", edtYszh5.getText().toString());

            map.put("address", edtFwzl5.getText().toString());
            map.put("presellScope", edtKsld5.getText().toString());
            map.put("total", edtFwts5.getText().toString());
            map.put("pubDate", edtFzrq5.getText().toString());
            map.put("remark", edtBeiZhu.getText().toString());
            map.put("projectAdName", edtTgName.getText().toString());
            // Position 4 sends seven section-five fields, including presellScope and total, 11
            // keys in all.
            url = "approval/approvalSellPresellAdd";
        } else if (posi == 5) {
            map.put("chainId", getIntent().getStringExtra("id"));
            map.put("id", dataId);
            //建设工程完工验收备案表
            map.put("projectName", edtGcmc6.getText().toString());
            map.put("enterpriseName", edtJsdw6.getText().toString());
            map.put("buidingCompany", edtSgdw6.getText().toString());
            map.put("documentNumber", edtBabh6.getText().toString());
            map.put("pubDate", edtBarq6.getText().toString());
            map.put("remark", edtBeiZhu.getText().toString());
            map.put("projectAdName", edtTgName.getText().toString());
            // Position 5 sends five section-six fields; buidingCompany is the same key used for
            // position 3.
            url = "approval/approvalCompleteInspectionAdd";
        }

        Gson gson = new Gson();
        // Gson writes the String map as one flat JSON object, and that object is the request body.
        String data = gson.toJson(map);


        OkHttpUtil.getDefault().doPostAsync(
                HttpInfo.Builder()
                        .addHead("token", token)
                        .setUrl(AppConfig.IP4 + url)
                        .addParamJson(data)
                        .build(),
                new Callback() {
                    @Override
                    public void onSuccess(HttpInfo info) throws IOException {
                        String data = info.getRetDetail();
                        LogUtils.d("项目资料补充--提交：" + data);
                        try {
                            JSONObject obj = new JSONObject(data);
                            // The server message is shown whatever the status, so error reasons
                            // reach the user too.
                            String msg = obj.optString("message");
                            ToastUtils.showLongToast(ProjectInfoAddActivity.this, msg);
                            if ("200".equals(obj.optString("status"))) {
                                // Only status "200" closes the screen; any other status keeps the
                                // entered data so the user can retry.
                                finish();
                            }
                        } catch (JSONException e) {
                            e.printStackTrace();
                        }

                        // The dialog is closed after the try block, so it also closes when the
                        // response is not valid JSON.
                        DialogUtils.closeDialog(dialog);
                    }

                    @Override
                    public void onFailure(HttpInfo info) throws IOException {
                        // On transport failure the dialog is closed and the screen stays open with
                        // its input intact.
                        DialogUtils.closeDialog(dialog);
                        ToastUtils.showLongToast(ProjectInfoAddActivity.this, "服务器连接失败,请重试!");
                    }
                });
    }
}
