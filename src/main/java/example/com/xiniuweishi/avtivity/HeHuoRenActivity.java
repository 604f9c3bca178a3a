/*
 * Shows a partner home screen. It fills the header from one server request, animates a level
 * progress bar toward a count the server returns, and opens web pages or other screens from a row
 * of buttons. initView binds the views and the two-page tab pager, records the bar's width once
 * layout has run, and then calls getData. getData fills the profile fields and the six link
 * fields, and it resets the animation state before it posts message 0x101. The handler then starts
 * a Timer. Each tick of that Timer advances the bar, the number label, the label's sideways offset
 * and the tier icons by one step until the step count reaches the server's count.
 */
package example.com.xiniuweishi.avtivity;

import android.content.Intent;
import android.content.SharedPreferences;
import android.graphics.Color;
import android.graphics.Typeface;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.view.View;
import android.view.ViewTreeObserver;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.TextView;

import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentActivity;
import androidx.viewpager.widget.ViewPager;

import com.bumptech.glide.Glide;
import com.google.gson.Gson;
import com.makeramen.roundedimageview.RoundedImageView;
import com.okhttplib.HttpInfo;
import com.okhttplib.OkHttpUtil;
import com.okhttplib.callback.Callback;

import example.com.xiniuweishi.R;
import example.com.xiniuweishi.adapter.MyViewPagerAdapter;
import example.com.xiniuweishi.app.AppConfig;
import example.com.xiniuweishi.fragment.Hhr_Frag_one;
import example.com.xiniuweishi.fragment.Hhr_Frag_two;
import example.com.xiniuweishi.util.LogUtils;
import example.com.xiniuweishi.util.ToastUtils;
import example.com.xiniuweishi.util.UtilsStyle;

import java.io.IOException;
import java.util.HashMap;
import java.util.Timer;
import java.util.TimerTask;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * Acts as the click listener for every button that initView registers, so onClick dispatches on
 * the view id.
 */
public class HeHuoRenActivity extends FragmentActivity implements View.OnClickListener {

    private FrameLayout framBack;
    private LinearLayout layTopEdit;
    private RoundedImageView imgLogo;
    private TextView txtName,txtHhrDengJi,txtPosition;
    private LinearLayout layHhrLevel;
    private TextView txtLevel1,txtLevel2,txtLevel3,txtLevel4;
    private ImageView imgLevel1,imgLevel2,imgLevel3,imgLevel4;
    private ProgressBar progressBar;
    private LinearLayout layProGressBar;
    private TextView txtSeekBarNum;
    private LinearLayout layZsmp,layYxtg;
    private ImageView imgYxtg;
    private TextView txtYxtg;
    private LinearLayout layZlxz,layLd;
    private LinearLayout layPicture,layVideo;
    private LinearLayout layTuiJian,layTjgl;
    private FrameLayout framTuoKe,framBaoHan,framBaoGao,framCaiXian;
    private TextView txtTuoKe,txtBaoHan,txtBaoGao,txtCaiXian;
    private ViewPager myviewpager;
    private MyViewPagerAdapter pagerAdapter;
    private SharedPreferences share;
    /**
     * Each link starts empty. It is filled only after a successful reply, so a click before then
     * opens the target screen with an empty "url" extra.
     */
    private String strTgUrl = "",strZlUrl="",strPicUrl="",strVideoUrl="",strTxUrl="",strTjglUrl="";//协议推广 ，资料下载, 图片下载， 视频下载,提现页面,推荐管理
    /**
     * The number of steps the bar animation should reach, parsed from "processCount". It keeps its
     * earlier value when the reply leaves that field empty.
     */
    private int dengJi = 0;
    private int width;//总长度
    /**
     * The running sideways offset, in pixels, of the number label above the bar. It grows by one
     * scroll step on each tick.
     */
    private float currentPosition;
    /**
     * The number of animation steps completed so far. The bar, the label text and changeLevelIcon
     * all read it, and getData resets it to 0 before each new animation.
     */
    private int currentStatue;

