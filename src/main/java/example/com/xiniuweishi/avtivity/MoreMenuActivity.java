/*
 * Shows a menu-editing screen: the user's own shortcut menu at the top and a grouped catalogue of
 * every menu item below, both fetched from the server with the stored login token. Two fields hold
 * the shared state: moreMenu is the whole catalogue, and myMenu is the user's chosen items. The
 * two adapters' click listeners move items between them and keep each catalogue item's selected
 * flag in step with myMenu, matching by name. Saving posts the chosen ids as one comma-joined
 * string, hands a result back to the caller and closes. The network callbacks in initData use
 * adapters built in initView, so initView must run first.
 */
package example.com.xiniuweishi.avtivity;

import android.content.Intent;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import cn.jpush.android.api.JPushInterface;

import com.bumptech.glide.Glide;
import com.google.gson.Gson;
import com.okhttplib.HttpInfo;
import com.okhttplib.OkHttpUtil;
import com.okhttplib.callback.Callback;

import example.com.xiniuweishi.R;
import example.com.xiniuweishi.adapter.AllAdapter;
import example.com.xiniuweishi.adapter.HeadGridAdapter;
import example.com.xiniuweishi.app.AppConfig;
import example.com.xiniuweishi.base.BaseActivity;
import example.com.xiniuweishi.bean.AllApplyTable;
import example.com.xiniuweishi.bean.AllInterface;
import example.com.xiniuweishi.bean.ApplyTable;
import example.com.xiniuweishi.bean.TypeApplyTable;
import example.com.xiniuweishi.util.LogUtils;
import example.com.xiniuweishi.util.ToastUtils;
import example.com.xiniuweishi.view.NoScrollGridView;

import java.io.IOException;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.Map;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * 更多菜单
 */
public class MoreMenuActivity extends BaseActivity implements View.OnClickListener{

    /*顶部控件*/
    private ImageView iv_back;
    /**
     * Save button in the top bar; it is only made visible when edit mode starts, and it triggers
     * the upload in onClick.
     */
    private TextView tv_save;

    /*用户自定义菜单图标*/
    private ImageView iv_mymenu1,iv_mymenu2,iv_mymenu3,iv_mymenu4,iv_mymenu5,iv_mymenu6;
    /**
     * Button that switches the screen into edit mode; onClick hides it, so edit mode can only be
     * left by closing the screen.
     */
    private TextView  txt_bianji;
    /**
     * Second save label, made visible in edit mode alongside tv_save.
     */
    private TextView tv_mymenu_save;
    /*自定义编辑头部*/
    private NoScrollGridView ng_head;
    /**
     * Extra back target; a click on it finishes the screen the same way iv_back does.
     */
    private FrameLayout framBack;

    /*所有菜单集合*/
    private AllAdapter allAdapter;
    /**
     * Feeds the editable grid ng_head with the user's chosen items; its click listener removes the
     * tapped item from myMenu.
     */
    private HeadGridAdapter headGridAdapter;
    /**
     * Vertical list of catalogue groups, driven by allAdapter.
     */
    private RecyclerView rcAll;
    /**
     * Whole catalogue, one TypeApplyTable per group; the add and remove listeners flip the
     * selected flags of its items.
     */
    private AllApplyTable moreMenu;

    /*我的菜单集合*/
    private TypeApplyTable myMenu;

    /**
     * Login token read from the "zcCookie" preferences; it is sent as the "token" header on all
     * three requests, and is empty when none is stored.
     */
    private String strToken="";

    /**
     * Preferences holding the session; edit is kept so a 401 reply can wipe the stored login
     * fields.
     */
    private SharedPreferences shareToken;
    private SharedPreferences.Editor edit;
    /**
     * Both values come from the launching Intent and are only passed on to allAdapter.updateData;
     * getStringExtra gives null when the extra is absent.
     */
    private String vipFlag = "";
    private String ktVipUrl = "";

