/*
 * Lists a company's employees in a swipeable list and lets the user add or delete them. strFlag,
 * read from the launching Intent, chooses between two endpoint pairs, "1004" or "4004", for both
 * listing and deleting. initData posts the current page, shows the company name, and, when the
 * response's modifyFlag is "true", shows the add row and installs a right-side delete menu.
 * Tapping that menu posts a delete for the row's id, and on success the list reloads from page 0.
 * Coming back from the add screen with result 102 also reloads from page 0.
 */
package example.com.xiniuweishi.avtivity;

import android.app.Dialog;
import android.content.Intent;
import android.content.SharedPreferences;
import android.graphics.Color;
import android.os.Bundle;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.recyclerview.widget.LinearLayoutManager;

import com.google.gson.Gson;
import com.okhttplib.HttpInfo;
import com.okhttplib.OkHttpUtil;
import com.okhttplib.callback.Callback;
import com.yanzhenjie.recyclerview.swipe.SwipeItemClickListener;
import com.yanzhenjie.recyclerview.swipe.SwipeMenu;
import com.yanzhenjie.recyclerview.swipe.SwipeMenuBridge;
import com.yanzhenjie.recyclerview.swipe.SwipeMenuCreator;
import com.yanzhenjie.recyclerview.swipe.SwipeMenuItem;
import com.yanzhenjie.recyclerview.swipe.SwipeMenuItemClickListener;
import com.yanzhenjie.recyclerview.swipe.SwipeMenuRecyclerView;

import example.com.xiniuweishi.R;
import example.com.xiniuweishi.adapter.YgglListAdapter;
import example.com.xiniuweishi.app.AppConfig;
import example.com.xiniuweishi.base.BaseActivity;
import example.com.xiniuweishi.listbean.FengXianBean;
import example.com.xiniuweishi.util.DialogUtils;
import example.com.xiniuweishi.util.LogUtils;
import example.com.xiniuweishi.util.ToastUtils;

