/*
 * Lets the user pick up to five skill labels fetched from the server and hands them back to the
 * calling screen. initView wires the click handlers and uses the roleId extra to choose a picker.
 * For 300100 it shows a two-level picker: a category ListView whose tapped row fills a chip area,
 * with picked chips gathered in a second area. Any other value shows a flat label GridView.
 * initData posts the roleId with the stored token and fills lingyu_lists or grid_lists, chosen by
 * the same roleId. Both pickers share lists_save (chosen names) and lingYuId (comma-ended ids),
 * which the save button returns through setResult.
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
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;

import com.google.gson.Gson;
import com.okhttplib.HttpInfo;
import com.okhttplib.OkHttpUtil;
import com.okhttplib.callback.Callback;

import example.com.xiniuweishi.R;
import example.com.xiniuweishi.adapter.GdLabelMoreAdapter;
import example.com.xiniuweishi.adapter.ProLingYuAdapter;
import example.com.xiniuweishi.app.AppConfig;
import example.com.xiniuweishi.base.BaseActivity;
import example.com.xiniuweishi.bean.LebalBean;
import example.com.xiniuweishi.util.DialogUtils;
import example.com.xiniuweishi.util.LogUtils;
import example.com.xiniuweishi.util.ToastUtils;
import example.com.xiniuweishi.view.NoScrollGridView;
import example.com.xiniuweishi.view.WordWrapView;

import java.io.IOException;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/***
 *  专业擅长
 */
public class ZyscLabelActivity extends BaseActivity {

    private FrameLayout framBack;
    private TextView txtSave;//保存
    //专业擅长
    private LinearLayout layTop;
    private ListView listView;//ListView
    private WordWrapView wwvChoice;//选择wwv
    private WordWrapView wordWrapView;//二级wwv
    private View view_lingyu;//二级wwv布局
    private NoScrollGridView gridView;

    /**
     * Label names in the order they were picked; its size is the count checked against the limit
     * of five in both pickers.
     */
    private ArrayList<String> lists_save=new ArrayList<>();//存已经选择的标签
    private SharedPreferences share;

    /**
     * Index of the category row last tapped; stays -1 until a row is clicked, and the chip remove
     * handler rebuilds the sub-label chips for this index.
     */
    private int biaoji=-1;
    /**
     * Set from the launching intent in initView and sent as the request body in initData, so
     * initData depends on initView having run; it also decides which picker is shown and how the
     * response is parsed.
     */
    private String roleId="";
    private ProLingYuAdapter adapter;//一级列表适配器
    private GdLabelMoreAdapter gdAdapter;//标签适配器
    private List<LebalBean> lingyu_lists;//领域
    private List<LebalBean> grid_lists;//标签列表

