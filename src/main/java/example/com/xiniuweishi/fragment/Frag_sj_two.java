/*
 * Shows a paged list of recommended project entries. Pull-to-refresh and load-more come from
 * SmartRefreshLayout, and rows are displayed by FaBuDongTaiAdapter. initview reads the city code
 * and the shared preferences, then binds the RecyclerView to the shared `lists`. initPop builds
 * the popup and loads the first page if nothing is cached. getData posts the current page number,
 * turns the JSON reply into XiangMuBean rows appended to `lists`, and rebinds the row click
 * handlers. refreshData posts to an entry's refresh URL; it either shows the popup or reloads from
 * page 0. `currentPage` is shared by all of these and is rolled back when a page request fails or
 * comes back empty.
 */
package example.com.xiniuweishi.fragment;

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
import example.com.xiniuweishi.adapter.FaBuDongTaiAdapter;
import example.com.xiniuweishi.app.AppConfig;
import example.com.xiniuweishi.avtivity.SyMenuActivity;
import example.com.xiniuweishi.avtivity.ZhaoShangJieShaoActivity;
import example.com.xiniuweishi.bean.XiangMuBean;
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

//商机跟进--项目推荐
public class Frag_sj_two extends Fragment{
    /**
     * Cached view reused across onCreateView calls, so the inflated layout survives while the
     * fragment instance lives.
     */
    private View rootView;
    private LinearLayout layMain,layNoData;
    private RecyclerView recyclerView;
    private SmartRefreshLayout smRefresh;
    private FaBuDongTaiAdapter adapter;
    /**
     * Backing list handed to the adapter by reference, so changes here appear after a notify call.
     * It is a fragment field, so loaded rows outlive a recreated view.
     */
    private List<XiangMuBean> lists = new ArrayList<>();
    /**
     * Preferences file "zcCookie", supplying the token and the fallback city code. It is assigned
     * in initview, which must run before getData or refreshData read it.
     */
    private SharedPreferences share;
    /**
     * Built in initPop and shown by refreshData when the server answers with code 1802.
     */
    private EasyPopup popNoRefresh;

    /**
     * Sent as the ucity query value on every list request and set on each initview.
     */
    private String cityCode = "";
    /**
     * Zero-based page index sent to the server. Load-more raises it before the request, and an
     * empty or failed response lowers it again, so the next load-more asks for the same page.
     * Example: at 2, load-more sends 3; an empty reply puts it back to 2.
     */
    private int currentPage = 0;

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
       // The view is built once and kept for the fragment's lifetime. On later calls it is
       // detached from its old parent first, because a View can have only one parent and adding it
       // again would throw. initview still runs every time, so listeners are rebound; the first
       // page is requested only while the list is still empty.
       if(rootView==null){
           // attachToRoot is false because the fragment machinery adds the returned view to the
           // container itself.
           rootView = inflater.inflate(R.layout.frag_fbsj_xmtj,container,false);
       }else{
           ViewGroup parent = (ViewGroup) rootView.getParent();
           if(parent!=null){
               parent.removeView(rootView);
           }
       }

