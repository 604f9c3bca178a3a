/*
 * Single-choice picker screen: the incoming "flag" extra picks a title, a prompt and an endpoint
 * path, initData posts to that path and fills a three-column grid from the returned parameter
 * list, and tapping a cell records its name and id. Save sends the chosen item back as "item" and
 * "id" extras under a result code that also depends on the flag, then closes the screen. initView
 * must run before initData, because initData reads the share, url and type fields that initView
 * sets. strItem and itemId are the only link between the grid click handler and the save handler.
 */
package example.com.xiniuweishi.avtivity;

import android.app.Dialog;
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
import example.com.xiniuweishi.adapter.GridviewLabelAdapter;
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

/*
 * 单项选择GridView的弹框
 * */
public class ZccsChoiceGridItemActivity extends BaseActivity {

    private FrameLayout framBack;
    private TextView txtTitle, txtTitleInfo;
    private GridView gridView;
    private FrameLayout framSave;
    private TextView txtSave;
    /**
     * Preferences file "zcCookie"; initData reads the request token from it.
     */
    private SharedPreferences share;
    /**
     * Backing list for the grid, created or cleared on each initData so a repeated load does not
     * append duplicates. Grid position i maps directly to lists.get(i).
     */
    private List<LebalBean> lists;
    private GridviewLabelAdapter adapter;
    /**
     * Name and id of the tapped cell. An empty name means nothing has been chosen yet, which the
     * save handler checks.
     */
    private String strItem = "", itemId = "";
    /**
     * flag comes from the launching intent and selects both the endpoint and the result code. url
     * is a relative path appended to AppConfig.IP4. type is sent in the request body and is only
     * filled for the "tbbh_zxsq" flag, so it stays empty for every other flag.
     */
    private String flag = "", url = "", type = "";

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
    }

    @Override
    public int intiLayout() {
        return R.layout.activity_zccs_choice_grid_item;
    }

    @Override
    public void initView() {
        // Must be set here because initData reads the token from it.
        share = this.getSharedPreferences("zcCookie", MODE_PRIVATE);
        framBack = (FrameLayout) findViewById(R.id.fram_zccs_fwlx_back);
        txtTitle = (TextView) findViewById(R.id.txt_zccs_fwlx_title);
        txtTitleInfo = (TextView) findViewById(R.id.txt_zccs_fwlx_titleinfo);
        gridView = (GridView) findViewById(R.id.zccs_fwlx_gridview);
        framSave = (FrameLayout) findViewById(R.id.fram_zccs_fwlx_save);
        txtSave = (TextView) findViewById(R.id.txt_zccs_fwlx_save);
        framBack.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                finish();
            }
        });
        framSave.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // Saving is blocked until a cell has been tapped. Until then a toast is built from
                // the current title, e.g. 请选择 + 保函类型 + !.
                if (!"".equals(strItem)) {
                    Intent intent = new Intent();
                    intent.putExtra("item", strItem);
                    intent.putExtra("id", itemId);
                    // Each flag maps to a fixed result code that the caller can tell apart, e.g.
                    // "two" gives 202 and "jgrz_jglx" gives 134. An unmatched or null flag sets no
                    // result, so the caller receives the default canceled result with no extras.
                    if ("two".equals(flag)) {
                        setResult(202, intent);
                    } else if ("four".equals(flag)) {
                        setResult(204, intent);
                    } else if ("chaFeng".equals(flag)) {
                        setResult(205, intent);
                    } else if ("shuiWu".equals(flag)) {
                        setResult(206, intent);
                    } else if ("tuDiSuSon".equals(flag)) {//土地诉讼
                        setResult(111, intent);
                    } else if ("ZiChanShuXin".equals(flag)) {
                        setResult(112, intent);
                    } else if ("fbjrjg_jglx".equals(flag)) {//金融机构>机构类型
                        setResult(108, intent);
                    } else if ("fbkjl_xmlb".equals(flag)) {//科技型融资>项目类别
                        setResult(105, intent);
                    } else if ("fbdc_xmlb".equals(flag)) {//多层>项目类别
                        // "fbkjl_xmlb" and "fbdc_xmlb" both return 105, so callers separate them
                        // by which request they started, not by result code.
                        setResult(105, intent);
                    } else if ("fbzcjy_zclx".equals(flag)) {//资产交易>项目类别
                        setResult(201, intent);
                    } else if ("cjzx_gylx".equals(flag)) {//采购咨询>供应类型
                        setResult(125, intent);
                    } else if ("cyyzs_cyylb".equals(flag)) {//产业园招商>类别
                        setResult(116, intent);
                    } else if ("fbsj_dsffw_fwlx".equals(flag)) {//第三方服务>机构类型
                        setResult(114, intent);
                    } else if ("shangJi_ywlb".equals(flag)) {//业务类别
                        setResult(121, intent);
                    } else if ("zhaoShang_zslb".equals(flag)) {//招商发布>招商类别
                        setResult(126, intent);
                    } else if ("tbbh_zxsq".equals(flag)) {//投标保函>保函类型
                        setResult(128, intent);
                    } else if ("xzkh_type".equals(flag)) {//客户类型
                        setResult(130, intent);
                    } else if ("tbbh_geshi".equals(flag)) {//投标保函>保函格式
                        setResult(132, intent);
                    } else if ("jgrz_jglx".equals(flag)) {//机构入驻
                        setResult(134, intent);
                    }
                    // Reached in every branch once an item is chosen, so the result set just above
                    // is what the caller receives.
                    finish();
                } else {
                    ToastUtils.showLongToast(ZccsChoiceGridItemActivity.this, "请选择" + txtTitle.getText() + "!");
                }
            }
        });
        // A transparent selector hides the default press highlight; the chosen cell is shown
        // through the adapter's selection instead.
        gridView.setSelector(new ColorDrawable(Color.TRANSPARENT));
        gridView.setNumColumns(3);      //设置GridView每行显示的列数
        gridView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> adapterView, View view, int i, long l) {
                // The first tap switches the save button to its active background and text color.
                // Nothing resets them, so the button stays active afterward.
                framSave.setBackgroundResource(R.drawable.bg_2ce8e6_btn);
                txtSave.setTextColor(Color.parseColor("#1F222B"));
                // Tells the adapter which position is chosen and redraws, so only that cell shows
                // as selected.
                adapter.setSeclection(i);
                adapter.notifyDataSetChanged();
                // Stores the choice for the save handler. Position i indexes lists, the same list
                // the adapter was built from.
                strItem = lists.get(i).getName();
                itemId = lists.get(i).getsId();
            }
        });
        // 判断是哪个界面的选择条目，动态设置标题和请求地址
        flag = getIntent().getStringExtra("flag");
        // flag is null if the extra is absent. Calling equals on the literal then fails every
        // branch, which leaves the layout's default title and an empty url, so the request goes to
        // AppConfig.IP4 alone.
        if ("two".equals(flag)) {//土地性质
            txtTitle.setText("土地性质");
            txtTitleInfo.setText("请选择土地性质");
            // Paths are relative; initData prefixes them with AppConfig.IP4.
            url = "parameter/landType";
        } else if ("four".equals(flag)) {//设备用途
            txtTitle.setText("设备用途");
            txtTitleInfo.setText("请选择设备用途");
            url = "parameter/mechanicsType";
        } else if ("chaFeng".equals(flag)) {//查封情况
            txtTitle.setText("查封情况");
            txtTitleInfo.setText("请选择查封情况");
            url = "parameter/getSequestrationState";
        } else if ("shuiWu".equals(flag)) {//税务承担
            txtTitle.setText("税务承担");
            txtTitleInfo.setText("请选择税务承担方式");
            url = "parameter/getAssetSaleTaxTake";
        } else if ("tuDiSuSon".equals(flag)) {//土地诉讼
            txtTitle.setText("诉讼情况");
            txtTitleInfo.setText("请选择诉讼情况");
            url = "parameter/sellLandLitigation";
        } else if ("ZiChanShuXin".equals(flag)) {//资产属性
            txtTitle.setText("资产属性");
            txtTitleInfo.setText("请选择资产属性");
            url = "parameter/getAssetOwnerType";
        } else if ("fbjrjg_jglx".equals(flag)) {//发布>金融机构>机构类型
            txtTitle.setText("机构类型");
            txtTitleInfo.setText("请选择机构类型");
            url = "parameter/getNewCapitalEntTypeOfFunds";
        } else if ("fbkjl_xmlb".equals(flag)) {//科技型融资>项目类别
            txtTitle.setText("项目类别");
            txtTitleInfo.setText("请选择项目类别");
            url = "parameter/getNewTechFinancingProjectType";
        } else if ("fbdc_xmlb".equals(flag)) {//多层>项目类别
            txtTitle.setText("项目类别");
            txtTitleInfo.setText("请选择项目类别");
            url = "parameter/getNewFinancingProjectType";
        } else if ("fbzcjy_zclx".equals(flag)) {//资产交易>项目类别
            txtTitle.setText("项目类别");
            txtTitleInfo.setText("请选择项目类别");
            url = "parameter/getAssetType";
        } else if ("cjzx_gylx".equals(flag)) {//采购咨询>供应类型
            txtTitle.setText("供应类型");
            txtTitleInfo.setText("请选择供应类型");
            url = "parameter/getSupplyProductType";
        } else if ("cyyzs_cyylb".equals(flag)) {//产业园招商>类别
            txtTitle.setText("招商类别");
            txtTitleInfo.setText("请选择招商类别");
            url = "parameter/getParkType";
        } else if ("fbsj_dsffw_fwlx".equals(flag)) {//第三方服务>机构类型
            txtTitle.setText("机构类型");
            txtTitleInfo.setText("请选择机构类型");
            url = "parameter/getNewBusinessServiceType";
        } else if ("shangJi_ywlb".equals(flag)) {//业务类别
            txtTitle.setText("业务类别");
            txtTitleInfo.setText("请选择您需要合作的业务类别");
            url = "parameter/getBusinessProjectType";
        } else if ("zhaoShang_zslb".equals(flag)) {//招商发布>招商类别
            txtTitle.setText("招商项目类别");
            txtTitleInfo.setText("请选择您需要的招商项目类别");
            url = "parameter/getSpecialColumnProjectType";
        } else if ("tbbh_zxsq".equals(flag)) {//投标保函>保函类型
            txtTitle.setText("保函类型");
            txtTitleInfo.setText("请选择保函类型");
            url = "leog/getLeogApplyParam";
            // Only this flag reads a "type" extra, which initData sends as the body's type field.
            type = getIntent().getStringExtra("type");
        } else if ("xzkh_type".equals(flag)) {//客户类型
            txtTitle.setText("客户类型");
            txtTitleInfo.setText("请选择客户类型");
            url = "cms/getCustomerType";
        } else if ("tbbh_geshi".equals(flag)) {//投标保函>保函格式
            txtTitle.setText("保函格式");
            txtTitleInfo.setText("请选择保函格式");
            url = "leog/getLeogApplyStyle";
        } else if ("jgrz_jglx".equals(flag)) {//机构类型
            txtTitle.setText("机构类型");
            txtTitleInfo.setText("请选择机构类型");
            url = "leog/getLeogFcType2";
        }
    }

    /**
     * Loads the options for the current url. It shows a loading dialog, resets lists, and posts a
     * JSON body holding type with the stored token in a "token" header. The grid is filled when
     * the reply succeeds. Both callbacks close the dialog, including after a JSON parse error.
     */
    @Override
    public void initData() {
        //加载中
        final Dialog dialog = DialogUtils.createLoadingDialog(ZccsChoiceGridItemActivity.this, "加载中...");
        // 列表数据
        if (lists == null) {
            lists = new ArrayList<>();
        } else {
            lists.clear();
        }
        // Falls back to an empty string when no token has been saved; the header is still sent.
        String token = share.getString("token", "");
        // Raw map that Gson serializes into the JSON body; with type "" it becomes {"type":""}.
        Map map = new HashMap();
        map.put("type", type);
        Gson gson = new Gson();
        String json = gson.toJson(map);
        OkHttpUtil.getDefault().doPostAsync(
                HttpInfo.Builder().addHead("token", token).setUrl(AppConfig.IP4 + url).addParamJson(json).build(),
                new Callback() {
                    @Override
                    public void onSuccess(HttpInfo info) throws IOException {
                        String result = info.getRetDetail();
                        LogUtils.d("房屋类型/土地性质/设备用途,返回：" + result);
                        try {
                            JSONObject object = new JSONObject(result);
                            String status = object.optString("status");
                            // Status is compared as a string, so a numeric 200 in the reply also
                            // matches, because optString converts it to "200".
                            if ("200".equals(status)) {
                                JSONArray array = object.optJSONArray("data");
                                // An empty or missing data array leaves the grid without an
                                // adapter. Nothing can then be selected, and save keeps showing
                                // the toast.
                                if (array != null && array.length() > 0) {
                                    for (int i = 0; i < array.length(); i++) {
                                        LebalBean bean = new LebalBean();
                                        JSONObject object1 = array.optJSONObject(i);
                                        // prParId becomes the id returned to the caller, and
                                        // parameterName becomes both the visible label and the
                                        // returned item.
                                        bean.setsId(object1.optString("prParId"));
                                        bean.setName(object1.optString("parameterName"));
                                        lists.add(bean);
                                    }

                                    // A new adapter is built on each load and replaces any earlier
                                    // one on the grid.
                                    adapter = new GridviewLabelAdapter(ZccsChoiceGridItemActivity.this, lists);
                                    gridView.setAdapter(adapter);
                                }
                            } else {
                                // Replies with a status other than 200 show the server's message
                                // field and leave the grid unchanged.
                                String message = object.optString("message");
                                ToastUtils.showLongToast(ZccsChoiceGridItemActivity.this, message);
                            }
                        } catch (JSONException e) {
                            // Parse errors are only logged; execution falls through so the dialog
                            // still closes.
                            LogUtils.d(e.toString());
                            e.printStackTrace();
                        }
                        // Placed after the try/catch so the dialog is dismissed whether or not
                        // parsing succeeded.
                        DialogUtils.closeDialog(dialog);
                    }

                    @Override
                    public void onFailure(HttpInfo info) throws IOException {
                        // On a transport failure the code only logs and dismisses the dialog. No
                        // toast is shown and the grid stays empty.
                        LogUtils.d("请求失败:" + info.getRetDetail());
                        DialogUtils.closeDialog(dialog);
                    }
                }
        );
    }
}
