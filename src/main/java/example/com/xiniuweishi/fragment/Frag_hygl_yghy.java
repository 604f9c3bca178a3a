/*
 * Shows a company's membership page: header details, images and the list of member employees, all
 * filled from one token-authenticated POST to entCompany/userManage. onCreateView inflates the
 * layout, and initview binds the views, sets the click handlers and the RecyclerView, then calls
 * initData. The initData callback writes the response into the views, into the shared lists that
 * the adapter displays, and into the URL fields that the click handlers read. Every screen opened
 * from here uses request code 411, and onActivityResult reloads through initData when one of them
 * returns result code 160.
 */
package example.com.xiniuweishi.fragment;

import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.graphics.Bitmap;
import android.graphics.Color;
import android.graphics.drawable.BitmapDrawable;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.fragment.app.Fragment;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.bumptech.glide.Glide;
import com.bumptech.glide.request.target.SimpleTarget;
import com.bumptech.glide.request.transition.Transition;
import com.google.gson.Gson;
import com.okhttplib.HttpInfo;
import com.okhttplib.OkHttpUtil;
import com.okhttplib.callback.Callback;

import example.com.xiniuweishi.R;
import example.com.xiniuweishi.adapter.HuiYuanListAdapter;
import example.com.xiniuweishi.app.AppConfig;
import example.com.xiniuweishi.avtivity.AddHuiYuanActivity;
import example.com.xiniuweishi.avtivity.HuiYuanSearchResultActivity;
import example.com.xiniuweishi.avtivity.SyMenuActivity;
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

public class Frag_hygl_yghy extends Fragment {
    private LinearLayout layTopBg,layKtdq;
    private TextView txtName,txtKtdq,
            txtTime,txtVipPsNum,txtVipDhNum,
            txtVipDhm,txt1,txt2,txt3,txt4,txt5;
    private ImageView imgIcon,imgBigIcon,imgSearch,imgAdd;
    private RecyclerView recyclerView;
    /**
     * Given to the adapter at construction, then only cleared and refilled in place and never
     * reassigned; the row click handler indexes into it by adapter position.
     */
    private List<FengXianBean> lists = new ArrayList<>();
   private HuiYuanListAdapter adapter;
    private SharedPreferences share;
    /**
     * Each holds AppConfig.IP4 plus a server path and is set only when the response carries a
     * non-empty value, so a reload that omits the key keeps the earlier value; addEmployeeUrl
     * stays empty until the first successful load.
     */
    private String xfUrl = "",addRyUrl="",addEmployeeUrl="";
    private LinearLayout layAddHy;

    @Nullable
    @Override
    public View onCreateView(@NonNull LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        // attachToRoot is false because the fragment manager adds the returned view to container
        // itself.
        View rootView = inflater.inflate(R.layout.fg_hygl_yghy, container,false);
        initview(rootView);
        return rootView;
    }

