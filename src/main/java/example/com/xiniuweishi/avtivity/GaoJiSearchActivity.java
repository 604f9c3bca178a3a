/*
 * Collects up to five search fields and, depending on the "flag" extra, runs one of three flows.
 * "projectDaoRu" and "landDaoRu" are import modes: each requires one name field, opens
 * XmDaoRuWebActivity for a result, and passes the picked item back to this screen's own caller.
 * Any other value, including a missing extra, runs a general search in Search2Activity and records
 * the company name in a local history. Text watchers restyle the search button whenever the field
 * that the current mode requires gains or loses text. The click handler checks that field again
 * before it launches anything.
 */
package example.com.xiniuweishi.avtivity;

import android.content.Intent;
import android.content.SharedPreferences;
import android.graphics.Color;
import android.os.Bundle;
import android.text.Editable;
import android.text.TextWatcher;
import android.view.View;
import android.widget.EditText;
import android.widget.FrameLayout;
import android.widget.LinearLayout;
import android.widget.TextView;

import example.com.xiniuweishi.R;
import example.com.xiniuweishi.app.AppConfig;
import example.com.xiniuweishi.base.BaseActivity;
import example.com.xiniuweishi.util.ToastUtils;

import java.util.ArrayList;
import java.util.List;

public class GaoJiSearchActivity extends BaseActivity {

    private FrameLayout framBack;
    private TextView txtTitle;
    private LinearLayout layXmName;//项目名称
    private EditText edtXmName;
    private View vLineXm;
    private LinearLayout layQyName;//企业名称
    private EditText edtQyName;
    private View vLineQy;
    private TextView txtYjdrTitle;
    private EditText edtYjdrName;
    private EditText edtTdAddress;//土地地址
    private EditText edtTdArea;//土地面积
    private FrameLayout framSearch;
    private TextView txtSearch;

    /**
     * Holds the "flag" extra. The watchers and the click handler read it when they run, not when
     * they are created, so its value from the end of initView is the one they use.
     */
    private String flag = "";//判断项目导入还是地块导入

