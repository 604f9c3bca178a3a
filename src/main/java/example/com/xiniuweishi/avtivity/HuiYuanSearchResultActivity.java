/*
 * Member-management search screen: typing in the field switches the action label between 搜索 and
 * 取消, and tapping the action frame either runs a search or closes the screen depending on that
 * label. initView builds the views and an adapter over the empty lists field. getData posts the
 * keyword and refills that same list from the response, then resets the label to 取消. Because the
 * click handler reads the label text as its state, a search must run before the label changes
 * back.
 */
package example.com.xiniuweishi.avtivity;

import android.app.Dialog;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.text.Editable;
import android.text.TextWatcher;
import android.view.View;
import android.widget.EditText;
import android.widget.FrameLayout;
import android.widget.TextView;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.google.gson.Gson;
import com.okhttplib.HttpInfo;
import com.okhttplib.OkHttpUtil;
import com.okhttplib.callback.Callback;

import example.com.xiniuweishi.R;
import example.com.xiniuweishi.adapter.HuiYuanListAdapter;
import example.com.xiniuweishi.app.AppConfig;
import example.com.xiniuweishi.base.BaseActivity;
import example.com.xiniuweishi.listbean.FengXianBean;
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

/**
 * 会员管理 --搜索
 */
public class HuiYuanSearchResultActivity extends BaseActivity {

    private EditText editText;
    private FrameLayout framSearch;
    private TextView txtSearch;
    private RecyclerView recyclerView;
    private SharedPreferences share;
    /**
     * Created at field initialisation so initView can pass it to the adapter before any search;
     * getData clears and refills this instance rather than replacing it.
     */
    private List<FengXianBean> lists = new ArrayList<>();
    private HuiYuanListAdapter adapter;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
    }

    @Override
    public int intiLayout() {
        return R.layout.activity_hui_yuan_search_result;
    }

    @Override
    public void initView() {
        // These preferences hold the token that getData sends as a request header.
        share = getSharedPreferences("zcCookie", MODE_PRIVATE);
        editText = findViewById(R.id.edt_huiyuan_search);
        framSearch = findViewById(R.id.fram_huiyuan_search);
        txtSearch = findViewById(R.id.txt_huiyuan_search);
        editText.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {

            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {

            }

            @Override
            public void afterTextChanged(Editable s) {
                // The label text is the state the click handler reads: any non-empty text shows 搜索
                // and an empty field shows 取消, so typing "a" gives 搜索 and deleting it gives 取消
                // again.
                if (s.length()>0){
                    txtSearch.setText("搜索");
                }else {
                    txtSearch.setText("取消");
                }
            }
        });
        framSearch.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // An empty field closes the screen. Non-empty text with label 搜索 searches.
                // Non-empty text with label 取消, which getData sets after each response with status
                // 200, also closes the screen unless the text is edited first.
                if (editText.getText().length() > 0){
                   if ("搜索".equals(txtSearch.getText().toString())){
                       getData(editText.getText().toString());
                   }else {
                       finish();
                   }
                }else {
                    finish();
                }
            }
        });
        recyclerView = findViewById(R.id.recy_hygl_search);
        //设置LayoutManager为LinearLayoutManager
        // 创建线性布局
        LinearLayoutManager linearLayoutManager = new LinearLayoutManager(this);
        // 设置布局管理器
        recyclerView.setLayoutManager(linearLayoutManager);
        // 垂直方向
        linearLayoutManager.setOrientation(LinearLayoutManager.VERTICAL);
        //设置Adapter
        adapter = new HuiYuanListAdapter(this,lists);
        // The adapter starts over the empty list and only fills when getData refreshes it.
        recyclerView.setAdapter(adapter);
    }

    @Override
    public void initData() {
    }
    /**
     * Posts the keyword as a JSON body with the stored token header and refills lists with each
     * returned member. A status other than 200 shows nothing but still closes the loading dialog.
     */
    private void getData(String keyWord){
        // The dialog is shown before the request and closed in both callbacks.
        final Dialog dialog = DialogUtils.createLoadingDialog(this, "加载中...");
        // With no stored token the header is sent as an empty string.
        String token = share.getString("token", "");
        Map<String, String> param = new HashMap<>();
        param.put("keyWord",keyWord);
        Gson gson = new Gson();
        // The body is a single-field JSON object such as {"keyWord":"abc"}.
        String json = gson.toJson(param);
        HttpInfo info = HttpInfo.Builder()
                .addHead("token",token)
                .setUrl(AppConfig.IP4 + "entCompany/userManage")
                .addParamJson(json)//添加json类型参数
                .build();
        OkHttpUtil.getDefault().doPostAsync(info, new Callback() {
            @Override
            public void onSuccess(HttpInfo info) throws IOException {
                String jsonStr = info.getRetDetail();
                LogUtils.d("会员搜索结果--返回：" + jsonStr);
                try {
                    JSONObject object = new JSONObject(jsonStr);
                    String codeStr = object.optString("status");
                    if ("200".equals(codeStr)) {
                        JSONArray dataJson = object.optJSONArray("data");
                        // A missing or empty data array leaves the previous results in place and
                        // only shows the 暂无数据 toast.
                        if (dataJson != null &&  dataJson.length() > 0) {
                            // The list is cleared only once new rows exist, so each search
                            // replaces rather than appends.
                            lists.clear();
                            for (int i = 0; i < dataJson.length(); i++) {
                                JSONObject json = dataJson.optJSONObject(i);
                                FengXianBean bean = new FengXianBean();
                                bean.setId(json.optString("id"));
                                // The logo is a path joined onto AppConfig.IP4; an empty logo
                                // leaves the bean's image URL unset.
                                if (!"".equals(json.optString("logo"))) {
                                    bean.setImgUrl(AppConfig.IP4 + json.optString("logo"));
                                }
                                bean.setName(json.optString("name"));
                                bean.setTishi(json.optString("phone"));
                                bean.setLeixing(json.optString("position"));
                                lists.add(bean);
                            }
                            // notifyItemInserted is followed by notifyDataSetChanged, which
                            // redraws every row anyway.
                            adapter.notifyItemInserted(lists.size());
                            // The flags are set before the full refresh so the rows are bound with
                            // search mode and an empty modify flag.
                            adapter.setModifyFlag("");
                            adapter.setTypeFlag("search");
                            adapter.notifyDataSetChanged();
                            // Resetting to 取消 means a second tap on unchanged text closes the
                            // screen instead of repeating the search.
                            txtSearch.setText("取消");
                        } else {
                            ToastUtils.showLongToast(HuiYuanSearchResultActivity.this, "暂无数据！");
                            txtSearch.setText("取消");
                        }
                    }
                } catch (JSONException e) {
                    e.printStackTrace();
                }
                // closeDialog sits after the try block, so the dialog also closes on a non-200
                // status or a JSONException.
                DialogUtils.closeDialog(dialog);
            }
            @Override
            public void onFailure(HttpInfo info) throws IOException {
                ToastUtils.showLongToast(HuiYuanSearchResultActivity.this, "服务器连接失败!");
                DialogUtils.closeDialog(dialog);
            }
        });
    }
}
