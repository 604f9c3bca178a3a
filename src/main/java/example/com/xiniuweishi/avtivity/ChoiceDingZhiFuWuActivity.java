/*
 * Lets the user pick one top-level service category and then at least three of its sub-items, and
 * sends that choice to the server. initData posts a request and builds a list of FuWuBean
 * categories, each with its own LebalBean sub-items. It fills gridView1 with the categories,
 * preselects the server's default category and fills gridView2 with that category's sub-items,
 * applying their default flags. Tapping a category rebuilds gridView2, and tapping a sub-item
 * recounts the checked sub-items. The shared fields count, strItemIds, moRenTopId1 and choiceItem1
 * carry the selection from the grids to the next button and submitData. When the intent's flag is
 * "notCheck", the user cannot go back and success returns result code 300 instead of 301.
 */
package example.com.xiniuweishi.avtivity;

import android.app.AlertDialog;
import android.app.Dialog;
import android.content.Intent;
import android.content.SharedPreferences;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.os.Bundle;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewTreeObserver;
import android.view.Window;
import android.view.WindowManager;
import android.widget.AdapterView;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ScrollView;
import android.widget.TextView;

import com.google.gson.Gson;
import com.okhttplib.HttpInfo;
import com.okhttplib.OkHttpUtil;
import com.okhttplib.callback.Callback;

import example.com.xiniuweishi.R;
import example.com.xiniuweishi.adapter.GdViewDzAdapter;
import example.com.xiniuweishi.adapter.GdViewDzfwMoreAdapter;
import example.com.xiniuweishi.app.AppConfig;
import example.com.xiniuweishi.base.BaseActivity;
import example.com.xiniuweishi.bean.FuWuBean;
import example.com.xiniuweishi.bean.LebalBean;
import example.com.xiniuweishi.util.DialogUtils;
import example.com.xiniuweishi.util.LogUtils;
import example.com.xiniuweishi.util.ToastUtils;
import example.com.xiniuweishi.util.Util;
import example.com.xiniuweishi.view.NoScrollGridView;

import java.io.IOException;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * Screen built on BaseActivity, which gets its layout from intiLayout; the views and listeners are
 * set up in initView and the server content is loaded in initData.
 */
public class ChoiceDingZhiFuWuActivity extends BaseActivity {

    private FrameLayout framBack, framNext;
    private ScrollView scrollView;
    private TextView txtTitle1, txtTitle2,txtWarm;
    private LinearLayout layoutWarm;
    private TextView txtInfo1, txtInfo2, txtInfo3, txtInfo4, txtInfo5, txtInfo6, txtNext;
    private NoScrollGridView gridView1, gridView2;

    /**
     * Top-level categories parsed by initData, in gridView1 order, so a gridView1 position indexes
     * this list directly; the list is reused and cleared on each load.
     */
    private List<FuWuBean> lists;
    /**
     * Sub-items of the category currently shown; it is the same list handed to adapter2, so a
     * gridView2 position and adapter2.isCheck index it directly.
     */
    private List<LebalBean> lbLists;
    private GdViewDzAdapter adapter1;
    private GdViewDzfwMoreAdapter adapter2;
    /**
     * Ids of the sub-items flagged as defaults when a category is shown; only its size is read, to
     * seed count.
     */
    private List<String> itemIds;
    /**
     * Comma-terminated id list sent as itemIdList, e.g. "a,b,c,"; the click handlers fill it only
     * once three or more items are checked and reset it to "" otherwise.
     */
    private String strItemIds = "";
    /**
     * count starts at -1 so the next button rejects taps until a category's sub-items have been
     * counted; choiceItem1 is the lists index whose totalCount limits gridView2 taps.
     */
    private int count = -1, choiceItem1 = -1;
    private String flag = "";
    /**
     * Filled from the first four dialogShow entries and from btnName, then shown by initPopWxts;
     * they stay null if the server sent fewer than four entries.
     */
    private String popStr1, popStr2, popStr3, popStr4,popStrBtn;
    /**
     * Sent as "type" in submitData; it is first taken from the response's typeId and then replaced
     * by the id of each tapped category.
     */
    private String moRenTopId1 = ""; //默认定制服务的id
    private SharedPreferences share;
    /**
     * selectFlag holds the selectable flag of the last tapped category; while it is true the next
     * button submits without the prompt.
     */
    private boolean popFlag = true, selectFlag = false;
    /**
     * Set on the first gridView1 tap and never cleared afterwards.
     */
    private boolean clickItemFlag = false; //是否点击过服务项
    /**
     * Target of the prompt's button: empty means submit, otherwise SyMenuActivity is opened with
     * this url.
     */
    private String jumpUrl = "";

