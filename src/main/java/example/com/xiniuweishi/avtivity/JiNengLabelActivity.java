/*
 * Lets the user pick up to 8 skill or qualification labels from a server-supplied grid, or add
 * custom labels through a bottom popup, and returns the chosen names and ids to the calling
 * screen. The "flag" extra picks both the list endpoint ("lingyu" or "zizhi") and the result code.
 * initView must set that flag before initData uses it to choose the endpoint. Selections live in
 * two index-aligned lists, names in lists_save and ids in idLists. The grid adapter's check state
 * and the chip row built by addLiangDian must stay in step with those lists. Every grid tap, chip
 * removal, server preselection and custom-label upload updates the lists, adapter and chips
 * together.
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

public class JiNengLabelActivity extends BaseActivity {
    private TextView txtTitle, txtSave;
    private FrameLayout framBack;
    private SharedPreferences share;
    /**
     * Names of the chosen labels, shown as chips. Both click handlers hold its size to at most 8,
     * and each index matches the same index in idLists.
     */
    private ArrayList<String> lists_save = new ArrayList<>();
    /**
     * Array positions of entries the server marked "selected"; they are used only after loading,
     * to preselect those labels.
     */
    private List<Integer> lists_item = new ArrayList<>();
    private WordWrapView my_wordWrapView;

    private PopupWindow popupWindow;
    private View popview;
    /**
     * flag comes from the intent extra "flag". "lingyu" and "zizhi" each pick a list endpoint and
     * a result code; any other value leaves both unset.
     */
    private String flag = "", token = "";

    private GdLabelMoreAdapter adapter;
    private GridView gdView_label;
    /**
     * Full label list from the server that backs the grid; a grid position is an index into this
     * list.
     */
    private List<LebalBean> lists;

    private EditText popEditText;
    /**
     * Server label ids, kept parallel to lists_save so that removing index i from both drops one
     * label.
     */
    private List<String> idLists = new ArrayList<>();
    /**
     * Comma-joined id string built on save, with every id followed by a comma: ids "3" and "7"
     * give "3,7,".
     */
    private String ids = "";

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
    }

    @Override
    public int intiLayout() {
        return R.layout.activity_ji_neng_label;
    }

    @Override
    public void initView() {
        // The auth token is read from these preferences before each request.
        share = getSharedPreferences("zcCookie", Context.MODE_PRIVATE);

        txtTitle = (TextView) findViewById(R.id.txt_jnbq_title);
        framBack = (FrameLayout) findViewById(R.id.fram_jnbq_back);
        framBack.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });
        txtSave = (TextView) findViewById(R.id.txt_jnbq_save);
        txtSave.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Saving needs at least one chosen label; otherwise the handler clears idLists and
                // shows a toast instead of finishing.
                if (lists_save.size() > 0) {
                    if (idLists.size() > 0) {
                        // Concatenation order follows idLists, so it matches the order of names in
                        // lists_save.
                        for (int i = 0; i < idLists.size(); i++) {
                            ids = ids + idLists.get(i) + ",";
                        }
                    } else {
                        ids = "";
                    }
                    Intent intent = new Intent();
                    intent.putExtra("lists", lists_save);
                    intent.putExtra("ids", ids);
                    // Result code 112 answers a "lingyu" request and 113 a "zizhi" request; with
                    // any other flag the activity finishes without setting a result.
                    if ("lingyu".equals(flag)) {
                        setResult(112, intent);
                    } else if ("zizhi".equals(flag)) {
                        setResult(113, intent);
                    }
                    finish();
                } else {
                    idLists.clear();
                    ToastUtils.showLongToast(JiNengLabelActivity.this, "请先选择或者自定义技能标签");
                }
            }
        });

        my_wordWrapView = (WordWrapView) findViewById(R.id.my_wwp_jineng_label);
        addLiangDian();

        gdView_label = (GridView) findViewById(R.id.addld_jnlabel_gridview);
        // A transparent selector means the grid shows only the adapter's own checked styling, not
        // the default press highlight.
        gdView_label.setSelector(new ColorDrawable(Color.TRANSPARENT));
        gdView_label.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                // Below 8 selections a tap toggles the item. choiceState flips isCheck[position],
                // and the new state decides whether the name and id are appended or removed.
                if (lists_save.size() < 8) {
                    adapter.choiceState(position);
                    adapter.notifyDataSetChanged();
                    if (adapter.isCheck[position]) {
                        lists_save.add(lists.get(position).getName());
                        idLists.add(lists.get(position).getsId());
                    } else {
                        String str = lists.get(position).getName();
                        // Removal matches by name and takes the same index out of both lists,
                        // keeping names and ids aligned.
                        for (int i = 0; i < lists_save.size(); i++) {
                            if (str.equals(lists_save.get(i))) {
                                lists_save.remove(i);
                                idLists.remove(i);
                            }
                        }
                    }
                    // Rebuilds the chip row so it reflects the updated selection.
                    addLiangDian();
                } else if (lists_save.size() == 8 && adapter.isCheck[position]) {
                    adapter.choiceState(position);
                    adapter.notifyDataSetChanged();
                    String str = lists.get(position).getName();
                    for (int i = 0; i < lists_save.size(); i++) {
                        if (str.equals(lists_save.get(i))) {
                            lists_save.remove(i);
                            idLists.remove(i);
                        }
                    }
                    addLiangDian();
                } else {
                    ToastUtils.showLongToast(JiNengLabelActivity.this, "最多可添加8个标签");
                }
            }
        });

        // flag is read here; initData depends on it to build the request path.
        flag = getIntent().getStringExtra("flag");
        String tilte = getIntent().getStringExtra("name");
        // The title is replaced only when the "name" extra is present and non-empty.
        if (tilte != null && !"".equals(tilte)) {
            txtTitle.setText(tilte);
        }
        // The popup is built once and reused each time the custom-label button is tapped.
        initPopView();
    }

    //添加已选的标签和自定义标签按钮
    private void addLiangDian() {
        // Every call rebuilds the row from scratch: one chip per entry in lists_save, in order,
        // followed by the add button.
        my_wordWrapView.removeAllViews();
        if (lists_save.size() > 0) {
            for (int i = 0; i < lists_save.size(); i++) {
                View itemView = View.inflate(JiNengLabelActivity.this, R.layout.addld_item_layout, null);
                LinearLayout ld = (LinearLayout) itemView.findViewById(R.id.layitem_ld);
                ld.setBackgroundResource(R.drawable.sy_label_zise_bg);
                ImageView img = (ImageView) itemView.findViewById(R.id.imgitem_cancel);
                img.setVisibility(View.VISIBLE);
                final TextView txt = (TextView) itemView.findViewById(R.id.txtitem_ld);
                txt.setText(lists_save.get(i));

                // The cancel icon removes only its own chip view instead of rebuilding the row. It
                // then unchecks the grid item with the same name and drops the name and id.
                img.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        my_wordWrapView.removeView(itemView);
                        String itemtext = txt.getText().toString();
                        // 切换名为 itemtext 的标签的选中状态
                        for (int i = 0; i < lists.size(); i++) {
                            if (itemtext.equals(lists.get(i).getName())) {
                                adapter.choiceState(i);
                                adapter.notifyDataSetChanged();
                            }
                        }
                        // For a custom label the grid loop above finds no match, so this removal
                        // from the parallel lists is the only state change.
                        for (int i = 0; i < lists_save.size(); i++) {
                            if (itemtext.equals(lists_save.get(i))) {
                                lists_save.remove(i);
                                idLists.remove(i);
                            }
                        }
                    }
                });
                my_wordWrapView.addView(itemView);
            }
        }

        // The "custom label" button is always appended last, even when no labels are chosen.
        View addItemView = View.inflate(JiNengLabelActivity.this, R.layout.addld_item_layout, null);
        LinearLayout ll1 = (LinearLayout) addItemView.findViewById(R.id.layitem_ld);
        ll1.setBackgroundResource(R.drawable.bg_2ce8e6_radiu15);
        ImageView img = (ImageView) addItemView.findViewById(R.id.imgitem_addld);
        img.setVisibility(View.VISIBLE);
        TextView txtName = (TextView) addItemView.findViewById(R.id.txtitem_ld);
        txtName.setText("自定义标签");
        txtName.setTextColor(Color.parseColor("#1F222B"));
        txtName.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The popup opens only below 8 labels. The window dims to 0.5 while it shows, and
                // the dismiss listener restores it.
                if (lists_save.size() < 8) {
                    setBackgroundAlpha(0.5f);
                    popupWindow.showAtLocation(popview, Gravity.BOTTOM, 0, 0);
                } else {
                    ToastUtils.showLongToast(JiNengLabelActivity.this, "最多可添加8个标签");
                }
            }
        });
        my_wordWrapView.addView(addItemView);
    }

    //弹窗界面初始化、点击事件
    private void initPopView() {
        LayoutInflater inflater0 = LayoutInflater.from(this);
        popview = inflater0.inflate(R.layout.add_gxld_layout, null);
        // The popup spans the full width and wraps its content height, and is shown anchored to
        // the bottom.
        popupWindow = new PopupWindow(
                popview,
                ViewGroup.LayoutParams.MATCH_PARENT,
                ViewGroup.LayoutParams.WRAP_CONTENT);
        // Focusable lets the EditText receive the keyboard. The background drawable together with
        // outside-touchable lets a touch outside the popup dismiss it.
        popupWindow.setFocusable(true);
        popupWindow.setBackgroundDrawable(new BitmapDrawable());
        popupWindow.setOutsideTouchable(true);
        popupWindow.setTouchable(true);
        popupWindow.setAnimationStyle(R.style.mypopwindow_anim_style);
        // Restores full window opacity however the popup closes: cancel, outside touch, or a
        // successful save.
        popupWindow.setOnDismissListener(new PopupWindow.OnDismissListener() {
            @Override
            public void onDismiss() {
                setBackgroundAlpha(1.0f);
            }
        });

        TextView canc = (TextView) popview.findViewById(R.id.txt_zdyld_cancel);
        TextView sure = (TextView) popview.findViewById(R.id.txt_zdyld_save);
        popEditText = (EditText) popview.findViewById(R.id.edt_zdyld);
        final TextView txtNum = (TextView) popview.findViewById(R.id.txt_zdyld_num);

        popEditText.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {

            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
            }

            @Override
            public void afterTextChanged(Editable s) {
                // Shows the current length against 8; for example, "abc" gives "3/8". This counter
                // does not block longer input itself.
                txtNum.setText(s.length() + "/8");
            }
        });

        View.OnClickListener myClick = new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                switch (v.getId()) {
                    case R.id.txt_zdyld_cancel:
                        popupWindow.dismiss();
                        break;
                    case R.id.txt_zdyld_save:
                        // The input is trimmed, and blank or already-chosen names are rejected
                        // before any request is sent.
                        String str = popEditText.getText().toString().trim();
                        if ("".equals(str)) {
                            ToastUtils.showLongToast(JiNengLabelActivity.this, "请输入自定义标签");
                            return;
                        } else if (lists_save.contains(str)) {
                            ToastUtils.showLongToast(JiNengLabelActivity.this, "该标签已添加");
                            return;
                        }
                        // The popup stays open until the server confirms the label.
                        ziDingYiLabel(str);
                        break;
                }
            }
        };
        canc.setOnClickListener(myClick);
        sure.setOnClickListener(myClick);
    }

    @Override
    public void initData() {
        final Dialog dialog = DialogUtils.createLoadingDialog(JiNengLabelActivity.this, "加载中...");
        // The list is created on the first load and cleared on later loads, so reloaded data does
        // not pile onto old entries.
        if (lists == null) {
            lists = new ArrayList<>();
        } else {
            lists.clear();
        }

        // The endpoint suffix depends on flag; with any other flag the path stays empty and the
        // request goes to AppConfig.IP4 alone.
        String ip = "";
        if ("lingyu".equals(flag)) {
            ip = "label/serviceSkillsList";
        } else if ("zizhi".equals(flag)) {
            ip = "label/qualificationsList";
        }
        token = share.getString("token", "");

        Map<String, String> map = new HashMap<>();
        // The body is a JSON object with "industry" taken from the "hangye" extra and "userType"
        // taken from the "from" extra.
        map.put("industry", getIntent().getStringExtra("hangye"));
        map.put("userType", getIntent().getStringExtra("from"));
        Gson gson = new Gson();
        String json = gson.toJson(map);

        OkHttpUtil.getDefault().doPostAsync(
                HttpInfo.Builder()
                        .addHead("token", token)
                        .setUrl(AppConfig.IP4 + ip)
                        .addParamJson(json)
                        .build(),
                new Callback() {
                    @Override
                    public void onSuccess(HttpInfo info) throws IOException {
                        String ret = info.getRetDetail();
                        LogUtils.d("领域/资质数据返回：" + ret);
                        try {
                            JSONObject json = new JSONObject(ret);
                            // status is read as a string, so a JSON number 200 or a string "200"
                            // both match.
                            String code = json.optString("status");
                            if ("200".equals(code)) {
                                JSONArray array = json.optJSONArray("data");
                                if (array != null && array.length() > 0) {
                                    JSONObject json0;
                                    // Each non-null entry becomes a LebalBean holding labelId and
                                    // labelName. When selected is true, its array index is
                                    // recorded for preselection.
                                    for (int i = 0; i < array.length(); i++) {
                                        json0 = array.optJSONObject(i);
                                        if (json0 != null) {
                                            LebalBean bean = new LebalBean();
                                            bean.setsId(json0.optString("labelId"));
                                            bean.setName(json0.optString("labelName"));
                                            lists.add(bean);
                                            if (json0.optBoolean("selected")) {
                                                lists_item.add(i);
                                            }
                                        }
                                    }
                                    // A new adapter is created only after the list is filled. When
                                    // the data array is missing or empty, no adapter is set.
                                    adapter = new GdLabelMoreAdapter(JiNengLabelActivity.this, lists);
                                    gdView_label.setAdapter(adapter);

                                    // Server-preselected labels are checked in the adapter and
                                    // appended to both parallel lists, so the chips and the saved
                                    // result include them. The chip row is rebuilt once after the
                                    // loop.
                                    if (lists_item.size() > 0) {
                                        for (int i = 0; i < lists_item.size(); i++) {
                                            int po = lists_item.get(i);
                                            adapter.choiceState(po);
                                            adapter.notifyDataSetChanged();
                                            lists_save.add(lists.get(po).getName());
                                            idLists.add(lists.get(po).getsId());
                                        }
                                        addLiangDian();
                                    }

                                }
                            }
                        } catch (JSONException e) {
                            e.printStackTrace();
                        }
                        // This sits after the try/catch, so the loading dialog closes on both a
                        // parsed response and a JSON error; onFailure closes it too.
                        DialogUtils.closeDialog(dialog);
                    }

                    @Override
                    public void onFailure(HttpInfo info) throws IOException {
                        LogUtils.d("请求失败:" + info.getRetDetail());
                        DialogUtils.closeDialog(dialog);
                    }
                });
    }

    //自定义标签上传
    private void ziDingYiLabel(final String labelName) {
        // The token is read fresh from preferences for this request.
        token = share.getString("token", "");
        final Dialog dialog = DialogUtils.createLoadingDialog(JiNengLabelActivity.this, "加载中...");

        Map<String, String> map = new HashMap<>();
        map.put("labelName", labelName);
        // The body always sends labelType "label" together with the typed name.
        map.put("labelType", "label");
        Gson gson = new Gson();
        String json = gson.toJson(map);
        OkHttpUtil.getDefault().doPostAsync(
                HttpInfo.Builder()
                        .addHead("token", token)
                        .setUrl(AppConfig.IP4 + "label/add")
                        .addParamJson(json)
                        .build(),
                new Callback() {
                    @Override
                    public void onSuccess(HttpInfo info) throws IOException {
                        String ret = info.getRetDetail();
                        LogUtils.d("自定义标签返回：" + ret);
                        try {
                            JSONObject json = new JSONObject(ret);
                            String code = json.optString("status");
                            // On status 200 the label and its server labelId go into the parallel
                            // lists, the chips are rebuilt, the input is cleared and the popup is
                            // dismissed. Any other status shows the server message and leaves the
                            // popup open.
                            if ("200".equals(code)) {
                                JSONObject obj = json.optJSONObject("data");
                                lists_save.add(labelName);
                                idLists.add(obj.optString("labelId"));
                                addLiangDian();
                                popEditText.setText("");
                                popupWindow.dismiss();
                            } else {
                                ToastUtils.showLongToast(JiNengLabelActivity.this, json.optString("message"));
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
     * 设置屏幕的背景透明度
     */
    public void setBackgroundAlpha(float bgAlpha) {
        // Changes the alpha of the activity's own window: 0.5 dims it behind the popup and 1.0
        // restores it.
        WindowManager.LayoutParams lp = getWindow().getAttributes();
        lp.alpha = bgAlpha; //0.0-1.0
        getWindow().setAttributes(lp);
    }
}
