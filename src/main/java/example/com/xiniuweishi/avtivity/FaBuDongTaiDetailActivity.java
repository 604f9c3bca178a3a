/*
 * Shows the detail page of one posted item, fetched from the server by the id passed in the
 * launching intent. initView binds the views and builds three reusable popups. initData then posts
 * that id with the stored token, fills the header and text, and picks which media block to show
 * from the response's innerType. Several response values are kept in fields: the poster's id,
 * name, logo, phone, share link and VIP flag. The click handlers use them later to share to
 * WeChat, open a chat or dial the poster, and these actions are gated by a stored profile flag and
 * the VIP flag. Pages opened for a VIP upgrade are started for a result, and any result triggers a
 * full reload through initData.
 */
package example.com.xiniuweishi.avtivity;

import android.Manifest;
import android.app.Activity;
import android.app.AlertDialog;
import android.app.Dialog;
import android.content.Intent;
import android.content.SharedPreferences;
import android.content.pm.PackageManager;
import android.graphics.Color;
import android.net.Uri;
import android.os.Bundle;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.core.app.ActivityCompat;
import androidx.core.content.ContextCompat;

import cn.sharesdk.framework.Platform;
import cn.sharesdk.framework.PlatformActionListener;
import cn.sharesdk.framework.ShareSDK;
import cn.sharesdk.framework.ShareSDKCallback;
import cn.sharesdk.wechat.friends.Wechat;
import cn.sharesdk.wechat.moments.WechatMoments;

import com.assionhonty.lib.assninegridview.AssNineGridView;
import com.assionhonty.lib.assninegridview.AssNineGridViewClickAdapter;
import com.assionhonty.lib.assninegridview.ImageInfo;
import com.bumptech.glide.Glide;
import com.google.gson.Gson;
import com.okhttplib.HttpInfo;
import com.okhttplib.OkHttpUtil;
import com.okhttplib.callback.Callback;
import com.zyyoona7.popup.EasyPopup;

import example.com.xiniuweishi.R;
import example.com.xiniuweishi.app.AppConfig;
import example.com.xiniuweishi.base.BaseActivity;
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
 * Acts as its own click listener for the fixed header and footer controls; the media views get
 * anonymous listeners inside initData, because their targets depend on the loaded data.
 */
public class FaBuDongTaiDetailActivity extends BaseActivity implements View.OnClickListener {
    private FrameLayout framBack;
    private FrameLayout framOther;

    private LinearLayout layTop;
    private ImageView imgIcon;
    private TextView txtName;
    private ImageView imgVip;
    private TextView txtCompany;

    private TextView txtTime;
    private TextView txtContent;
    private LinearLayout layZb;
    private TextView txtZbrTitle;
    private TextView txtZbr;
    private ImageView imageView;
    private ImageView imageView2;
    private AssNineGridView assNineGridView;
    private RelativeLayout relaVideo;
    private ImageView imgVideo;
    private RelativeLayout relaVideo2;
    private ImageView imgVideo2;

    private LinearLayout layLebal;
    private TextView txtLebal1;
    private TextView txtLebal2;

    private LinearLayout layWeiXin;
    private LinearLayout layPengYouQuan;
    private LinearLayout layBottom;
    private FrameLayout framSiXin;
    private FrameLayout framCall;

    /**
     * Each popup is built once in initView and shown again on each matching click. Their buttons
     * are wired when they are shown, and each call replaces the previous listener.
     */
    private EasyPopup popWszlView;
    private EasyPopup popKaiTongVip;
    private EasyPopup quanXianInfoPop;

