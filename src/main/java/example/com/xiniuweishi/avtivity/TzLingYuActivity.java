/*
 * Lets the user pick investment fields from a two-level list fetched from the server, then hands
 * the picks back to the caller. initData posts to the field endpoint, fills lingyu_lists with
 * top-level beans that each hold their sub-items, and gives the list to the adapter. Tapping a
 * top-level row redraws the label area with that row's sub-items. Tapping a label toggles it and
 * updates both the id list stored under the row's position in idMaps and the name list. Save joins
 * every stored id and row name into comma-terminated strings, stores the ids in AppConfig for the
 * current flag and returns the names with result code 102.
 */
package example.com.xiniuweishi.avtivity;

import android.app.Dialog;
import android.content.Intent;
import android.content.SharedPreferences;
import android.graphics.Color;
import android.os.Bundle;
import android.view.View;
import android.widget.AdapterView;
import android.widget.FrameLayout;
import android.widget.ListView;
import android.widget.TextView;

import com.okhttplib.HttpInfo;
import com.okhttplib.OkHttpUtil;
import com.okhttplib.callback.Callback;

import example.com.xiniuweishi.R;
import example.com.xiniuweishi.adapter.ProLingYuAdapter;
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

public class TzLingYuActivity extends BaseActivity {
    private FrameLayout framBack;
    private TextView txtSave;
    private ListView listView;
    private WordWrapView wordWrapView;
    /**
     * Top-level fields in server order; their list positions are the keys of idMaps, so a stored
     * choice matches the right field only while the server keeps the same order between openings.
     */
    private List<LebalBean> lingyu_lists;
    /**
     * Names of top-level fields with at least one chosen sub-item, in the order first chosen;
     * being per instance it starts empty on each opening, and the save handler adds back names for
     * keys already in idMaps.
     */
    private List<String> nameLists = new ArrayList<>();
    private ProLingYuAdapter adapter;
    private SharedPreferences share;

    /**
     * Chosen sub-item ids, keyed by the top-level field's list position. initView points it at the
     * map of this screen's flag, so personal and enterprise choices are kept apart. Because those
     * maps are static, they outlive this activity instance, so choices from an earlier opening for
     * the same flag are still highlighted and saved.
     */
    public static Map<Integer,List<String>> idMaps = new HashMap<>();
    /**
     * qiyeIdMaps backs the "qiye" flag; gerenIdMaps backs every other flag value, including a
     * missing extra.
     */
    private static Map<Integer,List<String>> gerenIdMaps = new HashMap<>(), qiyeIdMaps = new HashMap<>();
    private String flag = "";    // 标志位，判断投资领域类型  geren:个人投资领域  qiye:企业投资领域

