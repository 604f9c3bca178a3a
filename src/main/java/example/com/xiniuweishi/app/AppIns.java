/*
 * Application subclass that sets up app-wide state before any screen runs: a static block
 * registers the default pull-to-refresh header and footer, and onCreate stores the instance and
 * application context in static fields, opens the "zcCookie" preferences and sets the nine-grid
 * image loader. Third-party SDKs start only after the stored agreement flag is true, and even then
 * 500 ms later through initThirdServer. ARouter is initialized on every launch. A lifecycle
 * listener counts started activities in appCount and flips isRunInBackground through leaveApp and
 * back2App. The static getters return useful values only once onCreate has run.
 */
package example.com.xiniuweishi.app;

import android.app.Activity;
import android.app.ActivityManager;
import android.app.Application;
import android.content.Context;
import android.content.SharedPreferences;
import android.content.pm.PackageManager;
import android.content.res.Resources;
import android.os.Bundle;
import android.os.Handler;

import androidx.multidex.MultiDex;
import androidx.multidex.MultiDexApplication;

import cn.jiguang.api.utils.JCollectionAuth;
import cn.jiguang.verifysdk.api.JVerificationInterface;
import cn.jiguang.verifysdk.api.RequestCallback;
import cn.jpush.android.api.JPushInterface;

import com.alibaba.android.arouter.launcher.ARouter;
import com.assionhonty.lib.assninegridview.AssNineGridView;
import com.hyphenate.chat.EMClient;
import com.hyphenate.chat.EMOptions;
import com.hyphenate.easeui.EaseUI;
import com.hyphenate.easeui.HxHelper;
import com.hyphenate.easeui.domain.EaseAvatarOptions;
import com.scwang.smartrefresh.layout.SmartRefreshLayout;
import com.scwang.smartrefresh.layout.api.DefaultRefreshFooterCreator;
import com.scwang.smartrefresh.layout.api.DefaultRefreshHeaderCreator;
import com.scwang.smartrefresh.layout.api.RefreshFooter;
import com.scwang.smartrefresh.layout.api.RefreshHeader;
import com.scwang.smartrefresh.layout.api.RefreshLayout;
import com.scwang.smartrefresh.layout.footer.ClassicsFooter;
import com.scwang.smartrefresh.layout.header.ClassicsHeader;

import example.com.xiniuweishi.R;
import example.com.xiniuweishi.util.GlideImageLoader;
import example.com.xiniuweishi.util.LogUtils;

import java.util.Iterator;
import java.util.List;

public class AppIns extends MultiDexApplication {

    /**
     * Assigned in onCreate, so getContext returns null to any caller that runs before the
     * application is created.
     */
    private static Context mContext;
    private static AppIns appIns;
    /**
     * Set true by leaveApp and false by back2App, so it starts false and back2App is not called on
     * the first activity start.
     */
    private boolean isRunInBackground = false;
    /**
     * Number of activities started and not yet stopped. Example: A starts (1), B starts (2), A
     * stops (1), B stops (0), and at 0 the app counts as in the background.
     */
    private int appCount;
    private SharedPreferences share; // 储存类

    /**
     * Returns the instance stored by onCreate. It constructs one itself only when nothing has been
     * stored yet.
     */
    public static Application getInstance() {
        if (appIns == null) {
            appIns = new AppIns();
        }
        return appIns;
    }

    public static Context getContext() {
        return mContext;
    }

    /**
     * Reads appIns directly with no null check, so it must not be called before onCreate has
     * stored the instance.
     */
    public static Resources getAppResources() {
        return appIns.getResources();
    }

