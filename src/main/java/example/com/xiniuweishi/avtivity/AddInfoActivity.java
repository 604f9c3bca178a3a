/*
 * Collects a user's profile after sign-in and posts it to the server, along with an avatar upload.
 * initView reads the stored token, wires the form rows and builds five bottom popups through
 * initPopwindow. Choices made in those popups write both visible text and hidden code fields
 * (identity, mechanismType, areasConcern). The submit handler checks the displayed text, assembles
 * a nested JSON body, posts it with a token header and moves on to MainActivity on status 200.
 * Avatar capture runs through a permission check, the camera or gallery, onActivityResult and
 * upLoadPic, and imageUri survives recreation through the saved-state bundle.
 */
package example.com.xiniuweishi.avtivity;

import android.Manifest;
import android.content.ContentUris;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.content.pm.PackageManager;
import android.database.Cursor;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Color;
import android.graphics.drawable.BitmapDrawable;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.provider.DocumentsContract;
import android.provider.MediaStore;
import android.text.TextUtils;
import android.view.Gravity;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.view.inputmethod.InputMethodManager;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.PopupWindow;
import android.widget.TextView;

import androidx.core.app.ActivityCompat;
import androidx.core.content.ContextCompat;
import androidx.core.content.FileProvider;

import com.bumptech.glide.Glide;
import com.google.gson.Gson;
import com.okhttplib.HttpInfo;
import com.okhttplib.OkHttpUtil;
import com.okhttplib.callback.Callback;
import com.okhttplib.callback.ProgressCallback;
import com.shehuan.niv.NiceImageView;
import com.zyyoona7.popup.EasyPopup;

import example.com.xiniuweishi.R;
import example.com.xiniuweishi.app.AppConfig;
import example.com.xiniuweishi.base.BaseActivity;
import example.com.xiniuweishi.util.FileUtils;
import example.com.xiniuweishi.util.LogUtils;
import example.com.xiniuweishi.util.ToastUtils;
import example.com.xiniuweishi.util.Util;

import java.io.File;
import java.io.FileNotFoundException;
import java.io.IOException;
import java.util.HashMap;
import java.util.Map;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * 完善资料
 */
public class AddInfoActivity extends BaseActivity implements View.OnClickListener {
    /**
     * Request codes shared by two flows. The same value goes to requestPermissions and to
     * startActivityForResult, so onRequestPermissionsResult and onActivityResult both switch on
     * these constants to tell the camera path (TAKE_CAMERA) from the gallery path (PICK_PHOTO).
     * Changing one value changes both callbacks at once.
     */
    private static final int TAKE_CAMERA = 102;
    private static final int PICK_PHOTO = 101;
    /**
     * Request code for the company search screen. It is also sent to that screen as the "flag"
     * extra, and onActivityResult reads the "name" extra from its result under this code.
     */
    private static final int GONGSI = 111;
    //上传头像
    private String url_uploadHead = AppConfig.IP + "uploadHead";
    //完善资料
    private String url_pinfo = AppConfig.IP + "pinfo";
    /**
     * One PopupWindow per pick list, each paired with the inflated content view at the same
     * position in the next declaration. initPopwindow creates all ten, and onClick and onKeyDown
     * reach them through these fields.
     */
    private PopupWindow touxiangPop, xingbiePop, shenfenPop, jigouPop, lingyuPop;
    private View touxiangView, xingbieView, shenfenView, jigouView, lingyuView;

    private TextView tv_submit, tv_xingbie, tv_shenfen, tv_jigou, tv_qiye, tv_lingyu;
    private LinearLayout ll_touxiang, ll_xingbie, ll_shenfen, ll_jigou, ll_qiye, ll_zhiwu, ll_lingyu;
    private NiceImageView niv_touxiang;
    private EditText et_name, et_youxiang, et_zhiwu;
    /**
     * Server-side codes that mirror the visible choices. identity is set by the identity popup,
     * mechanismType by the institution popup and areasConcern by the area popup's confirm button.
     * Each stays null until its popup sets it, and that null is what the submit handler puts into
     * the request map when the choice was never made.
     */
    private String identity, mechanismType, areasConcern;

    /**
     * Token read once in initView from the "userInfo" preferences, defaulting to an empty string
     * when nothing is stored. It is sent as the "token" header of the profile request and as a
     * JSON field of the avatar upload.
     */
    private SharedPreferences shareToken;
    private String strToken = "";

    /**
     * Explanation popup shown at the top of the screen while a camera or storage permission is
     * requested. initQuanXianPop fills its title and body for the permission in question.
     */
    private EasyPopup quanXianInfoPop;

    /**
     * Content URI the camera app writes into. takePhoto sets it before the camera starts and
     * onActivityResult reads it back, so it is kept in the saved-state bundle to survive the
     * activity being recreated while the camera is in front.
     */
    private Uri imageUri;