    /**
     * Working id list of the row shown in the label area; when that row already has stored choices
     * it is the very list held in idMaps, so label taps edit the map's entry in place.
     */
    private List<String> idLists;
    /**
     * Position of the last tapped top-level row, -1 until a row is tapped; initWordViewData reads
     * stored choices through it, so it has to be set before that call.
     */
    private int biaoji = -1;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
    }

    @Override
    public int intiLayout() {
        return R.layout.activity_tz_ling_yu;
    }

    @Override
    public void initView() {
        // The token sent with the field request is read from this store.
        share = getSharedPreferences("zcCookie", MODE_PRIVATE);
        framBack=(FrameLayout) findViewById(R.id.fram_tzly_back);
        framBack.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });

        txtSave = (TextView)findViewById(R.id.txt_tzly_save);
        txtSave.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // strId collects row names, strIds collects sub-item ids.
                String strId = "";
                String strIds = "";
                List<String> mList = new ArrayList<>();
                if (idMaps != null && idMaps.size() > 0){
                    // Keys come in the map's iteration order, and ids follow it; for example
                    // {0:[a,b], 2:[c]} gives "a,b,c,".
                    for (Integer key : idMaps.keySet()){
                        if(idMaps.get(key).size() > 0){
                            // Adds names of rows chosen in an earlier opening; the bounds check
                            // skips keys past the end of the loaded list, as when the request has
                            // not finished or returned fewer rows.
                            if(lingyu_lists != null && key < lingyu_lists.size() && !nameLists.contains(lingyu_lists.get(key).getName())){
                                nameLists.add(lingyu_lists.get(key).getName());
                            }
                            for (int i =0 ; i<idMaps.get(key).size(); i++){
                                mList.add(idMaps.get(key).get(i));
                            }
                        }
                    }
                    if (mList.size() > 0){
                        for (int j = 0 ; j < mList.size() ; j++){
                            // Each id gets a trailing comma, so the string ends with "," and stays
                            // empty only when no id was chosen.
                            strIds += mList.get(j) + ",";
                        }
                    }
                }
                if("".equals(strIds)){
                    ToastUtils.showLongToast(TzLingYuActivity.this , "请选择投资领域!");
                }else{
                    // Only the two known flags store the ids in AppConfig; any other flag still
                    // returns the names.
                    if("geren".equals(flag)){
                        AppConfig.PERSON_TOUZI_LINGYU = strIds;
                    }else if("qiye".equals(flag)){
                        AppConfig.QIYE_TOUZI_LINGYU = strIds;
                    }
                    if (nameLists.size()>0){
                        for (int k=0 ; k<nameLists.size() ; k++){
                            strId += nameLists.get(k) + ",";
                        }
                    }
                    Intent intent = new Intent();
                    intent.putExtra("item",strId);
                    // The caller gets only the row names, e.g. rows A and B give "A,B,"; the ids
                    // travel through AppConfig instead.
                    setResult(102, intent);
                    finish();
                }

            }
        });

        listView=(ListView)findViewById(R.id.pro_tzly_lstview);
        wordWrapView =(WordWrapView)findViewById(R.id.pro_tzly_wordwrapview);


        listView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {

                // Highlights the tapped row, then sets biaoji before initWordViewData, which reads
                // stored choices through it.
                adapter.mySelection(position);
                adapter.notifyDataSetChanged();
                biaoji = position;
                initWordViewData(position);
            }
        });

        flag = getIntent().getStringExtra("flag");      // 获取所传的flag值  geren/qiye
        // Points the shared idMaps at this flag's map so the label and save handlers, which only
        // go through idMaps, work on the right flag's choices.
        idMaps = "qiye".equals(flag) ? qiyeIdMaps : gerenIdMaps;
    }

    @Override
    public void initData() {
        // Closed in both the success and failure callbacks.
        final Dialog dialog = DialogUtils.createLoadingDialog(TzLingYuActivity.this, "加载中...");
        String token=share.getString("token","");
        final String url="parameter/InvestmentField";
        // Emptied before refilling so a repeated call does not append duplicate rows.
        if(lingyu_lists==null){
            lingyu_lists=new ArrayList<>();
        }else{
            lingyu_lists.clear();
        }
        final  OkHttpUtil okHttpUtil = OkHttpUtil.getDefault();
        // Only the saved token as the "token" header and the URL are set on the request.
        HttpInfo info= HttpInfo.Builder().addHead("token",token).setUrl(AppConfig.IP4 +url).build();
        okHttpUtil.doPostAsync(info, new Callback() {
            @Override
            public void onSuccess(HttpInfo info) throws IOException {
                String retDetail = info.getRetDetail();
                LogUtils.d("投资领域："+retDetail);
                try {
                    JSONObject jsonObject = new JSONObject(retDetail);
                    String status = jsonObject.optString("status");
                    // status is compared as a string; optString turns a numeric 200 into "200" as
                    // well.
                    if ("200".equals(status)) {
                        JSONArray jsonArray = jsonObject.optJSONArray("data");
                        // A missing or empty data array leaves the list empty and sets no adapter,
                        // so no row can be tapped.
                        if (jsonArray != null && jsonArray.length() > 0){
                            for (int j=0 ; j<jsonArray.length() ; j++){
                                LebalBean bean = new LebalBean();
                                JSONObject item = jsonArray.optJSONObject(j);
                                bean.setsId(item.optString("id"));
                                bean.setName(item.optString("name"));
                                bean.setSelect(false);


                                JSONArray jsonArray2 = item.optJSONArray("subClassList");
                                if (jsonArray2 != null && jsonArray2.length()>0){
                                    List<LebalBean.LebalErJiBean> lists = new ArrayList<>();
                                    for (int k=0 ; k<jsonArray2.length() ; k++){
                                        // LebalErJiBean is an inner class, so each one is created
                                        // through its parent bean.
                                        LebalBean.LebalErJiBean bean2 = bean.new LebalErJiBean();
                                        // getJSONObject throws on a non-object entry; the catch
                                        // then ends parsing, rows built so far stay in
                                        // lingyu_lists and no adapter is set.
                                        JSONObject item2 = jsonArray2.getJSONObject(k);
                                        bean2.setSid2(item2.optString("id"));
                                        bean2.setName2(item2.optString("name"));
                                        bean2.setSelect2(false);
                                        lists.add(bean2);
                                    }
                                    bean.setLists(lists);
                                }

                                lingyu_lists.add(bean);
                            }
                            // A new adapter for every successful load; the row and label handlers
                            // call into this field.
                            adapter=new ProLingYuAdapter(TzLingYuActivity.this,lingyu_lists);
                            listView.setAdapter(adapter);
                        }
                    }else{
                        String message = jsonObject.optString("message");
                        ToastUtils.showLongToast(TzLingYuActivity.this, message);
                    }
                } catch (JSONException e) {
                    LogUtils.d(e.toString());
                    e.printStackTrace();
                }

                // Also reached after a parse error, so the dialog closes on every success
                // callback.
                DialogUtils.closeDialog(dialog);
            }
            @Override
            public void onFailure(HttpInfo info) throws IOException {
                LogUtils.d("请求失败:"+info.getRetDetail());
                ToastUtils.showLongToast(TzLingYuActivity.this, "服务器连接失败!");
                DialogUtils.closeDialog(dialog);
            }
        });
    }

    /**
     * Rebuilds the label area for the row at position: one view per sub-item, highlighted when its
     * id is stored in idMaps for that row, each with a toggle handler. Expects biaoji to equal
     * position, which the row click handler ensures.
     */
    private void initWordViewData(final int position) {
        wordWrapView.removeAllViews();
        // A fresh list for a row without stored choices; the first selected label puts it into
        // idMaps.
        idLists = new ArrayList<>();
        if (lingyu_lists.get(position).getLists() != null) {
            final int size = lingyu_lists.get(position).getLists().size();
            if (size > 0) {
                for (int i = 0; i < size; i++) {
                    final View mview = View.inflate(this, R.layout.wwv_label_item, null);
                    final int itemPosi = i;
                    final FrameLayout myFramLayout = (FrameLayout) mview.findViewById(R.id.fram_wwvlabel_item);
                    final TextView txt = (TextView) mview.findViewById(R.id.txt_wwvlabel_item);
                    txt.setText(lingyu_lists.get(position).getLists().get(i).getName2());


                    // Restores highlight and select2 from stored ids, since every load rebuilds
                    // the beans with select2 false.
                    if(idMaps.size()>0 && idMaps.get(position)!=null){
                        List<String> mtlist = idMaps.get(position);
                        if(mtlist.size()>0){
                            // Shares the stored list rather than copying it, so later toggles
                            // change idMaps directly.
                            idLists = mtlist;
                            for(int k=0 ; k<mtlist.size() ; k++){
                                // Reads through biaoji, which equals position when called from the
                                // row handler.
                                if(mtlist.get(k).equals(lingyu_lists.get(biaoji).getLists().get(i).getSid2())){
                                    myFramLayout.setBackgroundResource(R.drawable.bg_8674ff_radiu15);
                                    txt.setTextColor(Color.parseColor("#FFFFFF"));
                                    lingyu_lists.get(biaoji).getLists().get(i).setSelect2(true);
                                }
                            }
                        }
                    }


                    myFramLayout.setOnClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View v) {
                            List<LebalBean.LebalErJiBean> lists5 = lingyu_lists.get(position).getLists();
                            // The bean's select2 flag, not the view's look, decides the toggle
                            // direction.
                            boolean select2 = lists5.get(itemPosi).isSelect2();

                            boolean ischeck = true;
                            if (select2 == false) {
                                myFramLayout.setBackgroundResource(R.drawable.bg_8674ff_radiu15);
                                txt.setTextColor(Color.parseColor("#FFFFFF"));
                                lists5.get(itemPosi).setSelect2(true);

                            } else {
                                myFramLayout.setBackgroundResource(R.drawable.bg_2b2d34_radiu15);
                                txt.setTextColor(Color.parseColor("#999FB1"));
                                lists5.get(itemPosi).setSelect2(false);
                                ischeck = false;
                            }

                            // The add is guarded by contains, so the id is held once no matter how
                            // many times this repeats.
                            for (int j = 0; j < lists5.size(); j++) {
                                if (ischeck == true) {
                                    if (idLists.contains(lists5.get(itemPosi).getSid2()) == false) {
                                        idLists.add(lists5.get(itemPosi).getSid2());
                                    }
                                } else {
                                    if(idLists.size()>0){
                                        for(int k=0 ; k<idLists.size() ; k++){
                                            if(idLists.get(k).equals(lists5.get(itemPosi).getSid2())){
                                                idLists.remove(k);
                                            }
                                        }
                                    }
                                }
                            }
                            // A row with at least one choice is stored and named; the last
                            // deselection drops both its key and its name, so save never meets an
                            // empty list for it.
                            if(idLists.size()>0){
                                idMaps.put(position,idLists);
                                if(nameLists.contains(lingyu_lists.get(position).getName()) == false){
                                    nameLists.add(lingyu_lists.get(position).getName());
                                }
                            }else{
                                idMaps.remove(position);
                                if(nameLists.contains(lingyu_lists.get(position).getName())){
                                    for (int n=0 ; n<nameLists.size() ; n++){
                                        if(nameLists.get(n).equals(lingyu_lists.get(position).getName())){
                                            nameLists.remove(n);
                                        }
                                    }
                                }
                            }

                            adapter.notifyDataSetChanged();
                        }
                    });

                    wordWrapView.addView(mview);
                }
            }
        }
    }
}
