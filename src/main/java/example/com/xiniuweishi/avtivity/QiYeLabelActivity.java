/*
 * Lets the user pick up to eight labels from a server-supplied grid or add custom ones, then hands
 * the chosen names and comma-joined ids back to the calling screen. initView wires the back and
 * save buttons and the grid clicks, sets the title from the "flag" extra and builds the input
 * popup. initData then posts industry and user type to the needs or supplies endpoint that flag
 * selects, fills the grid and preselects the items the server marks as selected. lists_save and
 * idLists are parallel: each add or remove touches both at the same index. initData relies on
 * flag, share and gdView_label, which initView sets first.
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

public class QiYeLabelActivity extends BaseActivity {
    private FrameLayout framBack;
    private TextView txtTitle;
    private TextView txtSave;
    private PopupWindow popupWindow;
    private View popview;
    private EditText popEditText;
    private WordWrapView my_wordWrapView;
    private GridView gdView_label;
    /**
     * Names of the chosen labels, in the order they were picked, shown as chips; the click
     * handlers stop it growing past 8.
     */
    private ArrayList<String> lists_save = new ArrayList<>();
    /**
     * Server labels in grid order; an index here is the same as the adapter position.
     */
    private List<LebalBean> lists;

    private GdLabelMoreAdapter adapter;
    /**
     * Grid positions the server reported as "selected", used once to preselect after loading.
     */
    private List<Integer> lists_item = new ArrayList<>();
    private String emptyText = "";
    private String token = "";
    /**
     * Label ids paired by index with lists_save.
     */
    private List<String> idLists = new ArrayList<>();

    /**
     * Extra from the caller; it picks the title, the endpoint and the result code.
     */
    private String flag = "";
    /**
     * Comma-joined ids built on save, for example ["a","b"] becomes "a,b".
     */
    private String ids = "";
    private SharedPreferences share;

    @Override
    public int intiLayout() {
        return R.layout.activity_qi_ye_label;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
    }


    @Override
    public void initView() {
        // The "token" stored here is read again before each request.
        share = getSharedPreferences("zcCookie", Context.MODE_PRIVATE);
        framBack = findViewById(R.id.fram_qylabel_back);
        framBack.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                QiYeLabelActivity.this.finish();
            }
        });
        txtTitle = findViewById(R.id.txt_qybq_title);
        txtSave = findViewById(R.id.txt_qylabel_save);
        txtSave.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Saving needs at least one label; otherwise idLists is cleared and the user is
                // asked to choose or create one.
                if (lists_save.size() > 0) {
                    if (idLists.size() > 0) {
                        for (int i = 0; i < idLists.size(); i++) {
                            // Each id gets a trailing comma, and the last one is cut below, so
                            // "a,b," becomes "a,b".
                            ids += idLists.get(i) + ",";
                        }
                        if (ids.endsWith(",")) {
                            ids = ids.substring(0, ids.length() - 1);
                        }

                    } else {
                        ids = "";
                    }
                    Intent intent = new Intent();
                    intent.putExtra("lists", lists_save);
                    intent.putExtra("ids", ids);

                    // Needs labels return with code 114 and supplies labels with 115; any other
                    // flag finishes without setting a result.
                    if ("wszl_qiye_xq".equals(flag)) { //需求标签
                        setResult(114, intent);

                    } else if ("wszl_qiye_gy".equals(flag)) { //供应标签
                        setResult(115, intent);
                    }
                    QiYeLabelActivity.this.finish();
                } else {
                    idLists.clear();
                    ToastUtils.showLongToast(QiYeLabelActivity.this, "请先选择或者自定义企业标签");
                }


            }
        });
        my_wordWrapView = findViewById(R.id.my_wwp_qylabel);
        addLiangDian();

        gdView_label = findViewById(R.id.qiye_label_gridview);
        //取消GridView的原生点击效果
        gdView_label.setSelector(new ColorDrawable(Color.TRANSPARENT));
        gdView_label.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {

                // Below 8 a click may select or deselect; at exactly 8 only deselecting is
                // allowed, and further selections get the limit toast.
                if (lists_save.size() < 8) {
                    adapter.choiceState(position);
                    adapter.notifyDataSetChanged();

                    // The branch follows the adapter's isCheck entry as read after choiceState has
                    // run for this position.
                    if (adapter.isCheck[position]) {  //   点击加载
                        lists_save.add(lists.get(position).getName());
                        idLists.add(lists.get(position).getsId());
                    } else {                          //     点击移除
                        String name = lists.get(position).getName();
                        // The match is by name, and the same index is removed from idLists so
                        // names and ids stay paired.
                        for (int i = 0; i < lists_save.size(); i++) {
                            if (name.equals(lists_save.get(i))) {
                                lists_save.remove(i);
                                idLists.remove(i);
                            }
                        }
                    }
                    // Rebuild the chips so the row matches lists_save.
                    addLiangDian();
                } else if (lists_save.size() == 8) {
                    // At the cap only a checked cell is handled, which lowers the count back to 7.
                    if (adapter.isCheck[position]) {  //   点击移除
                        adapter.choiceState(position);
                        adapter.notifyDataSetChanged();

                        String name = lists.get(position).getName();
                        for (int i = 0; i < lists_save.size(); i++) {
                            if (name.equals(lists_save.get(i))) {
                                lists_save.remove(i);
                                idLists.remove(i);
                            }
                        }
                        addLiangDian();
                    } else {
                        ToastUtils.showLongToast(QiYeLabelActivity.this, "最多可添加8个标签");
                    }
                } else {
                    ToastUtils.showLongToast(QiYeLabelActivity.this, "最多可添加8个标签");
                }

            }
        });
        // Null if the extra is absent; comparing from the literal side avoids a
        // NullPointerException, and the title is left unchanged.
        flag = getIntent().getStringExtra("flag");
        if ("yewu".equals(flag)){
            txtTitle.setText("业务标签");
        }else if ("wszl_qiye_xq".equals(flag)){
            txtTitle.setText("业务需求标签");
        }else if ("wszl_qiye_gy".equals(flag)){
            txtTitle.setText("业务供应标签");
        }

        // Built here so that popupWindow exists before the custom-label chip can be tapped.
        initPopView();
    }

    /**
     * Clears and re-inflates the whole chip row on every call: one purple chip with a cancel icon
     * per saved name, then an add chip that is always last, even when nothing is saved.
     */
    private void addLiangDian() {
        this.my_wordWrapView.removeAllViews();

        if (lists_save.size() > 0) {
            for (int i = 0; i < lists_save.size(); i++) {
                final View itemView = View.inflate(QiYeLabelActivity.this, R.layout.addld_item_layout, null);
                LinearLayout layItem = itemView.findViewById(R.id.layitem_ld);
                layItem.setBackgroundResource(R.drawable.sy_label_zise_bg);
                ImageView imgCancel = itemView.findViewById(R.id.imgitem_cancel);
                imgCancel.setVisibility(View.VISIBLE);

                final TextView txt = itemView.findViewById(R.id.txtitem_ld);
                txt.setText(lists_save.get(i));

                imgCancel.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        // Cancel drops only this chip view instead of rebuilding the row,
                        // un-toggles the matching grid cell by name, then removes the name and its
                        // id at the same index.
                        QiYeLabelActivity.this.my_wordWrapView.removeView(itemView);
                        String name = txt.getText().toString();
                        // Custom labels have no grid entry, so for them only the list removal
                        // below takes effect.
                        for (int i = 0; i < lists.size(); i++) {
                            if (name.equals(lists.get(i).getName())) {
                                adapter.choiceState(i);
                                adapter.notifyDataSetChanged();
                            }
                        }

                        for (int i = 0; i < lists_save.size(); i++) {

                            if (name.equals(lists_save.get(i))) {
                                lists_save.remove(i);
                                idLists.remove(i);
                            }
                        }

                    }
                });
                this.my_wordWrapView.addView(itemView);


            }
        }

        // The trailing add chip reuses the item layout with a teal background and the add icon in
        // place of the cancel icon.
        View addliangdian_view = View.inflate(QiYeLabelActivity.this, R.layout.addld_item_layout, null);
        LinearLayout layBg = addliangdian_view.findViewById(R.id.layitem_ld);
        layBg.setBackgroundResource(R.drawable.bg_2ce8e6_radiu15);
        ImageView imgAdd = addliangdian_view.findViewById(R.id.imgitem_addld);
        imgAdd.setVisibility(View.VISIBLE);
        TextView txtAdd = addliangdian_view.findViewById(R.id.txtitem_ld);
        txtAdd.setText("自定义标签");
        txtAdd.setTextColor(Color.parseColor("#1F222B"));
        txtAdd.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The popup opens only while fewer than 8 labels are saved; the window is dimmed
                // to 0.5 and restored by the dismiss listener.
                if (lists_save.size() < 8) {
                    setBackgroundAlpha(0.5f);
                    popupWindow.showAtLocation(popview, Gravity.BOTTOM, 0, 0);
                } else {
                    ToastUtils.showLongToast(QiYeLabelActivity.this, "最多可添加8个标签");
                }
            }
        });
        my_wordWrapView.addView(addliangdian_view);

    }


    /**
     * Inflates the bottom popup once and reuses it; its save button validates the text and calls
     * ziDingYiLabel.
     */
    private void initPopView() {

        popview = LayoutInflater.from(this).inflate(R.layout.add_gxld_layout, null);
        popupWindow = new PopupWindow(popview,
                WindowManager.LayoutParams.MATCH_PARENT,
                WindowManager.LayoutParams.WRAP_CONTENT);

        // Focusable so the EditText can take keyboard input; together with the background and
        // outside-touch settings, a tap outside dismisses it.
        popupWindow.setFocusable(true);
        popupWindow.setBackgroundDrawable(new BitmapDrawable());
        popupWindow.setOutsideTouchable(true);
        popupWindow.setTouchable(true);
        popupWindow.setAnimationStyle(R.style.mypopwindow_anim_style);
        //添加pop窗口关闭事件，xx.setOnDismissListener
        popupWindow.setOnDismissListener(new PopupWindow.OnDismissListener() {

            @Override
            public void onDismiss() {
                // Undoes the dimming however the popup closes, whether by cancel, outside tap or a
                // successful save.
                setBackgroundAlpha(1f);
            }
        });

        TextView txtCancel, txtSave;
        TextView txtNumber;
        txtCancel = popview.findViewById(R.id.txt_zdyld_cancel);
        txtSave = popview.findViewById(R.id.txt_zdyld_save);
        popEditText = popview.findViewById(R.id.edt_zdyld);
        txtNumber = popview.findViewById(R.id.txt_zdyld_num);
        popEditText.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {

            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {

            }

            @Override
            public void afterTextChanged(Editable s) {
                // Shows the typed length against 8, for example "abc" shows "3/8"; this watcher
                // only displays the count and does not cut the input.
                txtNumber.setText(s.length() + "/8");
            }
        });


        View.OnClickListener l = new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                switch (v.getId()) {
                    case R.id.txt_zdyld_cancel:
                        popupWindow.dismiss();
                        break;
                    case R.id.txt_zdyld_save:
                        // Trimmed first, so a blank or spaces-only entry is rejected, and a name
                        // already in lists_save is refused before any request is sent.
                        String name = popEditText.getText().toString().trim();
                        if ("".equals(name)) {
                            ToastUtils.showLongToast(QiYeLabelActivity.this, "请输入自定义标签");
                        }else if (lists_save.contains(name)){
                            ToastUtils.showLongToast(QiYeLabelActivity.this, "该标签已添加");
                        } else {
                            ziDingYiLabel(name);
                        }
                        break;

                    default:
                        break;
                }
            }
        };
        txtCancel.setOnClickListener(l);
        txtSave.setOnClickListener(l);

    }


    /**
     * Loads the label catalogue for the current flag and restores the server-side selection.
     */
    @Override
    public void initData() {
        String url = "";
        final Dialog dialog = DialogUtils.createLoadingDialog(this, "加载中...");
        // For any other flag, url stays empty and the request goes to AppConfig.IP4 alone.
        if ("wszl_qiye_xq".equals(flag)) { //需求标签
            url = "label/needsList";

        } else if ("wszl_qiye_gy".equals(flag)) { //供应标签
            url = "label/suppliesList";

        }
        // The list is reused if present, so a reload does not keep duplicate labels.
        if (lists==null){
            lists = new ArrayList<>();
        }else {
            lists.clear();
        }
        token = share.getString("token", "");

        Map<String, String> map = new HashMap<>();
        // Both extras go into the JSON body as given by the caller.
        String hangye = getIntent().getStringExtra("hangye");
        String from = getIntent().getStringExtra("from");

        map.put("industry", hangye);
        map.put("userType", from);
        Gson gson = new Gson();
        String json = gson.toJson(map);

        OkHttpUtil
                .getDefault()
                .doPostAsync(
                        HttpInfo.Builder()
                                .addHead("token", token)
                                .setUrl(AppConfig.IP4 + url)
                                .addParamJson(json)
                                .build()
                        , new Callback() {      //请求数据显示在列表上
                            @Override
                            public void onSuccess(HttpInfo info) throws IOException {
                                String result = info.getRetDetail();
                                LogUtils.d("企业/需求供应标签返回：" + result);

                                JSONObject object = null;
                                try {
                                    object = new JSONObject(result);
                                    String status = object.optString("status");
                                    // Only status "200" with a non-empty data array fills the
                                    // grid; any other outcome just closes the dialog.
                                    if ("200".equals(status)) {
                                        JSONArray data = object.optJSONArray("data");
                                        if (data != null && data.length() > 0) {
                                            for (int i = 0; i < data.length(); i++) {
                                                JSONObject object_item = data.optJSONObject(i);
                                                LebalBean lebalBean = new LebalBean();
                                                lebalBean.setsId(object_item.optString("labelId"));
                                                lebalBean.setName(object_item.optString("labelName"));
                                                lists.add(lebalBean);
                                                // Only the index is recorded here; the selection is
                                                // applied after the adapter exists.
                                                if (object_item.optBoolean("selected")) {
                                                    lists_item.add(i);
                                                }
                                            }

                                            // A fresh adapter is bound for each load, over the
                                            // same lists instance.
                                            adapter = new GdLabelMoreAdapter(QiYeLabelActivity.this, lists);
                                            gdView_label.setAdapter(adapter);
                                            if (lists_item.size() > 0) {
                                                // Each preselected index is toggled in the adapter
                                                // and appended to both lists in server order; for
                                                // example, selected items at 0 and 3 give lists_save
                                                // [name0, name3].
                                                for (int i = 0; i < lists_item.size(); i++) {
                                                    int num = lists_item.get(i);
                                                    adapter.choiceState(num);
                                                    adapter.notifyDataSetChanged();

                                                    lists_save.add(lists.get(num).getName());
                                                    idLists.add(lists.get(num).getsId());
                                                }
                                                // The chip row is rebuilt once after every
                                                // preselection has been applied.
                                                addLiangDian();
                                            }

                                        }

                                    }

                                } catch (JSONException e) {
                                    e.printStackTrace();
                                }

                                // Also reached after a caught JSONException, so the loading dialog
                                // never stays open on bad JSON.
                                DialogUtils.closeDialog(dialog);
                            }

                            @Override
                            public void onFailure(HttpInfo info) throws IOException {

                                LogUtils.d("请求失败:" + info.getRetDetail());
                                DialogUtils.closeDialog(dialog);
                            }
                        });

    }


    //添加自定义标签接口
    private void ziDingYiLabel(final String name) {
        // Reread each time so the latest stored token is sent.
        token = share.getString("token", "");
        final Dialog dialog = DialogUtils.createLoadingDialog(this, "加载中...");

        Map<String, String> map = new HashMap<>();

        map.put("labelName", name);
        // labelType is sent as the constant "label".
        map.put("labelType", "label");  //固定不用更改
        Gson gson = new Gson();
        String json = gson.toJson(map);

        OkHttpUtil
                .getDefault()
                .doPostAsync(
                        HttpInfo.Builder()
                                .addHead("token", token)
                                .setUrl(AppConfig.IP4 + "label/add")
                                .addParamJson(json)
                                .build()
                        , new Callback() {
                            @Override
                            public void onSuccess(HttpInfo info) throws IOException {
                                String result = info.getRetDetail();
                                LogUtils.d("自定义标签返回：" + result);
                                JSONObject object = null;
                                try {
                                    object = new JSONObject(result);
                                    String status = object.optString("status");
                                    // On "200" the name and the returned labelId are appended at
                                    // the same index, the chips are rebuilt, the input is cleared
                                    // and the popup is closed; on other statuses the popup stays
                                    // open with the text intact.
                                    if ("200".equals(status)) {
                                        JSONObject data = object.optJSONObject("data");

                                        lists_save.add(name);
                                        idLists.add(data.optString("labelId"));
                                        addLiangDian();
                                        popEditText.setText("");
                                        popupWindow.dismiss();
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

    //设置屏幕透明度
    public void setBackgroundAlpha(float bgAlpha) {
        // 0.5 dims the activity behind the popup and 1 restores it; the value is applied through
        // the window's layout params.
        WindowManager.LayoutParams lp = getWindow().getAttributes();
        lp.alpha = bgAlpha;
        getWindow().setAttributes(lp);
    }
}
