/*
 * Lists items from the project/userPublishMovementList endpoint page by page, with
 * pull-to-refresh, load-more and per-row refresh, delete and edit actions. initData posts the
 * current page number with the stored token, parses each returned item into a XiangMuBean appended
 * to the shared lists field, and then notifies the adapter, which was built over that same list.
 * currentPage is raised before a load-more request and lowered again when the reply is empty or
 * fails, so it ends up naming the last page that loaded. Row actions call refreshData or
 * delateItem, and a successful refresh or delete clears the list and reloads from page 0.
 */
package example.com.xiniuweishi.fragment;

import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.graphics.Color;
import android.os.Bundle;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.fragment.app.Fragment;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.assionhonty.lib.assninegridview.ImageInfo;
import com.google.gson.Gson;
import com.okhttplib.HttpInfo;
import com.okhttplib.OkHttpUtil;
import com.okhttplib.callback.Callback;
import com.scwang.smartrefresh.layout.SmartRefreshLayout;
import com.scwang.smartrefresh.layout.api.RefreshLayout;
import com.scwang.smartrefresh.layout.listener.OnLoadMoreListener;
import com.scwang.smartrefresh.layout.listener.OnRefreshListener;
import com.zyyoona7.popup.EasyPopup;

import example.com.xiniuweishi.R;
import example.com.xiniuweishi.adapter.WdfbDongTaiAdapter;
import example.com.xiniuweishi.avtivity.BianJiShangJiActivity;
import example.com.xiniuweishi.app.AppConfig;
import example.com.xiniuweishi.bean.XiangMuBean;
import example.com.xiniuweishi.util.DialogUtils;
import example.com.xiniuweishi.util.LogUtils;
import example.com.xiniuweishi.util.ToastUtils;
import example.com.xiniuweishi.util.Util;