import java.io.IOException;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class YuanGongGuanLiActivity extends BaseActivity {
    private SwipeMenuRecyclerView smRecyclerView1;
    /**
     * The same list instance backs YgglListAdapter, created once in initView, so changes appear
     * only after a notify call.
     */
    private List<FengXianBean> lists=new ArrayList<>();
    private YgglListAdapter adapter;
    private FrameLayout framBack;
    private TextView txtCompany;
    /**
     * Page index sent to the server; at 0, initData clears the list first, and any other value
     * appends to it.
     */
    private int currentPage=0;
    private SharedPreferences share;
    private LinearLayout layAdd;
    /**
     * Last modifyFlag from the server; only the exact text "true" turns on adding and the delete
     * menu.
     */
    private String shenFenFlag="";
    /**
     * Value of the Intent extra "flag", also passed on to the add screen; it is null if the extra
     * is absent, and then neither endpoint branch matches.
     */
    private String strFlag="";

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
    }

    @Override
    public int intiLayout() {
        return R.layout.activity_yuan_gong_guan_li;
    }

    @Override
    public void initView() {
        share=getSharedPreferences("zcCookie",MODE_PRIVATE);
        framBack=(FrameLayout)findViewById(R.id.fram_yggl_back);
        txtCompany=(TextView)findViewById(R.id.txt_yggl_company);
        framBack.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });
        layAdd=(LinearLayout)findViewById(R.id.lay_yggl_add);
        layAdd.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent intent=new Intent(YuanGongGuanLiActivity.this,XinZengYuanGongActivity.class);
                intent.putExtra("flag",strFlag);
                // 326 marks this launch; onActivityResult reloads only when this request code
                // comes back together with result 102.
                startActivityForResult(intent,326);
            }
        });

        smRecyclerView1=(SwipeMenuRecyclerView)findViewById(R.id.recy_yggl);
        final LinearLayoutManager layoutManager1 = new LinearLayoutManager(YuanGongGuanLiActivity.this);
        layoutManager1.setOrientation(LinearLayoutManager.VERTICAL);
        smRecyclerView1.setLayoutManager(layoutManager1);
        // The click listener is attached now, but the menu itself is created only after the server
        // grants modify rights in initData.
        smRecyclerView1.setSwipeMenuItemClickListener(mMenuItemClickList);// 菜单点击监听。
        adapter=new YgglListAdapter(YuanGongGuanLiActivity.this,lists);
        smRecyclerView1.setSwipeItemClickListener(new SwipeItemClickListener() {
            @Override
            public void onItemClick(View itemView, int position) {

            }
        });
        smRecyclerView1.setAdapter(adapter);
        // Read at the end of initView; initData and the add row both depend on it, so they must
        // run after initView.
        strFlag=getIntent().getStringExtra("flag");
    }

    @Override
    public void initData() {
        // Page 0 means starting over; clearing and notifying here removes old rows at once, before
        // the response arrives.
        if(currentPage==0){
            lists.clear();
            adapter.notifyDataSetChanged();
        }
        final Dialog dialog= DialogUtils.createLoadingDialog(YuanGongGuanLiActivity.this,"加载中...");
        String token=share.getString("token","");
        Map<String,String> pMap=new HashMap<>();
        pMap.put("currentPage", String.valueOf(currentPage));
        String pursetring=new Gson().toJson(pMap);
        String strUrl="";
        // For any other flag, strUrl stays empty and the request goes to AppConfig.IP4 alone.
        if ("1004".equals(strFlag)) {
            strUrl="eims/employeeManage";
        } else if ("4004".equals(strFlag)) {
            strUrl="eims/insuEmployeeManage";
        }
        OkHttpUtil.getDefault().doPostAsync(
                HttpInfo.Builder().addHead("token",token)
                        .addParamJson(pursetring).setUrl(AppConfig.IP4+strUrl)
                        .build()
                ,new Callback() {
                    @Override
                    public void onSuccess(HttpInfo info) throws IOException {
                        String result=info.getRetDetail();
                        LogUtils.d("员工管理--页面返回："+result);
                        try {
                            JSONObject jsonObject=new JSONObject(result);
                            String status=jsonObject.optString("status");
                            if("200".equals(status)){
                               JSONObject o1= jsonObject.optJSONObject("data");
                                 // A missing "data" object skips every update, leaving the company
                                 // name and the rows unchanged.
                                 if(o1!=null){
                                     txtCompany.setText(o1.optString("companyName"));
                                     shenFenFlag=o1.optString("modifyFlag");
                                     // Any value other than "true", including an empty one, leaves
                                     // the add row's visibility and the swipe menu untouched; this
                                     // block runs on every successful load while the flag is
                                     // "true".
                                     if("true".equals(shenFenFlag)){
                                          layAdd.setVisibility(View.VISIBLE); //显示新增
                                         smRecyclerView1.setAdapter(null); // 菜单须在设置适配器之前创建
                                         smRecyclerView1.setSwipeMenuCreator(mSwipeMenuCreat);//创建菜单
                                         smRecyclerView1.setAdapter(adapter);
                                     }
                                     JSONArray array=o1.optJSONArray("employees");
                                     if(array!=null && array.length()>0){
                                          for (int i=0;i<array.length();i++){
                                                JSONObject o=array.optJSONObject(i);
                                                FengXianBean bean=new FengXianBean();
                                                bean.setId(o.optString("id"));
                                                bean.setName(o.optString("name"));
                                                bean.setPhone(o.optString("phone"));
                                                // A relative logo path gets AppConfig.IP4 prefixed,
                                                // e.g. "img/a.png" becomes IP4 + "img/a.png"; empty
                                                // values and values starting with "http" are never
                                                // set on the bean.
                                                String strUrl= o.optString("logo");
                                                if(!"".equals(strUrl) && !strUrl.startsWith("http")){
                                                      bean.setImgUrl(AppConfig.IP4+strUrl);
                                                }
                                                lists.add(bean);
                                          }
                                          adapter.notifyItemInserted(0);
                                          // Redraws every row, so all the appended items appear.
                                          adapter.notifyDataSetChanged();
                                     }else{
                                         // An empty page shows the toast only beyond page 0, so a
                                         // first load with no employees stays silent.
                                         if(currentPage!=0){
                                             ToastUtils.showLongToast(YuanGongGuanLiActivity.this,"暂无更多数据哟!");

                                         }
                                     }
                                 }

                            }else{
                                String message=jsonObject.optString("message");
                                ToastUtils.showLongToast(YuanGongGuanLiActivity.this,message);
                            }
                        } catch (JSONException e) {
                            // A parse error is logged and printed, and the dialog still closes
                            // because closeDialog follows the catch.
                            LogUtils.d(e.toString());
                            e.printStackTrace();
                        }
                        DialogUtils.closeDialog(dialog);

                    }

                    @Override
                    public void onFailure(HttpInfo info) throws IOException {
                        DialogUtils.closeDialog(dialog);
                        ToastUtils.showLongToast(YuanGongGuanLiActivity.this,"服务器连接失败,请重试!");
                    }
                });


    }

    private SwipeMenuCreator mSwipeMenuCreat = new SwipeMenuCreator() {
        @Override
        public void onCreateMenu(SwipeMenu swipeLeftMenu, SwipeMenu swipeRightMenu, int viewType) {
            // Button width comes from a dimension resource, and MATCH_PARENT height makes the red
            // button span the full row height.
            int width = getResources().getDimensionPixelSize(R.dimen.delate_item);
            // 创建菜单：
            SwipeMenuItem deleteItem = new SwipeMenuItem(getApplicationContext())
                    .setBackgroundColor(Color.parseColor("#EE594C")) // 背景色。
                    .setImage(getResources().getDrawable(R.mipmap.delate))// 图标
                    .setWidth(width)
                    .setHeight(ViewGroup.LayoutParams.MATCH_PARENT);
            swipeRightMenu.addMenuItem(deleteItem);// 各个位置的Menu可以添加很多个MenuItem。
        }
    };

    private SwipeMenuItemClickListener mMenuItemClickList = new SwipeMenuItemClickListener() {
        @Override
        public void onItemClick(SwipeMenuBridge bridge) {
            // The menu closes before the request, so the row slides back whether or not the delete
            // succeeds.
            bridge.closeMenu();
            int direction = bridge.getDirection();
            final int adapterPosition = bridge.getAdapterPosition();
            // Only the right-side menu has an item, so this is the delete path; an out-of-range
            // position makes lists.get throw, and the catch just prints the error.
            if(direction==SwipeMenuRecyclerView.RIGHT_DIRECTION){	//删除
                try {
                    deleteMessageItem(lists.get(adapterPosition).getId());
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }
        }
    };

    /**
     * Posts {"id": strId} with the token header to the delete endpoint chosen by strFlag, the same
     * way initData picks its list endpoint; no loading dialog is shown.
     */
    private void  deleteMessageItem(String strId){
        String token=share.getString("token","");
        Map<String,String> pMap=new HashMap<>();
        pMap.put("id",strId);
        String pursetring=new Gson().toJson(pMap);
        String strUrl="";
        if ("1004".equals(strFlag)) {
            strUrl = "eims/employeeDel";
        } else if ("4004".equals(strFlag)) {
            strUrl="eims/insuEmployeeDel";
        }
        OkHttpUtil.getDefault().doPostAsync(
                HttpInfo.Builder().addHead("token",token)
                        .setUrl(AppConfig.IP4+strUrl).addParamJson(pursetring)
                        .build()
                ,new Callback() {
                    @Override
                    public void onFailure(HttpInfo info) throws IOException {
                        ToastUtils.showLongToast(YuanGongGuanLiActivity.this,"服务器连接失败,请重试!");
                    }
                    @Override
                    public void onSuccess(HttpInfo info) throws IOException {
                        String result=info.getRetDetail();
                        LogUtils.d("员工列表----删除条目返回："+result);
                        try {
                            JSONObject jsonObject=new JSONObject(result);
                            String status=jsonObject.optString("status");
                            String message=jsonObject.optString("message");
                            // The server's message is shown whatever the status, so a failed
                            // delete still reports its reason.
                            ToastUtils.showLongToast(YuanGongGuanLiActivity.this,message);
                            if("200".equals(status)){
                                  // Resetting to page 0 makes initData clear and reload the whole
                                  // list, so the deleted row disappears only after the server
                                  // confirms.
                                  currentPage=0;
                                  initData();
                            }
                        } catch (JSONException e) {
                            LogUtils.d(e.toString());
                            e.printStackTrace();
                        }
                    }
                });

    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Both values must match, request 326 from the launch in initView and result 102; any
        // other result leaves the list as it is.
        if(requestCode==326 && resultCode== 102){
             currentPage=0;
             initData();
        }
    }
}
