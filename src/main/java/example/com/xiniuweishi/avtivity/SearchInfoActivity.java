/*
 * Lets the user look up a company by name and hands the chosen name and tax code back to the
 * calling screen as an activity result. A search starts from the search button or the keyboard's
 * send/enter key. It posts the keyword with the stored token and rebuilds the list adapter from
 * the returned names and codes. Tapping a row, or pressing Save with a typed name, finishes with a
 * result code taken from the "flag" extra: 106, 110, 107, 108, or 104 for any other value. The
 * "from" extra decides whether Save is offered.
 */
package example.com.xiniuweishi.avtivity;

import android.app.Dialog;
import android.content.Intent;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.text.Editable;
import android.text.TextWatcher;
import android.view.KeyEvent;
import android.view.View;
import android.view.inputmethod.EditorInfo;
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
import example.com.xiniuweishi.adapter.SearchCompanyAdapter;
import example.com.xiniuweishi.app.AppConfig;
import example.com.xiniuweishi.base.BaseActivity;
import example.com.xiniuweishi.listbean.SearchGongsiBean;
import example.com.xiniuweishi.util.DialogUtils;
import example.com.xiniuweishi.util.LogUtils;
import example.com.xiniuweishi.util.ToastUtils;
import example.com.xiniuweishi.view.ClearEditText;

