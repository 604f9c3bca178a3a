/*
 * Lets the user pick a case by keyword or keep free text, and hands the choice back to the caller
 * with result code 110 and the extras "anhao" and "detailId". initView must run first, since it
 * sets the preferences, the save button and the list that getSearchData uses. Each edit that
 * leaves two or more characters posts the keyword with the stored token. Rows from a 200 reply
 * fill a new adapter and hide the save button, while an empty reply clears the list and shows it
 * again. A tapped row returns its caseId and detailId, and the save button returns the typed text
 * with an empty detailId.
 */
package example.com.xiniuweishi.avtivity;

import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.text.Editable;
import android.text.TextWatcher;
import android.view.View;
import android.widget.FrameLayout;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.google.gson.Gson;
import com.okhttplib.HttpInfo;
import com.okhttplib.OkHttpUtil;
import com.okhttplib.callback.Callback;

import example.com.xiniuweishi.R;
import example.com.xiniuweishi.adapter.MyZhuYeFwalRecyAdapter;
import example.com.xiniuweishi.app.AppConfig;
import example.com.xiniuweishi.base.BaseActivity;
import example.com.xiniuweishi.bean.MyFengXianBean;
import example.com.xiniuweishi.util.DialogUtils;
import example.com.xiniuweishi.util.LogUtils;
import example.com.xiniuweishi.util.ToastUtils;
import example.com.xiniuweishi.view.ClearEditText;

