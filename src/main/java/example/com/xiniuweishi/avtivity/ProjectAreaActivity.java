/*
 * Lets the user pick a province, city and district from three linked lists and returns the choice
 * to the caller. initData posts to the cityAll endpoint and, on status "200", parses the data into
 * a list of ProvinceBean objects that fill the first list. A province click fills the city list
 * and empties the district list; a city click fills the district list; a district click captures
 * names, coordinates and id, then calls itemClick. itemClick writes the id into an AppConfig field
 * chosen by the "flag" extra, builds the display text and finishes with result 107. The three
 * click handlers share state through position and position2, so they rely on being clicked in
 * order.
 */
package example.com.xiniuweishi.avtivity;

import android.app.Activity;
import android.app.Dialog;
import android.content.Intent;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.view.View;
import android.widget.AdapterView;
import android.widget.FrameLayout;
import android.widget.ListView;
import android.widget.TextView;

import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;
import com.okhttplib.HttpInfo;
import com.okhttplib.OkHttpUtil;
import com.okhttplib.callback.Callback;

import example.com.xiniuweishi.R;
import example.com.xiniuweishi.adapter.AreaAdapter;
import example.com.xiniuweishi.adapter.AreaAdapter2;
import example.com.xiniuweishi.adapter.AreaAdapter3;
import example.com.xiniuweishi.app.AppConfig;
import example.com.xiniuweishi.base.BaseActivity;
import example.com.xiniuweishi.listbean.AreaBean;
import example.com.xiniuweishi.listbean.CityBean;
import example.com.xiniuweishi.listbean.ProvinceBean;
import example.com.xiniuweishi.util.DialogUtils;
import example.com.xiniuweishi.util.LogUtils;
import example.com.xiniuweishi.util.ToastUtils;

import java.io.IOException;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.json.JSONException;
import org.json.JSONObject;

public class ProjectAreaActivity extends BaseActivity {

    /**
     * Starts empty and is replaced as a whole by the parsed server response, so the list clicks
     * only index into data that has arrived.
     */
    private List<ProvinceBean> listProvince = new ArrayList<>();
    /**
     * position is the selected province index and position2 the selected city index; both stay -1
     * until the matching list is clicked.
     */
    private int position = -1;
    private int position2 = -1;

    private ListView listView1;
    private ListView listView2;
    private ListView listView3;

    private AreaAdapter adapter1;
    private AreaAdapter2 adapter2;
    private AreaAdapter3 adapter3;
    //点击选中的省市区
    private String strProvice = "";
    private String strCity = "";
    private String strArea = "";
    /**
     * Holds the picked district item's id, which itemClick returns as "cityId".
     */
    private String strCityId = "";

    /**
     * Read from the "flag" extra in initView, decides which AppConfig field receives the id, and
     * may be null when the extra is missing.
     */
    private String flag = "";

    private String strlat = "";
    private String strlng = "";

    private FrameLayout framBack;
    private TextView txtSave;