    /**
     * Comma-ended id list, e.g. picks with ids 7 and 9 give "7,9,"; returned to the caller as the
     * lingyuId extra.
     */
    private String lingYuId="";

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
    }

    @Override
    public int intiLayout() {
        return R.layout.activity_zysc_label;
    }

    @Override
    public void initView() {
        // initData reads the request token from these preferences.
        share = getSharedPreferences("zcCookie", MODE_PRIVATE);
        framBack=findViewById(R.id.fram_zysc_back);
        txtSave=findViewById(R.id.txt_zysc_save);

        framBack.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });
        //保存
        txtSave.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {

                // Saving with nothing picked only shows a toast and keeps the screen open.
                if (lists_save.size()<=0){
                    ToastUtils.showLongToast(ZyscLabelActivity.this,"请选择专业擅长标签!");
                }else {
                    // Joins names with a trailing comma, e.g. [A, B] gives "A,B,", the same shape
                    // as lingYuId.
                    String str="";
                    for (int i=0;i<lists_save.size();i++){
                        str=str+lists_save.get(i)+",";
                    }
                    Intent intent=new Intent();
                    intent.putExtra("item",str);
                    intent.putExtra("lingyuId",lingYuId);
                    // The caller receives result code 210 with the item and lingyuId extras; the
                    // back button finishes without setting a result.
                    setResult(210,intent);
                    finish();
                }
            }
        });

        layTop=findViewById(R.id.lay_zysc1);
        listView=findViewById(R.id.pro_zysc_lstview);
        wwvChoice=findViewById(R.id.pro_zysc_wwv_choice);
        view_lingyu=findViewById(R.id.view_zysc_line);
        wordWrapView=findViewById(R.id.pro_zysc_wordwrapview);
        gridView=findViewById(R.id.zysc_gridview);
        gridView.setSelector(new ColorDrawable(Color.TRANSPARENT));

        //ListView
        listView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                // Marks the tapped category in the adapter, then rebuilds the chip area with that
                // category's sub-labels.
                adapter.mySelection(position);
                adapter.notifyDataSetChanged();

                biaoji=position;
                initWordViewData(biaoji);
            }
        });

        //点击标签
        gridView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                // In grid mode lingYuId is rebuilt from scratch on every tap from the adapter's
                // isCheck flags, so ids follow grid order, not pick order.
                lingYuId="";
                // A name already in lists_save means this tap deselects; the same choiceState call
                // is used for both selecting and deselecting.
                if (lists_save.contains(grid_lists.get(position).getName())){
                    gdAdapter.choiceState(position);
                    gdAdapter.notifyDataSetChanged();
                    for (int i=0;i<lists_save.size();i++){
                        if (lists_save.get(i).equals(grid_lists.get(position).getName())){
                            lists_save.remove(i);
                        }
                    }
                    for (int j=0;j<grid_lists.size();j++){
                        if (gdAdapter.isCheck[j]){
                            lingYuId=lingYuId+grid_lists.get(j).getsId()+",";
                        }
                    }
                }else {
                    // A size above 4 means five are already picked, so with 5 names a sixth tap
                    // only shows the toast and changes nothing.
                    if (lists_save.size()>4){
                        ToastUtils.showLongToast(ZyscLabelActivity.this,"最多可选择5个专业擅长标签!");
                    }else {
                        gdAdapter.choiceState(position);
                        gdAdapter.notifyDataSetChanged();
                        lists_save.add(grid_lists.get(position).getName());

                        for (int j=0;j<grid_lists.size();j++){
                            if (gdAdapter.isCheck[j]){
                                lingYuId=lingYuId+grid_lists.get(j).getsId()+",";
                            }
                        }
                    }
                }
            }
        });

        //判断角色
        Intent in=getIntent();
        // Only the exact value 300100 gets the two-level picker; any other value, including a
        // missing extra, gets the flat grid.
        roleId=in.getStringExtra("roleId");
        if ("300100".equals(roleId)){
            layTop.setVisibility(View.VISIBLE);
            gridView.setVisibility(View.GONE);

        }else {
            layTop.setVisibility(View.GONE);
            gridView.setVisibility(View.VISIBLE);

        }

    }

    @Override
    public void initData() {

        // The lists are cleared and reused rather than replaced, so calling this again does not
        // stack old results onto new ones.
        if (lingyu_lists==null){
            lingyu_lists=new ArrayList<>();
        }else {
            lingyu_lists.clear();
        }

        if (grid_lists==null){
            grid_lists=new ArrayList<>();
        }else {
            grid_lists.clear();
        }

        final Dialog dialog= DialogUtils.createLoadingDialog(this,"加载中...");
        // An empty token is sent when none is stored.
        String token=share.getString("token","");

        Map<String,String> map=new HashMap<>();
        map.put("roleId",roleId);
        // The body is the JSON object built from the single roleId entry.
        String jsonStr=new Gson().toJson(map);

        HttpInfo info= HttpInfo.Builder().addHead("token",token)
                .addParamJson(jsonStr)
                .setUrl(AppConfig.IP4+"person/getServiceUserSkillLable")
                .build();
        OkHttpUtil.getDefault().doPostAsync(info, new Callback() {
            @Override
            public void onSuccess(HttpInfo info) throws IOException {
               // Reaching here means the HTTP call completed; the body's status field must still
               // be "200" before any data is read.
               String result= info.getRetDetail();
                LogUtils.d("专业擅长返回数据："+result);
                try {
                    JSONObject object=new JSONObject(result);
                    String strStatus=object.optString("status");

                    if ("200".equals(strStatus)){

                        // For 300100 each data item carries id, name and an optional subClassList
                        // of id/name children, which become LebalErJiBean entries; for other roles
                        // only id and name are read.
                        if ("300100".equals(roleId)){
                            JSONArray array =object.optJSONArray("data");
                            if (array !=null && array.length() > 0){
                                for (int i=0; i<array.length(); i++){
                                    LebalBean bean=new LebalBean();
                                    JSONObject objChild=array.optJSONObject(i);
                                    bean.setsId(objChild.optString("id"));
                                    bean.setName(objChild.optString("name"));

                                    JSONArray arrElse=objChild.optJSONArray("subClassList");
                                    if (arrElse != null && arrElse.length()>0){
                                        List<LebalBean.LebalErJiBean> lebalErJiBeans=new ArrayList<>();
                                        for (int j=0; j<arrElse.length(); j++){
                                            // LebalErJiBean is an inner class, so each child has
                                            // to be created through its parent bean instance.
                                            LebalBean.LebalErJiBean lebalErJiBean=bean.new LebalErJiBean();
                                            JSONObject jsonObject= arrElse.getJSONObject(j);
                                            lebalErJiBean.setSid2(jsonObject.optString("id"));
                                            lebalErJiBean.setName2(jsonObject.optString("name"));
                                            lebalErJiBeans.add(lebalErJiBean);
                                        }

                                        bean.setLists(lebalErJiBeans);
                                    }

                                    lingyu_lists.add(bean);
                                }

                                // Adapters are created only for a non-empty data array; an empty
                                // array shows a toast and leaves the view without an adapter.
                                adapter=new ProLingYuAdapter(ZyscLabelActivity.this,lingyu_lists);
                                listView.setAdapter(adapter);
                            }else {
                                ToastUtils.showLongToast(ZyscLabelActivity.this,"暂无更多数据!");
                            }
                        }else {
                            JSONArray array =object.optJSONArray("data");
                            if (array !=null && array.length() > 0){
                                for (int i=0; i<array.length(); i++){
                                    LebalBean bean=new LebalBean();
                                    JSONObject objChild=array.optJSONObject(i);
                                    bean.setsId(objChild.optString("id"));
                                    bean.setName(objChild.optString("name"));

                                    grid_lists.add(bean);
                                }

                                gdAdapter=new GdLabelMoreAdapter(ZyscLabelActivity.this,grid_lists);
                                gridView.setAdapter(gdAdapter);
                            }else {
                                ToastUtils.showLongToast(ZyscLabelActivity.this,"暂无更多数据!");
                            }
                        }


                    }else {
                        String strMsg=object.optString("message");
                        ToastUtils.showLongToast(ZyscLabelActivity.this,strMsg);
                    }
                } catch (JSONException e) {
                    LogUtils.d(e.toString());
                    e.printStackTrace();
                }

                // The loading dialog closes after parsing finishes or a JSONException is caught.
                DialogUtils.closeDialog(dialog);
            }

            @Override
            public void onFailure(HttpInfo info) throws IOException {
                LogUtils.d("请求失败:"+info.getRetDetail());
                DialogUtils.closeDialog(dialog);
            }
        });


    }

    /**
     * Rebuilds the chip area for the category at position from its sub-labels. A category with no
     * sub-labels leaves the area empty. Because fresh views are inflated, highlights set on
     * earlier taps are lost.
     */
    private void initWordViewData(int position) {

        wordWrapView.removeAllViews();
        if (lingyu_lists.get(position).getLists()!=null){
            int size=lingyu_lists.get(position).getLists().size();
            if (size>0){
                for(int i=0;i<size;i++) {
                    final View view= View.inflate(this, R.layout.wwv_label_item,null);
                    final FrameLayout frameLayout=view.findViewById(R.id.fram_wwvlabel_item);
                    final TextView txt=view.findViewById(R.id.txt_wwvlabel_item);
                    final String id2=lingyu_lists.get(position).getLists().get(i).getSid2();
                    final String name2=lingyu_lists.get(position).getLists().get(i).getName2();
                    txt.setText(name2);

                    frameLayout.setOnClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View v) {
                            // Shows the divider line for the picked-chip area; the remove handler
                            // hides it again once no picks remain.
                            view_lingyu.setVisibility(View.VISIBLE);
                          if (lists_save.size()>4){
                              ToastUtils.showLongToast(ZyscLabelActivity.this,"最多可选择5个专业擅长标签!");
                          }
                          else {
                              // Duplicates are rejected by name, so two sub-labels with the same
                              // name in different categories cannot both be picked.
                              if (lists_save.contains(name2)){
                                  ToastUtils.showLongToast(ZyscLabelActivity.this,"该标签已添加!");
                              }else {
                                  frameLayout.setBackgroundResource(R.drawable.bg_8674ff_radiu15);
                                  txt.setTextColor(Color.parseColor("#FFFFFF"));
                                  // Here ids are appended in the same order as lists_save, and
                                  // removing a chosen chip drops the id at its position. The string
                                  // is reset only when the last chosen chip is removed.
                                  lingYuId=lingYuId+id2+",";
                                // initWwvChoiceData adds the name to lists_save itself, so this
                                // call is where the pick is recorded.
                                initWwvChoiceData(name2);
                              }

                          }
                        }
                    });
                    wordWrapView.addView(view);
                }
            }
        }
    }

    /**
     * Adds tag to lists_save, then redraws every picked name as a chip with a visible cancel icon.
     */
    private void initWwvChoiceData(String tag) {

        wwvChoice.removeAllViews();
        lists_save.add(tag);

        if (lists_save.size()>0){
            for (int i=0;i<lists_save.size();i++){
                final View view=View.inflate(ZyscLabelActivity.this,R.layout.addld_item_layout,null);
                LinearLayout layout=view.findViewById(R.id.layitem_ld);
                layout.setBackgroundResource(R.drawable.sy_label_zise_bg);
                ImageView imageView=view.findViewById(R.id.imgitem_cancel);
                imageView.setVisibility(View.VISIBLE);
                final TextView txt=view.findViewById(R.id.txtitem_ld);
                txt.setText(lists_save.get(i));

                imageView.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        // Removal matches the chip's text to its index j in lists_save and
                        // rebuilds lingYuId without the j-th id. For example, names [A, B, C] with
                        // ids "1,2,3," and B removed leave "1,3,".
                        wwvChoice.removeView(view);
                        final String txtTag=txt.getText().toString();
                        // Redrawing the current category clears its highlights, including those of
                        // chips that are still picked.
                        initWordViewData(biaoji);

                        for (int j=0;j<lists_save.size();j++){
                            if (txtTag.equals(lists_save.get(j))){
                                String[] ids=lingYuId.split(",");
                                lingYuId="";
                                for (int k=0;k<ids.length;k++){
                                    if (k!=j){
                                        lingYuId=lingYuId+ids[k]+",";
                                    }
                                }
                                lists_save.remove(j);
                            }
                        }

                        // Once no picks remain, the divider hides and lingYuId is cleared to
                        // empty.
                        if (lists_save.size()<=0){
                            view_lingyu.setVisibility(View.GONE);
                            lingYuId="";
                        }

                    }
                });
                wwvChoice.addView(view);
            }
        }
    }
}
