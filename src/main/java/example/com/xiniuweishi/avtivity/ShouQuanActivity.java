/*
 * Shows a report's authorization QR code and lets the user open the authorization page, share it,
 * copy the QR address or save the image. initView wires the buttons, builds two dimmed popups and
 * registers a receiver for download-complete broadcasts. initData posts the intent's "id" to the
 * server and fills the shared fields (authUrl, ewmUrl, logo, title, content, detail link, share
 * type) that the click handlers later read. Until that response arrives, those handlers see the
 * empty-string defaults. Saving goes through a storage-permission check, a DownloadManager
 * enqueue, and the receiver querying the stored download id; onDestroy unregisters that receiver.
 */
package example.com.xiniuweishi.avtivity;

import android.Manifest;
import android.app.Dialog;
import android.app.DownloadManager;
import android.content.BroadcastReceiver;
import android.content.ClipData;
import android.content.ClipboardManager;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.content.SharedPreferences;
import android.content.pm.PackageManager;
import android.database.Cursor;
import android.graphics.Color;
import android.net.Uri;
import android.os.Bundle;
import android.os.Environment;
import android.view.Gravity;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.core.app.ActivityCompat;
import androidx.core.content.ContextCompat;

import cn.sharesdk.framework.Platform;
import cn.sharesdk.framework.PlatformActionListener;
import cn.sharesdk.framework.ShareSDK;
import cn.sharesdk.framework.ShareSDKCallback;
import cn.sharesdk.tencent.qq.QQ;
import cn.sharesdk.wechat.friends.Wechat;
import cn.sharesdk.wechat.moments.WechatMoments;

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
import java.util.HashMap;
import java.util.Map;

import org.json.JSONException;
import org.json.JSONObject;

public class ShouQuanActivity extends BaseActivity implements View.OnClickListener {

