/*
 * Drives the search entry screen: hot keywords fetched from the server appear as clickable labels,
 * and recent searches are listed below. History is one comma-joined string under the "labels" key
 * of the "zcCookie" preferences, newest first and capped at 15 entries. Submitting through the
 * search button or the keyboard send/Enter key trims the text and opens Search2Activity with it as
 * the "string" extra. It then saves the word and rebuilds the list. Tapping a history row opens
 * Search2Activity directly without saving again, while tapping a hot label only fills the box.
 */
package example.com.xiniuweishi.avtivity;

import android.content.Intent;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.text.Editable;
import android.text.TextWatcher;
import android.view.KeyEvent;
import android.view.View;
import android.view.inputmethod.EditorInfo;
import android.widget.AdapterView;
import android.widget.EditText;
import android.widget.FrameLayout;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;

import com.donkingliang.labels.LabelsView;
import com.okhttplib.HttpInfo;
import com.okhttplib.OkHttpUtil;
import com.okhttplib.callback.Callback;

import example.com.xiniuweishi.R;
import example.com.xiniuweishi.adapter.LishiAdapter;
import example.com.xiniuweishi.app.AppConfig;
import example.com.xiniuweishi.base.BaseActivity;
import example.com.xiniuweishi.listbean.SearchLishiBean;
import example.com.xiniuweishi.util.KeybordS;
import example.com.xiniuweishi.util.LogUtils;
import example.com.xiniuweishi.util.ToastUtils;

