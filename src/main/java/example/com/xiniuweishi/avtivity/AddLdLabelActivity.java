/*
 * Lets the user pick up to eight labels of one kind, chosen by the "flag" intent extra, either
 * from a server-supplied grid or by creating custom ones in a bottom popup. initView maps the flag
 * to a title and an endpoint path and builds the chip row and the popup. initData then fetches the
 * grid labels and preselects those the server marks selected. Selected names and their ids live in
 * two parallel lists, and every add or removal touches both at the same index. On save the ids are
 * joined with commas and either returned to the caller as result 200 or, for the two home-page
 * flags, posted to the server and answered with result 105.
 */
package example.com.xiniuweishi.avtivity;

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
 * initData reads strFlag, url and hangYeId, which only initView sets, so initView has to run
 * before initData.
 */
public class AddLdLabelActivity extends BaseActivity {
    private FrameLayout framBack;
    private TextView txtTitle,txtSave;
    private WordWrapView my_wordWrapView;
    private GridView gdView_label;
    /**
     * Created in initData once the label list arrives; its isCheck array holds the per-position
     * selection state that the click listeners read.
     */
    private GdLabelMoreAdapter adapter;
    /**
     * Labels shown in the grid, filled from the server response and cleared again on each initData
     * call.
     */
    private List<LebalBean> lists;
    /**
     * Names of the chosen labels in selection order, kept to at most 8 by the grid and popup
     * handlers; returned to the caller as the "lists" extra.
     */
    private ArrayList<String> lists_save=new ArrayList<>();
    /**
     * Array indexes the server reported as already selected; they are used to preselect grid items
     * once the adapter exists.
     */
    private List<Integer> lists_item=new ArrayList<Integer>();
    private SharedPreferences share;
    /**
     * id holds the comma-joined label ids built on save; url is a path relative to AppConfig.IP4,
     * picked from the flag.
     */
    private String token="",url="",id="";
    /**
     * Label ids parallel to lists_save: entry i is the id of the name at lists_save index i. This
     * includes ids returned for custom labels.
     */
    private List<String> idLists=new ArrayList<>();

