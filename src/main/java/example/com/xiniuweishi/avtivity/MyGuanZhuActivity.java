/*
 * Shows the user's followed items as a server page in a WebView and lets that page open native
 * screens. initView reads the token from the "zcCookie" preferences and loads AppConfig.IP4 +
 * "monitor/userFollowObjectListPage". Through the JavaScript object named "Android", the page can
 * read the token, close the activity or call jumpPage. Every screen that jumpPage opens uses
 * request code 406, and any return with that code reloads the list, so changes made on the opened
 * screen appear when the user comes back.
 */
package example.com.xiniuweishi.avtivity;

import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.view.View;
import android.webkit.JavascriptInterface;
import android.webkit.WebChromeClient;
import android.webkit.WebSettings;
import android.webkit.WebView;
import android.widget.FrameLayout;
import android.widget.TextView;

import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentActivity;
import androidx.viewpager.widget.ViewPager;

import com.google.android.material.tabs.TabLayout;

import example.com.xiniuweishi.R;
import example.com.xiniuweishi.app.AppConfig;
import example.com.xiniuweishi.fragment.ShouyeFragment;
import example.com.xiniuweishi.util.UtilsStyle;

import java.util.ArrayList;
import java.util.List;

public class MyGuanZhuActivity extends FragmentActivity {

    private FrameLayout framBack;

    private TabLayout tabLayout;
    private ViewPager viewPager;
    private List<Fragment> mFragments = new ArrayList<>();
    private List<String> titles = new ArrayList<>();

    private WebView webView;
    private boolean label_change = false;

    private TextView txt;

    /**
     * Read once in initView. The page receives this copy, so a token changed later in preferences
     * is not seen until the activity is created again.
     */
    private String strToken = "";
    private SharedPreferences share;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_my_guan_zhu);
        initView();
        //1.设置状态栏颜色
        UtilsStyle.statusBarLightMode(this,R.color.btn_bg_nor);
        //2.使状态栏透明
        UtilsStyle.makeStatusBarTransparent(this);
    }

    public void initView(){

        share = getSharedPreferences("zcCookie", Context.MODE_PRIVATE);
        strToken = share.getString("token", "");

        framBack = (FrameLayout)findViewById(R.id.fram_wdgz_back);

        framBack.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });

        tabLayout = (TabLayout)findViewById(R.id.wdgz_tablayout);
        viewPager = (ViewPager)findViewById(R.id.wdgz_viewpager);
        webView = (WebView)findViewById(R.id.wdgz_webview);

        // The same URL is reloaded from onActivityResult, so both places must change together.
        loadHtml(AppConfig.IP4+ "monitor/userFollowObjectListPage");//我的关注
    }

    private void loadHtml(String url) {

        // Settings are applied again on every reload. JavaScript must stay enabled for the page to
        // reach JSInterface.
        WebSettings settings = webView.getSettings();

        settings.setJavaScriptEnabled(true);
        settings.setDomStorageEnabled(true);
        settings.setBlockNetworkImage(false);
        settings.setLoadWithOverviewMode(true);

        webView.setWebChromeClient(new WebChromeClient());
        //加载需要显示的网页
        webView.loadUrl(url);
        //js与andriod交互
        webView.addJavascriptInterface(new JSInterface(), "Android");

    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Any return from request code 406 reloads the list, whatever the result code.
        if (requestCode == 406){
            loadHtml(AppConfig.IP4+ "monitor/userFollowObjectListPage");//我的关注

        }
    }

    class JSInterface {
        /**
         * Returns the stored token, not a separate user id. The page gets it as whatever
         * identifier it asks for here.
         */
        @JavascriptInterface
        public String getUserIdFromAndroid() {
            //将token传递给html
            return strToken;
        }
        @JavascriptInterface
        public void backToMain() {
            finish();
        }

        /**
         * Called from page script with string arguments. type picks the target: "1"
         * TdsyzWebActivity, "2" WzSearchWebActivity, "3" SyMenuActivity, "4"
         * XmOrZjDetailWebActivity, "5" PayWebActivity. Any other type, or an empty value, opens
         * nothing. A value not starting with "http" is taken as a path and prefixed with
         * AppConfig.IP4, so "a/b" becomes AppConfig.IP4 + "a/b". Each target also receives the
         * static vipFlag and kaiTongVipUrl read from ShouyeFragment at call time.
         */
        @JavascriptInterface
        public void jumpPage(String type,String value,String keyword){
            Intent intent ;
            if ("1".equals(type)){
                intent = new Intent(MyGuanZhuActivity.this, TdsyzWebActivity.class);
                if (!"".equals(value)){
                    if (!value.startsWith("http")){
                        intent.putExtra("url",AppConfig.IP4+value);
                    }else{
                        intent.putExtra("url",value);
                    }
                    intent.putExtra("vipFlag", ShouyeFragment.vipFlag);
                    intent.putExtra("ktVipUrl",ShouyeFragment.kaiTongVipUrl);
                    // Request code 406 makes onActivityResult reload the list when the opened
                    // screen returns.
                    startActivityForResult(intent,406);
                }
            }else if ("2".equals(type)){
                intent = new Intent(MyGuanZhuActivity.this, WzSearchWebActivity.class);
                if (!"".equals(value)){
                    if (!value.startsWith("http")){
                        intent.putExtra("url",AppConfig.IP4+value);
                        // Only type "2" forwards keyword, and only for a relative path. A full
                        // http URL is sent without a "words" extra.
                        intent.putExtra("words",keyword);
                    }else{
                        intent.putExtra("url",value);
                    }
                    intent.putExtra("vipFlag", ShouyeFragment.vipFlag);
                    intent.putExtra("ktVipUrl",ShouyeFragment.kaiTongVipUrl);
                    startActivityForResult(intent,406);
                }
            }else if ("3".equals(type)){
                intent = new Intent(MyGuanZhuActivity.this, SyMenuActivity.class);
                if (!"".equals(value)){
                    if (!value.startsWith("http")){
                        intent.putExtra("url",AppConfig.IP4+value);
                    }else{
                        intent.putExtra("url",value);
                    }
                    intent.putExtra("vipFlag", ShouyeFragment.vipFlag);
                    intent.putExtra("ktVipUrl",ShouyeFragment.kaiTongVipUrl);
                    startActivityForResult(intent,406);
                }
            }else if ("4".equals(type)){
                intent = new Intent(MyGuanZhuActivity.this, XmOrZjDetailWebActivity.class);
                if (!"".equals(value)){
                    if (!value.startsWith("http")){
                        intent.putExtra("url",AppConfig.IP4+value);
                    }else{
                        intent.putExtra("url",value);
                    }
                    intent.putExtra("vipFlag", ShouyeFragment.vipFlag);
                    intent.putExtra("ktVipUrl",ShouyeFragment.kaiTongVipUrl);
                    startActivityForResult(intent,406);
                }
            }else if ("5".equals(type)){
                intent = new Intent(MyGuanZhuActivity.this, PayWebActivity.class);
                if (!"".equals(value)){
                    if (!value.startsWith("http")){
                        intent.putExtra("url",AppConfig.IP4+value);
                    }else{
                        intent.putExtra("url",value);
                    }
                    intent.putExtra("vipFlag", ShouyeFragment.vipFlag);
                    intent.putExtra("ktVipUrl",ShouyeFragment.kaiTongVipUrl);
                    startActivityForResult(intent,406);
                }
            }
        }
    }

}