import java.io.IOException;
import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class SearchActivity extends BaseActivity implements View.OnClickListener {
    private FrameLayout framBack;
    //高级搜索
    private LinearLayout layGjSearch;
    //搜索输入框
    private EditText edtSearch;
    //搜索按钮
    private FrameLayout framSearch;
    //更新热搜词
    private FrameLayout framUpdateHot;
    //热搜词
    private LabelsView labelsView;
    /**
     * Hot keywords, reused across refreshes: initData clears the list and the response callback
     * refills it.
     */
    private ArrayList<String> labels;
    //最近搜索
    private LinearLayout layZuiJinSearch;
    //清空最近搜索
    private FrameLayout framDelateZjss;
    //最近搜索历史
    private ListView lv_lishi;

    /**
     * Rows behind the history ListView, rebuilt from the stored string on each initLiShiLstData
     * call.
     */
    private List<SearchLishiBean> lishiList;
    private LishiAdapter lishiAdapter;

    private SharedPreferences share;
    private SharedPreferences.Editor edit;
    private String strToken = "";
    /**
     * History string as stored when the view was built, used only for the first list fill.
     */
    private String strRecord = "";
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
    }

    @Override
    public void initView() {
        share = getSharedPreferences("zcCookie",MODE_PRIVATE);
        // One editor is kept and reused for every history write; each commit writes synchronously
        // before the list is rebuilt.
        edit = share.edit();
        strToken = share.getString("token", "");
        strRecord = share.getString("labels", "");
        framBack = (FrameLayout)findViewById(R.id.fram_search_back);
        layGjSearch = (LinearLayout)findViewById(R.id.lay_gaoji_search);
        edtSearch = (EditText)findViewById(R.id.edt_search);
        framSearch = (FrameLayout)findViewById(R.id.fram_search);
        framUpdateHot = (FrameLayout)findViewById(R.id.fram_update_hotsearch);
        labelsView = (LabelsView)findViewById(R.id.lv_search_biaoqian);
        layZuiJinSearch = (LinearLayout)findViewById(R.id.lay_search_zuijin);
        framDelateZjss = (FrameLayout)findViewById(R.id.fram_delate_zjsearch);
        lv_lishi = (ListView)findViewById(R.id.lv_search_lishi);

        framBack.setOnClickListener(this);
        layGjSearch.setOnClickListener(this);
        framSearch.setOnClickListener(this);
        framUpdateHot.setOnClickListener(this);
        framDelateZjss.setOnClickListener(this);
        // Accepts the IME send action or an Enter key. A hardware Enter arrives as both down and
        // up events, and the search runs only on the up event (or when there is no event), so one
        // press gives one search. Returning true for both consumes them.
        edtSearch.setOnEditorActionListener(new TextView.OnEditorActionListener() {
            @Override
            public boolean onEditorAction(TextView v, int actionId, KeyEvent event) {
                //判断是否是发送键或回车键
                if(actionId == EditorInfo.IME_ACTION_SEND ||
                        (event!=null&&event.getKeyCode()== KeyEvent.KEYCODE_ENTER)){

                    //隐藏软键盘
                    if (event == null || event.getAction()== KeyEvent.ACTION_UP) {
                        KeybordS.closeKeybord(edtSearch,SearchActivity.this);
                        onClick(framSearch);
                    }
                    return true;
                }
                return false;
            }
        });
        edtSearch.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {

            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {

            }

            @Override
            public void afterTextChanged(Editable s) {
                // The search button is shown only while there is text; the keyboard path calls
                // onClick(framSearch) regardless of visibility, so the empty check in onClick
                // still matters.
                if(s.length()>0){
                    framSearch.setVisibility(View.VISIBLE);
                }else{
                    framSearch.setVisibility(View.GONE);
                }
            }
        });
        //初始化搜索历史数据列表
        initLiShiLstData(strRecord);
        labelsView.setOnLabelClickListener(new LabelsView.OnLabelClickListener() {
            @Override
            public void onLabelClick(TextView label, Object data, int position) {
                // A label only fills the box and moves the cursor to the end; the user still has
                // to submit.
                edtSearch.setText((String)data);
                edtSearch.setSelection(edtSearch.getText().length());
            }
        });
    }

    /**
     * Prepends a new word, so saving "a" over "b,c" stores "a,b,c". The word is skipped whenever
     * it appears anywhere in the stored string, as contains matches substrings. In that case
     * existing entries are not moved to the front and the list is not rebuilt.
     */
    private void saveSearchDatas(String str) {
        if(!"".equals(str)){
            String words = share.getString("labels", "");
            if(!words.contains(str)){
                StringBuilder sb = new StringBuilder(str);
                //判断sp内是否已有数据
                if(!"".equals(words)){
                    // A comma is added only when there is older history; otherwise appending the
                    // empty string leaves just the new word.
                    sb.append(","+words);
                }else{
                    sb.append(words);
                }
                edit.putString("labels",sb.toString());
                edit.commit();
                String strInfo = sb.toString();
                String[] split = strInfo.split(",");
                //超过15条时去掉第16条
                if(split.length>15){
                    List<String> strInfoArrList = new ArrayList<String>();
                    for(int i = 0;i<split.length;i++){
                        strInfoArrList.add(split[i]);
                    }
                    strInfoArrList.remove(15);
                    StringBuilder sb2 = new StringBuilder(strInfoArrList.get(0));
                    for(int i = 1;i<strInfoArrList.size();i++){
                        sb2.append(","+strInfoArrList.get(i));
                    }
                    edit.putString("labels",sb2.toString());
                    edit.commit();
                }
                //更新列表数据
                initLiShiLstData(share.getString("labels", ""));
            }
        }
    }

    /**
     * An empty string hides the "recent" header and the list. Otherwise the string is split on
     * commas, one row per piece, so "a,b" gives rows a and b and "a" gives one row. String.split
     * drops trailing empty pieces.
     */
    private void initLiShiLstData(String strRecord) {
        if(lishiList==null){
            lishiList = new ArrayList<SearchLishiBean>();
        }else{
            lishiList.clear();
        }
        if("".equals(strRecord)){
                layZuiJinSearch.setVisibility(View.GONE);
                lv_lishi.setVisibility(View.GONE);
        }else{
            layZuiJinSearch.setVisibility(View.VISIBLE);
            lv_lishi.setVisibility(View.VISIBLE);
            if(strRecord.contains(",")){
                String[] split = strRecord.split(",");
                for (int i = 0;i<split.length;i++){
                    SearchLishiBean searchLishiBean = new SearchLishiBean();
                    searchLishiBean.setName(split[i]);
                    lishiList.add(searchLishiBean);
                }
            }else{
                SearchLishiBean searchLishiBean = new SearchLishiBean();
                searchLishiBean.setName(strRecord);
                lishiList.add(searchLishiBean);
            }

            // A new adapter and click listener are set on every rebuild. The listener reads
            // lishiList at click time, so it always matches the rows last built.
            lishiAdapter = new LishiAdapter(SearchActivity.this,lishiList);
            lv_lishi.setAdapter(lishiAdapter);
            lv_lishi.setOnItemClickListener(new AdapterView.OnItemClickListener() {
                @Override
                public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                    // Opens the results screen for the stored word as is; history order is not
                    // changed.
                    String name = lishiList.get(position).getName();
                    Intent intent = new Intent(SearchActivity.this,Search2Activity.class);
                    intent.putExtra("string",name);
                    startActivity(intent);
                }
            });
        }
    }

    @Override
    public void initData() {
        // The list is cleared before the request, so a refresh replaces the old keywords rather
        // than adding to them.
        if (labels==null){
            labels = new ArrayList<String>();
        }else{
            labels.clear();
        }

        // POSTs with the token header to AppConfig.IP4 + "search/hotKeys" and expects JSON such as
        // {"status":"200","data":["k1","k2"]}. Each array element's string form becomes a label.
        // Failures and parse errors are only logged, and a non-200 status or empty data leaves the
        // labels view showing what it had.
        OkHttpUtil.getDefault().doPostAsync(
                HttpInfo.Builder()
                        .addHead("token",strToken)
                        .setUrl(AppConfig.IP4+"search/hotKeys")
                        .build(),
                new Callback() {
                    @Override
                    public void onFailure(HttpInfo info) throws IOException {
                        String retDetail = info.getRetDetail();
                        LogUtils.d("请求失败:"+retDetail);
                    }
                    @Override
                    public void onSuccess(HttpInfo info) throws IOException {
                        String retDetail =info.getRetDetail();
                        try {
                            JSONObject object = new JSONObject(retDetail);
                            String status = object.optString("status");
                            if("200".equals(status)){
                                JSONArray data = object.optJSONArray("data");
                                if(data!=null&&data.length()>0){
                                    for(int i = 0;i<data.length();i++){
                                       labels.add(data.opt(i).toString());
                                    }
                                    labelsView.setLabels(labels);
                                }
                            }
                        } catch (JSONException e) {
                            LogUtils.d(e.toString());
                            e.printStackTrace();
                        }

                    }
                });
    }

    @Override
    public void onClick(View v) {
        Intent intent;
        String strWord;
        switch (v.getId()){
            case R.id.fram_search_back:
                finish();
                break;
            case R.id.lay_gaoji_search:
                intent = new Intent(SearchActivity.this,GaoJiSearchActivity.class);
                // Opens advanced search and waits for a result under request code 360.
                startActivityForResult(intent,360);
                break;
            case R.id.fram_search:
                // Trimmed here; the keyboard send key also goes through this path.
                strWord = edtSearch.getText().toString().trim();
                if("".equals(strWord)){
                    ToastUtils.showLongToast(SearchActivity.this,"请输入关键字进行搜索!");
                }else{
                    //进行搜索，页面跳转，保存搜索词
                    intent = new Intent(SearchActivity.this,Search2Activity.class);
                    intent.putExtra("string",strWord);
                    startActivity(intent);
                    // The word is saved after Search2Activity starts, so the history list here is
                    // refreshed behind the new screen.
                    saveSearchDatas(strWord);
                }
                break;
            case R.id.fram_update_hotsearch:
                //刷新热词,再次请求热词数据
                initData();
                break;
            case R.id.fram_delate_zjsearch:
                //清空数据
                edit.putString("labels","");
                edit.commit();
                layZuiJinSearch.setVisibility(View.GONE);
                lv_lishi.setVisibility(View.GONE);
                break;
        }
    }

    @Override
    public int intiLayout() {
        return R.layout.activity_search;
    }
}
