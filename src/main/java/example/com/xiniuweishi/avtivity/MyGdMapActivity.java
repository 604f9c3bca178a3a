/*
 * Lets the user pick a nearby place on an AMap map and return it to the calling screen. A single
 * location fix centres the map, records the city and starts a POI search in a 2000 m circle around
 * the map centre. Each time the camera stops moving, the centre marker is redrawn and the search
 * repeats. Typed text feeds an input-tips query whose tapped hits move the camera, which leads to
 * a new nearby search. Tapping a nearby result puts address strings from that POI into an Intent
 * as the result and finishes the activity.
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

import com.amap.api.location.AMapLocation;
import com.amap.api.location.AMapLocationClient;
import com.amap.api.location.AMapLocationClientOption;
import com.amap.api.location.AMapLocationListener;
import com.amap.api.maps.AMap;
import com.amap.api.maps.CameraUpdate;
import com.amap.api.maps.CameraUpdateFactory;
import com.amap.api.maps.LocationSource;
import com.amap.api.maps.MapView;
import com.amap.api.maps.model.BitmapDescriptorFactory;
import com.amap.api.maps.model.CameraPosition;
import com.amap.api.maps.model.LatLng;
import com.amap.api.maps.model.MarkerOptions;
import com.amap.api.maps.model.MyLocationStyle;
import com.amap.api.services.core.LatLonPoint;
import com.amap.api.services.core.PoiItem;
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

import java.util.ArrayList;
import java.util.List;

/**
 * Acts as the map's location source, the receiver of location fixes and the receiver of POI search
 * results, so the map, the location client and the search all call back into this one instance.
 */
