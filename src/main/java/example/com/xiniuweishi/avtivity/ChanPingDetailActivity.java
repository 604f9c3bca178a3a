/*
 * Shows one product or service, identified by the Intent extra "id": initData fetches its name,
 * introduction and image paths and fills a swiping banner. The delete area calls delateItem, which
 * posts the same id to a delete endpoint. On success it sets result code 106 and finishes, so the
 * screen that opened this one can tell a deletion apart from a plain back press. Both requests
 * send the saved token as a header and the same one-field JSON body. The banner's adapter and
 * click handler both index imgesUrl by position, so that list ties the loaded data to what the
 * banner shows.
 */
package example.com.xiniuweishi.avtivity;

import android.app.Dialog;
import android.content.Intent;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.TextView;

import com.bumptech.glide.Glide;
import com.google.gson.Gson;
import com.okhttplib.HttpInfo;
import com.okhttplib.OkHttpUtil;
import com.okhttplib.callback.Callback;
import com.stx.xhb.xbanner.XBanner;

import example.com.xiniuweishi.R;
import example.com.xiniuweishi.app.AppConfig;
import example.com.xiniuweishi.base.BaseActivity;
import example.com.xiniuweishi.util.DialogUtils;
import example.com.xiniuweishi.util.LogUtils;
import example.com.xiniuweishi.util.ToastUtils;

import java.io.IOException;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

//产品/服务详情
public class ChanPingDetailActivity extends BaseActivity {
    /**
     * framDelate starts the delete request; framBack only closes the screen.
     */
    private FrameLayout framBack,framEdit, framDelate;
    private TextView txtEdit,txtName,txtInfo;
    /**
     * Created on the first initData call and cleared on later ones. The banner adapter and the
     * click handler read it by position, so it must hold exactly the urls given to setData.
     */
    private List<String> imgesUrl;
    private XBanner banner;
    /**
     * Holds the "token" value that both requests send as a header.
     */
    private SharedPreferences share;
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
    }

    @Override
    public int intiLayout() {
        return R.layout.activity_chan_ping_detail;
    }

    @Override
    public void initView() {
        share= getSharedPreferences("zcCookie", MODE_PRIVATE);
        this.framBack = findViewById(R.id.fram_cpfwxq_back);
        // Closing through this button sets no result, so the caller sees the default cancelled
        // result rather than 106.
        this.framBack.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                finish();
            }
        });
        this.framEdit = findViewById(R.id.fram_cpfwxq_bianji);
        this.txtEdit = findViewById(R.id.txt_cpfwxq_bianji);
        this.framEdit.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
            }
        });
        banner =(XBanner)findViewById(R.id.xbanner_cpfw);
        this.txtName = findViewById(R.id.txt_cpfwName);
        this.txtInfo = findViewById(R.id.txt_cpfwInfo);
        this.framDelate = findViewById(R.id.fram_cpfwxq_delate);
        // Tapping starts the delete request for the same id this screen loaded.
        this.framDelate.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                delateItem();
            }
        });
    }

    @Override
    public void initData() {
        // Clearing on repeat calls stops a reload from stacking images. For example, a load of
        // three urls followed by a reload that returns two leaves two, not five.
        if(imgesUrl==null){
            imgesUrl=new ArrayList<>();
        }else{
            imgesUrl.clear();
        }
        final Dialog loadingDialog = DialogUtils.createLoadingDialog(this, "加载中...");
        String token = share.getString("token", "");
        Map<String, String> map = new HashMap<>();
       // The id is read from the Intent on each call; delateItem reads the same extra, so both
       // requests target the same record.
       map.put("id", getIntent().getStringExtra("id"));
            Gson gson = new Gson();
            String jsonMap = gson.toJson(map);
            HttpInfo info = HttpInfo.Builder().addHead("token", token).addParamJson(jsonMap).
                    setUrl(AppConfig.IP4 + "enterprise/productServiceDetail").build();
            OkHttpUtil.getDefault().doPostAsync(info, new Callback() {
                @Override
                public void onSuccess(HttpInfo info) throws IOException {
                    String result = info.getRetDetail();
                    LogUtils.d("产品/服务详情："+result);
                    try {
                        JSONObject object = new JSONObject(result);
                        String status = object.optString("status");
                        if ("200".equals(status)) {
                            // If "data" is missing or is not an object, no view is filled, but the
                            // dialog still closes below.
                            JSONObject dataObject = object.optJSONObject("data");
                            if(dataObject!=null){
                                txtName.setText(dataObject.optString("productName"));
                                txtInfo.setText(dataObject.optString("productIntroduce"));
                                JSONArray imgArray = dataObject.optJSONArray("images");
                                // When "images" is absent or empty, the banner is never given
                                // data, an adapter or a click handler.
                                if(imgArray!=null&&imgArray.length()>0){
                                    for (int i=0;i<imgArray.length();i++){
                                        // Each entry is turned into text and empty ones are
                                        // skipped. The rest get the server prefix with no check,
                                        // so "upload/p1.jpg" becomes AppConfig.IP4 +
                                        // "upload/p1.jpg".
                                        String imgUrl=imgArray.opt(i).toString();
                                        if(imgUrl!=null&&!"".equals(imgUrl)){
                                            imgesUrl.add(AppConfig.IP4+imgUrl);
                                        }
                                    }
                                    // The banner receives the same list that the adapter and the
                                    // click handler below index.
                                    banner.setData(imgesUrl, null);
                                    //自定义Banner样式
                                    banner.setmAdapter(new XBanner.XBannerAdapter() {
                                        @Override
                                        public void loadBanner(XBanner banner, Object model, View view, int position) {
                                            // The banner's page view is cast to ImageView, and
                                            // Glide loads the url at the same position into it.
                                            Glide.with(ChanPingDetailActivity.this).load(imgesUrl.get(position)).into((ImageView)view);
                                        }
                                    });
                                    banner.setOnItemClickListener(new XBanner.OnItemClickListener() {
                                        @Override
                                        public void onItemClick(XBanner banner, Object model, View view, int position) {
                                            // Tapping a banner page opens SeePictureActivity with
                                            // the full url at that position under the extra
                                            // "imgUrl".
                                            Intent intent = new Intent(ChanPingDetailActivity.this, SeePictureActivity.class);
                                            intent.putExtra("imgUrl", imgesUrl.get(position));
                                            startActivity(intent);
                                        }
                                    });
                                }
                            }
                        } else {
                            String message = object.optString("message");
                            ToastUtils.showLongToast(ChanPingDetailActivity.this, message);
                        }
                    } catch (JSONException e) {
                        // A malformed response is logged and printed; the close call below still
                        // runs.
                        LogUtils.d(e.toString());
                        e.printStackTrace();
                    }
                    DialogUtils.closeDialog(loadingDialog);
                }

                @Override
                public void onFailure(HttpInfo info) throws IOException {
                    DialogUtils.closeDialog(loadingDialog);
                    ToastUtils.showLongToast(ChanPingDetailActivity.this, "服务器连接失败,请重试!");
                }
            });
    }