    static {
        //设置全局的Header构建器
        SmartRefreshLayout.setDefaultRefreshHeaderCreator(new DefaultRefreshHeaderCreator() {
            @Override
            public RefreshHeader createRefreshHeader(Context context, RefreshLayout layout) {
                // The creators are registered in a static block, so they are set before any
                // SmartRefreshLayout is built. This header creator also sets the layout's primary
                // colors every time it makes a header.
                layout.setPrimaryColorsId(R.color.colorPrimary, android.R.color.white);//全局设置主题颜色
                return new ClassicsHeader(context);
            }
        });
        //设置全局的Footer构建器
        SmartRefreshLayout.setDefaultRefreshFooterCreator(new DefaultRefreshFooterCreator() {
            @Override
            public RefreshFooter createRefreshFooter(Context context, RefreshLayout layout) {
                //指定为经典Footer，默认是 BallPulseFooter
                return new ClassicsFooter(context).setDrawableSize(20);
            }
        });
    }

    @Override
    public void onCreate() {
        super.onCreate();
        // Stored first so that the static getters work for everything that runs after this point.
        appIns = this;
        mContext = getApplicationContext();
        // This "zcCookie" file is the same one the activities open to read "token".
        share = getSharedPreferences("zcCookie", Context.MODE_PRIVATE);
        // 初始化 九宫格控件 图片加载器
        AssNineGridView.setImageLoader(new GlideImageLoader());
        // A missing "xieYiFlag" reads as false, so on a first launch no third-party SDK starts
        // here.
        if (share != null) {
            // 获取用户协议Flag
            Boolean xieYiFlag = share.getBoolean("xieYiFlag", false);
            if (xieYiFlag) {
                // 初始化第三方 合作方
                initThirdServer();
            }
        }
        if (AppConfig.isDebug) {
            // 打开日志
            ARouter.openLog();
            // 打开debug
            ARouter.openDebug();
        }
        // openLog and openDebug are called before init so that these debug settings are in place
        // when ARouter starts.
        ARouter.init(this);
        // Registered on every launch, whatever the agreement flag holds.
        initBackgroundCallBack();
    }

    /**
     * 初始化第三方
     */
    public void initThirdServer() {
        // 延迟 初始化 极光推送/极光认证
        new Handler().postDelayed(new Runnable() {
            // A no-argument Handler binds to the Looper of the calling thread. When it is called
            // from onCreate, initJPush runs on the main thread 500 ms later instead of inside
            // onCreate.
            @Override
            public void run() {
                // 初始化极光推送
                initJPush();
            }
        }, 500);
    }

    @Override
    protected void attachBaseContext(Context base) {
        super.attachBaseContext(base);
        // MultiDex is installed in attachBaseContext, so classes in secondary dex files can load
        // before onCreate runs.
        MultiDex.install(this);
    }

    /**
     * 初始化环信
     */
    private void initMob() {
        //环信SDK
        EMOptions options = new EMOptions();
        // 默认添加好友时，是不需要验证的，改成需要验证
        options.setAcceptInvitationAlways(false);
        // 自动传输消息附件
        options.setAutoTransferMessageAttachments(true);
        // 自动下载缩略图
        options.setAutoDownloadThumbnail(true);
        // 设置自动登录
        options.setAutoLogin(false);

        // onCreate runs once in each process of the app. The chat SDK starts only in the process
        // whose name equals the package name, and a null name (pid not found) also skips it.
        String processAppName = getAppName(android.os.Process.myPid());
        // 如果APP启用了远程的service，此application:onCreate会被调用2次
        if (processAppName == null || !processAppName.equalsIgnoreCase(getPackageName())) {
            // 则此application::onCreate 是被service 调用的，直接返回
            LogUtils.e("TAG", "enter the service process!");
            return;
        }
        // EMClient is initialized before EaseUI and initHxView, which are given the same options.
        EMClient.getInstance().init(this, options);
        //在做打包混淆时，关闭debug模式，避免消耗不必要的资源
        EMClient.getInstance().setDebugMode(AppConfig.isDebug);
        EaseUI.getInstance().init(this, options);
        initHxView();
    }

