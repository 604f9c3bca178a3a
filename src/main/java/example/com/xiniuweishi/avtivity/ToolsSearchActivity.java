/*
 * Search screen that keeps up to ten past search terms, newest first, as one comma-joined string
 * under "tools_labels" in the "userInfo" preferences. initView wires the keyboard send/enter
 * action, the search icon and label taps. getSearchRecord then shows the saved terms as labels, or
 * a fixed hot-search list when none are saved, titling the list to match. goToSearch saves a new
 * term and, like a label tap, passes the text to initListDatas. initListDatas posts the text as
 * JSON field "str" with the stored token.
 */
package example.com.xiniuweishi.avtivity;

import android.app.Dialog;
import android.content.Context;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.text.Editable;
import android.text.TextWatcher;
import android.view.KeyEvent;
import android.view.View;
import android.view.inputmethod.EditorInfo;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.donkingliang.labels.LabelsView;
import com.google.gson.Gson;
import com.okhttplib.HttpInfo;
import com.okhttplib.OkHttpUtil;

import example.com.xiniuweishi.R;
import example.com.xiniuweishi.app.AppConfig;
import example.com.xiniuweishi.base.BaseActivity;
import example.com.xiniuweishi.util.DialogUtils;
import example.com.xiniuweishi.util.KeybordS;
import example.com.xiniuweishi.util.LogUtils;
import example.com.xiniuweishi.util.ToastUtils;
import example.com.xiniuweishi.view.ClearEditText;

import java.io.IOException;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.json.JSONException;
import org.json.JSONObject;

