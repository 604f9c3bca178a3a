/*
 * Fragment screen where a user completes a personal profile: it loads the current profile from the
 * server, lets the user edit name, sex, city, email, company, position and two industry choices,
 * replace the avatar, and then submits everything as one JSON body. Most edited values are
 * mirrored into static AppConfig.PERSON_* fields, which gotoNext validates and submitData reads,
 * so those fields are state shared with any other screen that touches them. Avatar changes follow
 * a fixed chain: camera capture or gallery pick, path resolution, a crop activity, Luban
 * compression, then a multipart upload whose returned server path becomes the logo. Picker screens
 * report back through onActivityResult under request code 100, with a result code saying which
 * value came back, and runtime permission results resume the camera or gallery flow.
 */
package example.com.xiniuweishi.fragment;

import android.Manifest;
import android.app.Activity;
import android.app.Dialog;
import android.content.ClipData;
import android.content.ContentUris;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.content.pm.PackageManager;
import android.database.Cursor;
import android.graphics.Bitmap;
import android.graphics.Color;
import android.graphics.drawable.Drawable;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.os.Environment;
import android.provider.DocumentsContract;
import android.provider.MediaStore;
import android.provider.Settings;
import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.core.app.ActivityCompat;
import androidx.core.content.ContextCompat;
import androidx.core.content.FileProvider;
import androidx.fragment.app.Fragment;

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
import example.com.xiniuweishi.app.AppConfig;
import example.com.xiniuweishi.avtivity.FbsjChoiceHysfActivity;
import example.com.xiniuweishi.avtivity.PersonRzActivity;
import example.com.xiniuweishi.avtivity.ProjectAreaActivity;
import example.com.xiniuweishi.avtivity.SearchInfoActivity;
import example.com.xiniuweishi.bean.LebalBean;
import example.com.xiniuweishi.util.DialogUtils;
import example.com.xiniuweishi.util.LogUtils;
import example.com.xiniuweishi.util.PhotoBitmapUtils;
import example.com.xiniuweishi.util.ToastUtils;
import example.com.xiniuweishi.util.Util;
import example.com.xiniuweishi.view.NoScrollViewPager;

import java.io.File;
import java.io.IOException;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

import top.zibin.luban.CompressionPredicate;
import top.zibin.luban.Luban;
import top.zibin.luban.OnCompressListener;

/**
 * Every view registered with this as its click listener in initview has a matching case in the
 * single onClick switch, so a new clickable view needs both the registration and a case.
 */
public class Frag_perfectInfo_person extends Fragment implements View.OnClickListener {
    private RelativeLayout relaQiYe;
    private ImageView imgTouXiang;//头像
    private EditText edtName;//姓名
    private LinearLayout laySex;
    private TextView txtSex;
    private LinearLayout layCity;
    private TextView txtCity;
    private EditText edtEmail;//邮箱
    private LinearLayout layQiYeName;
    private TextView txtQiYeName;//企业名称
    private EditText edtZhiWei;//职位
    private LinearLayout layGongYing;
    private TextView txtGongYing;
    private LinearLayout layXuQiu;
    private TextView txtXuQiu;

    private FrameLayout framNext;

    /**
     * Education options filled by initData from listEducation, each holding prParId as its id and
     * parameterName as its display name.
     */
    private List<LebalBean> lists_xueli = new ArrayList<>();//学历
    /**
     * The three popups are built once in initview. Their buttons and texts are wired each time
     * they are shown, by initUploadPop, initCheckSexPop and initQuanXianPop.
     */
    private EasyPopup myUploadPop;
    private EasyPopup sexPop;
    private EasyPopup quanXianInfoPop;

    // 拍照
    private File cameraFile;
    /**
     * Request codes for startActivityForResult. They share onActivityResult with code 100, which
     * the picker screens use. Permission requests use 101 and 102 in onRequestPermissionsResult, a
     * separate callback, so the camera permission code 102 and FILE_REQUEST_CODE 102 are routed
     * independently. cameraFile is the capture target and survives recreation through
     * onSaveInstanceState and onCreate.
     */
    private int TAKE_CAMERA = 1001;
    private int PICK_PHOTO = 1002;
    private int PHOTO_CLIP = 1003;
    private int FILE_REQUEST_CODE = 102;
    /**
     * Fixed output file of the crop step. The PHOTO_CLIP branch reads its path, so startPhotoZoom
     * must have run before that result arrives. Each crop overwrites the same file.
     */
    private File tempFile;

    /**
     * Ids of the chosen supply and demand industries. They are set from the loaded profile and
     * from picker results 101 and 102, in step with AppConfig.PERSON_GONGYING and PERSON_XUQIU.
     */
    private String gongYingId = "";
    private String xuQiuId = "";