//删除产品/服务
    private void delateItem(){
        // The request is built the same way as in initData: a token header plus the body {"id":
        // extra}.
        final Dialog loadingDialog = DialogUtils.createLoadingDialog(this, "加载中...");
        String token = share.getString("token", "");
        Map<String, String> map = new HashMap<>();
        map.put("id", getIntent().getStringExtra("id"));
            Gson gson = new Gson();
            String jsonMap = gson.toJson(map);
            HttpInfo info = HttpInfo.Builder().addHead("token", token).addParamJson(jsonMap).
                    setUrl(AppConfig.IP4 + "enterprise/deleteProductService").build();

        OkHttpUtil.getDefault().doPostAsync(info, new Callback() {
            @Override
            public void onSuccess(HttpInfo info) throws IOException {
                String result = info.getRetDetail();
                LogUtils.d("删除产品/服务："+result);
                try {
                    JSONObject object = new JSONObject(result);
                    String status = object.optString("status");
                    // On success the server message is shown, result 106 is set with an empty
                    // Intent, and the screen finishes.
                    if ("200".equals(status)) {
                        String message = object.optString("message");
                        ToastUtils.showLongToast(ChanPingDetailActivity.this, message);
                        Intent intent = new Intent();
                        // 106 is the only result code set anywhere in this class, so a caller can
                        // check for it in onActivityResult to know the item is gone.
                        setResult(106, intent);
                        finish();
                    } else {
                        String message = object.optString("message");
                        ToastUtils.showLongToast(ChanPingDetailActivity.this, message);
                    }
                } catch (JSONException e) {
                    LogUtils.d(e.toString());
                    e.printStackTrace();
                }
                // finish() does not end this method, so the dialog is still closed after a
                // successful delete.
                DialogUtils.closeDialog(loadingDialog);
            }

            @Override
            public void onFailure(HttpInfo info) throws IOException {
                // On failure the screen stays open with no result set, so the delete can be tried
                // again.
                DialogUtils.closeDialog(loadingDialog);
                ToastUtils.showLongToast(ChanPingDetailActivity.this, "服务器连接失败,请重试!");
            }
        });
    }
}