    /**
     * Adds nothing of its own; setup goes through intiLayout, initView and initData.
     */
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
    }

    @Override
    public int intiLayout() {
        // Layout resource for this screen.
        return R.layout.activity_more_menu;
    }

    @Override
    public void initView() {
        // The same preference file holds the token and the user fields cleared on a 401.
        shareToken = getSharedPreferences("zcCookie", MODE_PRIVATE);
        edit = shareToken.edit();
        strToken = shareToken.getString("token", "");

        // Empty containers are created here, so the listeners and callbacks always have objects to
        // fill.
        moreMenu = new AllApplyTable();
        myMenu = new TypeApplyTable();

        /*获取控件*/
        framBack = (FrameLayout) findViewById(R.id.fram_edt_tools_back);
        iv_back = (ImageView) findViewById(R.id.iv_more_back);
        tv_save = (TextView) findViewById(R.id.tv_more_save);

        /*自定义菜单图标控件*/
        iv_mymenu1 = (ImageView)findViewById(R.id.iv_mymenu1);
        iv_mymenu2 = (ImageView)findViewById(R.id.iv_mymenu2);
        iv_mymenu3 = (ImageView)findViewById(R.id.iv_mymenu3);
        iv_mymenu4 = (ImageView)findViewById(R.id.iv_mymenu4);
        iv_mymenu5 = (ImageView)findViewById(R.id.iv_mymenu5);
        iv_mymenu6 = (ImageView)findViewById(R.id.iv_mymenu6);
        txt_bianji = (TextView)findViewById(R.id.btn_mymenu_bianji);
        tv_mymenu_save = (TextView)findViewById(R.id.tv_mymenu_save);

        /*顶部可编辑图标控件*/
        ng_head = (NoScrollGridView)findViewById(R.id.ng_head);
        /*菜单控件*/
        rcAll = (RecyclerView)findViewById(R.id.rv_moremenu_allmenu);
        // tv_save and the back controls share this activity's onClick, which dispatches on the
        // view id.
        framBack.setOnClickListener(this);
        iv_back.setOnClickListener(this);
        tv_save.setOnClickListener(this);
        txt_bianji.setOnClickListener(this);
        // These overwrite the "" defaults, possibly with null.
        vipFlag = getIntent().getStringExtra("vipFlag");
        ktVipUrl = getIntent().getStringExtra("ktVipUrl");
        /*初始化顶部菜单*/
        initHeadMenu();

        //初始化所有菜单
        initAllMenu();
    }

    /**
     * Fires two independent async posts, one for the user's menu and one for the catalogue; they
     * may finish in either order, and each fills only its own part of the screen.
     */
    @Override
    public void initData() {
        /*获取登录用户自定义菜单*/
        Map<Object,Object> map = new HashMap<>();
        map.put("","");
        // Gson turns the map into the JSON body sent with the request.
        String jsonParams = new Gson().toJson(map);//json数据格式
        // The token goes as a header, so an expired token comes back as status "401" in the body
        // and is handled below.
        OkHttpUtil.getDefault().doPostAsync(
                HttpInfo.Builder()
                        .addHead("token", strToken)
                        .addParamJson(jsonParams)
                        .setUrl(AppConfig.IP4+"parameter/userFunctionItemList")
                        .build(),
                new Callback() {
                    @Override
                    public void onSuccess(HttpInfo info) throws IOException {
                        // The body is parsed as JSON; status is compared as a string, so the
                        // server's "200" and a numeric 200 both match through optString.
                        String result = info.getRetDetail();
                        LogUtils.d("用户菜单请求成功："+result);
                        try {
                            JSONObject jsonObject = new JSONObject(result);
                            String status = jsonObject.optString("status");
                            if ("200".equals(status)){

                                // optJSONArray gives null for a missing "data" key; a null or
                                // empty array leaves myMenu and the grid untouched.
                                JSONArray resultArray = jsonObject.optJSONArray("data");
                                ArrayList<ApplyTable> myMenuList = new ArrayList<>();
                                if (resultArray !=null && resultArray.length() >0){
                                    for (int i = 0; i < resultArray.length(); i++) {
                                        JSONObject objectArr = (JSONObject) resultArray.get(i);
                                        ApplyTable applyTable= new ApplyTable();
                                        applyTable.setName(objectArr.optString("name"));
                                        // A blank img keeps imgUrl empty; otherwise the server
                                        // path is prefixed with AppConfig.IP4, e.g. "a.png"
                                        // becomes IP4 + "a.png".
                                        if (objectArr.optString("img") == null || "".equals(objectArr.optString("img"))){
                                            applyTable.setImgUrl("");
                                        }else {
                                            applyTable.setImgUrl(AppConfig.IP4+objectArr.optString("img"));
                                        }
                                        applyTable.setId(objectArr.optString("id"));
                                        myMenuList.add(applyTable);
                                    }
                                    // Fills the six preview icons from the list size: with 3
                                    // items, slots 1 to 3 load images and slot 4 is hidden, while
                                    // slots 5 and 6 keep their layout visibility; with 6 or more,
                                    // slots 1 to 5 show the first five items and slot 6 shows the
                                    // fixed quanbu image, so items from the sixth on appear only
                                    // in the grid.
                                    if (resultArray.length() == 1){
                                        Glide.with(MoreMenuActivity.this).load(myMenuList.get(0).getImgUrl()).into(iv_mymenu1);
                                        // INVISIBLE keeps each hidden slot's space, so the icons
                                        // that are shown keep their positions in the row.
                                        iv_mymenu2.setVisibility(View.INVISIBLE);
                                        iv_mymenu3.setVisibility(View.INVISIBLE);
                                        iv_mymenu4.setVisibility(View.INVISIBLE);
                                    }else if (resultArray.length() == 2){
                                        Glide.with(MoreMenuActivity.this).load(myMenuList.get(0).getImgUrl()).into(iv_mymenu1);
                                        Glide.with(MoreMenuActivity.this).load(myMenuList.get(1).getImgUrl()).into(iv_mymenu2);
                                        iv_mymenu3.setVisibility(View.INVISIBLE);
                                        iv_mymenu4.setVisibility(View.INVISIBLE);
                                    }else if (resultArray.length() == 3){
                                        Glide.with(MoreMenuActivity.this).load(myMenuList.get(0).getImgUrl()).into(iv_mymenu1);
                                        Glide.with(MoreMenuActivity.this).load(myMenuList.get(1).getImgUrl()).into(iv_mymenu2);
                                        Glide.with(MoreMenuActivity.this).load(myMenuList.get(2).getImgUrl()).into(iv_mymenu3);
                                        iv_mymenu4.setVisibility(View.INVISIBLE);
                                    }else if (resultArray.length() == 4){
                                        Glide.with(MoreMenuActivity.this).load(myMenuList.get(0).getImgUrl()).into(iv_mymenu1);
                                        Glide.with(MoreMenuActivity.this).load(myMenuList.get(1).getImgUrl()).into(iv_mymenu2);
                                        Glide.with(MoreMenuActivity.this).load(myMenuList.get(2).getImgUrl()).into(iv_mymenu3);
                                        Glide.with(MoreMenuActivity.this).load(myMenuList.get(3).getImgUrl()).into(iv_mymenu4);
                                    }else if (resultArray.length() == 5){
                                        // Slots 5 and 6 are only made visible in these two
                                        // branches.
                                        iv_mymenu5.setVisibility(View.VISIBLE);
                                        Glide.with(MoreMenuActivity.this).load(myMenuList.get(0).getImgUrl()).into(iv_mymenu1);
                                        Glide.with(MoreMenuActivity.this).load(myMenuList.get(1).getImgUrl()).into(iv_mymenu2);
                                        Glide.with(MoreMenuActivity.this).load(myMenuList.get(2).getImgUrl()).into(iv_mymenu3);
                                        Glide.with(MoreMenuActivity.this).load(myMenuList.get(3).getImgUrl()).into(iv_mymenu4);
                                        Glide.with(MoreMenuActivity.this).load(myMenuList.get(4).getImgUrl()).into(iv_mymenu5);
                                    }else if (resultArray.length() >= 6){
                                        iv_mymenu5.setVisibility(View.VISIBLE);
                                        iv_mymenu6.setVisibility(View.VISIBLE);
                                        Glide.with(MoreMenuActivity.this).load(myMenuList.get(0).getImgUrl()).into(iv_mymenu1);
                                        Glide.with(MoreMenuActivity.this).load(myMenuList.get(1).getImgUrl()).into(iv_mymenu2);
                                        Glide.with(MoreMenuActivity.this).load(myMenuList.get(2).getImgUrl()).into(iv_mymenu3);
                                        Glide.with(MoreMenuActivity.this).load(myMenuList.get(3).getImgUrl()).into(iv_mymenu4);
                                        Glide.with(MoreMenuActivity.this).load(myMenuList.get(4).getImgUrl()).into(iv_mymenu5);
                                        Glide.with(MoreMenuActivity.this).load(R.mipmap.quanbu).into(iv_mymenu6);
                                    }
                                    // myMenu and the grid adapter are both given the same
                                    // myMenuList object, which later add and remove calls change
                                    // through myMenu.getList().
                                    myMenu.setList(myMenuList);
                                    headGridAdapter.updateData(myMenuList);
                                    headGridAdapter.notifyDataSetChanged();
                                }
                            }else {
                                // Any status other than 200 shows the server's message; only "401"
                                // also ends the session.
                                String message = jsonObject.optString("message");
                                ToastUtils.showLongToast(MoreMenuActivity.this, message);
                                if ("401".equals(status)){
                                    // Clears the stored login fields and resets both flags; commit
                                    // writes them synchronously before the screen changes.
                                    edit.putString("token", "");
                                    edit.putString("userShenFeng","");
                                    edit.putString("userId", "");
                                    edit.putString("userName","");
                                    edit.putString("phoneNumber", "");
                                    edit.putString("cityName", "");
                                    edit.putString("cityCode", "");
                                    edit.putBoolean("pushAlias", false);
                                    edit.putBoolean("showAskLocationPopFlag", false);
                                    edit.commit();
                                    // Removes the JPush alias for this device, then sends the user
                                    // to RegisterActivity and closes this screen.
                                    JPushInterface.deleteAlias(MoreMenuActivity.this, 81116263);
                                    Intent intent = new Intent(MoreMenuActivity.this, RegisterActivity.class);
                                    startActivity(intent);
                                    finish();
                                }

                            }
                        } catch (JSONException e) {
                            // Bad JSON is only printed; the icons and grid stay as they were.
                            e.printStackTrace();
                        }
                    }

                    @Override
                    public void onFailure(HttpInfo info) throws IOException {
                        // Transport failure only shows a retry toast; the screen keeps its current
                        // content.
                        ToastUtils.showLongToast(MoreMenuActivity.this, "服务器请求失败,请重试!");
                    }
                });

        /*获取所有正常菜单*/
        OkHttpUtil.getDefault().doPostAsync(
                HttpInfo.Builder()
                        .addHead("token", strToken)
                        .setUrl(AppConfig.IP4+"parameter/functionItemList")
                        .build(),
                new Callback() {
                    @Override
                    public void onSuccess(HttpInfo info) throws IOException {
                        // Builds one TypeApplyTable per group in "data", each holding the
                        // ApplyTable entries of its subClassList.
                        String result = info.getRetDetail();
                        LogUtils.d("全部菜单请求成功："+result);
                        try {
                            JSONObject jsonObject = new JSONObject(result);
                            // Declared outside the loop, but reassigned for every group at the top
                            // of each pass, so groups never share a list.
                            JSONArray dataArray = null;
                            String status = jsonObject.optString("status");
                            if ("200".equals(status)){
                                ArrayList<TypeApplyTable> moreMenuList = new ArrayList<>();
                                dataArray =  jsonObject.optJSONArray("data");
                                ArrayList<ApplyTable> nodeData = null;
                                if (dataArray !=null && dataArray.length() >0){
                                    for (int i =0; i < dataArray.length(); i++){
                                        TypeApplyTable typeApplyTable = new TypeApplyTable();
                                        // A new list for each group; a group with no subClassList
                                        // keeps this empty list instead of null.
                                        nodeData = new ArrayList<>();
                                        JSONObject object = dataArray.optJSONObject(i);
                                        typeApplyTable.setName(object.optString("name"));
                                        typeApplyTable.setId(object.optString("id"));
                                        typeApplyTable.setIntroduce(object.optString("introduce"));

                                        // A missing or empty subClassList skips the inner loop.
                                        JSONArray resultArray = object.optJSONArray("subClassList");
                                        if (resultArray != null && resultArray.length() >0){
                                            for (int j = 0; j < resultArray.length(); j++) {
                                                ApplyTable applyTable= new ApplyTable();
                                                JSONObject objectArr = (JSONObject) resultArray.get(j);

                                                // Same image rule as the user's menu: blank stays
                                                // "", otherwise it is prefixed with AppConfig.IP4.
                                                if (TextUtils.isEmpty(objectArr.optString("img"))){
                                                    applyTable.setImgUrl("");
                                                }else {
                                                    applyTable.setImgUrl(AppConfig.IP4 + objectArr.optString("img"));
                                                }
                                                applyTable.setId(objectArr.optString("id"));
                                                // optBoolean gives false when "selected" is missing,
                                                // so such items start as not chosen.
                                                applyTable.setSelected(objectArr.optBoolean("selected"));
                                                applyTable.setName(objectArr.optString("name"));
                                                // url follows the same rule: blank stays "",
                                                // otherwise it is prefixed with AppConfig.IP4.
                                                if (objectArr.optString("url") == null || "".equals(objectArr.optString("url"))){
                                                    applyTable.setUrl("");
                                                }else {
                                                    applyTable.setUrl(AppConfig.IP4 + objectArr.optString("url"));
                                                }
                                                // type is only set when non-blank, so ApplyTable
                                                // keeps its own default otherwise.
                                                String type = objectArr.optString("type");
                                                if (type != null && !"".equals(type)){
                                                    applyTable.setType(type);
                                                }
                                                nodeData.add(applyTable);
                                            }
                                        }
                                        /*将节点所有数据放入当前节点对象*/
                                        typeApplyTable.setList(nodeData);
                                        // Logs each finished group.
                                        LogUtils.d("添加的数据:"+typeApplyTable.toString());
                                        moreMenuList.add(typeApplyTable);
                                    }
                                    // The catalogue is stored in moreMenu, which the add and
                                    // remove listeners search, and then handed to the adapter with
                                    // the VIP values taken from the Intent.
                                    moreMenu.setList(moreMenuList);
                                    allAdapter.updateData(moreMenuList,vipFlag,ktVipUrl);
                                    allAdapter.notifyDataSetChanged();
                                }
                            }else {
                                // A non-200 catalogue reply only shows the message; there is no
                                // 401 handling on this path.
                                String message = jsonObject.optString("message");
                                ToastUtils.showLongToast(MoreMenuActivity.this, message);
                            }
                        } catch (JSONException e) {
                            e.printStackTrace();
                        }
                    }

                    @Override
                    public void onFailure(HttpInfo info) throws IOException {
                        // Logs the failure detail before the generic retry toast.
                        LogUtils.d("用户自定义全部菜单,请求失败:"+info.getRetDetail());
                        ToastUtils.showLongToast(MoreMenuActivity.this, "服务器请求失败,请重试!");
                    }
                });
    }

    /*初始化头部可修改菜单*/
    private void initHeadMenu(){
        // Sets up the editable grid; it is empty until the user-menu request succeeds.
        headGridAdapter = new HeadGridAdapter(this);
        ng_head.setAdapter(headGridAdapter);
        headGridAdapter.notifyDataSetChanged();
        ng_head.invalidate();
        // Removing an item: every catalogue item with the same name is unselected in every group,
        // then the entry at position is removed from myMenu and the grid is refreshed.
        headGridAdapter.setEditListener(new AllInterface.OnItemClickListenerEdit() {
            @Override
            public void onItemClick(View view, int position, ApplyTable model) {
                String name = model.getName();
                // Matches by name, not id, so an item listed in several groups is cleared in all
                // of them; e.g. tapping position 2 of [A,B,C,D] unselects each C and leaves
                // [A,B,D].
                for (TypeApplyTable typeApplyTable:moreMenu.getList()){
                    for (int j=0; j < typeApplyTable.getList().size(); j++){
                        if (name.equals(typeApplyTable.getList().get(j).getName())){
                            typeApplyTable.getList().get(j).setSelected(false);

                        }
                    }
                }
                // Refreshes the catalogue first so its selected state matches before the grid
                // changes.
                allAdapter.notifyDataSetChanged();
                myMenu.getList().remove(position);
                // Hands the shortened myMenu list back to the grid before it redraws.
                headGridAdapter.updateData(myMenu.getList());
                headGridAdapter.notifyDataSetChanged();
            }
        });
    }

    /*初始化所有菜单*/
    private void initAllMenu(){

        // Sets up the catalogue list with a vertical LinearLayoutManager and attaches the add
        // listener.
        allAdapter = new AllAdapter(this);
        rcAll.setLayoutManager(new LinearLayoutManager(this));
        rcAll.setAdapter(allAdapter);

        // Adding an item, capped at 9: a list of 9 is refused with a toast, while a list of 8
        // accepts one more and reaches 9.
        allAdapter.setEditListener(new AllInterface.OnItemClickListenerEdit() {
            @Override
            public void onItemClick(View view, int position, ApplyTable model) {
                if (myMenu.getList().size() >= 9){
                    ToastUtils.showLongToast(MoreMenuActivity.this, "最多只能添加9个监控项");
                }else {
                    String name = model.getName();
                    for (TypeApplyTable typeApplyTable:moreMenu.getList()){
                        for (int j=0; j < typeApplyTable.getList().size(); j++){
                            // Marks every catalogue item with this name as selected, across all
                            // groups, the mirror of the remove listener.
                            if (name.equals(typeApplyTable.getList().get(j).getName())){
                                typeApplyTable.getList().get(j).setSelected(true);

                            }
                        }
                    }
                    allAdapter.notifyDataSetChanged();
                    // A new copy goes into myMenu, with arguments in the order name, id, url,
                    // imgUrl, selected=true, so it does not share the catalogue's object.
                    ApplyTable applyTable = new ApplyTable(model.getName(),model.getId(),model.getUrl(),model.getImgUrl(),true);
                    myMenu.getList().add(applyTable);
                    // Only notifies the grid here; unlike the remove path, no updateData call is
                    // made before the redraw.
                    headGridAdapter.notifyDataSetChanged();
                }

            }
        });
    }

    /**
     * Handles the edit button, both back controls and the top save button.
     */
    @Override
    public void onClick(View v) {
            // Dispatches on the id of the clicked view; R.id values are used as case labels.
            switch (v.getId()){
                // Enters edit mode: hides the six preview icons and the edit button, shows the
                // editable grid and both save controls, and switches allAdapter into its edit
                // state.
                case R.id.btn_mymenu_bianji:
                    iv_mymenu1.setVisibility(View.GONE);
                    iv_mymenu2.setVisibility(View.GONE);
                    iv_mymenu3.setVisibility(View.GONE);
                    iv_mymenu4.setVisibility(View.GONE);
                    iv_mymenu5.setVisibility(View.GONE);
                    iv_mymenu6.setVisibility(View.GONE);
                    txt_bianji.setVisibility(View.GONE);
                    tv_mymenu_save.setVisibility(View.VISIBLE);
                    ng_head.setVisibility(View.VISIBLE);
                    tv_save.setVisibility(View.VISIBLE);
                    // Put into edit state here; nothing in this screen sets it back to false.
                    allAdapter.setEdit(true);
                    break;
                case R.id.fram_edt_tools_back:        //返回键
                    // Both back controls finish without setting a result.
                    finish();
                    break;
                case R.id.iv_more_back:         //返回
                    finish();
                    break;
                case R.id.tv_more_save:        //保存并同步数据
                    // Saving needs at least 4 and, through the add cap, at most 9 items; with 3
                    // the user only gets a toast.
                    ArrayList<ApplyTable> myMenuList = myMenu.getList();
                    LogUtils.d("list的个数:"+myMenuList.size());
                    if (myMenuList.size()<4){
                        ToastUtils.showLongToast(this, "至少需要添加4个监控项!");
                    }else {
                        String personalMenu = "";
                       // Joins the ids with commas in list order, e.g. ids 3, 7, 12 and 5 become
                       // "3,7,12,5".
                       for (ApplyTable model:myMenuList){
                            if (TextUtils.isEmpty(personalMenu)){
                                    personalMenu = model.getId();
                                }else {
                                    personalMenu = personalMenu + "," + model.getId();
                                }
                        }
                        // Logs the joined ids before they are uploaded.
                        LogUtils.d("personalMenu:"+personalMenu);
                        /*提交服务器*/
                        final Map<Object, Object> map = new HashMap<>();
                        // itemIdList is sent as that single comma-joined string, not as a JSON
                        // array.
                        map.put("itemIdList", personalMenu);
                        String jsonParams = new Gson().toJson(map);//json数据格式
                        // Posts the joined ids with the token header; nothing on screen changes
                        // until the reply arrives.
                        OkHttpUtil.getDefault().doPostAsync(
                                HttpInfo.Builder()
                                        .addHead("token", strToken)
                                        .addParamJson(jsonParams)
                                        .setUrl(AppConfig.IP4+"parameter/userFunctionItemUpdate")
                                        .build(),
                                new Callback() {
                                    @Override
                                    public void onSuccess(HttpInfo info) throws IOException {
                                        // The reply is parsed as JSON.
                                        String result = info.getRetDetail();
                                        LogUtils.d("用户自定义菜单保存："+result);
                                        try {
                                            JSONObject jsonObject = new JSONObject(result);
                                            String message = jsonObject.optString("message");
                                            // The server message is toasted whether or not the
                                            // save succeeded.
                                            ToastUtils.showLongToast(MoreMenuActivity.this, message);
                                            // Only status "200" counts as a successful save.
                                            if ("200".equals(jsonObject.optString("status"))){
                                                // On success it sets the static
                                                // AppConfig.needUpdataMymenu flag, returns result
                                                // code 200 with extra "code" = 100 to the caller,
                                                // and closes.
                                                AppConfig.needUpdataMymenu =true;//更新自定义菜单
                                                Intent intent = new Intent();
                                                // 通过putExtra()方法设置数据，以键值对的形式设置
                                                intent.putExtra("code", 100);
                                                // 返回结果并关闭页面
                                                setResult(200,intent);
                                                // Closing here delivers the result set just above to
                                                // the caller.
                                                finish();
                                            }
                                        } catch (JSONException e) {
                                            // A reply that is not valid JSON only prints the
                                            // error; the screen stays open in edit mode.
                                            e.printStackTrace();
                                        }
                                    }

                                    @Override
                                    public void onFailure(HttpInfo info) throws IOException {
                                        // On a failed upload the screen stays open, so the user
                                        // can press save again.
                                        ToastUtils.showLongToast(MoreMenuActivity.this, "服务器请求失败,请重试!");
                                    }

                                });
                    }
                    // Ends the save case.
                    break;

            }
    }
}
