/*
 * Lists the user's orders from "order/billAbleOrderList" one page at a time, lets the user check
 * orders, and keeps a running count, amount and id string of the checked ones. Pressing next
 * fetches the invoice titles from "bill/billTitleList" and, depending on how many come back, opens
 * either the title chooser or the invoice form with request code 209. A result of 301 or 503
 * clears the list and the selection and reloads page 0. currentPage is shared by refresh,
 * load-more and both requests, and it is stepped back whenever a page yields nothing. count,
 * strMoney and strOrderId carry the selection from the list to the next screen.
 */
package example.com.xiniuweishi.avtivity;

import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.google.gson.Gson;
import com.okhttplib.HttpInfo;
import com.okhttplib.OkHttpUtil;
import com.okhttplib.callback.Callback;
import com.scwang.smartrefresh.layout.SmartRefreshLayout;
import com.scwang.smartrefresh.layout.api.RefreshLayout;
import com.scwang.smartrefresh.layout.listener.OnLoadMoreListener;
import com.scwang.smartrefresh.layout.listener.OnRefreshListener;

import example.com.xiniuweishi.R;
import example.com.xiniuweishi.adapter.KaiFaPiaoAdapter;
import example.com.xiniuweishi.app.AppConfig;
import example.com.xiniuweishi.base.BaseActivity;
import example.com.xiniuweishi.bean.MyFengXianBean;
import example.com.xiniuweishi.util.DialogUtils;
import example.com.xiniuweishi.util.LogUtils;
import example.com.xiniuweishi.util.ToastUtils;