    private FrameLayout framBack, framLjsq, framShare, framDown;
    private ImageView imgEwm;
    private TextView txtCompany;
    private String ewmUrl = "";
    private EasyPopup popOtherMenu, quanXianInfoPop;
    private SharedPreferences share;
    /**
     * Share content filled by initData; every field defaults to "", so sharing before the response
     * arrives sends empty values.
     */
    private String jumpLogo = "", jumpTitle = "", jumpContent = "", detailUrl = "", shareType = "", shareImage = "", authUrl = "";
    private MyLocalReceiver localReceiver;
    private DownloadManager mDownloadManager;
    /**
     * Id returned by the last enqueue; it is 0 until a download starts, and checkDownloadStatus
     * filters by it, so only the most recent download is reported.
     */
    private long mDownloadId = 0;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
    }

    @Override
    public void initView() {
        // initData reads the token stored under "token" in these "zcCookie" preferences and sends
        // it as a request header, or "" if none is stored.
        share = getSharedPreferences("zcCookie", MODE_PRIVATE);
        framBack = findViewById(R.id.fram_tzsq_back);
        imgEwm = findViewById(R.id.img_tzsq_ewm);
        txtCompany = findViewById(R.id.txt_tzsq_company);

        framLjsq = findViewById(R.id.fram_tzsq_ljsq);
        framShare = findViewById(R.id.fram_tzsq_share);
        framDown = findViewById(R.id.fram_tzsq_down);

        framBack.setOnClickListener(this);
        framLjsq.setOnClickListener(this);
        framShare.setOnClickListener(this);
        framDown.setOnClickListener(this);

        // Share menu, screen-wide with a 50% black dim behind it; its items get click listeners
        // only when it is shown, in initPop.
        popOtherMenu = EasyPopup.create()
                .setContentView(this, R.layout.other_menu_layout)
                .setWidth(Util.getWidth(this))
                .setFocusAndOutsideEnable(true)
                .setBackgroundDimEnable(true)
                .setDimValue(0.5f)
                .setDimColor(Color.parseColor("#000000"))
                .apply();

        // Explains the storage permission while the system permission dialog is up;
        // onRequestPermissionsResult dismisses it.
        quanXianInfoPop = EasyPopup.create()
                .setContentView(this, R.layout.quanxian_info_pop_layout)
                .setWidth(Util.getWidth(this))
                .setFocusAndOutsideEnable(true)
                .setBackgroundDimEnable(true)
                .setDimValue(0.5f)
                .setDimColor(Color.parseColor("#000000"))
                .apply();

        mDownloadManager = (DownloadManager) getSystemService(DOWNLOAD_SERVICE);
        localReceiver = new MyLocalReceiver();
        //动态注册广播接收器
        IntentFilter filter = new IntentFilter();
        filter.addAction(DownloadManager.ACTION_DOWNLOAD_COMPLETE);
        // Stays registered until onDestroy unregisters it; on each broadcast it checks mDownloadId
        // rather than the id carried by the broadcast.
        registerReceiver(localReceiver, filter);

    }

    @Override
    public int intiLayout() {
        return R.layout.activity_shou_quan;
    }

    @Override

    public void initData() {
        Dialog loadingDialog = DialogUtils.createLoadingDialog(this, "加载中...");
        String token = share.getString("token", "");
        Map<String, Object> map = new HashMap<>();
        // The report id comes from the launching intent's "id" extra and is serialized by Gson
        // into the JSON request body.
        map.put("id", getIntent().getStringExtra("id"));
        Gson gson = new Gson();
        final String s = gson.toJson(map);

        HttpInfo info = HttpInfo.Builder().addHead("token", token).setUrl(AppConfig.IP4 + "entReport/getReportAuthQrImg")
                .addParamJson(s).build();

        OkHttpUtil.getDefault().doPostAsync(info, new Callback() {
            @Override
            public void onSuccess(HttpInfo info) throws IOException {
                String res = info.getRetDetail();
                LogUtils.d("报告--通知授权---二维码返回：" + res);

                JSONObject json;
                try {
                    json = new JSONObject(res);
                    String status = json.optString("status");
                    // Only status "200" counts as success; any other status shows the server's
                    // "message" as a toast.
                    if ("200".equals(status)) {
                        JSONObject data = json.optJSONObject("data");
                        if (data != null) {
                            authUrl = data.optString("authUrl");
                            String logoUrl = data.optString("logo");
                            // A non-empty logo path is prefixed with AppConfig.IP4; an empty one
                            // leaves jumpLogo at its previous value ("" on first load).
                            if (!"".equals(logoUrl)) {
                                jumpLogo = AppConfig.IP4 + logoUrl;
                            }
                            jumpTitle = data.optString("titile");
                            jumpContent = data.optString("content");
                            detailUrl = data.optString("detailUrl");
                            shareType = data.optString("shareType");
                            // The image share and the webpage share therefore use the same
                            // picture.
                            shareImage = jumpLogo;

                            ewmUrl = data.optString("qrImgUrl");
                            if (!"".equals(ewmUrl)) {
                                // Relative paths get the server prefix, e.g. "/qr/a.png" becomes
                                // AppConfig.IP4 + "/qr/a.png", while an address starting with
                                // "http" is kept as is.
                                if (!ewmUrl.startsWith("http")) {
                                    ewmUrl = AppConfig.IP4 + ewmUrl;
                                }
                            }
                            String company = data.optString("companyName");
                            if (!"".equals(company)) {
                                txtCompany.setText(company);
                            }
                        }
                        // Runs for every 200 response, including one whose data is null, in which
                        // case ewmUrl keeps its prior value.
                        Glide.with(ShouQuanActivity.this).load(ewmUrl).into(imgEwm);
                    } else {
                        String message = json.optString("message");
                        ToastUtils.showLongToast(ShouQuanActivity.this, message);
                    }
                } catch (JSONException e) {
                    e.printStackTrace();
                }
                // Reached after both the success branches and a JSONException; a parse failure
                // leaves all fields unchanged and shows no toast.
                DialogUtils.closeDialog(loadingDialog);
            }

            @Override
            public void onFailure(HttpInfo info) throws IOException {
                DialogUtils.closeDialog(loadingDialog);
                ToastUtils.showLongToast(ShouQuanActivity.this, "服务器连接失败,请重试!");
            }
        });
    }

    /**
     * Looks up the menu items in the popup, routes the four share and copy items to this
     * activity's onClick and hides the contact row. It runs on every show, so the listeners are
     * set again each time.
     */
    private void initPop(final EasyPopup popup) {
        LinearLayout lineLianxi = popup.findViewById(R.id.line_pp_lianxi);
        TextView txtWeixin = popup.findViewById(R.id.txt_pp_weixin);
        TextView txtPengyouQuan = popup.findViewById(R.id.txt_pp_pyq);
        TextView txtQq = popup.findViewById(R.id.txt_pp_qq);
        TextView txtCopy = popup.findViewById(R.id.txt_pp_copy);
        TextView txtLianxi = popup.findViewById(R.id.txt_pp_lianxi);
        TextView txtUpdate = popup.findViewById(R.id.txt_pp_update);
        TextView txtJubao = popup.findViewById(R.id.txt_pp_jubao);
        TextView txtFanhui = popup.findViewById(R.id.txt_pp_fanhui);

        txtWeixin.setOnClickListener(this);
        txtPengyouQuan.setOnClickListener(this);
        txtQq.setOnClickListener(this);
        txtCopy.setOnClickListener(this);

        lineLianxi.setVisibility(View.GONE);
    }

    @Override
    public void onClick(View v) {
        // One handler serves both the activity's buttons and the popup items registered in
        // initPop; the view id tells them apart.
        switch (v.getId()) {
            case R.id.fram_tzsq_back:
                finish();
                break;
            case R.id.fram_tzsq_ljsq:
                Intent intent = new Intent(this, SyMenuActivity.class);
                // authUrl is still "" if the QR request has not yet returned data.
                intent.putExtra("url", authUrl);
                startActivity(intent);
                break;
            case R.id.fram_tzsq_share:
                popOtherMenu.showAtLocation(findViewById(R.id.lay_tzsq_main), Gravity.BOTTOM, 0, 0);
                initPop(popOtherMenu);
                break;
            case R.id.txt_pp_weixin://微信好友
                shareTencent("wxFriend");
                popOtherMenu.dismiss();
                break;
            case R.id.txt_pp_pyq:
                shareTencent("wxPenYouQuan");
                popOtherMenu.dismiss();
                break;
            case R.id.txt_pp_qq:
                shareTencent("QQ");
                popOtherMenu.dismiss();
                break;
            case R.id.txt_pp_copy://复制
                // Copies the QR image address, not the detail link; the toast tells the user to
                // paste it into a browser to download.
                copyTextToClipboard(ewmUrl);
                popOtherMenu.dismiss();
                break;
            case R.id.fram_tzsq_down:
                // Without write permission, the explanation popup is shown and the permission is
                // requested with code 102, and the download continues in
                // onRequestPermissionsResult. With permission, the image downloads at once as
                // "erWeiMa.png".
                if (ContextCompat.checkSelfPermission(ShouQuanActivity.this, Manifest.permission.WRITE_EXTERNAL_STORAGE) != PackageManager.PERMISSION_GRANTED) {
                    //申请权限
                    quanXianInfoPop.showAtLocation(findViewById(R.id.lay_tzsq_main), Gravity.TOP, 0, 0);
                    initQuanXianPop2(quanXianInfoPop);
                    ActivityCompat.requestPermissions(ShouQuanActivity.this, new String[]{Manifest.permission.WRITE_EXTERNAL_STORAGE}, 102);
                } else {
                    downLoadFile(ewmUrl, "erWeiMa.png");
                }
                break;
        }
    }

    /**
     * 分享至腾讯
     *
     * @param type 分享目标
     */
    private void shareTencent(String type) {
        Platform.ShareParams sp = new Platform.ShareParams();
        // For WeChat friends and moments, shareType "img" sends only the image; any other value,
        // including "", sends a webpage card with logo, title, text and detailUrl.
        if ("wxFriend".equals(type) || "wxPenYouQuan".equals(type)) {
            if ("img".equals(shareType)) {
                sp.setShareType(Platform.SHARE_IMAGE);
                sp.setImageUrl(shareImage);
            } else {
                sp.setImageUrl(jumpLogo);
                sp.setShareType(Platform.SHARE_WEBPAGE);
                sp.setTitle(jumpTitle);
                sp.setText(jumpContent);
                sp.setUrl(detailUrl);
            }
        } else if ("QQ".equals(type)) {
            sp.setImageUrl(jumpLogo);
            sp.setTitle(jumpTitle);//设置标题
            sp.setText(jumpContent);//设置文本
            sp.setTitleUrl(detailUrl);//为标题设置一个链接地址
            sp.setImagePath("");//设置一个图片路径
        }
        // Each branch picks the platform and asks asynchronously whether its client is installed,
        // toasting only when it is not; plat.share below runs without waiting for that answer.
        Platform plat = null;
        if ("wxFriend".equals(type)) {//微信好友
            plat = ShareSDK.getPlatform(Wechat.NAME);
            plat.isClientValid(new ShareSDKCallback<Boolean>() {
                @Override
                public void onCallback(Boolean aBoolean) {
                    if (!aBoolean) {
                        ToastUtils.showLongToast(ShouQuanActivity.this, "请安装微信客户端或者升级微信版本!");
                    }
                }
            });
        } else if ("wxPenYouQuan".equals(type)) {//微信朋友圈
            plat = ShareSDK.getPlatform(WechatMoments.NAME);
            plat.isClientValid(new ShareSDKCallback<Boolean>() {
                @Override
                public void onCallback(Boolean aBoolean) {
                    if (!aBoolean) {
                        ToastUtils.showLongToast(ShouQuanActivity.this, "请安装微信客户端或者升级微信版本!");
                    }
                }
            });
        } else if ("QQ".equals(type)) {//qq
            plat = ShareSDK.getPlatform(QQ.NAME);
            plat.isClientValid(new ShareSDKCallback<Boolean>() {
                @Override
                public void onCallback(Boolean aBoolean) {
                    if (!aBoolean) {
                        ToastUtils.showLongToast(ShouQuanActivity.this, "请安装QQ客户端或者升级QQ版本!");
                    }
                }
            });
        }

        // The listener only logs success, error and cancel; the user gets no feedback from it.
        plat.setPlatformActionListener(new PlatformActionListener() {

            public void onError(Platform platform, int action, Throwable throwable) {
                // 操作失败的处理代码 throwable即为失败的原因
                LogUtils.d("wu", "onError=" + throwable);
            }

            public void onComplete(Platform platform, int action, HashMap<String, Object> res) {
                // 分享成功的处理代码
                LogUtils.d("wu", "onComplete");
            }

            public void onCancel(Platform platform, int action) {
                // 取消操作的处理代码
                LogUtils.d("wu", "onCancel");
            }
        });  // 设置分享事件回调
        plat.share(sp);
    }

    /**
     * Fills the permission popup with the write-permission title and explanation strings.
     */
    private void initQuanXianPop2(EasyPopup popup) {
        TextView txtTitle = popup.findViewById(R.id.txt_qx_title_pop);
        TextView txtData = popup.findViewById(R.id.txt_qx_info_pop);
        txtTitle.setText(R.string.tv_quanxian_write);
        txtData.setText(R.string.tv_quanxian_write_info);
    }

    @Override
    public void onRequestPermissionsResult(int requestCode, @NonNull String[] permissions, @NonNull int[] grantResults) {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults);
        // 102 matches the request made in onClick. The download starts only if every grant result
        // is PERMISSION_GRANTED, and the loop also leaves b true for an empty grantResults.
        if (requestCode == 102) {//读写权限
            boolean b = true;
            for (int i : grantResults) {
                if (PackageManager.PERMISSION_GRANTED != i) {
                    b = false;
                    break;
                }
            }
            if (b) {
                downLoadFile(ewmUrl, "erWeiMa.png");
            } else {
                ToastUtils.showLongToast(ShouQuanActivity.this, "缺少‘文件读写’权限，请前往设置!");
            }
            // The explanation popup is dismissed whatever the outcome.
            if (quanXianInfoPop != null) {
                quanXianInfoPop.dismiss();
            }
        }
    }

    /**
     * Posts the clipboard write and toast to the UI thread; the clip is labelled "playerId" and
     * holds the given text.
     */
    private void copyTextToClipboard(final String text) {
        runOnUiThread(new Runnable() {
            @Override
            public void run() {
                ClipboardManager clipboard = (ClipboardManager) getSystemService(Context.CLIPBOARD_SERVICE);
                ClipData clip = ClipData.newPlainText("playerId", text);
                clipboard.setPrimaryClip(clip);
                ToastUtils.showLongToast(ShouQuanActivity.this, "二维码地址已复制，粘贴地址到浏览器下载!");
            }
        });
    }

    /**
     * Enqueues the URL with DownloadManager into the public Downloads directory under the given
     * title, over mobile or Wi-Fi. Each call replaces mDownloadId, so only the latest download is
     * tracked.
     */
    private void downLoadFile(String url, String title) {
        // ewmUrl is still "" while the QR request is pending, or after it failed or brought no data.
        if ("".equals(url)) {
            ToastUtils.showLongToast(ShouQuanActivity.this, "图片下载地址错误，请检查后重试！");
            return;
        }
        ToastUtils.showLongToast(ShouQuanActivity.this, "开始下载");
        // 指定下载地址
        DownloadManager.Request request = new DownloadManager.Request(Uri.parse(url));
        // 允许移动网络和WiFi下载
        request.setAllowedNetworkTypes(DownloadManager.Request.NETWORK_MOBILE | DownloadManager.Request.NETWORK_WIFI);
        //设置通知标题
        request.setTitle(title + "-下载信息");
        //通知栏显示的描述
        request.setDescription(title + "-正在下载");

        // The notification shows while the download runs and stays after it completes.
        request.setNotificationVisibility(DownloadManager.Request.VISIBILITY_VISIBLE_NOTIFY_COMPLETED);
        // 存储在系统的Download目录中
        request.setDestinationInExternalPublicDir(Environment.DIRECTORY_DOWNLOADS, title);

        // 开始下载
        mDownloadId = mDownloadManager.enqueue(request);


    }

    /**
     * On each broadcast it first queries the stored mDownloadId and toasts success or failure,
     * then logs the broadcast's id beside the stored one. The intent's id is only logged, never
     * used for the query.
     */
    class MyLocalReceiver extends BroadcastReceiver {
        @Override
        public void onReceive(Context context, Intent intent) {
            checkDownloadStatus();//检查下载状态

            //判断是否下载完成的广播
            if (intent.getAction().equals(DownloadManager.ACTION_DOWNLOAD_COMPLETE)) {
                //获取下载的文件id

                long downloadId = intent.getLongExtra(DownloadManager.EXTRA_DOWNLOAD_ID, -1);
                LogUtils.e("wu", "下载完成 id : " + downloadId + ", mDownloadId=" + mDownloadId);
            }
        }


    }

    // 检查下载状态
    private void checkDownloadStatus() {
        // If no row matches (for example id 0 before any download, or a removed entry),
        // moveToFirst is false and nothing is shown.
        DownloadManager.Query query = new DownloadManager.Query();
        //通过下载的id查找
        query.setFilterById(mDownloadId);
        Cursor c = mDownloadManager.query(query);
        if (c.moveToFirst()) {
            int status = c.getInt(c.getColumnIndex(DownloadManager.COLUMN_STATUS));
            // Paused, pending and running fall through to one shared log line.
            switch (status) {
                //下载暂停
                case DownloadManager.STATUS_PAUSED:
                    //下载延迟
                case DownloadManager.STATUS_PENDING:
                    //正在下载
                case DownloadManager.STATUS_RUNNING:
                    LogUtils.e("wu", "正在下载...");
                    break;
                //下载完成
                case DownloadManager.STATUS_SUCCESSFUL:
                    ToastUtils.showLongToast(ShouQuanActivity.this, "图片下载完成！");

                    break;
                //下载失败
                case DownloadManager.STATUS_FAILED:
                    ToastUtils.showLongToast(ShouQuanActivity.this, "图片下载失败,请检查网络或稍后重试！");
                    //清除已下载的内容
                    mDownloadManager.remove(mDownloadId);
                    break;
            }
        }
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // The null check and reset stop the receiver from being unregistered twice.
        if (localReceiver != null) {
            unregisterReceiver(localReceiver);
            localReceiver = null;
        }
    }
}
