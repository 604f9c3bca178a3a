/*
 * Lets the user pick up to three highlight labels from a server-supplied grid, or create custom
 * ones, and returns the chosen names and ids to the calling screen. initData fetches the label
 * list and pre-selects the entries the server marks as selected. Grid taps, chip cancel icons and
 * the custom-label popup all edit two parallel lists, one of names and one of ids. addLiangDian
 * redraws the chip row from those lists. Pressing save joins the ids with commas and finishes with
 * result code 109.
 */
package example.com.xiniuweishi.avtivity;

import android.app.ActionBar;
import android.app.Dialog;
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

/**
 * @desc 设置亮点标签页面
 */
public class SjLabelActivity extends BaseActivity {

    private FrameLayout framBack;
    private TextView txtTitle,txtSave;
    private WordWrapView my_wordWrapView;
    private PopupWindow popupWindow;
    private View popview;
    private GridView gdView_label;
    /**
     * Labels from the server, backing the grid; a grid position indexes both this list and the
     * adapter's isCheck array.
     */
    private List<LebalBean> lists;
    private GdLabelMoreAdapter adapter;
    /**
     * Names of the chosen labels in selection order, sent back as the "lists" extra. The click
     * handlers keep it at no more than three entries, and entry i always pairs with idLists entry
     * i.
     */
    private ArrayList<String> lists_save = new ArrayList<>();
    /**
     * Grid positions the server flagged as selected, filled while parsing the list response and
     * read right after the adapter is created.
     */
    private List<Integer> lists_item = new ArrayList<>();
    /**
     * Comma-joined ids built on save, for example "5,9"; it is empty when no ids exist.
     */
    private String labelIds="";
    private SharedPreferences share;
    private EditText popEditText;
    private String token = "";
    /**
     * Ids of the chosen labels, kept index-aligned with lists_save so that removing index i from
     * both drops a name together with its id.
     */
    private List<String> idLists = new ArrayList<>();

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
    }

    @Override
    public int intiLayout() {
        return R.layout.activity_sj_label;
    }

    @Override
    public void initView() {
        // Supplies the token sent as a request header by both network calls.
        share = getSharedPreferences("zcCookie",MODE_PRIVATE);
        framBack = (FrameLayout) findViewById(R.id.fram_sjlabel_back);
        framBack.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });
        txtTitle = (TextView) findViewById(R.id.txt_sjlabel_title);

        txtSave = (TextView) findViewById(R.id.txt_sjlabelsave);
        txtSave.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Saving needs at least one chosen label. Otherwise idLists is cleared, a prompt
                // is shown, and the screen stays open.
                if(lists_save.size()>0){
                    String ids = "";
                    if(idLists.size()>0){
                        // Joins the ids with a trailing comma and then drops the last character:
                        // ["5","9"] becomes "5,9," and then "5,9".
                        for(int i=0;i<idLists.size();i++){
                            ids = ids+idLists.get(i)+",";
                        }
                        labelIds = ids.substring(0,ids.length()-1);
                    }else{
                        labelIds = "";
                    }
                    Intent intent = new Intent();
                    intent.putExtra("lists",lists_save);
                    intent.putExtra("ids",labelIds);
                    // The caller receives result code 109 with the names under "lists" and the
                    // joined ids under "ids".
                    setResult(109,intent);
                    finish();
                }else{
                    idLists.clear();
                    ToastUtils.showLongToast(SjLabelActivity.this,"请先选择或者自定义标签");
                }
            }
        });

        my_wordWrapView = (WordWrapView) findViewById(R.id.my_wwp_sjlabel);
        addLiangDian();

        gdView_label = (GridView) findViewById(R.id.sjlabel_gridview);
        gdView_label.setSelector(new ColorDrawable(Color.TRANSPARENT));//设置GridView不显示自带的背景
        gdView_label.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                // Below the cap of three, any tap is allowed. The adapter toggles first, and the
                // new isCheck value decides the action: a now-checked label has its name and id
                // appended, and a now-unchecked one is removed by name from both lists.
                if(lists_save.size()<3){
                    adapter.choiceState(position);
                    adapter.notifyDataSetChanged();
                    //点击后处理逻辑
                    if(adapter.isCheck[position]){
                        lists_save.add(lists.get(position).getName());
                        idLists.add(lists.get(position).getsId());
                    }else{
                        String str = lists.get(position).getName();
                        // Removes the matching entry from lists_save and idLists at the same
                        // index, so the two lists stay aligned.
                        for(int i=0;i<lists_save.size();i++){
                            if(str.equals(lists_save.get(i))){
                                lists_save.remove(i);
                                idLists.remove(i);
                            }
                        }
                    }
                    addLiangDian();
                }else if(lists_save.size()==3){
                    if(adapter.isCheck[position]){
                        adapter.choiceState(position);
                        adapter.notifyDataSetChanged();
                        //点击后处理逻辑
                        String str = lists.get(position).getName();
                        for(int i=0;i<lists_save.size();i++){
                            if(str.equals(lists_save.get(i))){
                                lists_save.remove(i);
                                idLists.remove(i);
                            }
                        }
                        addLiangDian();
                    }else{
                        ToastUtils.showLongToast(SjLabelActivity.this,"最多可添加3个标签");
                    }

                }else{
                    ToastUtils.showLongToast(SjLabelActivity.this,"最多可添加3个标签");
                }
            }
        });
        txtTitle.setText(getIntent().getStringExtra("name"));
        initPopView();
    }

    //添加亮点标签
    private void addLiangDian(){
        // Rebuilds the whole chip row from lists_save on every call: one chip with a cancel icon
        // per chosen name, followed by the custom-label entry. This keeps the row in the same
        // order as the list.
        my_wordWrapView.removeAllViews();
        if(lists_save.size()>0){
            for(int i=0;i<lists_save.size();i++){
                final View itemView = View.inflate(SjLabelActivity.this,R.layout.addld_item_layout,null);
                LinearLayout layItem = (LinearLayout) itemView.findViewById(R.id.layitem_ld);
                layItem.setBackgroundResource(R.drawable.sy_label_zise_bg);
                ImageView imgItem = (ImageView) itemView.findViewById(R.id.imgitem_cancel);
                imgItem.setVisibility(View.VISIBLE);
                final TextView txtItem = (TextView) itemView.findViewById(R.id.txtitem_ld);
                txtItem.setText(lists_save.get(i));
                imgItem.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        // Cancelling removes only this chip view, without a full rebuild. It then
                        // toggles the grid entry with the same name back to unchecked and removes
                        // the name and id from both lists. A custom label has no grid entry, so
                        // only the lists change.
                        my_wordWrapView.removeView(itemView);
                        String strLd = txtItem.getText().toString();
                        for(int a=0;a<lists.size();a++){
                            if(strLd.equals(lists.get(a).getName())){
                                adapter.choiceState(a);
                                adapter.notifyDataSetChanged();
                            }
                        }
                        for(int k=0;k<lists_save.size();k++){
                            if(strLd.equals(lists_save.get(k))){
                                lists_save.remove(k);
                                idLists.remove(k);
                            }
                        }

                    }
                });
                my_wordWrapView.addView(itemView);
            }
        }
        //最后一项：自定义标签入口
        View itemEnd = View.inflate(SjLabelActivity.this,R.layout.addld_item_layout,null);
        LinearLayout layItemEnd = (LinearLayout) itemEnd.findViewById(R.id.layitem_ld);
        layItemEnd.setBackgroundResource(R.drawable.bg_2ce8e6_radiu15);
        ImageView imgItem = (ImageView) itemEnd.findViewById(R.id.imgitem_addld);
        imgItem.setVisibility(View.VISIBLE);
        TextView txtItem = (TextView) itemEnd.findViewById(R.id.txtitem_ld);
        txtItem.setText("自定义标签");
        txtItem.setTextColor(Color.parseColor("#1F222B"));
        txtItem.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The popup opens only while fewer than three labels are chosen. The window is
                // dimmed to half opacity, and the popup's dismiss listener restores it.
                if(lists_save.size()<3){
                    setBackgroundAlpha(0.5f);
                    popupWindow.showAtLocation(popview, Gravity.BOTTOM, 0, 0);
                }else{
                    ToastUtils.showLongToast(SjLabelActivity.this,"最多可添加3个标签");
                }

            }
        });
        my_wordWrapView.addView(itemEnd);
    }

    //popupwindow初始化
    private void initPopView() {
        popview = LayoutInflater.from(this).inflate(R.layout.add_gxld_layout, null);
        // Full-width popup anchored to the bottom. Being focusable and touchable outside, with a
        // background drawable set, lets a tap outside or the back key dismiss it, and any dismiss
        // then runs the listener below.
        popupWindow = new PopupWindow(popview, ActionBar.LayoutParams.MATCH_PARENT, ActionBar.LayoutParams.WRAP_CONTENT);
        popupWindow.setFocusable(true);
        popupWindow.setBackgroundDrawable(new BitmapDrawable());
        popupWindow.setOutsideTouchable(true);
        popupWindow.setTouchable(true);
        popupWindow.setAnimationStyle(R.style.mypopwindow_anim_style);
        popupWindow.setOnDismissListener(new PopupWindow.OnDismissListener() {
            @Override
            public void onDismiss() {
                setBackgroundAlpha(1f);
            }
        });
        TextView txtCancel = (TextView) popview.findViewById(R.id.txt_zdyld_cancel);
        TextView txtSave = (TextView) popview.findViewById(R.id.txt_zdyld_save);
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
                // Shows the current input length against eight, so three typed characters display
                // "3/8".
                txtNum.setText(s.length()+"/8");
            }
        });
        // One listener serves both popup buttons, telling them apart by view id.
        View.OnClickListener itemsOnClick = new View.OnClickListener() {
            public void onClick(View v) {
                int vId = v.getId();
                switch (vId){
                    case R.id.txt_zdyld_cancel:
                        popupWindow.dismiss();
                        break;
                    case R.id.txt_zdyld_save:
                        // Empty input is rejected with a prompt, and nothing is sent to the
                        // server.
                        if("".equals(popEditText.getText().toString())){
                            ToastUtils.showLongToast(SjLabelActivity.this,"请输入自定义标签");
                            return;
                        }
                        // The popup stays open here; it is closed only when the server confirms
                        // the new label in ziDingYiLabel.
                        ziDingYiLabel(popEditText.getText().toString());

                        break;
                }
            }
        };
        txtCancel.setOnClickListener(itemsOnClick);
        txtSave.setOnClickListener(itemsOnClick);
    }

    @Override
    public void initData() {
        // A loading dialog is shown while the list loads; every path of the callback closes it,
        // including a JSON parse error and a request failure.
        final Dialog dialog = DialogUtils.createLoadingDialog(this, "加载中...");
        // Reuses or empties the label list so that a repeated load does not append to old entries.
        if(lists==null){
            lists = new ArrayList<>();
        }else{
            lists.clear();
        }
        //获取token
        token = share.getString("token","");
        String url = "";
        Map<String,Object> map = new HashMap<>();
        // The "flag" extra chooses the endpoint. "liePin" posts an empty JSON object, and "anYuan"
        // sends the "anYuanId" extra as partId. With any other flag, url stays empty and the post
        // goes to the bare AppConfig.IP4 address.
        if("liePin".equals(getIntent().getStringExtra("flag"))){
            url = "label/hunterLightspotsList";

        }else if("anYuan".equals(getIntent().getStringExtra("flag"))){
            //需要传案源id
            map.put("partId",getIntent().getStringExtra("anYuanId"));
            url = "label/caseSourceLightspotsList";
        }
        Gson gson = new Gson();
        String param = gson.toJson(map);
        OkHttpUtil.getDefault().doPostAsync(
                HttpInfo.Builder().addHead("token",token)
                        .setUrl(AppConfig.IP4+url)
                        .addParamJson(param)
                        .build(),
                new Callback(){
                    @Override
                    public void onSuccess(HttpInfo info) throws IOException {
                        String data= info.getRetDetail();		//服务器返回的数据
                        LogUtils.d("案源/猎聘标签返回："+data);
                        try {
                            JSONObject root = new JSONObject(data);
                            String code = root.optString("status");
                            // Only a status of "200" is used. Each element of the data array is
                            // read for labelId, labelName and selected, and an empty or missing
                            // array leaves the grid without an adapter.
                            if("200".equals(code)){
                                JSONArray array = root.optJSONArray("data");
                                if(array!=null && array.length()>0){
                                    for(int i=0;i<array.length();i++){
                                        LebalBean lebalBean = new LebalBean();
                                        JSONObject obj = array.optJSONObject(i);
                                        lebalBean.setsId(obj.optString("labelId"));
                                        lebalBean.setName(obj.optString("labelName"));
                                        lists.add(lebalBean);
                                        boolean selected = obj.optBoolean("selected");
                                        if(selected){
                                            lists_item.add(i);
                                        }
                                    }
                                    // The adapter is created only after all labels are parsed, so
                                    // the positions stored in lists_item are valid in it.
                                    adapter = new GdLabelMoreAdapter(SjLabelActivity.this,lists);
                                    gdView_label.setAdapter(adapter);
                                    if(lists_item.size()>0){
                                        // Each server-selected position is checked in the adapter
                                        // and appended to both lists. The chips are then rebuilt
                                        // once after the loop.
                                        for(int j=0;j<lists_item.size();j++){
                                            int item = lists_item.get(j);
                                            adapter.choiceState(item);
                                            adapter.notifyDataSetChanged();
                                            lists_save.add(lists.get(item).getName());
                                            idLists.add(lists.get(item).getsId());
                                        }
                                        addLiangDian();
                                    }
                                }
                            }
                        } catch (JSONException e) {
                            LogUtils.d(e.toString());
                            e.printStackTrace();
                        }
                        DialogUtils.closeDialog(dialog);
                    }

                    @Override
                    public void onFailure(HttpInfo info) throws IOException {
                        String error= info.getRetDetail();
                        LogUtils.d("请求失败:"+error);
                        DialogUtils.closeDialog(dialog);
                    }
                });
    }

    //自定义标签
    private void ziDingYiLabel(final String labelName){
        // Rereads the token so the add request uses the currently stored value.
        token = share.getString("token","");
        final Dialog dialog = DialogUtils.createLoadingDialog(this, "加载中...");
        Map<String,String> paramMap = new HashMap<>();
        paramMap.put("labelName",labelName);
        // The body carries the typed name plus a fixed labelType of "label".
        paramMap.put("labelType","label");
        Gson gson = new Gson();
        String param = gson.toJson(paramMap);
        OkHttpUtil.getDefault().doPostAsync(
                HttpInfo.Builder().addHead("token",token)
                        .setUrl(AppConfig.IP4+"label/add")
                        .addParamJson(param)
                        .build(),
                new Callback(){
                    @Override
                    public void onSuccess(HttpInfo info) throws IOException {
                        String data= info.getRetDetail();		//服务器返回的数据
                        LogUtils.d("自定义标签返回："+data);
                        try {
                            JSONObject root = new JSONObject(data);
                            String code = root.optString("status");
                            // On status "200", the new labelId comes from the response's data
                            // object. The name and id are appended together, the chips are
                            // rebuilt, the input is cleared, and the popup is dismissed, which
                            // also restores the window alpha. On any other status, only the
                            // loading dialog closes and the popup stays open with its text.
                            if("200".equals(code)){
                                JSONObject object = root.optJSONObject("data");
                                //刷新页面  增加标签
                                lists_save.add(labelName);
                                idLists.add(object.optString("labelId"));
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
                        String error= info.getRetDetail();
                        LogUtils.d("请求失败:"+error);
                        DialogUtils.closeDialog(dialog);
                    }
                });
    }

    /**
     * Sets the window's alpha through its layout attributes: 0.5f dims the screen behind the
     * popup, and 1f restores it on dismiss.
     */
    public void setBackgroundAlpha(float alpha) {
        WindowManager.LayoutParams lp = getWindow().getAttributes();
        lp.alpha = alpha;
        getWindow().setAttributes(lp);
    }
}
