/*
 * Runs an AMap place picker that does not use the device location: the caller passes a city and
 * optionally coordinates, and the screen returns the place the user taps. initView reads the
 * intent extras and starts a reverse geocode of the given coordinates, or a geocode of the city
 * name when they are absent; either callback moves the camera. Every finished camera move drops a
 * marker at the centre and runs a nearby POI search, whose results fill the lower list. Typing in
 * the search box requests input tips; picking a tip moves the camera, which triggers the same POI
 * search, and tapping a POI sends its address fields back and closes the screen.
 */
package example.com.xiniuweishi.avtivity;

import android.content.Intent;
import android.os.Bundle;
import android.text.Editable;
import android.text.TextWatcher;
import android.view.MotionEvent;
import android.view.View;
import android.widget.EditText;
import android.widget.FrameLayout;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.amap.api.maps.AMap;
import com.amap.api.maps.CameraUpdate;
import com.amap.api.maps.CameraUpdateFactory;
import com.amap.api.maps.MapView;
import com.amap.api.maps.model.BitmapDescriptorFactory;
import com.amap.api.maps.model.CameraPosition;
import com.amap.api.maps.model.LatLng;
import com.amap.api.maps.model.MarkerOptions;
import com.amap.api.maps.model.MyLocationStyle;
import com.amap.api.services.core.LatLonPoint;
import com.amap.api.services.core.PoiItem;
import com.amap.api.services.geocoder.GeocodeAddress;
import com.amap.api.services.geocoder.GeocodeQuery;
import com.amap.api.services.geocoder.GeocodeResult;
import com.amap.api.services.geocoder.GeocodeSearch;
import com.amap.api.services.geocoder.RegeocodeAddress;
import com.amap.api.services.geocoder.RegeocodeQuery;
import com.amap.api.services.geocoder.RegeocodeResult;
import com.amap.api.services.help.Inputtips;
import com.amap.api.services.help.InputtipsQuery;
import com.amap.api.services.help.Tip;
import com.amap.api.services.poisearch.PoiResult;
import com.amap.api.services.poisearch.PoiSearch;

import example.com.xiniuweishi.R;
import example.com.xiniuweishi.adapter.PoiAdapter;
import example.com.xiniuweishi.adapter.PoiSearchAdapter;
import example.com.xiniuweishi.base.BaseActivity;
import example.com.xiniuweishi.bean.FuWuBean;
import example.com.xiniuweishi.util.LogUtils;
import example.com.xiniuweishi.util.ToastUtils;

import java.util.ArrayList;
import java.util.List;

/**
 * Implements both search listener interfaces so the activity itself receives the POI and geocoding
 * callbacks registered in initView and doSearchQuery.
 */
public class MyGdMapNoLocationActivity extends BaseActivity implements PoiSearch.OnPoiSearchListener, GeocodeSearch.OnGeocodeSearchListener {

    private MapView mapview;
    private RecyclerView recyclerView,recySearch;
    private FrameLayout framBack;
    private EditText editText;

    /**
     * Nearby POIs from the latest accepted search; it is replaced by each result, and the item
     * click handler reads it at tap time, so positions always refer to the newest list.
     */
    private List<PoiItem> poiItems = new ArrayList<>();
    /**
     * The same list instance is handed to PoiSearchAdapter, so it is cleared and refilled in place
     * rather than reassigned, keeping the adapter in sync.
     */
    private List<FuWuBean> poiSearchs = new ArrayList<>();

    private PoiAdapter poiAdapter;
    private PoiSearchAdapter poiSearchAdapter;

