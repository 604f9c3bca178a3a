/*
 * Lets the user pick up to eight labels or highlights from a server-supplied grid, add custom ones
 * through a bottom popup, and return the chosen names and ids to the calling screen. initView
 * wires the controls, reads the "flag" and "name" extras and draws the chips. initData posts to an
 * endpoint chosen by flag, fills the grid and preselects the items the server marks as selected.
 * The parallel lists lists_save and idLists hold the selection, and the grid adapter's check state
 * mirrors it. initData relies on flag and share, which initView sets.
 */
package example.com.xiniuweishi.avtivity;

import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.graphics.Color;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.ColorDrawable;
import android.os.Bundle;
import android.text.Editable;
import android.text.TextWatcher;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.widget.AdapterView;
import android.widget.EditText;
import android.widget.FrameLayout;
import android.widget.GridView;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.PopupWindow;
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
import example.com.xiniuweishi.view.WordWrapView;

import java.io.IOException;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * Every change to the selection updates lists_save and idLists together at the same index, then
 * redraws the chip row with addLiangDian.
 */
public class PersonLabelActivity extends BaseActivity {

    private FrameLayout framBack;
    private TextView txtSave;
    private TextView txtTitle;
    private WordWrapView my_wordWrapView;
    private GridView gdView_label;
    /**
     * Grid items from the server, in the adapter's position order, so a grid position indexes
     * straight into this list.
     */
    private List<LebalBean> lists;
    /**
     * Names of the selected labels, in selection order; the entry at index i pairs with idLists at
     * index i.
     */
    private ArrayList<String> lists_save = new ArrayList<>();
    private GdLabelMoreAdapter adapter;
    private List<Integer> lists_item = new ArrayList<>();//已点亮标签的位置集合
    private View popview;
    private PopupWindow popupWindow;
    private SharedPreferences share;
    /**
     * Comma-joined form of idLists, built only when save is pressed and sent back as the "ids"
     * extra.
     */
    private String ids = "";
    private String token = "";
    /**
     * Label ids matching lists_save entry for entry; custom labels get the id the server returns.
     */
    private List<String> idLists= new ArrayList<>();
    /**
     * Also picks the request endpoint and type in initData, the result code on save, and the
     * labelType of custom labels.
     */
    private String flag="";//项目点亮：projectLight  资质点亮：ziZhiLight
    /**
     * Kept as a field so the custom-label callback can clear it after a successful add.
     */
    private EditText popEditText;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
    }

    @Override
    public void initView() {
        // The "token" value read from these preferences is sent as a request header on every call.
        share = getSharedPreferences("zcCookie", Context.MODE_PRIVATE);
        txtTitle = (TextView) findViewById(R.id.txt_grlabel_title);
        framBack = (FrameLayout) findViewById(R.id.fram_grlabel_back);
        framBack.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                finish();
            }
        });
        txtSave = (TextView) findViewById(R.id.txt_grlabel_save);
        txtSave.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // Save goes ahead only if at least one label is selected; otherwise the user only
                // gets a toast.
                if (lists_save.size() > 0) {
                    if (idLists.size() > 0) {
                        // Joins the ids with a trailing comma and then strips the last one, e.g.
                        // ["3","7"] gives "3,7," and then "3,7".
                        for (int i = 0; i < idLists.size(); i++) {
                            ids = ids + idLists.get(i)+",";
                        }
                        if (ids.endsWith(",")){
                            ids = ids.substring(0,ids.length()-1);
                        }
                    }else {
                        ids = "";
                    }
                    // Names go back as a String ArrayList under "lists". The result code depends
                    // on flag, and a flag that matches no branch finishes without setting a
                    // result.
                    Intent intent = new Intent();
                    intent.putExtra("lists", lists_save);
                    intent.putExtra("ids", ids);
                    if ("wszl_grxq".equals(flag)) {//完善资料，个人需求
                        setResult(109, intent);
                    }else if ("wszl_grgy".equals(flag)){//完善资料，个人供应
                        setResult(110, intent);
                    } else if ("yeTaiLight".equals(flag)||"cyyzs_yqld".equals(flag)) {//业态点亮
                        setResult(111, intent);
                    } else if ("pinPaiLight".equals(flag)||"cyyzs_ppld".equals(flag)){//品牌点亮
                        setResult(204, intent);
                    }else if ("projectLight".equals(flag)){//企业项目
                        setResult(13, intent);
                    }else if ("ziZhiLight".equals(flag)){//企业资质
                        setResult(21, intent);
                    }else if ("ggProLight".equals(flag)){//公共项目点亮
                        setResult(32, intent);
                    }else if ("ggZiZhiLight".equals(flag)){//公共资质点亮
                        setResult(35, intent);
                    }else if ("gcsgProLight".equals(flag)){//工程施工项目点亮
                        setResult(42, intent);
                    }else if ("gcsgZzLight".equals(flag)){//工程施工资质点亮
                        setResult(45, intent);
                    }  else if ("tdInfoLight".equals(flag)){
                        setResult(52, intent);
                    } else if ("zdInfoLight".equals(flag)){
                        setResult(54, intent);
                    }
                    finish();
                } else {
                    // Clears the ids so they stay empty along with the empty name list.
                    idLists.clear();
                    ToastUtils.showLongToast(PersonLabelActivity.this, "请先选择或者自定义标签或亮点");
                }
            }
        });
        my_wordWrapView = (WordWrapView) findViewById(R.id.my_wwp_grlabel);
        gdView_label = (GridView) findViewById(R.id.geren_label_gridview);
        gdView_label.setSelector(new ColorDrawable(Color.TRANSPARENT));//去除gdview选中后的黄色遮罩
        gdView_label.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                // The limit is eight. Below eight any item toggles; at exactly eight only an
                // already checked item can be toggled off; above eight every tap is refused. With
                // 8 selected, tapping an unchecked item shows the toast and changes nothing.
                int size = lists_save.size();
                if (size <8) {
                    // The branch below reads isCheck[position] after this call to decide whether
                    // the tap added or removed the item.
                    adapter.choiceState(position);
                    adapter.notifyDataSetChanged();
                    if (adapter.isCheck[position]) {
                        lists_save.add(lists.get(position).getName());
                        idLists.add(lists.get(position).getsId());
                    } else {
                        // Removal matches by name and deletes the same index from both lists so
                        // names and ids stay paired.
                        String name_item = lists.get(position).getName();
                        for (int i = 0; i < lists_save.size(); i++) {
                            if (name_item.equals(lists_save.get(i))) {
                                lists_save.remove(i);
                                idLists.remove(i);
                            }
                        }
                    }
                    // Rebuilds the chip row so it matches the new selection.
                    addLiangDian();
                }else if (size == 8){
                    if (adapter.isCheck[position]) {
                        adapter.choiceState(position);
                        adapter.notifyDataSetChanged();
                        String name_item = lists.get(position).getName();
                        for (int i = 0; i < lists_save.size(); i++) {
                            if (name_item.equals(lists_save.get(i))) {
                                lists_save.remove(i);
                                idLists.remove(i);
                            }
                        }
                        addLiangDian();
                    }else {
                        ToastUtils.showLongToast(PersonLabelActivity.this, "最多可添加8个标签或亮点");
                    }
                }else {
                    ToastUtils.showLongToast(PersonLabelActivity.this, "最多可添加8个标签或亮点");
                }
            }
        });

        // Read after the listeners are set. The save handler reads flag only when clicked, and
        // initData uses it later.
        flag = getIntent().getStringExtra("flag");
        String name = getIntent().getStringExtra("name");//标题名称（动态变化）
        // An empty or missing name keeps the layout's own title. The title's last two characters
        // feed the custom-entry text in addLiangDian and initPopView.
        if (name != null && !"".equals(name)) {
            txtTitle.setText(name);
        }
        // On first draw lists_save is still empty, so only the trailing custom entry appears until
        // initData preselects items.
        addLiangDian();
        // Built after the title is set, so the popup heading uses the final title.
        initPopView();
    }

    /**
     * 显示已选标签/亮点，并在末尾添加自定义入口
     */
    private void addLiangDian() {
        // The row is rebuilt from scratch on every call: one chip per selected name, then the
        // custom entry.
        my_wordWrapView.removeAllViews();
        if (lists_save.size() > 0) {//已选择的亮点
            for (int i = 0; i < lists_save.size(); i++) {
                final View itemView = View.inflate(this, R.layout.addld_item_layout, null);
                LinearLayout layoutOne = (LinearLayout) itemView.findViewById(R.id.layitem_ld);
                layoutOne.setBackgroundResource(R.drawable.sy_label_zise_bg);
                final ImageView imgCancel = (ImageView) itemView.findViewById(R.id.imgitem_cancel);
                imgCancel.setVisibility(View.VISIBLE);
                final TextView txt = (TextView) itemView.findViewById(R.id.txtitem_ld);
                txt.setText(lists_save.get(i));
                // Removes just this chip view in place, without a full redraw, then clears the
                // matching grid item and deletes the name and id.
                imgCancel.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        my_wordWrapView.removeView(itemView);
                        String text = txt.getText().toString();
                        // Only names found in the grid toggle a grid item; a custom label has no
                        // grid entry, so the loop skips the adapter for it.
                        for (int a = 0; a < lists.size(); a++) {
                            String name = lists.get(a).getName();
                            if (text.equals(name)) {
                                adapter.choiceState(a);
                                adapter.notifyDataSetChanged();
                            }
                        }
                        for (int j = 0; j < lists_save.size(); j++) {
                            String name_save = lists_save.get(j);
                            if (text.equals(name_save)) {
                                lists_save.remove(j);
                                idLists.remove(j);
                            }
                        }
                    }
                });
                my_wordWrapView.addView(itemView);
            }
        }

        // The custom entry is always appended last, after any selected chips.
        final View view = View.inflate(this, R.layout.addld_item_layout, null);
        LinearLayout layout = (LinearLayout) view.findViewById(R.id.layitem_ld);
        layout.setBackgroundResource(R.drawable.bg_2ce8e6_radiu15);
        ImageView imgAdd = (ImageView) view.findViewById(R.id.imgitem_addld);
        imgAdd.setVisibility(View.VISIBLE);
        final TextView addTextView = (TextView) view.findViewById(R.id.txtitem_ld);
        String tName = txtTitle.getText().toString();
        // Takes the last two characters of the title, e.g. a title "ABCD" gives "CD", shown as
        // "自定义CD".
        final String dName = tName.substring(tName.length() - 2,tName.length());
        addTextView.setText("自定义"+dName);
        addTextView.setTextColor(Color.parseColor("#1F222B"));
        addTextView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Applies the same eight-item limit as the grid before opening the popup.
                if (lists_save.size() < 8) {
                    // Dims the screen while the popup is open; the dismiss listener in initPopView
                    // restores full opacity.
                    setBackgroundAlpha(0.5f);//设置屏幕透明度
                    popupWindow.showAtLocation(popview, Gravity.BOTTOM, 0, 0);
                }else {
                    ToastUtils.showLongToast(PersonLabelActivity.this,"最多可添加8个"+dName);
                }
            }
        });
        my_wordWrapView.addView(view);
    }

    /**
     * Creates the popup once. Each later press of the custom entry shows this same instance, so
     * its text field keeps its content between openings unless an add succeeds.
     */
    private void initPopView() {
        popview = LayoutInflater.from(this).inflate(R.layout.add_gxld_layout, null);
        popupWindow = new PopupWindow(popview, ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT);
        // Focusable so the EditText inside can take keyboard input.
        popupWindow.setFocusable(true);
        popupWindow.setBackgroundDrawable(new BitmapDrawable());// 只有设置了背景点击返回键才可以取消
        popupWindow.setOutsideTouchable(true);// 设置popWindow外部可点击
        popupWindow.setTouchable(true);
        popupWindow.setAnimationStyle(R.style.mypopwindow_anim_style);//设置PopupWindow进出动画
        //监听popupWindow关闭事件
        popupWindow.setOnDismissListener(new PopupWindow.OnDismissListener() {
            @Override
            public void onDismiss() {
                // Undoes the 0.5 dimming whatever closed the popup: cancel, back, an outside touch
                // or a successful save.
                setBackgroundAlpha(1f);
            }
        });
        TextView cancel = (TextView) popview.findViewById(R.id.txt_zdyld_cancel);
        TextView name = (TextView) popview.findViewById(R.id.txt_zdyld_popname);
        String tName = txtTitle.getText().toString();
        // Same two-character suffix as the chip row, taken from the title at creation time.
        final String dName = tName.substring(tName.length() - 2,tName.length());
        name.setText("自定义"+dName);
        TextView save = (TextView) popview.findViewById(R.id.txt_zdyld_save);
        popEditText = (EditText) popview.findViewById(R.id.edt_zdyld);
        final TextView txtNum = (TextView) popview.findViewById(R.id.txt_zdyld_num);
        popEditText.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence charSequence, int i, int i1, int i2) {

            }

            @Override
            public void onTextChanged(CharSequence charSequence, int i, int i1, int i2) {

            }

            @Override
            public void afterTextChanged(Editable editable) {
                int length = editable.length();
                // Shows the current length over eight, e.g. five characters gives "5/8"; the
                // watcher itself blocks no input.
                txtNum.setText(length+"/8");
            }
        });
        View.OnClickListener listener = new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // One listener serves both buttons and tells them apart by view id.
                switch (v.getId()) {
                    case R.id.txt_zdyld_cancel:
                        popupWindow.dismiss();
                        break;
                    case R.id.txt_zdyld_save:
                        // The text is trimmed first, so input made only of spaces counts as empty.
                        String etName = popEditText.getText().toString().trim();
                        if ("".equals(etName)) {
                            ToastUtils.showLongToast(PersonLabelActivity.this, "请输入自定义"+dName);
                        } else {
                            // Duplicate check is an exact name match against the current
                            // selection, covering grid and custom labels alike. A duplicate is not
                            // sent to the server.
                            if (lists_save.contains(etName)) {
                                ToastUtils.showLongToast(PersonLabelActivity.this, "该"+dName+"已添加");
                            }else {
                                ziDingYiLabel(etName);
                            }
                        }
                        break;
                }
            }
        };
        cancel.setOnClickListener(listener);
        save.setOnClickListener(listener);
    }

    @Override
    public void initData() {

        // Closed in both callbacks once the request ends.
        final Dialog dialog = DialogUtils.createLoadingDialog(PersonLabelActivity.this, "加载中...");
        // Reuses the list and clears it so a repeated initData does not append to earlier results.
        if (this.lists == null) {
            lists = new ArrayList<>();
        } else {
            lists.clear();
        }

        Map<String, Object> map = new HashMap<>();
        String request = "";
        // Each pair of related flags shares one endpoint and differs only in the "type" code sent.
        // Most branches forward the caller's "partId" extra; the cyyzs branch sends no partId.
        if ("projectLight".equals(flag) || "ziZhiLight".equals(flag)){//项目/资质亮点
            request = "parameter/getBusinessLightspot";
            map.put("type", "10153");
            map.put("partId", getIntent().getStringExtra("partId"));
        }else  if ("yeTaiLight".equals(flag) || "pinPaiLight".equals(flag)){//业态/品牌亮点
            request = "parameter/getBusinessLightspot";
            map.put("type", "10154");
            map.put("partId", getIntent().getStringExtra("partId"));
        }else if ("ggProLight".equals(flag)  || "ggZiZhiLight".equals(flag)){//公共亮点
            request = "parameter/getBusinessLightspot";
            map.put("type", "10155");
            map.put("partId", getIntent().getStringExtra("partId"));
        }else if ("gcsgProLight".equals(flag) || "gcsgZzLight".equals(flag)){//工程施工亮点
            request = "parameter/getBusinessLightspot";
            map.put("type", "10156");
            map.put("partId", getIntent().getStringExtra("partId"));
        }else if ("tdInfoLight".equals(flag) || "zdInfoLight".equals(flag)){
            request = "parameter/getBusinessLightspot";
            map.put("type", "10157");
            map.put("partId", getIntent().getStringExtra("partId"));
        }else if ("cyyzs_yqld".equals(flag) || "cyyzs_ppld".equals(flag)){
            request = "parameter/getBusinessLightspot";
            map.put("type","10158");
        }else if ("wszl_grxq".equals(flag)){//完善资料个人需求标签
            request = "label/needsList";
            map.put("industry", getIntent().getStringExtra("hangye"));//行业
            map.put("userType", getIntent().getStringExtra("from"));//用户类型
        }else if ("wszl_grgy".equals(flag)){//完善资料个人供应标签
            request = "label/suppliesList";
            map.put("industry", getIntent().getStringExtra("hangye"));//行业
            map.put("userType", getIntent().getStringExtra("from"));//用户类型
        }
        // An empty string is sent as the token header when no token was stored.
        token = share.getString("token", "");
        String jsonString = new Gson().toJson(map);

        OkHttpUtil.getDefault()
                .doPostAsync(
                        HttpInfo.Builder().addHead("token",token)
                                .setUrl(AppConfig.IP4 + request)
                                .addParamJson(jsonString)
                                .build(), new Callback() {
                    @Override
                    public void onSuccess(HttpInfo info) throws IOException {
                        String retDetail = info.getRetDetail();
                        LogUtils.d("亮点/我的标签---返回："+retDetail);
                        try {
                            JSONObject jb = new JSONObject(retDetail);
                            String status = jb.optString("status");
                            // Success is the string "200" in the status field; any other status
                            // skips parsing.
                            if ("200".equals(status)) {
                                JSONArray ja = jb.optJSONArray("data");
                                if (ja != null && ja.length() > 0) {
                                    for (int i = 0; i < ja.length(); i++) {
                                        JSONObject item = ja.optJSONObject(i);
                                        if (item != null) {
                                            LebalBean bean = new LebalBean();
                                            bean.setsId(item.optString("labelId"));
                                            bean.setName(item.optString("labelName"));
                                            lists.add(bean);
                                            // The array index i is recorded for each selected
                                            // item, so preselection can look it up in lists later.
                                            boolean selected = item.optBoolean("selected");//是否选中
                                            if (selected) {
                                                lists_item.add(i);
                                            }
                                        }
                                    }
                                    // The adapter is created only here, after parsing, over the
                                    // freshly filled lists.
                                    adapter = new GdLabelMoreAdapter(PersonLabelActivity.this, lists);
                                    gdView_label.setAdapter(adapter);
                                    // Each recorded position is toggled in the adapter and added
                                    // to both selection lists in server order, then one redraw
                                    // shows all the preselected chips.
                                    if (lists_item.size() > 0) {
                                        for (int i = 0; i < lists_item.size(); i++) {
                                            int pos = lists_item.get(i);
                                            adapter.choiceState(pos);
                                            adapter.notifyDataSetChanged();
                                            lists_save.add(lists.get(pos).getName());
                                            idLists.add(lists.get(pos).getsId());
                                        }
                                        addLiangDian();
                                    }
                                } else {
                                    // An empty or missing data array leaves the grid without an
                                    // adapter and shows a toast.
                                    ToastUtils.showLongToast(PersonLabelActivity.this, "暂无数据!");
                                }
                            }
                        } catch (JSONException e) {
                            e.printStackTrace();
                        }DialogUtils.closeDialog(dialog);
                    }

                    @Override
                    public void onFailure(HttpInfo info) throws IOException {
                        // A failed request only logs and closes the dialog; the grid stays empty.
                        LogUtils.d("请求失败:" + info.getRetDetail());
                        DialogUtils.closeDialog(dialog);
                    }
                });
    }

    @Override
    public int intiLayout() {
        // Layout id inflated by BaseActivity for this screen.
        return R.layout.activity_person_label;
    }

    /**
     * 自定义标签
     */
    private void ziDingYiLabel(final String etName) {
        token = share.getString("token", "");
        final Dialog dialog = DialogUtils.createLoadingDialog(PersonLabelActivity.this, "加载中...");
        Map<String, Object> map = new HashMap<>();
        map.put("labelName",etName);
        // The personal need and supply flags create a plain label; every other flag creates a
        // highlight.
        if ("wszl_grxq".equals(flag) || "wszl_grgy".equals(flag)) {//个人需求/供应
            map.put("labelType", "label");
        }else {
            map.put("labelType", "lightspot");
        }
        String jString = new Gson().toJson(map);

        OkHttpUtil.getDefault().doPostAsync(
                HttpInfo.Builder().addHead("token", token)
                        .setUrl(AppConfig.IP4 + "label/add")
                        .addParamJson(jString)
                        .build(), new Callback() {
                    @Override
                    public void onSuccess(HttpInfo info) throws IOException {
                        String retDetail = info.getRetDetail();
                        LogUtils.d("自定义标签/亮点返回："+retDetail);
                        try {
                            JSONObject j = new JSONObject(retDetail);
                            String status = j.optString("status");
                            // On success the typed name and the server's labelId are added at the
                            // same index. Then the chips are redrawn, the field is cleared and the
                            // popup closes, which also restores opacity. A custom label is not
                            // added to the grid.
                            if ("200".equals(status)) {
                                JSONObject object = j.optJSONObject("data");
                                lists_save.add(etName);
                                idLists.add(object.optString("labelId"));
                                addLiangDian();
                                popEditText.setText("");
                                popupWindow.dismiss();
                            }else {
                                // On failure the server's message is shown and the popup stays
                                // open with the text kept, so the user can edit and retry.
                                ToastUtils.showLongToast(PersonLabelActivity.this, j.optString("message"));
                            }
                        } catch (JSONException e) {
                            LogUtils.d(e.toString());
                            e.printStackTrace();
                        }
                        DialogUtils.closeDialog(dialog);
                    }

                    @Override
                    public void onFailure(HttpInfo info) throws IOException {
                        LogUtils.d("请求失败:" + info.getRetDetail());
                        DialogUtils.closeDialog(dialog);
                    }
                });
    }

    /**
     * 添加透明度设置
     *
     * @param alpha
     */
    public void setBackgroundAlpha(float alpha) {
        // Changes the alpha of the whole activity window: 0.5 while the popup shows and 1 after it
        // closes.
        WindowManager.LayoutParams lp = getWindow().getAttributes();
        lp.alpha = alpha;
        getWindow().setAttributes(lp);
    }
}