import java.io.IOException;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class Fg_fb_dt extends Fragment {
    /**
     * Backs the adapter directly: the adapter is built over this same list, so every add or clear
     * here must be followed by an adapter notification before the list is drawn again.
     */
    private List<XiangMuBean> lists = new ArrayList<>();
    /**
     * Zero-based page index sent with each list request; onLoadMore raises it first, and failed or
     * empty replies lower it again, never below 0.
     */
    private int currentPage = 0;
    /**
     * Opened in initview from the zcCookie preferences; every request reads its token header from
     * here, falling back to an empty string when none is stored.
     */
    private SharedPreferences share;
    private WdfbDongTaiAdapter adapter;

    private LinearLayout layMain,layNoData;
    private SmartRefreshLayout smRefresh;
    private RecyclerView recyclerView;

    /**
     * Built once in initview and reused; refreshData shows it when the server answers a refresh
     * with code 1802.
     */
    private EasyPopup popNoRefresh;

    @Nullable
    @Override
    public View onCreateView(@NonNull LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.psinfo_xmjk,container,false);
        initview(view);
        return view;
    }

    /**
     * Runs once per view creation. The fields survive re-creation of the view for the same
     * fragment, so the list and page are reset here before the new adapter and the first load;
     * otherwise old rows would be shown twice.
     */
    private void initview(View view) {
        lists.clear();
        currentPage = 0;
        share = getActivity().getSharedPreferences("zcCookie", Context.MODE_PRIVATE);

        layMain = view.findViewById(R.id.lay_wdfb_xm_main);
        layNoData = view.findViewById(R.id.lay_xmjk_nodata);
        smRefresh = view.findViewById(R.id.refresh_xmjk);

        recyclerView = view.findViewById(R.id.recy_xmjk);
        LinearLayoutManager layManager = new LinearLayoutManager(getActivity(),LinearLayoutManager.VERTICAL,false);
        recyclerView.setLayoutManager(layManager);
        // The adapter must exist before initData runs, because the reply callback only notifies it
        // and never creates one.
        adapter = new WdfbDongTaiAdapter(getActivity(),lists);
        recyclerView.setAdapter(adapter);
        //数据初始化
        initData();
        //下拉刷新
        smRefresh.setOnRefreshListener(new OnRefreshListener() {
            @Override
            public void onRefresh(RefreshLayout refreshLayout) {
                // Clearing and notifying before the request empties the screen at once; the page-0
                // reply then refills the list.
                currentPage = 0;
                if(lists!=null){
                    lists.clear();
                    adapter.notifyDataSetChanged();
                }
                //数据初始化
                initData();
                // initData returns as soon as the request is queued, so the refresh indicator is
                // closed before the reply arrives.
                smRefresh.finishRefresh();
            }
        });
        //上拉加载
        smRefresh.setOnLoadMoreListener(new OnLoadMoreListener() {
            @Override
            public void onLoadMore(RefreshLayout refreshLayout) {
                // The page is advanced before the request, so the request asks for the next page;
                // an empty reply shows a toast and steps it back.
                currentPage++;
                initData();
                // Like finishRefresh above, this ends the footer animation without waiting for the
                // reply.
                smRefresh.finishLoadMore();
            }
        });

        //刷新动态弹出
        popNoRefresh = EasyPopup.create()
                .setContentView(getActivity(),R.layout.pop_no_refresh_layout)
                .setWidth(Util.getWidth(getActivity()))
                .setFocusAndOutsideEnable(false)
                .setBackgroundDimEnable(true)
                //弹窗背景设置为50%的透明的黑色
                .setDimValue(0.5f)
                //弹窗背景的颜色（默认黑色）
                .setDimColor(Color.parseColor("#000000")).apply();
    }

    /**
     * Requests page currentPage and merges the reply into lists. The body is a JSON object whose
     * currentPage value is a string, e.g. {"currentPage":"2"} for the third page. In the callback,
     * status 200 with a non-empty data array adds rows; an empty array shows the no-data view on
     * page 0 or rolls the page back; other statuses or unparsable JSON roll the page back and
     * toast or log the error.
     */
    private void initData(){
        // Created before the request and closed in both callbacks, including the path where the
        // fragment has already lost its activity.
        Dialog dialog = DialogUtils.createLoadingDialog(getActivity(),"加载中...");
        final String token = share.getString("token","");
        final Map<String,String> map = new HashMap<>();
        map.put("currentPage",String.valueOf(currentPage));
        String json = new Gson().toJson(map);
        OkHttpUtil.getDefault().doPostAsync(
                HttpInfo.Builder().addHead("token",token)
                        .addParamJson(json)
                        .setUrl(AppConfig.IP4+"project/userPublishMovementList")
                        .build(),
                new Callback() {
                    @Override
                    public void onSuccess(HttpInfo info) throws IOException {
                        // The reply can arrive after the fragment is detached; with no activity
                        // there is nothing to show toasts or views in, so only the dialog is
                        // closed.
                        if(getActivity()==null){
                            DialogUtils.closeDialog(dialog);
                            return;
                        }
                        String strJson = info.getRetDetail();
                        LogUtils.d("我的发布---动态列表："+strJson);

                        try {
                            JSONObject jsonObject = new JSONObject(strJson);
                            String status = jsonObject.optString("status");
                            // Only a status of 200 counts as success; the code field is not read
                            // here.
                            if("200".equals(status)){
                                JSONArray dataArray = jsonObject.optJSONArray("data");
                                if(dataArray!=null&&dataArray.length()>0){
                                    layNoData.setVisibility(View.GONE);
                                    // A page-0 reply replaces the list instead of appending, so a
                                    // first-page reply never stacks on rows already present.
                                    if(currentPage==0){lists.clear();}
                                    for(int i=0;i<dataArray.length();i++){
                                        JSONObject obj = dataArray.optJSONObject(i);
                                        XiangMuBean bean = new XiangMuBean();

                                        bean.setItemId(obj.optString("id"));

                                        // Server paths are relative; IP4 is prefixed to the logo
                                        // and to every image path below.
                                        bean.setLogoUrl(AppConfig.IP4+obj.optString("userLogo"));
                                        bean.setName(obj.optString("userName"));

                                        bean.setStrXqContent(obj.optString("title"));
                                        bean.setStrGyTitle(obj.optString("position"));
                                        bean.setRefreshUrl(obj.optString("refreshUrl"));

                                        // innerType picks which image fields get filled: 1 adds
                                        // none, 2 and 4 read only the first imageList entry, and 3
                                        // turns every entry into an ImageInfo. Any other value
                                        // leaves all image fields unset, while the type itself is
                                        // still stored for the adapter.
                                        String innerType = obj.optString("innerType");
                                        bean.setDataType(innerType);
                                        if("1".equals(innerType)){

                                        }else if("2".equals(innerType)){
                                            //单张图片
                                            JSONArray imgArray = obj.optJSONArray("imageList");
                                            if(imgArray!=null&&imgArray.length()>0){
                                                // Entries after the first are ignored for this type.
                                                JSONObject objImg = imgArray.optJSONObject(0);
                                                bean.setStrGyUrl(AppConfig.IP4+objImg.optString("url"));
                                                bean.setStrGyNum(AppConfig.IP4+objImg.optString("accessPath"));
                                            }
                                        }else if("3".equals(innerType)){
                                            //多图
                                            JSONArray imgArray = obj.optJSONArray("imageList");
                                            if(imgArray!=null&&imgArray.length()>0){
                                                // One ImageInfo per entry, in array order, with url
                                                // as the thumbnail and accessPath as the large
                                                // image.
                                                List<ImageInfo> imageInfos = new ArrayList<>();
                                                for(int j=0;j<imgArray.length();j++){
                                                    JSONObject objImg = imgArray.optJSONObject(j);
                                                    ImageInfo imageInfo = new ImageInfo();
                                                    imageInfo.setThumbnailUrl(AppConfig.IP4+objImg.optString("url"));
                                                    imageInfo.setBigImageUrl(AppConfig.IP4+objImg.optString("accessPath"));
                                                    imageInfos.add(imageInfo);
                                                }
                                                bean.setImageInfos(imageInfos);
                                            }
                                        }else if("4".equals(innerType)){
                                            JSONArray imageList = obj.optJSONArray("imageList");
                                            if(imageList!=null&&imageList.length()>0){
                                                // Type 4 fills the same StrGyUrl field as type 2 but
                                                // from accessPath, while url goes to Jinge.
                                                JSONObject objImg = imageList.optJSONObject(0);
                                                bean.setJinge(AppConfig.IP4+objImg.optString("url"));
                                                bean.setStrGyUrl(AppConfig.IP4+objImg.optString("accessPath"));
                                            }
                                        }

                                        bean.setTime(obj.optString("time"));

                                        String detailUrl = obj.optString("detailUrl");
                                        // An empty detailUrl leaves the bean's detail URL unset
                                        // rather than setting it to the bare IP4 prefix.
                                        if(!"".equals(detailUrl)){
                                            bean.setDetailUrl(AppConfig.IP4+detailUrl);
                                        }
                                        lists.add(bean);
                                    }
                                    // The full data-set notification that follows rebinds every
                                    // row, which covers both a page-0 replacement and an appended
                                    // page.
                                    adapter.notifyItemInserted(lists.size());
                                    adapter.notifyDataSetChanged();

                                    // The listeners are set again after each non-empty page; they
                                    // look rows up in lists at click time, so a position maps to
                                    // the current contents.
                                    adapter.setOnitemClickLintener(new WdfbDongTaiAdapter.OnitemClick() {
                                        @Override
                                        public void onItemClick(int position) {
                                        }
                                    });

                                    adapter.setOnItemRefreshClickLintener(new WdfbDongTaiAdapter.OnitemRefreshClick() {
                                        @Override
                                        public void onItemReFreshClick(int position) {
                                            // The item's refreshUrl is a relative path;
                                            // refreshData prefixes it with IP4.
                                            refreshData(lists.get(position).getRefreshUrl());
                                        }
                                    });

                                    adapter.setOnDelateClickLintener(new WdfbDongTaiAdapter.OnDelateClick() {
                                        @Override
                                        public void onDelateClick(int position) {
                                            // Deletion is by item id; on success delateItem
                                            // reloads from page 0, so positions are not adjusted
                                            // here.
                                            delateItem(lists.get(position).getItemId());
                                        }
                                    });
                                    adapter.setOnEditClickLintener(new WdfbDongTaiAdapter.OnEditClick() {
                                        @Override
                                        public void onEditClick(int position) {
                                            // Started with startActivity, so this screen sends no
                                            // result back to onActivityResult.
                                            Intent intent = new Intent(getActivity(), BianJiShangJiActivity.class);
                                            intent.putExtra("id", lists.get(position).getItemId());
                                            startActivity(intent);
                                        }
                                    });

                                }else{
                                    // An empty page 0 means there is nothing to show, so the
                                    // no-data view appears; an empty later page means the end was
                                    // passed, so the counter steps back. Example: load-more moves
                                    // 2 to 3, page 3 is empty, and currentPage returns to 2.
                                    if(currentPage==0){
                                        layNoData.setVisibility(View.VISIBLE);
                                    }else{
                                        currentPage--;
                                        ToastUtils.showLongToast(getActivity(),"暂无更多数据哟!");
                                    }
                                }
                            }else{
                                // A non-200 reply leaves the list untouched and undoes a load-more
                                // advance; page 0 is not lowered further.
                                if(currentPage>0){
                                    currentPage--;
                                }
                                String msg = jsonObject.optString("message");
                                ToastUtils.showLongToast(getActivity(),msg);
                            }
                        } catch (JSONException e) {
                            // Malformed JSON is handled like a failed page, undoing a load-more
                            // advance.
                            if(currentPage>0){
                                currentPage--;
                            }
                            LogUtils.d(e.toString());
                            e.printStackTrace();
                        }
                        DialogUtils.closeDialog(dialog);
                    }

                    @Override
                    public void onFailure(HttpInfo info) throws IOException {
                        // On a transport failure the dialog is closed first, even when the
                        // fragment is detached; the toast is shown only if an activity is still
                        // attached.
                        DialogUtils.closeDialog(dialog);
                        if(currentPage>0){
                            currentPage--;
                        }
                        if(getActivity()!=null){
                            ToastUtils.showLongToast(getActivity(),"服务器连接失败,请重试!");
                        }
                    }
                }
        );

    }

    //刷新
    private void refreshData(String strUrl){
        // Posts to the item's own refresh path with the token header. A 200 reply with code 1802
        // shows the popup with the server message instead of reloading; any other 200 reply toasts
        // the message and reloads from page 0; other statuses only toast. Unlike initData, no
        // loading dialog is used.
        final String token = share.getString("token","");
        final Map<String,String> map = new HashMap<>();
        map.put("","");
        String json = new Gson().toJson(map);
        OkHttpUtil.getDefault().doPostAsync(
                HttpInfo.Builder()
                        .addHead("token",token).setUrl(AppConfig.IP4+strUrl)
                        .addParamJson(json)
                        .build(),
                new Callback() {
                    @Override
                    public void onSuccess(HttpInfo info) throws IOException {
                        // There is no dialog to close here, so a detached fragment just drops the
                        // reply.
                        if(getActivity()==null){
                            return;
                        }
                        String strJson = info.getRetDetail();
                        LogUtils.d("我的发布--动态--数据刷新提交："+strJson);

                        try {
                            JSONObject obj = new JSONObject(strJson);
                            String msg = obj.optString("message");
                            String status = obj.optString("status");
                            if("200".equals(status)){
                                if(obj.optInt("code")==1802){
                                    // The popup is shown first and its text set right after; its
                                    // views already exist because the content view was set in
                                    // initview.
                                    popNoRefresh.showAtLocation(layMain, Gravity.CENTER,0,0);
                                    initPopNoRefresh(popNoRefresh,msg);
                                }else{
                                    ToastUtils.showLongToast(getActivity(),msg);
                                    // Clearing and resetting the page before initData makes the
                                    // reload start over from page 0 with an empty list.
                                    lists.clear();
                                    adapter.notifyDataSetChanged();
                                    currentPage=0;
                                    initData();
                                }
                            }else{
                                ToastUtils.showLongToast(getActivity(),msg);
                            }
                        } catch (JSONException e) {
                            e.printStackTrace();
                        }
                    }

                    @Override
                    public void onFailure(HttpInfo info) throws IOException {
                        // Failures are only logged; the user sees no message.
                        String strJson = info.getRetDetail();
                        LogUtils.d("请求失败:"+strJson);
                    }
                }
        );

    }

    //设置刷新动态弹出语
    private void initPopNoRefresh(EasyPopup popRefresh,String strInfo){
        // Called after every 1802 reply on the same popup, so the text is replaced and the click
        // listener reassigned each time. The popup is built with focus and outside touch disabled,
        // so this listener is how it gets closed.
        TextView txtInfo = popRefresh.findViewById(R.id.pop_txt_refresh_info);
        TextView txt = popRefresh.findViewById(R.id.pop_txt_refresh_zdl);
        txtInfo.setText(strInfo);
        txt.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                popRefresh.dismiss();
            }
        });
    }

    //删除动态条目
    private void delateItem(String strId){
        // Deletes one item by id and, on a 200 status, clears the list and reloads page 0. The
        // server message is toasted whatever the status, and the dialog is closed in both
        // callbacks.
        Dialog dialog = DialogUtils.createLoadingDialog(getActivity(),"加载中...");
        final String token = share.getString("token", "");
        final Map<String, String> map = new HashMap<>();
        map.put("id",strId);
        String json = new Gson().toJson(map);
        OkHttpUtil.getDefault().doPostAsync(
                HttpInfo.Builder()
                        .addHead("token", token)
                        .addParamJson(json).setUrl(AppConfig.IP4+"project/deleteMovement")
                        .build(),
                new Callback() {
                    @Override
                    public void onSuccess(HttpInfo info) throws IOException {
                        if(getActivity()==null){
                            DialogUtils.closeDialog(dialog);
                            return;
                        }
                        String strJson = info.getRetDetail();
                        LogUtils.d("动态条目删除---返回："+strJson);
                        try {
                            JSONObject jsonObject = new JSONObject(strJson);
                            String msg = jsonObject.optString("message");
                            ToastUtils.showLongToast(getActivity(),msg);
                            String status = jsonObject.optString("status");
                            if("200".equals(status)){
                                //刷新列表
                                lists.clear();
                                adapter.notifyDataSetChanged();
                                currentPage=0;
                                initData();
                            }
                        } catch (JSONException e) {
                            e.printStackTrace();
                        }
                        DialogUtils.closeDialog(dialog);
                    }

                    @Override
                    public void onFailure(HttpInfo info) throws IOException {
                        DialogUtils.closeDialog(dialog);
                        if(getActivity()!=null){
                            ToastUtils.showLongToast(getActivity(),"服务器连接失败,请重试!");
                        }
                    }
                }
        );
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, @Nullable Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Request code 202 resets to page 0 and reloads; the result code and data are ignored.
        if(requestCode==202){
            currentPage = 0;
            lists.clear();
            adapter.notifyDataSetChanged();
            initData();
        }
    }
}
