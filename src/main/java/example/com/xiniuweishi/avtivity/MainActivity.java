/*
 * Hosts the app's main screen: a pager of five fragments switched by a bottom row of tab layouts,
 * a full-screen publish menu, and several dialogs built with EasyPopup. Tab state is kept in
 * static fields, so the static helpers (checkBaoHan, checkFaLvYjs, checkJianKong, shouFaBuPop,
 * saveJPushAlias) can switch tabs or open the publish menu from other classes once initView has
 * run. Flags in the "zcCookie" preferences remember one-time decisions: the push alias being set,
 * the phone-state explanation having been shown, and the location-denied toast having been shown.
 * Push alias registration goes through a Handler message 1001, first delayed 10 s after start and
 * retried after 60 s when the callback reports code 6002. Runtime permission results come back
 * through onRequestPermissionsResult with request codes 108, 111 and 112, and the EventBus
 * subscription (registered in onCreate, unregistered in onDestroy) drives the message dot.
 */
package example.com.xiniuweishi.avtivity;

import android.Manifest;
import android.app.Activity;
import android.content.Intent;
import android.content.SharedPreferences;
import android.content.pm.ActivityInfo;
import android.content.pm.PackageManager;
import android.content.res.Configuration;
import android.content.res.Resources;
import android.graphics.Color;
import android.graphics.drawable.BitmapDrawable;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.view.Gravity;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.PopupWindow;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.core.app.ActivityCompat;
import androidx.core.content.ContextCompat;
import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentActivity;
import androidx.fragment.app.FragmentPagerAdapter;

import cn.jpush.android.api.JPushInterface;
import cn.jpush.android.api.TagAliasCallback;

import com.zyyoona7.popup.EasyPopup;

import example.com.xiniuweishi.R;
import example.com.xiniuweishi.app.AppConfig;
import example.com.xiniuweishi.event.JPushEvent;
import example.com.xiniuweishi.fragment.BaoGaoFragment;
import example.com.xiniuweishi.fragment.BaoHanFragment;
import example.com.xiniuweishi.fragment.DiChanMapFragment;
import example.com.xiniuweishi.fragment.QiYeFengKongFragment;
import example.com.xiniuweishi.fragment.ShouyeFragment;
import example.com.xiniuweishi.fragment.WodeFragment;
import example.com.xiniuweishi.util.LogUtils;
import example.com.xiniuweishi.util.StringUtils;
import example.com.xiniuweishi.util.ToastUtils;
import example.com.xiniuweishi.util.Util;
import example.com.xiniuweishi.view.NoScrollViewPager;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.Set;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

/**
 * Only the five tab layouts are wired to this activity as click listener; popup buttons get their
 * own anonymous listeners.
 */
public class MainActivity extends FragmentActivity implements View.OnClickListener {
    private ArrayList<Fragment> list;
    private RelativeLayout relaMessage;
    /**
     * Time of the last back press on the home page that showed the exit toast; 0 until then, so
     * the first press always shows the toast.
     */
    private long exitTime = 0;
    /**
     * Public and static so other classes can reach the publish menu; it is replaced each time
     * initView runs.
     */
    public static PopupWindow popFaBu;//发布

    /**
     * popWszlView asks the user to complete their profile, showQuanXianPop explains the
     * phone-state permission, and quanXianInfoPop explains the background location request.
     */
    private EasyPopup popWszlView, quanXianInfoPop, showQuanXianPop;//完善资料弹框
    private static View FaBuView;

    /**
     * Static so the static tab-switching methods can use them; they always point at the views of
     * the most recently created instance.
     */
    private static NoScrollViewPager viewPager;
    public static LinearLayout layMain;
    private View vMsgPoint;
    /**
     * Tab marker numbered 1 to 5, one higher than the pager index it goes with (home is 1 for page
     * 0, "me"/messages is 5 for page 4). It starts at 0 even though the home tab is shown first,
     * and onJPushEvent only checks it for 5.
     */
    private static int checkItemPosition;//判断当前是哪个layout
    private static LinearLayout layDongTai;
    private static LinearLayout layHeZuo;
    private static LinearLayout layJianKong;
    private static LinearLayout layWode;
    private static LinearLayout layShouYe;
    /**
     * Static editor on the "zcCookie" preferences, shared by instance code and the static
     * saveJPushAlias.
     */
    private static SharedPreferences.Editor edit;
    private SharedPreferences share;
    private Handler mHandler;
    /**
     * User id read from preferences by initAgreeQuanXian; it stays empty until the phone-state
     * permission is granted or not needed.
     */
    private String usid = "";