    /**
     * EaseUI设置
     */
    private void initHxView() {
        //设置默认头像
        EaseAvatarOptions options = new EaseAvatarOptions();
        options.setAvatarShape(2);
        options.setAvatarRadius(20);
        EaseUI.getInstance().setAvatarOptions(options);

        // 聊天界面显示信息
        HxHelper.Opts opts = new HxHelper.Opts();
        //是否显示聊天室的标题信息, 默认为显示
        opts.showChatTitle = false;
        // Chat title display is turned off before HxHelper is initialized with these options.
        HxHelper.getInstance().init(this, opts);
    }

    /** 初始化 极光推送
     */
    private void initJPush() {
        // 设置开启日志，发布时请关闭日志
        JPushInterface.setDebugMode(AppConfig.isDebug);
        // 初始化极光推送
        JPushInterface.init(this);
        // Called after JPushInterface.init and before the registration ID is read.
        JCollectionAuth.setAuth(this, true);
        // 获取 registrationID，为空时无法获取推送消息
        String registrationID = JPushInterface.getRegistrationID(this);
        LogUtils.d("WU", "AppIns---极光注册成功registrationId=" + registrationID);

        //极光的极验证
        JVerificationInterface.setDebugMode(AppConfig.isDebug);
         JVerificationInterface.init(this,
                new RequestCallback<String>() {
                    @Override
                    public void onResult(int code, String message) {
                        // The callback treats code 8000 as success and any other code as failure.
                        // Both paths then log the code and the message.
                        if (code == 8000) {
                            LogUtils.d("WU", "AppIns---极光认证(一键登录)初始化成功");
                        } else {
                            LogUtils.d("WU", "AppIns---极光认证(一键登录)初始化失败");
                        }
                        LogUtils.d("WU", "code = " + code + " msg = " + message);
                    }
                });
    }

    /**
     * Walks the running app processes until one has a pid equal to pID and returns that process's
     * name. It returns null when no process matches.
     */
    private String getAppName(int pID) {
        String processName = null;
        ActivityManager am = (ActivityManager) this.getSystemService(Context.ACTIVITY_SERVICE);
        List l = am.getRunningAppProcesses();
        Iterator i = l.iterator();
        PackageManager pm = this.getPackageManager();
        while (i.hasNext()) {
            ActivityManager.RunningAppProcessInfo info = (ActivityManager.RunningAppProcessInfo) (i.next());
            try {
                if (info.pid == pID) {
                    processName = info.processName;
                    return processName;
                }
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
        return processName;
    }

    /**app的生命周期回调
     *
     */
    private void initBackgroundCallBack() {
        // activity生命周期监听
        this.registerActivityLifecycleCallbacks(new ActivityLifecycleCallbacks() {

            @Override
            public void onActivityStarted(Activity activity) {
                //activity启动
                appCount++;
                // Calls back2App only when leaveApp has set the flag, so only a return from the
                // background is logged.
                if (isRunInBackground) {
                    back2App(activity);
                }
            }

            @Override
            public void onActivityStopped(Activity activity) {
                // When the count reaches 0, no started activity is left and leaveApp marks the app
                // as backgrounded.
                appCount--;
                //activity停止
                if (appCount == 0) {
                    //app进入后台
                    leaveApp(activity);
                }
            }

            @Override
            public void onActivityCreated(Activity activity, Bundle savedInstanceState) {

            }

            @Override
            public void onActivityResumed(Activity activity) {

            }

            @Override
            public void onActivityPaused(Activity activity) {

            }

            @Override
            public void onActivitySaveInstanceState(Activity activity, Bundle outState) {

            }

            @Override
            public void onActivityDestroyed(Activity activity) {

            }
        });
    }

    /*
           app切换到前台
         */
    private void back2App(Activity activity) {
        // Cleared here, so the next start with appCount above 0 does not call back2App again.
        isRunInBackground = false;
        LogUtils.d("WU", "进入前台");
    }

    /*
          app切换到后台
        */
    private void leaveApp(Activity activity) {
        isRunInBackground = true;
        LogUtils.d("WU", "进入后台");
    }

}