    private void initview(View view) {
        // The token for initData is read from these preferences, so initview must run before
        // initData; a missing token is sent as an empty string.
        share = getActivity().getSharedPreferences("zcCookie", Context.MODE_PRIVATE);
        layTopBg = view.findViewById(R.id.lay_hygl_top_bg);
        txtName = view.findViewById(R.id.txt_hygl_company);
        imgIcon = view.findViewById(R.id.img_hygl_icon);
        layKtdq = view.findViewById(R.id.lay_hygl_ktdq);
        txtKtdq = view.findViewById(R.id.txt_yghy_ktdq);
        txtTime = view.findViewById(R.id.txt_yghy_time);
        txtVipPsNum = view.findViewById(R.id.txt_yghy_person_num);
        txtVipDhNum = view.findViewById(R.id.txt_yghy_duihuan_num);
        txtVipDhm = view.findViewById(R.id.txt_yghy_dhm);
        imgBigIcon = view.findViewById(R.id.img_hygl_vip_icon);
        txt1 = view.findViewById(R.id.txt_hygl_num1);
        txt2 = view.findViewById(R.id.txt_hygl_num2);
        txt3 = view.findViewById(R.id.txt_hygl_num3);
        txt4 = view.findViewById(R.id.txt_hygl_num4);
        txt5 = view.findViewById(R.id.txt_hygl_num5);
        imgSearch = view.findViewById(R.id.img_hygl_search);
        imgAdd = view.findViewById(R.id.img_hygl_add);
        layAddHy = view.findViewById(R.id.lay_bottom_add_hy);
        layKtdq.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {

            }
        });
        imgSearch.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                Intent intent=new Intent(getActivity(), HuiYuanSearchResultActivity.class);
                startActivity(intent);
            }
        });
        imgAdd.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                Intent intent = new Intent(getActivity(), AddHuiYuanActivity.class);
                // An empty id opens the form for a new entry; the row handler in initData passes a
                // real id instead.
                intent.putExtra("id", "");
                // Shares request code 411 with the other launches, so any of them returning 160
                // triggers a reload in onActivityResult.
                startActivityForResult(intent,411);
            }
        });
        layAddHy.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                Intent intent=new Intent(getActivity(), SyMenuActivity.class);
                // If tapped before the first response, addEmployeeUrl is still empty; vipFlag and
                // kaiTongVipUrl are read from ShouyeFragment's static fields at tap time.
                intent.putExtra("url",addEmployeeUrl);
                intent.putExtra("vipFlag", ShouyeFragment.vipFlag);
                intent.putExtra("ktVipUrl", ShouyeFragment.kaiTongVipUrl);
                startActivityForResult(intent,411);
            }
        });
        recyclerView = view.findViewById(R.id.recy_hygl_yghy);
        LinearLayoutManager manager=new LinearLayoutManager(getActivity());
        manager.setOrientation(LinearLayoutManager.VERTICAL);
        recyclerView.setLayoutManager(manager);
        adapter = new HuiYuanListAdapter(getActivity(), lists);
        recyclerView.setAdapter(adapter);
        // Loading starts only after the adapter is attached, so the notify calls in the callback
        // reach a RecyclerView.
        initData();

    }

    private void initData() {
        // The dialog is closed on every exit of both callbacks, including the early return for a
        // detached fragment and the JSON error path.
        Dialog loadingDialog = DialogUtils.createLoadingDialog(getActivity(), "加载中...");
        String token = share.getString("token","");
        Map<String,String> map=new HashMap<>();
        // The request body is Gson's JSON for this one-entry map.
        map.put("","");
        Gson gson=new Gson();
        String s = gson.toJson(map);
        OkHttpUtil.getDefault().doPostAsync(
                HttpInfo.Builder()
                        .addHead("token",token)
                        .setUrl(AppConfig.IP4+"entCompany/userManage")
                        .addParamJson(s)
                        .build(), new Callback() {
                    @Override
                    public void onSuccess(HttpInfo info) throws IOException {
                        // The response can arrive after the fragment has left its activity;
                        // getActivity() is then null, so only the dialog is closed and no view or
                        // Glide call is made.
                        if (getActivity() == null) {
                            DialogUtils.closeDialog(loadingDialog);
                            return;
                        }
                        String retDetail = info.getRetDetail();
                        LogUtils.d("会员管理--返回："+retDetail);
                        JSONObject object;
                        try {
                            object=new JSONObject(retDetail);
                            String status = object.optString("status");
                            // Any status other than "200", or a missing data object, leaves every
                            // view and the list as they were and only closes the dialog.
                            if ("200".equals(status)){
                                JSONObject dataOb = object.optJSONObject("data");
                                if (dataOb!=null){
                                    String backgroundImg = dataOb.optString("backgroundImg");
                                    if (!"".equals(backgroundImg)){
                                        // Loaded as a Bitmap into a custom target because the
                                        // destination is a LinearLayout background, which Glide
                                        // cannot load into directly as it does with an ImageView.
                                        Glide.with(getActivity())
                                                .asBitmap()
                                                .load(AppConfig.IP4+backgroundImg)
                                                .into(new SimpleTarget<Bitmap>() {
                                            @Override
                                            public void onResourceReady(@NonNull Bitmap resource, @Nullable Transition<? super Bitmap> transition) {
                                                BitmapDrawable bitmapDrawable = new BitmapDrawable(resource);
                                                layTopBg.setBackground(bitmapDrawable);
                                            }
                                        });
                                    }
                                    // Like the background, each image path is prefixed with
                                    // AppConfig.IP4 and skipped when empty, leaving the layout's
                                    // default image.
                                    String vipIcon = dataOb.optString("vipIcon");
                                    if (!"".equals(vipIcon)){
                                        Glide.with(getActivity())
                                                .load(AppConfig.IP4+vipIcon)
                                                .into(imgIcon);
                                    }
                                    String vipLogo = dataOb.optString("vipLogo");
                                    if (!"".equals(vipLogo)){
                                        Glide.with(getActivity())
                                                .load(AppConfig.IP4+vipLogo)
                                                .into(imgBigIcon);
                                    }
                                    // optString returns an empty string for a missing key, so an
                                    // absent field blanks its text instead of throwing.
                                    txtName.setText(dataOb.optString("companyName"));
                                    txtKtdq.setText(dataOb.optString("provinceNames"));
                                    txtTime.setText(dataOb.optString("expiredDate"));
                                    txtVipPsNum.setText(dataOb.optString("memberCount"));
                                    txtVipDhNum.setText(dataOb.optString("userCount"));
                                    txtVipDhm.setText(dataOb.optString("exchangeCode"));
                                    if (!"".equals(dataOb.optString("renewUrl"))){
                                        xfUrl=AppConfig.IP4+dataOb.optString("renewUrl");
                                    }
                                    if (!"".equals(dataOb.optString("addUrl"))){
                                        addRyUrl=AppConfig.IP4+dataOb.optString("addUrl");
                                    }
                                    if (!"".equals(dataOb.optString("addEmployeeUrl"))){
                                        addEmployeeUrl=AppConfig.IP4+dataOb.optString("addEmployeeUrl");
                                    }
                                    // Color.parseColor throws IllegalArgumentException on a
                                    // malformed value such as "#12345"; the catch below handles
                                    // it, but the employee list and flag handling later in this
                                    // block are then skipped for that response.
                                    String fontColor = dataOb.optString("fontColor");
                                    if (!"".equals(fontColor)){
                                        txtName.setTextColor(Color.parseColor(fontColor));
                                        txt1.setTextColor(Color.parseColor(fontColor));
                                        txt2.setTextColor(Color.parseColor(fontColor));
                                        txt3.setTextColor(Color.parseColor(fontColor));
                                        txt4.setTextColor(Color.parseColor(fontColor));
                                        txt5.setTextColor(Color.parseColor(fontColor));
                                        txtVipDhm.setTextColor(Color.parseColor(fontColor));
                                    }
                                    String modifyFlag = dataOb.optString("modifyFlag");
                                    JSONArray employeeList = dataOb.optJSONArray("employeeList");
                                    // A missing or empty employeeList empties the list, e.g. after
                                    // the last member was deleted.
                                    if (employeeList!=null&&employeeList.length()>0){
                                        lists.clear();
                                        for (int i = 0; i < employeeList.length(); i++) {
                                            JSONObject list = employeeList.optJSONObject(i);
                                            // Fields map as: id; logo as the image URL, set only
                                            // when non-empty; name; position as leixing; phone as
                                            // tishi; expiredDate as riqi; remark as content. The
                                            // row click handler reads them back through the same
                                            // getters.
                                            FengXianBean bean = new FengXianBean();
                                            bean.setId(list.optString("id"));
                                            if (!"".equals(list.optString("logo"))){
                                                bean.setImgUrl(AppConfig.IP4+list.optString("logo"));
                                            }
                                            bean.setName(list.optString("name"));
                                            bean.setLeixing(list.optString("position"));
                                            bean.setTishi(list.optString("phone"));
                                            bean.setRiqi(list.optString("expiredDate"));
                                            bean.setContent(list.optString("remark"));
                                            lists.add(bean);
                                        }
                                        adapter.notifyItemInserted(lists.size());
                                        // The flag is handed to the adapter before the redraw, so
                                        // rows render with the current permission.
                                        adapter.setModifyFlag(modifyFlag);
                                        adapter.notifyDataSetChanged();
                                        // Set on each load that returns a non-empty list; position
                                        // indexes into lists, which holds exactly the rows just
                                        // added.
                                        adapter.setOnItemDelateClickLintener(new HuiYuanListAdapter.OnItemDelateClick() {
                                            @Override
                                            public void onItemDelateClick(int position) {
                                                Intent intent = new Intent(getActivity(), AddHuiYuanActivity.class);
                                                intent.putExtra("id", lists.get(position).getId());
                                                // The branch depends on the stored position: a row
                                                // with an empty position opens the add form carrying
                                                // only its id, while a row with id "7" and position
                                                // "Manager" opens the edit form prefilled with name,
                                                // position, phone and remark.
                                                if ("".equals(lists.get(position).getLeixing())){
                                                    intent.putExtra("flag","add");
                                                }else {
                                                    intent.putExtra("flag","edit");
                                                    intent.putExtra("name",lists.get(position).getName());
                                                    intent.putExtra("zhiWei", lists.get(position).getLeixing());
                                                    intent.putExtra("phone", lists.get(position).getTishi());
                                                    intent.putExtra("beiZhu", lists.get(position).getContent());
                                                }
                                                startActivityForResult(intent,411);
                                            }
                                        });
                                    } else {
                                        lists.clear();
                                        adapter.notifyDataSetChanged();
                                    }
                                    // With "true", the area is clickable and the add icon is
                                    // shown; the bottom add layout is hidden for an empty list and
                                    // left unchanged otherwise. Any other value, including a
                                    // missing key, hides both and makes the area unclickable.
                                    if ("true".equals(modifyFlag)){
                                        layKtdq.setClickable(true);
                                        imgAdd.setVisibility(View.VISIBLE);
                                        if (employeeList==null||employeeList.length()<=0){
                                            layAddHy.setVisibility(View.GONE);
                                        }
                                    }else {
                                        layKtdq.setClickable(false);
                                        imgAdd.setVisibility(View.GONE);
                                        layAddHy.setVisibility(View.GONE);
                                    }
                                }
                            }
                        } catch (JSONException | IllegalArgumentException e) {
                            e.printStackTrace();
                        }
                        DialogUtils.closeDialog(loadingDialog);
                    }

                    @Override
                    public void onFailure(HttpInfo info) throws IOException {
                        // The toast needs an attached activity; the dialog is closed either way.
                        if (getActivity() != null) {
                            ToastUtils.showLongToast(getActivity(),"服务器连接失败!");
                        }
                        DialogUtils.closeDialog(loadingDialog);
                    }
                });
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, @Nullable Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Only the pair 411/160 reloads; other results, such as a cancelled form, leave the page
        // as it is.
        if (requestCode==411){
            if (resultCode==160){
                initData();
            }
        }
    }
}