public class MyGdMapActivity extends BaseActivity
        implements LocationSource, AMapLocationListener,
        PoiSearch.OnPoiSearchListener {

    private FrameLayout framBack;
    private EditText editText;
    private MapView mapview;
    private RecyclerView recyclerView;
    private RecyclerView recySearch;
    /**
     * Set by the map in activate and cleared in deactivate; onLocationChanged forwards fixes only
     * while it is non-null.
     */
    private LocationSource.OnLocationChangedListener mListener;
    private AMapLocationClient mlocationClient;
    private AMapLocationClientOption mLocationOption;
    private AMap aMap;
    /**
     * City of the last successful fix; it is null until then, and it is passed to both the tips
     * query and the POI query.
     */
    private String city;

    private PoiSearch poiSearch;
    private PoiResult poiResult; // poi返回的结果
    /**
     * The most recent POI query; onPoiSearched compares incoming results against it to drop
     * replies to older searches.
     */
    private PoiSearch.Query query;// Poi查询条件类

    private PoiAdapter poiAdapter;
    private PoiSearchAdapter poiSearchAdapter;

    /**
     * Backing list of the nearby-results adapter; each successful search replaces it.
     */
    private List<PoiItem> poiItems = new ArrayList<>();

    /**
     * Centre of the nearby search, written by the location fix and by each camera stop;
     * doSearchQuery reads it, so it must be set before any search runs.
     */
    private LatLng latlng;

    /**
     * These four strings are the values sent back in the result Intent: the POI title, a
     * comma-joined summary, the province and city names, and a code.
     */
    private String address="";
    private String detailAdd="";
    private String proCityName="";
    private String proCityId="";

    /**
     * Set when a nearby result is tapped so the next camera stop skips its search; the camera
     * handler resets it after every stop.
     */
    private boolean itemClick=false;
    @Override
    public int intiLayout() {
        return R.layout.activity_my_gd_map;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        // The map view is looked up only after super.onCreate, so the layout must be in place by
        // then; the MapView also needs the saved state passed into its own onCreate.
        super.onCreate(savedInstanceState);

        mapview = findViewById(R.id.my_gd_map);
        mapview.onCreate(savedInstanceState);

        if (aMap == null) {
            aMap = mapview.getMap();
        }

        setUpMap();
    }

    /**
     * 设置一些amap的属性
     */
    private void setUpMap() {
        // 自定义系统定位蓝点
        MyLocationStyle myLocationStyle = new MyLocationStyle();

        myLocationStyle.myLocationIcon(BitmapDescriptorFactory.
                fromResource(R.drawable.point4));

        // 自定义精度范围的圆形边框颜色
        myLocationStyle.strokeColor(0x7F0070D9);
        // 设置圆形的填充颜色
        myLocationStyle.radiusFillColor(0x130070D9);

        // 将自定义的 myLocationStyle 对象添加到地图上
        aMap.setMyLocationStyle(myLocationStyle);
        // Starting zoom of 16; the location fix and tip taps later move to the same zoom level.
        aMap.moveCamera(CameraUpdateFactory.zoomTo(16f));
        // Registering this activity as the location source is what makes the map call activate and
        // deactivate.
        aMap.setLocationSource(this);// 设置定位监听
        aMap.getUiSettings().setMyLocationButtonEnabled(true);// 设置默认定位按钮是否显示
        aMap.getUiSettings().setZoomControlsEnabled(false);// 设置默认缩放按钮是否显示
        // 设置为true表示显示定位层并可触发定位，false表示隐藏定位层并不可触发定位，默认是false
        aMap.setMyLocationEnabled(true);


        aMap.setOnCameraChangeListener(new AMap.OnCameraChangeListener() {
            @Override
            public void onCameraChange(CameraPosition cameraPosition) {

            }

            @Override
            public void onCameraChangeFinish(CameraPosition cameraPosition) {
                // The new camera target becomes the search centre, and clearing the map removes
                // the previous marker so one marker marks the centre.
                latlng = cameraPosition.target;
                aMap.clear();
                aMap.addMarker(new MarkerOptions().position(latlng));

                //当地图移动,点击条目,不重新搜索
                if(!itemClick){
                    doSearchQuery();
                }
                // Resetting after every stop means a skip applies to one camera stop only.
                itemClick=false;


            }
        });


    }

    @Override
    public void initView() {

        framBack = (FrameLayout) findViewById(R.id.fram_mymap_back);
        framBack.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
               finish();
            }
        });
        editText =findViewById(R.id.edt_mygdmap_search);

        editText.setOnTouchListener(new View.OnTouchListener() {
            @Override
            public boolean onTouch(View view, MotionEvent motionEvent) {
                editText.setFocusable(true);
                editText.setFocusableInTouchMode(true);
                // Returning false leaves the touch to the EditText's own handling, so the caret
                // and keyboard still work after focus is re-enabled.
                return false;
            }
        });
        editText.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {

            }
            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {

                // Every text change sends a new tips request, so several replies can be in flight
                // at once; each reply rebuilds the tips list.
                textChangeSearch(s);
            }
            @Override
            public void afterTextChanged(Editable s) {
                // Hides the tips list once the box is emptied.
                if(s.length()<=0){
                    recySearch.setVisibility(View.GONE);
                }

            }
        });
        recyclerView =findViewById(R.id.recy_my_gdmap);
        recyclerView.setLayoutManager(new LinearLayoutManager(this,LinearLayoutManager.VERTICAL,false));

        recySearch =findViewById(R.id.recy_mysearch_list);
        recySearch.setLayoutManager(new LinearLayoutManager(this,LinearLayoutManager.VERTICAL,false));



    }

    /**
     * Builds an input-tips query for the trimmed text, using the current city without limiting
     * results to it, and fills the tips list from the asynchronous reply.
     */
    private void textChangeSearch(CharSequence keyWord) {
        String newText = keyWord.toString().trim();
        InputtipsQuery inputquery = new InputtipsQuery(newText, city);
        inputquery.setCityLimit(false);//不限制在当前城市
        inputquery.setType("商业住宅");

        Inputtips inputTips2 = new Inputtips(this, inputquery);
        inputTips2.setInputtipsListener(new Inputtips.InputtipsListener() {
            @Override
            public void onGetInputtips(List<Tip> list, int rCode) {
                LogUtils.e(String.valueOf(list)+rCode);
                // Only code 1000 counts as success; other codes and a null list leave the tips
                // list as it was.
                if (rCode == 1000) {// 正确返回

                    if (list != null) {
                        List<FuWuBean> poiSearchs = new ArrayList<>();
                        recySearch.setVisibility(View.VISIBLE);
                        for (int i = 0; i < list.size(); i++) {
                            FuWuBean fuWuBean = new FuWuBean();

                            Tip tip = list.get(i);
                            // Tips without coordinates are skipped, so poiSearchs can be shorter
                            // than list and its positions differ from the raw tips; the click
                            // handler therefore indexes poiSearchs. With three tips where the
                            // second has no point, tapped row 1 is the third tip.
                            if (tip.getPoint() == null) {
                                continue;
                            }
                            fuWuBean.setName(tip.getName());
                            fuWuBean.setInfo(tip.getAddress());
                            fuWuBean.setLat(tip.getPoint().getLatitude());
                            fuWuBean.setLon(tip.getPoint().getLongitude());
                            poiSearchs.add(fuWuBean);
                        }

                        poiSearchAdapter = new PoiSearchAdapter(MyGdMapActivity.this, poiSearchs);
                        recySearch.setAdapter(poiSearchAdapter);
                        //条目点击
                        poiSearchAdapter.setOnitemClickLintener(new PoiSearchAdapter.OnitemClick() {
                            @Override
                            public void onItemClick(int position) {

                                double lat=poiSearchs.get(position).getLat();
                                double lon=poiSearchs.get(position).getLon();


                                // CameraPosition takes target, zoom, tilt and bearing, here zoom
                                // 16, no tilt and bearing 30. Because itemClick stays false on
                                // this path, the camera-change handler then runs a nearby search
                                // around the tapped tip.
                                CameraUpdate cameraUpdate = CameraUpdateFactory.newCameraPosition(
                                        new CameraPosition(new LatLng(lat,lon), 16, 0, 30));
                                aMap.moveCamera(cameraUpdate);

                                recySearch.setVisibility(View.GONE);
                            }
                        });

                    }
                }
            }
        });
        // The request runs asynchronously and its results reach the listener set above.
        inputTips2.requestInputtipsAsyn();
    }

    /**
     * 方法必须重写
     */
    @Override
    protected void onResume() {
        super.onResume();
        mapview.onResume();
    }

    /**
     * 方法必须重写
     */
    @Override
    protected void onPause() {
        super.onPause();
        mapview.onPause();
    }

    /**
     * 方法必须重写
     */
    @Override
    protected void onSaveInstanceState(Bundle outState) {
        super.onSaveInstanceState(outState);
        mapview.onSaveInstanceState(outState);
    }

    @Override
    public void onLocationChanged(AMapLocation aMapLocation) {
        // Fixes are ignored once deactivate has cleared mListener; error code 0 means success.
        if (mListener != null && aMapLocation != null) {
            if (aMapLocation.getErrorCode() == 0) {
                mListener.onLocationChanged(aMapLocation);// 显示系统小蓝点

                // The fix updates the search centre and the city before doSearchQuery runs, so
                // this search uses both; the camera animation lasts 2000 ms.
                latlng = new LatLng(aMapLocation.getLatitude(), aMapLocation.getLongitude());
                aMap.animateCamera(CameraUpdateFactory.newLatLngZoom(latlng,16), 2000, null);

                city=aMapLocation.getCity();
                doSearchQuery();
            } else {
                // Failures are only logged; the camera stays where it is and no search starts.
                String errText = "定位失败, ErrCode:" + aMapLocation.getErrorCode() + ", errInfo:" + aMapLocation.getErrorInfo();
                LogUtils.e(errText);


            }
        }
    }

    @Override
    public void activate(OnLocationChangedListener listener) {
        mListener = listener;
        if (mlocationClient == null) {
            mlocationClient = new AMapLocationClient(this);
            mLocationOption = new AMapLocationClientOption();
            //设置定位监听
            mlocationClient.setLocationListener(this);
            //设置为单次、高精度定位模式
            mLocationOption.setOnceLocation(true);
            mLocationOption.setLocationMode(AMapLocationClientOption.AMapLocationMode.Hight_Accuracy);
            mLocationOption.setNeedAddress(true);
            mLocationOption.setHttpTimeOut(10000);

            //设置定位参数
            mlocationClient.setLocationOption(mLocationOption);
            mlocationClient.startLocation();
        }
    }

    @Override
    public void deactivate() {
        // Stops and releases the client and drops both references, so a later activate builds a
        // fresh client.
        mListener = null;
        if (mlocationClient != null) {
            mlocationClient.stopLocation();
            mlocationClient.onDestroy();
        }
        mlocationClient = null;
        mLocationOption = null;
    }


    @Override
    public void initData() {}

    @Override
    protected void onDestroy() {
        super.onDestroy();
        mapview.onDestroy();
        // Releases the location client if deactivate has not already done so.
        if (mlocationClient != null) {
            mlocationClient.onDestroy();
        }
    }

    @Override
    public void onPoiItemSearched(PoiItem poiItem, int i) {

    }

    /**
     * POI信息查询回调方法
     */
    @Override
    public void onPoiSearched(PoiResult result, int rcode) {
        // Code 1000 is success; 27 and 32 are logged as network and key errors, and any other code
        // is logged as it is.
        if (rcode == 1000) {
            if (result != null && result.getQuery() != null) {// 搜索poi的结果
                // A reply whose query is not the latest one is dropped, so a slow answer to an
                // earlier camera stop cannot overwrite newer results.
                if (result.getQuery().equals(query)) {// 是否是同一条
                    poiResult = result;

                    // Clearing the old list and notifying its adapter empties the visible rows
                    // before the reference is swapped; if the new result is empty, the old adapter
                    // stays attached and shows nothing.
                    if(poiItems!=null){
                        poiItems.clear();
                        if(poiAdapter!=null){
                            poiAdapter.notifyDataSetChanged();
                        }
                    }
                    poiItems = poiResult.getPois();
                    if (poiItems != null && poiItems.size() > 0) {
                        poiAdapter=new PoiAdapter(this,poiItems);
                        recyclerView.setAdapter(poiAdapter);
                        // The first result is pre-selected, and the result fields are filled from
                        // it.
                        poiAdapter.choicePosition(0);

                        address=poiItems.get(0).getTitle();

                        LogUtils.e("wu","address="+address);

                        // detailAdd joins three parts with commas: the title, then province, city,
                        // district and snippet run together, then latitude and longitude. For
                        // title A, parts B, C, D, E and point 30.5, 114.3 it gives
                        // A,BCDE,30.5,114.3.
                        detailAdd=poiItems.get(0).getTitle()+","+poiItems.get(0).getProvinceName()+poiItems.get(0).getCityName()+
                                poiItems.get(0).getAdName()+poiItems.get(0).getSnippet()+","+poiItems.get(0).getLatLonPoint().getLatitude()+","+poiItems.get(0).getLatLonPoint().getLongitude();

                        LogUtils.e("wu","detailAdd="+detailAdd);

                        proCityName=poiItems.get(0).getProvinceName()+poiItems.get(0).getCityName();

                        LogUtils.e("wu","proCityName="+proCityName);


                        // Here the code comes from getProvinceCode, while a tap below takes
                        // getAdCode instead.
                        proCityId=poiItems.get(0).getProvinceCode();
                        LogUtils.e("wu","城市编码11="+poiItems.get(0).getProvinceCode());
                        LogUtils.e("wu","城市编码22="+poiItems.get(0).getCityCode());
                        LogUtils.e("wu","城市编码33="+poiItems.get(0).getAdCode());

                        poiAdapter.setOnitemClickLintener(new PoiAdapter.OnitemClick() {
                            @Override
                            public void onItemClick(int position) {

                                // Sets the flag that makes the next camera stop skip its search.
                                itemClick=true;
                                address=poiItems.get(position).getTitle();

                                detailAdd=poiItems.get(position).getTitle()+","+poiItems.get(position).getProvinceName()+poiItems.get(position).getCityName()+
                                        poiItems.get(position).getAdName()+poiItems.get(position).getSnippet()+","+
                                        poiItems.get(position).getLatLonPoint().getLatitude()+","+poiItems.get(position).getLatLonPoint().getLongitude();

                                proCityName=poiItems.get(position).getProvinceName()+poiItems.get(position).getCityName();

                                // The id sent back for a tapped item is its area code.
                                proCityId=poiItems.get(position).getAdCode();

                                poiAdapter.choicePosition(position);


                                LogUtils.e("wu","城市编码44="+poiItems.get(position).getProvinceCode());
                                LogUtils.e("wu","城市编码55="+poiItems.get(position).getCityCode());
                                LogUtils.e("wu","城市编码66="+poiItems.get(position).getAdCode());


                                // The four fields go back under the keys address, detailAdd,
                                // pcName and pcId with result code 110, and the activity closes
                                // right after.
                                Intent mIntent=new Intent();
                                mIntent.putExtra("address",address);
                                mIntent.putExtra("detailAdd",detailAdd);
                                mIntent.putExtra("pcName",proCityName);
                                mIntent.putExtra("pcId",proCityId);
                                //设置结果，并进行传送
                                MyGdMapActivity.this.setResult(110, mIntent);

                                MyGdMapActivity.this.finish();
                            }
                        });
                    }
                } else {
                    LogUtils.d("无结果");
                }
            } else {
                LogUtils.d("无结果");
            }
        } else if (rcode == 27) {
            LogUtils.d("error_network");
        } else if (rcode == 32) {
            LogUtils.d("error_key");
        } else {
            LogUtils.d("error_other："+rcode);
        }
    }


    /**
     * 开始进行poi搜索
     */
    protected void doSearchQuery() {

        // Removes any map click listener before each search.
        aMap.setOnMapClickListener(null);

        // Searches by type codes only, with an empty keyword, within the current city; city is
        // still null if no fix has arrived yet.
        query =
                new PoiSearch.Query("", "120000|120100|120200|120201|120202|120203", city);

        query.setPageSize(20);// 设置每页最多返回多少条poiitem
        query.setPageNum(0);// 设置查第一页

        // latlng must be non-null here; the search circle has a 2000 m radius around it, and the
        // reply comes to onPoiSearched.
        LatLonPoint lp = new LatLonPoint(latlng.latitude, latlng.longitude);
        poiSearch = new PoiSearch(this, query);
        poiSearch.setOnPoiSearchListener(this);
        poiSearch.setBound(new PoiSearch.SearchBound(lp, 2000, true));// 设置搜索区域为以lp点为圆心，其周围2000米范围
        poiSearch.searchPOIAsyn();// 异步搜索
    }
}