    @Override
    public int intiLayout() {
        return R.layout.activity_choice_ding_zhi_fu_wu;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

    }

    @Override
    public void initView() {
        // The token stored under "zcCookie" is sent as the "token" header on both requests.
        share = getSharedPreferences("zcCookie", MODE_PRIVATE);
        framBack = findViewById(R.id.fram_dzfw_back);
        framBack.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });

        framNext = findViewById(R.id.fram_dzfw_next);
        txtNext = findViewById(R.id.txt_dzfw_next);
        framNext.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Decides between blocking, prompting and submitting: fewer than three items
                // (including the initial -1) shows a toast. With three or more, a prompt appears
                // only when a category was tapped and that category is not selectable. With no tap
                // yet (clickItemFlag false) or a selectable category, the selection is submitted
                // directly.
                if (count < 3) {
                    ToastUtils.showLongToast(ChoiceDingZhiFuWuActivity.this, "最少必须选择3个条目！");
                } else {
                    if (!selectFlag) {
                        if (clickItemFlag) { //点击过不可选的服务项时先弹出提示
                            initPopWxts();
                        } else {
                            submitData(strItemIds);
                        }
                    } else {
                        submitData(strItemIds);
                    }
                }
            }
        });

        scrollView = findViewById(R.id.scroll_view_dzfw);
        txtTitle1 = findViewById(R.id.txt_dzyw_title1);
        layoutWarm = findViewById(R.id.lay_dzfw_warm);
        txtWarm = findViewById(R.id.txt_dzfw_warm);
        txtInfo1 = findViewById(R.id.txt_dzfw_info1);
        txtInfo2 = findViewById(R.id.txt_dzfw_info2);
        txtInfo3 = findViewById(R.id.txt_dzfw_info3);
        txtInfo4 = findViewById(R.id.txt_dzfw_info4);
        txtInfo5 = findViewById(R.id.txt_dzfw_info5);
        txtInfo6 = findViewById(R.id.txt_dzfw_info6);

        gridView1 = findViewById(R.id.xz_dzfw_gridview1);
        gridView1.setSelector(new ColorDrawable(Color.TRANSPARENT));
        gridView1.setNumColumns(3);
        gridView1.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                // Makes the tapped category current: its selectable flag, subtitle, id and index
                // replace the previous ones, so submitData and the gridView2 limit follow this
                // tap.
                clickItemFlag = true;
                selectFlag = lists.get(position).isSelectFlag();
                txtTitle2.setText(lists.get(position).getName2());
                moRenTopId1 = lists.get(position).getId();
                adapter1.setSeclection(position);
                adapter1.notifyDataSetChanged();
                choiceItem1 = position;

                // The category's endDate text, stored as strDesc, is shown in the warning line.
                String strWarm = lists.get(position).getStrDesc();
                txtWarm.setText(strWarm);
                //下面二级菜单显示的数据
                lbLists = lists.get(position).getLbLists();
                // When the chosen top item has no sub-items, gridView2 keeps its previous adapter,
                // while count and strItemIds are reset so nothing is carried over.
                if (lbLists != null && lbLists.size() > 0) {
                    // A new adapter for each tap discards the checks made under the previous
                    // category; the loop below then applies the server's default items.
                    adapter2 = new GdViewDzfwMoreAdapter(ChoiceDingZhiFuWuActivity.this, lbLists);
                    gridView2.setAdapter(adapter2);

                    if (itemIds == null) {
                        itemIds = new ArrayList<>();
                    } else {
                        itemIds.clear();
                    }

                    String strItemId = "";
                    for (int i = 0; i < lbLists.size(); i++) {
                        if (lbLists.get(i).isSelect()) {
                            // Each defaultFlag item is passed to adapter2.choiceState and its id
                            // is collected, so defaults count toward the three-item minimum.
                            adapter2.choiceState(i);
                            adapter2.notifyDataSetChanged();
                            strItemId += lbLists.get(i).getsId() + ",";
                            itemIds.add(lbLists.get(i).getsId());
                        }
                    }
                    // count is seeded from the defaults, e.g. two defaults give count 2, so the
                    // button stays grey and strItemIds stays "" until one more item is checked.
                    count = itemIds.size();
                    // The threshold of 3 here matches the check in the next button's listener, so
                    // the enabled look and the permitted submit agree.
                    if (count >= 3) {
                        framNext.setBackground(getDrawable(R.drawable.bg_2ce8e6_btn));
                        txtNext.setTextColor(Color.parseColor("#13161E"));
                        strItemIds = strItemId;
                    } else {
                        framNext.setBackground(getDrawable(R.drawable.bg_464954_btn));
                        txtNext.setTextColor(Color.parseColor("#999FB1"));
                        strItemIds = "";
                    }
                } else {
                    count = 0;
                    strItemIds = "";
                    // With no sub-items the button goes grey and count 0 blocks the next button.
                    framNext.setBackground(getDrawable(R.drawable.bg_464954_btn));
                    txtNext.setTextColor(Color.parseColor("#999FB1"));
                }

                //布局完成后滚动到底部
                scrollView.getViewTreeObserver().addOnGlobalLayoutListener(new ViewTreeObserver.OnGlobalLayoutListener() {
                    @Override
                    public void onGlobalLayout() {
                        scrollView.post(new Runnable() {
                            @Override
                            public void run() {
                                scrollView.fullScroll(ScrollView.FOCUS_DOWN);
                            }
                        });
                    }
                });
            }
        });
        // Assigned after gridView1's listener is registered, but before any tap can run it, so the
        // listener sees these views set.
        txtTitle2 = findViewById(R.id.txt_dzyw_title2);
        gridView2 = findViewById(R.id.xz_dzfw_gridview2);
        gridView2.setSelector(new ColorDrawable(Color.TRANSPARENT));
        gridView2.setNumColumns(4);
        gridView2.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                // The category's totalCount caps how many sub-items may be checked; an empty value
                // gives a cap of 0, which refuses every new check, and a non-numeric value makes
                // parseInt throw.
                String info = lists.get(choiceItem1).getInfo();
                int choiceCount = 0;
                if (info != null && !"".equals(info)) {
                    choiceCount = Integer.parseInt(info);
                }

                // This local flag shadows the field of the same name; the field is not touched
                // here.
                boolean flag = adapter2.isCheck[position];
                // A new check is refused at the cap, but unchecking is always let through; e.g.
                // with totalCount "5" and five checked, an unchecked tap only shows a toast, while
                // tapping a checked item goes on to choiceState.
                if (count >= choiceCount && flag == false) {
                    ToastUtils.showLongToast(ChoiceDingZhiFuWuActivity.this, "最多可选择" + info + "个条目！");
                } else {
                    adapter2.choiceState(position); //添加选择
                    adapter2.notifyDataSetChanged();
                    String strItemId = "";
                    // count is rebuilt from adapter2.isCheck after the change, so it reflects both
                    // checks and unchecks; e.g. checks at positions 0, 2 and 5 give count 3 and
                    // "id0,id2,id5,".
                    count = 0;
                    for (int i = 0; i < lbLists.size(); i++) {
                        if (adapter2.isCheck[i]) {
                            count++;
                            strItemId += lbLists.get(i).getsId() + ",";
                        }
                    }

                    if (count >= 3) {
                        framNext.setBackground(getDrawable(R.drawable.bg_2ce8e6_btn));
                        txtNext.setTextColor(Color.parseColor("#13161E"));
                        strItemIds = strItemId;
                    } else {
                        framNext.setBackground(getDrawable(R.drawable.bg_464954_btn));
                        txtNext.setTextColor(Color.parseColor("#999FB1"));
                        strItemIds = "";
                    }
                }
            }
        });

        // "notCheck" hides the back button here; onKeyDown also swallows the back key, and a
        // successful submit returns 300.
        flag = getIntent().getStringExtra("flag");
        if ("notCheck".equals(flag)) {
            framBack.setVisibility(View.GONE);
        }
    }

    @Override
    public void initData() {
        // The loading dialog is closed in both callbacks; on success it is closed after parsing,
        // whether the status was 200, another value, or the JSON failed.
        final Dialog dialog = DialogUtils.createLoadingDialog(ChoiceDingZhiFuWuActivity.this, "加载中...");

        if (lists == null) {
            lists = new ArrayList<>();
        } else {
            lists.clear();
        }

        String token = share.getString("token", "");
        // The request body is the JSON {"type":"1"}, built with Gson and sent with the token
        // header.
        String url = AppConfig.IP4 + "parameter/getRecommendPositionItemList";
        Map<String, String> map = new HashMap<>();
        String type = "1";
        map.put("type", type);
        String jsonStr = new Gson().toJson(map);
        OkHttpUtil.getDefault().doPostAsync(HttpInfo.Builder().addHead("token", token).setUrl(url)
                        .addParamJson(jsonStr)
                        .build(),
                new Callback() {
                    @Override
                    public void onSuccess(HttpInfo info) throws IOException {
                        String strUrl = "";
                        String strJson = info.getRetDetail();
                        LogUtils.bigData("定制您的项目类别--返回："+strJson);
                        try {
                            JSONObject jsonObject = new JSONObject(strJson);
                            // optString turns a numeric status into text, so both 200 and "200"
                            // match.
                            String status = jsonObject.optString("status");
                            if ("200".equals(status)) {
                                String typeName = jsonObject.optString("typeName");
                                // optString returns "" for a missing key, so a missing typeName
                                // sets an empty title.
                                if (typeName != null) {
                                    txtTitle1.setText(typeName);
                                }
                                //默认选中的服务项位置
                                String strType = jsonObject.optString("type");
                                // type is the index of the default category, e.g. "2" selects the
                                // third; when it is empty the index stays at 0.
                                if (!"".equals(strType)) {
                                    moRenPosition = Integer.parseInt(strType);
                                }

                                moRenTopId1 = jsonObject.optString("typeId");
                                //页面上的提示
                                JSONArray pagesShowArray = jsonObject.optJSONArray("pagesShow");
                                // At least four entries are required and only the first four are
                                // used; txtInfo6 is never set here.
                                if (pagesShowArray != null && pagesShowArray.length() >= 4) {
                                    String info2 = pagesShowArray.optString(0);
                                    String info3 = pagesShowArray.getString(1);
                                    String info4 = pagesShowArray.getString(2);
                                    String info5 = pagesShowArray.getString(3);
                                    txtInfo1.setText("温馨提示：");
                                    txtInfo2.setText(info2);
                                    txtInfo3.setText(info3);
                                    txtInfo4.setText(info4);
                                    txtInfo5.setText(info5);
                                }
                                //弹出的提示
                                popFlag = jsonObject.optBoolean("infoFlag");
                                JSONArray dialogArray = jsonObject.optJSONArray("dialogShow");
                                // The prompt texts are replaced only when four or more entries
                                // arrive; otherwise earlier values remain.
                                if (dialogArray != null && dialogArray.length() >= 4) {
                                    popStr1 = dialogArray.optString(0);
                                    popStr2 = dialogArray.optString(1);
                                    popStr3 = dialogArray.optString(2);
                                    popStr4 = dialogArray.optString(3);
                                }
                                //跳转地址 和 按钮文字
                                jumpUrl = jsonObject.optString("jumpUrl");
                                // A relative path is prefixed with AppConfig.IP4, e.g. "page/x"
                                // becomes AppConfig.IP4 + "page/x"; a value starting with "http"
                                // is kept as is.
                                if (!"".equals(jumpUrl)&&!jumpUrl.startsWith("http")){
                                    jumpUrl = AppConfig.IP4 + jumpUrl;
                                }
                                popStrBtn = jsonObject.optString("btnName");

                                String strDesc = "";
                                // Each data object becomes a FuWuBean: desc goes to name2, endDate
                                // to strDesc, totalCount to the pick limit, selectable to
                                // selectFlag, and subList to LebalBeans with their defaultFlag.
                                JSONArray dataArray = jsonObject.optJSONArray("data");
                                if (dataArray != null && dataArray.length() > 0) {
                                    for (int i = 0; i < dataArray.length(); i++) {
                                        JSONObject dataObject = dataArray.optJSONObject(i);
                                        if (dataObject != null) {
                                            FuWuBean bean = new FuWuBean();
                                            bean.setId(dataObject.optString("id"));
                                            bean.setName(dataObject.optString("name"));
                                            bean.setName2(dataObject.optString("desc"));
                                            String imgS = dataObject.optString("icon_s");
                                            String img = dataObject.optString("icon");
                                            // Image urls are set only for a non-empty relative
                                            // icon; icon_s is then prefixed too, without its own
                                            // check, and an absolute icon leaves both urls unset.
                                            if (!"".equals(img) && !img.startsWith("http")) {
                                                strUrl = img;
                                                bean.setImgUrl(AppConfig.IP4 + strUrl);
                                                bean.setImgUrl2(AppConfig.IP4 + imgS);
                                            }
                                            bean.setInfo(dataObject.optString("totalCount"));
                                            bean.setShowFlag(dataObject.optBoolean("showTag"));
                                            bean.setSelectFlag(dataObject.optBoolean("selectable"));
                                            strDesc = dataObject.optString("endDate");
                                            bean.setStrDesc(strDesc);
                                            JSONArray subArray = dataObject.optJSONArray("subList");
                                            // Each category gets its own list, empty when subList
                                            // is missing, so getLbLists never returns null for
                                            // parsed beans.
                                            List<LebalBean> lists1 = new ArrayList<>();
                                            if (subArray != null && subArray.length() > 0) {
                                                for (int j = 0; j < subArray.length(); j++) {
                                                    JSONObject subObject = subArray.optJSONObject(j);

                                                    LebalBean lebalBean = new LebalBean();
                                                    lebalBean.setsId(subObject.optString("id"));
                                                    lebalBean.setName(subObject.optString("name"));
                                                    boolean select = subObject.optBoolean("defaultFlag");
                                                    lebalBean.setSelect(select);
                                                    lists1.add(lebalBean);
                                                }
                                            }
                                            bean.setLbLists(lists1);
                                            lists.add(bean);
                                        }
                                    }
                                }

                                // A new adapter per load replaces whatever gridView1 showed
                                // before.
                                adapter1 = new GdViewDzAdapter(ChoiceDingZhiFuWuActivity.this, lists);
                                gridView1.setAdapter(adapter1);

                                // Applies the default position the way a tap would, but leaves
                                // clickItemFlag and selectFlag false, so submitting the defaults
                                // skips the prompt. moRenTopId1 keeps the typeId instead of the
                                // bean id.
                                if (lists.size() > 0) {
                                    txtTitle2.setText(lists.get(moRenPosition).getName2());
                                    adapter1.setSeclection(moRenPosition);
                                    adapter1.notifyDataSetChanged();
                                    choiceItem1 = moRenPosition;

                                    String strWarm = lists.get(moRenPosition).getStrDesc();
                                    txtWarm.setText(strWarm);
                                    // The position comes from the response's type field and is not
                                    // compared with the size of lists before use.
                                    lbLists = lists.get(moRenPosition).getLbLists();
                                    if (lbLists != null && lbLists.size() > 0) {
                                        adapter2 = new GdViewDzfwMoreAdapter(ChoiceDingZhiFuWuActivity.this, lbLists);
                                        gridView2.setAdapter(adapter2);

                                        //默认选中的条目
                                        if (itemIds == null) {
                                            itemIds = new ArrayList<>();
                                        } else {
                                            itemIds.clear();
                                        }
                                        String strItemId = "";
                                        for (int i = 0; i < lbLists.size(); i++) {
                                            if (lbLists.get(i).isSelect()) {
                                                adapter2.choiceState(i);
                                                adapter2.notifyDataSetChanged();
                                                strItemId += lbLists.get(i).getsId() + ",";
                                                itemIds.add(lbLists.get(i).getsId());
                                            }
                                        }

                                        count = itemIds.size();
                                        // Unlike the tap handlers, this sets strItemIds whatever
                                        // the count and does not restyle the next button; the next
                                        // button still blocks while count is below 3.
                                        strItemIds = strItemId;
                                    }
                                }
                            } else {
                                // For any non-200 status the server's message is shown and the
                                // grids are left as they were.
                                String message = jsonObject.optString("message");
                                ToastUtils.showLongToast(ChoiceDingZhiFuWuActivity.this, message);
                            }
                        } catch (JSONException e) {
                            e.printStackTrace();
                        }

                        DialogUtils.closeDialog(dialog);
                    }

                    @Override
                    public void onFailure(HttpInfo info) throws IOException {
                        DialogUtils.closeDialog(dialog);
                        ToastUtils.showLongToast(ChoiceDingZhiFuWuActivity.this, "服务器连接失败,请重试!");
                    }
                });
    }

    //提交选择的数据
    private void submitData(String strItemId) {
        // The posted body is {"type": moRenTopId1, "itemIdList": strItemId}, with the same token
        // header as initData.
        final Dialog dialog = DialogUtils.createLoadingDialog(ChoiceDingZhiFuWuActivity.this, "加载中...");
        String token = share.getString("token", "");
        String url = AppConfig.IP4 + "parameter/updateUserRecommendPositionMenu";
        Map<String, String> map = new HashMap<>();
        map.put("type", moRenTopId1);
        map.put("itemIdList", strItemId);

        String jsonStr = new Gson().toJson(map);
        OkHttpUtil.getDefault().doPostAsync(HttpInfo.Builder().addHead("token", token).addParamJson(jsonStr)
                        .setUrl(url)
                        .build(),
                new Callback() {
                    @Override
                    public void onSuccess(HttpInfo info) throws IOException {
                        String strJson = info.getRetDetail();
                        LogUtils.d("提交选择服务的数据--返回："+ strJson);
                        try {
                            JSONObject jsonObject = new JSONObject(strJson);
                            // The server message is shown for every parsed reply, whatever the
                            // status.
                            String message = jsonObject.optString("message");
                            ToastUtils.showLongToast(ChoiceDingZhiFuWuActivity.this, message);
                            String status = jsonObject.optString("status");

                            // Only status 200 closes the screen; the caller tells the two modes
                            // apart by result code 300 for "notCheck" and 301 otherwise.
                            if ("200".equals(status)) {
                                Intent intent = new Intent();
                                if ("notCheck".equals(flag)) {
                                    setResult(300, intent);
                                } else {
                                    setResult(301, intent);
                                }
                                finish();
                            }
                        } catch (JSONException e) {
                            e.printStackTrace();
                        }

                        // Reached after finish() on success too, so the loading dialog is closed
                        // in every parsed case.
                        DialogUtils.closeDialog(dialog);
                    }

                    @Override
                    public void onFailure(HttpInfo info) throws IOException {
                        ToastUtils.showLongToast(ChoiceDingZhiFuWuActivity.this, "请求失败,请重试!");
                        DialogUtils.closeDialog(dialog);
                    }
                });
    }

    //弹出注意事项 wxts = 温馨提示
    private void initPopWxts() {
        // Builds a custom alert dialog with a transparent window, 36dp side padding and full
        // width, so the inflated layout sets its look.
        final AlertDialog.Builder alertBuilder = new AlertDialog.Builder(this);
        View view = LayoutInflater.from(this).inflate(R.layout.pop_dzfw_wxts_view, null);
        final AlertDialog dialog = alertBuilder.create();

        dialog.setView(view);
        Window window = dialog.getWindow();
        window.setBackgroundDrawableResource(android.R.color.transparent);
        int padding = Util.dip2px(ChoiceDingZhiFuWuActivity.this, 36);
        window.getDecorView().setPadding(padding, 0, padding, 0);
        WindowManager.LayoutParams params = window.getAttributes();
        params.width = WindowManager.LayoutParams.MATCH_PARENT;
        window.setAttributes(params);

        ImageView imgClose = view.findViewById(R.id.img_dzfw_pop_close);
        TextView txtTitle = view.findViewById(R.id.txt_dzfw_pop_title);
        TextView txtInfo1 = view.findViewById(R.id.txt_dzfw_pop_info1);
        TextView txtInfo2 = view.findViewById(R.id.txt_dzfw_pop_info2);
        TextView txtInfo3 = view.findViewById(R.id.txt_dzfw_pop_info3);
        FrameLayout framZhiDao = view.findViewById(R.id.fram_dzfw_zhidao);
        TextView txtZhiDao = view.findViewById(R.id.txt_dzfw_btn_zhidao);

        // The texts come from dialogShow and btnName as parsed in initData.
        txtTitle.setText(popStr1);
        txtInfo1.setText(popStr2);
        txtInfo2.setText(popStr3);
        txtInfo3.setText(popStr4);
        txtZhiDao.setText(popStrBtn);

        // Closing only restores the window brightness; nothing is submitted.
        imgClose.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dialog.dismiss();
                setScreenBgLight();
            }
        });

        // Confirming submits the current strItemIds when jumpUrl is empty; otherwise it opens
        // SyMenuActivity with the url, and this screen stays open without submitting.
        framZhiDao.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dialog.dismiss();
                setScreenBgLight();
                if ("".equals(jumpUrl)) { //跳转地址为空的时候就正常提交
                    submitData(strItemIds);
                } else {
                    Intent intent = new Intent(ChoiceDingZhiFuWuActivity.this, SyMenuActivity.class);
                    intent.putExtra("url", jumpUrl);
                    startActivity(intent);
                }
            }
        });
        //点击对话框空白处，对话框不消失
        dialog.setCancelable(false);
        dialog.show();
        // Darkened after show(); both dialog buttons call setScreenBgLight to undo it.
        setScreenBgDarken();
    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        // In "notCheck" mode the back press is consumed, so the user has to submit; other modes
        // use the default handling.
        if (keyCode == KeyEvent.KEYCODE_BACK && event.getAction() == KeyEvent.ACTION_DOWN) {
            if ("notCheck".equals(flag)) {
                return true;
            }
        }
        return super.onKeyDown(keyCode, event);
    }

    //背景变暗
    private void setScreenBgDarken() {
        // alpha 0.4 fades this activity's own window while the prompt is up.
        WindowManager.LayoutParams lp = getWindow().getAttributes();
        lp.alpha = 0.4f;
        lp.dimAmount = 0.4f;
        getWindow().setAttributes(lp);
    }

    //背景变亮
    private void setScreenBgLight() {
        // Puts alpha back to full opacity after the prompt closes.
        WindowManager.LayoutParams lp = getWindow().getAttributes();
        lp.alpha = 1f;
        lp.dimAmount = 1f;
        getWindow().setAttributes(lp);
    }

    /**
     * Index of the default category, 0 unless the response's type field sets it; initData reads it
     * as an index into lists.
     */
    int moRenPosition = 0;
}