    /**
     * One selection flag per area tile, numbered in the order the tiles are looked up in
     * initPopwindow: isCheck1 for the first tile through isCheck16 for the last. The area confirm
     * button walks them in that order to build both the label and the code list.
     */
    private boolean isCheck1 = false, isCheck2 = false, isCheck3 = false, isCheck4 = false, isCheck5 = false, isCheck6 = false, isCheck7 = false, isCheck8 = false,
            isCheck9 = false, isCheck10 = false, isCheck11 = false, isCheck12 = false, isCheck13 = false, isCheck14 = false, isCheck15 = false, isCheck16 = false;
    /**
     * Number of area tiles currently selected. The tile handler keeps it equal to the number of
     * true isCheck flags and holds it at 3 or below by refusing new selections once it exceeds 2.
     */
    private int count;


    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Restores the camera output URI when the activity is rebuilt, for example after the
        // system reclaimed it while the camera app was open. Otherwise onActivityResult would have
        // no URI to read the photo from.
        if (savedInstanceState != null)
            imageUri = savedInstanceState.getParcelable("imageUri");
    }

    @Override
    protected void onSaveInstanceState(Bundle outState) {
        super.onSaveInstanceState(outState);
        // Pairs with the restore in onCreate under the same "imageUri" key. A null URI is stored
        // as it is when no photo has been taken yet.
        outState.putParcelable("imageUri", imageUri);
    }

    /**
     * Looks up every form view, routes all row clicks to this activity's onClick, prepares the
     * permission explanation popup and then builds the pick-list popups. initPopwindow runs last,
     * and its listeners reach the form fields assigned above when they fire.
     */
    @Override
    public void initView() {
        //token
        shareToken = getSharedPreferences("userInfo", MODE_PRIVATE);
        // An empty token is not rejected here; it is still sent with both network requests.
        strToken = shareToken.getString("token", "");

        tv_submit = findViewById(R.id.tv_addinfo_submit);
        ll_touxiang = findViewById(R.id.ll_addinfo_touxiang);
        ll_xingbie = findViewById(R.id.ll_addinfo_xingbie);
        ll_shenfen = findViewById(R.id.ll_addinfo_shenfen);
        ll_jigou = findViewById(R.id.ll_addinfo_jigou);
        ll_qiye = findViewById(R.id.ll_addinfo_qiye);
        ll_zhiwu = findViewById(R.id.ll_addinfo_zhiwu);
        ll_lingyu = findViewById(R.id.ll_addinfo_lingyu);
        niv_touxiang = findViewById(R.id.niv_addinfo_touxiang);
        et_name = findViewById(R.id.et_addinfo_name);
        tv_xingbie = findViewById(R.id.tv_addinfo_xingbie);
        et_youxiang = findViewById(R.id.et_addinfo_youxiang);
        tv_shenfen = findViewById(R.id.tv_addinfo_shenfen);
        tv_jigou = findViewById(R.id.tv_addinfo_jigou);
        tv_qiye = findViewById(R.id.tv_addinfo_qiye);
        et_zhiwu = findViewById(R.id.et_addinfo_zhiwu);
        tv_lingyu = findViewById(R.id.tv_addinfo_lingyu);

        // ll_zhiwu is registered too, but onClick has no case for its id, so its taps end in the
        // default branch.
        tv_submit.setOnClickListener(this);
        ll_touxiang.setOnClickListener(this);
        ll_xingbie.setOnClickListener(this);
        ll_shenfen.setOnClickListener(this);
        ll_jigou.setOnClickListener(this);
        ll_qiye.setOnClickListener(this);
        ll_zhiwu.setOnClickListener(this);
        ll_lingyu.setOnClickListener(this);
        //弹窗-权限说明
        quanXianInfoPop = EasyPopup.create()
                .setContentView(this, R.layout.quanxian_info_pop_layout)
                .setWidth(Util.getWidth(this))
                .setFocusAndOutsideEnable(true)
                .setBackgroundDimEnable(true)
                .setDimValue(0.5f)
                .setDimColor(Color.parseColor("#000000"))
                .apply();

        // Builds the five pick-list popups and attaches all of their item listeners.
        initPopwindow();

    }

    /**
     * Single dispatcher for the form rows and the submit button. Each popup row hides the soft
     * keyboard, dims the window to half opacity and shows its popup at the bottom. The company row
     * instead opens the search screen for a result, and the submit row checks and posts the form.
     */
    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.ll_addinfo_touxiang:
                //弹出头像的popwindow
                hideKeyboard(v);
                // The window alpha set here stays at 0.5 until the popup's dismiss listener from
                // initPopwindow resets it to 1.
                setBackgroundAlpha(0.5f);
                touxiangPop.showAtLocation(touxiangView, Gravity.BOTTOM, 0, 0);
                break;
            case R.id.ll_addinfo_xingbie:
                //弹出性别的popwindow
                hideKeyboard(v);
                setBackgroundAlpha(0.5f);
                xingbiePop.showAtLocation(xingbieView, Gravity.BOTTOM, 0, 0);
                break;
            case R.id.ll_addinfo_shenfen:
                //弹出身份的popwindow
                hideKeyboard(v);
                setBackgroundAlpha(0.5f);
                shenfenPop.showAtLocation(shenfenView, Gravity.BOTTOM, 0, 0);
                break;
            case R.id.ll_addinfo_jigou:
                //弹出机构的popwindow
                hideKeyboard(v);
                setBackgroundAlpha(0.5f);
                jigouPop.showAtLocation(jigouView, Gravity.BOTTOM, 0, 0);
                break;
            case R.id.ll_addinfo_qiye:
                //跳转到搜索企业页面
                Intent intentSearchCompany = new Intent(this, SearchInfoActivity.class);
                // The search screen receives the same code as its "flag" extra. Its result comes
                // back to onActivityResult under GONGSI, where the "name" extra becomes the
                // company text.
                intentSearchCompany.putExtra("flag", GONGSI);
                startActivityForResult(intentSearchCompany, GONGSI);
                break;
            case R.id.ll_addinfo_lingyu:
                //弹出关注领域的popwindow
                hideKeyboard(v);
                setBackgroundAlpha(0.5f);
                lingyuPop.showAtLocation(lingyuView, Gravity.BOTTOM, 0, 0);
                break;
            case R.id.tv_addinfo_submit:
                //完成填写，提交
                String strXB = tv_xingbie.getText().toString();
                // The checks work on the displayed text rather than on the code fields. Sex,
                // identity, institution and area are TextViews filled by the popups, so an empty
                // label means that popup's choice was never confirmed.
                String strName = et_name.getText().toString();
                String strYouxiang = et_youxiang.getText().toString();
                String strShenfen = tv_shenfen.getText().toString();
                String strJigou = tv_jigou.getText().toString();
                String strQiye = tv_qiye.getText().toString();
                String strZhiwu = et_zhiwu.getText().toString();
                String strLingyu = tv_lingyu.getText().toString();
                //判空
                if (TextUtils.isEmpty(strXB)) {
                    this.toastShort("性别不能为空");
                    // Each break leaves the whole switch, not just the if chain, so the first
                    // empty field shows its toast and the request below is skipped. The checks run
                    // in a fixed order, so one message appears per tap.
                    break;
                } else if (TextUtils.isEmpty(strName)) {
                    this.toastShort("姓名不能为空");
                    break;
                } else if (TextUtils.isEmpty(strYouxiang)) {
                    this.toastShort("邮箱不能为空");
                    break;
                } else if (TextUtils.isEmpty(strShenfen)) {
                    this.toastShort("身份类型不能为空");
                    break;
                } else if ("投资方".equals(strShenfen) && TextUtils.isEmpty(strJigou)) {
                    // Institution type is required only when the identity text is the investor
                    // label, which is also the only identity choice that makes the institution row
                    // visible. The company field is not checked and is sent even when empty.
                    this.toastShort("机构类型不能为空");
                    break;
                } else if (TextUtils.isEmpty(strZhiwu)) {
                    this.toastShort("担任职务不能为空");
                    break;
                } else if (TextUtils.isEmpty(strLingyu)) {
                    this.toastShort("关注领域不能为空");
                    break;
                }
                // Reached only when every check above passed.
                this.toastShort("点击了完成按钮");
                //完成请求
                //组装数据
                String jsonData;
                // Builds a two-level body: the outer keys "userInfo" and "userBussiness" each hold
                // a flat string map. For example, a male investor produces
                // {"userInfo":{"sex":"1",...},"userBussiness":{"identity":"100000",...}}, with key
                // order following HashMap iteration.
                Map<String, Map<String, String>> map = new HashMap<>();
                Map<String, String> userInfo = new HashMap<>();
                Map<String, String> business = new HashMap<>();
                // Sex is sent as a code: the male label maps to "1" and any other non-empty text
                // maps to "2".
                if ("男".equals(strXB)) {
                    userInfo.put("sex", "1");
                } else {
                    userInfo.put("sex", "2");
                }
                userInfo.put("userName", strName);
                userInfo.put("email", strYouxiang);
                // The three code fields come from the popups, not from the visible text. identity
                // comes from the identity popup. mechanismType comes from the institution popup
                // and keeps its last value even after switching to an identity that hides that
                // row. areasConcern is the comma-joined list built by the area confirm button.
                business.put("identity", identity);
                business.put("mechanismType", mechanismType);
                business.put("businessName", strQiye);
                business.put("post", strZhiwu);
                business.put("areasConcern", areasConcern);
                map.put("userInfo", userInfo);
                map.put("userBussiness", business);

                // Gson serialises the nested HashMaps directly into a JSON object, and
                // addParamJson sends it as the request body.
                Gson gson = new Gson();
                jsonData = gson.toJson(map);

                LogUtils.d("请求提交的json数据:" + jsonData);

                // Sends the profile asynchronously with the stored token as a "token" header. The
                // callback below decides whether to leave this screen.
                OkHttpUtil.getDefault().doPostAsync(
                        HttpInfo.Builder().addHead("token", strToken)
                                .setUrl(url_pinfo)
                                .addParamJson(jsonData)
                                .build(), new Callback() {
                            @Override
                            public void onSuccess(HttpInfo info) throws IOException {
                                // Parses the response body as a JSON object and branches on its
                                // "status" field.
                                String retDetail = info.getRetDetail();
                                LogUtils.d("完善资料返回数据：" + retDetail);
                                try {
                                    JSONObject jsonObject = new JSONObject(retDetail);
                                    // optString returns the value in string form, so a numeric
                                    // status of 200 and the string "200" both match below. A
                                    // missing field yields an empty string and takes the error
                                    // branch.
                                    String status = jsonObject.optString("status");
                                    if ("200".equals(status)) {
                                        // LoginActivity exposes a static reference to a running
                                        // instance. Finishing it here removes the login screen
                                        // from the back stack before MainActivity starts, and the
                                        // null check covers the case where no instance is held.
                                        if (LoginActivity.loginActivity != null) {
                                            LoginActivity.loginActivity.finish();
                                        }
                                        //跳转到MainActivity
                                        Intent intentGoMain = new Intent(AddInfoActivity.this, MainActivity.class);
                                        startActivity(intentGoMain);
                                        // Finishing this screen too means Back from MainActivity
                                        // does not return to the profile form.
                                        finish();
                                    } else {
                                        // Any non-200 status shows the server's "message" text; if
                                        // the field is absent, the toast shows an empty string.
                                        String message = jsonObject.optString("message");
                                        AddInfoActivity.this.toastShort(message);
                                    }
                                } catch (JSONException e) {
                                    // A body that is not valid JSON is only logged; the user sees
                                    // no message and stays on the form.
                                    LogUtils.d(e.toString());
                                    e.printStackTrace();
                                }
                            }

                            @Override
                            public void onFailure(HttpInfo info) throws IOException {
                                // On a network or HTTP failure the detail is logged and the user
                                // is asked to try again. The form keeps its contents, so the tap
                                // can simply be repeated.
                                LogUtils.d("完善资料,请求失败:" + info.getRetDetail());
                                AddInfoActivity.this.toastShort("请求失败,请重试!");
                            }
                        });
                break;
            default:
                break;
        }
    }

    /**
     * 点击返回键时关闭正在显示的弹窗，没有弹窗时按默认方式处理
     */
    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        // Back closes the first showing popup found in the order avatar, sex, identity,
        // institution, and consumes the key. If none of these four is showing, the base class
        // handles Back as usual.
        if (event.getKeyCode() == KeyEvent.KEYCODE_BACK) {
            if (touxiangPop != null && touxiangPop.isShowing()) {
                touxiangPop.dismiss();
                return true;
            } else if (xingbiePop != null && xingbiePop.isShowing()) {
                xingbiePop.dismiss();
                return true;
            } else if (shenfenPop != null && shenfenPop.isShowing()) {
                shenfenPop.dismiss();
                return true;
            } else if (jigouPop != null && jigouPop.isShowing()) {
                jigouPop.dismiss();
                return true;
            }
            return super.onKeyDown(keyCode, event);
        }
        // Keys other than Back are reported as not handled without passing through the base
        // implementation.
        return false;
    }

    /**
     * 设置添加屏幕的背景透明度
     */
    public void setBackgroundAlpha(float bgAlpha) {
        // Changes the alpha of the whole activity window, which makes the form look dimmed behind
        // a popup. This class passes 0.5 when a popup opens and 1 when it closes.
        WindowManager.LayoutParams lp = getWindow().getAttributes();
        lp.alpha = bgAlpha; //0.0-1.0
        getWindow().setAttributes(lp);
    }

    /**
     * 隐藏软键盘
     */
    public static void hideKeyboard(View view) {
        // Static so it can be called with any view. It uses that view's window token to close the
        // soft keyboard and does nothing if the input method service is unavailable.
        InputMethodManager imm = (InputMethodManager) view.getContext()
                .getSystemService(Context.INPUT_METHOD_SERVICE);
        if (imm != null) {
            imm.hideSoftInputFromWindow(view.getWindowToken(), 0);
        }
    }

    /**
     * Inflates the content of the five bottom popups and gives them the same window settings. It
     * also restores the window alpha on each dismiss and attaches the click handlers that turn a
     * choice into visible text plus a server code. initView calls it once; a second call would
     * replace the popups and their listeners with new instances.
     */
    private void initPopwindow() {
        //头像
        touxiangView = LayoutInflater.from(this).inflate(R.layout.pop_touxiang, null);
        //性别
        xingbieView = LayoutInflater.from(this).inflate(R.layout.pop_xingbie, null);
        //身份
        shenfenView = LayoutInflater.from(this).inflate(R.layout.pop_shenfen, null);
        //机构
        jigouView = LayoutInflater.from(this).inflate(R.layout.pop_jigou, null);
        //领域
        lingyuView = LayoutInflater.from(this).inflate(R.layout.pop_lingyu, null);

        // Each popup spans the full width and sizes its height to its content, which suits a sheet
        // shown at the bottom with Gravity.BOTTOM in onClick.
        touxiangPop = new PopupWindow(touxiangView, ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT);
        xingbiePop = new PopupWindow(xingbieView, ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT);
        shenfenPop = new PopupWindow(shenfenView, ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT);
        jigouPop = new PopupWindow(jigouView, ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT);
        lingyuPop = new PopupWindow(lingyuView, ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT);

        // Focusable lets the popup receive key events. Together with the background and the
        // outside-touchable flag below, a tap outside the sheet dismisses it, which in turn fires
        // the alpha reset listener.
        touxiangPop.setFocusable(true);
        // A background drawable is set because PopupWindow on older Android releases dismisses on
        // outside touch only when it has one. The empty BitmapDrawable draws nothing, so the
        // layout's own background remains visible.
        touxiangPop.setBackgroundDrawable(new BitmapDrawable());
        touxiangPop.setOutsideTouchable(true);
        touxiangPop.setTouchable(true);
        touxiangPop.setAnimationStyle(R.style.mypopwindow_anim_style);

        xingbiePop.setFocusable(true);
        xingbiePop.setBackgroundDrawable(new BitmapDrawable());
        xingbiePop.setOutsideTouchable(true);
        xingbiePop.setTouchable(true);
        xingbiePop.setAnimationStyle(R.style.mypopwindow_anim_style);

        shenfenPop.setFocusable(true);
        shenfenPop.setBackgroundDrawable(new BitmapDrawable());
        shenfenPop.setOutsideTouchable(true);
        shenfenPop.setTouchable(true);
        shenfenPop.setAnimationStyle(R.style.mypopwindow_anim_style);

        jigouPop.setFocusable(true);
        jigouPop.setBackgroundDrawable(new BitmapDrawable());
        jigouPop.setOutsideTouchable(true);
        jigouPop.setTouchable(true);
        jigouPop.setAnimationStyle(R.style.mypopwindow_anim_style);

        lingyuPop.setFocusable(true);
        lingyuPop.setBackgroundDrawable(new BitmapDrawable());
        lingyuPop.setOutsideTouchable(true);
        lingyuPop.setTouchable(true);
        lingyuPop.setAnimationStyle(R.style.mypopwindow_anim_style);
        //设置透明度
        touxiangPop.setOnDismissListener(new PopupWindow.OnDismissListener() {
            // Each of the five popups gets this same listener, so however it closes (item chosen,
            // Back, outside tap) the dimming applied in onClick is undone.
            @Override
            public void onDismiss() {
                setBackgroundAlpha(1f);
            }
        });
        xingbiePop.setOnDismissListener(new PopupWindow.OnDismissListener() {
            @Override
            public void onDismiss() {
                setBackgroundAlpha(1f);
            }
        });
        shenfenPop.setOnDismissListener(new PopupWindow.OnDismissListener() {
            @Override
            public void onDismiss() {
                setBackgroundAlpha(1f);
            }
        });
        jigouPop.setOnDismissListener(new PopupWindow.OnDismissListener() {
            @Override
            public void onDismiss() {
                setBackgroundAlpha(1f);
            }
        });
        lingyuPop.setOnDismissListener(new PopupWindow.OnDismissListener() {
            @Override
            public void onDismiss() {
                setBackgroundAlpha(1f);
            }
        });

        //头像
        TextView tvPopXiangce = touxiangView.findViewById(R.id.tv_pop_touxiang_xiangce);
        TextView tvPopPaizhao = touxiangView.findViewById(R.id.tv_pop_touxiang_paizhao);
        // Gallery choice checks storage permission first. If it is missing, the explanation popup
        // is shown and the request is sent with code PICK_PHOTO, and picPhoto runs later from
        // onRequestPermissionsResult once granted. Otherwise the gallery opens right away.
        tvPopXiangce.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                //从相册选择头像
                if (ContextCompat.checkSelfPermission(AddInfoActivity.this, Manifest.permission.WRITE_EXTERNAL_STORAGE) != PackageManager.PERMISSION_GRANTED) {
                    // The explanation popup is shown before initQuanXianPop fills its texts. Both
                    // happen in the same click handler, so the texts are in place before the popup
                    // is drawn.
                    quanXianInfoPop.showAtLocation(findViewById(R.id.lay_wszl_main), Gravity.TOP, 0, 0);
                    initQuanXianPop(quanXianInfoPop, "2");
                    ActivityCompat.requestPermissions(AddInfoActivity.this, new String[]{Manifest.permission.WRITE_EXTERNAL_STORAGE}, PICK_PHOTO);
                } else {
                    picPhoto();
                }
                // The avatar sheet is closed in both branches, so it is not left open behind the
                // permission dialog or the gallery.
                touxiangPop.dismiss();
            }
        });
        // The camera choice follows the same pattern with the CAMERA permission and code
        // TAKE_CAMERA. Here the avatar sheet is closed inside takePhoto, so it stays open when the
        // permission is missing or refused.
        tvPopPaizhao.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                //拍照
                if (ContextCompat.checkSelfPermission(AddInfoActivity.this, Manifest.permission.CAMERA) != PackageManager.PERMISSION_GRANTED) {
                    quanXianInfoPop.showAtLocation(findViewById(R.id.lay_wszl_main), Gravity.TOP, 0, 0);
                    initQuanXianPop(quanXianInfoPop, "1");
                    ActivityCompat.requestPermissions(AddInfoActivity.this, new String[]{Manifest.permission.CAMERA}, TAKE_CAMERA);
                } else {
                    takePhoto();
                }
            }
        });
        //性别
        TextView tvPopNan = xingbieView.findViewById(R.id.tv_pop_xingbie_nan);
        TextView tvPopNv = xingbieView.findViewById(R.id.tv_pop_xingbie_nv);
        tvPopNan.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The sex choices store only the label; the submit handler later turns that label
                // into the "1" or "2" code.
                tv_xingbie.setText("男");
                xingbiePop.dismiss();
            }
        });
        tvPopNv.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                tv_xingbie.setText("女");
                xingbiePop.dismiss();
            }
        });
        //身份
        LinearLayout llShenfenTouzi = shenfenView.findViewById(R.id.ll_pop_shenfen_touzi);
        LinearLayout llShenfenRongzi = shenfenView.findViewById(R.id.ll_pop_shenfen_rongzi);
        LinearLayout llShenfenFuwu = shenfenView.findViewById(R.id.ll_pop_shenfen_fuwu);
        LinearLayout llShenfenKehu = shenfenView.findViewById(R.id.ll_pop_shenfen_kehu);
        LinearLayout llShenfenQita = shenfenView.findViewById(R.id.ll_pop_shenfen_qita);
        // Each of the five identity rows sets its label and a six-digit identity code together,
        // from 100000 for the first row up to 500000 for the last, stepping by 100000 in row
        // order.
        llShenfenTouzi.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                tv_shenfen.setText("投资方");
                identity = "100000";
                // Only the investor identity shows the institution row. This matches the submit
                // check, which requires an institution type only for this identity.
                ll_jigou.setVisibility(View.VISIBLE);
                shenfenPop.dismiss();
            }
        });
        llShenfenRongzi.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                tv_shenfen.setText("融资方");
                identity = "200000";
                // The other identities hide the institution row if it is showing, but tv_jigou and
                // mechanismType keep whatever was chosen earlier.
                if (ll_jigou.getVisibility() == View.VISIBLE) {
                    ll_jigou.setVisibility(View.GONE);
                }
                shenfenPop.dismiss();
            }
        });
        llShenfenFuwu.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                tv_shenfen.setText("服务机构");
                identity = "300000";
                if (ll_jigou.getVisibility() == View.VISIBLE) {
                    ll_jigou.setVisibility(View.GONE);
                }
                shenfenPop.dismiss();
            }
        });
        llShenfenKehu.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                tv_shenfen.setText("高净值客户");
                identity = "400000";
                if (ll_jigou.getVisibility() == View.VISIBLE) {
                    ll_jigou.setVisibility(View.GONE);
                }
                shenfenPop.dismiss();
            }
        });
        llShenfenQita.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                tv_shenfen.setText("其他身份");
                identity = "500000";
                if (ll_jigou.getVisibility() == View.VISIBLE) {
                    ll_jigou.setVisibility(View.GONE);
                }
                shenfenPop.dismiss();
            }
        });
        //机构
        TextView tvJigouYinhang = jigouView.findViewById(R.id.tv_jigou_yinhang);
        TextView tvJigouDiandang = jigouView.findViewById(R.id.tv_jigou_diandang);
        TextView tvJigouXiaodai = jigouView.findViewById(R.id.tv_jigou_xiaodai);
        TextView tvJigouDanbao = jigouView.findViewById(R.id.tv_jigou_danbao);
        TextView tvJigouXintuo = jigouView.findViewById(R.id.tv_jigou_xintuo);
        TextView tvJigouTouzijigou = jigouView.findViewById(R.id.tv_jigou_touzijigou);
        TextView tvJigouQiye1 = jigouView.findViewById(R.id.tv_jigou_qiye1);
        TextView tvJigouQita1 = jigouView.findViewById(R.id.tv_jigou_qita1);

        TextView tvJigouTianshitouzi = jigouView.findViewById(R.id.tv_jigou_tianshitouzi);
        TextView tvJigouVc = jigouView.findViewById(R.id.tv_jigou_vc);
        TextView tvJigouPe = jigouView.findViewById(R.id.tv_jigou_pe);
        TextView tvJigouChanyejijin = jigouView.findViewById(R.id.tv_jigou_chanyejijin);
        TextView tvJigouQita2 = jigouView.findViewById(R.id.tv_jigou_qita2);

        TextView tvJigouAmc = jigouView.findViewById(R.id.tv_jigou_amc);
        TextView tvJigouAic = jigouView.findViewById(R.id.tv_jigou_aic);
        TextView tvJigouTouzigongsi = jigouView.findViewById(R.id.tv_jigou_touzigongsi);
        TextView tvJigouQiye3 = jigouView.findViewById(R.id.tv_jigou_qiye3);
        TextView tvJigouGeren3 = jigouView.findViewById(R.id.tv_jigou_geren3);
        TextView tvJigouMingyingziguan = jigouView.findViewById(R.id.tv_jigou_mingyingziguan);
        TextView tvJigouQita3 = jigouView.findViewById(R.id.tv_jigou_qita3);

        TextView tvJigouShangshigongsi = jigouView.findViewById(R.id.tv_jigou_shangshigongsi);
        TextView tvJigouTouzijigou4 = jigouView.findViewById(R.id.tv_jigou_touzijigou4);
        TextView tvJigouQiye4 = jigouView.findViewById(R.id.tv_jigou_qiye4);
        TextView tvJigouGeren4 = jigouView.findViewById(R.id.tv_jigou_geren4);
        TextView tvJigouQita4 = jigouView.findViewById(R.id.tv_jigou_qita4);
        // One listener serves all institution items, switching on the clicked id; each case sets
        // the label, sets mechanismType and closes the popup. The codes group by their first four
        // digits, 1001 to 1004, matching the tiers marked in the case comments, and the last two
        // digits count up within a tier. For example, the VC item is the second entry of tier 2
        // and gets "100202".
        View.OnClickListener jgListener = new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                switch (v.getId()) {
                    case R.id.tv_jigou_yinhang:
                        //一级
                        tv_jigou.setText("银行");
                        // The first tier holds eight items, coded 100101 to 100108 in the order
                        // they appear below. Tiers 2, 3 and 4 hold five, seven and five items.
                        mechanismType = "100101";
                        jigouPop.dismiss();
                        break;
                    case R.id.tv_jigou_diandang:
                        //一级
                        tv_jigou.setText("典当");
                        mechanismType = "100102";
                        jigouPop.dismiss();
                        break;
                    case R.id.tv_jigou_xiaodai:
                        //一级
                        tv_jigou.setText("小贷");
                        mechanismType = "100103";
                        jigouPop.dismiss();
                        break;
                    case R.id.tv_jigou_danbao:
                        //一级
                        tv_jigou.setText("担保");
                        mechanismType = "100104";
                        jigouPop.dismiss();
                        break;
                    case R.id.tv_jigou_xintuo:
                        //一级
                        tv_jigou.setText("信托");
                        mechanismType = "100105";
                        jigouPop.dismiss();
                        break;
                    case R.id.tv_jigou_touzijigou:
                        //一级
                        tv_jigou.setText("投资机构");
                        mechanismType = "100106";
                        jigouPop.dismiss();
                        break;
                    case R.id.tv_jigou_qiye1:
                        //一级
                        tv_jigou.setText("企业");
                        mechanismType = "100107";
                        jigouPop.dismiss();
                        break;
                    case R.id.tv_jigou_qita1:
                        //一级
                        tv_jigou.setText("其他");
                        mechanismType = "100108";
                        jigouPop.dismiss();
                        break;
                    case R.id.tv_jigou_tianshitouzi:
                        //二级
                        tv_jigou.setText("天使投资");
                        mechanismType = "100201";
                        jigouPop.dismiss();
                        break;
                    case R.id.tv_jigou_vc:
                        //二级
                        tv_jigou.setText("VC");
                        mechanismType = "100202";
                        jigouPop.dismiss();
                        break;
                    case R.id.tv_jigou_pe:
                        //二级
                        tv_jigou.setText("PE");
                        mechanismType = "100203";
                        jigouPop.dismiss();
                        break;
                    case R.id.tv_jigou_chanyejijin:
                        //二级
                        tv_jigou.setText("产业基金");
                        mechanismType = "100204";
                        jigouPop.dismiss();
                        break;
                    case R.id.tv_jigou_qita2:
                        //二级
                        tv_jigou.setText("其他");
                        mechanismType = "100205";
                        jigouPop.dismiss();
                        break;
                    case R.id.tv_jigou_amc:
                        //三级
                        tv_jigou.setText("AMC");
                        mechanismType = "100301";
                        jigouPop.dismiss();
                        break;
                    case R.id.tv_jigou_aic:
                        //三级
                        tv_jigou.setText("AIC");
                        mechanismType = "100302";
                        jigouPop.dismiss();
                        break;
                    case R.id.tv_jigou_touzigongsi:
                        //三级
                        tv_jigou.setText("投资公司");
                        mechanismType = "100303";
                        jigouPop.dismiss();
                        break;
                    case R.id.tv_jigou_qiye3:
                        //三级
                        tv_jigou.setText("企业");
                        mechanismType = "100304";
                        jigouPop.dismiss();
                        break;
                    case R.id.tv_jigou_geren3:
                        //三级
                        tv_jigou.setText("个人");
                        mechanismType = "100305";
                        jigouPop.dismiss();
                        break;
                    case R.id.tv_jigou_mingyingziguan:
                        //三级
                        tv_jigou.setText("民营资管");
                        mechanismType = "100306";
                        jigouPop.dismiss();
                        break;
                    case R.id.tv_jigou_qita3:
                        //三级
                        tv_jigou.setText("其他");
                        mechanismType = "100307";
                        jigouPop.dismiss();
                        break;
                    case R.id.tv_jigou_shangshigongsi:
                        //四级
                        tv_jigou.setText("上市公司");
                        mechanismType = "100401";
                        jigouPop.dismiss();
                        break;
                    case R.id.tv_jigou_touzijigou4:
                        //四级
                        tv_jigou.setText("投资机构");
                        mechanismType = "100402";
                        jigouPop.dismiss();
                        break;
                    case R.id.tv_jigou_qiye4:
                        //四级
                        tv_jigou.setText("企业");
                        mechanismType = "100403";
                        jigouPop.dismiss();
                        break;
                    case R.id.tv_jigou_geren4:
                        //四级
                        tv_jigou.setText("个人");
                        mechanismType = "100404";
                        jigouPop.dismiss();
                        break;
                    case R.id.tv_jigou_qita4:
                        //四级
                        tv_jigou.setText("其他");
                        mechanismType = "100405";
                        jigouPop.dismiss();
                        break;
                    default:
                        break;
                }
            }
        };
        // All 25 institution items share the listener; an item left off this list would be
        // displayed but would not respond to taps.
        tvJigouYinhang.setOnClickListener(jgListener);
        tvJigouDiandang.setOnClickListener(jgListener);
        tvJigouXiaodai.setOnClickListener(jgListener);
        tvJigouDanbao.setOnClickListener(jgListener);
        tvJigouXintuo.setOnClickListener(jgListener);
        tvJigouTouzijigou.setOnClickListener(jgListener);
        tvJigouQiye1.setOnClickListener(jgListener);
        tvJigouQita1.setOnClickListener(jgListener);
        tvJigouTianshitouzi.setOnClickListener(jgListener);
        tvJigouVc.setOnClickListener(jgListener);
        tvJigouPe.setOnClickListener(jgListener);
        tvJigouChanyejijin.setOnClickListener(jgListener);
        tvJigouQita2.setOnClickListener(jgListener);
        tvJigouAmc.setOnClickListener(jgListener);
        tvJigouAic.setOnClickListener(jgListener);
        tvJigouTouzigongsi.setOnClickListener(jgListener);
        tvJigouQiye3.setOnClickListener(jgListener);
        tvJigouGeren3.setOnClickListener(jgListener);
        tvJigouMingyingziguan.setOnClickListener(jgListener);
        tvJigouQita3.setOnClickListener(jgListener);
        tvJigouShangshigongsi.setOnClickListener(jgListener);
        tvJigouTouzijigou4.setOnClickListener(jgListener);
        tvJigouQiye4.setOnClickListener(jgListener);
        tvJigouGeren4.setOnClickListener(jgListener);
        tvJigouQita4.setOnClickListener(jgListener);

        //领域
        TextView tv_jinrong = lingyuView.findViewById(R.id.tv_lingyu_jinrong);
        TextView tv_xinxichanye = lingyuView.findViewById(R.id.tv_lingyu_xinxichanye);
        TextView tv_jiaotongyunshu = lingyuView.findViewById(R.id.tv_lingyu_jiaotongyunshu);
        TextView tv_shuilishuidian = lingyuView.findViewById(R.id.tv_lingyu_shuilishuidian);
        TextView tv_shiyouhuagong = lingyuView.findViewById(R.id.tv_lingyu_shiyouhuagong);
        TextView tv_fangdichan = lingyuView.findViewById(R.id.tv_lingyu_fangdichan);
        TextView tv_yiyaoshengwu = lingyuView.findViewById(R.id.tv_lingyu_yiyaoshengwu);
        TextView tv_zhizaoye = lingyuView.findViewById(R.id.tv_lingyu_zhizaoye);
        TextView tv_tiyuyule = lingyuView.findViewById(R.id.tv_lingyu_tiyuyule);
        TextView tv_jiaoyu = lingyuView.findViewById(R.id.tv_lingyu_jiaoyu);
        TextView tv_nonglinmuyu = lingyuView.findViewById(R.id.tv_lingyu_nonglinmuyu);
        TextView tv_qinggongshiping = lingyuView.findViewById(R.id.tv_lingyu_qinggongshiping);
        TextView tv_fuzhuangfangzhi = lingyuView.findViewById(R.id.tv_lingyu_fuzhuangfangzhi);
        TextView tv_dianzidianqi = lingyuView.findViewById(R.id.tv_lingyu_dianzidianqi);
        TextView tv_lvyoucanyin = lingyuView.findViewById(R.id.tv_lingyu_lvyoucanyin);
        TextView tv_qita = lingyuView.findViewById(R.id.tv_lingyu_qita);
        TextView tv_lingyu_submit = lingyuView.findViewById(R.id.tv_lingyu_submit);

        // One listener serves the sixteen area tiles and the confirm button. A tile tap toggles
        // its own isCheck flag, swaps the tile between the selected style (white text) and the
        // unselected style (grey 102,102,102 text) and adjusts count. The confirm button rebuilds
        // the label and the code list from all sixteen flags.
        View.OnClickListener lingyuListener = new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                switch (v.getId()) {
                    case R.id.tv_lingyu_jinrong:
                        // A count above 2 means three tiles are already selected. In that state a
                        // selected tile can still be deselected, taking count from 3 to 2. An
                        // unselected tile is refused with a toast and left unchanged, so a fourth
                        // tile cannot be selected.
                        if (count > 2) {
                            if (isCheck1) {
                                tv_jinrong.setBackgroundResource(R.drawable.bg_2b2d34_radiu15);
                                tv_jinrong.setTextColor(Color.rgb(102, 102, 102));
                                // In the over-limit branch the flag is flipped only when a tile is
                                // deselected; a refused tap leaves both the flag and count
                                // unchanged.
                                count -= 1;
                                isCheck1 = !isCheck1;
                            } else {
                                ToastUtils.showLongToast(AddInfoActivity.this, "最多只能关注3个领域");
                            }
                        } else {
                            // Below the limit the tap is a plain toggle. An unselected tile is
                            // highlighted and count goes up by one; a selected tile is restored
                            // and count goes down by one. For example, with count 2, tapping an
                            // unselected tile makes count 3, and the next unselected tile tapped
                            // is refused.
                            if (!isCheck1) {
                                tv_jinrong.setBackgroundResource(R.drawable.jigou_bg_pre);
                                tv_jinrong.setTextColor(Color.rgb(255, 255, 255));
                                count += 1;
                            } else {
                                tv_jinrong.setBackgroundResource(R.drawable.bg_2b2d34_radiu15);
                                tv_jinrong.setTextColor(Color.rgb(102, 102, 102));
                                count -= 1;
                            }
                            // The flag is flipped after the style and count change in both
                            // directions, which keeps the flag and count in step.
                            isCheck1 = !isCheck1;
                        }
                        break;
                    case R.id.tv_lingyu_xinxichanye:
                        // The remaining fifteen tile cases repeat this logic, each with its own
                        // TextView, flag and the same limit toast.
                        if (count > 2) {
                            if (isCheck2) {
                                tv_xinxichanye.setBackgroundResource(R.drawable.bg_2b2d34_radiu15);
                                tv_xinxichanye.setTextColor(Color.rgb(102, 102, 102));
                                count -= 1;
                                isCheck2 = !isCheck2;
                            } else {
                                ToastUtils.showLongToast(AddInfoActivity.this, "最多只能关注3个领域");
                            }
                        } else {
                            if (!isCheck2) {
                                tv_xinxichanye.setBackgroundResource(R.drawable.jigou_bg_pre);
                                tv_xinxichanye.setTextColor(Color.rgb(255, 255, 255));
                                count += 1;
                            } else {
                                tv_xinxichanye.setBackgroundResource(R.drawable.bg_2b2d34_radiu15);
                                tv_xinxichanye.setTextColor(Color.rgb(102, 102, 102));
                                count -= 1;
                            }
                            isCheck2 = !isCheck2;
                        }
                        break;
                    case R.id.tv_lingyu_jiaotongyunshu:
                        if (count > 2) {
                            if (isCheck3) {
                                tv_jiaotongyunshu.setBackgroundResource(R.drawable.bg_2b2d34_radiu15);
                                tv_jiaotongyunshu.setTextColor(Color.rgb(102, 102, 102));
                                count -= 1;
                                isCheck3 = !isCheck3;
                            } else {
                                ToastUtils.showLongToast(AddInfoActivity.this, "最多只能关注3个领域");
                            }
                        } else {
                            if (!isCheck3) {
                                tv_jiaotongyunshu.setBackgroundResource(R.drawable.jigou_bg_pre);
                                tv_jiaotongyunshu.setTextColor(Color.rgb(255, 255, 255));
                                count += 1;
                            } else {
                                tv_jiaotongyunshu.setBackgroundResource(R.drawable.bg_2b2d34_radiu15);
                                tv_jiaotongyunshu.setTextColor(Color.rgb(102, 102, 102));
                                count -= 1;
                            }
                            isCheck3 = !isCheck3;
                        }
                        break;
                    case R.id.tv_lingyu_shuilishuidian:
                        if (count > 2) {
                            if (isCheck4) {
                                tv_shuilishuidian.setBackgroundResource(R.drawable.bg_2b2d34_radiu15);
                                tv_shuilishuidian.setTextColor(Color.rgb(102, 102, 102));
                                count -= 1;
                                isCheck4 = !isCheck4;
                            } else {
                                ToastUtils.showLongToast(AddInfoActivity.this, "最多只能关注3个领域");
                            }
                        } else {
                            if (!isCheck4) {
                                tv_shuilishuidian.setBackgroundResource(R.drawable.jigou_bg_pre);
                                tv_shuilishuidian.setTextColor(Color.rgb(255, 255, 255));
                                count += 1;
                            } else {
                                tv_shuilishuidian.setBackgroundResource(R.drawable.bg_2b2d34_radiu15);
                                tv_shuilishuidian.setTextColor(Color.rgb(102, 102, 102));
                                count -= 1;
                            }
                            isCheck4 = !isCheck4;
                        }
                        break;
                    case R.id.tv_lingyu_shiyouhuagong:
                        if (count > 2) {
                            if (isCheck5) {
                                tv_shiyouhuagong.setBackgroundResource(R.drawable.bg_2b2d34_radiu15);
                                tv_shiyouhuagong.setTextColor(Color.rgb(102, 102, 102));
                                count -= 1;
                                isCheck5 = !isCheck5;
                            } else {
                                ToastUtils.showLongToast(AddInfoActivity.this, "最多只能关注3个领域");
                            }
                        } else {
                            if (!isCheck5) {
                                tv_shiyouhuagong.setBackgroundResource(R.drawable.jigou_bg_pre);
                                tv_shiyouhuagong.setTextColor(Color.rgb(255, 255, 255));
                                count += 1;
                            } else {
                                tv_shiyouhuagong.setBackgroundResource(R.drawable.bg_2b2d34_radiu15);
                                tv_shiyouhuagong.setTextColor(Color.rgb(102, 102, 102));
                                count -= 1;
                            }
                            isCheck5 = !isCheck5;
                        }
                        break;
                    case R.id.tv_lingyu_fangdichan:
                        if (count > 2) {
                            if (isCheck6) {
                                tv_fangdichan.setBackgroundResource(R.drawable.bg_2b2d34_radiu15);
                                tv_fangdichan.setTextColor(Color.rgb(102, 102, 102));
                                count -= 1;
                                isCheck6 = !isCheck6;
                            } else {
                                ToastUtils.showLongToast(AddInfoActivity.this, "最多只能关注3个领域");
                            }
                        } else {
                            if (!isCheck6) {
                                tv_fangdichan.setBackgroundResource(R.drawable.jigou_bg_pre);
                                tv_fangdichan.setTextColor(Color.rgb(255, 255, 255));
                                count += 1;
                            } else {
                                tv_fangdichan.setBackgroundResource(R.drawable.bg_2b2d34_radiu15);
                                tv_fangdichan.setTextColor(Color.rgb(102, 102, 102));
                                count -= 1;
                            }
                            isCheck6 = !isCheck6;
                        }
                        break;
                    case R.id.tv_lingyu_yiyaoshengwu:
                        if (count > 2) {
                            if (isCheck7) {
                                tv_yiyaoshengwu.setBackgroundResource(R.drawable.bg_2b2d34_radiu15);
                                tv_yiyaoshengwu.setTextColor(Color.rgb(102, 102, 102));
                                count -= 1;
                                isCheck7 = !isCheck7;
                            } else {
                                ToastUtils.showLongToast(AddInfoActivity.this, "最多只能关注3个领域");
                            }
                        } else {
                            if (!isCheck7) {
                                tv_yiyaoshengwu.setBackgroundResource(R.drawable.jigou_bg_pre);
                                tv_yiyaoshengwu.setTextColor(Color.rgb(255, 255, 255));
                                count += 1;
                            } else {
                                tv_yiyaoshengwu.setBackgroundResource(R.drawable.bg_2b2d34_radiu15);
                                tv_yiyaoshengwu.setTextColor(Color.rgb(102, 102, 102));
                                count -= 1;
                            }
                            isCheck7 = !isCheck7;
                        }
                        break;
                    case R.id.tv_lingyu_zhizaoye:
                        if (count > 2) {
                            if (isCheck8) {
                                tv_zhizaoye.setBackgroundResource(R.drawable.bg_2b2d34_radiu15);
                                tv_zhizaoye.setTextColor(Color.rgb(102, 102, 102));
                                count -= 1;
                                isCheck8 = !isCheck8;
                            } else {
                                ToastUtils.showLongToast(AddInfoActivity.this, "最多只能关注3个领域");
                            }
                        } else {
                            if (!isCheck8) {
                                tv_zhizaoye.setBackgroundResource(R.drawable.jigou_bg_pre);
                                tv_zhizaoye.setTextColor(Color.rgb(255, 255, 255));
                                count += 1;
                            } else {
                                tv_zhizaoye.setBackgroundResource(R.drawable.bg_2b2d34_radiu15);
                                tv_zhizaoye.setTextColor(Color.rgb(102, 102, 102));
                                count -= 1;
                            }
                            isCheck8 = !isCheck8;
                        }
                        break;
                    case R.id.tv_lingyu_tiyuyule:
                        if (count > 2) {
                            if (isCheck9) {
                                tv_tiyuyule.setBackgroundResource(R.drawable.bg_2b2d34_radiu15);
                                tv_tiyuyule.setTextColor(Color.rgb(102, 102, 102));
                                count -= 1;
                                isCheck9 = !isCheck9;
                            } else {
                                ToastUtils.showLongToast(AddInfoActivity.this, "最多只能关注3个领域");
                            }
                        } else {
                            if (!isCheck9) {
                                tv_tiyuyule.setBackgroundResource(R.drawable.jigou_bg_pre);
                                tv_tiyuyule.setTextColor(Color.rgb(255, 255, 255));
                                count += 1;
                            } else {
                                tv_tiyuyule.setBackgroundResource(R.drawable.bg_2b2d34_radiu15);
                                tv_tiyuyule.setTextColor(Color.rgb(102, 102, 102));
                                count -= 1;
                            }
                            isCheck9 = !isCheck9;
                        }
                        break;
                    case R.id.tv_lingyu_jiaoyu:
                        if (count > 2) {
                            if (isCheck10) {
                                tv_jiaoyu.setBackgroundResource(R.drawable.bg_2b2d34_radiu15);
                                tv_jiaoyu.setTextColor(Color.rgb(102, 102, 102));
                                count -= 1;
                                isCheck10 = !isCheck10;
                            } else {
                                ToastUtils.showLongToast(AddInfoActivity.this, "最多只能关注3个领域");
                            }
                        } else {
                            if (!isCheck10) {
                                tv_jiaoyu.setBackgroundResource(R.drawable.jigou_bg_pre);
                                tv_jiaoyu.setTextColor(Color.rgb(255, 255, 255));
                                count += 1;
                            } else {
                                tv_jiaoyu.setBackgroundResource(R.drawable.bg_2b2d34_radiu15);
                                tv_jiaoyu.setTextColor(Color.rgb(102, 102, 102));
                                count -= 1;
                            }
                            isCheck10 = !isCheck10;
                        }
                        break;
                    case R.id.tv_lingyu_nonglinmuyu:
                        if (count > 2) {
                            if (isCheck11) {
                                tv_nonglinmuyu.setBackgroundResource(R.drawable.bg_2b2d34_radiu15);
                                tv_nonglinmuyu.setTextColor(Color.rgb(102, 102, 102));
                                count -= 1;
                                isCheck11 = !isCheck11;
                            } else {
                                ToastUtils.showLongToast(AddInfoActivity.this, "最多只能关注3个领域");
                            }
                        } else {
                            if (!isCheck11) {
                                tv_nonglinmuyu.setBackgroundResource(R.drawable.jigou_bg_pre);
                                tv_nonglinmuyu.setTextColor(Color.rgb(255, 255, 255));
                                count += 1;
                            } else {
                                tv_nonglinmuyu.setBackgroundResource(R.drawable.bg_2b2d34_radiu15);
                                tv_nonglinmuyu.setTextColor(Color.rgb(102, 102, 102));
                                count -= 1;
                            }
                            isCheck11 = !isCheck11;
                        }
                        break;
                    case R.id.tv_lingyu_qinggongshiping:
                        if (count > 2) {
                            if (isCheck12) {
                                tv_qinggongshiping.setBackgroundResource(R.drawable.bg_2b2d34_radiu15);
                                tv_qinggongshiping.setTextColor(Color.rgb(102, 102, 102));
                                count -= 1;
                                isCheck12 = !isCheck12;
                            } else {
                                ToastUtils.showLongToast(AddInfoActivity.this, "最多只能关注3个领域");
                            }
                        } else {
                            if (!isCheck12) {
                                tv_qinggongshiping.setBackgroundResource(R.drawable.jigou_bg_pre);
                                tv_qinggongshiping.setTextColor(Color.rgb(255, 255, 255));
                                count += 1;
                            } else {
                                tv_qinggongshiping.setBackgroundResource(R.drawable.bg_2b2d34_radiu15);
                                tv_qinggongshiping.setTextColor(Color.rgb(102, 102, 102));
                                count -= 1;
                            }
                            isCheck12 = !isCheck12;
                        }
                        break;
                    case R.id.tv_lingyu_fuzhuangfangzhi:
                        if (count > 2) {
                            if (isCheck13) {
                                tv_fuzhuangfangzhi.setBackgroundResource(R.drawable.bg_2b2d34_radiu15);
                                tv_fuzhuangfangzhi.setTextColor(Color.rgb(102, 102, 102));
                                count -= 1;
                                isCheck13 = !isCheck13;
                            } else {
                                ToastUtils.showLongToast(AddInfoActivity.this, "最多只能关注3个领域");
                            }
                        } else {
                            if (!isCheck13) {
                                tv_fuzhuangfangzhi.setBackgroundResource(R.drawable.jigou_bg_pre);
                                tv_fuzhuangfangzhi.setTextColor(Color.rgb(255, 255, 255));
                                count += 1;
                            } else {
                                tv_fuzhuangfangzhi.setBackgroundResource(R.drawable.bg_2b2d34_radiu15);
                                tv_fuzhuangfangzhi.setTextColor(Color.rgb(102, 102, 102));
                                count -= 1;
                            }
                            isCheck13 = !isCheck13;
                        }
                        break;
                    case R.id.tv_lingyu_dianzidianqi:
                        if (count > 2) {
                            if (isCheck14) {
                                tv_dianzidianqi.setBackgroundResource(R.drawable.bg_2b2d34_radiu15);
                                tv_dianzidianqi.setTextColor(Color.rgb(102, 102, 102));
                                count -= 1;
                                isCheck14 = !isCheck14;
                            } else {
                                ToastUtils.showLongToast(AddInfoActivity.this, "最多只能关注3个领域");
                            }
                        } else {
                            if (!isCheck14) {
                                tv_dianzidianqi.setBackgroundResource(R.drawable.jigou_bg_pre);
                                tv_dianzidianqi.setTextColor(Color.rgb(255, 255, 255));
                                count += 1;
                            } else {
                                tv_dianzidianqi.setBackgroundResource(R.drawable.bg_2b2d34_radiu15);
                                tv_dianzidianqi.setTextColor(Color.rgb(102, 102, 102));
                                count -= 1;
                            }
                            isCheck14 = !isCheck14;
                        }
                        break;
                    case R.id.tv_lingyu_lvyoucanyin:
                        if (count > 2) {
                            if (isCheck15) {
                                tv_lvyoucanyin.setBackgroundResource(R.drawable.bg_2b2d34_radiu15);
                                tv_lvyoucanyin.setTextColor(Color.rgb(102, 102, 102));
                                count -= 1;
                                isCheck15 = !isCheck15;
                            } else {
                                ToastUtils.showLongToast(AddInfoActivity.this, "最多只能关注3个领域");
                            }
                        } else {
                            if (!isCheck15) {
                                tv_lvyoucanyin.setBackgroundResource(R.drawable.jigou_bg_pre);
                                tv_lvyoucanyin.setTextColor(Color.rgb(255, 255, 255));
                                count += 1;
                            } else {
                                tv_lvyoucanyin.setBackgroundResource(R.drawable.bg_2b2d34_radiu15);
                                tv_lvyoucanyin.setTextColor(Color.rgb(102, 102, 102));
                                count -= 1;
                            }
                            isCheck15 = !isCheck15;
                        }
                        break;
                    case R.id.tv_lingyu_qita:
                        if (count > 2) {
                            if (isCheck16) {
                                tv_qita.setBackgroundResource(R.drawable.bg_2b2d34_radiu15);
                                tv_qita.setTextColor(Color.rgb(102, 102, 102));
                                count -= 1;
                                isCheck16 = !isCheck16;
                            } else {
                                ToastUtils.showLongToast(AddInfoActivity.this, "最多只能关注3个领域");
                            }
                        } else {
                            if (!isCheck16) {
                                tv_qita.setBackgroundResource(R.drawable.jigou_bg_pre);
                                tv_qita.setTextColor(Color.rgb(255, 255, 255));
                                count += 1;
                            } else {
                                tv_qita.setBackgroundResource(R.drawable.bg_2b2d34_radiu15);
                                tv_qita.setTextColor(Color.rgb(102, 102, 102));
                                count -= 1;
                            }
                            isCheck16 = !isCheck16;
                        }
                        break;
                    case R.id.tv_lingyu_submit:
                        // The confirm button collects the labels of the selected tiles joined by
                        // "/" and their codes joined by ",", in tile order. For example, selecting
                        // the second and fifth tiles gives the codes "900002,900005" and a label
                        // made of those two tiles' texts with "/" between them.
                        String lingyuStr = "";
                        //每次提交都重新拼接关注领域的编号
                        String oldAreasConcern = areasConcern;
                        // areasConcern is cleared before being rebuilt so that deselected tiles
                        // drop out. The previous value is kept aside for the case where nothing is
                        // selected.
                        areasConcern = "";
                        // Tile 1 is first in the list whenever it is selected, so the branch taken
                        // appends its text and code with no separator.
                        if (isCheck1) {
                            if (TextUtils.isEmpty("")) {
                                lingyuStr = "" + tv_jinrong.getText().toString();
                                areasConcern = areasConcern + "900001";
                            } else {
                                lingyuStr = "/" + tv_jinrong.getText().toString();
                                areasConcern = areasConcern + ",900001";
                            }
                        }
                        if (isCheck2) {
                            // From the second tile on, the emptiness of lingyuStr decides the
                            // separator. The first selected tile starts the label and the code
                            // list bare, and each later one adds "/" to the label and "," to the
                            // codes. Both strings grow together, so the labels and codes line up
                            // item by item.
                            if (TextUtils.isEmpty(lingyuStr)) {
                                lingyuStr = lingyuStr + tv_xinxichanye.getText().toString();
                                areasConcern = areasConcern + "900002";
                            } else {
                                lingyuStr = lingyuStr + "/" + tv_xinxichanye.getText().toString();
                                areasConcern = areasConcern + ",900002";
                            }
                        }
                        if (isCheck3) {
                            if (TextUtils.isEmpty(lingyuStr)) {
                                lingyuStr = lingyuStr + tv_jiaotongyunshu.getText().toString();
                                areasConcern = areasConcern + "900003";
                            } else {
                                lingyuStr = lingyuStr + "/" + tv_jiaotongyunshu.getText().toString();
                                areasConcern = areasConcern + ",900003";
                            }
                        }
                        if (isCheck4) {
                            if (TextUtils.isEmpty(lingyuStr)) {
                                lingyuStr = lingyuStr + tv_shuilishuidian.getText().toString();
                                areasConcern = areasConcern + "900004";
                            } else {
                                lingyuStr = lingyuStr + "/" + tv_shuilishuidian.getText().toString();
                                areasConcern = areasConcern + ",900004";
                            }
                        }
                        if (isCheck5) {
                            if (TextUtils.isEmpty(lingyuStr)) {
                                lingyuStr = lingyuStr + tv_shiyouhuagong.getText().toString();
                                areasConcern = areasConcern + "900005";
                            } else {
                                lingyuStr = lingyuStr + "/" + tv_shiyouhuagong.getText().toString();
                                areasConcern = areasConcern + ",900005";
                            }
                        }
                        if (isCheck6) {
                            if (TextUtils.isEmpty(lingyuStr)) {
                                lingyuStr = lingyuStr + tv_fangdichan.getText().toString();
                                areasConcern = areasConcern + "900006";
                            } else {
                                lingyuStr = lingyuStr + "/" + tv_fangdichan.getText().toString();
                                areasConcern = areasConcern + ",900006";
                            }
                        }
                        if (isCheck7) {
                            if (TextUtils.isEmpty(lingyuStr)) {
                                lingyuStr = lingyuStr + tv_yiyaoshengwu.getText().toString();
                                areasConcern = areasConcern + "900007";
                            } else {
                                lingyuStr = lingyuStr + "/" + tv_yiyaoshengwu.getText().toString();
                                areasConcern = areasConcern + ",900007";
                            }
                        }
                        if (isCheck8) {
                            if (TextUtils.isEmpty(lingyuStr)) {
                                lingyuStr = lingyuStr + tv_zhizaoye.getText().toString();
                                areasConcern = areasConcern + "900008";
                            } else {
                                lingyuStr = lingyuStr + "/" + tv_zhizaoye.getText().toString();
                                areasConcern = areasConcern + ",900008";
                            }
                        }
                        if (isCheck9) {
                            if (TextUtils.isEmpty(lingyuStr)) {
                                lingyuStr = lingyuStr + tv_tiyuyule.getText().toString();
                                areasConcern = areasConcern + "900009";
                            } else {
                                lingyuStr = lingyuStr + "/" + tv_tiyuyule.getText().toString();
                                areasConcern = areasConcern + ",900009";
                            }
                        }
                        if (isCheck10) {
                            if (TextUtils.isEmpty(lingyuStr)) {
                                lingyuStr = lingyuStr + tv_jiaoyu.getText().toString();
                                areasConcern = areasConcern + "900010";
                            } else {
                                lingyuStr = lingyuStr + "/" + tv_jiaoyu.getText().toString();
                                areasConcern = areasConcern + ",900010";
                            }
                        }
                        if (isCheck11) {
                            if (TextUtils.isEmpty(lingyuStr)) {
                                lingyuStr = lingyuStr + tv_nonglinmuyu.getText().toString();
                                areasConcern = areasConcern + "900011";
                            } else {
                                lingyuStr = lingyuStr + "/" + tv_nonglinmuyu.getText().toString();
                                areasConcern = areasConcern + ",900011";
                            }
                        }
                        if (isCheck12) {
                            if (TextUtils.isEmpty(lingyuStr)) {
                                lingyuStr = lingyuStr + tv_qinggongshiping.getText().toString();
                                areasConcern = areasConcern + "900012";
                            } else {
                                lingyuStr = lingyuStr + "/" + tv_qinggongshiping.getText().toString();
                                areasConcern = areasConcern + ",900012";
                            }
                        }
                        if (isCheck13) {
                            if (TextUtils.isEmpty(lingyuStr)) {
                                lingyuStr = lingyuStr + tv_fuzhuangfangzhi.getText().toString();
                                areasConcern = areasConcern + "900013";
                            } else {
                                lingyuStr = lingyuStr + "/" + tv_fuzhuangfangzhi.getText().toString();
                                areasConcern = areasConcern + ",900013";
                            }
                        }
                        if (isCheck14) {
                            if (TextUtils.isEmpty(lingyuStr)) {
                                lingyuStr = lingyuStr + tv_dianzidianqi.getText().toString();
                                areasConcern = areasConcern + "900014";
                            } else {
                                lingyuStr = lingyuStr + "/" + tv_dianzidianqi.getText().toString();
                                areasConcern = areasConcern + ",900014";
                            }
                        }
                        if (isCheck15) {
                            if (TextUtils.isEmpty(lingyuStr)) {
                                lingyuStr = lingyuStr + tv_lvyoucanyin.getText().toString();
                                areasConcern = areasConcern + "900015";
                            } else {
                                lingyuStr = lingyuStr + "/" + tv_lvyoucanyin.getText().toString();
                                areasConcern = areasConcern + ",900015";
                            }
                        }
                        if (isCheck16) {
                            if (TextUtils.isEmpty(lingyuStr)) {
                                lingyuStr = lingyuStr + tv_qita.getText().toString();
                                areasConcern = areasConcern + "900016";
                            } else {
                                lingyuStr = lingyuStr + "/" + tv_qita.getText().toString();
                                areasConcern = areasConcern + ",900016";
                            }
                        }
                        // With at least one tile selected, the label is shown on the form and the
                        // popup closes. With none, the old code list is put back and the popup
                        // stays open, so the form label and areasConcern keep matching the last
                        // confirmed choice.
                        if (!TextUtils.isEmpty(lingyuStr)) {
                            tv_lingyu.setText(lingyuStr);
                            lingyuPop.dismiss();
                        } else {
                            areasConcern = oldAreasConcern;
                        }
                        break;
                    default:
                        break;
                }
            }
        };
        // All sixteen tiles and the confirm button share the one listener, which tells them apart
        // by view id.
        tv_jinrong.setOnClickListener(lingyuListener);
        tv_xinxichanye.setOnClickListener(lingyuListener);
        tv_jiaotongyunshu.setOnClickListener(lingyuListener);
        tv_shuilishuidian.setOnClickListener(lingyuListener);
        tv_shiyouhuagong.setOnClickListener(lingyuListener);
        tv_fangdichan.setOnClickListener(lingyuListener);
        tv_yiyaoshengwu.setOnClickListener(lingyuListener);
        tv_zhizaoye.setOnClickListener(lingyuListener);
        tv_tiyuyule.setOnClickListener(lingyuListener);
        tv_jiaoyu.setOnClickListener(lingyuListener);
        tv_nonglinmuyu.setOnClickListener(lingyuListener);
        tv_qinggongshiping.setOnClickListener(lingyuListener);
        tv_fuzhuangfangzhi.setOnClickListener(lingyuListener);
        tv_dianzidianqi.setOnClickListener(lingyuListener);
        tv_lvyoucanyin.setOnClickListener(lingyuListener);
        tv_qita.setOnClickListener(lingyuListener);
        tv_lingyu_submit.setOnClickListener(lingyuListener);

    }

    /**
     * 初始化权限弹窗
     */
    private void initQuanXianPop(EasyPopup quanXianInfoPop, String type) {
        // Fills the explanation popup for the permission being requested. Type "1" sets the camera
        // texts and "2" the storage texts used by the gallery path; any other value leaves the
        // previous texts in place.
        TextView txtTITLE = quanXianInfoPop.findViewById(R.id.txt_qx_title_pop);
        TextView txtINFO = quanXianInfoPop.findViewById(R.id.txt_qx_info_pop);
        if ("1".equals(type)) {
            txtTITLE.setText(R.string.tv_quanxian_camara);
            txtINFO.setText(R.string.tv_quanxian_camara_info);
        } else if ("2".equals(type)) {
            txtTITLE.setText(R.string.tv_quanxian_camara_cunchu);
            txtINFO.setText(R.string.tv_quanxian_camara_cunchu_info);
        }
    }

    /**
     * 处理拍照、相册和搜索企业页面返回的结果
     */
    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        // Handles three results keyed by request code. The camera result reads the photo from
        // imageUri, the gallery result resolves the picked URI into a file path and the company
        // result shows the returned name. A result code other than RESULT_OK leaves the form as it
        // is.
        switch (requestCode) {
            case TAKE_CAMERA:
                if (resultCode == RESULT_OK) {
                    try {
                        //读取拍摄的图片
                        Bitmap bitmap = BitmapFactory.decodeStream(getContentResolver().openInputStream(imageUri));
                        // The photo is decoded once into a Bitmap and displayed through Glide with
                        // a circular crop. The same Bitmap then goes to FileUtils.compressImage,
                        // and the File it returns is uploaded by upLoadPic.
                        Glide.with(AddInfoActivity.this).load(bitmap).into(niv_touxiang);
                        niv_touxiang.isCircle(true);
                        //上传头像
                        upLoadPic(FileUtils.compressImage(bitmap));
                    } catch (FileNotFoundException e) {
                        // If nothing can be opened at imageUri, the exception is only printed, and
                        // both the avatar update and the upload are skipped.
                        e.printStackTrace();
                    }
                }
                break;
            case PICK_PHOTO:
                if (resultCode == RESULT_OK) {//成功
                    //4.4及以上版本需要解析图片的Uri
                    if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.KITKAT) {
                        // From KitKat on, the picked URI may be a document URI, which needs the
                        // document-id handling in handleImageOnKitKat. On older releases
                        // getImagePath queries the returned URI directly.
                        handleImageOnKitKat(data);
                    } else {
                        handleImageBeforeKitKat(data);
                    }
                }
                //没有break，继续执行下面的企业名称处理
            case GONGSI:
                // Reached both for the company screen and, by falling through, for a gallery
                // result. For the gallery intent the "name" extra is looked up too, and when it is
                // absent the company text is left alone.
                if (resultCode == RESULT_OK) {
                    //显示选择的企业名称
                    String extra = data.getStringExtra("name");
                    if (extra != null) {
                        tv_qiye.setText(extra);
                    }
                }
                break;
            default:
                break;
        }
    }

    /**
     * 上传头像
     */
    private void upLoadPic(File pic) {
        // Uploads the compressed avatar as a multipart file field named "file". The token travels
        // in a JSON parameter rather than in the header used by the profile request.
        Map<String, String> map = new HashMap<>();
        map.put("token", strToken);
        LogUtils.d(pic.getName() + "-------" + pic.getAbsolutePath());
        Gson gson = new Gson();
        String s = gson.toJson(map);
        // Progress is only logged per percentage step. No success or failure handling is attached,
        // so the avatar shown on screen does not depend on the upload outcome.
        HttpInfo info = HttpInfo.Builder().setUrl(url_uploadHead)
                .addParamJson(s)
                .addUploadFile("file", pic.getName(), new ProgressCallback() {
                    @Override
                    public void onProgressMain(int percent, long bytesWritten, long totalBytes, boolean done) {
                        LogUtils.d("进度：" + percent);

                    }
                })
                .build();
        //异步上传头像
        OkHttpUtil.getDefault().doUploadFileAsync(info);
    }

    /**
     * Turns a gallery result into a file path on KitKat and later. Document URIs are resolved by
     * authority: media documents through the MediaStore images table, download documents through
     * the public downloads table. Plain content URIs are queried directly and file URIs give their
     * path as is. Any other case leaves the path null, which displayImage reports as a failure.
     */
    private void handleImageOnKitKat(Intent data) {
        String imagePath = null;
        Uri uri = data.getData();
        if (DocumentsContract.isDocumentUri(this, uri)) {
            //如果是document类型的Uri，则通过document id处理
            String docId = DocumentsContract.getDocumentId(uri);
            if ("com.android.providers.media.documents".equals(uri.getAuthority())) {
                // Media document ids have the form type:number, for example "image:42". The part
                // after the colon is the row id, which gives the selection "_id=42" for the images
                // table.
                String id = docId.split(":")[1];//解析出数字格式的id
                String selection = MediaStore.Images.Media._ID + "=" + id;
                imagePath = getImagePath(MediaStore.Images.Media.EXTERNAL_CONTENT_URI, selection);
            } else if ("com.android.providers.downloads.documents".equals(uri.getAuthority())) {
                // Download document ids are parsed as a long and appended to the public downloads
                // content URI. A non-numeric id makes Long.valueOf throw NumberFormatException,
                // which is not caught here.
                Uri contentUri = ContentUris.withAppendedId(Uri.parse("content://downloads/public_downloads"), Long.valueOf(docId));
                imagePath = getImagePath(contentUri, null);
            }
        } else if ("content".equalsIgnoreCase(uri.getScheme())) {
            //如果是content类型的uri,则使用普通方式处理
            imagePath = getImagePath(uri, null);
        } else if ("file".equalsIgnoreCase(uri.getScheme())) {
            //如果是file类型的uri,直接获取图片路径即可
            imagePath = uri.getPath();
        }
        displayImage(imagePath);
    }

    /**
     * Before KitKat the picked URI is queried as is, without document-id parsing.
     */
    private void handleImageBeforeKitKat(Intent data) {
        Uri uri = data.getData();
        String imagePath = getImagePath(uri, null);
        displayImage(imagePath);
    }

    /**
     * 获取图片路径
     */
    private String getImagePath(Uri uri, String selection) {
        // Returns the file path stored in the DATA column of the first row matching the URI and
        // selection. It returns null when the query gives no cursor or no rows, and the cursor is
        // closed whenever one was returned.
        String path = null;
        //通过Uri和selection来获取真实的图片路径
        Cursor cursor = getContentResolver().query(uri, null, selection, null, null);
        if (cursor != null) {
            if (cursor.moveToFirst()) {
                path = cursor.getString(cursor.getColumnIndex(MediaStore.Images.Media.DATA));
            }
            cursor.close();
        }
        return path;
    }

    /**
     * 加载图片
     */
    private void displayImage(String imagePath) {
        // A null path means the URI could not be resolved, so the user is told the image could not
        // be read and nothing is uploaded.
        if (imagePath != null) {
            // The file is decoded at full size, shown through Glide with a circular crop and
            // compressed by FileUtils.compressImage into the File that upLoadPic sends.
            Bitmap bitmap = BitmapFactory.decodeFile(imagePath);
            Glide.with(AddInfoActivity.this).load(bitmap).into(niv_touxiang);
            niv_touxiang.isCircle(true);
            //上传头像
            upLoadPic(FileUtils.compressImage(bitmap));
        } else {
            this.toastShort("获取图片失败");
        }
    }

    /**
     * 申请权限的回调方法
     */
    @Override
    public void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults) {
        // Continues the avatar flow after the permission dialog. A grant runs the action that was
        // blocked, takePhoto or picPhoto. A denial or an empty result array shows a toast pointing
        // the user to the app settings.
        switch (requestCode) {
            case TAKE_CAMERA:
                // grantResults is checked for length first because the system can deliver an empty
                // array when the permission request is interrupted.
                if (grantResults.length > 0 && grantResults[0] == PackageManager.PERMISSION_GRANTED) {
                    takePhoto();
                } else {
                    this.toastShort("你拒绝了权限，该功能不可用" + "\n" + "可在应用设置里授权拍照哦");
                }
                break;
            case PICK_PHOTO:
                if (grantResults.length > 0 && grantResults[0] == PackageManager.PERMISSION_GRANTED) {
                    //选择图片
                    picPhoto();
                } else {
                    this.toastShort("你拒绝了权限，该功能不可用" + "\n" + "可在应用设置里授权拍照哦");
                }
                break;
            default:
                break;
        }
    }

    /**
     * 拍照
     */
    private void takePhoto() {
        // 创建File对象，用于存储拍照后的图片
        File outputImage = new File(getExternalCacheDir(), "output_image.jpg");
        try {
            // A photo left from an earlier capture at this fixed cache path is removed before the
            // camera writes a new one. A failure is only printed, and the capture still starts.
            if (outputImage.exists()) {
                outputImage.delete();
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.N) {
            imageUri = FileProvider.getUriForFile(this, "com.xiniuweishi.fileprovider", outputImage);
        } else {
            imageUri = Uri.fromFile(outputImage);
        }
        // 启动相机程序
        Intent intent = new Intent(MediaStore.ACTION_IMAGE_CAPTURE);
        // EXTRA_OUTPUT makes the camera write the full-size photo to imageUri instead of returning
        // a thumbnail in the result intent. That is why onActivityResult reads from imageUri
        // rather than from the returned data.
        intent.putExtra(MediaStore.EXTRA_OUTPUT, imageUri);
        startActivityForResult(intent, TAKE_CAMERA);
        // The avatar sheet is closed here rather than in its click handler, so it also closes when
        // the camera starts from the permission callback.
        touxiangPop.dismiss();
    }

    /**
     * 打开相册，选择图片
     */
    private void picPhoto() {
        Intent intent = new Intent(Intent.ACTION_PICK);//打开相册
        intent.setType("image/*");
        startActivityForResult(intent, PICK_PHOTO);//打开相册
    }

    /**
     * Loads nothing at start; all form content comes from user input and the popups.
     */
    @Override
    public void initData() {

    }

    /**
     * Returns the layout in which initView looks up the form views, including lay_wszl_main, the
     * anchor for the permission explanation popup.
     */
    @Override
    public int intiLayout() {
        return R.layout.activity_add_info;
    }
}
