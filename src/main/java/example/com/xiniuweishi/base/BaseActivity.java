/*
 * Gives every activity that extends it a fixed portrait startup sequence: onCreate sets the layout
 * returned by intiLayout, calls initView, styles the status bar, calls initData, then captures the
 * application context and builds the OkHttpUtil configuration with it. Subclasses supply only the
 * three abstract hooks. toastShort reuses the captured context, so it depends on onCreate having
 * passed that step.
 */
package example.com.xiniuweishi.base;

import android.app.Activity;
import android.content.Context;
import android.content.pm.ActivityInfo;
import android.os.Bundle;
import android.os.Environment;

import com.okhttplib.OkHttpUtil;
import com.okhttplib.cookie.PersistentCookieJar;
import com.okhttplib.cookie.cache.SetCookieCache;
import com.okhttplib.cookie.persistence.SharedPrefsCookiePersistor;

import example.com.xiniuweishi.R;
import example.com.xiniuweishi.app.AppIns;
import example.com.xiniuweishi.http.HttpInterceptor;
import example.com.xiniuweishi.util.ToastUtils;
import example.com.xiniuweishi.util.UtilsStyle;

import java.io.File;

public abstract class BaseActivity extends Activity
{
    /**
     * Holds the application context rather than this activity; it stays null until onCreate
     * assigns it, which happens only after initView and initData have returned.
     */
    private Context context;

    @Override
    protected void onCreate ( Bundle savedInstanceState )
    {
        super.onCreate ( savedInstanceState );
        setRequestedOrientation ( ActivityInfo.SCREEN_ORIENTATION_PORTRAIT );
        // The layout must be set before initView runs, so that hook can reach the inflated views.
        setContentView ( intiLayout () );
        initView ();

        UtilsStyle.statusBarLightMode ( this , R.color.btn_bg_nor );
        UtilsStyle.makeStatusBarTransparent ( this );

        initData ();

        // Must come before initOkHttp, which builds the cookie persistor from this field.
        context = this.getApplicationContext ();

        initOkHttp ();
    }
    /**
     * Runs on every onCreate of every subclass, calling OkHttpUtil.init again each time. Both
     * directories sit under the external storage root, the download path with a trailing slash and
     * the cache path without one.
     */
    private void initOkHttp()
    {
        String path_Download = Environment.getExternalStorageDirectory ()
                .getPath () + "/okHttp_download/";

        String path_Cache = Environment.getExternalStorageDirectory ()
                .getPath () + "/okHttp_cache";
        //初始化
        OkHttpUtil.init ( AppIns.getInstance() )
                .setConnectTimeout ( 60 )//连接超时时间
                .setWriteTimeout ( 60 )//写超时时间
                .setReadTimeout ( 60 )//读超时时间
                .setMaxCacheSize ( 10 * 1024 * 1024 )//缓存空间大小
                .setCacheType ( 1 )//网络请求的缓存方式
                .setHttpLogTAG ( "HttpLog" )//设置请求日志标识
                .setIsGzip ( false )//Gzip压缩，需要服务端支持
                .setShowHttpLog ( true )//显示请求日志
                .setShowLifecycleLog ( false )//显示Activity销毁日志
                .setRetryOnConnectionFailure ( false )//失败后不自动重连
                .setCachedDir ( new File ( path_Cache ) )//设置缓存目录
                .setDownloadFileDir ( path_Download )//文件下载保存目录
                .setResponseEncoding ( "UTF-8" )//设置全局Http响应编码
                .setRequestEncoding( "UTF-8" )
                .addResultInterceptor( HttpInterceptor.ResultInterceptor )
                .addExceptionInterceptor( HttpInterceptor.ExceptionInterceptor)
                .setCookieJar(new PersistentCookieJar(new SetCookieCache(), new SharedPrefsCookiePersistor(context)))
                .build ();
    }
    /**
     * 设置布局id
     *
     * @return layoutId
     */
    public abstract int intiLayout ();

    /**
     * 初始化View
     */
    public abstract void initView ();

    /**
     * 初始化数据
     */
    public abstract void initData ();


    /**
     * Passes the application context captured in onCreate to ToastUtils.showLongToast.
     */
    public void toastShort ( String str )
    {
        ToastUtils.showLongToast ( context, str );
    }
    @Override
    protected void onResume ()
    {
        super.onResume ();
    }

    @Override
    protected void onPause ()
    {
        super.onPause ();
    }
}