    /**
     * Bottom popup for typing a custom label; built once in initPopView and reused for every
     * entry.
     */
    private PopupWindow popupWindow;
    private View popview;
    private EditText popEditText;
    /**
     * strFlag is the "flag" extra that selects the title, the endpoint and the save path; hangYeId
     * is the "hangye" extra, read only for the user and home-page flags.
     */
    private String strFlag="",hangYeId="";


    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
    }

    @Override
    public int intiLayout() {
        return R.layout.activity_add_ld_label;
    }

    @Override
    public void initView() {
        // Same preferences file that every network call below reads the token from.
        share = getSharedPreferences("zcCookie", MODE_PRIVATE);
        framBack= (FrameLayout) findViewById(R.id.fram_addld_back);
        framBack.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });
        txtTitle= (TextView) findViewById(R.id.txt_addld_title);
        txtSave= (TextView) findViewById(R.id.txt_addld_save);
        txtSave.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // With nothing selected the save is refused, and the toast names the current
                // title.
                if (lists_save.size()>0){
                    if (idLists.size()>0){
                        // Rebuilt from scratch on every save so repeated taps don't accumulate
                        // ids; e.g. idLists ["3","7"] gives "3,7," and the trailing comma is then
                        // cut to "3,7".
                        id="";
                        for (int i = 0; i < idLists.size(); i++) {
                            id=id+idLists.get(i)+",";
                        }
                        if (id.endsWith(",")){
                            id=id.substring(0,id.length()-1);
                        }
                        // The two home-page flags store the ids on the server instead of returning
                        // them. return skips the result below, and submitData closes the screen
                        // only if the server answers status 200.
                        if ("zhuye_xuqiu".equals(strFlag)||"zhuye_tigong".equals(strFlag)){
                            submitData(id);
                            return;
                        }
                    }else {
                        id="";
                    }
                    // Result 200 carries both the selected names and the joined id string; with no
                    // ids the string is empty.
                    Intent intent=new Intent();
                    intent.putExtra("lists", lists_save);
                    intent.putExtra("ids",id);
                    setResult(200, intent);
                    finish();
                }else {
                    // Emptying idLists as well keeps both parallel lists empty together.
                    idLists.clear();
                    ToastUtils.showLongToast(AddLdLabelActivity.this,"请先选择或者自定义"+txtTitle.getText());
                }
            }
        });
        my_wordWrapView= (WordWrapView) findViewById(R.id.my_wwp_prolabel);
        gdView_label= (GridView) findViewById(R.id.addld_label_gridview);
        // Hides the grid's default press highlight.
        gdView_label.setSelector(new ColorDrawable(Color.TRANSPARENT));
        gdView_label.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                // Below the cap of 8, a tap toggles the position through the adapter and then
                // reads isCheck to learn the new state. A newly checked item adds its name and id;
                // an unchecked one removes the matching name and the id at the same index.
                if (lists_save.size()<8){
                    adapter.choiceState(position);
                    adapter.notifyDataSetChanged();
                    if (adapter.isCheck[position]){
                        lists_save.add(lists.get(position).getName());
                        idLists.add(lists.get(position).getsId());
                    }else {
                        String liangdian=lists.get(position).getName();
                        for (int i = 0; i < lists_save.size(); i++) {
                            if (liangdian.equals(lists_save.get(i))){
                                lists_save.remove(i);
                                idLists.remove(i);
                            }
                        }
                    }
                    // Redraws the chip row so it mirrors lists_save after the change.
                    addLiangDian();
                }else if (lists_save.size()==8&&adapter.isCheck[position]){
                    adapter.choiceState(position);
                    adapter.notifyDataSetChanged();
                    String liangdian=lists.get(position).getName();
                    for (int i = 0; i < lists_save.size(); i++) {
                        if (liangdian.equals(lists_save.get(i))){
                            lists_save.remove(i);
                            idLists.remove(i);
                        }
                    }
                    addLiangDian();
                }else {
                    ToastUtils.showLongToast(AddLdLabelActivity.this,"最多可添加8个标签");
                }
            }
        });
        // Each known flag fixes the title text and the endpoint path. An unknown flag leaves url
        // empty and the title unchanged.
        strFlag=getIntent().getStringExtra("flag");
        if ("xm_lightSpot".equals(strFlag)) {
            txtTitle.setText("项目亮点");
            url="label/projectLightspotsList";
        }else if ("zj_lightSpot".equals(strFlag)){
            txtTitle.setText("资金亮点");
            url="label/capitalLightspotsList";
        }else if ("qycz_lightSpot".equals(strFlag)){
            txtTitle.setText("重组亮点");
            url="label/reshuflleLightspotsList";
        }else if ("zcjy_lightSpot".equals(strFlag)){
            txtTitle.setText("交易亮点");
            url="label/assetLightspotsList";
        }else if ("tdlz_lightSpot".equals(strFlag)){
            txtTitle.setText("土地亮点");
            url="label/assetLandLightspotsList";
        }else if ("caiLiao".equals(strFlag)){
            txtTitle.setText("采购亮点");
            url="label/purchaseLightspotsList";
        }else if ("jianCai".equals(strFlag)){
            txtTitle.setText("供应亮点");
            url="label/supplyLightspotsList";
        }else if ("wode_liangdian".equals(strFlag)) {
            txtTitle.setText("资质证书");
            url = "label/userLightspotsList";
            // initData sends hangYeId as "industry" for wode_liangdian, qiye_liangdian and the two
            // zhuye flags, but not for yeWu.
            hangYeId=getIntent().getStringExtra("hangye");
        }else if ("qiye_liangdian".equals(strFlag)||"yeWu".equals(strFlag)) {
            txtTitle.setText("合作亮点");
            url = "label/userLightspotsList";
            hangYeId=getIntent().getStringExtra("hangye");
        }else if ("zhuye_xuqiu".equals(strFlag)) {
            txtTitle.setText("需求标签");
            url = "label/needsList";
            hangYeId=getIntent().getStringExtra("hangye");
        }else if ("zhuye_tigong".equals(strFlag)) {
            txtTitle.setText("供应标签");
            url = "label/suppliesList";
            hangYeId=getIntent().getStringExtra("hangye");
        } else if ("changJiaZhiXiao".equals(strFlag)){
            txtTitle.setText("厂家亮点");
            url="parameter/supplyLightspotsList";
        }
        else if ("zhaoShang_light".equals(strFlag)){
            txtTitle.setText("招商亮点");
            url="parameter/getSpecialColumnProjectLightSpot";
        }

        // Both calls read the title just set to derive the two-character suffix used in the
        // custom-entry texts, so they must come after the flag mapping.
        addLiangDian();
        initPopView();
    }

    /**
     * Rebuilds the chip row: one chip with a cancel icon per saved name, then a trailing chip that
     * opens the custom-label popup. Every child is removed first, so repeated calls never
     * duplicate chips.
     */
    private void addLiangDian(){
        my_wordWrapView.removeAllViews();
        if (lists_save.size()>0){
            for (int i = 0; i < lists_save.size(); i++) {
                View itemView = View.inflate(this, R.layout.addld_item_layout, null);
                LinearLayout lay=itemView.findViewById(R.id.layitem_ld);
                lay.setBackgroundResource(R.drawable.sy_label_zise_bg);
                ImageView imgCancel= (ImageView) itemView.findViewById(R.id.imgitem_cancel);
                imgCancel.setVisibility(View.VISIBLE);
                TextView txt= (TextView) itemView.findViewById(R.id.txtitem_ld);
                txt.setTextColor(Color.parseColor("#FFFFFF"));
                txt.setText(lists_save.get(i));
                // Removes only its own chip instead of redrawing. It unchecks every grid entry
                // whose name equals the chip text and deletes the name and the id at the same
                // index from both lists. A custom label has no grid entry, so only the list
                // removal applies to it.
                imgCancel.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View view) {
                        my_wordWrapView.removeView(itemView);
                        String liangdian=txt.getText().toString();
                        for (int i = 0; i < lists.size(); i++) {
                            if (liangdian.equals((lists.get(i).getName()))){
                                adapter.choiceState(i);
                                adapter.notifyDataSetChanged();
                            }
                        }
                        for (int i = 0; i < lists_save.size(); i++) {
                            if (liangdian.equals(lists_save.get(i))){
                                lists_save.remove(i);
                                idLists.remove(i);
                            }
                        }
                    }
                });
                my_wordWrapView.addView(itemView);
            }
        }
        // The add chip is appended after the saved chips, so it always sits last in the row.
        View item = View.inflate(this, R.layout.addld_item_layout, null);
        LinearLayout layAddLd=item.findViewById(R.id.layitem_ld);
        layAddLd.setBackgroundResource(R.drawable.bg_2ce8e6_radiu15);
        ImageView imgAdd= (ImageView) item.findViewById(R.id.imgitem_addld);
        imgAdd.setVisibility(View.VISIBLE);
        TextView tx= (TextView) item.findViewById(R.id.txtitem_ld);
        String str=txtTitle.getText().toString();
        // Takes the last two characters of the title, e.g. "项目亮点" gives "亮点", so the chip reads
        // "自定义亮点"; the title therefore needs at least two characters.
        final String strTile=str.substring(str.length()-2,str.length());
        tx.setText("自定义"+strTile);
        tx.setTextColor(Color.parseColor("#1F222B"));
        tx.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The cap of 8 also applies to custom labels. The window is dimmed to half alpha
                // while the popup shows, and the dismiss listener restores it.
                if (lists_save.size()<8){
                    setBackgroundAlpha(0.5f);
                    popupWindow.showAtLocation(popview,
                            Gravity.BOTTOM,0,0);
                }else {
                    ToastUtils.showLongToast(AddLdLabelActivity.this,"最多可添加8个"+strTile);
                }
            }
        });
        my_wordWrapView.addView(item);
    }

    /**
     * Builds the custom-label popup once. Its heading uses the same title suffix as the add chip,
     * so it must be built after the title is set.
     */
    private void initPopView() {
        popview = LayoutInflater.from(this).inflate(
                R.layout.add_gxld_layout, null);
        popupWindow = new PopupWindow(popview, ViewGroup.LayoutParams.MATCH_PARENT,
                ViewGroup.LayoutParams.WRAP_CONTENT);
        popupWindow.setFocusable(true);
        popupWindow.setBackgroundDrawable(new BitmapDrawable());
        // With focus, outside touch and a background set, a tap outside closes the popup and fires
        // the dismiss listener.
        popupWindow.setOutsideTouchable(true);
        popupWindow.setTouchable(true);
        popupWindow.setAnimationStyle(R.style.mypopwindow_anim_style);
        //添加pop窗口关闭事件
        popupWindow.setOnDismissListener(new PopupWindow.OnDismissListener() {
            @Override
            public void onDismiss() {
                // Undoes the 0.5 dimming set when the popup opened, whichever way it was closed.
                setBackgroundAlpha(1f);
            }
        });
        TextView txtCancel = (TextView) popview.findViewById(R.id.txt_zdyld_cancel);
        TextView txtPopName = (TextView) popview.findViewById(R.id.txt_zdyld_popname);
        String str=txtTitle.getText().toString();
        final String strTile=str.substring(str.length()-2,str.length());
        txtPopName.setText("自定义"+strTile);
        TextView txtSave = (TextView) popview.findViewById(R.id.txt_zdyld_save);
        popEditText=(EditText)popview.findViewById(R.id.edt_zdyld);
        final TextView txtNum=(TextView)popview.findViewById(R.id.txt_zdyld_num);
        popEditText.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence charSequence, int i, int i1, int i2) {

            }

            @Override
            public void onTextChanged(CharSequence charSequence, int i, int i1, int i2) {

            }

            @Override
            public void afterTextChanged(Editable editable) {
                // Live length counter, e.g. three typed characters show "3/8".
                txtNum.setText(editable.length()+"/8");
            }
        });

        View.OnClickListener listener=new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                switch (view.getId()) {
                    case R.id.txt_zdyld_cancel:
                        popupWindow.dismiss();
                        break;
                    case R.id.txt_zdyld_save:
                        // Input is trimmed, so blank or whitespace-only text gets the "please
                        // enter" toast. A name already in lists_save is refused, so this path adds
                        // no duplicate names.
                        String liangDian=popEditText.getText().toString().trim();
                        if ("".equals(liangDian)){
                            ToastUtils.showLongToast(AddLdLabelActivity.this,"请输入自定义"+strTile);
                        }else {
                            if (lists_save.contains(liangDian)){
                                ToastUtils.showLongToast(AddLdLabelActivity.this,"该"+strTile+"已添加");
                            }else {
                                // The label is added locally only after the server creates it and
                                // returns its id.
                                ziDingYiLabel(liangDian);
                            }

                        }
                        break;
                }
            }
        };
        txtCancel.setOnClickListener(listener);
        txtSave.setOnClickListener(listener);
    }

    @Override
    public void initData() {
        final Dialog dialog= DialogUtils.createLoadingDialog(AddLdLabelActivity.this,"加载中...");
        // Clearing the reused list keeps entries from an earlier load out of the adapter built
        // below.
        if (lists==null){
            lists=new ArrayList<>();
        }else {
            lists.clear();
        }
        token = share.getString("token", "");
        Map<String,Object> map=new HashMap<>();
        // The body is an empty JSON object unless one of these four flags is set; then it carries
        // the industry id and the "from" extra as userType.
        if ("zhuye_xuqiu".equals(strFlag)||"zhuye_tigong".equals(strFlag)||"wode_liangdian".equals(strFlag)||"qiye_liangdian".equals(strFlag)){
            map.put("industry",hangYeId);
            map.put("userType",getIntent().getStringExtra("from"));
        }
        String str=new Gson().toJson(map);
        OkHttpUtil.getDefault().doPostAsync(
                HttpInfo.Builder().addHead("token", token)
                        .setUrl(AppConfig.IP4 + url)
                        .addParamJson(str)
                        .build(), new Callback() {
                    @Override
                    public void onFailure(HttpInfo info) throws IOException {
                        LogUtils.d("请求失败:" + info.getRetDetail());
                        DialogUtils.closeDialog(dialog);
                    }
                    @Override
                    public void onSuccess(HttpInfo info) throws IOException {
                        String strResult = info.getRetDetail();
                        LogUtils.d("发布--亮点返回："+strResult);
                        try {
                            JSONObject json = new JSONObject(strResult);
                            String state = json.optString("status");
                            // Only status "200" fills the grid. Any other status, or a JSON parse
                            // error, leaves the grid empty and just closes the dialog.
                            if ("200".equals(state)) {
                                JSONArray jsonArray=json.optJSONArray("data");
                                if (jsonArray!=null&&jsonArray.length()>0){
                                    for (int i=0;i<jsonArray.length();i++){
                                        JSONObject jb=jsonArray.optJSONObject(i);
                                        if (jb!=null){
                                            LebalBean item=new LebalBean();
                                            item.setsId(jb.optString("labelId"));
                                            item.setName(jb.optString("labelName"));
                                            lists.add(item);
                                            // Records the array index of each entry the server
                                            // marks selected.
                                            if (jb.optBoolean("selected")){
                                                lists_item.add(i);
                                            }
                                        }
                                    }
                                    // The adapter is created after the loop so it sees the
                                    // complete list.
                                    adapter=new GdLabelMoreAdapter(AddLdLabelActivity.this,lists);
                                    gdView_label.setAdapter(adapter);
                                    // Each preselected position is checked through choiceState and
                                    // added to both parallel lists, then the chip row is redrawn
                                    // once at the end.
                                    if (lists_item.size()>0){
                                        for (int i=0;i<lists_item.size();i++){
                                            int pos=lists_item.get(i);
                                            adapter.choiceState(pos);
                                            adapter.notifyDataSetChanged();
                                            lists_save.add(lists.get(pos).getName());
                                            idLists.add(lists.get(pos).getsId());
                                        }
                                        addLiangDian();
                                    }
                                }
                            }
                        } catch (JSONException e) {
                            e.printStackTrace();
                        }
                        DialogUtils.closeDialog(dialog);
                    }
                });
    }

    /**
     * Creates a custom label on the server: home-page flags send labelType "label" and all others
     * send "lightspot". On status 200 the name and the returned labelId are appended together, the
     * row is redrawn, the input cleared and the popup closed. Otherwise the server message is
     * shown and the popup stays open.
     */
    private void ziDingYiLabel(final String liangDian){
        token = share.getString("token", "");
        final Dialog dialog = DialogUtils.createLoadingDialog(AddLdLabelActivity.this, "加载中...");
        Map<String, Object> map = new HashMap<String, Object>();
        map.put("labelName", liangDian);
        if("zhuye_xuqiu".equals(strFlag)||"zhuye_tigong".equals(strFlag)){
            map.put("labelType","label");
        }else {
            map.put("labelType","lightspot");
        }

        String str = new Gson().toJson(map);
        OkHttpUtil.getDefault().doPostAsync(
                HttpInfo.Builder().addHead("token", token)
                        .setUrl(AppConfig.IP4 + "label/add")
                        .addParamJson(str)
                        .build(), new Callback() {
                    @Override
                    public void onFailure(HttpInfo info) throws IOException {
                        LogUtils.d("请求失败:" + info.getRetDetail());
                        DialogUtils.closeDialog(dialog);
                    }

                    @Override
                    public void onSuccess(HttpInfo info) throws IOException {
                        String strResult = info.getRetDetail();
                        LogUtils.d("自定义亮点/标签返回："+strResult);
                        try {
                            JSONObject json = new JSONObject(strResult);
                            String state = json.optString("status");
                            if ("200".equals(state)) {
                                JSONObject data=json.optJSONObject("data");
                                lists_save.add(liangDian);
                                // Taking the id from the response keeps idLists aligned with the
                                // name just appended to lists_save.
                                idLists.add(data.optString("labelId"));
                                addLiangDian();
                                popEditText.setText("");
                                popupWindow.dismiss();
                            } else {
                                ToastUtils.showLongToast(AddLdLabelActivity.this,
                                        json.optString("message"));
                            }
                        } catch (JSONException e) {
                            LogUtils.d(e.toString());
                            e.printStackTrace();
                        }
                        DialogUtils.closeDialog(dialog);

                    }
                });

    }

    /**
     * Sets the alpha of the whole activity window: 0.5 while the popup is open, 1 after it closes.
     */
    public void setBackgroundAlpha(float bgAlpha) {
        WindowManager.LayoutParams lp = getWindow().getAttributes();
        lp.alpha = bgAlpha;//0.0-1.0
        getWindow().setAttributes(lp);
    }

    /**个人/企业--标签提交
     */
    private void submitData(String liangDian) {
        String token = share.getString("token", "");
        // Only the field for the current flag gets the joined ids and the other stays empty, e.g.
        // zhuye_xuqiu with "3,7" sends {"userHomeSelfLabel":{"needs":"3,7","supplies":""}}.
        String xuqiu="",tigong="";
        if ("zhuye_xuqiu".equals(strFlag)){
            xuqiu=liangDian;
        }else if ("zhuye_tigong".equals(strFlag)){
            tigong=liangDian;
        }
        Map<String, Object> map = new HashMap<String, Object>();
        Map<String, Object> map2 = new HashMap<String, Object>();
        map2.put("needs", xuqiu);
        map2.put("supplies", tigong);
        map.put("userHomeSelfLabel", map2);
        String str = new Gson().toJson(map);
        OkHttpUtil.getDefault().doPostAsync(
                HttpInfo.Builder().addHead("token", token)
                        .setUrl(AppConfig.IP4 + "usercenter/updateUserLabel")
                        .addParamJson(str)
                        .build(), new Callback() {
                    @Override
                    public void onFailure(HttpInfo info) throws IOException {
                        LogUtils.d("请求失败:" + info.getRetDetail());
                    }

                    @Override
                    public void onSuccess(HttpInfo info) throws IOException {
                        String strResult = info.getRetDetail();
                        LogUtils.d("个人/企业标签提交："+ strResult);
                        try {
                            JSONObject json = new JSONObject(strResult);
                            String msg=json.optString("message");
                            // The server message is shown whatever the status. Only status 200
                            // ends the screen with result 105, so on any other status the user
                            // stays on the page and can save again.
                            ToastUtils.showLongToast(AddLdLabelActivity.this,msg);
                            String state = json.optString("status");
                            if ("200".equals(state)) {
                                Intent intent=new Intent();
                                setResult(105, intent);
                                finish();
                            }

                        } catch (JSONException e) {
                            e.printStackTrace();
                        }

                    }
                });
    }

}
