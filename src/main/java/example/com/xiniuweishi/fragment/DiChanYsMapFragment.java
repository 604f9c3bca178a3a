/*
 * Shows a map of land parcels as clustered markers, with a search box that opens a web search page
 * and four filter tabs whose options come from the server. onCreateView inflates or reuses the
 * layout, then initView wires the click listeners, builds the four popups (which also starts the
 * filter-options request) and configures the map's location display. Parcel data is fetched by
 * getMapPointData on every resume, on each successful location fix and after each filter choice;
 * every successful response builds a ClusterOverlay that calls back into this fragment for marker
 * backgrounds and cluster taps. The location client exists only between the map's activate and
 * deactivate calls, and the MapView lifecycle methods are forwarded from the fragment's own.
 */
package example.com.xiniuweishi.fragment;

import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.RectF;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.ColorDrawable;
import android.graphics.drawable.Drawable;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.GridView;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.PopupWindow;
import android.widget.TextView;

import androidx.fragment.app.Fragment;

import com.amap.api.location.AMapLocation;
import com.amap.api.location.AMapLocationClient;
import com.amap.api.location.AMapLocationClientOption;
import com.amap.api.location.AMapLocationListener;
import com.amap.api.maps.AMap;
import com.amap.api.maps.CameraUpdateFactory;
import com.amap.api.maps.LocationSource;
import com.amap.api.maps.MapView;
import com.amap.api.maps.UiSettings;
import com.amap.api.maps.model.BitmapDescriptorFactory;
import com.amap.api.maps.model.CameraPosition;
import com.amap.api.maps.model.LatLng;
import com.amap.api.maps.model.LatLngBounds;
import com.amap.api.maps.model.Marker;
import com.amap.api.maps.model.MarkerOptions;
import com.amap.api.maps.model.MyLocationStyle;
import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;
import com.jaeger.library.StatusBarUtil;
import com.okhttplib.HttpInfo;
import com.okhttplib.OkHttpUtil;
import com.okhttplib.callback.Callback;
import com.superrtc.ContextUtils;
import com.zyyoona7.popup.EasyPopup;

import example.com.xiniuweishi.R;
import example.com.xiniuweishi.adapter.AreaAdapter;
import example.com.xiniuweishi.adapter.AreaAdapter2;
import example.com.xiniuweishi.adapter.GridviewLabelAdapter;
import example.com.xiniuweishi.app.AppConfig;
import example.com.xiniuweishi.avtivity.WzSearchWebActivity;
import example.com.xiniuweishi.bean.LebalBean;
import example.com.xiniuweishi.cluster.ClusterClickListener;
import example.com.xiniuweishi.cluster.ClusterItem;
import example.com.xiniuweishi.cluster.ClusterOverlay;
import example.com.xiniuweishi.cluster.ClusterRender;
import example.com.xiniuweishi.cluster.RegionItem;
import example.com.xiniuweishi.listbean.ProvinceBean;
import example.com.xiniuweishi.util.DialogUtils;
import example.com.xiniuweishi.util.LogUtils;
import example.com.xiniuweishi.util.ToastUtils;
import example.com.xiniuweishi.util.Util;
import example.com.xiniuweishi.view.ClearEditText;

import java.io.IOException;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * Serves as the click handler for every tappable view in the layout, as the map's location source,
 * as the location client's listener, and as both renderer and click listener for the cluster
 * overlay. Two onClick overloads exist: one for views and one for cluster markers.
 */