    //极光推送设置别名的回调，超时则一分钟后重试
    TagAliasCallback callback = new TagAliasCallback() {
        // Code 0 marks success, 6002 is the case logged as a timeout, and every other nonzero code
        // is only logged.
        @Override
        public void gotResult(int code, String alias, Set<String> tags) {
            if (code != 0) {
                if (code != 6002) {
                    LogUtils.d("wu", "极光推送设置别名--失败" + code);
                } else {
                    LogUtils.d("wu", "极光推送设置别名--超时");
                    // Posting message 1001 again repeats the alias request through mHandler after
                    // 60000 ms; this needs mHandler, which is created in initView.
                    mHandler.sendMessageDelayed(mHandler.obtainMessage(1001, usid), 60000);
                }
            } else {
                LogUtils.d("wu", "极光推送设置别名--成功");
                // Once stored, initView skips scheduling the alias request on later launches.
                edit.putBoolean("pushAlias", true);
                edit.commit();
            }
        }
    };

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Locks this activity to portrait before the layout is inflated.
        setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_PORTRAIT);
        setContentView(R.layout.activity_main);
        initView();
        // Registering after initView means vMsgPoint is bound before onJPushEvent can touch it;
        // onDestroy unregisters the same instance.
        EventBus.getDefault().register(this);
    }

    public void initView() {
        // Every flag read or written in this class, including "userId", lives in this private
        // preferences file.
        share = getSharedPreferences("zcCookie", Activity.MODE_PRIVATE);
        edit = share.edit();
        layMain = (LinearLayout) findViewById(R.id.lay_app_main);

        viewPager = (NoScrollViewPager) findViewById(R.id.vp_main);
        layShouYe = (LinearLayout) findViewById(R.id.lay_main_sy);
        layJianKong = (LinearLayout) findViewById(R.id.lay_main_jk);
        layHeZuo = (LinearLayout) findViewById(R.id.lay_main_hz);
        layDongTai = (LinearLayout) findViewById(R.id.lay_main_dt);
        relaMessage = (RelativeLayout) findViewById(R.id.rela_main_xx);
        vMsgPoint = findViewById(R.id.view_msg_point);
        layWode = findViewById(R.id.lay_main_wd);
        layShouYe.setOnClickListener(this);
        layJianKong.setOnClickListener(this);
        layHeZuo.setOnClickListener(this);
        relaMessage.setOnClickListener(this);
        layDongTai.setOnClickListener(this);
        layWode.setOnClickListener(this);
        // The home tab starts selected to match pager page 0, but checkItemPosition is left at 0
        // rather than 1.
        layShouYe.setSelected(true);

        // List order is the page index: 0 home, 1 the tab opened by checkBaoHan, 2, 3, and 4 for
        // "me", matching the indices used by onClick and onKeyDown.
        list = new ArrayList<>();
        list.add(new ShouyeFragment());
        list.add(new BaoHanFragment());
        list.add(new BaoGaoFragment());
        list.add(new QiYeFengKongFragment());
        list.add(new WodeFragment());


        // Pages come straight from the prebuilt list, so getItem returns the same fragment
        // instance each time for a position.
        viewPager.setAdapter(new FragmentPagerAdapter(getSupportFragmentManager()) {
            @Override
            public Fragment getItem(int position) {
                return list.get(position);
            }

            @Override
            public int getCount() {
                return list.size();
            }

            // Skipping super.destroyItem for position 1 keeps that fragment attached when the
            // pager moves away from it, so its state survives tab switches.
            @Override
            public void destroyItem(ViewGroup container, int position, Object object) {
                //位置1的页面不销毁
                if (position != 1)
                    super.destroyItem(container, position, object);
            }
        });

        FaBuView = LayoutInflater.from(this).inflate(R.layout.pop_fabu_layout, null);

        // Fills the whole window, so the publish menu covers the screen until closed.
        popFaBu = new PopupWindow(FaBuView, ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT);
        popFaBu.setFocusable(true);
        // A non-null background drawable is what lets this PopupWindow respond to outside touches
        // and the back key on older platform releases.
        popFaBu.setBackgroundDrawable(new BitmapDrawable());
        popFaBu.setOutsideTouchable(true);
        popFaBu.setTouchable(true);
        popFaBu.setOnDismissListener(new PopupWindow.OnDismissListener() {
            @Override
            public void onDismiss() {
            }
        });
        // Must run after FaBuView is inflated, since it binds the publish entries inside it.
        initPopView(FaBuView);

        //完善所需弹框
        popWszlView = EasyPopup.create().setContentView(MainActivity.this, R.layout.wszl_pop_layout)
                .setWidth(Util.getWidth(this))
                .setFocusAndOutsideEnable(false)
                .setBackgroundDimEnable(true)
                .setDimValue(0.5f)
                .setDimColor(Color.parseColor("#000000"))
                .apply();

        //首次登录进入显示权限Pop
        showQuanXianPop = EasyPopup.create().setContentView(MainActivity.this, R.layout.pop_tclogin_layout)
                .setWidth(Util.getWidth(MainActivity.this))
                .setFocusAndOutsideEnable(false)//是否可以获取焦点，响应返回事件，只会消耗第一次点击事件
                .setBackgroundDimEnable(true)
                .setDimValue(0.5f)
                .setDimColor(Color.parseColor("#000000"))
                .apply();

        // Unlike the other two popups, this one can be dismissed by touching outside and uses a
        // lighter dim; it is shown at the top while the background location request runs.
        quanXianInfoPop = EasyPopup.create()
                .setContentView(MainActivity.this, R.layout.quanxian_info_pop_layout)
                .setWidth(Util.getWidth(MainActivity.this))
                .setFocusAndOutsideEnable(true)//是否可以获取焦点，响应返回事件，只会消耗第一次点击事件
                .setBackgroundDimEnable(true)
                .setDimValue(0.2f)
                .setDimColor(Color.parseColor("#000000"))
                .apply();


        // A launching intent with flag "point" shows the unread-message dot right away.
        if ("point".equals(getIntent().getStringExtra("flag"))) {
            vMsgPoint.setVisibility(View.VISIBLE);
        }

        //极光推送别名

        mHandler = new Handler() {
            // Only message 1001 is handled. It reads the usid field at delivery time, not msg.obj,
            // so a user id loaded by initAgreeQuanXian during the delay is the one sent.
            @Override
            public void handleMessage(Message msg) {
                super.handleMessage(msg);
                if (msg.what == 1001) {
                    JPushInterface.resumePush(getApplication());
                    LogUtils.d("wu", "MainActivity设置极光别名为-----" + usid);
                    // The result of this call is reported to TagAliasCallback-style handling;
                    // success is persisted through the "pushAlias" flag.
                    JPushInterface.setAlias(getApplicationContext(), 81116263, usid);
                }
            }
        };

        // Three outcomes: 0 sends the user to the app's notification settings, 1 may schedule the
        // alias request, and any other value is logged as a failed check.
        int notificationEnabled = JPushInterface.isNotificationEnabled(this);
        if (notificationEnabled == 0) {
            JPushInterface.goToAppNotificationSettings(this);
        } else if (notificationEnabled == 1) {
//            表示通知是允许的
            if (!share.getBoolean("pushAlias", false)) {
                // The 10000 ms delay gives onStart's posted task time to load usid before the
                // alias is sent.
                mHandler.sendMessageDelayed(mHandler.obtainMessage(1001, usid), 10000);
            } else {
                LogUtils.d("wu", "推送别名已设置！");
            }
        } else {
            LogUtils.d("wu", "表示检测失败");
        }


    }

    @Override
    protected void onStart() {
        super.onStart();
        // Posting to layMain defers the check until the view is attached, which showAtLocation
        // needs for a window token.
        layMain.post(new Runnable() {
            @Override
            public void run() {
//                    请求读取通话状态权限

                if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.R) {
                    // Only on API level R and above does a missing READ_PHONE_STATE grant block
                    // loading the user id; below R the id is read without asking.
                    if (ContextCompat.checkSelfPermission(MainActivity.this, Manifest.permission.READ_PHONE_STATE)
                            != PackageManager.PERMISSION_GRANTED) {
                        // bGetQxPop makes the explanation popup appear at most once per install,
                        // even if the user then refuses.
                        if (!share.getBoolean("bGetQxPop", false)) {
                            showQuanXianPop.showAtLocation(layMain, Gravity.CENTER, 0, 0);
                            initQuanXianPopView(showQuanXianPop);
                        }
                    } else {
                        // Permission already granted, so the user id can be loaded immediately.
                        initAgreeQuanXian();
                    }
                } else {
                    initAgreeQuanXian();
                }
            }
        });
    }

    //    权限说明弹框
    private void initQuanXianPopView(EasyPopup popView) {
        // The shown flag is committed before any button is pressed, so refusing or leaving the
        // popup still counts as shown.
        edit.putBoolean("bGetQxPop", true);
        edit.commit();
        TextView txtTitle = popView.findViewById(R.id.txt_poptc_title);
        txtTitle.setTextSize(14);
        // The text explains that the phone-state permission backs the in-app contact feature and
        // can be re-enabled later in system settings.
        txtTitle.setText("用户您好，为更好的为您提供服务，“犀牛卫”需要获取您设备的“读取通话状态和移动网络信息”权限，以支持您使用软件中的“联系他人”等即时通信功能。您可以选择同意，如果拒绝之后需要使用该功能，您可以去设置中再次开启该权限。");

        FrameLayout fraCancel = popView.findViewById(R.id.fram_poptc_cancel);
        TextView txtCancel = popView.findViewById(R.id.txt_poptc_cancel);
        txtCancel.setText("拒绝");
        FrameLayout fraYes = popView.findViewById(R.id.fram_poptc_yes);
        TextView txtYes = popView.findViewById(R.id.txt_poptc_yes);
        txtYes.setText("同意");

        fraCancel.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                popView.dismiss();
            }
        });
        fraYes.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // Request code 108 routes the result to the branch in onRequestPermissionsResult
                // that loads the user id or shows a warning toast.
                ActivityCompat.requestPermissions(MainActivity.this, new String[]{Manifest.permission.READ_PHONE_STATE}, 108);
                popView.dismiss();
            }
        });
    }

    /**
     * 同意权限之后，读取用户id
     */
    private void initAgreeQuanXian() {
        // An empty default means no user id yet; the MD5 step runs only for a non-empty id.
        usid = share.getString("userId", "");
        if (!"".equals(usid)) {
            StringUtils.stringToMd5(usid + "_wotoro");
        }
    }

    /**
     * Sets the same flag as a successful alias callback, so the alias request is skipped on the
     * next launch.
     */
    public static void saveJPushAlias() {
        edit.putBoolean("pushAlias", true);
        edit.commit();
    }


    @Override
    public void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults) {
        // Three request codes are handled: 111 location, 112 background location, 108 phone state;
        // any other code only reaches the super call.
        super.onRequestPermissionsResult(requestCode, permissions, grantResults);
//请求定位权限
        if (requestCode == 111) {
            // Only the first result is checked, so an empty result counts as denied.
            if (grantResults.length > 0 && grantResults[0] == PackageManager.PERMISSION_GRANTED) {
                // Foreground location was granted. If background location is still missing, the
                // explanation is shown and a second request with code 112 follows; location starts
                // either way.
                if (ContextCompat.checkSelfPermission(MainActivity.this,
                        Manifest.permission.ACCESS_BACKGROUND_LOCATION) != PackageManager.PERMISSION_GRANTED) {

                    // Stays visible until the 112 result arrives, which dismisses it.
                    quanXianInfoPop.showAtLocation(layMain, Gravity.TOP, 0, 0);
                    initQuanXianPop(quanXianInfoPop);

                    ActivityCompat.requestPermissions(MainActivity.this, new String[]{Manifest.permission.ACCESS_BACKGROUND_LOCATION}, 112);
                }
//                开启定位
                Util.initLocation(MainActivity.this, "shouYe");

            } else {
                // showLocationToast limits the denial toast to once per install, so later denials
                // are silent.
                if (!share.getBoolean("showLocationToast", false)) {
                    ToastUtils.showBottomToast(MainActivity.this, "权限不足，定位失败！您可前往手机设置开启定位权限！");
                    edit.putBoolean("showLocationToast", true);
                    edit.commit();
                }
            }

            // Runs on both grant and denial, closing any permission explanation ShouyeFragment
            // still shows.
            if (ShouyeFragment.quanXianInfoPop != null) {
                ShouyeFragment.quanXianInfoPop.dismiss();
            }

        } else if (requestCode == 112) {
            // The background-location result only closes the explanation; the outcome itself is
            // not checked here.
            if (quanXianInfoPop != null) {
                quanXianInfoPop.dismiss();
            }
        } else if (requestCode == 108) {
            // Denial shows the toast every time, unlike the one-time location toast.
            if (grantResults.length > 0 && grantResults[0] == PackageManager.PERMISSION_GRANTED) {
                initAgreeQuanXian();
            } else {
                ToastUtils.showBottomToast(MainActivity.this, "权限不足将导致'聊天等即时通信'功能无法使用！您可前往手机设置开启权限！");
            }

        }
    }

    private void initQuanXianPop(EasyPopup quanXianInfoPop) {
        // Fills quanXianInfoPop with the background-location title and explanation from string
        // resources before it is seen.
        TextView txtTitle = quanXianInfoPop.findViewById(R.id.txt_qx_title_pop);
        TextView txtInfo = quanXianInfoPop.findViewById(R.id.txt_qx_info_pop);
        txtTitle.setText(R.string.tv_quanxian_back_location);
        txtInfo.setText(R.string.tv_quanxian_back_location_info);
    }


    //    PopView
    private void initPopView(View v) {
        LinearLayout layFdcrz = v.findViewById(R.id.lay_pop_fdcrz);
        LinearLayout layKjlrz = v.findViewById(R.id.lay_pop_kjlrz);
        LinearLayout layJrjg = v.findViewById(R.id.lay_pop_jrjg);
        LinearLayout layZccr = v.findViewById(R.id.lay_pop_zccr);
        LinearLayout layMjzj = v.findViewById(R.id.lay_pop_mjzj);
        LinearLayout layCjzx = v.findViewById(R.id.lay_pop_cjzx);
        LinearLayout layYwhz = v.findViewById(R.id.lay_pop_ywhz);
        LinearLayout layCyyzs = v.findViewById(R.id.lay_pop_cyyzs);
        LinearLayout layDsffw = v.findViewById(R.id.lay_pop_dsffw);
        LinearLayout layTdlz = v.findViewById(R.id.lay_pop_tdlz);
        LinearLayout layXshz = v.findViewById(R.id.lay_pop_xshz);
        LinearLayout layZsyy = v.findViewById(R.id.lay_pop_zsyy);
        LinearLayout layGgch = v.findViewById(R.id.lay_pop_ggch);
        LinearLayout layGcsg = v.findViewById(R.id.lay_pop_gcsg);
        LinearLayout layTdhz = v.findViewById(R.id.lay_pop_tdhz);
        LinearLayout layLpfb = v.findViewById(R.id.lay_pop_lpfb);
        LinearLayout layAyfb = v.findViewById(R.id.lay_pop_ayfb);
        TextView txtXuZhiFabu = v.findViewById(R.id.txt_pop_fabu_xuzhi);
        ImageView imgClose = v.findViewById(R.id.img_pop_close);


        // One listener serves every publish entry and branches on the clicked view id. Each entry
        // except the notice link and the close button opens its form only when isWszlGeRen is
        // true; otherwise the profile-completion popup is shown instead.
        View.OnClickListener clickListener = new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Read on each click, so completing the profile takes effect without rebuilding
                // the menu.
                boolean bIsWszl = share.getBoolean("isWszlGeRen", false);
                Intent intent;
                switch (v.getId()) {
                    case R.id.lay_pop_fdcrz://房地产融资
                        if (bIsWszl) {
                            intent = new Intent(MainActivity.this, FbCreatProjectActivity.class);
                            MainActivity.this.startActivity(intent);
                        } else {
                            popWszlView.showAtLocation(findViewById(R.id.lay_app_main), Gravity.CENTER, 0, 0);
                            showWszlPopView(popWszlView);
                        }
                        break;
                    case R.id.lay_pop_kjlrz://科技类融资
                        if (bIsWszl) {
                            intent = new Intent(MainActivity.this, FbKeJiLeiRongZiActivity.class);
                            MainActivity.this.startActivity(intent);
                        } else {
                            popWszlView.showAtLocation(findViewById(R.id.lay_app_main), Gravity.CENTER, 0, 0);
                            showWszlPopView(popWszlView);
                        }
                        break;
                    case R.id.lay_pop_jrjg://金融机构
                        if (bIsWszl) {
                            intent = new Intent(MainActivity.this, FbTouZiProjectActivity.class);
                            MainActivity.this.startActivity(intent);
                        } else {
                            popWszlView.showAtLocation(findViewById(R.id.lay_app_main), Gravity.CENTER, 0, 0);
                            showWszlPopView(popWszlView);
                        }

                        break;
                    case R.id.lay_pop_mjzj://民间资金
                        if (bIsWszl) {

                            intent = new Intent(MainActivity.this, FbMjzjActivity.class);
                            MainActivity.this.startActivity(intent);
                        } else {
                            popWszlView.showAtLocation(findViewById(R.id.lay_app_main), Gravity.CENTER, 0, 0);
                            showWszlPopView(popWszlView);
                        }

                        break;
                    case R.id.lay_pop_cjzx:
                        if (bIsWszl) {
                            intent = new Intent(MainActivity.this, FbCjzxActivity.class);
                            MainActivity.this.startActivity(intent);
                        } else {
                            popWszlView.showAtLocation(findViewById(R.id.lay_app_main), Gravity.CENTER, 0, 0);
                            showWszlPopView(popWszlView);
                        }

                        break;
                    case R.id.lay_pop_ywhz://业务合作
                        if (bIsWszl) {
                            intent = new Intent(MainActivity.this, FbShangJiActivity.class);
                            // The same form activity handles two entries; the "flag" extra ("yeWu"
                            // here, "anYuan" for the case-source entry) tells them apart.
                            intent.putExtra("flag", "yeWu");
                            startActivity(intent);
                        } else {
                            popWszlView.showAtLocation(findViewById(R.id.lay_app_main), Gravity.CENTER, 0, 0);
                            showWszlPopView(popWszlView);
                        }

                        break;
                    case R.id.lay_pop_cyyzs:
                        if (bIsWszl) {
                            intent = new Intent(MainActivity.this, FbCyyzsActivity.class);
                            MainActivity.this.startActivity(intent);
                        } else {
                            popWszlView.showAtLocation(findViewById(R.id.lay_app_main), Gravity.CENTER, 0, 0);
                            showWszlPopView(popWszlView);
                        }

                        break;
                    case R.id.lay_pop_dsffw://第三方服务
                        if (bIsWszl) {
                            intent = new Intent(MainActivity.this, FbDiSanFangFuWuActivity.class);
                            MainActivity.this.startActivity(intent);
                        } else {
                            popWszlView.showAtLocation(findViewById(R.id.lay_app_main), Gravity.CENTER, 0, 0);
                            showWszlPopView(popWszlView);
                        }

                        break;
                    case R.id.lay_pop_zccr://资产出售
                        if (bIsWszl) {
                            intent = new Intent(MainActivity.this, FbZiChanChuShouActivity.class);
                            MainActivity.this.startActivity(intent);
                        } else {
                            popWszlView.showAtLocation(findViewById(R.id.lay_app_main), Gravity.CENTER, 0, 0);
                            showWszlPopView(popWszlView);
                        }

                        break;
                    case R.id.lay_pop_tdlz://土地流转
                        if (bIsWszl) {
                            intent = new Intent(MainActivity.this, FbTuDiLiuZhuanActivity.class);
                            MainActivity.this.startActivity(intent);
                        } else {
                            popWszlView.showAtLocation(findViewById(R.id.lay_app_main), Gravity.CENTER, 0, 0);
                            showWszlPopView(popWszlView);
                        }
                        break;
                    case R.id.lay_pop_xshz:
                        if (bIsWszl) {
                            intent = new Intent(MainActivity.this, FbXshzActivity.class);
                            MainActivity.this.startActivity(intent);
                        } else {
                            popWszlView.showAtLocation(findViewById(R.id.lay_app_main), Gravity.CENTER, 0, 0);
                            showWszlPopView(popWszlView);
                        }

                        break;
                    case R.id.lay_pop_zsyy:
                        if (bIsWszl) {
                            intent = new Intent(MainActivity.this, FbZsyyActivity.class);
                            MainActivity.this.startActivity(intent);
                        } else {
                            popWszlView.showAtLocation(findViewById(R.id.lay_app_main), Gravity.CENTER, 0, 0);
                            showWszlPopView(popWszlView);
                        }

                        break;
                    case R.id.lay_pop_ggch:
                        if (bIsWszl) {
                            intent = new Intent(MainActivity.this, FbGgchActivity.class);
                            MainActivity.this.startActivity(intent);
                        } else {
                            popWszlView.showAtLocation(findViewById(R.id.lay_app_main), Gravity.CENTER, 0, 0);
                            showWszlPopView(popWszlView);
                        }
                        break;
                    case R.id.lay_pop_tdhz://	土地合作
                        if (bIsWszl) {
                            intent = new Intent(MainActivity.this, FbTdInfoActivity.class);
                            MainActivity.this.startActivity(intent);
                        } else {
                            popWszlView.showAtLocation(findViewById(R.id.lay_app_main), Gravity.CENTER, 0, 0);
                            showWszlPopView(popWszlView);
                        }

                        break;
                    case R.id.lay_pop_lpfb://猎聘发布
                        if (bIsWszl) {
                            intent = new Intent(MainActivity.this, FbLiePinActivity.class);
                            MainActivity.this.startActivity(intent);
                        } else {
                            popWszlView.showAtLocation(findViewById(R.id.lay_app_main), Gravity.CENTER, 0, 0);
                            showWszlPopView(popWszlView);
                        }

                        break;
                    case R.id.lay_pop_gcsg://工程施工
                        if (bIsWszl) {
                            intent = new Intent(MainActivity.this, FbGcsgActivity.class);
                            MainActivity.this.startActivity(intent);
                        } else {
                            popWszlView.showAtLocation(findViewById(R.id.lay_app_main), Gravity.CENTER, 0, 0);
                            showWszlPopView(popWszlView);
                        }
                        break;
                    case R.id.lay_pop_ayfb://案源发布
                        if (bIsWszl) {
                            intent = new Intent(MainActivity.this, FbShangJiActivity.class);
                            // Same activity as the business-cooperation entry, told apart by this
                            // flag.
                            intent.putExtra("flag", "anYuan");
                            startActivity(intent);
                        } else {
                            popWszlView.showAtLocation(findViewById(R.id.lay_app_main), Gravity.CENTER, 0, 0);
                            showWszlPopView(popWszlView);
                        }
                        break;
                    case R.id.txt_pop_fabu_xuzhi://发布须知
                        intent = new Intent(MainActivity.this, SyMenuActivity.class);
                        // The publish-notice page is opened with a URL built from AppConfig.IP4;
                        // this branch does not check the profile flag.
                        intent.putExtra("url", AppConfig.IP4 + "protocol/pubAttentionProtocol");
                        MainActivity.this.startActivity(intent);
                        break;
                    case R.id.img_pop_close:
                        // Only this button closes the publish menu from inside; choosing an entry
                        // leaves it open behind the new screen.
                        popFaBu.dismiss();
                        break;
                }
            }
        };

        layFdcrz.setOnClickListener(clickListener);
        layKjlrz.setOnClickListener(clickListener);
        layJrjg.setOnClickListener(clickListener);
        layMjzj.setOnClickListener(clickListener);
        layCjzx.setOnClickListener(clickListener);
        layYwhz.setOnClickListener(clickListener);
        layCyyzs.setOnClickListener(clickListener);
        layDsffw.setOnClickListener(clickListener);
        layZccr.setOnClickListener(clickListener);
        layTdlz.setOnClickListener(clickListener);
        layXshz.setOnClickListener(clickListener);
        layZsyy.setOnClickListener(clickListener);
        layGgch.setOnClickListener(clickListener);
        layGcsg.setOnClickListener(clickListener);
        layTdhz.setOnClickListener(clickListener);
        layLpfb.setOnClickListener(clickListener);
        layAyfb.setOnClickListener(clickListener);
        txtXuZhiFabu.setOnClickListener(clickListener);
        imgClose.setOnClickListener(clickListener);
    }

    /**
     * Shows the profile-completion popup when the profile is incomplete and no date is stored
     * under "todayDate", then stores today's date. Since only emptiness is checked, a stored date
     * of any day keeps it from showing again.
     */
    private void showWszlPpViewOnce() {
        boolean bIsWszl = share.getBoolean("isWszlGeRen", false);


        // Date formatted with the year-month-day pattern in Chinese, such as 2000年01月02日 for the
        // second of January.
        String strDate = new SimpleDateFormat("yyyy年MM月dd日").format(new Date(System.currentTimeMillis()));
        String todayDate = share.getString("todayDate", "");
        // The popup is posted to the root layout so it is shown once that view is attached.
        if (!bIsWszl && ("".equals(todayDate))) {
            findViewById(R.id.lay_app_main).post(new Runnable() {
                @Override
                public void run() {
                    popWszlView.showAtLocation(findViewById(R.id.lay_app_main), Gravity.CENTER, 0, 0);
                    showWszlPopView(popWszlView);
                    edit.putString("todayDate", strDate);
                    edit.commit();
                }
            });
        }
    }

    //接收推送消息（首页消息）
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onJPushEvent(JPushEvent event) {
        // While "me"/messages (5) is the current tab the dot is hidden; on any other tab it is
        // shown only when the event's sPoint is true and is never hidden here.
        if (checkItemPosition != 5) {//若当前没在消息界面显示消息红点
            if (event.sPoint) {
                vMsgPoint.setVisibility(View.VISIBLE);
            }
        } else {
            vMsgPoint.setVisibility(View.GONE);
        }
    }


    public static void shouFaBuPop() {
        // Opens the publish menu at the bottom; it relies on initView having created popFaBu and
        // FaBuView.
        popFaBu.showAtLocation(FaBuView, Gravity.BOTTOM, 0, 0);
    }


    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.lay_main_sy://首页
                // Each tab branch moves the pager, selects exactly one tab layout and sets
                // checkItemPosition to the page index plus one.
                viewPager.setCurrentItem(0);
                layShouYe.setSelected(true);
                layJianKong.setSelected(false);
                layHeZuo.setSelected(false);
                layDongTai.setSelected(false);
                layWode.setSelected(false);
                checkItemPosition = 1;
                break;

            case R.id.lay_main_jk:
                // Reuses the static helper so in-app clicks and outside callers switch to page 1
                // the same way.
                checkBaoHan();

                break;
            case R.id.lay_main_hz:
                viewPager.setCurrentItem(2);
                layShouYe.setSelected(false);
                layJianKong.setSelected(false);
                layHeZuo.setSelected(true);
                layDongTai.setSelected(false);
                layWode.setSelected(false);
                checkItemPosition = 3;
                break;
            case R.id.lay_main_dt://风控
                viewPager.setCurrentItem(3);
                layShouYe.setSelected(false);
                layJianKong.setSelected(false);
                layHeZuo.setSelected(false);
                layDongTai.setSelected(true);
                layWode.setSelected(false);
                checkItemPosition = 4;
                break;
            case R.id.lay_main_wd://我的
            // Both the "me" tab and the message area open page 4, and either one clears the unread
            // dot.
            case R.id.rela_main_xx://消息
                viewPager.setCurrentItem(4);
                layShouYe.setSelected(false);
                layJianKong.setSelected(false);
                layHeZuo.setSelected(false);
                layDongTai.setSelected(false);
                layWode.setSelected(true);
                checkItemPosition = 5;
                vMsgPoint.setVisibility(View.GONE);
                break;
        }
    }

    /**
     * Static so other classes can switch to page 1; like the other static helpers it works on the
     * views of the latest instance.
     */
    public static void checkBaoHan() {
        viewPager.setCurrentItem(1);
        layShouYe.setSelected(false);
        layJianKong.setSelected(true);
        layHeZuo.setSelected(false);
        layDongTai.setSelected(false);
        layWode.setSelected(false);
        checkItemPosition = 2;
    }

    /**
     * Same effect as tapping the tab bound to lay_main_hz: page 2 with checkItemPosition 3.
     */
    public static void checkFaLvYjs() {
        viewPager.setCurrentItem(2);
        layShouYe.setSelected(false);
        layJianKong.setSelected(false);
        layHeZuo.setSelected(true);
        layDongTai.setSelected(false);
        layWode.setSelected(false);
        checkItemPosition = 3;
    }

    /**
     * Same effect as tapping the tab bound to lay_main_dt: page 3 with checkItemPosition 4.
     */
    public static void checkJianKong() {
        viewPager.setCurrentItem(3);
        layShouYe.setSelected(false);
        layJianKong.setSelected(false);
        layHeZuo.setSelected(false);
        layDongTai.setSelected(true);
        layWode.setSelected(false);
        checkItemPosition = 4;
    }


    @Override
    protected void onResume() {
        super.onResume();
    }


    @Override
    protected void onPause() {
        super.onPause();
    }


    /**
     * 发布所需 弹出完善资料的弹框
     */
    private void showWszlPopView(EasyPopup mView) {
        // Listeners are set again on each call, replacing earlier ones on the same popup.
        TextView txtMsws = mView.findViewById(R.id.txt_pop_msws);
        ImageView imgClose = mView.findViewById(R.id.img_pop_close_wszl);
        // The profile page is opened with an empty userType extra after the popup closes.
        txtMsws.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                mView.dismiss();
                Intent intent = new Intent(MainActivity.this, PerfectInfoActivity.class);
                intent.putExtra("userType", "");
                startActivity(intent);
            }
        });
        imgClose.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                mView.dismiss();
            }
        });
    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
