/*
 * Builds a person-information screen: the name comes from the host activity's "name" intent extra,
 * and a server request returns a risk grade that sets the gauge value, its colors and a one-word
 * rating. A horizontal list of employment entries and two four-column menu grids are filled from
 * lists built in code, and the bottom buttons flip two boolean fields. onCreateView calls
 * initview, which must assign the gauge and score views and the list adapter before calling
 * initListViews, because the request callback writes to those views and the local entries are
 * pushed into that adapter. Tapping the profile text opens a dimmed popup.
 */
package example.com.xiniuweishi.fragment;

import android.app.Dialog;
import android.content.Intent;
import android.graphics.Color;
import android.graphics.drawable.Drawable;
import android.os.Bundle;
import android.text.SpannableString;
import android.text.Spanned;
import android.text.style.ForegroundColorSpan;
import android.text.style.ImageSpan;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.core.content.ContextCompat;
import androidx.fragment.app.Fragment;

import com.google.gson.Gson;
import com.okhttplib.HttpInfo;
import com.okhttplib.OkHttpUtil;
import com.okhttplib.callback.Callback;
import com.zyyoona7.popup.EasyPopup;

import example.com.xiniuweishi.R;
import example.com.xiniuweishi.adapter.RenyuanAdapter;
import example.com.xiniuweishi.adapter.StandardMenuAdapter;
import example.com.xiniuweishi.app.AppConfig;
import example.com.xiniuweishi.avtivity.RenYuanDetailActivity;
import example.com.xiniuweishi.bean.ApplyTable;
import example.com.xiniuweishi.bean.TypeApplyTable;
import example.com.xiniuweishi.listbean.SearchRenyuanBean;
import example.com.xiniuweishi.util.DialogUtils;
import example.com.xiniuweishi.util.LogUtils;
import example.com.xiniuweishi.util.ToastUtils;
import example.com.xiniuweishi.util.Util;
import example.com.xiniuweishi.view.ArcView;
import example.com.xiniuweishi.view.HorizontalListView;
import example.com.xiniuweishi.view.NoScrollGridView;

import java.io.IOException;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.json.JSONException;
import org.json.JSONObject;

/**
 *  @description:人员信息
 */
public class Fragment_RY extends Fragment implements View.OnClickListener {

    private TextView txtName;           //人员名字
    private ArcView arcView;            //风险指数仪表
    private TextView txtScore;          //风险指数
    private TextView txtGerenJianjie;   //个人简介
    private HorizontalListView renyuan_hList;   //个人任职简历
    private RenyuanAdapter renyuanAdapter;
    /**
     * The same list object is handed to RenyuanAdapter at construction and again through setData,
     * so entries appended here are what the horizontal list shows.
     */
    private List<SearchRenyuanBean> renyuanList = new ArrayList<>();

    private NoScrollGridView gridviewGlxx;
    private NoScrollGridView gridviewFxxx;
    private StandardMenuAdapter adapter;
    private StandardMenuAdapter adapter2;
    /**
     * Both tables are filled by initData before the grid adapters receive them, and the grid click
     * listeners read an entry by indexing getList() with the tapped position.
     */
    private TypeApplyTable table = new TypeApplyTable();
    private TypeApplyTable table2 = new TypeApplyTable();

    private LinearLayout layBottomBack;
    private LinearLayout layBottomSc;
    private LinearLayout layBottomCzs;
    private LinearLayout layBottomBg;
    private LinearLayout layBottomJk;

    private ImageView imgSc;
    private TextView txtSc;
    private ImageView imgJk;
    private TextView txtJk;

    /**
     * Starts at 0 and is replaced only when a successful response carries a parseable grade.
     */
    private int score = 0;
    /**
     * Both flags live only in this fragment instance, so the collect and monitor states reset
     * whenever a new instance is created.
     */
    private boolean ScState = false;
    private boolean JkState = false;

    //显示个人简介的pop
    private EasyPopup gerenInfoPop;