public class DiChanYsMapFragment extends Fragment implements View.OnClickListener, LocationSource,
        AMapLocationListener, ClusterRender, ClusterClickListener {
    /**
     * Kept across view recreations so the same inflated layout and MapView are returned again;
     * onCreateView detaches it from any previous parent first.
     */
    private View rootView;

    /**
     * Opened on the "zcCookie" preferences file in initView. Each request reads the token again
     * through a local variable, so a token saved after initView is still picked up.
     */
    private SharedPreferences share;
    private String strToken = "";
    /***************************** 地图 *************************************/
    private MapView mapView;
    private AMap aMap;
    private int mLevel = -100;
    //地图联动-当前城市
    private String cityCode = "";
    /******************************* 筛选条件 **************************************/
    //搜索框
    private LinearLayout laySearchBg;
    private ClearEditText edt_search;
    private TextView txtSearch;

    //筛选条件栏
    private LinearLayout layTiaoJian;
    /**
     * Each filter tab has a container, a title and an arrow icon. onClick highlights the title and
     * swaps the arrow when its popup opens, and that popup's dismiss listener restores them.
     */
    private LinearLayout layQuYu;
    private LinearLayout layState;
    private LinearLayout layXinZhi;
    private LinearLayout layMore;
    private TextView txtQuYu;
    private ImageView imgQuYu;
    private TextView txtState;
    private ImageView imgState;
    private TextView txtXinZhi;
    private ImageView imgXinZhi;
    private TextView txtMore;
    private ImageView imgMore;

    /**
     * Created once in initPopView and reused. Their contents are bound again every time the
     * matching tab is tapped.
     */
    private EasyPopup quYuPop;
    private EasyPopup statePop;
    private EasyPopup xinZhiPop;
    private EasyPopup morePop;

    /**
     * Index of the province tapped last in the region popup. The city click listener reads it to
     * find the province's sub-list; it stays -1 until a province is tapped.
     */
    private int position = -1;                         //记录省份位置
    /**
     * Each filter value starts as a two-character string of single quotes, which marks "no
     * selection"; initDiQuPop puts strCityId back to that value every time the region popup opens.
     */
    private String strCityId = "''";             //市的id
    /**
     * Display text for the chosen region; the city click listener cuts it to four characters plus
     * "..." when it is longer.
     */
    private String strCity = "''";             //市的名称

    /**
     * The ids of the chosen grid entries. Each grid tap overwrites its field with the tapped
     * entry's id.
     */
    private String strStateId = "''";
    private String strXinZhiId = "''";
    private String strMoreId = "''";

    /**
     * Rebuilt on each opening of the region popup. adapter_city is set to null when the tapped
     * province has no sub-list.
     */
    private AreaAdapter adapter_pro;
    private AreaAdapter2 adapter_city;

    /**
     * listProvince is replaced wholesale by Gson output in searchConditionData, while the other
     * three lists are filled in place. A grid adapter is created with the list object that exists
     * when its popup opens.
     */
    private List<ProvinceBean> listProvince;
    private List<LebalBean> listState;
    private List<LebalBean> listXinZhi;
    private List<LebalBean> listMore;

    //********************** -----------地图相关 ----------------
    private String strLng = "''";
    private String strLat = "''";
    private String strItemId = "''";
    /**
     * Tracks whether the layer panel is showing; the layer button flips it together with the
     * panel's visibility.
     */
    private boolean tcShowFlag = false;                                    //图层是否显示

    /**
     * layMapZc and layMapWx switch the map type, layTuCeng shows or hides the layTuCengPop panel,
     * and layDingWei moves the camera to the last known position.
     */
    private LinearLayout layMapZc;
    private LinearLayout layMapWx;
    private LinearLayout layTuCengPop;
    private LinearLayout layTuCeng;
    private LinearLayout layDingWei;

    //地图
    private AMapLocationClient mLocationClient = null;
    private AMapLocationClientOption mLocationOption = null;
    /**
     * The map's callback for drawing the location dot. deactivate clears it, and onLocationChanged
     * then ignores any fix that still arrives.
     */
    private OnLocationChangedListener mListener = null;
    /**
     * Holds whichever came last: the camera target after a move ends, or the latest successful
     * location fix. The locate button uses it only until the first fix arrives.
     */
    private LatLng latlng;
    //最近一次定位成功的位置
    private LatLng fixLatLng;
    private String localCity = "";


    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // A view can have only one parent, so a reused rootView must be removed from its old
        // container first; adding it again while it is still attached throws
        // IllegalStateException.
        if (rootView == null) {
            rootView = inflater.inflate(R.layout.fragment_dichan_ysmap, container, false);
        } else {
            ViewGroup parent = (ViewGroup) rootView.getParent();
            if (parent != null) {
                parent.removeView(rootView);
            }
        }

        mapView = rootView.findViewById(R.id.ys_map);
        // The MapView has to receive onCreate before getMap is called, so this step has to stay
        // ahead of the aMap lookup.
        mapView.onCreate(savedInstanceState);// 此方法必须重写
        // aMap is taken only once. Because rootView is reused, later calls find the same MapView,
        // whose map is already in aMap.
        if (aMap == null) {
            aMap = mapView.getMap();

        }

        // Runs on every onCreateView, so listeners and popups are rebuilt and the filter-options
        // request is sent again each time the view is created.
        initView(rootView);

        return rootView;

    }

    private void initView(View view) {
        StatusBarUtil.setDarkMode(getActivity());

        // Missing keys default to empty strings, so a user with no stored city sends an empty
        // ucity parameter.
        share = getActivity().getSharedPreferences("zcCookie", Context.MODE_PRIVATE);
        strToken = share.getString("token", "");
        //地图联动-当前城市
        cityCode = share.getString("cityCode", "");

        laySearchBg = (LinearLayout) view.findViewById(R.id.lay_search_ys_bg);
        edt_search = (ClearEditText) view.findViewById(R.id.edt_map_ys_search);
        txtSearch = (TextView) view.findViewById(R.id.txt_map_ys_search);
        // Handled by the txt_map_ys_search branch of onClick, which reads edt_search.
        txtSearch.setOnClickListener(this);

        layTiaoJian = (LinearLayout) view.findViewById(R.id.lay_map_ys_tiaojian);
        layQuYu = (LinearLayout) view.findViewById(R.id.lay_map_ys_tjquyu);
        txtQuYu = (TextView) view.findViewById(R.id.txt_map_tjquyu_ys_title);
        imgQuYu = (ImageView) view.findViewById(R.id.img_map_tjquyu_ys_icon);
        layState = (LinearLayout) view.findViewById(R.id.lay_map_ys_tjstate);
        txtState = (TextView) view.findViewById(R.id.txt_map_tjstate_ys_title);
        imgState = (ImageView) view.findViewById(R.id.img_map_tjstate_ys_icon);
        layXinZhi = (LinearLayout) view.findViewById(R.id.lay_map_ys_tjxinzhi);
        txtXinZhi = (TextView) view.findViewById(R.id.txt_map_tjxinzhi_ys_title);
        imgXinZhi = (ImageView) view.findViewById(R.id.img_map_tjxinzhi_ys_icon);
        layMore = (LinearLayout) view.findViewById(R.id.lay_map_ys_tjmore);
        txtMore = (TextView) view.findViewById(R.id.txt_map_tjmore_ys_title);
        imgMore = (ImageView) view.findViewById(R.id.img_map_tjmore_ys_icon);

        // All four tabs route to onClick, which opens the matching popup below layTiaoJian.
        layQuYu.setOnClickListener(this);
        layState.setOnClickListener(this);
        layXinZhi.setOnClickListener(this);
        layMore.setOnClickListener(this);

        //地图相关
        layMapZc = view.findViewById(R.id.lay_ys_mymap_normal);
        layMapWx = view.findViewById(R.id.lay_ys_mymap_weixing);
        layTuCengPop = view.findViewById(R.id.lay_ys_map_tuceng_pop);
        layTuCeng = view.findViewById(R.id.lay_ys_map_tuceng);
        layDingWei= view.findViewById(R.id.lay_ys_map_dingwei);

        // The map-type buttons, the layer toggle and the locate button share the same onClick.
        layMapZc.setOnClickListener(this);
        layMapWx.setOnClickListener(this);
        layTuCeng.setOnClickListener(this);
        layDingWei.setOnClickListener(this);


        //弹出框
        initPopView();
        initMap();

    }

    //筛选条件弹出窗
    private void initPopView() {
        // Each popup spans the width given by Util.getWidth and dims mapView by half while it is
        // shown. statePop, xinZhiPop and morePop inflate the same layout as separate instances, so
        // each keeps its own grid.
        quYuPop = EasyPopup.create()
                .setContentView(getActivity(), R.layout.pop_xmk_diqu)
                .setWidth(Util.getWidth(getActivity()))
                .setFocusAndOutsideEnable(true)
                .setBackgroundDimEnable(true)
                .setDimValue(0.5f)
                .setDimColor(Color.parseColor("#000000"))
                .setDimView(mapView)
                .apply();

        statePop = EasyPopup.create()
                .setContentView(getActivity(), R.layout.pop_xmk_leixin)
                .setWidth(Util.getWidth(getActivity()))
                .setFocusAndOutsideEnable(true)
                .setBackgroundDimEnable(true)
                .setDimValue(0.5f)
                .setDimColor(Color.parseColor("#000000"))
                .setDimView(mapView)
                .apply();

        xinZhiPop = EasyPopup.create()
                .setContentView(getActivity(), R.layout.pop_xmk_leixin)
                .setWidth(Util.getWidth(getActivity()))
                .setFocusAndOutsideEnable(true)
                .setBackgroundDimEnable(true)
                .setDimValue(0.5f)
                .setDimColor(Color.parseColor("#000000"))
                .setDimView(mapView)
                .apply();

        morePop = EasyPopup.create()
                .setContentView(getActivity(), R.layout.pop_xmk_leixin)
                .setWidth(Util.getWidth(getActivity()))
                .setFocusAndOutsideEnable(true)
                .setBackgroundDimEnable(true)
                .setDimValue(0.5f)
                .setDimColor(Color.parseColor("#000000"))
                .setDimView(mapView)
                .apply();

        // Fires on every dismissal, whether from an outside touch or from a selection calling
        // dismiss, and undoes the highlight that onClick set when it opened the popup.
        quYuPop.setOnDismissListener(new PopupWindow.OnDismissListener() {
            @Override
            public void onDismiss() {
                txtQuYu.setTextColor(Color.parseColor("#FFFFFF"));
                imgQuYu.setImageResource(R.mipmap.dark_xiala);
            }
        });

        statePop.setOnDismissListener(new PopupWindow.OnDismissListener() {
            @Override
            public void onDismiss() {
                txtState.setTextColor(Color.parseColor("#FFFFFF"));
                imgState.setImageResource(R.mipmap.dark_xiala);
            }
        });

        xinZhiPop.setOnDismissListener(new PopupWindow.OnDismissListener() {
            @Override
            public void onDismiss() {
                txtXinZhi.setTextColor(Color.parseColor("#FFFFFF"));
                imgXinZhi.setImageResource(R.mipmap.dark_xiala);
            }
        });

        morePop.setOnDismissListener(new PopupWindow.OnDismissListener() {
            @Override
            public void onDismiss() {
                txtMore.setTextColor(Color.parseColor("#FFFFFF"));
                imgMore.setImageResource(R.mipmap.dark_xiala);
            }
        });


        //获取筛选条件
        searchConditionData();
    }

    //加载地图
    private void initMap() {
        //设置定位蓝点
        MyLocationStyle myLocationStyle;
        myLocationStyle = new MyLocationStyle();//初始化定位蓝点样式类
        myLocationStyle.myLocationIcon(BitmapDescriptorFactory.fromResource(R.drawable.point4));// 设置小蓝点的图标
        myLocationStyle.strokeColor(0x7F0070D9);// 设置圆形的边框颜色
        myLocationStyle.radiusFillColor(0x130070D9);// 设置圆形的填充颜色
        myLocationStyle.strokeWidth(1.0f);// 设置圆形的边框粗细
        aMap.setMyLocationStyle(myLocationStyle);
        //设置缩放级别
        aMap.moveCamera(CameraUpdateFactory.zoomTo(11));

        // The SDK's own location and zoom buttons are hidden. layDingWei stands in for the
        // location button.
        UiSettings uiSettings = aMap.getUiSettings();
        //设置默认定位按钮是否显示，非必需设置。
        uiSettings.setMyLocationButtonEnabled(false);

        //缩放按钮
        uiSettings.setZoomControlsEnabled(false);
        // Registering this fragment as the location source and then enabling my-location makes the
        // map call activate, which starts the single location request.
        aMap.setLocationSource(this);//设置了定位的监听
        //设置为true表示显示定位层并可触发定位，false表示隐藏定位层并不可触发定位，默认是false
        aMap.setMyLocationEnabled(true);

        // Only the finish callback does any work. latlng follows the camera target after each
        // move, so the locate button has a fallback position before the first fix.
        aMap.setOnCameraChangeListener(new AMap.OnCameraChangeListener() {
            @Override
            public void onCameraChange(CameraPosition cameraPosition) {

            }

            @Override
            public void onCameraChangeFinish(CameraPosition cameraPosition) {
                latlng = cameraPosition.target;
            }
        });

    }

    /**
     * 获取筛选条件
     */
    private void searchConditionData() {
        // Reuses the existing list objects and empties them, so calling this again does not add
        // new options to the old ones.
        if (listProvince == null) {
            listProvince = new ArrayList<>();
        } else {
            listProvince.clear();
        }

        if (listState == null) {
            listState = new ArrayList<>();
        } else {
            listState.clear();
        }

        if (listXinZhi == null) {
            listXinZhi = new ArrayList<>();
        } else {
            listXinZhi.clear();
        }

        if (listMore == null) {
            listMore = new ArrayList<>();
        } else {
            listMore.clear();
        }

        //*****************************加载中
        final Dialog dialog = DialogUtils.createLoadingDialog(getActivity(), "加载中...");

        // Reads the token again here instead of using the strToken field, so the current stored
        // value is sent.
        String strToken = share.getString("token", "");

        // The body is a one-entry JSON object built with Gson. The city code travels in the URL
        // instead.
        Map<String, Object> maps = new HashMap<>();
        maps.put("type", "9003");
        String strJson = new Gson().toJson(maps);

        // The token goes in a request header named "token".
        HttpInfo info = HttpInfo.Builder()
                .addHead("token", strToken)
                .addParamJson(strJson)
                .setUrl(AppConfig.IP4 + "parameter/searchCondition?ucity=" + cityCode)
                .build();

        OkHttpUtil.getDefault().doPostAsync(
                info,
                new Callback() {
                    @Override
                    public void onSuccess(HttpInfo info) throws IOException {
                        // If the fragment is no longer attached, there is nothing to update, so
                        // only the loading dialog is closed.
                        if (getActivity() == null) {
                            DialogUtils.closeDialog(dialog);
                            return;
                        }
                        String strResult = info.getRetDetail();
                        LogUtils.d("原生地图界面--搜索条件数据：" + strResult);
                        try {
                            JSONObject jsonObject = new JSONObject(strResult);
                            String strStatus = jsonObject.optString("status");
                            // optString turns a numeric status into text, so both 200 and "200" in
                            // the response pass this check.
                            if ("200".equals(strStatus)) {
                                JSONObject jsonData = jsonObject.optJSONObject("data");
                                if (jsonData != null) {
                                    //搜索条件
                                    JSONArray jsonCondition = jsonData.optJSONArray("conditions");
                                    // At least four condition groups are required, read by index:
                                    // 0 region, 1 state, 2 nature, 3 more. With three or fewer,
                                    // nothing is parsed, the lists stay empty and the tab titles
                                    // keep their layout text.
                                    if (jsonCondition != null && jsonCondition.length() > 3) {
                                        //地区
                                        JSONObject jsonLand = jsonCondition.optJSONObject(0);
                                        if (jsonLand != null) {
                                            Gson gson = new Gson();
                                            String strConList = jsonLand.optString("conditionList");
                                            // conditionList is handed to Gson as a raw JSON
                                            // string, so nested sub-lists become ProvinceBean
                                            // children. When the key is absent, optString returns
                                            // "" and listProvince stays the empty list created
                                            // earlier.
                                            if (!"".equals(strConList)) {
                                                listProvince = gson.fromJson(strConList, new TypeToken<List<ProvinceBean>>() {
                                                }.getType());
                                            }
                                            String strName = jsonLand.optString("showName");
                                            // The group's showName becomes the tab title; a
                                            // missing key sets the title to an empty string.
                                            txtQuYu.setText(strName);
                                        }

                                        //状态
                                        JSONObject jsonLb = jsonCondition.optJSONObject(1);
                                        if (jsonLb != null) {
                                            JSONArray jsonAryLb = jsonLb.optJSONArray("conditionList");
                                            if (jsonAryLb != null && jsonAryLb.length() > 0) {
                                                // Each entry becomes a LebalBean with its id and
                                                // name, appended in server order; the grid shows
                                                // them in this same order.
                                                for (int j = 0; j < jsonAryLb.length(); j++) {
                                                    JSONObject itemObj = jsonAryLb.optJSONObject(j);
                                                    LebalBean bean = new LebalBean();
                                                    String strId = itemObj.optString("id");
                                                    bean.setsId(strId);
                                                    String strName = itemObj.optString("name");
                                                    bean.setName(strName);
                                                    listState.add(bean);
                                                }
                                            }

                                            String strName = jsonLb.optString("showName");
                                            txtState.setText(strName);
                                        }

                                        //性质
                                        JSONObject jsonPz = jsonCondition.optJSONObject(2);
                                        if (jsonPz != null) {
                                            JSONArray jsonAryPz = jsonPz.optJSONArray("conditionList");
                                            if (jsonAryPz != null && jsonAryPz.length() > 0) {
                                                for (int j = 0; j < jsonAryPz.length(); j++) {
                                                    JSONObject itemObj = jsonAryPz.optJSONObject(j);
                                                    LebalBean bean = new LebalBean();
                                                    String strId = itemObj.optString("id");
                                                    bean.setsId(strId);
                                                    String strName = itemObj.optString("name");
                                                    bean.setName(strName);
                                                    listXinZhi.add(bean);
                                                }
                                            }

                                            String strName = jsonPz.optString("showName");
                                            txtXinZhi.setText(strName);
                                        }

                                        //其他
                                        JSONObject jsonQt = jsonCondition.optJSONObject(3);
                                        if (jsonQt != null) {
                                            JSONArray jsonAryBz = jsonQt.optJSONArray("conditionList");
                                            if (jsonAryBz != null && jsonAryBz.length() > 0) {
                                                for (int j = 0; j < jsonAryBz.length(); j++) {
                                                    JSONObject itemObj = jsonAryBz.optJSONObject(j);
                                                    LebalBean bean = new LebalBean();
                                                    String strId = itemObj.optString("id");
                                                    bean.setsId(strId);
                                                    String strName = itemObj.optString("name");
                                                    bean.setName(strName);
                                                    listMore.add(bean);
                                                }
                                            }

                                            String strName = jsonQt.optString("showName");
                                            txtMore.setText(strName);
                                        }
                                    }
                                }
                            } else {
                                // For any status other than 200, the server's message is shown as
                                // a toast and the lists stay empty.
                                String strMsg = jsonObject.optString("message");
                                ToastUtils.showLongToast(getActivity(), strMsg);
                            }
                        } catch (JSONException e) {
                            // A malformed response is only printed. The dialog is closed after the
                            // catch, so it closes on parse errors too.
                            e.printStackTrace();
                        }
                        //*****************************加载结束
                        DialogUtils.closeDialog(dialog);
                    }

                    @Override
                    public void onFailure(HttpInfo info) throws IOException {
                        // The dialog is closed whether or not the fragment is still attached; the
                        // toast needs an attached activity.
                        if (getActivity() != null) {
                            ToastUtils.showLongToast(getActivity(), "请求失败,请重试!");
                        }
                        //*****************************加载结束
                        DialogUtils.closeDialog(dialog);
                    }

                }
        );

    }


    /**
     * Every resume fetches parcels again, on top of the fetch triggered by the first location fix,
     * so the first screen can issue two requests.
     */
    @Override
    public void onResume() {
        super.onResume();
        //在执行onResume时执行mMapView.onResume ()，实现地图生命周期管理
        mapView.onResume();

        //获取地块数据
        getMapPointData();
    }


    @Override
    public void onPause() {
        super.onPause();
        //在执行onPause时执行mMapView.onPause ()，实现地图生命周期管理
        mapView.onPause();
    }

    /**
     * 搜索条件点击事件
     *
     * @param v
     */
    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.lay_map_ys_tjquyu:
                // Shows the popup below the condition bar, highlights its tab and only then binds
                // the popup's content from the current lists, so options that arrive late appear
                // the next time the tab is tapped.
                quYuPop.showAtAnchorView(layTiaoJian, 2, 0, 0, 0);
                txtQuYu.setTextColor(Color.parseColor("#2CE8E6"));
                imgQuYu.setImageResource(R.mipmap.green_shangla);
                initDiQuPop(quYuPop);
                break;

            case R.id.lay_map_ys_tjstate:
                statePop.showAtAnchorView(layTiaoJian, 2, 0, 0, 0);
                txtState.setTextColor(Color.parseColor("#2CE8E6"));
                imgState.setImageResource(R.mipmap.green_shangla);
                initStatePop(statePop);
                break;

            case R.id.lay_map_ys_tjxinzhi:
                xinZhiPop.showAtAnchorView(layTiaoJian, 2, 0, 0, 0);
                txtXinZhi.setTextColor(Color.parseColor("#2CE8E6"));
                imgXinZhi.setImageResource(R.mipmap.green_shangla);
                initXinZhiPop(xinZhiPop);
                break;

            case R.id.lay_map_ys_tjmore:
                morePop.showAtAnchorView(layTiaoJian, 2, 0, 0, 0);
                txtMore.setTextColor(Color.parseColor("#2CE8E6"));
                imgMore.setImageResource(R.mipmap.green_shangla);
                initMorePop(morePop);
                break;

            //地图图层正常
            case R.id.lay_ys_mymap_normal:
                aMap.setMapType(AMap.MAP_TYPE_NORMAL);// 矢量地图模式
                break;
            //地图图层卫星
            case R.id.lay_ys_mymap_weixing:
                aMap.setMapType(AMap.MAP_TYPE_SATELLITE);// 卫星地图模式
                break;

            //地图图层按钮
            case R.id.lay_ys_map_tuceng:
                // Flips the layer panel: the first tap shows it, the next hides it, and tcShowFlag
                // mirrors the state.
                if (!tcShowFlag) {
                    layTuCengPop.setVisibility(View.VISIBLE);
                    tcShowFlag = true;
                } else {
                    layTuCengPop.setVisibility(View.GONE);
                    tcShowFlag = false;
                }

                break;

            //地址定位按钮
            case R.id.lay_ys_map_dingwei:
                // Uses the last real fix when there is one. Before any fix it uses latlng, which
                // then holds the camera target from the last finished move.
                aMap.moveCamera(CameraUpdateFactory.changeLatLng(fixLatLng != null ? fixLatLng : latlng));
                break;

            case R.id.txt_map_ys_search:
                // Only an empty box is rejected; text made of spaces passes through to the search
                // page.
                String words = edt_search.getText().toString();
                if ("".equals(words)) {
                    ToastUtils.showLongToast(getActivity(), "请输入地址或小区名称!");
                    return;
                }

                //跳转H5页面
                Intent toWZIntent = new Intent(getActivity(), WzSearchWebActivity.class);
                // The search page receives the keyword and city code in its URL plus the raw
                // keyword as an extra. Request code 614 is the value onActivityResult checks for.
                toWZIntent.putExtra("url", AppConfig.IP4 + "land/landAnnounceListMapPage?keyWord=" + words + "&ucity=" + cityCode);
                toWZIntent.putExtra("words", words);
                startActivityForResult(toWZIntent, 614);
                break;
            default:
                break;
        }
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Only request 614 with result 130 copies the returned longitude, latitude and item id;
        // any other result leaves the earlier values in place.
        if (requestCode == 614 && resultCode == 130) {
            strLng = data.getStringExtra("strLng");
            strLat = data.getStringExtra("strLat");
            strItemId = data.getStringExtra("itemId");
        }
    }

    /**
     * Resets the selected city id, then binds a fresh province adapter over the current
     * listProvince. The city list is filled only after a province is tapped.
     */
    private void initDiQuPop(final EasyPopup diquPop) {
        strCityId = "''";
        ListView listView_Province = (ListView) diquPop.findViewById(R.id.lstview1_xmk_diqu);
        final ListView listView_City = (ListView) diquPop.findViewById(R.id.lstview2_xmk_diqu);

        adapter_pro = new AreaAdapter(listProvince, getActivity(), "");

        listView_Province.setAdapter(adapter_pro);
        listView_Province.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> adapterView, View view, int i, long l) {
                // Stores the tapped index in position so that the city listener below can find the
                // same province.
                adapter_pro.setSelectedPosition(i);
                adapter_pro.notifyDataSetInvalidated();
                position = i;
                // The city list is bound only when the province has sub-entries. Otherwise the
                // city list is cleared.
                if (listProvince.get(i).getSubClassList() != null) {
                    adapter_city = new AreaAdapter2(listProvince.get(i).getSubClassList(), getActivity(), "");
                    listView_City.setAdapter(adapter_city);
                } else {
                    adapter_city = null;
                    listView_City.setAdapter(null);
                }
            }
        });
        listView_City.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> adapterView, View view, int i, long l) {
                // Relies on position from the province listener, since the city list is filled
                // only after a province tap. When the entry's name is 全部, the province name is
                // shown instead of the city name.
                adapter_city.setSelectedPosition(i);
                adapter_city.notifyDataSetInvalidated();

                String strTitle = listProvince.get(position).getName();
                String cityName = listProvince.get(position).getSubClassList().get(i).getName();
                if ("全部".equals(cityName)) {
                    strCity = strTitle;
                } else {
                    strCity = cityName;
                }
                // Example: a six-character name becomes its first four characters plus "...",
                // seven characters in total; names of four characters or fewer are shown
                // unchanged.
                if (strCity.length() > 4) {
                    strCity = strCity.substring(0, 4) + "...";
                }

                txtQuYu.setText(strCity);
                // The id and coordinates come from the chosen sub-entry, so choosing 全部 still
                // takes that entry's own id and coordinates.
                strCityId = listProvince.get(position).getSubClassList().get(i).getId();
                strLng = listProvince.get(position).getSubClassList().get(i).getLng();
                strLat = listProvince.get(position).getSubClassList().get(i).getLat();

                // Dismissing runs the dismiss listener, which restores the tab title color while
                // keeping the new title text.
                diquPop.dismiss();

                //获取地块数据
                getMapPointData();
            }
        });
    }

    /**
     * Binds listState to a three-column grid with a transparent selector and hides the grid title
     * and the pop_layout2 section. A tap stores the entry's id, shows its name on the tab, closes
     * the popup and fetches parcels again.
     */
    private void initStatePop(final EasyPopup poopview) {
        //初始化控件和点击事件
        TextView txtTitle = (TextView) poopview.findViewById(R.id.txt_xmk_gird_title);
        txtTitle.setVisibility(View.GONE);

        final GridView gridView_lx = (GridView) poopview.findViewById(R.id.gridview_xmk_rzlx);
        gridView_lx.setSelector(new ColorDrawable(Color.TRANSPARENT));
        gridView_lx.setNumColumns(3);
        // The adapter is created on every opening, over the list object filled in place by
        // searchConditionData.
        final GridviewLabelAdapter adapter_lx = new GridviewLabelAdapter(getActivity(), listState);
        gridView_lx.setAdapter(adapter_lx);

        gridView_lx.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> adapterView, View view, int i, long l) {
                strStateId = "''";

                adapter_lx.setSeclection(i);
                adapter_lx.notifyDataSetChanged();
                strStateId = listState.get(i).getsId();
                poopview.dismiss();

                txtState.setText(listState.get(i).getName());

                //获取地块数据
                getMapPointData();
            }
        });

        LinearLayout layoutBg = (LinearLayout) poopview.findViewById(R.id.pop_layout2);
        layoutBg.setVisibility(View.GONE);
    }

    /**
     * Works like initStatePop but over listXinZhi, storing the choice in strXinZhiId and the tab
     * title txtXinZhi.
     */
    private void initXinZhiPop(final EasyPopup poopview) {
        //初始化控件和点击事件
        TextView txtTitle = (TextView) poopview.findViewById(R.id.txt_xmk_gird_title);
        txtTitle.setVisibility(View.GONE);

        final GridView gridView_lx = (GridView) poopview.findViewById(R.id.gridview_xmk_rzlx);
        gridView_lx.setSelector(new ColorDrawable(Color.TRANSPARENT));
        gridView_lx.setNumColumns(3);
        final GridviewLabelAdapter adapter_lx = new GridviewLabelAdapter(getActivity(), listXinZhi);
        gridView_lx.setAdapter(adapter_lx);

        gridView_lx.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> adapterView, View view, int i, long l) {
                strXinZhiId = "''";

                adapter_lx.setSeclection(i);
                adapter_lx.notifyDataSetChanged();
                strXinZhiId = listXinZhi.get(i).getsId();
                poopview.dismiss();

                txtXinZhi.setText(listXinZhi.get(i).getName());

                //获取地块数据
                getMapPointData();
            }
        });

        LinearLayout layoutBg = (LinearLayout) poopview.findViewById(R.id.pop_layout2);
        layoutBg.setVisibility(View.GONE);
    }

    /**
     * Works like initStatePop but over listMore, storing the choice in strMoreId and the tab title
     * txtMore.
     */
    private void initMorePop(final EasyPopup poopview) {
        //初始化控件和点击事件
        TextView txtTitle = (TextView) poopview.findViewById(R.id.txt_xmk_gird_title);
        txtTitle.setVisibility(View.GONE);

        final GridView gridView_lx = (GridView) poopview.findViewById(R.id.gridview_xmk_rzlx);
        gridView_lx.setSelector(new ColorDrawable(Color.TRANSPARENT));
        gridView_lx.setNumColumns(3);
        final GridviewLabelAdapter adapter_lx = new GridviewLabelAdapter(getActivity(), listMore);
        gridView_lx.setAdapter(adapter_lx);

        gridView_lx.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> adapterView, View view, int i, long l) {
                strMoreId = "''";

                adapter_lx.setSeclection(i);
                adapter_lx.notifyDataSetChanged();
                strMoreId = listMore.get(i).getsId();
                poopview.dismiss();

                txtMore.setText(listMore.get(i).getName());

                //获取地块数据
                getMapPointData();
            }
        });

        LinearLayout layoutBg = (LinearLayout) poopview.findViewById(R.id.pop_layout2);
        layoutBg.setVisibility(View.GONE);
    }


    //*********************** 地图相关

    //激活定位
    @Override
    public void activate(OnLocationChangedListener listener) {
        // The listener is replaced on every call, but a client is created only when none exists; a
        // second activate before deactivate starts no new request.
        mListener = listener;
        if (mLocationClient == null) {
            // Built on the application context, so the client does not hold on to the activity.
            mLocationClient = new AMapLocationClient(ContextUtils.getApplicationContext());
            //设置定位回调监听
            mLocationClient.setLocationListener(this);

            //初始化AMapLocationClientOption对象
            mLocationOption = new AMapLocationClientOption();
            //设置定位模式为AMapLocationMode.Hight_Accuracy，高精度模式。
            mLocationOption.setLocationMode(AMapLocationClientOption.AMapLocationMode.Hight_Accuracy);

            //设置是否返回地址信息
            mLocationOption.setNeedAddress(true);
            //设置网络请求超时时间
            mLocationOption.setHttpTimeOut(10 * 1000);
            //只定位一次
            mLocationOption.setOnceLocation(true);
            //开启wifi主动扫描功能
            mLocationOption.setWifiActiveScan(true);
            //是否允许模拟位置
            mLocationOption.setMockEnable(false);
            //设置定位间隔3秒
            mLocationOption.setInterval(3 * 1000);

            //给定位客户端对象设置定位参数
            mLocationClient.setLocationOption(mLocationOption);
            //启动定位
            mLocationClient.startLocation();
        }
    }

    //停止定位
    @Override
    public void deactivate() {
        // Clears the listener before stopping, so any callback still in flight is dropped in
        // onLocationChanged. Nulling the client lets the next activate build and start a fresh
        // one.
        mListener = null;
        if (mLocationClient != null) {
            mLocationClient.stopLocation();
            mLocationClient.onDestroy();
        }
        mLocationClient = null;
        mLocationOption = null;
    }

    //定位回调方法
    @Override
    public void onLocationChanged(AMapLocation amapLocation) {
        // Nothing happens after deactivate, because mListener is null then. An error code of 0
        // means success; any other code is only logged, and latlng and fixLatLng keep their
        // previous values.
        if (mListener != null && amapLocation != null) {
            if (amapLocation != null
                    && amapLocation.getErrorCode() == 0) {
                localCity = amapLocation.getCity();
                // Passing the fix on to the map's listener draws the location dot. Both position
                // fields are then updated, and the parcel data is fetched for this first fix.
                mListener.onLocationChanged(amapLocation);// 显示系统小蓝点
                latlng = new LatLng(amapLocation.getLatitude(), amapLocation.getLongitude());
                fixLatLng = latlng;

                //获取地块数据
                getMapPointData();

            } else {
                LogUtils.e("AmapError", "定位失败, 错误码:" + amapLocation.getErrorCode()
                        + ", errInfo:" + amapLocation.getErrorInfo());
            }
        }
    }

    private MarkerOptions getMarkerOptions(AMapLocation amapLocation) {
        MarkerOptions options = new MarkerOptions();
        options.icon(BitmapDescriptorFactory.fromResource(R.mipmap.dingwei_dark));
        options.position(new LatLng(amapLocation.getLatitude(), amapLocation.getLongitude()));
        StringBuffer buffer = new StringBuffer();
        buffer.append(amapLocation.getProvince() + amapLocation.getCity() + amapLocation.getDistrict() + amapLocation.getStreet()
                + amapLocation.getStreetNum());
        options.title(buffer.toString());
        options.snippet("当前定位点");
        options.period(60);

        return options;
    }

    //**************************************************** 地图撒点 聚合 开始


    private ClusterOverlay mClusterOverlay;
    /**
     * In dp; initClusterOverlay converts it to pixels, for example 50 dp at density 3 becomes 150
     * px.
     */
    private int clusterRadius = 50;

    /**
     * Posts to land/getLandData2 with the token header. A successful response is turned into one
     * RegionItem per entry and handed to initClusterOverlay; a failure shows a toast.
     */
    private void getMapPointData() {
        //*****************************加载中
        final Dialog dialog = DialogUtils.createLoadingDialog(getActivity(), "加载中...");

        String strToken = share.getString("token", "");

        Map<String, Object> maps = new HashMap<>();
        maps.put("", "");
        String strJson = new Gson().toJson(maps);

        HttpInfo info = HttpInfo.Builder()
                .addHead("token", strToken)
                .addParamJson(strJson)
                .setUrl(AppConfig.IP4 + "land/getLandData2")
                .build();

        OkHttpUtil.getDefault().doPostAsync(
                info,
                new Callback() {
                    @Override
                    public void onSuccess(HttpInfo info) throws IOException {
                        if (getActivity() == null) {
                            DialogUtils.closeDialog(dialog);
                            return;
                        }
                        String strResult = info.getRetDetail();
                        LogUtils.d("原生地图地块数据：" + strResult);
                        try {
                            JSONObject jsonObject = new JSONObject(strResult);
                            String strStatus = jsonObject.optString("status");
                            if ("200".equals(strStatus)) {

                                JSONArray jsonLinks = jsonObject.optJSONArray("data");
                                // A missing or empty data array builds no overlay, so markers from
                                // an earlier response stay on the map.
                                if (jsonLinks != null && jsonLinks.length() > 0) {

                                    ToastUtils.showLongToast(getActivity(), "接口数据="+jsonLinks.length());

                                    List<ClusterItem> list = new ArrayList<ClusterItem>();
                                    for (int i = 0; i < jsonLinks.length(); i++) {
                                        JSONObject itemObj = jsonLinks.optJSONObject(i);
                                        //地块中心点
                                        JSONObject jsonCenter =itemObj.optJSONObject("center");
                                        // optDouble returns NaN when lat or lng is missing; the
                                        // value is used as it is.
                                        double lat = jsonCenter.optDouble("lat");
                                        double lng = jsonCenter.optDouble("lng");
                                        LatLng latLng = new LatLng(lat, lng, false);

                                        // Each item keeps the server id, position, land number,
                                        // unit prices, land type and sell date as strings; any
                                        // missing field becomes "".
                                        RegionItem item = new RegionItem();
                                        String strId=itemObj.optString("id");
                                        item.setmId(strId);
                                        item.setmLatLng(latLng);

                                        String strLandNum=itemObj.optString("landNum");
                                        item.setmDiJiNumber(strLandNum);

                                        String strMdj=itemObj.optString("perPrice");
                                        item.setmMuDanJia(strMdj);

                                        String strLmj=itemObj.optString("surfacePrice");
                                        item.setmLouMianJia(strLmj);

                                        String strLx=itemObj.optString("landType");
                                        item.setmLandType(strLx);

                                        String strTime =itemObj.optString("sellDate");
                                        item.setmTime(strTime);

                                        list.add(item);
                                    }

                                    // Runs after the loop, so the overlay receives the whole list
                                    // at once.
                                    initClusterOverlay(list);
                                }
                            } else {
                                String strMsg = jsonObject.optString("message");
                                ToastUtils.showLongToast(getActivity(), strMsg);
                            }
                        } catch (JSONException e) {
                            LogUtils.d(e.toString());
                            e.printStackTrace();
                        }
                        DialogUtils.closeDialog(dialog);
                    }

                    @Override
                    public void onFailure(HttpInfo info) throws IOException {
                        // The dialog is closed first, whether or not the fragment is still
                        // attached; the toast is shown only when it is.
                        DialogUtils.closeDialog(dialog);
                        if (getActivity() != null) {
                            ToastUtils.showLongToast(getActivity(), "服务器连接失败,请重试!");
                        }
                    }

                }
        );
    }


    //创建点聚合图层
    private void initClusterOverlay(List<ClusterItem>  list){
        // The radius is converted from dp to pixels against the application context's density
        // before being handed to the overlay.
        mClusterOverlay = new ClusterOverlay(aMap, list,
                dp2px(ContextUtils.getApplicationContext(), clusterRadius),
                ContextUtils.getApplicationContext());
        // This fragment supplies cluster backgrounds through getDrawAble and handles taps through
        // onClick(Marker, List).
        mClusterOverlay.setClusterRenderer(this);
        mClusterOverlay.setOnClusterClickListener(this);

    }

    /**
     * Keyed by size bucket 1 to 4, so each background is drawn or loaded only once per fragment
     * instance and then shared by all clusters in that bucket.
     */
    private Map<Integer, Drawable> mBackDrawAbles = new HashMap<Integer, Drawable>();

    /**
     * Builds a bounds box around every item in the tapped cluster and animates the camera to fit
     * it with no padding. A cluster holding one item gives a bounds box of a single point.
     */
    @Override
    public void onClick(Marker marker, List<ClusterItem> clusterItems) {
        LogUtils.e("wu", "条目点击----" + clusterItems.size());

        LatLngBounds.Builder builder = LatLngBounds.builder();
        for (ClusterItem clusterItem : clusterItems) {
            builder.include(clusterItem.getPosition());
        }
        LatLngBounds latLngBounds = builder.build();
        aMap.animateCamera(CameraUpdateFactory.newLatLngBounds(latLngBounds, 0));
    }



    @Override
    public Drawable getDrawAble(int clusterNum) {
        // 100 dp in pixels, so each drawn circle sits in a 200 dp square bitmap.
        int radius = dp2px(ContextUtils.getApplicationContext(), 100);

        // Buckets: fewer than 5 items use the picbg_icon resource (key 1), 5 to 99 use key 2, 100
        // to 499 use key 3, and 500 or more use key 4. Example: a cluster of 120 falls through the
        // first two tests and gets the key 3 circle.
        if (clusterNum < 5) {
            Drawable bitmapDrawable = mBackDrawAbles.get(1);
            if (bitmapDrawable == null) {
                bitmapDrawable =
                        getResources().getDrawable(R.mipmap.picbg_icon);
                mBackDrawAbles.put(1, bitmapDrawable);
            }
            return bitmapDrawable;
        } else if (clusterNum < 100) {
            Drawable bitmapDrawable = mBackDrawAbles.get(2);
            if (bitmapDrawable == null) {
                bitmapDrawable = new BitmapDrawable(null, drawCircle(radius, Color.argb(159, 210, 154, 6)));
                mBackDrawAbles.put(2, bitmapDrawable);
            }
            return bitmapDrawable;
        } else if (clusterNum < 500) {
            Drawable bitmapDrawable = mBackDrawAbles.get(3);
            if (bitmapDrawable == null) {
                bitmapDrawable = new BitmapDrawable(null, drawCircle(radius, Color.argb(199, 217, 114, 0)));
                mBackDrawAbles.put(3, bitmapDrawable);
            }
            return bitmapDrawable;
        } else {
            Drawable bitmapDrawable = mBackDrawAbles.get(4);
            if (bitmapDrawable == null) {
                bitmapDrawable = new BitmapDrawable(null, drawCircle(radius, Color.argb(235, 215, 66, 2)));
                mBackDrawAbles.put(4, bitmapDrawable);
            }
            return bitmapDrawable;
        }
    }

    /**
     * The cluster overlay is destroyed before the MapView it draws on.
     */
    @Override
    public void onDestroy() {
        super.onDestroy();
        if (mClusterOverlay != null) {
            mClusterOverlay.onDestroy();
        }
        mapView.onDestroy();
    }


    /**
     * 根据手机的分辨率从 dp 的单位 转成为 px(像素)
     */
    public int dp2px(Context context, float dpValue) {
        // Multiplies by the screen density and adds 0.5 before truncating, which rounds to the
        // nearest pixel: 50 dp at density 2.75 gives 137.5 + 0.5 = 138 px.
        final float scale = context.getResources().getDisplayMetrics().density;
        return (int) (dpValue * scale + 0.5f);
    }


    /**
     * 绘制数字聚合图的背景
     */
    private Bitmap drawCircle(int radius, int color) {
        // Draws a filled disc on a square bitmap of side 2 × radius. A 360-degree arc with
        // useCenter true fills the whole circle, and the corners outside it stay transparent.
        Bitmap bitmap = Bitmap.createBitmap(radius * 2, radius * 2, Bitmap.Config.ARGB_8888);
        Canvas canvas = new Canvas(bitmap);
        RectF rectF = new RectF(0, 0, radius * 2, radius * 2);
        Paint paint = new Paint();
        paint.setColor(color);
        canvas.drawArc(rectF, 0, 360, true, paint);
        return bitmap;
    }

    //**************************************************** 地图撒点 聚合 结束


}