public class ToolsSearchActivity extends BaseActivity implements View.OnClickListener {
    private ImageView imgSearch;
    private ClearEditText clearEditText;
    private TextView txtCancel, txtTitle;
    private LabelsView labelsView;
    /**
     * Labels currently shown; the history list and the hot-search list both reuse it, each
     * clearing it before filling.
     */
    private ArrayList<String> labels;//标签列表
    private SharedPreferences share;
    /**
     * Editor for the same preferences; commit writes synchronously, so a later read of
     * "tools_labels" sees the new history at once.
     */
    private SharedPreferences.Editor edit;
    private LinearLayout layHotSearch;
    private RecyclerView recyclerView;
    private String strToken = "";

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

    }

    @Override
    public void initView() {
        share = getSharedPreferences("userInfo", Context.MODE_PRIVATE);
        edit = share.edit();
        // Token is read once here and reused by every search request.
        strToken = share.getString("token", "");
        imgSearch = findViewById(R.id.img_tools_search);
        clearEditText = findViewById(R.id.edt_search_tools);
        txtCancel = findViewById(R.id.txt_search_cancel);
        txtTitle = findViewById(R.id.txt_search_title);
        labelsView = findViewById(R.id.lv_search_tools_label);
        layHotSearch = findViewById(R.id.lay_hotsearch_label);
        recyclerView = findViewById(R.id.recy_tools);

        imgSearch.setOnClickListener(this);
        txtCancel.setOnClickListener(this);

        //点击键盘搜索按钮
        clearEditText.setOnEditorActionListener(new TextView.OnEditorActionListener() {
            @Override
            public boolean onEditorAction(TextView v, int actionId, KeyEvent event) {
                // Accepts either the IME send action or a hardware Enter key.
                if (actionId == EditorInfo.IME_ACTION_SEND
                        || (event != null
                        && event.getKeyCode() == KeyEvent.KEYCODE_ENTER)) {
                    // A null event (soft keyboard action) or key-up runs the search; key-down is
                    // consumed without searching, so one Enter press searches once.
                    if (event == null || event.getAction() == KeyEvent.ACTION_UP) {
                        goToSearch();
                        return true;
                    }
                    return true;
                }
                return false;
            }
        });

        clearEditText.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence charSequence, int i, int i1, int i2) {
            }

            @Override
            public void onTextChanged(CharSequence charSequence, int i, int i1, int i2) {

            }

            @Override
            public void afterTextChanged(Editable editable) {
            }
        });


        labelsView.setOnLabelClickListener(new LabelsView.OnLabelClickListener() {
            @Override
            public void onLabelClick(TextView label, Object data, int position) {
                // A label tap searches its text directly rather than through goToSearch, so it
                // adds nothing to the history.
                clearEditText.setText((String) data);
                clearEditText.setSelection(clearEditText.getText().length());
                initListDatas(clearEditText.getText().toString());
            }
        });
        getSearchRecord();

    }

    /*获取保存的搜索记录*/
    private void getSearchRecord() {
        if (labels != null) {
            labels.clear();
        } else {
            labels = new ArrayList<>();
        }
        // A comma means several entries, and String.split drops trailing empty strings; a single
        // stored term has no comma and is added whole, while an empty value adds nothing.
        if (share.getString("tools_labels", "").contains(",")) {
            String[] arr = share.getString("tools_labels", "").split(",");
            if (arr.length > 0) {
                for (int i = 0; i < arr.length; i++) {
                    labels.add(arr[i]);
                }
            }
        } else if (!"".equals(share.getString("tools_labels", ""))) {
            labels.add(share.getString("tools_labels", ""));
        }

        labelsView.setLabels(labels);
        // History title when any term was loaded; otherwise the hot list replaces the empty
        // labels.
        if (labels.size() > 0) {
            txtTitle.setText("历史搜索");
        } else {
            txtTitle.setText("热门搜索");
            //没有搜索记录时显示热门搜索
            getHotSearchData();
        }
    }

    /*填充热门搜索数据*/
    private void getHotSearchData() {
        // Fixed set of nine terms, shown only when no history is saved.
        if (labels == null) {
            labels = new ArrayList<>();
        } else {
            labels.clear();
        }
        labels.add("腾讯科技");
        labels.add("饿了么");
        labels.add("小蜜蜂");
        labels.add("张大鹏");
        labels.add("王丢丢");
        labels.add("智宇科技");
        labels.add("明太实业");
        labels.add("腾讯视频");
        labels.add("傻子在占位置");
        labelsView.setLabels(labels);

    }

    /*搜索输入内容并保存搜索记录*/
    private void goToSearch() {
        KeybordS.closeKeybord(clearEditText, ToolsSearchActivity.this);
        String strSearch = clearEditText.getText().toString();
        if (!"".equals(strSearch)) {
            String shareSearch = share.getString("tools_labels", "");
            // This is a substring test on the whole stored string, so a term already appearing
            // inside it, even as part of a longer entry, is not saved again; the search still
            // runs.
            if (!shareSearch.contains(strSearch)) {
                StringBuilder sb = new StringBuilder(strSearch);
                // The new term goes first, and a comma joins it only to a non-empty history, so
                // the first save stores just the term.
                if (!"".equals(shareSearch)) {
                    sb.append("," + shareSearch);
                } else {
                    sb.append(shareSearch);
                }
                edit.putString("tools_labels", sb.toString());
                edit.commit();
                String[] split = sb.toString().split(",");

                // Caps the history at ten: ten saved terms plus a new one split into eleven, index
                // 10 (the oldest) is removed, and the remaining ten are written back.
                if (split.length > 10) {
                    List<String> list = new ArrayList<>();
                    for (int i = 0; i < split.length; i++) {
                        list.add(split[i]);
                    }
                    list.remove(10);
                    StringBuilder sb2 = new StringBuilder(list.get(0));
                    for (int i = 1; i < list.size(); i++) {
                        sb2.append("," + list.get(i));
                    }
                    edit.putString("tools_labels", sb2.toString());
                    edit.commit();
                }
            }
            initListDatas(strSearch);
        }
    }

    @Override
    public void initData() {

    }

    @Override
    public int intiLayout() {
        return R.layout.activity_tools_search;
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.txt_search_cancel:
                // Clears the field before leaving the screen.
                clearEditText.setText("");
                finish();
                break;
            case R.id.img_tools_search:
                // Empty input only prompts here; the keyboard path calls goToSearch directly,
                // which ignores empty text.
                if ("".equals(clearEditText.getText().toString())) {
                    ToastUtils.showLongToast(ToolsSearchActivity.this, "请输入企业名称或诉讼号");
                } else {
                    goToSearch();
                }
                break;

        }

    }


    private void initListDatas(String str) {
        final Dialog dialog = DialogUtils.createLoadingDialog(ToolsSearchActivity.this, "加载中...");

        // Body is a JSON object holding the term under "str"; the token goes in a header.
        Map map = new HashMap();
        map.put("str", str);
        String s = new Gson().toJson(map);
        HttpInfo info = HttpInfo.Builder()
                .addHead("token", strToken)
                .setUrl(AppConfig.IP + "")
                .addParamJson(s)
                .build();
        OkHttpUtil.getDefault().doPostAsync(
                info,
                new com.okhttplib.callback.Callback() {
                    @Override
                    public void onSuccess(HttpInfo info) throws IOException {
                        JSONObject jsonObject = null;
                        try {
                            jsonObject = new JSONObject(info.getRetDetail());
                            String status = jsonObject.optString("status");
                            if ("200".equals(status)) {
                                jsonObject.getJSONObject("data");
                            }
                        } catch (JSONException e) {
                            LogUtils.d(e + "");
                            e.printStackTrace();
                        }
                        // Closes the dialog after the try block, so a malformed response still
                        // dismisses it.
                        DialogUtils.closeDialog(dialog);
                    }

                    @Override
                    public void onFailure(HttpInfo info) throws IOException {

                        DialogUtils.closeDialog(dialog);
                    }
                }

        );
    }
}