    /**
     * Preferences file holding the login token and the profile-completion flag; initData and
     * submitText read it, so initView must run before either.
     */
    private SharedPreferences share;
    /**
     * Item id taken from the intent extra "id"; it is sent to the detail endpoint and reused as
     * the message content in submitText.
     */
    private String id = "";
    /**
     * The fields below start empty and are filled only from a successful detail response. Before
     * that, or after an error, the click handlers see empty strings, so message and call do
     * nothing useful.
     */
    private String userId = "";
    private String userName = "";
    private String userLogo = "";
    private String userPhone = "";
    private String shareUrl = "";
    private String shareContent = "";
    /**
     * Compared with the literal "true" only; any other value, including empty, sends message and
     * call clicks to the VIP popup.
     */
    private String vipFlag = "";
    private String imgUrl = "";
    private String ktVipUrl = "";
    /**
     * vipType from a non-200 detail response; initPopWxts reads it to pick the dialog image and
     * the action of its button.
     */
    private String popType = "";

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
    }

    @Override
    public int intiLayout() {
        return R.layout.activity_fa_bu_dong_tai_detail;
    }

    @Override
    public void initView() {
        // Must run before initData, which reads the token from this preferences object.
        share = getSharedPreferences("zcCookie", Activity.MODE_PRIVATE);
        framBack = (FrameLayout) findViewById(R.id.fram_fbdt_detail_back);
        framOther = (FrameLayout) findViewById(R.id.fram_fbdt_detail_other);
        layTop = (LinearLayout) findViewById(R.id.lay_fbdt_detail_top);
        imgIcon = (ImageView) findViewById(R.id.img_fbdt_detail_icon);
        txtName = (TextView) findViewById(R.id.txt_fbdt_detail_name);
        imgVip = (ImageView) findViewById(R.id.img_fbdt_detail_vip);
        txtCompany = (TextView) findViewById(R.id.txt_fbdt_detail_company);
        txtTime = (TextView) findViewById(R.id.txt_fbdt_detail_time);
        txtContent = (TextView) findViewById(R.id.txt_fbdt_detail_content);
        layZb = (LinearLayout) findViewById(R.id.lay_fbdt_detail_zb);
        txtZbrTitle = (TextView) findViewById(R.id.txt_fbdt_detail_zbr_title);
        txtZbr = (TextView) findViewById(R.id.txt_fbdt_detail_zbr);
        imageView = (ImageView) findViewById(R.id.img_fbdt_detail_one);
        imageView2 = (ImageView) findViewById(R.id.img_fbdt_detail_two);
        assNineGridView = (AssNineGridView) findViewById(R.id.gdview_fbdt_detail_more);
        relaVideo = (RelativeLayout) findViewById(R.id.rela_fbdt_detail_video);
        imgVideo = (ImageView) findViewById(R.id.img_fbdt_detail_video);
        relaVideo2 = (RelativeLayout) findViewById(R.id.rela_fbdt_detail_video2);
        imgVideo2 = (ImageView) findViewById(R.id.img_fbdt_detail_video2);
        layLebal = (LinearLayout) findViewById(R.id.lay_fbdt_detail_lebal);
        txtLebal1 = (TextView) findViewById(R.id.txt_fbdt_detail_label1);
        txtLebal2 = (TextView) findViewById(R.id.txt_fbdt_detail_label2);
        layWeiXin = (LinearLayout) findViewById(R.id.lay_fbdt_dedail_fxwx);
        layPengYouQuan = (LinearLayout) findViewById(R.id.lay_fbdt_dedail_fxpyq);
        layBottom = (LinearLayout) findViewById(R.id.lay_fbdt_detail_bottom);
        framSiXin = (FrameLayout) findViewById(R.id.fram_fbdt_detail_sixin);
        framCall = (FrameLayout) findViewById(R.id.fram_fbdt_detail_call);

        framBack.setOnClickListener(this);
        framOther.setOnClickListener(this);
        layTop.setOnClickListener(this);
        layWeiXin.setOnClickListener(this);
        layPengYouQuan.setOnClickListener(this);
        framSiXin.setOnClickListener(this);
        framCall.setOnClickListener(this);

        // getStringExtra returns null when the extra is absent, so id can become null here despite
        // its empty-string initializer.
        id = getIntent().getStringExtra("id");

        // Outside touches are disabled for this popup and the VIP popup, so only the close and
        // action views wired in showWszlPopView and showKaiTongVipPop dismiss them.
        popWszlView = EasyPopup.create().setContentView(this, R.layout.wszl_pop_layout)
                .setWidth(Util.getWidth(this))
                .setFocusAndOutsideEnable(false)
                .setBackgroundDimEnable(true).setDimValue(0.5f)
                .setDimColor(Color.parseColor("#000000"))
                .apply();

        popKaiTongVip = EasyPopup.create().setContentView(this, R.layout.pop_lqkt_vip_layout)
                .setWidth(Util.getWidth(this))
                .setFocusAndOutsideEnable(false)
                .setBackgroundDimEnable(true).setDimValue(0.5f)
                .setDimColor(Color.parseColor("#000000"))
                .apply();

        // Unlike the two above, this permission-explanation popup allows outside touches;
        // onRequestPermissionsResult also dismisses it once the system dialog answers.
        quanXianInfoPop = EasyPopup.create().setContentView(this, R.layout.quanxian_info_pop_layout)
                .setWidth(Util.getWidth(this))
                .setFocusAndOutsideEnable(true).setBackgroundDimEnable(true)
                .setDimValue(0.5f)
                .setDimColor(Color.parseColor("#000000")).apply();
    }

    @Override
    public void initData() {
        // The loading dialog is closed in both callbacks, including after a JSONException in
        // onSuccess, because closeDialog runs after the try/catch.
        final Dialog dialog = DialogUtils.createLoadingDialog(FaBuDongTaiDetailActivity.this, "加载中...");
        String token = share.getString("token", "");
        // The body is a one-key JSON object built with Gson, and the token travels as a header
        // rather than in the body.
        Map<String, String> postMap = new HashMap<>();
        postMap.put("id", id);
        Gson gson = new Gson();
        String json = gson.toJson(postMap);
        OkHttpUtil.getDefault().doPostAsync(
                HttpInfo.Builder()
                        .addHead("token", token)
                        .setUrl(AppConfig.IP4 + "project/movementDetail")
                        .addParamJson(json)
                        .build(), new Callback() {
                    @Override
                    public void onSuccess(HttpInfo info) throws IOException {
                        String data = info.getRetDetail();
                        LogUtils.d("动态条目详情----返回：" + data);
                        try {
                            JSONObject obj = new JSONObject(data);
                            // Only status "200" counts as success; any other status, missing
                            // included, falls to the VIP-popup or toast branch at the end.
                            if ("200".equals(obj.optString("status"))) {
                                JSONObject json = obj.optJSONObject("data");
                                if (json!=null){
                                    // Relative paths are made absolute by prepending
                                    // AppConfig.IP4, for example "upload/a.png" becomes
                                    // AppConfig.IP4 + "upload/a.png". An empty value also gets the
                                    // prefix here, unlike the image URLs further down, which are
                                    // only prefixed when non-empty.
                                    String userLog = json.optString("userLogo");
                                    if (!userLog.startsWith("http")){
                                        userLog = AppConfig.IP4 + userLog;
                                    }
                                    userLogo = userLog;
                                    Glide.with(FaBuDongTaiDetailActivity.this).load(userLogo).into(imgIcon);
                                    // The full name is kept for the chat screen, while the label
                                    // is truncated. A 12-character name shows its first 9
                                    // characters plus "...", and a name of 10 characters or fewer
                                    // is shown whole.
                                    userName = json.optString("userName");
                                    String showName = (json.optString("userName"));
                                    if (showName.length() > 10) showName = showName.substring(0, 9) + "...";
                                    txtName.setText(showName);
                                    String vip = json.optString("vipIcon");
                                    if (!vip.startsWith("http")){
                                        vip = AppConfig.IP4 + vip;
                                    }
                                    Glide.with(FaBuDongTaiDetailActivity.this).load(vip).into(imgVip);
                                    txtCompany.setText(json.optString("position"));
                                    txtTime.setText(json.optString("time"));
                                    txtContent.setText(json.optString("title"));
                                    shareContent = json.optString("title");
                                    userId = json.optString("userId");
                                    userPhone = json.optString("phoneNum");
                                    // pubFlag "true" hides the bottom bar; any other value, empty
                                    // included, shows it.
                                    if ("true".equals(json.optString("pubFlag"))){
                                        layBottom.setVisibility(View.GONE);
                                    }else {
                                        layBottom.setVisibility(View.VISIBLE);
                                    }
                                    // shareUrl and shareContent, the title, are what shareWeiXin
                                    // sends, together with userLogo as the share image.
                                    String url = json.optString("shareUrl");
                                    if (!url.startsWith("http")){
                                        url = AppConfig.IP4 + url;
                                    }
                                    shareUrl = url;
                                    vipFlag = json.optString("vipFlag");
                                    // jumpUrl is stored in imgUrl, which nothing else in this
                                    // class reads. vipUrl is stored with its prefix already added.
                                    imgUrl = json.optString("jumpUrl");
                                    if (!imgUrl.startsWith("http")){
                                        imgUrl = AppConfig.IP4 + imgUrl;
                                    }
                                    ktVipUrl = json.optString("vipUrl");
                                    if (!ktVipUrl.startsWith("http")){
                                        ktVipUrl = AppConfig.IP4 + ktVipUrl;
                                    }
                                    txtLebal1.setText(json.optString("address"));
                                    txtLebal2.setText(json.optString("typeName"));

                                    // innerType chooses which one block is visible. "1" hides
                                    // every media block and the layZb block. "2" shows one image,
                                    // "3" the nine-grid, "4" one video cover and "5" the layZb
                                    // text block. For any other value no visibility is changed, so
                                    // the layout defaults remain.
                                    String innerType = json.optString("innerType");
                                    if ("1".equals(innerType)) {
                                        layZb.setVisibility(View.GONE);
                                        imageView.setVisibility(View.GONE);
                                        imageView2.setVisibility(View.GONE);
                                        assNineGridView.setVisibility(View.GONE);
                                        relaVideo.setVisibility(View.GONE);
                                        relaVideo2.setVisibility(View.GONE);
                                    } else if ("2".equals(innerType)) {
                                        layZb.setVisibility(View.GONE);
                                        assNineGridView.setVisibility(View.GONE);
                                        relaVideo.setVisibility(View.GONE);
                                        relaVideo2.setVisibility(View.GONE);
                                        //只有一张图
                                        JSONArray array = json.optJSONArray("imageList");
                                        // A missing or empty imageList leaves both single-image
                                        // views in their layout state, because only the other
                                        // blocks were hidden above.
                                        if (array != null) {
                                            if (array.length() > 0) {
                                                JSONObject obj_img = array.optJSONObject(0);
                                                String url_img = obj_img.optString("url");
                                                String url_img2 = obj_img.optString("accessPath");
                                                // Each entry carries two paths: url is loaded as the
                                                // shown picture, and accessPath is what
                                                // SeePictureActivity receives on tap.
                                                if (!"".equals(url_img) && !url_img.startsWith("http")) {
                                                    url_img = AppConfig.IP4 + url_img;
                                                }
                                                if (!"".equals(url_img2) && !url_img2.startsWith("http")) {
                                                    url_img2 = AppConfig.IP4 + url_img2;
                                                }
                                                // The presence of "HL-" in accessPath decides which
                                                // of the two image views is used. Both branches
                                                // otherwise do the same thing: load url, and open
                                                // accessPath on tap.
                                                if (url_img2.contains("HL-")){
                                                    imageView.setVisibility(View.GONE);
                                                    imageView2.setVisibility(View.VISIBLE);
                                                    Glide.with(FaBuDongTaiDetailActivity.this).load(url_img).into(imageView2);
                                                    // This copy is needed because url_img2 was
                                                    // reassigned above, so it is not effectively final
                                                    // and the anonymous listener could not capture it
                                                    // directly.
                                                    String finalUrl_img = url_img2;
                                                    imageView2.setOnClickListener(new View.OnClickListener() {
                                                        @Override
                                                        public void onClick(View v) {
                                                            Intent intent = new Intent(FaBuDongTaiDetailActivity.this, SeePictureActivity.class);
                                                            intent.putExtra("imgUrl", finalUrl_img);
                                                            startActivity(intent);
                                                        }
                                                    });
                                                }else {
                                                    imageView.setVisibility(View.VISIBLE);
                                                    imageView2.setVisibility(View.GONE);
                                                    Glide.with(FaBuDongTaiDetailActivity.this).load(url_img).into(imageView);
                                                    String finalUrl_img1 = url_img2;
                                                    imageView.setOnClickListener(new View.OnClickListener() {
                                                        @Override
                                                        public void onClick(View v) {
                                                            Intent intent = new Intent(FaBuDongTaiDetailActivity.this, SeePictureActivity.class);
                                                            intent.putExtra("imgUrl", finalUrl_img1);
                                                            startActivity(intent);
                                                        }
                                                    });
                                                }
                                            }
                                        }

                                    } else if ("3".equals(innerType)) {//多张图
                                        layZb.setVisibility(View.GONE);
                                        imageView.setVisibility(View.GONE);
                                        imageView2.setVisibility(View.GONE);
                                        assNineGridView.setVisibility(View.VISIBLE);
                                        relaVideo.setVisibility(View.GONE);
                                        relaVideo2.setVisibility(View.GONE);
                                        // Every entry becomes one ImageInfo, with url as the
                                        // thumbnail and accessPath as the big image, in array
                                        // order; the grid adapter takes the whole list.
                                        JSONArray array = json.optJSONArray("imageList");
                                        if (array != null) {
                                            if (array.length() > 0) {
                                                List<ImageInfo> imageInfo = new ArrayList<>();
                                                for (int i = 0; i < array.length(); i++) {
                                                    JSONObject obj_img = array.optJSONObject(i);
                                                    ImageInfo info2 = new ImageInfo();
                                                    String url_img = obj_img.optString("url");
                                                    String url_img2 = obj_img.optString("accessPath");
                                                    if (!"".equals(url_img) && !url_img.startsWith("http")) {
                                                        url_img = AppConfig.IP4 + url_img;
                                                    }
                                                    if (!"".equals(url_img2) && !url_img2.startsWith("http")) {
                                                        url_img2 = AppConfig.IP4 + url_img2;
                                                    }
                                                    info2.setThumbnailUrl(url_img);
                                                    info2.setBigImageUrl(url_img2);
                                                    imageInfo.add(info2);
                                                }
                                                if (imageInfo.size() > 0) {
                                                    AssNineGridViewClickAdapter adapter = new AssNineGridViewClickAdapter(FaBuDongTaiDetailActivity.this, imageInfo);
                                                    assNineGridView.setAdapter(adapter);
                                                }
                                            }
                                        }

                                    } else if ("4".equals(innerType)) {
                                        layZb.setVisibility(View.GONE);
                                        imageView.setVisibility(View.GONE);
                                        imageView2.setVisibility(View.GONE);
                                        assNineGridView.setVisibility(View.GONE);
                                        JSONArray array = json.optJSONArray("imageList");
                                        if (array != null) {
                                            if (array.length() > 0) {
                                                JSONObject obj_video = array.optJSONObject(0);
                                                // For videos, url is loaded as a still cover image,
                                                // while the playable accessPath is read from the
                                                // same JSON object only when the cover is tapped.
                                                String url_video = obj_video.optString("url");
                                                if (!"".equals(url_video) && !url_video.startsWith("http")) {
                                                    url_video = AppConfig.IP4 + url_video;
                                                }
                                                // Here "HL-" is tested on url, not on accessPath as
                                                // in the image case, and it chooses between the two
                                                // video containers.
                                                if (url_video.contains("HL-")){
                                                    relaVideo.setVisibility(View.VISIBLE);
                                                    relaVideo2.setVisibility(View.GONE);
                                                    Glide.with(FaBuDongTaiDetailActivity.this).load(url_video).into(imgVideo);
                                                    relaVideo.setOnClickListener(new View.OnClickListener() {
                                                        @Override
                                                        public void onClick(View v) {
                                                            String url = obj_video.optString("accessPath");
                                                            // An empty accessPath is also prefixed, so the
                                                            // player receives AppConfig.IP4 alone.
                                                            if (!url.startsWith("http")) {
                                                                url = AppConfig.IP4 + url;
                                                            }
                                                            Intent intent = new Intent(FaBuDongTaiDetailActivity.this, MyVedioPlayActivity.class);
                                                            intent.putExtra("videoUrl", url);
                                                            startActivity(intent);
                                                        }
                                                    });

                                                }else {
                                                    relaVideo.setVisibility(View.GONE);
                                                    relaVideo2.setVisibility(View.VISIBLE);
                                                    Glide.with(FaBuDongTaiDetailActivity.this).load(url_video).into(imgVideo2);
                                                    relaVideo2.setOnClickListener(new View.OnClickListener() {
                                                        @Override
                                                        public void onClick(View v) {
                                                            String url = obj_video.optString("accessPath");
                                                            if (!url.startsWith("http")) {
                                                                url = AppConfig.IP4 + url;
                                                            }
                                                            Intent intent = new Intent(FaBuDongTaiDetailActivity.this, MyVedioPlayActivity.class);
                                                            intent.putExtra("videoUrl", url);
                                                            startActivity(intent);
                                                        }
                                                    });
                                                }

                                            }
                                        }

                                    } else if ("5".equals(innerType)) {
                                        layZb.setVisibility(View.VISIBLE);
                                        imageView.setVisibility(View.GONE);
                                        imageView2.setVisibility(View.GONE);
                                        assNineGridView.setVisibility(View.GONE);
                                        relaVideo.setVisibility(View.GONE);
                                        relaVideo2.setVisibility(View.GONE);
                                        // Only the first element of contents is shown: its name
                                        // goes into the title view and its content into the value
                                        // view.
                                        JSONArray array = json.optJSONArray("contents");
                                        if (array != null) {
                                            if (array.length() > 0) {
                                                JSONObject obj_img = array.optJSONObject(0);
                                                txtZbrTitle.setText(obj_img.optString("name"));
                                                txtZbr.setText(obj_img.optString("content"));
                                                // contentColor goes through Color.parseColor; a
                                                // malformed value such as "red1" throws
                                                // IllegalArgumentException, which is caught, so the
                                                // text keeps its default color. A value like
                                                // "#FF0000" applies.
                                                String color = obj_img.optString("contentColor");
                                                if (!"".equals(color)){
                                                    try {
                                                        txtZbr.setTextColor(Color.parseColor(color));
                                                    } catch (IllegalArgumentException e) {
                                                        e.printStackTrace();
                                                    }
                                                }

                                            }
                                        }
                                    }
                                }
                            } else {
                                // This is the unprefixed vipUrl; initPopWxts adds AppConfig.IP4
                                // when it builds the payment link.
                                ktVipUrl = obj.optString("vipUrl");
                                popType = obj.optString("vipType");
                                // A non-empty vipType means a VIP-gated response: the video
                                // containers are hidden and the blocking dialog opens. Otherwise
                                // the server message is shown as a toast.
                                if (!"".equals(popType)) {
                                    relaVideo.setVisibility(View.GONE);
                                    relaVideo2.setVisibility(View.GONE);
                                    initPopWxts();
                                } else {
                                    String message = (obj.optString("message"));
                                    ToastUtils.showLongToast(FaBuDongTaiDetailActivity.this, message);
                                }
                            }
                        }catch (JSONException e){
                            e.printStackTrace();
                        }
                        DialogUtils.closeDialog(dialog);
                    }

                    @Override
                    public void onFailure(HttpInfo info) throws IOException {
                        DialogUtils.closeDialog(dialog);
                        ToastUtils.showLongToast(FaBuDongTaiDetailActivity.this, "服务器连接失败,请重试!");
                    }
                });
    }

    /**
     * Builds a fresh non-cancelable dialog on each call, with a transparent background, full width
     * and a 6dp side padding converted to pixels. The image is chosen by popType: "-1", "0", "1",
     * "4" and "9" each map to one drawable, and any other value keeps the layout's image.
     */
    private void initPopWxts() {
        AlertDialog.Builder builder = new AlertDialog.Builder(this);
        final View view = LayoutInflater.from(this).inflate(R.layout.pop_lqkt_vip_layout, null);

        AlertDialog dialog = builder.create();
        dialog.setView(view);
        final Window window = dialog.getWindow();
        window.setBackgroundDrawableResource(android.R.color.transparent);
        int padding = Util.dip2px(this, 6);
        window.getDecorView().setPadding(padding, 0, padding, 0);
        WindowManager.LayoutParams params = window.getAttributes();
        params.width = WindowManager.LayoutParams.MATCH_PARENT;
        window.setAttributes(params);

        ImageView ktVipImage = (ImageView) view.findViewById(R.id.img_pop_ktlq_vip);
        if ("-1".equals(popType)) {
            ktVipImage.setImageResource(R.mipmap.fwsx_fhy_popview_bg);
        } else if ("0".equals(popType)) {
            ktVipImage.setImageResource(R.mipmap.fwsx_tiyan1_popview_bg);
        } else if ("1".equals(popType)) {
            ktVipImage.setImageResource(R.mipmap.fwsx_hy_popview_bg);
        } else if ("4".equals(popType)) {
            ktVipImage.setImageResource(R.mipmap.fwsx_hhr_popview_bg);
        } else if ("9".equals(popType)) {
            ktVipImage.setImageResource(R.mipmap.fwsx_tiyan7_popview_bg);
        }
        View ljlqView = view.findViewById(R.id.view_pop_ktlq_vip_ljlq);
        ImageView closeView = (ImageView) view.findViewById(R.id.img_pop_ktlq_vip_close);
        ljlqView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
               // For popType "1" the action button just closes the dialog and the page. For any
               // other type it opens PayWebActivity with request code 100, and onActivityResult
               // then reloads the detail.
               if ("1".equals(popType)) {
                    dialog.dismiss();
                    finish();
                } else {
                    dialog.dismiss();
                    Intent intent = new Intent(FaBuDongTaiDetailActivity.this, PayWebActivity.class);
                    LogUtils.e("wu", "------" + AppConfig.IP4 + ktVipUrl);
                    intent.putExtra("url", AppConfig.IP4 + ktVipUrl);
                    // The empty "flag" extra is sent only from this dialog; the path in
                    // showKaiTongVipPop omits it.
                    intent.putExtra("flag", "");
                    startActivityForResult(intent, 100);
                }
            }
        });

        // Closing the dialog also finishes the activity, so the user never stays on a page whose
        // detail was refused.
        closeView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dialog.dismiss();
                finish();
            }
        });

        // Not cancelable, so the back key and outside touches leave the dialog up; only its two
        // buttons end it.
        dialog.setCancelable(false);
        dialog.show();

    }

    @Override
    public void onClick(View v) {
        // The "other" header button has an empty case and does nothing.
        switch (v.getId()) {
            case R.id.fram_fbdt_detail_back:
                finish();
                break;
            case R.id.fram_fbdt_detail_other:

                break;
            case R.id.lay_fbdt_detail_top:
                // Passes the poster's userId loaded by initData, which is empty until a successful
                // load.
                Intent intent = new Intent(FaBuDongTaiDetailActivity.this, DongTaiZhuYeActivity.class);
                intent.putExtra("userId", userId);
                startActivity(intent);

                break;
            case R.id.lay_fbdt_dedail_fxwx:
                shareWeiXin("wxFriend");
                break;
            case R.id.lay_fbdt_dedail_fxpyq:
                shareWeiXin("wxPenYouQuan");
                break;
            case R.id.fram_fbdt_detail_sixin:
                // The order of checks matters. A false or missing isWszlGeRen shows the profile
                // popup first. If it is true, the VIP flag is checked, and a non-VIP user sees the
                // VIP popup. A chat is only requested when userId is non-empty.
                boolean userGR = share.getBoolean("isWszlGeRen", false);
                if (userGR) {
                    if ("true".equals(vipFlag)){
                        if (!"".equals(userId)) {
                            submitText(userId, userName, userLogo);
                        }
                    }else {
                        popKaiTongVip.showAtLocation(this.findViewById(R.id.lay_fbdt_detail_main), Gravity.CENTER, 0, 0);
                        showKaiTongVipPop(popKaiTongVip);
                    }

                } else {
                    popWszlView.showAtLocation(this.findViewById(R.id.lay_fbdt_detail_main), Gravity.CENTER, 0, 0);
                    showWszlPopView(popWszlView);
                }
                break;
            case R.id.fram_fbdt_detail_call:
                // Calling is gated by the VIP flag alone, not by the profile flag used for
                // messaging.
                if ("true".equals(vipFlag)){
                    if (!"".equals(userPhone)){
                        // If permission is missing, the explanation popup is shown at the top
                        // while the system request runs with code 110; onRequestPermissionsResult
                        // dials and dismisses the popup.
                        if (ContextCompat.checkSelfPermission(this, Manifest.permission.CALL_PHONE) != PackageManager.PERMISSION_GRANTED) {
                            quanXianInfoPop.showAtLocation(this.findViewById(R.id.lay_fbdt_detail_main), Gravity.TOP, 0, 0);
                            initQuanXianPop(quanXianInfoPop);

                            ActivityCompat.requestPermissions(this, new String[]{Manifest.permission.CALL_PHONE},110);
                        } else {
                            callPhone(userPhone);
                        }

                    }else {
                        ToastUtils.showLongToast(FaBuDongTaiDetailActivity.this, "电话号码为空！");
                    }
                }else {
                    popKaiTongVip.showAtLocation(this.findViewById(R.id.lay_fbdt_detail_main), Gravity.CENTER, 0, 0);
                    showKaiTongVipPop(popKaiTongVip);
                }
                break;
        }
    }

    /**
     * Fills the shared permission popup with phone-specific title and body strings; it is called
     * after showAtLocation, so the text is set on the popup already on screen.
     */
    private void initQuanXianPop(EasyPopup quanXianInfoPop) {
        TextView quTDTitle = (TextView) quanXianInfoPop.findViewById(R.id.txt_qx_title_pop);
        TextView quTDInfo = (TextView) quanXianInfoPop.findViewById(R.id.txt_qx_info_pop);
        quTDTitle.setText(R.string.tv_quanxian_phone);
        quTDInfo.setText(R.string.tv_quanxian_phone_info);
    }

    /**
     * ACTION_DIAL opens the dialer with the number filled in rather than placing the call. Any
     * exception from startActivity, such as no handler, is caught and only logged.
     */
    private void callPhone(String phone) {
        try {
            Intent intent = new Intent();
            intent.setAction(Intent.ACTION_DIAL);
            Uri data = Uri.parse("tel:" + phone);
            intent.setData(data);
            startActivity(intent);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Any returning activity, whatever its code or result, re-runs the full detail request;
        // this is how a completed VIP purchase from either payment page refreshes the screen.
        initData();
    }

    @Override
    public void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults) {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults);

        // Only code 110, the phone request, is handled here.
        if (requestCode == 110) {
            // An empty grantResults array, which a cancelled request can produce, leaves
            // isAllGranted true, so the dial path is taken.
            boolean isAllGranted = true;
            // 判断是否所有的权限都已经授予了
            for (int grant : grantResults) {
                if (grant != PackageManager.PERMISSION_GRANTED) {
                    isAllGranted = false;
                    break;
                }
            }
            if (isAllGranted) {
                callPhone(userPhone);
            } else {
                ToastUtils.showLongToast(this, "缺少‘电话’权限，请前往设置!");
            }
            // The explanation popup is dismissed whether or not permission was granted.
            if (quanXianInfoPop != null){
                quanXianInfoPop.dismiss();
            }
        }
    }

    // 调用微信分享
    private void shareWeiXin(String string) {
        // Every share is a web-page card: userLogo is the image, shareContent the text, shareUrl
        // the link and a fixed title.
        Platform.ShareParams sp = new Platform.ShareParams();
        sp.setImageUrl(userLogo);
        sp.setShareType(Platform.SHARE_WEBPAGE);
        sp.setTitle("示例数据平台");
        sp.setText(shareContent);
        sp.setUrl(shareUrl);
        // Stays null unless the argument is exactly "wxFriend" or "wxPenYouQuan"; the two callers
        // in onClick pass only these.
        Platform wechat = null;
        if ("wxFriend".equals(string)) {
            // 微信分享
            wechat = ShareSDK.getPlatform(Wechat.NAME);
            // isClientValid reports through a callback and only shows a toast when the client is
            // missing or too old; the share call at the end is made either way.
            wechat.isClientValid(new ShareSDKCallback<Boolean>() {
                @Override
                public void onCallback(Boolean aBoolean) {
                    if (!aBoolean)
                        ToastUtils.showLongToast(FaBuDongTaiDetailActivity.this, "请安装微信客户端或者升级微信版本!");
                }
            });
        } else if ("wxPenYouQuan".equals(string)) {
            // 微信朋友圈分享
            wechat = ShareSDK.getPlatform(WechatMoments.NAME);
            wechat.isClientValid(new ShareSDKCallback<Boolean>() {
                @Override
                public void onCallback(Boolean aBoolean) {
                    if (!aBoolean)
                        ToastUtils.showLongToast(FaBuDongTaiDetailActivity.this, "请安装微信客户端或者升级微信版本!");
                }
            });
        }

        // 设置分享事件回调
        wechat.setPlatformActionListener(new PlatformActionListener() {
            // The share callbacks only log the outcome; no result reaches the UI.
            @Override
            public void onComplete(Platform platform, int i, HashMap<String, Object> hashMap) {
                LogUtils.d("wu", "onComplete");
            }

            @Override
            public void onError(Platform platform, int i, Throwable throwable) {
                LogUtils.d("wu", "onError=" + throwable);
            }

            @Override
            public void onCancel(Platform platform, int i) {
                LogUtils.d("wu", "onCancel");
            }
        });
        // 执行图文分享
        wechat.share(sp);
    }

    /**
     * Wires the profile popup on each show: the action text closes it and opens
     * PerfectInfoActivity with an empty userType, and the close icon only dismisses it.
     */
    private void showWszlPopView(final EasyPopup wszlView) {
        TextView qyrzView = (TextView) wszlView.findViewById(R.id.txt_pop_msws);
        ImageView closeView = (ImageView) wszlView.findViewById(R.id.img_pop_close_wszl);
        qyrzView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                wszlView.dismiss();
                Intent intent = new Intent(FaBuDongTaiDetailActivity.this, PerfectInfoActivity.class);
                intent.putExtra("userType", "");
                startActivity(intent);
            }
        });

        closeView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                wszlView.dismiss();
            }
        });
    }

    /**
     * The wszlView parameter here is the VIP popup. Its action opens the fixed vip/vipInfoPage
     * path with request code 100, so returning reloads the detail through onActivityResult. The
     * image view is looked up but left unchanged.
     */
    private void showKaiTongVipPop(final EasyPopup wszlView) {
        ImageView ktVipImage = (ImageView) wszlView.findViewById(R.id.img_pop_ktlq_vip);

        View ljlqView = wszlView.findViewById(R.id.view_pop_ktlq_vip_ljlq);
        ImageView closeView = (ImageView) wszlView.findViewById(R.id.img_pop_ktlq_vip_close);

        ljlqView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                wszlView.dismiss();
                Intent intent = new Intent(FaBuDongTaiDetailActivity.this, PayWebActivity.class);
                intent.putExtra("url", AppConfig.IP4 + "vip/vipInfoPage");
                startActivityForResult(intent, 100);

            }
        });

        closeView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                wszlView.dismiss();
            }
        });
    }

    /**
     * Posts a type "0" message whose content is this item's id, not typed text. The name and logo
     * parameters are only forwarded to the chat screen. No loading dialog is shown for this
     * request.
     */
    private void submitText(final String toUserId, final String userName, final String userLogo) {
        String token = share.getString("token", "");

        Map<String, String> postMap = new HashMap<>();
        postMap.put("to", toUserId);
        postMap.put("type", "0");
        postMap.put("content", id);
        Gson gson = new Gson();
        String json = gson.toJson(postMap);
        OkHttpUtil.getDefault().doPostAsync(
                HttpInfo.Builder()
                        .addHead("token", token)
                        .addParamJson(json)
                        .setUrl(AppConfig.IP4 + "message/sendProjectMessage")
                        .build(), new Callback() {
                    @Override
                    public void onSuccess(HttpInfo info) throws IOException {
                        String data = info.getRetDetail();
                        LogUtils.d("发送动态消息-----返回：" + data);
                        try {
                            JSONObject obj = new JSONObject(data);
                            // A successful status with a non-empty session id in data opens
                            // NewChatActivity for that session. A non-200 status shows the
                            // server's message. A JSONException is only logged.
                            if ("200".equals(obj.optString("status"))) {
                                String sessionId = obj.optString("data");
                                // "".endsWith(x) is true only when x is empty, so this condition
                                // passes exactly when sessionId is non-empty.
                                if (!"".endsWith(sessionId)) {
                                    Intent intent = new Intent(FaBuDongTaiDetailActivity.this, NewChatActivity.class);
                                    intent.putExtra("sessionId", sessionId);
                                    intent.putExtra("userName", userName);
                                    intent.putExtra("userImage", userLogo);
                                    startActivity(intent);
                                }
                            } else {
                                String message = (obj.optString("message"));
                                ToastUtils.showLongToast(FaBuDongTaiDetailActivity.this, message);
                            }
                        }catch (JSONException e){
                            e.printStackTrace();
                        }
                    }

                    @Override
                    public void onFailure(HttpInfo info) throws IOException {
                        // A network failure only shows a toast; no state changes, so the user can
                        // tap message again.
                        ToastUtils.showLongToast(FaBuDongTaiDetailActivity.this, "服务器连接失败,请重试!");
                    }
                });
    }
}