    /**
     * Preferences file "zcCookie". Its "token" entry is sent as the token header on every request
     * in this class, and submitData writes the profile results back through edit.
     */
    private SharedPreferences share;
    private SharedPreferences.Editor edit;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        // Restores the camera target path saved in onSaveInstanceState. If the fragment is
        // recreated while the camera app is open, the TAKE_CAMERA branch would otherwise find
        // cameraFile null and fail on getAbsolutePath.
        super.onCreate(savedInstanceState);
        if (savedInstanceState != null && savedInstanceState.getString("cameraFile") != null)
            cameraFile = new File(savedInstanceState.getString("cameraFile"));
    }

    @Override
    public void onSaveInstanceState(Bundle outState) {
        super.onSaveInstanceState(outState);
        // The path is saved only once a capture has been prepared. When cameraFile is null nothing
        // is written, and onCreate then leaves the field null.
        if (cameraFile != null)
            outState.putString("cameraFile", cameraFile.getAbsolutePath());
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // The layout is inflated without attaching it to container, because the fragment manager
        // adds the returned view itself. initview then binds the views and starts the profile
        // request.
        View view = inflater.inflate(R.layout.fg_perfectinfo_ps, container, false);
        initview(view);

        return view;
    }

    private void initview(View view) {
        // Preferences and the editor are set up first because seePersonInfo, called at the end of
        // this method, reads the token from share.
        share = getActivity().getSharedPreferences("zcCookie", Context.MODE_PRIVATE);
        edit = share.edit();

        relaQiYe = (RelativeLayout) view.findViewById(R.id.rela_perfectinfo_com);
        relaQiYe.setOnClickListener(this);

        imgTouXiang = (ImageView) view.findViewById(R.id.img_wszl_geren_touxiang);
        edtName = (EditText) view.findViewById(R.id.edt_wszl_geren_name);
        laySex = (LinearLayout) view.findViewById(R.id.lay_wszl_geren_sex);
        txtSex = (TextView) view.findViewById(R.id.txt_wszl_geren_sex);
        layCity = (LinearLayout) view.findViewById(R.id.lay_wszl_geren_city);
        txtCity = (TextView) view.findViewById(R.id.txt_wszl_geren_city);
        edtEmail = (EditText) view.findViewById(R.id.edt_wszl_geren_email);
        layQiYeName = (LinearLayout) view.findViewById(R.id.lay_wszl_geren_qyname);
        txtQiYeName = (TextView) view.findViewById(R.id.txt_wszl_geren_qyname);
        edtZhiWei = (EditText) view.findViewById(R.id.edt_wszl_geren_zhiwei);
        layGongYing = (LinearLayout) view.findViewById(R.id.lay_wszl_geren_wdgy);
        txtGongYing = (TextView) view.findViewById(R.id.txt_wszl_geren_wdgy);
        layXuQiu = (LinearLayout) view.findViewById(R.id.lay_wszl_geren_wdxq);
        txtXuQiu = (TextView) view.findViewById(R.id.txt_wszl_geren_wdxq);

        imgTouXiang.setOnClickListener(this);
        laySex.setOnClickListener(this);
        layCity.setOnClickListener(this);
        layQiYeName.setOnClickListener(this);
        layGongYing.setOnClickListener(this);
        layXuQiu.setOnClickListener(this);

        // The name and position fields write every edit straight to AppConfig, which gotoNext and
        // submitData read. setText in seePersonInfo also fires these watchers, so loaded values
        // reach AppConfig the same way.
        edtName.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence charSequence, int i, int i1, int i2) {

            }

            @Override
            public void onTextChanged(CharSequence charSequence, int i, int i1, int i2) {

            }

            @Override
            public void afterTextChanged(Editable editable) {
                AppConfig.PERSON_NAME = editable.toString();
            }
        });

        edtZhiWei.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence charSequence, int i, int i1, int i2) {

            }

            @Override
            public void onTextChanged(CharSequence charSequence, int i, int i1, int i2) {

            }

            @Override
            public void afterTextChanged(Editable editable) {
                AppConfig.PERSON_ZHIWEI = editable.toString();
            }
        });

        framNext = (FrameLayout) view.findViewById(R.id.fram_perfectinfo_next);
        framNext.setOnClickListener(this);

        //上传头像选择弹窗
        myUploadPop = EasyPopup.create()
                .setContentView(getActivity(), R.layout.rzjhs_pop)
                .setWidth(Util.getWidth(getActivity()))
                //是否允许点击PopupWindow之外的地方消失
                .setFocusAndOutsideEnable(true)
                //背景变暗
                .setBackgroundDimEnable(true)
                .setDimValue(0.5f)
                //变暗的背景颜色
                .setDimColor(Color.parseColor("#000000"))
                .apply();

        //选择性别
        sexPop = EasyPopup.create()
                .setContentView(getActivity(), R.layout.pop_touxiang)
                .setWidth(Util.getWidth(getActivity()))
                //是否允许点击PopupWindow之外的地方消失
                .setFocusAndOutsideEnable(true)
                //背景变暗
                .setBackgroundDimEnable(true)
                .setDimValue(0.5f)
                //变暗的背景颜色
                .setDimColor(Color.parseColor("#000000"))
                .apply();

        // Explanation popup shown at the top while a runtime permission dialog is pending.
        // initQuanXianPop sets its title and text per permission, and onRequestPermissionsResult
        // dismisses it for the camera and storage requests.
        quanXianInfoPop = EasyPopup.create()
                .setContentView(getActivity(), R.layout.quanxian_info_pop_layout)
                .setWidth(Util.getWidth(getActivity()))
                //是否允许点击PopupWindow之外的地方消失
                .setFocusAndOutsideEnable(true)
                //背景变暗
                .setBackgroundDimEnable(true)
                .setDimValue(0.5f)
                //变暗的背景颜色
                .setDimColor(Color.parseColor("#000000"))
                .apply();

        // seePersonInfo runs last, after all views exist, because its callback writes into them.
        edtName.setFocusable(true);
        seePersonInfo();
    }

    /**
     * Loads the education list from person/getLableAndRole while a loading dialog is shown. The
     * list is cleared only when the response carries a non-empty listEducation, so an empty or
     * failed response keeps whatever was loaded before. The dialog is closed in both callbacks,
     * and the JSONException catch comes before the close, so a parsing error still dismisses it.
     */
    private void initData() {
        //获取字典---学历
        Dialog loadingDialog = DialogUtils.createLoadingDialog(getActivity(), "加载中...");
        String token = share.getString("token", "");
        HttpInfo info2 = HttpInfo.Builder()
                .addHead("token", token)
                .setUrl(AppConfig.IP4 + "person/getLableAndRole")
                .build();
        OkHttpUtil.getDefault().doPostAsync(
                info2,
                new Callback() {
                    @Override
                    public void onFailure(HttpInfo info) throws IOException {
                        if (getActivity() != null) {
                            ToastUtils.showLongToast(getActivity(), "请求失败,请重试!");
                        }
                        DialogUtils.closeDialog(loadingDialog);
                    }

                    @Override
                    public void onSuccess(HttpInfo info) throws IOException {
                        String result = info.getRetDetail();
                        LogUtils.d("学历/角色----接口返回：" + result);
                        try {
                            JSONObject json = new JSONObject(result);
                            String status = json.optString("status");
                            if ("200".equals(status)) {
                                JSONObject jsonObject = json.optJSONObject("data");
                                if (jsonObject != null) {
                                    JSONArray jsonArray = jsonObject.optJSONArray("listEducation");
                                    if (jsonArray != null && jsonArray.length() > 0) {
                                        if (lists_xueli != null) {
                                            lists_xueli.clear();
                                        }
                                        for (int i = 0; i < jsonArray.length(); i++) {
                                            LebalBean bean = new LebalBean();
                                            JSONObject opt = jsonArray.optJSONObject(i);
                                            String parameterName = opt.optString("parameterName");
                                            bean.setsId(opt.optString("prParId"));
                                            bean.setName(parameterName);
                                            lists_xueli.add(bean);
                                        }
                                    }
                                }
                            }
                        } catch (JSONException e) {
                            e.printStackTrace();
                        }
                        DialogUtils.closeDialog(loadingDialog);
                    }
                });
    }

    /**
     * Fetches the stored profile and fills the form. The body is Gson's JSON of a single-entry
     * map, and the token header identifies the user. On status 200 with data.main present, each
     * server code (sex, address, industry ids) goes to AppConfig while the matching *Name field is
     * shown; for example, sex "0" becomes PERSON_SEX and sexName is displayed. Any other status, a
     * missing object or bad JSON leaves the form unchanged.
     */
    private void seePersonInfo() {
        //查看个人详情
        String token = share.getString("token", "");
        Map<String, String> mapImg = new HashMap<String, String>();
        mapImg.put("", "");
        Gson gson = new Gson();
        String json = gson.toJson(mapImg);

        HttpInfo info2 = HttpInfo.Builder()
                .addHead("token", token)
                .addParamJson(json)
                .setUrl(AppConfig.IP4 + "user/viewUserInfoDetailNew")
                .build();
        OkHttpUtil.getDefault().doPostAsync(
                info2,
                new Callback() {
                    @Override
                    public void onFailure(HttpInfo info) throws IOException {
                        if (getActivity() != null) {
                            ToastUtils.showLongToast(getActivity(), "请求失败,请重试!");
                        }
                    }

                    @Override
                    public void onSuccess(HttpInfo info) throws IOException {
                        // The response can arrive after the fragment has left its activity.
                        // Returning here keeps Glide and the views from being used without a
                        // context.
                        if (getActivity() == null) {
                            return;
                        }
                        String result = info.getRetDetail();
                        LogUtils.d("完善信息-个人-查看详情--返回：" + result);
                        try {
                            JSONObject json = new JSONObject(result);
                            String status = json.optString("status");
                            if ("200".equals(status)) {
                                JSONObject jsonObject = json.optJSONObject("data");
                                if (jsonObject != null) {
                                    JSONObject main = jsonObject.optJSONObject("main");
                                    if (main != null) {
                                        // An empty logo skips loading the image but still sets
                                        // PERSON_TOUXIANG to empty, which gotoNext rejects until a
                                        // new avatar is uploaded. A non-empty logo is a
                                        // server-relative path appended to AppConfig.IP4.
                                        String logo = main.optString("logo");
                                        AppConfig.PERSON_TOUXIANG = logo;
                                        if (!"".equals(logo)) {
                                            Glide.with(getActivity())
                                                    .load(AppConfig.IP4 + logo)
                                                    .into(imgTouXiang);
                                        }

                                        AppConfig.PERSON_NAME = main.optString("name");
                                        edtName.setText(main.optString("name"));
                                        // setSelection puts the cursor after the loaded text. The
                                        // index comes from the same string that was just set, so
                                        // it stays in range.
                                        edtName.setSelection(main.optString("name").length());
                                        AppConfig.PERSON_SEX = main.optString("sex");
                                        txtSex.setText(main.optString("sexName"));
                                        // Once a value is loaded, the label turns white, the same
                                        // colour the pickers apply after a selection.
                                        txtSex.setTextColor(Color.parseColor("#FFFFFF"));
                                        AppConfig.PERSON_CITY = main.optString("address");
                                        txtCity.setText(main.optString("addressName"));
                                        txtCity.setTextColor(Color.parseColor("#FFFFFF"));
                                        // Email is not mirrored into AppConfig; submitData reads
                                        // it from edtEmail directly.
                                        edtEmail.setText(main.optString("email"));
                                        AppConfig.PERSON_QIYE_NAME = main.optString("company");
                                        txtQiYeName.setText(main.optString("company"));
                                        txtQiYeName.setTextColor(Color.parseColor("#FFFFFF"));
                                        AppConfig.PERSON_ZHIWEI = main.optString("position");
                                        edtZhiWei.setText(main.optString("position"));
                                        edtZhiWei.setSelection(main.optString("position").length());

                                        // Industry ids are stored both in AppConfig and in the
                                        // local id fields. The *Name values below are only shown
                                        // to the user.
                                        AppConfig.PERSON_GONGYING = main.optString("industry");
                                        gongYingId = AppConfig.PERSON_GONGYING;
                                        AppConfig.PERSON_XUQIU = main.optString("industryPositionNeed");
                                        xuQiuId = AppConfig.PERSON_XUQIU;
                                        txtGongYing.setText(main.optString("industryName"));
                                        txtGongYing.setTextColor(Color.parseColor("#FFFFFF"));
                                        txtXuQiu.setText(main.optString("industryPositionNeedName"));
                                        txtXuQiu.setTextColor(Color.parseColor("#FFFFFF"));
                                    }
                                }
                            }
                        } catch (JSONException e) {
                            LogUtils.d(e.toString());
                            e.printStackTrace();
                        }
                    }
                });
    }

    @Override
    public void onClick(View view) {
        // Dispatches by view id: it either switches pages, opens a popup, starts a picker that
        // answers under request code 100, or submits.
        switch (view.getId()) {
            case R.id.rela_perfectinfo_com:
                // Switches the host activity's pager to page 0. This needs a host layout that
                // contains nsvpager_perfectinfo, or the cast result is null.
                NoScrollViewPager vp = (NoScrollViewPager) getActivity().findViewById(R.id.nsvpager_perfectinfo);
                vp.setCurrentItem(0);
                break;
            case R.id.img_wszl_geren_touxiang://头像
                // Each popup is shown before its contents are wired. The listeners are set again
                // on the same view instances each time, replacing the previous ones.
                myUploadPop.showAtLocation(getActivity().findViewById(R.id.fg_wsxx_geren_main),
                        Gravity.BOTTOM, 0, 0);
                initUploadPop(myUploadPop);
                break;
            case R.id.lay_wszl_geren_sex://性别
                sexPop.showAtLocation(getActivity().findViewById(R.id.fg_wsxx_geren_main),
                        Gravity.BOTTOM, 0, 0);
                initCheckSexPop(sexPop);
                break;
            case R.id.lay_wszl_geren_city://所在城市
                // The flag extra tells the shared picker activity which screen is calling. The
                // choice comes back under request code 100 with a result code naming the field.
                Intent intent2 = new Intent(getActivity(), ProjectAreaActivity.class);
                intent2.putExtra("flag", "wszl_geren");
                startActivityForResult(intent2, 100);
                break;
            case R.id.lay_wszl_geren_qyname://选择企业名称
                startActivityForResult(new Intent(getActivity(), SearchInfoActivity.class), 100);
                break;
            case R.id.lay_wszl_geren_wdgy://我的供应
                // Supply and demand open the same picker with type "1001" and differ only in flag.
                // Their results return as result codes 101 and 102.
                Intent intent3 = new Intent(getActivity(), FbsjChoiceHysfActivity.class);
                intent3.putExtra("flag", "wszl_geren_wdgy");
                intent3.putExtra("type", "1001");
                startActivityForResult(intent3, 100);
                break;
            case R.id.lay_wszl_geren_wdxq://我的需求
                Intent intent4 = new Intent(getActivity(), FbsjChoiceHysfActivity.class);
                intent4.putExtra("flag", "wszl_geren_wdxq");
                intent4.putExtra("type", "1001");
                startActivityForResult(intent4, 100);
                break;

            case R.id.fram_perfectinfo_next://完成
                // gotoNext validates the required fields before anything is sent.
                gotoNext();
                break;
        }
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        //基本信息-个人
        if (requestCode == 100) {
            switch (resultCode) {
                case 101://供应
                    String pName = data.getStringExtra("item");
                    if (pName != null && !"".equals(pName)) {
                        txtGongYing.setText(pName);
                        txtGongYing.setTextColor(Color.parseColor("#FFFFFF"));
                        gongYingId = data.getStringExtra("ids");
                        AppConfig.PERSON_GONGYING = gongYingId;
                    }
                    break;
                case 102://需求
                    String pName2 = data.getStringExtra("item");
                    if (pName2 != null && !"".equals(pName2)) {
                        txtXuQiu.setText(pName2);
                        txtXuQiu.setTextColor(Color.parseColor("#FFFFFF"));
                        xuQiuId = data.getStringExtra("ids");
                        AppConfig.PERSON_XUQIU = xuQiuId;
                    }
                    break;
                case 104://查询企业
                    String comName = data.getStringExtra("comName");
                    AppConfig.PERSON_QIYE_NAME = comName;
                    txtQiYeName.setText(comName);
                    txtQiYeName.setTextColor(Color.parseColor("#FFFFFF"));
                    break;
                case 107://城市
                    String strArea = data.getStringExtra("strArea");
                    txtCity.setText(strArea);
                    txtCity.setTextColor(Color.parseColor("#FFFFFF"));
                    break;
                case 300:
                    // Case 300 reads the host activity's own launch intent. When the host was
                    // opened with flag "edit", PersonRzActivity gets flag "true". The host is then
                    // finished, so going back does not return to this screen.
                    Intent intent6 = getActivity().getIntent();
                    String flag6 = intent6.getStringExtra("flag");
                    Intent intent7 = new Intent(getActivity(), PersonRzActivity.class);
                    if ("edit".equals(flag6)) {
                        intent7.putExtra("flag", "true");

                    }
                    startActivity(intent7);
                    getActivity().finish();
                    break;
            }
        }
        if (requestCode == TAKE_CAMERA) {
            // A cancelled capture, pick or crop does nothing.
            if (resultCode == Activity.RESULT_OK) {
                // amendRotatePhoto returns the path of the rotation-corrected image. An empty
                // result stops the chain; otherwise the preview is set locally and the file goes
                // on to compression and upload. cameraFile must be non-null here, which is why it
                // is kept across recreation.
                String cameraPath = PhotoBitmapUtils.amendRotatePhoto(cameraFile.getAbsolutePath(), getContext());
                if (!"".equals(cameraPath)) {
                    imgTouXiang.setImageDrawable(Drawable.createFromPath(cameraPath));
                    compressWithSt(cameraPath);
                }
            }
        } else if (requestCode == PICK_PHOTO) {
            if (resultCode == Activity.RESULT_OK) {
                // Only results that carry a Uri go on to path resolution and cropping.
                if (data.getData() != null) {
                    handleImageOnKitKat(data);
                }
            }
        } else if (requestCode == PHOTO_CLIP) {
            if (resultCode == Activity.RESULT_OK) {
                // The cropped image is read back from tempFile, the EXTRA_OUTPUT target set in
                // startPhotoZoom. return-data is false, so the result intent carries no bitmap.
                String path = tempFile.getAbsolutePath();
                if (!"".equals(path)) {
                    imgTouXiang.setImageDrawable(Drawable.createFromPath(path));
                    compressWithSt(path);
                }
            }
        } else if (requestCode == FILE_REQUEST_CODE) {
            //只是获得文件的读写权限
            int permissionCheck = ActivityCompat.checkSelfPermission(getActivity(), Manifest.permission.READ_EXTERNAL_STORAGE);
            // Both permission checks run on every version, but they are only used below Android 11
            // (API 30). From R on, isExternalStorageManager decides.
            int permissionCheckW = ContextCompat.checkSelfPermission(getActivity(), Manifest.permission.WRITE_EXTERNAL_STORAGE);
            // All-files access (below Android 11, both read and write) must be granted before the
            // picker opens; otherwise only a toast is shown. The result code from the settings
            // screen is not used.
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.R ? Environment.isExternalStorageManager() : (permissionCheck == PackageManager.PERMISSION_GRANTED && permissionCheckW == PackageManager.PERMISSION_GRANTED)) {
                //打开相册
                Intent intent = new Intent(Intent.ACTION_GET_CONTENT);
                // GET_CONTENT with CATEGORY_OPENABLE asks for a Uri that can be opened as a
                // stream. The chosen item returns under PICK_PHOTO.
                intent.setDataAndType(MediaStore.Images.Media.EXTERNAL_CONTENT_URI, "image/*");
                intent.addCategory(Intent.CATEGORY_OPENABLE);
                startActivityForResult(intent, PICK_PHOTO);
            } else {
                ToastUtils.showLongToast(getActivity(), "存储权限获取失败!");
            }
        }
    }

    /**
     * Compresses the image at paths with Luban and uploads the result. Compression is asynchronous
     * once launch() is called, and upLoadPic is reached only from onSuccess. onError only logs, so
     * a failed compression means no upload: AppConfig.PERSON_TOUXIANG keeps its old value even
     * though the preview already shows the new image.
     */
    private void compressWithSt(String paths) {
        Luban.with(getActivity())
                .load(paths)                     //传人要压缩的图片
                .ignoreBy(500)
                .filter(new CompressionPredicate() {
                    @Override
                    public boolean apply(String path) {
                        // Returns false for an empty path or a path ending in .gif (checked
                        // case-insensitively), so such files are excluded from compression.
                        return !(TextUtils.isEmpty(path) || path.toLowerCase().endsWith(".gif"));
                    }
                })
                .setCompressListener(new OnCompressListener() {
                    @Override
                    public void onStart() {
                    }

                    @Override
                    public void onSuccess(File file) {
                        upLoadPic(file.getPath());
                    }

                    @Override
                    public void onError(Throwable e) {
                        e.printStackTrace();
                    }

                }).launch();    //启动压缩
    }


    /**
     * Wires the avatar source popup: the first button takes a photo, the second picks from the
     * gallery and the third cancels. When the needed permission is already held, the action starts
     * at once. Otherwise the explanation popup is shown, the permission is requested, and the flow
     * resumes in onRequestPermissionsResult. Each button dismisses the popup after acting.
     */
    private void initUploadPop(EasyPopup popview) {
        FrameLayout frame_1 = (FrameLayout) popview.findViewById(R.id.fram_gqrz_pop);
        TextView txt1 = (TextView) popview.findViewById(R.id.txt1_gqrz_pop);
        FrameLayout frame_2 = (FrameLayout) popview.findViewById(R.id.fram_zqrz_pop);
        TextView txt2 = (TextView) popview.findViewById(R.id.txt2_gqrz_pop);
        FrameLayout frame_3 = (FrameLayout) popview.findViewById(R.id.fram_cancel_jhspop);

        String str1 = "拍照";
        String str2 = "本地选取";

        txt1.setText(str1);
        txt2.setText(str2);
        frame_1.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                if (ContextCompat.checkSelfPermission(getActivity(),
                        Manifest.permission.CAMERA) != PackageManager.PERMISSION_GRANTED) {
                    quanXianInfoPop.showAtLocation(getActivity().findViewById(R.id.fg_wsxx_geren_main),
                            Gravity.TOP, 0, 0);
                    initQuanXianPop(quanXianInfoPop, "1");
                    // The camera permission uses request code 102. Once it is granted, the 102
                    // branch of onRequestPermissionsResult repeats the capture setup from the else
                    // branch below.
                    requestPermissions(new String[]{Manifest.permission.CAMERA}, 102);
                } else {
                    // The target is built as File(parent, child), with the app pictures directory
                    // path and a millisecond timestamp joined into the child. The file therefore
                    // sits in a nested path under PathUtil's image directory, for example a child
                    // of "/storage/x/Pictures1700000000000.jpg". mkdirs creates every missing
                    // level of that nested parent.
                    String appDir = getActivity().getExternalFilesDir(Environment.DIRECTORY_PICTURES).getAbsolutePath();
                    cameraFile = new File(PathUtil.getInstance().getImagePath(), appDir + System.currentTimeMillis() + ".jpg");
                    // 创建文件夹
                    if (!cameraFile.getParentFile().exists()) {
                        cameraFile.getParentFile().mkdirs();
                    }
                    // The camera app writes into the Uri that EaseCompat builds for cameraFile.
                    // Its result only signals success, and onActivityResult reads the image back
                    // from cameraFile.
                    startActivityForResult(new Intent(MediaStore.ACTION_IMAGE_CAPTURE)
                            .putExtra(MediaStore.EXTRA_OUTPUT, EaseCompat.getUriForFile(getActivity(), cameraFile)), TAKE_CAMERA);
                }
                popview.dismiss();
            }
        });
        frame_2.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // The gallery flow first requires WRITE_EXTERNAL_STORAGE. On Android 11 and later
                // it also requires all-files access before the picker opens.
                if ((ContextCompat.checkSelfPermission(getActivity(), Manifest.permission.WRITE_EXTERNAL_STORAGE)
                        != PackageManager.PERMISSION_GRANTED)) {
                    quanXianInfoPop.showAtLocation(getActivity().findViewById(R.id.fg_wsxx_geren_main),
                            Gravity.TOP, 0, 0);
                    initQuanXianPop(quanXianInfoPop, "2");

                    // Requested through this fragment with code 101. The 101 branch of
                    // onRequestPermissionsResult handles the grant.
                    requestPermissions(
                            new String[]{Manifest.permission.WRITE_EXTERNAL_STORAGE}, 101);
                } else {
                    if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.R) {
                        if (Environment.isExternalStorageManager()) {
                            //打开相册
                            Intent intent = new Intent(Intent.ACTION_GET_CONTENT);
                            intent.setDataAndType(MediaStore.Images.Media.EXTERNAL_CONTENT_URI, "image/*");
                            intent.addCategory(Intent.CATEGORY_OPENABLE);
                            startActivityForResult(intent, PICK_PHOTO);
                        } else {
                            // Without all-files access, the app's settings page is opened instead.
                            // The FILE_REQUEST_CODE branch of onActivityResult opens the picker
                            // once access has been given.
                            Intent intent = new Intent(Settings.ACTION_MANAGE_APP_ALL_FILES_ACCESS_PERMISSION);
                            Uri uri = Uri.parse("package:" + getActivity().getPackageName());
                            intent.setData(uri);
                            startActivityForResult(intent, FILE_REQUEST_CODE);
                        }
                    } else {
                        //打开相册
                        Intent intent = new Intent(Intent.ACTION_PICK);
                        intent.setDataAndType(MediaStore.Images.Media.EXTERNAL_CONTENT_URI, "image/*");
                        startActivityForResult(intent, PICK_PHOTO);
                    }
                }
                popview.dismiss();
            }
        });

        frame_3.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                popview.dismiss();
            }
        });
    }


    /**
     * Sends uri to a crop activity and asks for a 400 by 400 result written to tempFile rather
     * than returned in the intent. The result arrives as PHOTO_CLIP.
     */
    public void startPhotoZoom(Uri uri) {
        Intent intent = new Intent("com.android.camera.action.CROP");
        intent.setDataAndType(uri, "image/*");
        intent.putExtra("crop", "true");
        // Both branches ask for a near-square crop: the first uses 9998:9999, the second exactly
        // 1:1.
        if (Build.MANUFACTURER.contains("HUAWEI")) {
            //去除黑边
            intent.putExtra("aspectX", 9998);
            intent.putExtra("aspectY", 9999);
        } else {
            //去除黑边  
            intent.putExtra("aspectX", 1);
            intent.putExtra("aspectY", 1);
        }
        intent.putExtra("outputX", 400);
        intent.putExtra("outputY", 400);
        intent.putExtra("return-data", false);
        // From Android 7 (API 24) the input is a content Uri, so the crop app needs read and write
        // grants. Setting the Uri as ClipData makes those flags apply to it.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.N) {
            intent.addFlags(Intent.FLAG_GRANT_READ_URI_PERMISSION);
            intent.addFlags(Intent.FLAG_GRANT_WRITE_URI_PERMISSION);
            ClipData localClipData = ClipData.newRawUri("output", uri);
            intent.setClipData(localClipData);
        }
        // mkdir creates only one level, directly under external storage root. tempFile always has
        // the same name, so each crop replaces the previous one.
        String path = Environment.getExternalStorageDirectory().getPath() + "/xiniuwei/";
        String imgName = "prefectinfo_geren.png";
        tempFile = new File(Environment.getExternalStorageDirectory().getPath() + "/xiniuwei/" + imgName);
        File file = new File(path);

        if (!file.exists()) {
            file.mkdir();
        }

        intent.putExtra(MediaStore.EXTRA_OUTPUT, Uri.fromFile(tempFile));
        intent.putExtra("outputFormat", Bitmap.CompressFormat.JPEG.toString());
        intent.putExtra("noFaceDetection", true);
        startActivityForResult(intent, PHOTO_CLIP);
    }

    /**
     * 4.4及以上会调用的方法
     *
     * @param data
     */
    private void handleImageOnKitKat(Intent data) {
        // Turns the picked Uri into a filesystem path, then hands it to displayImage. Media
        // documents carry an id such as "image:42", which is split at the colon to query _id=42.
        // Download documents carry a numeric id that is appended to the public downloads Uri.
        // Plain content Uris are queried directly, and file Uris give their path. A non-numeric
        // download id is caught and, like any Uri matching none of these cases, leaves the path
        // null, which displayImage reports as a failure.
        String imagePath = null;
        Uri uri = data.getData();
        if (DocumentsContract.isDocumentUri(getActivity(), uri)) {
            //如果是document类型的uri，则通过document id处理
            String docId = DocumentsContract.getDocumentId(uri);
            if ("com.android.providers.media.documents".equals(uri.getAuthority())) {
                String id = docId.split(":")[1];//解析出数字格式的id
                String selection = MediaStore.Images.Media._ID + "=" + id;
                imagePath = getImagePath(MediaStore.Images.Media.EXTERNAL_CONTENT_URI, selection);
            } else if ("com.android.providers.downloads.documents".equals(uri.getAuthority())) {
                try {
                    Uri contentUri = ContentUris.withAppendedId(Uri.parse("content:" +
                            "//downloads/public_downloads"), Long.valueOf(docId));
                    imagePath = getImagePath(contentUri, null);
                } catch (NumberFormatException e) {
                    LogUtils.d(e.toString());
                }
            }
        } else if ("content".equalsIgnoreCase(uri.getScheme())) {
            //如果是content类型的uri，则用普通方式处理
            imagePath = getImagePath(uri, null);
        } else if ("file".equalsIgnoreCase(uri.getScheme())) {
            //如果是file类型的Uri，直接获取图片路径
            imagePath = uri.getPath();
        }
        displayImage(imagePath);//根据图片路径显示
    }

    /**
     * 获取图片路径
     */
    private String getImagePath(Uri uri, String selection) {
        // Returns the DATA column of the first row of the query. It returns null when the query
        // gives no cursor or no rows, and the cursor is closed whenever one was returned.
        String path = null;
        Cursor cursor = getActivity().getContentResolver().query(uri, null, selection, null, null);
        if (cursor != null) {
            if (cursor.moveToFirst()) {
                path = cursor.getString(cursor.getColumnIndex(MediaStore.Images.Media.DATA));
            }
            cursor.close();
        }
        return path;
    }

    /**
     * 更换图像
     */
    private void displayImage(String imagePath) {
        if (imagePath != null) {
            File file = new File(imagePath);
            Uri uri2;
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.N) {
                uri2 = FileProvider.getUriForFile(getActivity(), "com.zy.rhinowe.fileprovider", file);
            } else {
                uri2 = Uri.parse("file://" + imagePath);
            }
            startPhotoZoom(uri2);
        } else {
            ToastUtils.showLongToast(getActivity(), "获取图片失败");
        }
    }

    /**
     * Fills the permission explanation popup: "1" uses the camera texts, "2" and "4" the same
     * storage texts, and "3" the tv_quanxian_video texts. Any other flag leaves the previous texts
     * in place.
     */
    private void initQuanXianPop(EasyPopup popview, String flag) {
        TextView txtTitle = (TextView) popview.findViewById(R.id.txt_qx_title_pop);
        TextView txtInfo = (TextView) popview.findViewById(R.id.txt_qx_info_pop);
        if ("1".equals(flag)) {
            txtTitle.setText(R.string.tv_quanxian_camara);
            txtInfo.setText(R.string.tv_quanxian_camara_info);
        } else if ("2".equals(flag)) {
            txtTitle.setText(R.string.tv_quanxian_camara_cunchu);
            txtInfo.setText(R.string.tv_quanxian_camara_cunchu_info);
        } else if ("3".equals(flag)) {
            txtTitle.setText(R.string.tv_quanxian_video);
            txtInfo.setText(R.string.tv_quanxian_video_info);
        } else if ("4".equals(flag)) {
            txtTitle.setText(R.string.tv_quanxian_camara_cunchu);
            txtInfo.setText(R.string.tv_quanxian_camara_cunchu_info);
        }
    }

    @Override
    public void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults) {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults);

        // Result of the storage request from the gallery button. It counts as granted when no
        // entry is denied, so an empty grantResults, as delivered for an interrupted request, also
        // leaves b true.
        if (requestCode == 101) {
            boolean b = true;
            for (int i = 0; i < grantResults.length; i++) {
                if (grantResults[i] != PackageManager.PERMISSION_GRANTED) {
                    b = false;
                    break;
                }
            }
            if (b) {
                // This repeats the gallery branching of initUploadPop, so the two places must be
                // changed together.
                if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.R) {
                    if (Environment.isExternalStorageManager()) {
                        //打开相册
                        Intent intent = new Intent(Intent.ACTION_GET_CONTENT);
                        intent.setDataAndType(MediaStore.Images.Media.EXTERNAL_CONTENT_URI, "image/*");
                        intent.addCategory(Intent.CATEGORY_OPENABLE);
                        startActivityForResult(intent, PICK_PHOTO);
                    } else {
                        Intent intent = new Intent(Settings.ACTION_MANAGE_APP_ALL_FILES_ACCESS_PERMISSION);
                        Uri uri = Uri.parse("package:" + getActivity().getPackageName());
                        intent.setData(uri);
                        startActivityForResult(intent, FILE_REQUEST_CODE);
                    }
                } else {
                    //打开相册
                    Intent intent = new Intent(Intent.ACTION_PICK);
                    intent.setDataAndType(MediaStore.Images.Media.EXTERNAL_CONTENT_URI, "image/*");
                    startActivityForResult(intent, PICK_PHOTO);
                }
            } else {
                ToastUtils.showLongToast(getActivity(), "需要开启权限才能使用此功能!");
            }

            // The explanation popup is closed whatever the outcome.
            if (quanXianInfoPop != null) {
                quanXianInfoPop.dismiss();
            }
        } else if (requestCode == 102) {
            boolean b = true;
            for (int i = 0; i < grantResults.length; i++) {
                if (grantResults[i] != PackageManager.PERMISSION_GRANTED) {
                    b = false;
                    break;
                }
            }
            if (b) {
                String appDir = getActivity().getExternalFilesDir(Environment.DIRECTORY_PICTURES).getAbsolutePath();
                cameraFile = new File(PathUtil.getInstance().getImagePath(), appDir + System.currentTimeMillis() + ".jpg");
                // 创建文件夹
                if (!cameraFile.getParentFile().exists()) {
                    cameraFile.getParentFile().mkdirs();
                }
                startActivityForResult(new Intent(MediaStore.ACTION_IMAGE_CAPTURE)
                        .putExtra(MediaStore.EXTRA_OUTPUT, EaseCompat.getUriForFile(getActivity(), cameraFile)), TAKE_CAMERA);
            } else {
                ToastUtils.showLongToast(getActivity(), "缺少‘相机’权限，请前往设置!");
            }

            if (quanXianInfoPop != null) {
                quanXianInfoPop.dismiss();
            }
        } else if (requestCode == PICK_PHOTO) {
            boolean b = true;
            for (int i = 0; i < grantResults.length; i++) {
                if (grantResults[i] != PackageManager.PERMISSION_GRANTED) {
                    b = false;
                    break;
                }
            }
            if (b) {
                //打开相册
                Intent intent = new Intent(Intent.ACTION_PICK);
                intent.setDataAndType(MediaStore.Images.Media.EXTERNAL_CONTENT_URI, "video/*");
                startActivityForResult(intent, PICK_PHOTO);
            } else {
                ToastUtils.showLongToast(getActivity(), "缺少‘文件读写’权限，请前往设置!");
            }
        }
    }

    /**
     * Uploads the compressed avatar as the multipart field "file". Only a 200 status updates
     * AppConfig.PERSON_TOUXIANG, using the server path from "data"; any other outcome keeps the
     * previous value and is shown as a failure.
     */
    private void upLoadPic(String path) {
        String url = AppConfig.IP4 + "res/userLogoUpload";
        String token = share.getString("token", "");
        HttpInfo info2 = HttpInfo.Builder()
                .addHead("token", token)
                .setUrl(url)
                .addUploadFile("file", path, new ProgressCallback() {
                    @Override
                    public void onProgressMain(int percent, long bytesWritten, long contentLength, boolean done) {
                        LogUtils.d("WU", "上传进度：" + percent);
                    }

                    @Override
                    public void onResponseMain(String filePath, HttpInfo info) {
                        super.onResponseMain(filePath, info);
                        LogUtils.d("完善资料--个人--头像上传图片返回:", info.getRetDetail());
                        // A body containing "请检查" is treated as error text and shown raw, without
                        // JSON parsing. Any other body is parsed, and a parse failure is shown as
                        // a generic upload failure.
                        if (info.getRetDetail().contains("请检查")) {
                            if (getActivity() != null) {
                                ToastUtils.showLongToast(getActivity(), "上传失败！" + info.getRetDetail());
                            }
                        } else {
                            try {
                                JSONObject object = new JSONObject(info.getRetDetail());
                                String status = object.optString("status");
                                if ("200".equals(status)) {
                                    // This is the only line that changes the avatar state.
                                    // gotoNext requires the value to be non-empty, and submitData
                                    // sends it as logo.
                                    AppConfig.PERSON_TOUXIANG = object.optString("data");
                                } else if (getActivity() != null) {
                                    ToastUtils.showLongToast(getActivity(), object.optString("message"));
                                }
                            } catch (Exception e) {
                                e.printStackTrace();
                                if (getActivity() != null) {
                                    ToastUtils.showLongToast(getActivity(), "上传失败！");
                                }
                            }
                        }
                    }
                }).build();
        // The upload is sent asynchronously. The progress callback only logs the percentage.
        OkHttpUtil.getDefault().doUploadFileAsync(info2);
    }

    //选择性别
    private void initCheckSexPop(EasyPopup popview) {
        // The first option stores sex code "0" and the second "1" in AppConfig.PERSON_SEX. The
        // label shows the option's text, male or female.
        TextView txtOne = (TextView) popview.findViewById(R.id.tv_pop_touxiang_xiangce);
        TextView txtTwo = (TextView) popview.findViewById(R.id.tv_pop_touxiang_paizhao);

        txtOne.setText("男");
        txtTwo.setText("女");

        txtOne.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                AppConfig.PERSON_SEX = "0";
                txtSex.setText(txtOne.getText().toString());
                txtSex.setTextColor(Color.parseColor("#FFFFFF"));
                popview.dismiss();
            }
        });
        txtTwo.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                AppConfig.PERSON_SEX = "1";
                txtSex.setText(txtTwo.getText().toString());
                txtSex.setTextColor(Color.parseColor("#FFFFFF"));
                popview.dismiss();
            }
        });
    }

    /**
     * Checks avatar, name, sex and city in that order and stops at the first empty one with its
     * own toast. For example, with a name but no avatar, only the avatar message appears. Only the
     * empty string is rejected, and email, company, position and industries are optional.
     */
    private void gotoNext() {
        //判断是否填写完善
        if ("".equals(AppConfig.PERSON_TOUXIANG)) {
            ToastUtils.showLongToast(getActivity(), "请选择用户头像!");
            return;
        }
        if ("".equals(AppConfig.PERSON_NAME)) {
            ToastUtils.showLongToast(getActivity(), "请填写用户姓名!");
            return;
        }
        if ("".equals(AppConfig.PERSON_SEX)) {
            ToastUtils.showLongToast(getActivity(), "请选择用户性别!");
            return;
        }
        if ("".equals(AppConfig.PERSON_CITY)) {
            ToastUtils.showLongToast(getActivity(), "请选择用户所在城市!");
            return;
        }

        submitData();
    }

    /**
     * Sends the whole profile as {"main": {...}, "labels": {...}}. main holds the form values,
     * mostly from AppConfig, with email read from the field and userType fixed to "0". labels
     * carries five AppConfig values that this class does not set.
     */
    private void submitData() {
        Dialog loadingDialog = DialogUtils.createLoadingDialog(getActivity(), "加载中...");
        String token = share.getString("token", "");
        Map<String, Object> map = new HashMap<>();
        Map<String, String> mainMap = new HashMap<>();
        Map<String, Object> labelsMap = new HashMap<>();

        mainMap.put("name", AppConfig.PERSON_NAME);
        mainMap.put("logo", AppConfig.PERSON_TOUXIANG);
        mainMap.put("sex", AppConfig.PERSON_SEX);
        mainMap.put("address", AppConfig.PERSON_CITY);
        mainMap.put("email", edtEmail.getText().toString());
        mainMap.put("company", AppConfig.PERSON_QIYE_NAME);
        mainMap.put("position", AppConfig.PERSON_ZHIWEI);
        mainMap.put("industry", AppConfig.PERSON_GONGYING);
        mainMap.put("industryPositionNeed", AppConfig.PERSON_XUQIU);
        mainMap.put("userType", "0");

        labelsMap.put("serviceSkills", AppConfig.PERSON_JINENG_LABEL);
        labelsMap.put("qualifications", AppConfig.PERSON_ZHUANYE_ZIZHI);
        labelsMap.put("needs", AppConfig.PERSON_XQ_LABEL);
        labelsMap.put("supplies", AppConfig.PERSON_GY_LABEL);
        labelsMap.put("lightspots", AppConfig.PERSON_LIANGDIAN);

        map.put("main", mainMap);
        map.put("labels", labelsMap);
        Gson gson = new Gson();
        String json = gson.toJson(map);

        HttpInfo info2 = HttpInfo.Builder()
                .addHead("token", token)
                .setUrl(AppConfig.IP4 + "user/updateUserInfoDetailNew")
                .addParamJson(json)
                .build();
        OkHttpUtil.getDefault().doPostAsync(
                info2,
                new Callback() {
                    @Override
                    public void onFailure(HttpInfo info) throws IOException {
                        if (getActivity() != null) {
                            ToastUtils.showLongToast(getActivity(), "服务器连接失败!");
                        }
                        DialogUtils.closeDialog(loadingDialog);
                    }

                    @Override
                    public void onSuccess(HttpInfo info) throws IOException {
                        String result = info.getRetDetail();
                        LogUtils.d("个人完善信息提交：" + result);
                        try {
                            JSONObject object = new JSONObject(result);
                            // The server message is shown for any parseable response, whether or
                            // not it succeeded.
                            String message = object.optString("message");
                            if (getActivity() != null) {
                                ToastUtils.showLongToast(getActivity(), message);
                            }
                            String status = object.optString("status");
                            if ("200".equals(status)) {
                                // On status 200, infoFlag, the display name and the full avatar
                                // URL (IP4 plus the relative logo) are committed synchronously
                                // before the host activity finishes. An empty logo keeps the
                                // stored imgUrl.
                                boolean infoFlag = object.optBoolean("infoFlag");
                                edit.putBoolean("isWszlGeRen", infoFlag);
                                edit.putString("userName", AppConfig.PERSON_NAME);
                                if (!"".equals(AppConfig.PERSON_TOUXIANG)) {
                                    String headImgUrl = AppConfig.IP4 + AppConfig.PERSON_TOUXIANG;
                                    edit.putString("imgUrl", headImgUrl);
                                }
                                edit.commit();
                                if (getActivity() != null) {
                                    getActivity().finish();
                                }
                            }
                        } catch (JSONException e) {
                            e.printStackTrace();
                        }
                        // The loading dialog closes on every path of this callback, including a
                        // JSON error, as well as in onFailure.
                        DialogUtils.closeDialog(loadingDialog);
                    }
                });
    }
}