    private AMap aMap;
    /**
     * Camera centre after the last finished move; doSearchQuery reads it, so it must be set before
     * any POI search runs.
     */
    private LatLng latlng;
    /**
     * Kept so onPoiSearched can discard results that belong to an older query.
     */
    private PoiSearch.Query query;
    private PoiSearch poiSearch;
    private PoiResult poiResult;
    /**
     * Filled from the first POI when results arrive and overwritten on tap; only the tap path puts
     * them into the result intent.
     */
    private String address = "",detailAdd = "",proCityName="",proCityId="";//定位地址、
    /**
     * Pipe-separated POI type codes passed as the search type; stays empty unless the "Flag" extra
     * matches one of the checked values.
     */
    private String poiSearchFlag = "";//查询服务条件类型
    private String tipSearchFlag = "";//查询服务条件类型
    /**
     * Read from the "flag" extra, a different key from "Flag" below; it only selects the result
     * code.
     */
    private String flag = "";
    private String choiceCity;//前界面传入的城市名称
    private double choiceLat,choiceLng;//前界面传入的经纬度
    /**
     * Point built from the passed coordinates; onRegeocodeSearched moves the camera to it, so that
     * callback relies on this being set first.
     */
    private LatLonPoint lp;


    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        mapview = (MapView) findViewById(R.id.my_gd_map_nolocal);
        // The map view must receive onCreate before getMap is used, and the other lifecycle
        // methods below forward in the same way.
        mapview.onCreate(savedInstanceState);// 此方法必须重写
        //初始化地图控制器对象
        if (aMap == null){
            aMap = mapview.getMap();
        }
        // Needs aMap to be non-null, which the line above ensures.
        setUpMap();
    }

    private void setUpMap() {
        MyLocationStyle myLocationStyle = new MyLocationStyle();//初始化定位蓝点样式类
        myLocationStyle.myLocationIcon(BitmapDescriptorFactory.fromResource(R.drawable.point4));//设置定位蓝点的icon图标方法，需要用到BitmapDescriptor类对象作为参数。
        myLocationStyle.strokeColor(0x7F0070D9);//设置定位蓝点精度圆圈的边框颜色的方法。
        myLocationStyle.radiusFillColor(0x130070D9);//设置定位蓝点精度圆圈的填充颜色的方法。
        aMap.setMyLocationStyle(myLocationStyle);//设置定位蓝点的Style
        aMap.moveCamera(CameraUpdateFactory.zoomTo(15));//设置地图默认的缩放倍数。
        aMap.getUiSettings().setMyLocationButtonEnabled(true);// 设置默认定位按钮是否显示，非必需设置。
        aMap.getUiSettings().setZoomControlsEnabled(false);//缩放按钮状态
        // With the location layer off, the camera moves only through the geocode callbacks, a
        // chosen tip, or the user dragging the map.
        aMap.setMyLocationEnabled(false);// false表示不显示定位图层
        //地图移动结束后在中心点重新搜索周边
        aMap.setOnCameraChangeListener(new AMap.OnCameraChangeListener() {
            @Override
            public void onCameraChange(CameraPosition cameraPosition) {

            }

            @Override
            public void onCameraChangeFinish(CameraPosition cameraPosition) {
                // Clearing first removes the previous marker, so only one marker marks the current
                // centre before the new search starts.
                latlng = cameraPosition.target;
                aMap.clear();
                aMap.addMarker(new MarkerOptions().position(latlng));
                // Every pan or zoom that ends triggers a fresh POI search around the new centre.
                doSearchQuery();
            }
        });

    }

    @Override
    public void initView() {
        flag = getIntent().getStringExtra("flag");

        framBack = (FrameLayout) findViewById(R.id.fram_mymap_nolocal_back);
        framBack.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Finishing here without setResult returns the platform's default cancelled result
                // to the caller.
                finish();
            }
        });

        editText = (EditText) findViewById(R.id.edt_mygdmap_nolocal_search);
        editText.setOnTouchListener(new View.OnTouchListener() {
            @Override
            public boolean onTouch(View view, MotionEvent motionEvent) {
                editText.setFocusable(true);
                editText.setFocusableInTouchMode(true);
                // Returning false lets the EditText still handle the touch itself, so the cursor
                // and keyboard behave normally.
                return false;
            }
        });

        editText.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {

            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
                // Each text change, including deletions, sends a new input-tips request for the
                // current text.
                textChangeSearch(s);
            }

            @Override
            public void afterTextChanged(Editable s) {
                // Hides the suggestion list once the box is emptied, uncovering the POI list.
                if (s.length() <= 0){
                    recySearch.setVisibility(View.GONE);
                }
            }
        });
        recyclerView = (RecyclerView) findViewById(R.id.recy_my_gdmap_nolocal);
        LinearLayoutManager linearLayoutManager = new LinearLayoutManager(this, LinearLayoutManager.VERTICAL, false);
        recyclerView.setLayoutManager(linearLayoutManager);

        recySearch = (RecyclerView) findViewById(R.id.recy_mysearch_list_nolocal);
        LinearLayoutManager linearLayoutManager0 = new LinearLayoutManager(this, LinearLayoutManager.VERTICAL, false);
        recySearch.setLayoutManager(linearLayoutManager0);
        poiSearchAdapter = new PoiSearchAdapter(this, poiSearchs);
        recySearch.setAdapter(poiSearchAdapter);

        // Business-type marker that chooses the category filter; any other value leaves both
        // filter strings at their empty initial values.
        String onTag_flag = getIntent().getStringExtra("Flag");//业务类型标记
        if ("10153".equals(onTag_flag)||"10155".equals(onTag_flag)||"10156".equals(onTag_flag)||"10157".equals(onTag_flag)
                ||"ziChanJiaoYi".equals(onTag_flag)||"liePin".equals(onTag_flag)){
            tipSearchFlag = "汽车服务|汽车销售|汽车维修|摩托车服务|餐饮服务|购物服务|生活服务|体育休闲服务|医疗保健服务|住宿服务|风景名胜|商务住宅|政府机构及社会团体|科教文化服务|交通设施服务|金融保险服务|公司企业|道路附属设施|地名地址信息|公共设施|事件活动|室内设施|通行设施";
            poiSearchFlag = "010000|020000|030000|040000|050000|060000|070000|080000|090000|100000|110000|120000|130000|140000|150000|160000|170000|180000|190000|200000|220000|970000|990000";
        }else if ("10154".equals(onTag_flag)){//商务住宅
            tipSearchFlag = "商务住宅";
            poiSearchFlag = "120000|120100|120200|120201|120202|120203";
        }

        choiceCity = getIntent().getStringExtra("Area");//市级城市名称
        GeocodeSearch search = new GeocodeSearch(this);
        search.setOnGeocodeSearchListener(this);
        String strLat = getIntent().getStringExtra("strLat");//获取传回的经纬度
        String strLng= getIntent().getStringExtra("strLng");
        // Coordinates are used only when both are non-null and non-empty; Double.parseDouble
        // throws NumberFormatException on text that is not numeric.
        if (strLat != null&&strLng != null&&!"".equals(strLat)&&!"".equals(strLng) ){
            choiceLat = Double.parseDouble(strLat);
            choiceLng = Double.parseDouble(strLng);
            lp = new LatLonPoint(choiceLat,choiceLng);
            //通过经纬度获取地图地址
            RegeocodeQuery regeocodeQuery = new RegeocodeQuery(lp, 25f, GeocodeSearch.AMAP);
            search.getFromLocationAsyn(regeocodeQuery);
        }else {
            //通过城市名称获取经纬度
            ToastUtils.showLongToast(this,"经纬度缺失可能导致定位偏差！");
            GeocodeQuery tipQuery= new GeocodeQuery(choiceCity,"");
            search.getFromLocationNameAsyn(tipQuery);
        }
    }

    //动态搜索
    private void textChangeSearch(CharSequence s) {
        // The trimmed text is the keyword; the city is only a hint, because setCityLimit(false)
        // lets tips come from outside it.
        String newText =s.toString().trim();
        InputtipsQuery inputQuery = new InputtipsQuery(newText,choiceCity );
        inputQuery.setCityLimit(false);
        Inputtips inputTips = new Inputtips(MyGdMapNoLocationActivity.this, inputQuery);

        inputTips.setInputtipsListener(new Inputtips.InputtipsListener() {
            @Override
            public void onGetInputtips(List<Tip> list, int i) {
                LogUtils.e(String.valueOf(list)+i);
                // 1000 is treated as success; any other code or a null list leaves the current
                // suggestions untouched.
                if (i == 1000 && list != null){
                    if (poiSearchs == null){
                        poiSearchs = new ArrayList<FuWuBean>();
                    }else {
                        poiSearchs.clear();
                    }
                    recySearch.setVisibility(View.VISIBLE);
                    for (int i1 = 0; i1 < list.size(); i1++) {
                        Tip tip = list.get(i1);
                        // Tips without a point are skipped, since a suggestion is only useful if
                        // the camera can move to it; this also keeps adapter positions equal to
                        // list indexes.
                        if (tip.getPoint() == null){
                            LogUtils.d("wu","经纬度缺失！数据"+i1);
                        }else {
                            FuWuBean bean = new FuWuBean();
                            bean.setName(tip.getName());
                            bean.setInfo(tip.getAddress());
                            bean.setLat(tip.getPoint().getLatitude());
                            bean.setLon(tip.getPoint().getLongitude());
                            poiSearchs.add(bean);
                        }
                    }
                    poiSearchAdapter.notifyItemInserted(poiSearchs.size());
                    poiSearchAdapter.notifyDataSetChanged();
                    // The listener is set again on each response, but it reads poiSearchs at click
                    // time, so it always uses the current suggestions.
                    poiSearchAdapter.setOnitemClickLintener(new PoiSearchAdapter.OnitemClick() {
                        @Override
                        public void onItemClick(int position) {
                            double lat = poiSearchs.get(position).getLat();
                            double lon = poiSearchs.get(position).getLon();
                            // Target at zoom 15, tilt 0, bearing 30; the move ends in
                            // onCameraChangeFinish, which searches POIs around the chosen tip.
                            CameraUpdate cameraUpdate = CameraUpdateFactory.newCameraPosition(new CameraPosition(new LatLng(lat,lon), 15, 0, 30));
                            aMap.moveCamera(cameraUpdate);
                            recySearch.setVisibility(View.GONE);
                        }
                    });
                }
            }
        });
        inputTips.requestInputtipsAsyn();
    }


    @Override
    public int intiLayout() {
        return R.layout.activity_my_gd_map_no_location;
    }

    @Override
    public void initData() {

    }

    //在activity执行onResume时执行mMapView.onResume() ，重新绘制加载地图
    @Override
    protected void onResume() {
        super.onResume();
        mapview.onResume();
    }

    //在activity执行onPause()时执行mMapView.onPause(),暂停地图的绘制
    @Override
    protected void onPause() {
        super.onPause();
        mapview.onPause();
    }

    //在activity执行onSaveInstanceState()时执行mMapView.onSaveInstanceState(),保存地图当前的状态
    @Override
    protected void onSaveInstanceState(Bundle outState) {
        super.onSaveInstanceState(outState);
        mapview.onSaveInstanceState(outState);
    }

    //在activity执行onDestroy()时执行mMapView.onDestroy()，销毁地图.
    @Override
    protected void onDestroy() {
        super.onDestroy();
        mapview.onDestroy();
    }

    @Override
    public void onPoiSearched(PoiResult poiResult, int i) {
        if (i == 1000){
            if (poiResult != null && poiResult.getQuery() != null) {// 搜索poi的结果
                // Each camera move replaces query, so a late result from an earlier centre fails
                // this check and is ignored.
                if (poiResult.getQuery().equals(query)) {// 是否是同一条
                    this.poiResult = poiResult;
                    // The old adapter is emptied and refreshed before poiItems is pointed at the
                    // new result list.
                    if (poiItems != null){
                        poiItems.clear();
                        if (poiAdapter != null){
                            poiAdapter.notifyDataSetChanged();
                        }
                    }
                    poiItems = poiResult.getPois();// 取得第一页的poiitem数据，页数从数字0开始

                    if (poiItems != null && poiItems.size() > 0) {

                        // A new adapter is built for every accepted result instead of updating the
                        // old one.
                        poiAdapter = new PoiAdapter(this, poiItems);
                        recyclerView.setAdapter(poiAdapter);
                        // Preselects row 0 and fills the address fields from it; nothing is
                        // returned to the caller until a row is tapped.
                        poiAdapter.choicePosition(0);//默认选中第一条
                        address = poiItems.get(0).getTitle();
                        // Format is title, joined region and snippet, latitude, longitude; for
                        // title A, province P, city C, district D, snippet S at 30.5,114.3 it
                        // gives "A,PCDS,30.5,114.3".
                        detailAdd = poiItems.get(0).getTitle()+","+poiItems.get(0).getProvinceName()+poiItems.get(0).getCityName() +
                                poiItems.get(0).getAdName() + poiItems.get(0).getSnippet()+","+
                                poiItems.get(0).getLatLonPoint().getLatitude()+","+poiItems.get(0).getLatLonPoint().getLongitude();
                        // Here province and city are joined with no separator, so P and C give
                        // "PC", while the tap handler adds the district with dashes.
                        proCityName = poiItems.get(0).getProvinceName()+poiItems.get(0).getCityName();
                        proCityId =poiItems.get(0).getProvinceName()+","+poiItems.get(0).getCityName()+","+poiItems.get(0).getAdName();

                        poiAdapter.setOnitemClickLintener(new PoiAdapter.OnitemClick() {
                            @Override
                            public void onItemClick(int position) {
                                address = poiItems.get(position).getTitle();
                                // Region plus snippet without the title, sent back as "pcDiZhi";
                                // for P, C, D, S it is "PCDS".
                                String refreshDiZhi = poiItems.get(position).getProvinceName() + poiItems.get(position).getCityName() +
                                        poiItems.get(position).getAdName() + poiItems.get(position).getSnippet();
                                detailAdd = poiItems.get(position).getTitle() + "," + poiItems.get(position).getProvinceName() + poiItems.get(position).getCityName() +
                                        poiItems.get(position).getAdName() + poiItems.get(position).getSnippet() + ","+
                                        poiItems.get(position).getLatLonPoint().getLatitude()+","
                                        +poiItems.get(position).getLatLonPoint().getLongitude();
                                // For P, C, D this gives "P-C-D", while proCityId gives "P,C,D".
                                proCityName = poiItems.get(position).getProvinceName()+"-"+poiItems.get(position).getCityName()+"-"+poiItems.get(position).getAdName();
                                proCityId = poiItems.get(position).getProvinceName()+","+poiItems.get(position).getCityName()+","+poiItems.get(position).getAdName();
                                poiAdapter.choicePosition(position);//记录位置

                                Intent data = new Intent();
                                data.putExtra("address", address);
                                data.putExtra("detailAdd", detailAdd);
                                data.putExtra("pcName", proCityName);
                                data.putExtra("pcId", proCityId);
                                // Coordinates are sent back as strings by concatenating them with
                                // an empty string.
                                data.putExtra("check_Lat",""+poiItems.get(position).getLatLonPoint().getLatitude());
                                data.putExtra("check_Lng",""+poiItems.get(position).getLatLonPoint().getLongitude());
                                data.putExtra("pcDiZhi",refreshDiZhi);
                                // The result code is 108 when the "flag" extra is "qiYeChongZu"
                                // and 110 for every other value, including null.
                                if ("qiYeChongZu".equals(flag)){
                                    setResult(108, data);
                                }else {
                                    setResult(110, data);
                                }
                                finish();
                            }
                        });
                    }
                } else {
                    LogUtils.d("无结果");
                }
            } else {
                LogUtils.d("无结果");
            }
        }else if (i == 27){
            LogUtils.d("error_network");
        }else if (i == 32){
            LogUtils.d("error_key");
        }else {
            LogUtils.d("error_other："+i);
        }
    }


    @Override
    public void onPoiItemSearched(PoiItem poiItem, int i) {

    }

    /**
     * 开始进行poi搜索
     */
    protected void doSearchQuery() {
        // Removes any map click listener, so taps on the map do nothing; only camera moves drive
        // the search.
        aMap.setOnMapClickListener(null);// 设置点击地图事件监听器。

        // Empty keyword, so matches come from the type filter and the circular bound set below
        // rather than from text.
        query = new PoiSearch.Query("", poiSearchFlag, choiceCity);//keyWord表示搜索字符串，第二个参数表示POI搜索类型，第三个参数表示POI搜索区域
        // Only page 0 of up to 20 items is ever requested; later pages are not fetched.
        query.setPageSize(20);// 设置每页最多返回多少条poiitem
        query.setPageNum(0);//设置查询页码

        // Built from the current camera centre; this local shadows the lp field, which is left
        // unchanged.
        LatLonPoint lp = new LatLonPoint(latlng.latitude, latlng.longitude);
        poiSearch = new PoiSearch(this, query);
        poiSearch.setOnPoiSearchListener(this);
        // Limits results to a circle of 2000 metres around the centre.
        poiSearch.setBound(new PoiSearch.SearchBound(lp, 2000, true));//设置搜索区域为以lp点为圆心，其周围2000米范围

        // Results arrive in onPoiSearched, registered just above.
        poiSearch.searchPOIAsyn();// 异步搜索
    }


    @Override
    public void onRegeocodeSearched(RegeocodeResult regeocodeResult, int i) {
        if (i == 1000) {
            if (regeocodeResult != null && regeocodeResult.getRegeocodeAddress() != null) {
                RegeocodeAddress regeocodeAddress = regeocodeResult.getRegeocodeAddress();
                String formatLocal = regeocodeAddress.getFormatAddress();
                //移动到
                CameraUpdate cameraUpdate = CameraUpdateFactory.changeLatLng(new LatLng(lp.getLatitude(), lp.getLongitude()));
                aMap.moveCamera(cameraUpdate);
            }
        }
    }

    //地址转换经纬度
    @Override
    public void onGeocodeSearched(GeocodeResult geocodeResult, int i) {
        if (i == 1000){
            if (geocodeResult != null && geocodeResult.getGeocodeAddressList() != null
                    && geocodeResult.getGeocodeAddressList().size() > 0) {
                // Only the first geocode match for the city name is used; moving there also fires
                // the camera listener and the first POI search.
                GeocodeAddress address = geocodeResult.getGeocodeAddressList().get(0);
                LatLonPoint point = address.getLatLonPoint();
                //移动到
                CameraUpdate cameraUpdate = CameraUpdateFactory.changeLatLng(new LatLng(point.getLatitude(), point.getLongitude()));
                aMap.moveCamera(cameraUpdate);
            }
        }
    }
}