    /**
     * Preferences file "zcCookie" holds the "labels" history written by saveSearchDatas. share and
     * edit are assigned first in initView, so they are ready before any click can save through
     * edit.
     */
    private SharedPreferences share;
    private SharedPreferences.Editor edit;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
    }

    @Override
    public void initView() {
        share = getSharedPreferences("zcCookie", MODE_PRIVATE);
        edit = share.edit();

        framBack = findViewById(R.id.fram_gj_search_back);
        txtTitle = findViewById(R.id.txt_gjss_title);

        layXmName = findViewById(R.id.lay_gjss_xmname);
        edtXmName = findViewById(R.id.edt_gjss_xmname);
        vLineXm = findViewById(R.id.vline_gjss_xm);

        layQyName = findViewById(R.id.lay_gjss_qyname);
        edtQyName = findViewById(R.id.edt_gjss_qyname);
        vLineQy = findViewById(R.id.vline_gjss_qy);

        txtYjdrTitle = findViewById(R.id.txt_gjss_jdr);

        edtYjdrName = findViewById(R.id.edt_gjss_jdrname);

        edtTdAddress = findViewById(R.id.edt_gjss_address);
        edtTdArea = findViewById(R.id.edt_gjss_area);

        framSearch = findViewById(R.id.fram_gj_sousuo);
        txtSearch = findViewById(R.id.txt_gj_sousuo);

        // The back frame only closes the screen and returns no result.
        framBack.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                finish();
            }
        });

        framSearch.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                String xmName = edtXmName.getText().toString();//项目名称
                String qyName = edtQyName.getText().toString();//企业名称
                String jdrName = edtYjdrName.getText().toString();
                String tdAddress = edtTdAddress.getText().toString();//土地地址
                String tdArea = edtTdArea.getText().toString();//土地面积

                // Comparing from the literal side makes a null flag safe; it just falls through to
                // the general branch.
                if (("projectDaoRu").equals(flag)) {//项目导入
                    //如果直接搜索还未输入关键字，则给出提示
                    if ("".equals(qyName)) {
                        ToastUtils.showLongToast(GaoJiSearchActivity.this, "请输入项目单位进行搜索！");
                    } else {
                        Intent intent = new Intent(GaoJiSearchActivity.this, XmDaoRuWebActivity.class);
                        intent.putExtra("url", AppConfig.IP4 + "land/landProjectSelect?keyWords=");
                        intent.putExtra("cityCode", getIntent().getStringExtra("cityCode"));
                        // The five fields are joined in a fixed order: project, company, jdr,
                        // address, area. For example, project "A", company "B" and the rest empty
                        // give "A,B,,,". The land branch below builds the same string.
                        intent.putExtra("text", xmName + "," + qyName + ","+ jdrName + "," + tdAddress + "," +tdArea);
                        // Request code 51 must match the check in onActivityResult, or the picked
                        // item is never passed back.
                        startActivityForResult(intent, 51);
                    }
                } else if (("landDaoRu").equals(flag)) {//地块导入
                    //如果直接搜索还未输入关键字，则给出提示
                    if ("".equals(jdrName)) {
                        ToastUtils.showLongToast(GaoJiSearchActivity.this, "请输入竞得人名称进行搜索！");
                    } else {
                        Intent intent = new Intent(GaoJiSearchActivity.this, XmDaoRuWebActivity.class);
                        intent.putExtra("url", AppConfig.IP4 + "land/landProjectSelect?keyWords=");
                        intent.putExtra("cityCode", getIntent().getStringExtra("cityCode"));
                        intent.putExtra("text", xmName + "," + qyName + ","+ jdrName + "," + tdAddress + "," +tdArea);
                        startActivityForResult(intent, 51);
                    }
                } else {
                    Intent intent = new Intent(GaoJiSearchActivity.this, Search2Activity.class);
                    // The general search string is the same five fields plus a sixth position
                    // holding "1". For the example above it is "A,B,,,,1".
                    intent.putExtra("string", xmName + "," + qyName + "," + jdrName + "," + tdAddress + "," + tdArea + "," + "1");
                    startActivity(intent);

                    // History records only the company name, and only for a general search. Empty
                    // input is ignored inside saveSearchDatas.
                    saveSearchDatas(edtQyName.getText().toString());
                }
            }
        });
        // setOnClickListener also makes the view clickable, so this line has to come after it to
        // start the button disabled. Watchers enable it again; none of them disables it.
        framSearch.setClickable(false);

        // getStringExtra returns null when the extra is absent. Every comparison puts the literal
        // first, so null simply leads to the general title and flow.
        flag = getIntent().getStringExtra("flag");
        if (("projectDaoRu").equals(flag)) {
            txtTitle.setText("项目导入");
        } else if ("landDaoRu".equals(flag)) {
            txtTitle.setText("地块导入");
            // In land mode the project and company rows and their divider lines are hidden, and
            // the remaining name field is retitled. jdrName therefore becomes the required field.
            layXmName.setVisibility(View.GONE);
            vLineXm.setVisibility(View.GONE);
            layQyName.setVisibility(View.GONE);
            vLineQy.setVisibility(View.GONE);
            txtYjdrTitle.setText("竞得人");
        } else {
            txtTitle.setText("高级搜索");
        }

        // This watcher acts only in project mode and tests the company field, not its own text.
        // Typing a project name alone never enables the button.
        edtXmName.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence charSequence, int i, int i1, int i2) {
            }

            @Override
            public void onTextChanged(CharSequence charSequence, int i, int i1, int i2) {
            }

            @Override
            public void afterTextChanged(Editable editable) {
                if (("projectDaoRu").equals(flag)) {
                    if ("".equals(edtQyName.getText().toString())) {
                        framSearch.setBackgroundResource(R.drawable.bg_464954_btn);
                        txtSearch.setTextColor(Color.parseColor("#999FB1"));
                    } else {
                        framSearch.setBackgroundResource(R.drawable.bg_2ce8e6_btn);
                        txtSearch.setTextColor(Color.parseColor("#1F222B"));
                        framSearch.setClickable(true);
                    }
                }
            }
        });

        edtQyName.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence charSequence, int i, int i1, int i2) {
            }

            @Override
            public void onTextChanged(CharSequence charSequence, int i, int i1, int i2) {
            }

            @Override
            public void afterTextChanged(Editable editable) {
                // Both branches are identical, so company text drives the button style in every
                // mode, including land mode, where this row is hidden.
                String s = editable.toString();
                if (("projectDaoRu").equals(flag)) {
                    if ("".equals(s)) {
                        framSearch.setBackgroundResource(R.drawable.bg_464954_btn);
                        txtSearch.setTextColor(Color.parseColor("#999FB1"));
                    } else {
                        framSearch.setBackgroundResource(R.drawable.bg_2ce8e6_btn);
                        txtSearch.setTextColor(Color.parseColor("#1F222B"));
                        framSearch.setClickable(true);
                    }
                } else {
                    if ("".equals(s)) {
                        framSearch.setBackgroundResource(R.drawable.bg_464954_btn);
                        txtSearch.setTextColor(Color.parseColor("#999FB1"));
                    } else {
                        framSearch.setBackgroundResource(R.drawable.bg_2ce8e6_btn);
                        txtSearch.setTextColor(Color.parseColor("#1F222B"));
                        framSearch.setClickable(true);
                    }
                }
            }
        });

        // In project mode this watcher checks the company field, and in land mode it checks its
        // own text. In general mode it does nothing.
        edtYjdrName.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence charSequence, int i, int i1, int i2) {
            }

            @Override
            public void onTextChanged(CharSequence charSequence, int i, int i1, int i2) {
            }

            @Override
            public void afterTextChanged(Editable editable) {
                if (("projectDaoRu").equals(flag)) {
                    if ("".equals(edtQyName.getText().toString())) {
                        framSearch.setBackgroundResource(R.drawable.bg_464954_btn);
                        txtSearch.setTextColor(Color.parseColor("#999FB1"));
                    } else {
                        framSearch.setBackgroundResource(R.drawable.bg_2ce8e6_btn);
                        txtSearch.setTextColor(Color.parseColor("#1F222B"));
                        framSearch.setClickable(true);
                    }
                }
                if (("landDaoRu").equals(flag)) {
                    if ("".equals(edtYjdrName.getText().toString())) {
                        framSearch.setBackgroundResource(R.drawable.bg_464954_btn);
                        txtSearch.setTextColor(Color.parseColor("#999FB1"));
                    } else {
                        framSearch.setBackgroundResource(R.drawable.bg_2ce8e6_btn);
                        txtSearch.setTextColor(Color.parseColor("#1F222B"));
                        framSearch.setClickable(true);
                    }
                }
            }
        });

        // Same rule as the jdr watcher: it restyles from the field the current mode requires,
        // whatever was typed here.
        edtTdAddress.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence charSequence, int i, int i1, int i2) {
            }

            @Override
            public void onTextChanged(CharSequence charSequence, int i, int i1, int i2) {
            }

            @Override
            public void afterTextChanged(Editable editable) {
                if (("projectDaoRu").equals(flag)) {
                    if ("".equals(edtQyName.getText().toString())) {
                        framSearch.setBackgroundResource(R.drawable.bg_464954_btn);
                        txtSearch.setTextColor(Color.parseColor("#999FB1"));
                    } else {
                        framSearch.setBackgroundResource(R.drawable.bg_2ce8e6_btn);
                        txtSearch.setTextColor(Color.parseColor("#1F222B"));
                        framSearch.setClickable(true);
                    }
                }
                if (("landDaoRu").equals(flag)) {
                    if ("".equals(edtYjdrName.getText().toString())) {
                        framSearch.setBackgroundResource(R.drawable.bg_464954_btn);
                        txtSearch.setTextColor(Color.parseColor("#999FB1"));
                    } else {
                        framSearch.setBackgroundResource(R.drawable.bg_2ce8e6_btn);
                        txtSearch.setTextColor(Color.parseColor("#1F222B"));
                        framSearch.setClickable(true);
                    }
                }
            }
        });

        // Same rule again, so editing any visible field refreshes the button style in both import
        // modes.
        edtTdArea.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence charSequence, int i, int i1, int i2) {
            }

            @Override
            public void onTextChanged(CharSequence charSequence, int i, int i1, int i2) {
            }

            @Override
            public void afterTextChanged(Editable editable) {
                if (("projectDaoRu").equals(flag)) {
                    if ("".equals(edtQyName.getText().toString())) {
                        framSearch.setBackgroundResource(R.drawable.bg_464954_btn);
                        txtSearch.setTextColor(Color.parseColor("#999FB1"));
                    } else {
                        framSearch.setBackgroundResource(R.drawable.bg_2ce8e6_btn);
                        txtSearch.setTextColor(Color.parseColor("#1F222B"));
                        framSearch.setClickable(true);
                    }
                }
                if (("landDaoRu").equals(flag)) {
                    if ("".equals(edtYjdrName.getText().toString())) {
                        framSearch.setBackgroundResource(R.drawable.bg_464954_btn);
                        txtSearch.setTextColor(Color.parseColor("#999FB1"));
                    } else {
                        framSearch.setBackgroundResource(R.drawable.bg_2ce8e6_btn);
                        txtSearch.setTextColor(Color.parseColor("#1F222B"));
                        framSearch.setClickable(true);
                    }
                }
            }
        });
    }

    @Override
    public void initData() {

    }

    @Override
    public int intiLayout() {
        return R.layout.activity_gao_ji_search;
    }

    /**
     * 本地保存已搜索的标签
     */
    private void saveSearchDatas(String datas) {
        // Builds a newest-first, comma-separated list. For example, stored "x,y" plus new "z" is
        // saved as "z,x,y"; the first label on an empty history is stored alone.
        if (!"".equals(datas)) {//如果参数不为空
            String labels = share.getString("labels", "");
            // contains does a substring test on the whole stored string. For example, with "abc"
            // already stored, "ab" is not added again.
            if (!labels.contains(datas)) {//如果不包含就保存
                StringBuilder sb = new StringBuilder(datas);
                if (!"".equals(labels)) {
                    sb.append("," + labels);
                } else {
                    sb.append(labels);
                }
                edit.putString("labels", sb.toString());
                // commit writes synchronously before the size check below reads the same builder.
                edit.commit();

                String[] split = sb.toString().split(",");
                // The new label is always at index 0, so removing index 15 drops the oldest entry.
                // For example, 15 stored labels plus a new one gives 16 parts; removing index 15
                // leaves 15, and the list is rejoined and saved again.
                if (split.length > 15) {
                    List<String> strings = new ArrayList<>();
                    for (int i = 0; i < split.length; i++) {
                        strings.add(split[i]);
                    }
                    strings.remove(15);
                    StringBuilder stringBuilder = new StringBuilder(strings.get(0));
                    for (int i = 1; i < strings.size(); i++) {
                        stringBuilder.append("," + strings.get(i));
                    }
                    edit.putString("labels", stringBuilder.toString());
                    edit.commit();
                }
            }
        }
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Only result code 560 answering request 51 is handled; any other result leaves this
        // screen open.
        if (requestCode == 51 && resultCode == 560) {
            Intent intent = new Intent();
            intent.putExtra("xmId", data.getStringExtra("xmId"));
            intent.putExtra("xmName", data.getStringExtra("xmName"));
            intent.putExtra("kfsName", data.getStringExtra("kfsName"));
            intent.putExtra("lat", data.getStringExtra("lat"));
            intent.putExtra("lng", data.getStringExtra("lng"));
            intent.putExtra("landTypeId", data.getStringExtra("landTypeId"));
            intent.putExtra("landTypeName", data.getStringExtra("landTypeName"));
            intent.putExtra("tdAddress", data.getStringExtra("tdAddress"));
            intent.putExtra("tdArea", data.getStringExtra("tdArea"));
            intent.putExtra("ronJiLv", data.getStringExtra("ronJiLv"));
            intent.putExtra("price", data.getStringExtra("price"));
            intent.putExtra("jzzArea", data.getStringExtra("jzzArea"));

            // The same 560 code and the twelve copied extras let the caller read the picked item
            // exactly as XmDaoRuWebActivity returned it. finish then closes this intermediate
            // screen.
            setResult(560, intent);
            finish();
        }
    }
}