    @Nullable
    @Override
    public View onCreateView(@NonNull LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.fg_renyuan_layout, container, false);
        initview(view);
        return view;
    }

    private void initview(View view) {
        txtName = view.findViewById(R.id.txt_renyuan_name);
        // If the extra is absent, the name view keeps the text from the layout.
        Intent intent = getActivity().getIntent();
        String name = intent.getStringExtra("name");
        if(name != null){
            txtName.setText(name);
        }
        arcView = view.findViewById(R.id.renyuan_score);
        txtScore = view.findViewById(R.id.txt_renyuan_score);
        //个人简介
        txtGerenJianjie = view.findViewById(R.id.txt_geren_jianjie);
        txtGerenJianjie.setOnClickListener(this);
        //个人任职经历
        renyuan_hList = view.findViewById(R.id.renyuan_hlist);
        renyuanAdapter = new RenyuanAdapter(getActivity(),renyuanList);
        renyuan_hList.setAdapter(renyuanAdapter);
        // The detail activity is started with an empty intent, whichever entry was tapped.
        renyuan_hList.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                Intent intent1 = new Intent(getActivity(), RenYuanDetailActivity.class);
                startActivity(intent1);
            }
        });

        // The request is only started here and its reply arrives later, so the views it updates
        // (arcView, txtScore) are already assigned above.
        initListViews();
        //根据分数设置arcview的颜色
        if(score <= 50){
            // Unless the callback has already run, score still holds its initial 0 here, so this
            // pass takes the first branch and shows "危险" until the server grade arrives.
            arcView.setLineColor("#EC613E");
            arcView.setTextColor("#EC613E");
            txtScore.setText("危险");
        }else {
            arcView.setLineColor("#445EE4");
            arcView.setTextColor("#333333");
            txtScore.setText("优秀");
        }


        // Must run before the adapters are created below, because it fills the table and table2
        // lists that those adapters receive.
        initData();
        //生成个人简介的字段
        String content = "张馨予,1969年12月出生于湖北仙桃，小米科技创始人、董事长兼首席执行官...更多";
        StringBuilder sb = new StringBuilder();
        // The trailing space is a placeholder character that the ImageSpan below draws over.
        sb.append(content + " ");
        SpannableString spanStr = new SpannableString(sb.toString());
        // With the content length written as N, the string is N+1 long, so this colors indexes N-2
        // to N-1, the last two characters of the content ("更多"), and leaves the added space
        // uncolored.
        spanStr.setSpan(new ForegroundColorSpan(Color.parseColor("#EC613E")),
                spanStr.length() - 3, spanStr.length() - 1,
                Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
        int p = spanStr.length();
        Drawable drawable = ContextCompat.getDrawable(getActivity().getBaseContext(), R.mipmap.more);
        //根据图片真实大小设置Bounds
        drawable.setBounds(0,0,drawable.getIntrinsicWidth(),drawable.getIntrinsicHeight());
        // Covers only index p-1, the appended space, so the icon appears right after the colored
        // text and the visible text is unchanged.
        spanStr.setSpan(new ImageSpan(drawable,ImageSpan.ALIGN_BASELINE),p-1,p, Spanned.SPAN_INCLUSIVE_EXCLUSIVE);
        txtGerenJianjie.setText(spanStr);

        gridviewGlxx = view.findViewById(R.id.gridview_renyuan_glxx);
        // With four columns, the five related-information entries fill one row plus one cell, and
        // the six risk entries fill one row plus two cells.
        gridviewGlxx.setNumColumns(4);
        adapter = new StandardMenuAdapter(getActivity(),table,"hasline");
        gridviewGlxx.setAdapter(adapter);

        gridviewFxxx = view.findViewById(R.id.gridview_renyuan_fxxx);
        gridviewFxxx.setNumColumns(4);
        adapter2 = new StandardMenuAdapter(getActivity(),table2,"hasline");
        gridviewFxxx.setAdapter(adapter2);
        gridviewGlxx.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                // Position maps directly to the list order set in initData, so tapping the first
                // cell shows "投资企业".
                ToastUtils.showLongToast(getActivity(), "关联信息----" + table.getList().get(position).getName());
            }
        });
        gridviewFxxx.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                ToastUtils.showLongToast(getActivity(), "风险信息----" + table2.getList().get(position).getName());
            }
        });

        //初始化底部按钮
        layBottomBack = view.findViewById(R.id.lay_ryinfo_back);
        layBottomSc = view.findViewById(R.id.lay_ryinfo_sc);
        layBottomCzs = view.findViewById(R.id.lay_ryinfo_czs);
        layBottomBg = view.findViewById(R.id.lay_ryinfo_baogao);
        layBottomJk = view.findViewById(R.id.lay_ryinfo_jk);
        imgSc = view.findViewById(R.id.img_ryinfo_sc);
        txtSc = view.findViewById(R.id.txt_ryinfo_sc);
        imgJk = view.findViewById(R.id.img_ryinfo_jk);
        txtJk = view.findViewById(R.id.txt_ryinfo_jk);

        // All five layouts send their clicks to this fragment's onClick, which picks the action
        // from the view id.
        layBottomBack.setOnClickListener(this);
        layBottomSc.setOnClickListener(this);
        layBottomCzs.setOnClickListener(this);
        layBottomBg.setOnClickListener(this);
        layBottomJk.setOnClickListener(this);
    }

    private void initListViews() {
        // Each callback path closes this dialog: onFailure always, and onSuccess both on early
        // return and after parsing.
        final Dialog dialog = DialogUtils.createLoadingDialog(getActivity(), "加载中...");

        Map<String, String> map = new HashMap<>();
        map.put("id", "");
        map.put("TYPE", "1");
        Gson gson = new Gson();
        // Gson turns the two-entry map into the JSON body that addParamJson attaches to the POST.
        String json = gson.toJson(map);

        HttpInfo info = HttpInfo.Builder().setUrl("" + AppConfig.IP)
                .addParamJson(json).build();
        OkHttpUtil.getDefault().doPostAsync(info, new Callback() {
            @Override
            public void onFailure(HttpInfo info) throws IOException {
                // The error detail is read but not shown; the toast is skipped when the fragment
                // is no longer attached, so getActivity() is never passed as null.
                DialogUtils.closeDialog(dialog);
                String result = info.getRetDetail();   // 接口返回 错误JSON
                if (getActivity() != null) {
                    ToastUtils.showLongToast(getActivity(), "请求失败,请重试!");
                }
            }

            @Override
            public void onSuccess(HttpInfo info) throws IOException {
                // If the fragment has detached, the dialog is closed and nothing is parsed, so the
                // views are not touched.
                if (getActivity() == null) {
                    DialogUtils.closeDialog(dialog);
                    return;
                }
                String result = info.getRetDetail();
                LogUtils.d("请求成功：" + result);
                try {
                    JSONObject jsonObject = new JSONObject(result);
                    // optString turns a numeric status into text too, so both "200" and 200 match.
                    if ("200".equals(jsonObject.optString("status"))) {
                        // Reads data.companyDetail.grade; a missing object or key throws
                        // JSONException, which is caught below, logged, and then the dialog is
                        // still closed.
                        String data = jsonObject.getJSONObject("data").getJSONObject("companyDetail").getString("grade");
                        // For a grade of "72", score becomes 72, the gauge shows 72 on its 0 to
                        // 100 range and the second color pair with "优秀" is used; a grade of "50"
                        // takes the first pair with "危险".
                        score = Integer.valueOf(data);
                        arcView.setValues(0, 100, score);
                        //根据分数设置arcview的颜色
                        if(score <= 50){
                            arcView.setLineColor("#EC613E");
                            arcView.setTextColor("#EC613E");
                            txtScore.setText("危险");
                        }else {
                            arcView.setLineColor("#445EE4");
                            arcView.setTextColor("#333333");
                            txtScore.setText("优秀");
                        }
                    } else {
                        // optString yields an empty string when no message is present, so the
                        // toast may be blank.
                        String m = jsonObject.optString("message");
                        ToastUtils.showLongToast(getActivity(), m);
                    }
                } catch (JSONException e) {
                    LogUtils.d(e.toString());
                    e.printStackTrace();
                }
                DialogUtils.closeDialog(dialog);
            }
        });

        // These entries are appended right after the request is sent, without waiting for its
        // reply.
        SearchRenyuanBean bean = new SearchRenyuanBean("","雷军1",6,"1",
                "小米科技有限公司…等");
        SearchRenyuanBean bean2 = new SearchRenyuanBean("","雷军2",5,"1",
                "小米科技有限公司…等");
        SearchRenyuanBean bean3 = new SearchRenyuanBean("","雷军3",4,"1",
                "小米科技有限公司…等");
        SearchRenyuanBean bean4 = new SearchRenyuanBean("","雷军4",3,"1",
                "小米科技有限公司…等");
        SearchRenyuanBean bean5 = new SearchRenyuanBean("","雷军5",2,"1",
                "小米科技有限公司…等");
        // Because renyuanList is a field, each call adds five more entries to whatever the list
        // already holds.
        renyuanList.add(bean);
        renyuanList.add(bean2);
        renyuanList.add(bean3);
        renyuanList.add(bean4);
        renyuanList.add(bean5);
        renyuanAdapter.setData(renyuanList);
    }

    private void initData() {
        // list feeds the related-information grid and list2 the risk grid; ids restart at "1" in
        // each list.
        List<ApplyTable> list = new ArrayList<>();
        List<ApplyTable> list2 = new ArrayList<>();

        ApplyTable table1 = new ApplyTable();
        ApplyTable table2 = new ApplyTable();
        ApplyTable table3 = new ApplyTable();
        ApplyTable table4 = new ApplyTable();
        ApplyTable table5 = new ApplyTable();
        table1.setName("投资企业");
        table1.setImgUrl("geren");
        table1.setId("1");
        table2.setName("任职企业");
        table2.setImgUrl("geren");
        table2.setId("2");
        table3.setName("担任法人");
        table3.setImgUrl("geren");
        table3.setId("3");
        table4.setName("实际控制企业");
        table4.setImgUrl("geren");
        table4.setId("4");
        table5.setName("合作伙伴");
        table5.setImgUrl("geren");
        table5.setId("5");
        list.add(table1);
        list.add(table2);
        list.add(table3);
        list.add(table4);
        list.add(table5);
        // Replaces the list inside the field table, which the first grid's adapter and click
        // listener both use.
        table.setList(list);

        ApplyTable table6 = new ApplyTable();
        ApplyTable table7 = new ApplyTable();
        ApplyTable table8 = new ApplyTable();
        ApplyTable table9 = new ApplyTable();
        ApplyTable table10 = new ApplyTable();
        ApplyTable table11 = new ApplyTable();
        table6.setName("被执行人");
        table6.setImgUrl("chanpin");
        table6.setId("1");
        table7.setName("失信信息");
        table7.setImgUrl("chanpin");
        table7.setId("2");
        table8.setName("限制高消费");
        table8.setImgUrl("chanpin");
        table8.setId("3");
        table9.setName("股权出质");
        table9.setImgUrl("chanpin");
        table9.setId("4");
        table10.setName("股权质押");
        table10.setImgUrl("chanpin");
        table10.setId("5");
        table11.setName("股权冻结");
        table11.setImgUrl("chanpin");
        table11.setId("6");
        list2.add(table6);
        list2.add(table7);
        list2.add(table8);
        list2.add(table9);
        list2.add(table10);
        list2.add(table11);
        // The local variable table2 shadows the field, so this. is needed to reach the field
        // TypeApplyTable.
        this.table2.setList(list2);

    }

    @Override
    public void onClick(View v) {
        // Only the back, collect, monitor and profile ids have cases; any other id falls through
        // with no action.
        switch (v.getId()) {
            case R.id.lay_ryinfo_back:
                //关闭当前页面
                getActivity().finish();
                break;
            case R.id.lay_ryinfo_sc: //收藏
                // Each tap flips the flag and swaps icon and label together, so the shown state
                // always matches ScState.
                if (!ScState) {
                    imgSc.setImageResource(R.mipmap.gsinfo_sc_yellow);
                    txtSc.setText("已收藏");
                    ScState = true;
                } else {
                    imgSc.setImageResource(R.mipmap.gsinfo_sc_gray);
                    txtSc.setText("收藏");
                    ScState = false;
                }
                break;
            case R.id.lay_ryinfo_jk: //监控
                // Same toggle pattern as collect, driven by JkState and the monitor icon pair.
                if (!JkState) {
                    imgJk.setImageResource(R.mipmap.gsinfo_js_blue);
                    txtJk.setText("已监控");
                    JkState = true;
                } else {
                    imgJk.setImageResource(R.mipmap.gsinfo_js_gray);
                    txtJk.setText("监控");
                    JkState = false;
                }
                break;
            //查看简介
            case R.id.txt_geren_jianjie:
                showPop();
                break;
        }
    }

    private void showPop() {
        // A new popup is built on every tap and replaces the earlier reference in gerenInfoPop;
        // outside taps are enabled and the background is dimmed to 0.6 with black.
        gerenInfoPop = new EasyPopup(getActivity())
                .setContentView(getActivity(), R.layout.gereninfo_pop_layout)
                .setWidth(Util.getWidth(getActivity()))
                .setFocusAndOutsideEnable(true)
                .setBackgroundDimEnable(true)
                .setDimValue(0.6f)
                .setDimColor(Color.parseColor("#000000"))
                .apply();
        // Anchored to the fragment's root view with zero alignment and offsets.
        gerenInfoPop.showAtAnchorView(getView(), 0, 0, 0, 0);
        // These views are looked up after the popup is shown, from its inflated content layout.
        ImageView infoImg = gerenInfoPop.findViewById(R.id.img_geren_infoicon);
        TextView infoName = gerenInfoPop.findViewById(R.id.txt_geren_infoname);
        TextView infoContent = gerenInfoPop.findViewById(R.id.txt_geren_infodetail);
    }
}