    /**
     * initView runs first, so every view exists before the status bar is styled and before
     * getData's reply can touch them.
     */
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_he_huo_ren);
        initView();
        UtilsStyle.statusBarLightMode(HeHuoRenActivity.this, R.color.btn_bg_nor);
        UtilsStyle.makeStatusBarTransparent(HeHuoRenActivity.this);
    }

    public void initView(){
        // getData reads the login token from this preferences file.
        share= getSharedPreferences("zcCookie", MODE_PRIVATE);
        framBack = (FrameLayout) findViewById(R.id.fram_hhr_back);
        layTopEdit = findViewById(R.id.lay_hhr_top_edit);
        imgLogo = findViewById(R.id.img_hhr_logo);
        txtName = findViewById(R.id.txt_hhr_name);
        txtHhrDengJi = findViewById(R.id.txt_hhr_dengji);
        layHhrLevel = findViewById(R.id.lay_hhr_level);
        txtPosition = findViewById(R.id.txt_hhr_posi);
        txtLevel1 = findViewById(R.id.txt_hhr_level1);
        imgLevel1 = findViewById(R.id.img_hhr_level1);
        txtLevel2 = findViewById(R.id.txt_hhr_level2);
        imgLevel2 = findViewById(R.id.img_hhr_level2);
        txtLevel3 = findViewById(R.id.txt_hhr_level3);
        imgLevel3 = findViewById(R.id.img_hhr_level3);
        txtLevel4 = findViewById(R.id.txt_hhr_level4);
        imgLevel4 = findViewById(R.id.img_hhr_level4);
        progressBar = findViewById(R.id.progressBar_hhr);
        layProGressBar = findViewById(R.id.lay_hhr_seekbar);
        txtSeekBarNum = findViewById(R.id.txt_hhr_seekbar);
        layZsmp = findViewById(R.id.lay_hhr_zsmp);
        layYxtg = findViewById(R.id.lay_hhr_yxtg);
        imgYxtg = findViewById(R.id.img_hhr_yxtg);
        txtYxtg = findViewById(R.id.txt_hhr_yxtg);
        layZlxz = findViewById(R.id.lay_hhr_zlxz);
        layLd = findViewById(R.id.lay_hhr_ld);
        layPicture = findViewById(R.id.lay_hhr_pic);
        layVideo = findViewById(R.id.lay_hhr_video);
        layTuiJian = findViewById(R.id.lay_hhr_tjhhr);
        layTjgl = findViewById(R.id.lay_hhr_tjgl);
        framTuoKe = findViewById(R.id.fram_hhr_tk);
        txtTuoKe = findViewById(R.id.txt_hhr_tk);
        framBaoHan = findViewById(R.id.fram_hhr_bh);
        txtBaoHan = findViewById(R.id.txt_hhr_bh);
        framBaoGao = findViewById(R.id.fram_hhr_bg);
        txtBaoGao = findViewById(R.id.txt_hhr_bg);
        framCaiXian = findViewById(R.id.fram_hhr_cx);
        txtCaiXian = findViewById(R.id.txt_hhr_cx);

        framBack.setOnClickListener(this);
        layTopEdit.setOnClickListener(this);
        layHhrLevel.setOnClickListener(this);
        layZsmp.setOnClickListener(this);
        layYxtg.setOnClickListener(this);
        layZlxz.setOnClickListener(this);
        layLd.setOnClickListener(this);
        layPicture.setOnClickListener(this);
        layVideo.setOnClickListener(this);
        layTuiJian.setOnClickListener(this);
        layTjgl.setOnClickListener(this);
        framTuoKe.setOnClickListener(this);
        framBaoHan.setOnClickListener(this);
        framCaiXian.setOnClickListener(this);
        framBaoGao.setOnClickListener(this);

        //Viewpager
        myviewpager = (ViewPager) findViewById(R.id.hhr_viewpager);
        // The pager holds two fragments, so pages 0 and 1 are the valid indexes.
        Fragment[] fragments = {new Hhr_Frag_one(), new Hhr_Frag_two()};
        pagerAdapter = new MyViewPagerAdapter(getSupportFragmentManager(), fragments);
        myviewpager.setAdapter(pagerAdapter);
        // Restyles the tab labels whenever a swipe settles on a page, so swipes and tab clicks
        // leave the labels in the same state.
        myviewpager.setOnPageChangeListener(new ViewPager.OnPageChangeListener() {
            @Override
            public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {

            }

            @Override
            public void onPageSelected(int position) {
                changeViewPagerItem(position);
            }

            @Override
            public void onPageScrollStateChanged(int state) {

            }
        });
        // A listener is not notified for the page that is already current, so the first page's
        // styling is applied directly here.
        myviewpager.setCurrentItem(0);
        changeViewPagerItem(0);

        // The bar has no width until layout runs. This one-shot listener stores the width for the
        // step size and the offset limit. If the animation starts before layout, width is still 0,
        // and the label neither moves nor passes the limit check.
        progressBar.getViewTreeObserver().addOnGlobalLayoutListener(new ViewTreeObserver.OnGlobalLayoutListener() {
            @Override
            public void onGlobalLayout() {
                // Removing the listener first keeps later layout passes from overwriting width.
                progressBar.getViewTreeObserver().removeGlobalOnLayoutListener(this);
                //在这里能够获取view的真正宽高
                width = progressBar.getWidth();
            }
        });
        // getData is asynchronous, and the links and animation only start once its reply arrives.
        getData();

    }


    @Override
    public void onClick(View view) {
        // A single Intent variable is reused by every case. Some cases start no screen at all.
        Intent intent = null;
        switch (view.getId()){
            case R.id.fram_hhr_back:
                finish();
                break;
            case R.id.lay_hhr_top_edit:
                intent = new Intent(this,PerfectInfoActivity.class);
                // Request code 3012 makes onActivityResult reload the page data after the profile
                // edit returns.
                startActivityForResult(intent,3012);
                break;
            case R.id.lay_hhr_zsmp:
                intent = new Intent(this,MingPianActivity.class);
                // Request code 3011 lets onActivityResult reopen this screen when it returns
                // result 3011.
                startActivityForResult(intent,3011);
                break;
            case R.id.lay_hhr_tjgl:     //推荐管理
                intent = new Intent(this,SyMenuActivity.class);
                // The web screens all receive their address under the "url" extra, taken from the
                // fields that getData filled.
                intent.putExtra("url",strTjglUrl);
                startActivity(intent);
                break;
            case R.id.lay_hhr_tjhhr:    //推荐合伙人
                intent = new Intent(this,AddTjHeHuoRenActivity.class);
                startActivity(intent);
                break;
            case R.id.lay_hhr_zlxz:
                intent = new Intent(this,SyMenuActivity.class);
                intent.putExtra("url",strZlUrl);
                startActivity(intent);
                break;
            case R.id.lay_hhr_ld:   //立刻提现
                intent = new Intent(this,SyMenuActivity.class);
                intent.putExtra("url",strTxUrl);
                startActivity(intent);
                break;
            case R.id.lay_hhr_pic:
                intent = new Intent(this,SyMenuActivity.class);
                intent.putExtra("url",strPicUrl);
                startActivity(intent);
                break;
            case R.id.lay_hhr_video:
                intent = new Intent(this,SyMenuActivity.class);
                intent.putExtra("url",strVideoUrl);
                startActivity(intent);
                break;
            case R.id.lay_hhr_yxtg:     //营销推广
                intent = new Intent(this,SyMenuActivity.class);
                intent.putExtra("url",strTgUrl);
                startActivity(intent);
                break;
            case R.id.fram_hhr_tk:
                // Moving the pager and restyling the labels are separate calls, so a tab click
                // keeps both in step.
                myviewpager.setCurrentItem(0);
                changeViewPagerItem(0);
                break;
            case R.id.fram_hhr_bh:
                break;
            case R.id.fram_hhr_bg:
                myviewpager.setCurrentItem(1);
                changeViewPagerItem(1);
                break;
            case R.id.fram_hhr_cx:
                myviewpager.setCurrentItem(3);
                changeViewPagerItem(3);
                break;
        }
    }

    /**
     * viewpager切换效果
     * @param position
     */
    private void changeViewPagerItem(int position){
        // Bolds the selected label at 16 and sets the other three to the muted color at 14. Only
        // positions 0 and 1 are handled, and any other value leaves the labels as they are.
        switch (position){
            case 0:
                txtTuoKe.setTextColor(Color.parseColor("#FFFFFF"));
                txtTuoKe.setTextSize(16);
                txtTuoKe.setTypeface(Typeface.DEFAULT_BOLD);
                txtBaoHan.setTextColor(Color.parseColor("#A5ACC4"));
                txtBaoHan.setTextSize(14);
                txtBaoHan.setTypeface(Typeface.defaultFromStyle(Typeface.NORMAL));
                txtBaoGao.setTextColor(Color.parseColor("#A5ACC4"));
                txtBaoGao.setTextSize(14);
                txtBaoGao.setTypeface(Typeface.defaultFromStyle(Typeface.NORMAL));
                txtCaiXian.setTextColor(Color.parseColor("#A5ACC4"));
                txtCaiXian.setTextSize(14);
                txtCaiXian.setTypeface(Typeface.defaultFromStyle(Typeface.NORMAL));
                break;
            case 1:
                txtTuoKe.setTextColor(Color.parseColor("#A5ACC4"));
                txtTuoKe.setTextSize(14);
                txtTuoKe.setTypeface(Typeface.defaultFromStyle(Typeface.NORMAL));
                txtBaoHan.setTextColor(Color.parseColor("#A5ACC4"));
                txtBaoHan.setTextSize(14);
                txtBaoHan.setTypeface(Typeface.defaultFromStyle(Typeface.NORMAL));
                txtBaoGao.setTextColor(Color.parseColor("#FFFFFF"));
                txtBaoGao.setTextSize(16);
                txtBaoGao.setTypeface(Typeface.DEFAULT_BOLD);
                txtCaiXian.setTextColor(Color.parseColor("#A5ACC4"));
                txtCaiXian.setTextSize(14);
                txtCaiXian.setTypeface(Typeface.defaultFromStyle(Typeface.NORMAL));
                break;
        }
    }

    /**
     * 获取主页数据
     */
    private void getData(){
        // Reads the token, or an empty string when none is stored. The request is sent either way.
        String token = share.getString("token","");
        HashMap<String,String> map = new HashMap<>();
        Gson gson = new Gson();
        // Serializing the empty map gives the body "{}", so the request carries only the token
        // header.
        String strDate = gson.toJson(map);
        // The request goes out as an asynchronous POST, and the callbacks below update the views
        // directly.
        HttpInfo info = HttpInfo.Builder().addHead("token",token).addParamJson(strDate).setUrl(AppConfig.IP4+"user/partnerMainPageData").build();
        OkHttpUtil.getDefault().doPostAsync(info,
                new Callback() {
                    @Override
                    public void onSuccess(HttpInfo info) throws IOException {
                        // Left before the reply: Glide cannot start a load for a destroyed screen.
                        if (isDestroyed()) {
                            return;
                        }
                        String str = info.getRetDetail();
                        LogUtils.d("合伙人---首页："+str);
                        try {
                            JSONObject object = new JSONObject(str);
                            // Any status other than the string "200" shows the server's message. A
                            // 200 reply without a "data" object changes nothing.
                            if("200".equals(object.optString("status"))){
                                JSONObject objdata = object.optJSONObject("data");
                                if(objdata !=null ){
                                    String logo = objdata.optString("logo");
                                    // Relative paths are prefixed with the base address. A missing
                                    // key gives an empty string, which becomes the base address
                                    // alone.
                                    if(!logo.startsWith("http")){
                                        logo = AppConfig.IP4+logo;
                                    }
                                    Glide.with(HeHuoRenActivity.this).load(logo).into(imgLogo);
                                    txtName.setText(objdata.optString("name"));
                                    txtHhrDengJi.setText(objdata.optString("typeName"));
                                    String st = objdata.optString("position")+" | "+objdata.optString("number");
                                    txtPosition.setText(st);

                                    // Only a non-empty value replaces dengJi. For example, "40"
                                    // makes the animation run 40 steps.
                                    String strDengJi = objdata.optString("processCount");
                                    if(!"".equals(strDengJi)){
                                        dengJi = Integer.parseInt(strDengJi);
                                    }
                                    // The step, offset and bar are reset before the animation is
                                    // restarted. When a reload comes from onActivityResult, the
                                    // bar therefore animates again from zero rather than
                                    // continuing from the earlier run.
                                    currentStatue = 0;
                                    currentPosition = 0;
                                    progressBar.setProgress(0);
                                    // The Timer is started through the handler, which belongs to
                                    // the main thread, rather than from inside this callback.
                                    mHandler.sendEmptyMessage(0x101);

                                    // The six page links follow the same rule: an address that
                                    // starts with "http" is kept, and anything else is prefixed
                                    // with the base address.
                                    strTgUrl = objdata.optString("adUrl");
                                    if(!strTgUrl.startsWith("http")){
                                        strTgUrl = AppConfig.IP4+strTgUrl;
                                    }
                                    strZlUrl = objdata.optString("fileUrl");
                                    if(!strZlUrl.startsWith("http")){
                                        strZlUrl = AppConfig.IP4+strZlUrl;
                                    }
                                    strPicUrl = objdata.optString("imgUrl");
                                    if(!strPicUrl.startsWith("http")){
                                        strPicUrl = AppConfig.IP4+strPicUrl;
                                    }
                                    strVideoUrl = objdata.optString("videoUrl");
                                    if(!strVideoUrl.startsWith("http")){
                                        strVideoUrl = AppConfig.IP4+strVideoUrl;
                                    }
                                    strTxUrl = objdata.optString("myEarningsPageUrl");
                                    if(!strTxUrl.startsWith("http")){
                                        strTxUrl = AppConfig.IP4+strTxUrl;
                                    }
                                    strTjglUrl = objdata.optString("achievementPageUrl");
                                    if(!strTjglUrl.startsWith("http")){
                                        strTjglUrl = AppConfig.IP4+strTjglUrl;
                                    }
                                    // Only the exact string "false" hides the withdraw and
                                    // referral entries. Any other value, including a missing key,
                                    // is treated as a partner and swaps the promotion icon and
                                    // text.
                                    String partnerFlag = objdata.optString("partnerFlag");  //是否为合伙人true是false不是
                                    if("false".equals(partnerFlag)){
                                        //不是合伙人
                                        layLd.setVisibility(View.INVISIBLE);
                                        layTuiJian.setVisibility(View.INVISIBLE);
                                        layTjgl.setVisibility(View.INVISIBLE);
                                    }else {
                                        //合伙人
                                        Glide.with(HeHuoRenActivity.this).load(R.mipmap.xieyi_icon).into(imgYxtg);
                                        txtYxtg.setText("协议");
                                    }

                                }
                            }else{
                                // On a non-200 status the server's "message" is shown, and the
                                // links and animation keep their earlier values.
                                String strError = object.optString("message");
                                ToastUtils.showLongToast(HeHuoRenActivity.this,strError);
                            }
                        }catch (JSONException e){
                            LogUtils.d(e.toString());
                            e.printStackTrace();
                        }

                    }

                    @Override
                    public void onFailure(HttpInfo info) throws IOException {
                        // A connection failure only shows a toast, so the fields keep their
                        // defaults or the values from an earlier load.
                        ToastUtils.showLongToast(HeHuoRenActivity.this,"服务器连接失败,请重试!");
                    }
                });
    }

    /**
     * This handler is created during construction, so handleMessage runs on the main thread.
     * Message 0x101 is its only case.
     */
    private Handler mHandler = new Handler(){
        @Override
        public void handleMessage(Message msg) {
            super.handleMessage(msg);
            switch (msg.what){
                case 0x101:
                    //每50毫秒前进一步，直到达到等级进度
                    final Timer  myTimer = new Timer();
                    myTimer.schedule(new TimerTask() {
                        // The pixel distance for one step is recomputed on each tick, because
                        // width may only become known after the animation has started.
                        private float scrollDistance;
                        @Override
                        public void run() {
                            // This check runs on the Timer thread before any UI work is posted.
                            // With dengJi at 0, the first tick cancels the Timer, and the bar
                            // stays at zero.
                            if (currentStatue >= dengJi){
                                LogUtils.e("计时器","---"+currentStatue);
                                myTimer.cancel();
                                return;
                            }
                            //更新布局
                            runOnUiThread(new Runnable() {
                                private int maxPosition;
                                private float position;

                                @Override
                                public void run() {

                                    // One step is width divided by the bar's maximum. For example,
                                    // a maximum of 100 and a width of 500 px gives 5 px per step.
                                    scrollDistance = (float) (1*1.0/progressBar.getMax()*width);
                                    //动态修改ProgressBar的进度
                                    progressBar.setProgress(currentStatue);
                                    changeLevelIcon();
                                    progressBar.incrementProgressBy(1);
                                    //动态修改显示的数值
                                    currentStatue++;
                                    txtSeekBarNum.setText(currentStatue+"");
                                    //根据布局参数改变
                                    currentPosition += scrollDistance;
                                    //设置滑块的位置
                                    maxPosition = width - layProGressBar.getPaddingRight();//最大移动距离-滑块的大小
                                    position = currentPosition;
                                    if(position <= maxPosition){
                                        layProGressBar.setTranslationX(currentPosition);
                                    }
                                }
                            });
                        }
                    }, 0, 50);
                    break;

            }
        }
    };
    /**
     * Lights the four tier icons and labels cumulatively by step count. Above 0 the first tier is
     * lit, from 33 the first two, from 66 the first three, and from 99 all four. At exactly 0
     * nothing is changed.
     */
    private void changeLevelIcon(){
        // The branches go from the highest threshold down, so each step matches only the largest
        // tier it has reached.
        if(currentStatue>=99){
            txtLevel1.setTextColor(Color.parseColor("#B2C0C0"));
            imgLevel1.setImageResource(R.mipmap.hhr_gaoji_2);
            txtLevel2.setTextColor(Color.parseColor("#FFDBA3"));
            imgLevel2.setImageResource(R.mipmap.hhr_jinpai_2);
            txtLevel3.setTextColor(Color.parseColor("#A6D6FF"));
            imgLevel3.setImageResource(R.mipmap.hhr_bojin_2);
            txtLevel4.setTextColor(Color.parseColor("#FFAA76"));
            imgLevel4.setImageResource(R.mipmap.hhr_zuanshi_2);
        }
        else if(currentStatue>=66){
            txtLevel1.setTextColor(Color.parseColor("#B2C0C0"));
            imgLevel1.setImageResource(R.mipmap.hhr_gaoji_2);
            txtLevel2.setTextColor(Color.parseColor("#FFDBA3"));
            imgLevel2.setImageResource(R.mipmap.hhr_jinpai_2);
            txtLevel3.setTextColor(Color.parseColor("#A6D6FF"));
            imgLevel3.setImageResource(R.mipmap.hhr_bojin_2);
            txtLevel4.setTextColor(Color.parseColor("#656976"));
            imgLevel4.setImageResource(R.mipmap.hhr_zuanshi_1);
        }else if(currentStatue>=33){
            txtLevel1.setTextColor(Color.parseColor("#B2C0C0"));
            imgLevel1.setImageResource(R.mipmap.hhr_gaoji_2);
            txtLevel2.setTextColor(Color.parseColor("#FFDBA3"));
            imgLevel2.setImageResource(R.mipmap.hhr_jinpai_2);
            txtLevel3.setTextColor(Color.parseColor("#656976"));
            imgLevel3.setImageResource(R.mipmap.hhr_bojin_1);
            txtLevel4.setTextColor(Color.parseColor("#656976"));
            imgLevel4.setImageResource(R.mipmap.hhr_zuanshi_1);
        }else if(currentStatue>0){
            txtLevel1.setTextColor(Color.parseColor("#B2C0C0"));
            imgLevel1.setImageResource(R.mipmap.hhr_gaoji_2);
            txtLevel2.setTextColor(Color.parseColor("#656976"));
            imgLevel2.setImageResource(R.mipmap.hhr_jinpai_1);
            txtLevel3.setTextColor(Color.parseColor("#656976"));
            imgLevel3.setImageResource(R.mipmap.hhr_bojin_1);
            txtLevel4.setTextColor(Color.parseColor("#656976"));
            imgLevel4.setImageResource(R.mipmap.hhr_zuanshi_1);
        }
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // When the card screen returns result 3011, it is opened again with the same request code,
        // so the cycle repeats for as long as it keeps returning 3011.
        if(requestCode ==3011 && resultCode == 3011){
            Intent intent = new Intent(HeHuoRenActivity.this, MingPianActivity.class);
            startActivityForResult(intent, 3011);
        }
        // Any return from the profile edit reloads the page, whatever the result code. The reload
        // resets the bar and starts a new Timer.
        if(requestCode ==3012){
            getData();
        }
    }
}
