/*
 * Shows the top level of the cloud storage screen: a vertical list of four fixed MyFengXianBean
 * entries drawn by YunCunChuAdapter, plus a back button and an add icon. initView finds the views,
 * sets this activity as their click listener, and then fills the list through initGetData, which
 * has to follow the RecyclerView lookup. In onClick, back finishes the activity. The add icon
 * builds a new upload popup with initPopview and shows it anchored to view_yuncunchu. Each of the
 * popup's five options shows a long toast, and its close icon dismisses it.
 */
package example.com.xiniuweishi.avtivity;

import android.graphics.Color;
import android.os.Bundle;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.zyyoona7.popup.EasyPopup;

import example.com.xiniuweishi.R;
import example.com.xiniuweishi.adapter.YunCunChuAdapter;
import example.com.xiniuweishi.base.BaseActivity;
import example.com.xiniuweishi.bean.MyFengXianBean;
import example.com.xiniuweishi.util.ToastUtils;
import example.com.xiniuweishi.util.Util;

import java.util.ArrayList;
import java.util.List;

/*
*
*   云存储
*
* */
public class YunCunChuActivity extends BaseActivity implements View.OnClickListener {
    private FrameLayout framBack;
    private ImageView imgAdd;
    private RecyclerView recyclerView;
    /**
     * Backing list for the adapter; it is created once and cleared on later fills.
     */
    private List<MyFengXianBean> lists;
    private YunCunChuAdapter adapter;
    /**
     * Replaced on every tap of the add icon; the close listener reads this field when clicked.
     */
    private EasyPopup Popview;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
    }

    @Override
    public void initData() {

    }

    /**
     * The RecyclerView lookup and layout manager come before initGetData, because that method sets
     * the adapter on it.
     */
    @Override
    public void initView() {
        framBack = (FrameLayout)findViewById(R.id.fram_ycc_back);
        imgAdd = (ImageView)findViewById(R.id.img_ycc_add);
        framBack.setOnClickListener(this);
        imgAdd.setOnClickListener(this);

        recyclerView = (RecyclerView)findViewById(R.id.recy_yuncunchu);
        //初始化布局
        LinearLayoutManager layoutManager1 = new LinearLayoutManager(this,LinearLayoutManager.VERTICAL,false);
        recyclerView.setLayoutManager(layoutManager1);
        //获取数据
        initGetData();
    }

    @Override
    public int intiLayout() {
        return R.layout.activity_yun_cun_chu;
    }

    /**
     * Builds four entries, each from three consecutive strings: a name, an item-count text and a
     * time text. For example, str4, str5 and str6 fill the second entry.
     */
    private void initGetData(){
            String str1="me的图库";
            String str2="40项";
            String str3="2019-5-3 16:22";
            String str4="示例公司";
            String str5="28项";
            String str6="2019-8-10 12:10";
            String str7="me的图库22";
            String str8="5项";
            String str9="2019-7-14 17:30";
            String str10="东城示例公司";
            String str11="52项";
            String str12="2019-10-22 09:20";
        // Clearing an existing list keeps repeated calls at four entries instead of appending
        // duplicates.
        if(lists==null){
            lists=new ArrayList<MyFengXianBean>();
        }else{
            lists.clear();
        }
        MyFengXianBean myFengXianBean = new MyFengXianBean();
        myFengXianBean.setStrSsr(str1);
        myFengXianBean.setStrSsr2(str2);
        myFengXianBean.setStrTime(str3);

        MyFengXianBean myFengXianBean1 = new MyFengXianBean();
        myFengXianBean1.setStrSsr(str4);
        myFengXianBean1.setStrSsr2(str5);
        myFengXianBean1.setStrTime(str6);

        MyFengXianBean myFengXianBean2 = new MyFengXianBean();
        myFengXianBean2.setStrSsr(str7);
        myFengXianBean2.setStrSsr2(str8);
        myFengXianBean2.setStrTime(str9);

        MyFengXianBean myFengXianBean3 = new MyFengXianBean();
        myFengXianBean3.setStrSsr(str10);
        myFengXianBean3.setStrSsr2(str11);
        myFengXianBean3.setStrTime(str12);

        lists.add(myFengXianBean);
        lists.add(myFengXianBean1);
        lists.add(myFengXianBean2);
        lists.add(myFengXianBean3);

        // A fresh adapter is attached on every call, replacing any previous one.
        adapter=new YunCunChuAdapter(this,lists);
        recyclerView.setAdapter(adapter);
    }


    @Override
    public void onClick(View v) {
        // Routes by view id; any other id falls through to default and is ignored.
        switch(v.getId()){
            case R.id.fram_ycc_back:
                finish();
                break;
            case R.id.img_ycc_add:
                initPopview();
                // Builds the popup anew and then anchors it to view_yuncunchu with gravity
                // argument 2 and zero offsets.
                Popview.showAtAnchorView(findViewById(R.id.view_yuncunchu), 2, 0, 0, 0);
                break;
            default:
                break;
        }
    }

    /**
     * Creates an EasyPopup from upload_layout with the width from Util.getWidth. Focus and outside
     * touch are enabled, and dimming is on with a value of 0f and a black dim color. It then binds
     * the five upload options to long toasts and the close icon to dismiss.
     */
    private void initPopview() {
        Popview = EasyPopup.create()
                .setContentView(this, R.layout.upload_layout)
                .setWidth(Util.getWidth(this) )
                .setFocusAndOutsideEnable(true)
                .setBackgroundDimEnable(true)
                .setDimValue(0f)
                .setDimColor(Color.parseColor("#000000"))
                .apply();
        ((LinearLayout) Popview.findViewById(R.id.lay_upload_pic)).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                ToastUtils.showLongToast(YunCunChuActivity.this,"上传图片");
            }
        });
        ((LinearLayout) Popview.findViewById(R.id.lay_upload_doc)).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                ToastUtils.showLongToast(YunCunChuActivity.this,"上传文档");
            }
        });
        ((LinearLayout) Popview.findViewById(R.id.lay_upload_video)).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                ToastUtils.showLongToast(YunCunChuActivity.this,"上传视频");
            }
        });
        ((LinearLayout) Popview.findViewById(R.id.lay_new_file)).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                ToastUtils.showLongToast(YunCunChuActivity.this,"新建文件");
            }
        });
        ((LinearLayout) Popview.findViewById(R.id.lay_other)).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                ToastUtils.showLongToast(YunCunChuActivity.this,"其他");
            }
        });
        ((ImageView) Popview.findViewById(R.id.img_close_pop)).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Dismisses the popup currently held in the field, which is the one from the
                // latest initPopview call.
                Popview.dismiss();
            }
        });
    }
}