import java.io.IOException;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class ServiceAlNumSearchActivity extends BaseActivity {

    private FrameLayout framBack, framSave;
    private ClearEditText clearEditText;
    private RecyclerView recyclerView;
    private MyZhuYeFwalRecyAdapter adapter_fwal;
    /**
     * Opened from the "zcCookie" preferences in initView; getSearchData reads the "token" from it
     * for the request header.
     */
    private SharedPreferences share;
    /**
     * Points at the list of the latest search; getSearchData replaces it on each call.
     */
    private List<MyFengXianBean> lists;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
    }

    @Override
    public int intiLayout() {
        return R.layout.activity_searce_al_num_search;
    }

    @Override
    public void initView() {
        share = getSharedPreferences("zcCookie", Context.MODE_PRIVATE);
        framBack = (FrameLayout) findViewById(R.id.fram_alnum_search_back);

        framSave = (FrameLayout) findViewById(R.id.fram_alnum_search_save);
        framBack.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                ServiceAlNumSearchActivity.this.finish();
            }
        });

        framSave.setOnClickListener(new View.OnClickListener() {
                                        @Override
                                        public void onClick(View v) {
                                            // The check is not trimmed, so a text of only spaces
                                            // counts as input and is returned as typed.
                                            if ("".equals(clearEditText.getText().toString())) {
                                                ToastUtils.showLongToast(ServiceAlNumSearchActivity.this, "请输入要保存的诉讼案号或案件名称!");
                                            } else {
                                                Intent mIntent = new Intent();
                                                mIntent.putExtra("anhao", clearEditText.getText().toString());
                                                mIntent.putExtra("detailId", "");
                                                // The caller can tell this outcome from a row pick
                                                // only by the extras: here "detailId" is empty,
                                                // while a row pick fills it.
                                                setResult(110, mIntent);
                                                ServiceAlNumSearchActivity.this.finish();
                                            }
                                        }
                                    }
        );


        // The save listener above reads clearEditText only when clicked, so assigning it after
        // that listener is set still works.
        clearEditText = (ClearEditText) findViewById(R.id.et_alnum_search);
        clearEditText.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {

            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {

            }

            @Override
            public void afterTextChanged(Editable s) {
                // Each edit that leaves at least two characters starts its own request, so typing
                // "abc" posts "ab" and then "abc". Deleting down to one character sends nothing
                // and leaves the last results on screen.
                if (s.length() >= 2) {
                    getSearchData(s.toString());
                }
            }
        });

        recyclerView = (RecyclerView) findViewById(R.id.recy_al_search);
        LinearLayoutManager layoutManager = new LinearLayoutManager(
                this, LinearLayoutManager.VERTICAL, false);
        recyclerView.setLayoutManager(layoutManager);

    }

    /**
     * 案件搜索姓名搜索
     */
    private void getSearchData(String etSou) {
        // Each search fills a list of its own, so results from an earlier keyword never mix in.
        // The adapter built for a search holds that search's list.
        final List<MyFengXianBean> results = new ArrayList<>();
        lists = results;
        // The loading dialog is closed on failure and at the end of onSuccess, after the try
        // block, so a reply that fails to parse still closes it.
        Dialog dialog = DialogUtils.createLoadingDialog(ServiceAlNumSearchActivity.this, "加载中...");
        // A missing token is sent as an empty "token" header rather than leaving the header out.
        final String token = share.getString("token", "");
        Map<String, String> caseSearchMap = new HashMap<>();
        caseSearchMap.put("keyWords", etSou);
        Gson gson = new Gson();
        // The body is a JSON object with one key, for example {"keyWords":"ab"}.
        String caseSearchJson = gson.toJson(caseSearchMap);
        HttpInfo info = HttpInfo.Builder().addHead("token", token)
                .addParamJson(caseSearchJson)
                .setUrl(AppConfig.IP4 + "search/lawerCaseSearch")
                .build();
        OkHttpUtil.getDefault().doPostAsync(info, new Callback() {
            @Override
            public void onFailure(HttpInfo info) throws IOException {
                DialogUtils.closeDialog(dialog);
                ToastUtils.showLongToast( ServiceAlNumSearchActivity.this, "服务器连接失败,请重试!" );
            }

            @Override
            public void onSuccess(HttpInfo info) throws IOException {
                String retDetail = info.getRetDetail();
                LogUtils.d( "案号搜索返回数据：" + retDetail );
                try {
                    MyFengXianBean mfb;
                    JSONObject object = new JSONObject( retDetail );
                    String status = object.optString( "status" );
                    // optString turns a numeric status into text, so both "200" and 200 in the
                    // reply pass this check.
                    if ("200".equals( status )) {
                        JSONArray jsonArray = object.optJSONArray( "data" );
                        if (null != jsonArray && jsonArray.length() > 0) {
                            // Hiding the save button while rows are shown leaves a row tap as the
                            // way to return a result; the empty branch below shows the button
                            // again.
                            framSave.setVisibility(View.GONE);
                            for (int i = 0; i < jsonArray.length(); i++) {
                                JSONObject caseList = jsonArray.optJSONObject( i );
                                // Elements that are not objects are skipped, so the list can be
                                // shorter than the data array, and click positions follow results
                                // rather than the array.
                                if (null != caseList) {
                                    mfb = new MyFengXianBean();
                                    // Each row maps caseName to StrName1, caseId to GroupId and
                                    // detailId to Url; the click handler below returns GroupId as
                                    // "anhao" and Url as "detailId".
                                    mfb.setStrType("0");
                                    mfb.setStrName1( caseList.optString("caseName"));// 案号名字
                                    mfb.setGroupId(caseList.optString("caseId"));// 案号id
                                    mfb.setUrl(caseList.optString("detailId"));// 案件Id
                                    JSONArray list = caseList.optJSONArray( "list" );
                                    // Party entries are read by position: entries 0 and 1 only
                                    // when there are at least two, entry 2 when there are at least
                                    // three, and entry 3 when there are at least four. A list of
                                    // one entry sets no party fields. Each label gets "："
                                    // appended, and only the first of its names is kept.
                                    if (null != list && list.length() > 0) {
                                        if (list.length() > 1) {
                                            mfb.setStrSsr( list.optJSONObject( 0 ).optString( "name" ) + "：" );// 原告/上诉人
                                            mfb.setStrSsr2( list.optJSONObject( 0 ).optJSONArray( "names" ).get(0).toString() );
                                            mfb.setStrBssr( list.optJSONObject( 1 ).optString( "name" ) + "：" );// 被告/被上诉人
                                            mfb.setStrBssr2( list.optJSONObject( 1 ).optJSONArray( "names" ).get(0).toString());
                                        }
                                        if (list.length() > 2) {
                                            mfb.setStrGgr( list.optJSONObject( 2 ).optString( "name" ) + "：" );// 委托人
                                            mfb.setStrGgr2( list.optJSONObject( 2 ).optJSONArray( "names" ).get(0).toString() );// 委托人名字
                                        }
                                        if (list.length() > 3) {
                                            mfb.setStrGgType( list.optJSONObject( 3 ).optString( "name" ) + "：" );// 代理人
                                            JSONArray dailiArray = list.optJSONObject( 3 ).optJSONArray( "names" );
                                            if (null != dailiArray && dailiArray.length() > 0) {
                                                String liazhi = "";
                                                // Up to three names of entry 3 are joined with line
                                                // breaks, and names past the third are dropped, so
                                                // ["A","B","C","D"] gives "A\nB\nC".
                                                if (dailiArray.length() == 1) {
                                                    liazhi += dailiArray.opt( 0 ).toString();
                                                    mfb.setStrGgType2( liazhi );
                                                } else if (dailiArray.length() == 2) {
                                                    liazhi = dailiArray.opt( 0 ) + "\n" + dailiArray.opt( 1 );
                                                    mfb.setStrGgType2( liazhi );
                                                } else {
                                                    liazhi = dailiArray.opt( 0 ) + "\n" + dailiArray.opt( 1 ) + "\n" + dailiArray.opt( 2 );
                                                    mfb.setStrGgType2( liazhi );
                                                }
                                            }
                                        }
                                    }
                                    results.add( mfb );
                                }
                            }
                            // A new adapter is built for each search, and its click listener reads
                            // this search's list at the clicked position.
                            adapter_fwal = new MyZhuYeFwalRecyAdapter( ServiceAlNumSearchActivity.this, results, "anli_num_search" );
                            recyclerView.setAdapter( adapter_fwal );
                            adapter_fwal.setOnitemClickLintener( new MyZhuYeFwalRecyAdapter.OnitemClick() {
                                @Override
                                public void onItemClick(int position) {
                                    Intent mIntent = new Intent();
                                    mIntent.putExtra("anhao", results.get(position).getGroupId());
                                    mIntent.putExtra("detailId", results.get(position).getUrl());
                                    setResult(110, mIntent);
                                    ServiceAlNumSearchActivity.this.finish();
                                }
                            } );

                        } else {
                            ToastUtils.showLongToast(ServiceAlNumSearchActivity.this,"暂无数据!");
                            // Removing the adapter clears rows left from an earlier keyword, since
                            // this reply brings none.
                            recyclerView.setAdapter(null);
                            framSave.setVisibility(View.VISIBLE);
                        }
                    } else {
                        // Any status other than "200" shows the server's "message" and leaves the
                        // current list and save button as they were.
                        String message = object.optString( "message" );
                        ToastUtils.showLongToast( ServiceAlNumSearchActivity.this, message );
                    }
                } catch (JSONException e) {
                    // A parse error is only logged; rows already added are not shown, because the
                    // adapter is set only after the loop finishes.
                    LogUtils.d( e.toString() );
                    e.printStackTrace();
                }
                DialogUtils.closeDialog(dialog);
            }
        });
    }

    @Override
    public void initData() {


    }


}