//        按返回键再退出
        if (keyCode == KeyEvent.KEYCODE_BACK && event.getAction() == KeyEvent.ACTION_DOWN) {//物理按键

            // Off the home page, back first gives DiChanMapFragment a chance to close its filter
            // popup; otherwise it returns to page 0.
            if (viewPager.getCurrentItem() != 0) {

                if (DiChanMapFragment.isHandleBack) {
                    DiChanMapFragment.sxPopWindow.dismiss();
                    // Returns false after closing the popup, so this method does not report the
                    // key as consumed and the page stays where it is.
                    return false;
                } else {
                    viewPager.setCurrentItem(0);
                    layShouYe.setSelected(true);
                    layJianKong.setSelected(false);
                    layHeZuo.setSelected(false);
                    layDongTai.setSelected(false);
                    layWode.setSelected(false);
                    checkItemPosition = 1;
                }

            } else {
                // Two presses within 2000 ms exit. For example, a press at 10000 ms shows the
                // toast and stores 10000; a press at 11500 ms gives 1500, which is not above 2000,
                // so the activity finishes.
                if ((System.currentTimeMillis() - exitTime) > 2000) {
                    ToastUtils.showBottomToast(getApplicationContext(), "再按一次退出程序");
                    exitTime = System.currentTimeMillis();
                } else {
                    finish();
                }

            }

            // Every back key-down is reported as consumed here, so the default back handling never
            // runs for it.
            return true;
        }

        // Other keys, and back key events that are not key-down, get the default handling.
        return super.onKeyDown(keyCode, event);
    }


    @Override
    protected void onStop() {
        super.onStop();
        LogUtils.e("wu", "MainActivity---------onStop");
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        LogUtils.e("wu", "MainActivity---------onDestroy");

        EventBus.getDefault().unregister(this);
    }

    @Override
    public Resources getResources() {
        Resources resources = super.getResources();
        Configuration configuration = new Configuration();
        // Applying a default Configuration on every call keeps values such as font scale at their
        // defaults, so text size does not follow the device's font setting.
        configuration.setToDefaults();
        resources.updateConfiguration(configuration, resources.getDisplayMetrics());
        return resources;
    }

}