import java.io.IOException;
import java.math.BigDecimal;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class KaiFaPiaoActivity extends BaseActivity implements View.OnClickListener {
    private FrameLayout framBack, framNext;
    private SmartRefreshLayout smRefresh;
    private LinearLayout layNoData;
    private TextView txtShuoMing, txtOrderNum, txtOrderMoney;

    private RecyclerView recyclerView;
    private KaiFaPiaoAdapter adapter;
    private List<MyFengXianBean> lists = new ArrayList<MyFengXianBean>();
    private SharedPreferences share;

    /**
     * Zero-based page index sent with each request. Load-more raises it first; an empty page, a
     * non-200 status, bad JSON or a failed call lowers it again, so the next pull asks for the
     * same page.
     */
    private int currentPage = 0;
    /**
     * Selection totals, rebuilt from scratch on every item click and zeroed by resetSelection.
     * count gates the next button, and strMoney and strOrderId are sent to the following screen.
     */
    private float money = 0;
    private String strMoney = "0";
    private int count = 0;
    private String strOrderId = "";

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
    }

    @Override
    public int intiLayout() {
        return R.layout.activity_kai_fa_piao;
    }

    @Override
    public void initView() {
        // The "token" stored here is sent as a header on both requests; if it is absent, an empty
        // string is sent.
        share = getSharedPreferences("zcCookie", Context.MODE_PRIVATE);
        // Clearing here means the first load starts from page 0 with an empty list.
        lists.clear();
        currentPage = 0;
        framBack = (FrameLayout) findViewById(R.id.fram_kfp_back);
        txtShuoMing = (TextView) findViewById(R.id.txt_kfp_shuoming);
        smRefresh = (SmartRefreshLayout) findViewById(R.id.refresh_kfp);
        layNoData = (LinearLayout) findViewById(R.id.lay_kfp_nodata);
        txtOrderNum = (TextView) findViewById(R.id.txt_kfp_ordernum);
        txtOrderMoney = (TextView) findViewById(R.id.txt_kfp_ordermoney);
        framNext = (FrameLayout) findViewById(R.id.fram_kfp_next);

        framBack.setOnClickListener(this);
        txtShuoMing.setOnClickListener(this);
        framNext.setOnClickListener(this);

        recyclerView = (RecyclerView) findViewById(R.id.recycle_kfp);
        LinearLayoutManager linearLayoutManager = new LinearLayoutManager(this, LinearLayoutManager.VERTICAL, false);
        recyclerView.setLayoutManager(linearLayoutManager);
        adapter = new KaiFaPiaoAdapter(this, lists);
        recyclerView.setAdapter(adapter);

        //设置刷新控件
        smRefresh.setOnRefreshListener(new OnRefreshListener() {
            @Override
            public void onRefresh(RefreshLayout refreshlayout) {
                // A refresh drops all rows and the current selection, so the totals never count
                // rows that are no longer shown.
                currentPage = 0;
                if (lists != null) {
                    lists.clear();
                    adapter.notifyDataSetChanged();
                }
                resetSelection();
                initData();
                // initData only starts the request, so the pull indicator is finished at once and
                // the loading dialog covers the wait.
                smRefresh.finishRefresh();
            }
        });
        //设置上拉加载
        smRefresh.setOnLoadMoreListener(new OnLoadMoreListener() {
            @Override
            public void onLoadMore(RefreshLayout refreshlayout) {
                // The page is raised before the request; initData lowers it again if that page
                // turns out empty or fails.
                currentPage++;
                initData();
                smRefresh.finishLoadMore();
            }
        });
    }

    @Override
    public void initData() {
        // The dialog is closed in both callbacks, including after a JSONException in onSuccess.
        final Dialog dialog = DialogUtils.createLoadingDialog(this, "加载中...");
        String token = share.getString("token", "");
        Map<String, String> params = new HashMap<>();
        params.put("currentPage", String.valueOf(currentPage));
        Gson gson = new Gson();
        String paramBody = gson.toJson(params);
        final HttpInfo info = HttpInfo.Builder().addHead("token", token)
                .addParamJson(paramBody)
                .setUrl(AppConfig.IP4 + "order/billAbleOrderList")
                .build();
        OkHttpUtil.getDefault().doPostAsync(info, new Callback() {
            @Override
            public void onSuccess(HttpInfo info) throws IOException {
                String retDetail = info.getRetDetail();
                LogUtils.d("开发票---列表：" + retDetail);
                try {
                    JSONObject jsonInfo = new JSONObject(retDetail);
                    String status = jsonInfo.optString("status");
                    if ("200".equals(status)) {
                        JSONObject jsonData = jsonInfo.optJSONObject("data");
                        if (jsonData != null) {
                            JSONArray jsonList = jsonData.optJSONArray("orderList");
                            if (jsonList != null && jsonList.length() > 0) {
                                layNoData.setVisibility(View.GONE);
                                // Page 0 replaces the list rather than appending, which matters
                                // when initData is called without a prior clear.
                                if (currentPage == 0) {
                                    lists.clear();
                                }
                                for (int i = 0; i < jsonList.length(); i++) {
                                    JSONObject obj = jsonList.optJSONObject(i);
                                    if (obj != null) {
                                        MyFengXianBean bean = new MyFengXianBean();
                                        bean.setStrSsr(obj.optString("productName"));//产品名称
                                        bean.setStrSsr2(obj.optString("payPrice"));//支付金额
                                        bean.setStrBssr(obj.optString("orderId"));//订单编号
                                        bean.setStrTime(obj.optString("time"));//时间
                                        bean.setStrGgr(obj.optString("productDesc"));//备注
                                        bean.setStrGgType(obj.optString("productType"));//产品类型
                                        bean.setStrGgr2(obj.optString("orderAmount"));//金额
                                        lists.add(bean);
                                    }
                                }
                                adapter.notifyItemInserted(lists.size());
                                adapter.notifyDataSetChanged();
                                adapter.changeCheckData();
                                // The listener is set again after every page load. It rescans the
                                // whole list each time, so checks on earlier pages are still
                                // counted.
                                adapter.setOnItemClickListener(new KaiFaPiaoAdapter.OnItemClickListener() {
                                    @Override
                                    public void onClick(View view, int position) {
                                        count = 0;
                                        money = 0;
                                        strOrderId = "";
                                        BigDecimal total = BigDecimal.ZERO;
                                        for (int i = 0; i < lists.size(); i++) {
                                            // Assumes adapter.isCheck has an entry for every row
                                            // in lists, since it is indexed by the same i.
                                            if (adapter.isCheck[i] == true) {
                                                count++;
                                                String strGgr2 = lists.get(i).getStrGgr2();
                                                if (strGgr2 != null && !"".equals(strGgr2)) {
                                                    // Rows with an empty or null amount still count
                                                    // toward the order count but add nothing to money. A
                                                    // non-numeric amount makes new BigDecimal throw
                                                    // NumberFormatException.
                                                    total = total.add(new BigDecimal(strGgr2.trim()));
                                                }
                                                // Each checked id is followed by a comma, so the ids
                                                // "101" and "102" give "101,102,".
                                                strOrderId = strOrderId + lists.get(i).getStrBssr() + ",";
                                            }
                                        }
                                        money = total.floatValue();
                                        // Written as the float sum was, without its rounding:
                                        // "1980.00" gives "1980.0" and "30.50" gives "30.5".
                                        strMoney = total.setScale(Math.max(1, total.stripTrailingZeros().scale())).toPlainString();
                                        txtOrderNum.setText(String.valueOf(count));
                                        txtOrderMoney.setText("￥" + strMoney);
                                    }
                                });
                            } else {
                                // An empty first page shows the no-data view. An empty later page
                                // means the end has been reached, so the page is stepped back and
                                // a toast is shown instead.
                                if (currentPage == 0) {
                                    layNoData.setVisibility(View.VISIBLE);
                                } else {
                                    currentPage--;
                                    ToastUtils.showLongToast(KaiFaPiaoActivity.this, "暂无更多数据哟!");
                                }
                            }
                        }
                    } else {
                        // Page 0 is never lowered below zero; only a raised load-more page is
                        // undone.
                        if (currentPage > 0) {
                            currentPage--;
                        }
                        String message = jsonInfo.optString("message");
                        ToastUtils.showLongToast(KaiFaPiaoActivity.this, message);
                    }
                } catch (JSONException e) {
                    if (currentPage > 0) {
                        currentPage--;
                    }
                    e.printStackTrace();
                }
                // Reached after a JSONException too, because the catch does not return.
                DialogUtils.closeDialog(dialog);
            }

            @Override
            public void onFailure(HttpInfo info) throws IOException {
                DialogUtils.closeDialog(dialog);
                if (currentPage > 0) {
                    currentPage--;
                }
                ToastUtils.showLongToast(KaiFaPiaoActivity.this, "服务器连接失败,请重试!");
            }
        });
    }

    @Override
    public void onClick(View view) {
        switch (view.getId()) {
            case R.id.fram_kfp_back:
                finish();
                break;
            case R.id.fram_kfp_next:
                // count is only raised by the item listener, so nothing goes further until at
                // least one order is checked.
                if (count <= 0) {
                    ToastUtils.showLongToast(KaiFaPiaoActivity.this, "请选择要开票的订单!");
                } else {
                    //判断是否有发票抬头存在
                    getFaPiaoTaiTou();
                }
                break;
        }
    }

    private void getFaPiaoTaiTou() {
        final Dialog dialog = DialogUtils.createLoadingDialog(this, "加载中...");
        String token = share.getString("token", "");
        Map<String, String> params = new HashMap<>();
        // Sends the same currentPage as the order list, whatever page is showing.
        params.put("currentPage", String.valueOf(currentPage));
        Gson gson = new Gson();
        String paramBody = gson.toJson(params);
        final HttpInfo info = HttpInfo.Builder().addHead("token", token)
                .addParamJson(paramBody)
                .setUrl(AppConfig.IP4 + "bill/billTitleList")
                .build();
        OkHttpUtil.getDefault().doPostAsync(info, new Callback() {
            @Override
            public void onSuccess(HttpInfo info) throws IOException {
                String retDetail = info.getRetDetail();
                LogUtils.d("开发票---获取发票抬头列表数：" + retDetail);
                try {
                    JSONObject jsonObject = new JSONObject(retDetail);
                    String status = jsonObject.optString("status");
                    if ("200".equals(status)) {
                        JSONArray jsonArray = jsonObject.optJSONArray("data");
                        if (jsonArray != null) {
                            // With more than one title, the chooser gets "kaiFaPiao" as its flag
                            // along with the money and ids.
                            if (jsonArray.length() > 1) {
                                //如果有多个抬头存在,则进入选择
                                Intent intent = new Intent(KaiFaPiaoActivity.this, FaPiaoTaiTouActivity.class);
                                intent.putExtra("flag", "kaiFaPiao");
                                intent.putExtra("money", strMoney);
                                intent.putExtra("orderId", strOrderId);
                                startActivityForResult(intent, 209);
                            } else if (jsonArray.length() == 1) {
                                JSONObject object = jsonArray.optJSONObject(0);
                                if (object != null) {
                                    Intent intent = new Intent(KaiFaPiaoActivity.this, KaiFaPiao2Activity.class);
                                    intent.putExtra("money", strMoney);
                                    intent.putExtra("orderId", strOrderId);
                                    // optString returns an empty string when "type" is absent, and
                                    // an empty "ttlx" leaves both tabs usable.
                                    intent.putExtra("ttlx", object.optString("type"));
                                    intent.putExtra("name", object.optString("name"));
                                    intent.putExtra("number", object.optString("dutyParagraph"));
                                    intent.putExtra("phone", object.optString("phone"));
                                    intent.putExtra("address", object.optString("address"));
                                    intent.putExtra("bankName", object.optString("bank"));
                                    intent.putExtra("bankNumber", object.optString("bankAccount"));
                                    startActivityForResult(intent, 209);
                                }
                            } else {
                                //如果没有抬头存在,则直接进去
                                Intent intent = new Intent(KaiFaPiaoActivity.this, KaiFaPiao2Activity.class);
                                intent.putExtra("money", strMoney);
                                intent.putExtra("orderId", strOrderId);
                                startActivityForResult(intent, 209);
                            }
                        }
                    } else {
                        String message = jsonObject.optString("message");
                        ToastUtils.showLongToast(KaiFaPiaoActivity.this, message);
                    }
                } catch (JSONException e) {
                    LogUtils.d(e.toString());
                    e.printStackTrace();
                }
                DialogUtils.closeDialog(dialog);
            }

            @Override
            public void onFailure(HttpInfo info) throws IOException {
                DialogUtils.closeDialog(dialog);
                ToastUtils.showLongToast(KaiFaPiaoActivity.this, "服务器连接失败,请重试!");
            }
        });
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        if (requestCode == 209) {
            //重新刷新
            if (resultCode == 301 || resultCode == 503) {
                lists.clear();
                adapter.notifyDataSetChanged();
                // The selection is reset before reloading, so the next button stays blocked until
                // an order is checked again.
                resetSelection();
                currentPage = 0;
                initData();
            }
        }
    }

    /**
     * Puts the totals back to zero and "0", and updates both labels so the screen matches the
     * cleared state.
     */
    private void resetSelection() {
        count = 0;
        money = 0;
        strOrderId = "";
        strMoney = "0";
        txtOrderNum.setText(String.valueOf(count));
        txtOrderMoney.setText("￥" + strMoney);
    }
}