    private SharedPreferences share;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

    }

    @Override
    public int intiLayout() {
        return R.layout.activity_project_area;
    }

    @Override
    public void initView() {
        //取存储数据
        share = this.getSharedPreferences("zcCookie", Activity.MODE_PRIVATE);

        framBack = (FrameLayout) findViewById(R.id.fram_proarea_back);
        framBack.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });
        txtSave = (TextView) findViewById(R.id.txt_proarea_save);
        txtSave.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Both names empty means no district has been picked yet, so the user gets a toast
                // instead of an empty result.
                if ("".equals(strProvice) || "".equals(strCity)) {
                    ToastUtils.showLongToast(ProjectAreaActivity.this, "请选择城市!");
                } else {
                    itemClick();
                }

            }
        });

        listView1 = (ListView) findViewById(R.id.pro_area_lvparent);
        listView2 = (ListView) findViewById(R.id.pro_area_lvchild);
        listView3 = (ListView) findViewById(R.id.pro_area_lvarea);

        listView1.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> adapterView, View view, int i, long l) {
                // notifyDataSetInvalidated makes the adapter redraw so the new selected row is
                // highlighted.
                adapter1.setSelectedPosition(i);
                adapter1.notifyDataSetInvalidated();


                List<CityBean> list;
                // A province with no city list is ignored, and position keeps its earlier value.
                if (listProvince.get(i).getSubClassList() != null) {
                    position = i;
                    list = listProvince.get(position).getSubClassList();
                } else {
                    return;
                }
                if (list != null) {
                    // Picking a new province puts an empty list into the district view so
                    // districts from the earlier city are no longer shown.
                    adapter2 = new AreaAdapter2(list, ProjectAreaActivity.this, "");
                    listView2.setAdapter(adapter2);
                    ArrayList<AreaBean> list2 = new ArrayList<>();
                    adapter3 = new AreaAdapter3(list2, ProjectAreaActivity.this, "");
                    listView3.setAdapter(adapter3);
                }


            }
        });
        listView2.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> adapterView, View view, int i, long l) {
                adapter2.setSelectedPosition(i);
                adapter2.notifyDataSetInvalidated();

                // Recorded before the null checks, so the district click reads this city even when
                // it has no district list.
                position2 = i;

                List<CityBean> list1;
                if (listProvince.get(position).getSubClassList() != null) {
                    list1 = listProvince.get(position).getSubClassList();
                } else {
                    return;
                }
                List<AreaBean> list2;
                // A city without districts still gets an empty adapter so the third list is
                // cleared.
                if (list1.get(i).getSubClassList() != null) {
                    list2 = list1.get(i).getSubClassList();
                } else {
                    list2 = new ArrayList<>();
                    adapter3 = new AreaAdapter3(list2, ProjectAreaActivity.this, "");
                    listView3.setAdapter(adapter3);
                    return;
                }
                adapter3 = new AreaAdapter3(list2, ProjectAreaActivity.this, "");
                listView3.setAdapter(adapter3);
            }
        });

        listView3.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> adapterView, View view, int i, long l) {
                adapter3.setSelectedPosition(i);
                adapter3.notifyDataSetInvalidated();

                // Walks province, then city, then district with the saved indexes to collect the
                // names and coordinates that itemClick returns.
                strProvice = listProvince.get(position).getName();
                strCity = listProvince.get(position).getSubClassList().get(position2).getName();
                strArea = listProvince.get(position).getSubClassList().get(position2).getSubClassList().get(i).getName();
                strlat = listProvince.get(position).getSubClassList().get(position2).getSubClassList().get(i).getLat();
                strlng = listProvince.get(position).getSubClassList().get(position2).getSubClassList().get(i).getLng();

                List<AreaBean> list2;

                list2 = listProvince.get(position).getSubClassList().get(position2).getSubClassList();
                // The id comes from the district item, not from the city.
                strCityId = list2.get(i).getId();

                itemClick();
            }
        });

        // Calling equals on string literals keeps a missing extra (null) from throwing in
        // itemClick.
        flag = getIntent().getStringExtra("flag");

    }

    /**
     * 选择城市
     */
    private void itemClick() {
        // All three branches store the id and coordinates the same way and differ only in the
        // "strArea" text.
        if ("全国".equals(strProvice)) {
            if ("wszl_geren".equals(flag)) {
                AppConfig.PERSON_CITY = strCityId;
            } else if ("wszl_qiye".equals(flag)) {
                AppConfig.QIYE_DIQU = strCityId;
            }
            Intent intent = new Intent();
            intent.putExtra("strArea", strProvice);
            intent.putExtra("cityId", strCityId);
            intent.putExtra("strLat", strlat);
            intent.putExtra("strLng", strlng);
            setResult(107, intent);

            finish();
        } else if ("热门城市".equals(strProvice)) {
            if ("wszl_geren".equals(flag)) {
                AppConfig.PERSON_CITY = strCityId;
            } else if ("wszl_qiye".equals(flag)) {
                AppConfig.QIYE_DIQU = strCityId;
            }
            Intent intent = new Intent();
            intent.putExtra("strArea", strCity);
            intent.putExtra("cityId", strCityId);
            intent.putExtra("strLat", strlat);
            intent.putExtra("strLng", strlng);
            setResult(107, intent);

            finish();
        } else {
            if ("wszl_geren".equals(flag)) {
                AppConfig.PERSON_CITY = strCityId;
            } else if ("wszl_qiye".equals(flag)) {
                AppConfig.QIYE_DIQU = strCityId;
            }
            Intent intent = new Intent();
            // Province "A", city "B", district "C" gives "A-B-C"; when province and city share a
            // name such as "X", only "X" is sent.
            if (!strProvice.equals(strCity)) {
                intent.putExtra("strArea", strProvice + "-" + strCity + "-" + strArea);
            } else {
                intent.putExtra("strArea", strProvice);
            }
            intent.putExtra("cityId", strCityId);
            intent.putExtra("strLat", strlat);
            intent.putExtra("strLng", strlng);

            setResult(107, intent);
            finish();
        }
    }


    @Override
    public void initData() {
        //LoadDialog
        final Dialog dialog = DialogUtils.createLoadingDialog(ProjectAreaActivity.this, "加载中...");


        //网路请求
        final String token = share.getString("token", "");
        Map<String, String> map = new HashMap<>();
        // The request body is the JSON {"":""}; the endpoint receives the token through the
        // header.
        map.put("", "");
        Gson gson = new Gson();
        String postString = gson.toJson(map);
        HttpInfo info = HttpInfo.Builder().addHead("token", token).addParamJson(postString).setUrl(AppConfig.IP4 + "parameter/cityAll").build();
        OkHttpUtil.getDefault().doPostAsync(info, new Callback() {
            @Override
            public void onSuccess(HttpInfo info) throws IOException {
                String resultInfo, statusCode, message;
                resultInfo = info.getRetDetail();//获得返回数据
                LogUtils.d("项目所在地区请求数据：" + resultInfo);
                try {
                    JSONObject jsonObject = new JSONObject(resultInfo);
                    statusCode = jsonObject.optString("status");
                    // Only status "200" with a non-empty data field replaces the province list;
                    // any other status shows the server's message.
                    if ("200".equals(statusCode)) {
                        //获得请求码，并判断
                        Gson gson = new Gson();
                        String data1 = jsonObject.optString("data");
                        if (!"".equals(data1)) {
                            // Gson needs the TypeToken to know the element type of the generic
                            // List.
                            listProvince = gson.fromJson(data1, new TypeToken<List<ProvinceBean>>() {
                            }.getType());
                            adapter1 = new AreaAdapter(listProvince, ProjectAreaActivity.this, "");
                            listView1.setAdapter(adapter1);
                        }
                    } else {
                        //否则提示返回的错误信息
                        message = jsonObject.optString("message");
                        ToastUtils.showLongToast(ProjectAreaActivity.this, message);
                    }
                } catch (JSONException e) {
                    LogUtils.d(e.toString());
                    e.printStackTrace();
                }
                // Placed after the try block, so the loading dialog also closes when the response
                // is not valid JSON.
                DialogUtils.closeDialog(dialog);
            }

            @Override
            public void onFailure(HttpInfo info) throws IOException {
                // The failure path shows a fixed message and closes the dialog, and leaves the
                // province list empty.
                ToastUtils.showLongToast(ProjectAreaActivity.this, "请求失败,请重试!");
                DialogUtils.closeDialog(dialog);
            }
        });
    }


}