       initview(rootView);
       return rootView;
    }

    private void initview(View rootView){
        // Assigned here so that getData, first triggered from initPop below, already has the
        // preferences.
        share = getActivity().getSharedPreferences("zcCookie", Context.MODE_PRIVATE);
        // A non-empty static city code on ZhaoShangJieShaoActivity wins. Otherwise the stored
        // "cityCode" is used, defaulting to an empty string.
        if(!"".equals(ZhaoShangJieShaoActivity.cityCode)){
            cityCode = ZhaoShangJieShaoActivity.cityCode;
        }else {
            cityCode = share.getString("cityCode", "");
        }

        layMain = (LinearLayout) rootView.findViewById(R.id.lay_xmtj_main);
        smRefresh = (SmartRefreshLayout) rootView.findViewById(R.id.refresh_shangji_xmtj);
        layNoData = (LinearLayout) rootView.findViewById(R.id.lay_shangji_xmtj_nodata);
        recyclerView = (RecyclerView) rootView.findViewById(R.id.shangji_xmtj_recycle);
        LinearLayoutManager layoutManager = new LinearLayoutManager(getActivity());
        layoutManager.setOrientation(LinearLayoutManager.VERTICAL);
        recyclerView.setLayoutManager(layoutManager);
        // A new adapter is created on every initview but over the same `lists`, so previously
        // loaded rows reappear in a recreated view.
        adapter = new FaBuDongTaiAdapter(getActivity(), lists);
        recyclerView.setAdapter(adapter);

        //刷新
        smRefresh.setOnRefreshListener(new OnRefreshListener() {
            @Override
            public void onRefresh(RefreshLayout refreshLayout) {
                // Back to the first page, with the old rows cleared and the adapter notified at
                // once, so stale rows vanish before the reply arrives.
                currentPage = 0;
                if(lists!=null){
                    lists.clear();
                    adapter.notifyDataSetChanged();
                }

                getData();
                // The indicator is stopped as soon as the async request is queued; the list itself
                // changes later, when onSuccess runs.
                smRefresh.finishRefresh();

            }
        });

        //加载更多
        smRefresh.setOnLoadMoreListener(new OnLoadMoreListener() {
            @Override
            public void onLoadMore(RefreshLayout refreshLayout) {
                // Advanced before the request; onSuccess and onFailure undo the step when nothing
                // new arrives.
                currentPage = currentPage+1;
                getData();
                smRefresh.finishLoadMore();
            }
        });

        initPop();
    }

    //初始化我自己的弹窗
    private void initPop() {
        // Full-screen-width popup with outside touches disabled and a 50% black dim behind it.
        // Closing it relies on the button wired in initPopNoRefresh.
        popNoRefresh = EasyPopup.create()
                .setContentView(getActivity(), R.layout.pop_no_refresh_layout)
                .setWidth(Util.getWidth(getActivity()))
                .setFocusAndOutsideEnable(false)
                .setBackgroundDimEnable(true)
                .setDimValue(0.5f)
                .setDimColor(Color.parseColor("#000000"))
                .apply();

        // The first page is requested only when no rows are held, so a recreated view that kept
        // its data sends no request.
        if(lists.isEmpty()){
            getData();
        }
    }

    //获取数据
    private void getData() {
        // Body is a JSON object holding the page as a string value, e.g. {"currentPage":"0"} for
        // the first page.
        Map<String,String> map = new HashMap<>();
        map.put("currentPage",String.valueOf(currentPage));
        String json = new Gson().toJson(map);
        // Falls back to an empty token when none is stored.
        String token = share.getString("token", "");

        // Async POST whose callbacks may run after the fragment has left its activity, hence the
        // getActivity checks inside.
        OkHttpUtil.getDefault().doPostAsync(
                HttpInfo.Builder()
                        .addHead("token",token)
                        .addParamJson(json)
                        .setUrl("&ucity=" + cityCode)
                        .build(), new Callback() {
                    @Override
                    public void onSuccess(HttpInfo info) throws IOException {
                        // A detached fragment has no activity for toasts or intents, so the reply
                        // is dropped.
                        if(getActivity()==null){
                            return;
                        }
                        String retDetail = info.getRetDetail();
                        LogUtils.d("项目推介列表--返回："+retDetail);
                        try {
                            JSONObject obj = new JSONObject(retDetail);
                            // optString turns a numeric status into text as well, so both 200 and
                            // "200" pass this check.
                            if("200".equals(obj.optString("status"))){
                                JSONArray array = obj.optJSONArray("data");
                                // A non-empty data array means rows to show; a missing or empty
                                // one goes to the branch below.
                                if(array!=null&&array.length()>0){
                                    layNoData.setVisibility(View.GONE);
                                    // Page 0 clears again here because refreshData resets
                                    // currentPage to 0 without clearing. Without this, a reload
                                    // would append duplicates.
                                    if(currentPage==0){
                                        lists.clear();
                                        adapter.notifyDataSetChanged();
                                    }

                                    //循环遍历数组
                                    for (int i = 0; i < array.length(); i++) {
                                        JSONObject itemObj = array.optJSONObject(i);
                                        XiangMuBean xiangMuBean = new XiangMuBean();
                                         xiangMuBean.setItemId(itemObj.optString("id"));
                                         // Server fields are stored in bean setters with unrelated
                                         // names. Later code reads pubFlag back through
                                         // getStrUpData and refreshUrl through getRefreshUrl.
                                         xiangMuBean.setZxcs(itemObj.optString("userId"));
                                         xiangMuBean.setStrXqContent(itemObj.optString("title"));
                                         xiangMuBean.setStrGyTitle(itemObj.optString("position"));
                                         xiangMuBean.setReadNum(itemObj.optString("viewCount"));
                                         xiangMuBean.setStrUpData(itemObj.optString("pubFlag"));
                                         xiangMuBean.setRefreshUrl(itemObj.optString("refreshUrl"));

                                        // A non-empty relative detail path gets AppConfig.IP4 in
                                        // front; empty or http/https values are kept as they are.
                                        // Example: "/d/1" becomes IP4 + "/d/1".
                                        String detailUrl = itemObj.optString("detailUrl");
                                        if(!"".equals(detailUrl)){
                                            if(!detailUrl.startsWith("http")){
                                                detailUrl = AppConfig.IP4 +detailUrl;
                                            }
                                        }
                                         xiangMuBean.setDetailUrl(detailUrl);
                                         // titleTag is optional; when absent, the name and colour
                                         // fields stay unset.
                                         JSONObject titleTagObj = itemObj.optJSONObject("titleTag");
                                         if(titleTagObj!=null){
                                              xiangMuBean.setHangye(titleTagObj.optString("name"));
                                              xiangMuBean.setZxcs_info(titleTagObj.optString("fontColor"));
                                              xiangMuBean.setJinge_info(titleTagObj.optString("color"));
                                         }

                                         // innerType chooses which extra fields are filled and is
                                         // itself stored as the bean's data type. Values outside 1
                                         // to 9 get only the common fields.
                                         String innerType = itemObj.optString("innerType");
                                         xiangMuBean.setDataType(innerType);
                                         if("1".equals(innerType)){
                                                 //无附加内容
                                         }else if("2".equals(innerType)||"6".equals(innerType)
                                                 ||"7".equals(innerType)||"8".equals(innerType)
                                         ||"9".equals(innerType)){
                                                 // Types 2, 6, 7, 8 and 9 use only the first image:
                                                 // url goes to strGyUrl and accessPath to strGyNum,
                                                 // each with the same IP4 prefixing as detailUrl.
                                                 JSONArray imgArray = itemObj.optJSONArray("imageList");
                                                 if(imgArray!=null&&imgArray.length()>0){
                                                     JSONObject imgObj = imgArray.optJSONObject(0);
                                                     String url = imgObj.optString("url");
                                                     String accessPath = imgObj.optString("accessPath");
                                                     if(!"".equals(url)){
                                                         if(!url.startsWith("http")){
                                                             url = AppConfig.IP4+url;
                                                         }
                                                     }

                                                     if(!"".equals(accessPath)){
                                                         if(!accessPath.startsWith("http")){
                                                             accessPath = AppConfig.IP4+accessPath;
                                                         }
                                                     }
                                                      xiangMuBean.setStrGyUrl(url);
                                                      xiangMuBean.setStrGyNum(accessPath);
                                                 }
                                         }else if("3".equals(innerType)){
                                             //多图
                                             JSONArray imgArray = itemObj.optJSONArray("imageList");
                                             // Type 3 keeps every image, each url as a thumbnail
                                             // and each accessPath as the large image. An absent
                                             // or empty array leaves imageInfos unset.
                                             if(imgArray!=null&&imgArray.length()>0){
                                                 List<ImageInfo> list = new ArrayList<>();
                                                 for (int j = 0; j < imgArray.length(); j++) {
                                                     JSONObject imgObj = imgArray.optJSONObject(j);
                                                     ImageInfo imageInfo = new ImageInfo();
                                                     String url = imgObj.optString("url");
                                                     String accessPath = imgObj.optString("accessPath");
                                                     if(!"".equals(url)){
                                                         if(!url.startsWith("http")){
                                                             url = AppConfig.IP4+url;
                                                         }
                                                     }

                                                     if(!"".equals(accessPath)){
                                                         if(!accessPath.startsWith("http")){
                                                             accessPath = AppConfig.IP4+accessPath;
                                                         }
                                                     }

                                                     imageInfo.setThumbnailUrl(url);
                                                     imageInfo.setBigImageUrl(accessPath);
                                                     list.add(imageInfo);
                                                 }
                                                  xiangMuBean.setImageInfos(list);
                                             }
                                         }else if("4".equals(innerType)){
                                             // Type 4 also uses only the first image, but url goes
                                             // to jinge and accessPath to strGyUrl, unlike types 2
                                             // and 6 to 9.
                                             JSONArray imgArray = itemObj.optJSONArray("imageList");
                                             if(imgArray!=null&&imgArray.length()>0){
                                                 JSONObject imgObj = imgArray.optJSONObject(0);
                                                 String url = imgObj.optString("url");
                                                 String accessPath = imgObj.optString("accessPath");
                                                 if(!"".equals(url)){
                                                     if(!url.startsWith("http")){
                                                         url = AppConfig.IP4+url;
                                                     }
                                                 }

                                                 if(!"".equals(accessPath)){
                                                     if(!accessPath.startsWith("http")){
                                                         accessPath = AppConfig.IP4+accessPath;
                                                     }
                                                 }
                                                  xiangMuBean.setJinge(url);
                                                  xiangMuBean.setStrGyUrl(accessPath);
                                             }
                                         }else if("5".equals(innerType)){
                                             //标签加内容--只有一条内容显示
                                             JSONArray contentsArray = itemObj.optJSONArray("contents");
                                             // Type 5 reads only the first contents entry: name,
                                             // content text and content colour.
                                             if(contentsArray!=null&&contentsArray.length()>0){
                                                 JSONObject contentsObj = contentsArray.optJSONObject(0);
                                                  xiangMuBean.setLabel_1(contentsObj.optString("name"));
                                                  xiangMuBean.setJieduan(contentsObj.optString("content"));
                                                  xiangMuBean.setZhuanFaNum(contentsObj.optString("contentColor"));
                                             }
                                         }


                                        // Appended in server order, so each later page follows the
                                        // rows already held.
                                        lists.add(xiangMuBean);
                                    }

                                    adapter.notifyItemInserted(lists.size());
                                    // A full data-set notification follows, so every row is
                                    // rebound regardless of the insert notice above.
                                    adapter.notifyDataSetChanged();

                                    // Listeners are re-registered after each non-empty page. They
                                    // look rows up in `lists` at click time, so a position indexes
                                    // the current list.
                                    adapter.setOnLianXiClickLintener(new FaBuDongTaiAdapter.OnLianXiClick() {
                                        @Override
                                        public void onMyLianxiClick(int position) {
                                            // pubFlag "true" turns the button into a refresh of
                                            // that entry. Otherwise it opens the detail URL in
                                            // SyMenuActivity, and an empty URL does nothing.
                                            if("true".equals(lists.get(position).getStrUpData())){
                                                //刷新
                                                refreshData(lists.get(position).getRefreshUrl());

                                            }else {
                                                //联系Ta
                                                if(!"".equals(lists.get(position).getDetailUrl())){
                                                    Intent intent = new Intent();
                                                    intent.setClass(getActivity(), SyMenuActivity.class);
                                                    intent.putExtra("url",lists.get(position).getDetailUrl());
                                                    startActivity(intent);
                                                }
                                            }
                                        }
                                    });

                                    adapter.setOnitemClickLintener(new FaBuDongTaiAdapter.OnitemClick() {
                                        @Override
                                        public void onItemClick(int position) {
                                            // Tapping a row opens its detail URL in
                                            // SyMenuActivity; rows without a URL ignore the tap.
                                            if(!"".equals(lists.get(position).getDetailUrl())){
                                                Intent intent = new Intent();
                                                intent.setClass(getActivity(), SyMenuActivity.class);
                                                intent.putExtra("url",lists.get(position).getDetailUrl());
                                                startActivity(intent);
                                            }
                                        }
                                    });
                                }else {
                                    // An empty first page shows the no-data layout. An empty later
                                    // page undoes the load-more increment and tells the user there
                                    // is nothing more.
                                    if(currentPage==0){
                                        layNoData.setVisibility(View.VISIBLE);
                                    }else {
                                        currentPage--;
                                        ToastUtils.showLongToast(getActivity(),"暂无更多数据哟!");
                                    }
                                }
                            }else {
                                // Any status other than "200" surfaces the server message and
                                // leaves the list untouched.
                                String message = obj.optString("message");
                                ToastUtils.showLongToast(getActivity(),message);
                            }

                        } catch (JSONException e) {
                            // Unparseable replies are only printed; the list and page counter stay
                            // as they were.
                            e.printStackTrace();
                        }
                    }

                    @Override
                    public void onFailure(HttpInfo info) throws IOException {
                        // Undoes the load-more increment but never goes below page 0.
                        if(currentPage>0){
                            currentPage--;
                        }
                        // The failure toast is shown only while attached to an activity.
                        if(getActivity()!=null){
                            ToastUtils.showLongToast(getActivity(),"服务器连接失败,请重试!");
                        }
                    }
                });
    }


    private void refreshData(final String url) {
        String token = share.getString("token", "");

        Map<String,String> map = new HashMap<>();
        // Gson serialises a one-entry map with empty key and value; the refresh call sends no
        // other parameters.
        map.put("","");
        String json = new Gson().toJson(map);

        OkHttpUtil.getDefault().doPostAsync(
                HttpInfo.Builder()
                        .addHead("token",token)
                        .setUrl(AppConfig.IP4+url)
                        .addParamJson(json)
                        .build(), new Callback() {
                    @Override
                    public void onSuccess(HttpInfo info) throws IOException {
                        if(getActivity()==null){
                            return;
                        }
                        String retDetail = info.getRetDetail();
                        LogUtils.d("刷新--提交："+retDetail);
                        try {
                            JSONObject obj = new JSONObject(retDetail);
                            String message = obj.optString("message");
                            if("200".equals(obj.optString("status"))){
                              // Code 1802 within a 200 status shows the popup with the server
                              // message instead of reloading. The text is set right after showing,
                              // on the same popup view.
                              if(obj.optInt("code")==1802){
                                  //弹窗提醒
                                  popNoRefresh.showAtLocation(layMain, Gravity.CENTER, 0, 0);
                                  initPopNoRefresh(popNoRefresh,message);
                              }else {
                                  //提示刷新成功--重新刷新
                                  ToastUtils.showLongToast(getActivity(),message);
                                  // Any other code toasts the message and reloads page 0; getData
                                  // clears the old rows once that page arrives.
                                  currentPage = 0;
                                  getData();
                              }
                            }else {
                                ToastUtils.showLongToast(getActivity(),message);
                            }
                        } catch (JSONException e) {
                            e.printStackTrace();
                        }
                    }

                    @Override
                    public void onFailure(HttpInfo info) throws IOException {
                        // Failures are only logged; the user gets no message and nothing reloads.
                        LogUtils.d("请求失败:"+info.getRetDetail());

                    }
                });
    }


    /**
     * Fills the popup message and makes the button dismiss it. The click listener is replaced on
     * every call, so repeat showings keep one handler.
     */
    private void initPopNoRefresh(final EasyPopup popRefresh, String data) {
        TextView txtInfo = (TextView) popRefresh.findViewById(R.id.pop_txt_refresh_info);
        TextView txtRefresh= (TextView) popRefresh.findViewById(R.id.pop_txt_refresh_zdl);
        txtInfo.setText(data);

        txtRefresh.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                popRefresh.dismiss();
            }
        });
    }
}