import java.io.IOException;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class SearchInfoActivity extends BaseActivity {

    private FrameLayout framBack;
    /**
     * Save button, hidden when the "from" extra is present and non-empty.
     */
    private TextView txtSave;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);


    }

    @Override
    public int intiLayout() {
        return R.layout.activity_search_info;
    }

    @Override
    public void initView() {
        share = getSharedPreferences("zcCookie", MODE_PRIVATE);
        framBack = (FrameLayout) findViewById(R.id.fram_searchcompany_back);
        //返回
        framBack.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });

        txtSave = (TextView) findViewById(R.id.txt_searchcom_save);
        //保存
        txtSave.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Save takes the name straight from edtSearch, trimmed, so it works without any
                // search result.
                String strCompany = edtSearch.getText().toString().trim();
                if (!"".equals(strCompany)) {
                    Intent intent = new Intent();
                    intent.putExtra("comName",strCompany);
                    // companySwId changes only in the row-click handler, which finishes the
                    // activity, so here it still holds its empty initial value.
                    intent.putExtra("swId", companySwId);
                    // Same flag-to-code table as the row click; the two must stay in step so the
                    // caller gets the same code by either route.
                    if ("comTwo".equals(flag)) {
                        setResult(106,intent);
                    } else if ("item".equals(flag)) {
                        setResult(110,intent);
                    } else if ("flyjsQymc".equals(flag)) {
                        setResult(107,intent);
                    } else if ("flyjsMbqy".equals(flag)) {
                        setResult(108,intent);
                    } else {
                        setResult(104,intent);
                    }
                    finish();
                } else {
                    ToastUtils.showLongToast(SearchInfoActivity.this, "请选择您要保存的公司!");
                }
            }
        });

        // Two inputs are used: edtSearch with the search button, and the ClearEditText et_search
        // with the keyboard action.
        et_search = (ClearEditText) findViewById(R.id.et_searchinfo_search);
        edtSearch = (EditText) findViewById(R.id.edt_search_2);
        framSearch = (FrameLayout) findViewById(R.id.fram_search_btn);
        txtSearch1 = (TextView) findViewById(R.id.txt_searchcom1);
        txtSearchNum = (TextView) findViewById(R.id.tv_searchinfo_num);
        txtSearch2 = (TextView) findViewById(R.id.txt_searchcom2);

        framSearch.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Not trimmed here, unlike Save, so leading and trailing spaces reach the server.
                String strSearchComName = edtSearch.getText().toString();
                if ("".equals(strSearchComName)) {
                    ToastUtils.showLongToast(SearchInfoActivity.this, "请输入关键字进行搜索!");
                } else {
                    initSearchData(strSearchComName);
                }
            }
        });


        recyclerView = (RecyclerView) findViewById(R.id.recy_search_company);

        LinearLayoutManager layoutManager = new LinearLayoutManager(this);
        layoutManager.setOrientation(RecyclerView.VERTICAL);
        recyclerView.setLayoutManager(layoutManager);


        et_search.setOnEditorActionListener(new TextView.OnEditorActionListener() {



            @Override
            public boolean onEditorAction(TextView v, int actionId, KeyEvent event) {
                // Both the soft keyboard's send action and a hardware Enter key are consumed. Only
                // the key-up, or the null event from the soft keyboard, runs the search, so one
                // Enter press searches once and not twice.
                if (actionId == EditorInfo.IME_ACTION_SEND
                        || (event != null && event.getKeyCode() == KeyEvent.KEYCODE_ENTER)) {
                    // 软键盘动作没有按键事件，此时直接查询
                    if (event == null || event.getAction() == KeyEvent.ACTION_UP) {

                        //执行查询
                        String strContent = et_search.getText().toString();
                        // Keyboard searches need at least two characters; for example "ab"
                        // searches, while "a" does nothing but is still consumed.
                        if (!"".equals(strContent) && strContent.length() >= 2) {
                            initSearchData(strContent);
                        }
                        return true;
                    }
                    return true;
                }
                return false;
            }
        });

        // All watcher callbacks are empty, so typing alone never starts a search.
        et_search.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {

            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {

            }

            @Override
            public void afterTextChanged(Editable s) {

            }
        });

        // Holds the caller's mode and is used only to pick the result code.
        flag = getIntent().getStringExtra("flag");

        String strDaiLi = getIntent().getStringExtra("from");
        // A null or empty "from" shows Save and a hint about saving a full company name; otherwise
        // Save is hidden and the hint asks to add again.
        if (strDaiLi == null || "".equals(strDaiLi)) {
            txtSave.setVisibility(View.VISIBLE);
            txtSearch1.setText("温馨提示：搜索输入不少于4个关键字，网络若有延迟，可输入公司全名点击保存。");
        } else {
            txtSave.setVisibility(View.GONE);
            txtSearch1.setText("温馨提示：搜索输入不少于4个关键字，网络若有延迟，请重新添加！");
        }
    }

    @Override
    public void initData() {

    }

    private EditText edtSearch;
    private FrameLayout framSearch;
    private TextView txtSearch1,txtSearchNum,txtSearch2;
    private ClearEditText et_search;
    private RecyclerView recyclerView;
    private SharedPreferences share;
    private String flag = "";

    private SearchCompanyAdapter adapter;
    /**
     * Created on the first search and reused afterwards, with each search clearing it in place.
     */
    private List<SearchGongsiBean> gongsiList;
    private String companySwId = "";//税务登记编号

    //搜索
    private void initSearchData(String strSearchComName) {

        final Dialog dialog= DialogUtils.createLoadingDialog(SearchInfoActivity.this,"加载中...");
        String token = share.getString("token", "");

        // Clearing and notifying first empties the visible list while the request runs.
        if (gongsiList == null) {
            gongsiList = new ArrayList<>();
        } else {
            gongsiList.clear();
            if (adapter != null) {
                adapter.notifyDataSetChanged();
            }
        }

        //参数
        Map<String, String> maps = new HashMap<>();
        // The body is JSON of the form {"keyWords":"<name>"}.
        maps.put("keyWords", strSearchComName);

        Gson gson = new Gson();
        String param = gson.toJson(maps);

        //构造参数，传入即可
        HttpInfo info = HttpInfo.Builder()
                .addHead("token", token)
                .setUrl(AppConfig.IP4+"search/searchCompanyNameWithCode")
                .addParamJson(param)
                .build();

        OkHttpUtil.getDefault().doPostAsync(info, new Callback() {

            @Override
            public void onSuccess(HttpInfo httpInfo) throws IOException {
                String strResult = httpInfo.getRetDetail();

                LogUtils.d("企业搜索："+strResult);
                try {
                    JSONObject obj = new JSONObject(strResult);

                    String strStatus = obj.optString("status");
                    // Only status "200" updates the list; any other status leaves the cleared list
                    // and changes no text.
                    if ("200".equals(strStatus)) {

                        JSONArray dataArray = obj.optJSONArray("data");

                        if (dataArray != null && dataArray.length() > 0) {
                            txtSearch1.setText("请在以下选项中选择您所在的公司");
                            txtSearchNum.setText("");
                            txtSearch2.setText("");

                            for (int i = 0; i < dataArray.length(); i++) {
                                JSONObject optObject = dataArray.optJSONObject(i);

                                SearchGongsiBean bean = new SearchGongsiBean();
                                bean.setName(optObject.optString("name"));
                                // The tax code is kept in the bean's riqi field and read back from
                                // there on click.
                                bean.setRiqi(optObject.optString("tax_code"));

                                gongsiList.add(bean);
                            }

                            // A new adapter is built for each result set over the same gongsiList
                            // instance, and its click listener is set right after.
                            adapter = new SearchCompanyAdapter(SearchInfoActivity.this, gongsiList);
                            recyclerView.setAdapter(adapter);

                            //点击条目反回数据
                            adapter.setOnItemClickListener(new SearchCompanyAdapter.ItemClickListener() {
                                @Override
                                public void onItemClick(int position) {
                                    String companyTitle = gongsiList.get(position).getName();
                                    //获取税务登记号
                                    companySwId = gongsiList.get(position).getRiqi();

                                    Intent intent = new Intent();
                                    intent.putExtra("comName", companyTitle);
                                    intent.putExtra("swId", companySwId);

                                    if ("comTwo".equals(flag)) {
                                        setResult(106, intent);
                                    } else if ("item".equals(flag)) {
                                        setResult(110, intent);
                                    } else if ("flyjsQymc".equals(flag)) {
                                        setResult(107,intent);
                                    } else if ("flyjsMbqy".equals(flag)) {
                                        setResult(108,intent);
                                    } else {
                                        setResult(104, intent);
                                    }

                                    finish();
                                }
                            });
                        } else {
                            txtSearch1.setText("您所搜索的");
                            // The no-match message quotes edtSearch's text, whichever input
                            // started the search.
                            txtSearchNum.setText(" '" + edtSearch.getText().toString() + " '");
                            txtSearch2.setText("企业不存在！");
                            gongsiList.clear();
                            adapter = new SearchCompanyAdapter(SearchInfoActivity.this, gongsiList);
                            recyclerView.setAdapter(adapter);
                        }
                    }

                } catch (JSONException e) {
                    e.printStackTrace();
                }
                // The dialog closes after the success, empty, non-200 and JSON-error paths alike.
                DialogUtils.closeDialog(dialog);
            }


            @Override
            public void onFailure(HttpInfo httpInfo) throws IOException {
                DialogUtils.closeDialog(dialog);
                // On failure the list stays as it was cleared at the start of the search.
                ToastUtils.showLongToast(SearchInfoActivity.this, "服务器连接失败!");
            }
        });
    }
}
