/*
 * Shows a multi-select picker whose title, hint and server endpoint are chosen from the "flag"
 * extra, and for the shangJi flags also from the "type" extra. initView wires the views and picks
 * the endpoint, and initData then posts the "type" value to that endpoint with the stored token.
 * initData fills a three-column grid from the response's "data" array. Each tap toggles an entry
 * and rebuilds the joined names and ids. Save returns both strings through setResult with a code
 * chosen from the flag. initData reads share and url, which initView assigns, so initView has to
 * have run first.
 */
package example.com.xiniuweishi.avtivity;

import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.os.Bundle;
import android.view.View;
import android.widget.AdapterView;
import android.widget.FrameLayout;
import android.widget.GridView;
import android.widget.TextView;

import com.google.gson.Gson;
import com.okhttplib.HttpInfo;
import com.okhttplib.OkHttpUtil;
import com.okhttplib.callback.Callback;

import example.com.xiniuweishi.R;
import example.com.xiniuweishi.adapter.GdLabelMoreAdapter;
import example.com.xiniuweishi.app.AppConfig;
import example.com.xiniuweishi.base.BaseActivity;
import example.com.xiniuweishi.bean.LebalBean;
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

public class FbsjChoiceHysfActivity extends BaseActivity {

    private FrameLayout framBack, framSave;
    private GridView gridView;
    private TextView txtTitle, txtTitleInfo, txtSave;
    private SharedPreferences share;
    /**
     * Backing data for the grid, in the same order as the adapter's isCheck array, so one position
     * indexes both.
     */
    private List<LebalBean> lists;
    /**
     * strItem joins the checked names with "、" and strItemIds joins their ids with ","; an empty
     * strItem means nothing is checked and blocks saving. url is a path appended to AppConfig.IP4.
     */
    private String strItem = "", strItemIds = "", flag = "", url = "";
    private GdLabelMoreAdapter adapter;
    /**
     * Number of checked entries after the last accepted tap; starting at -1 lets the first tap
     * pass the count < 3 test.
     */
    private int count = -1;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
    }

    @Override
    public void initView() {
        // Holds the "token" that initData sends as a request header.
        share = getSharedPreferences("zcCookie", Context.MODE_PRIVATE);
        framBack = (FrameLayout) findViewById(R.id.fram_fbxm_hysf_back);
        txtTitle = (TextView) findViewById(R.id.txt_fbxm_hysf_title);
        txtTitleInfo = (TextView) findViewById(R.id.txt_fbxm_hysf_titleinfo);
        gridView = (GridView) findViewById(R.id.fbxm_hysf_gridview);
        framSave = (FrameLayout) findViewById(R.id.fram_fbxm_hysf_save);
        txtSave = (TextView) findViewById(R.id.txt_fbxm_hysf_save);

        framBack.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                finish();
            }
        });

        framSave.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // With nothing checked, no result is returned and a toast asks the user to choose
                // the current title.
                if (!"".equals(strItem)) {
                    Intent intent = new Intent();
                    intent.putExtra("item", strItem);
                    intent.putExtra("ids", strItemIds);
                    // The result code depends on the flag; several flags share a code, e.g.
                    // "fbzj_tzly", "fbjrjg_tzly" and "fbmjzb_tzly" all return 109.
                    if ("wszl_geren_wdgy".equals(flag)) {
                        setResult(101, intent);
                    } else if ("wszl_geren_wdxq".equals(flag)) {
                        setResult(102, intent);
                    } else if ("wszl_qiye_hangye".equals(flag)) {
                        setResult(103, intent);
                    } else if ("fbxm_xmlb".equals(flag)) {
                        setResult(105, intent);
                    } else if ("fbxm_hysf".equals(flag)) {
                        setResult(106, intent);
                    } else if ("fbzj_zjsx".equals(flag) || "fbmjzb_zflx".equals(flag) ) {
                        setResult(108, intent);
                    } else if ("fbzj_tzly".equals(flag) || "fbjrjg_tzly".equals(flag) || "fbmjzb_tzly".equals(flag)) {
                        setResult(109, intent);
                    } else if ("fbqycz_xmlb".equals(flag)) {
                        setResult(111, intent);
                    } else if ("fbqycz_hysf".equals(flag)) {
                        setResult(112, intent);
                    } else if ("fbqycz_czfs".equals(flag)) {
                        setResult(1120, intent);
                    } else if ("fbzcjy_hysf".equals(flag)) {
                        setResult(113, intent);
                    }
                    //商机
                    if("shangJi_cglb".equals(flag)){
                        setResult(121, intent);
                    }else if("shangJi_hysf".equals(flag)){
                        setResult(122, intent);
                    }else if("shangJi_xmlb".equals(flag)){
                        setResult(123, intent);
                    }else if("cyyzs_zssf".equals(flag)){
                        setResult(118, intent);
                    }else if("jgrz_khlx".equals(flag)){
                        setResult(125, intent);
                    }else if("jgrz_jgys".equals(flag)){
                        setResult(126, intent);
                    }

                    finish();
                } else {
                    ToastUtils.showLongToast(FbsjChoiceHysfActivity.this, "请选择" + txtTitle.getText() + "!");
                }
            }
        });

        // A transparent selector, so a tap draws no highlight of its own and the checked look
        // comes only from the adapter.
        gridView.setSelector(new ColorDrawable(0));
        gridView.setNumColumns(3);
        gridView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                // Read before toggling, so a tap on an already-checked entry is always allowed
                // through as an uncheck.
                boolean isChecked = adapter.isCheck[position];
                LogUtils.e("wu", "--------" + isChecked);
                // A tap is accepted when flag is "jgrz_khlx" (no cap), fewer than three are
                // checked, or the entry is being unchecked. Example: with three checked, tapping a
                // checked entry unchecks it and count becomes 2, while tapping an unchecked one
                // shows the limit toast.
                if ("jgrz_khlx".equals(flag) || count < 3 || isChecked) {
                    adapter.choiceState(position);
                    adapter.notifyDataSetChanged();

                    // Recounts and rebuilds both strings from every entry, so they always match
                    // isCheck whatever was toggled.
                    count = 0;
                    String item = "", ids = "";
                    for (int i = 0; i < lists.size(); i++) {
                        if (adapter.isCheck[i]) {
                            count += 1;
                            // Each name and id is followed by a separator, and the last one is
                            // trimmed below. Example: A (id 5) and C (id 9) checked give "A、C、"
                            // and "5,9,", stored as "A、C" and "5,9".
                            item = item + lists.get(i).getName() + "、";
                            ids = ids + lists.get(i).getsId() + ",";
                        }
                    }

                    if (item.length() > 0) {
                        strItem = item.substring(0, item.length() - 1);
                        strItemIds = ids.substring(0, ids.length() - 1);
                        // The save button takes its active background and dark text while
                        // something is checked, and reverts below when nothing is.
                        framSave.setBackgroundResource(R.drawable.bg_2ce8e6_btn);
                        txtSave.setTextColor(Color.parseColor("#1F222B"));
                    } else {
                        strItem = "";
                        strItemIds = "";
                        framSave.setBackgroundResource(R.drawable.bg_464954_btn);
                        txtSave.setTextColor(Color.parseColor("#FFFFFF"));
                    }
                } else {
                    ToastUtils.showLongToast(FbsjChoiceHysfActivity.this, "最多可选择3个条目！");
                }
            }
        });

        Intent intent = getIntent();
        // flag selects the title, hint and endpoint below; a flag matching no branch leaves url
        // empty.
        flag = intent.getStringExtra("flag");

        // For the three shangJi flags, the "type" extra picks the texts and endpoint; a type value
        // not listed leaves url empty.
        if("shangJi_cglb".equals(flag)){
            String type = intent.getStringExtra("type");
            // Both types use the same endpoint here and differ only in the displayed texts.
            if ("3001".equals(type)) {
                txtTitle.setText("采购品类");
                txtTitleInfo.setText("请选择您采购的产品类别");
                url = "parameter/getSupplyType";

            } else if ("3002".equals(type)) {
                txtTitle.setText("供应类别");
                txtTitleInfo.setText("请选择您供应的产品类别");
                url = "parameter/getSupplyType";
            }
        }else if("shangJi_hysf".equals(flag)){
            String type = intent.getStringExtra("type");
            if ("3001".equals(type)) {
                txtTitle.setText("采购身份");
                txtTitleInfo.setText("请选择您的采购主体性质");
                url = "parameter/getNeedPosition";

            } else if ("3002".equals(type)) {
                txtTitle.setText("供应来源");
                txtTitleInfo.setText("请选择您供应的产品渠道");
                url = "parameter/getSupplySource";
            } else if ("3003".equals(type)) {
                txtTitle.setText("合作身份");
                txtTitleInfo.setText("请选择您的行业身份");
                url = "parameter/getBusinessPosition";
            }
        }else if("shangJi_xmlb".equals(flag)){
            String type = intent.getStringExtra("type");
            if ("3001".equals(type)) {
                txtTitle.setText("项目类别");
                txtTitleInfo.setText("请选择您采购的产品将用于那种项目");
                url = "parameter/getNeedProjectType";

            } else if ("3002".equals(type)) {
                txtTitle.setText("项目案例");
                txtTitleInfo.setText("请选择您的产品供应过哪些项目");
                url = "parameter/getNeedProjectType";
            }
        }else if ("fbxm_xmlb".equals(flag)) {
            txtTitle.setText("项目类别");
            txtTitleInfo.setText("选择您要融资的项目类别");
            url = "parameter/getNewProjectType";

        } else if ("fbxm_hysf".equals(flag)) {
            txtTitle.setText("融资身份");
            txtTitleInfo.setText("请选择您的融资者身份");
            url = "parameter/getProjectPosition";

        } else if ("fbzj_zjsx".equals(flag)) {
            txtTitle.setText("资金属性");
            txtTitleInfo.setText("请选择您的资金属性");
            url = "parameter/findTypesOfFunds";

        } else if ("fbzj_tzly".equals(flag)) {
            txtTitle.setText("投资领域");
            txtTitleInfo.setText("请选择您的投资领域");
            url = "parameter/getInvestmentType";

        } else if ("fbqycz_xmlb".equals(flag)) {
            txtTitle.setText("项目类别");
            txtTitleInfo.setText("请选择项目所属类别");
            url = "parameter/getReshType";

        } else if ("fbqycz_hysf".equals(flag)) {
            txtTitle.setText("发布者身份");
            txtTitleInfo.setText("请选择您的发布者身份");
            url = "parameter/getReshPosition";

        } else if ("fbqycz_czfs".equals(flag)) {
            txtTitle.setText("重组方式");
            txtTitleInfo.setText("请选择重组方式");
            url = "parameter/getReshOprationType";

        } else if ("fbzcjy_hysf".equals(flag)) {
            txtTitle.setText("出让身份");
            txtTitleInfo.setText("请输入您的身份");
            url = "parameter/getAssetPosition";

        } else if ("wszl_qiye_hangye".equals(flag)) {    //行业身份
            txtTitle.setText("行业身份");
            txtTitleInfo.setText("请选择你的行业身份");
            url = "parameter/getMovementIndustry";

        } else if ("wszl_geren_wdgy".equals(flag)) {
            txtTitle.setText("我的供应");
            url = "parameter/industryPosition";

        } else if ("wszl_geren_wdxq".equals(flag)) {
            txtTitle.setText("我的需求");
            url = "parameter/industryPositionNeed";

        }else if("cyyzs_zssf".equals(flag)){
            txtTitle.setText("招商主体");
            url = "parameter/industryPosition";

        }else if("fbmjzb_zflx".equals(flag)){
            txtTitle.setText("资方类型");
            txtTitleInfo.setText("请选择资方类型");
            url = "parameter/getNewCapitalTypeOfFunds";

        }else if("fbjrjg_tzly".equals(flag)){
            txtTitle.setText("投资范围");
            txtTitleInfo.setText("请选择投资范围");
            url = "parameter/getNewCapitalEntProTo";

        }else if("fbmjzb_tzly".equals(flag)){
            txtTitle.setText("投资领域");
            txtTitleInfo.setText("请选择投资领域");
            url = "parameter/getNewCapitalProTo";
        }else if("jgrz_khlx".equals(flag)){
            txtTitle.setText("开函类型");
            txtTitleInfo.setText("请选择开函类型");
            url = "leog/getLeogApplyParam";
        }else if("jgrz_jgys".equals(flag)){
            txtTitle.setText("机构优势");
            txtTitleInfo.setText("请选择机构优势");
            url = "leog/getLeogFcTag";
        }
    }

    @Override
    public void initData() {
        // The loading dialog is closed in both the failure and the success callbacks.
        final Dialog dialog = DialogUtils.createLoadingDialog(this, "加载中...");
        // Reusing and clearing the list keeps a repeated load from duplicating entries.
        if (lists == null) {
            lists = new ArrayList<>();
        } else {
            lists.clear();
        }
        String token = share.getString("token", "");
        Intent intent = getIntent();
        Map<String, String> parMap = new HashMap<>();
        // The request body is a JSON object with one key, "type", taken from the intent for every
        // flag, not only the shangJi ones.
        parMap.put("type", intent.getStringExtra("type"));
        Gson gson = new Gson();
        String jsonStr = gson.toJson(parMap);
        // 创建一个请求对象 HttpInfo
        HttpInfo info = HttpInfo.Builder().addHead("token", token).setUrl(AppConfig.IP4 + url)
                .addParamJson(jsonStr).build();
        // 发送异步post请求
        OkHttpUtil.getDefault().doPostAsync(info, new Callback() {
            @Override
            public void onFailure(HttpInfo info) throws IOException {
                // On failure the list stays empty and no adapter is set.
                DialogUtils.closeDialog(dialog);
                ToastUtils.showLongToast(FbsjChoiceHysfActivity.this, "服务器连接失败,请重试!");
            }

            @Override
            public void onSuccess(HttpInfo info) throws IOException {
                String json = info.getRetDetail();
                LogUtils.d("发布商机--行业身份/项目类别--返回：" + json);
                try {
                    JSONObject datas = new JSONObject(json);
                    String stat = datas.optString("status");
                    // optString turns a numeric status into text, so either 200 or "200" passes.
                    if ("200".equals(stat)) {
                        JSONArray array = datas.optJSONArray("data");
                        // An absent or empty "data" array leaves the grid without an adapter and
                        // shows a no-data toast.
                        if (array != null && array.length() > 0) {
                            // A non-empty "typeName" replaces the hint text that initView set.
                            String txt = datas.optString("typeName");
                            if(!"".equals(txt)){
                                txtTitleInfo.setText(txt);
                            }
                            for (int i = 0; i < array.length(); i++) {
                                LebalBean bean = new LebalBean();
                                JSONObject object = array.optJSONObject(i);
                                // The entry's id comes from "prParId" and its label from
                                // "parameterName"; optString yields an empty string for a missing
                                // key.
                                bean.setsId(object.optString("prParId"));
                                bean.setName(object.optString("parameterName"));
                                lists.add(bean);
                            }
                            // A new adapter is built from the filled list, so its isCheck array
                            // covers exactly these entries.
                            adapter = new GdLabelMoreAdapter(FbsjChoiceHysfActivity.this, lists);
                            gridView.setAdapter(adapter);
                        } else {
                            ToastUtils.showLongToast(FbsjChoiceHysfActivity.this, "暂无数据！");
                        }
                    } else {
                        // Any status other than 200 shows the server's "message" text as a toast.
                        String msg = datas.optString("message");
                        ToastUtils.showLongToast(FbsjChoiceHysfActivity.this, msg);
                    }
                } catch (JSONException e) {
                    e.printStackTrace();
                }
                // Runs after parsing even when a JSONException was caught, so malformed JSON still
                // dismisses the dialog.
                DialogUtils.closeDialog(dialog);
            }
        });
    }

    @Override
    public int intiLayout() {
        // The layout holding every view that initView looks up by id.
        return R.layout.activity_fbsj_choice_hysf;
    }
}
