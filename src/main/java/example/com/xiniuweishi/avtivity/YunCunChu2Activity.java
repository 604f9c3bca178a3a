/*
 * Shows the second level of the cloud storage screen: a folder title taken from the launching
 * Intent's "name" extra, and a vertical list of eight fixed MyFengXianBean entries drawn by
 * YunCunChuAdapter. initView looks up the views and makes this activity the click listener for the
 * back button, the add icon, the selection-bar texts and the five bottom action rows, then fills
 * the list through initGetData. onClick routes each click by view id. Back finishes the activity,
 * add builds a fresh upload popup and shows it under a top anchor view, and each action row shows
 * a long toast naming its action.
 */
package example.com.xiniuweishi.avtivity;

import android.content.Intent;
import android.graphics.Color;
import android.os.Bundle;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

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
*   云存储2级
*
* **/
public class YunCunChu2Activity extends BaseActivity implements View.OnClickListener {

    /**
     * Container of the back control; clicking it finishes the activity.
     */
    private FrameLayout framBack;
    private ImageView imgAdd;
    private RecyclerView recyclerView;

    /**
     * Shows the folder name handed over by the caller.
     */
    private TextView txtName;
    /**
     * Backing list for the adapter; it is created once and cleared on later fills.
     */
    private List<MyFengXianBean> lists;
    private YunCunChuAdapter adapter;
    /**
     * Upload popup, replaced by a new instance on every tap of the add icon, so the close listener
     * dismisses whichever popup the field holds when it is clicked.
     */
    private EasyPopup Popview;
    private LinearLayout layTop;
    private LinearLayout layInclude;
    private TextView txtCancel ,txtCheckFileNum,txtAllCheck;

    private LinearLayout layIncludeBtm;
    /**
     * Bottom action rows; in onClick each one only toasts its action name.
     */
    private LinearLayout layMove,layDownload,layDelate,layRename ,layJmShare ;
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
    }

    @Override
    public void initData() {

    }
    /**
     * The RecyclerView must be found and given its layout manager before initGetData runs, because
     * that method attaches the adapter to it.
     */
    @Override
    public void initView() {
        framBack = (FrameLayout)findViewById(R.id.fram_ycc2_back);
        txtName = (TextView)findViewById(R.id.txt_ycc_filename);
        imgAdd = (ImageView)findViewById(R.id.img_ycc2_add);
        Intent intent = getIntent();
       // The caller supplies the title under the key "name"; if the extra is absent,
       // getStringExtra returns null.
       String  fileName=intent.getStringExtra("name");
        txtName.setText(fileName);
        framBack.setOnClickListener(this);
        imgAdd.setOnClickListener(this);
        layTop=(LinearLayout)findViewById( R.id.lay_ycc2_title);
        layInclude = (LinearLayout)findViewById(R.id.incld_ycc_top);
        txtCancel=(TextView) findViewById(R.id.txt_ycc_cancel);
        txtCheckFileNum=(TextView)findViewById(R.id.txt_ycc_check_num);
        txtAllCheck = (TextView)findViewById(R.id.txt_ycc_allcheck);
        txtCancel.setOnClickListener(this);
        txtAllCheck.setOnClickListener(this);
//bottom
        layIncludeBtm=findViewById( R.id.incld_ycc_bottom);
        layMove  =( LinearLayout)findViewById( R.id.lay_pop_move);
        layDownload  =( LinearLayout)findViewById( R.id.lay_pop_download);
        layDelate  =( LinearLayout)findViewById( R.id.lay_pop_delate);
        layRename  =( LinearLayout)findViewById( R.id.lay_pop_rename);
        layJmShare  =( LinearLayout)findViewById( R.id.lay_pop_jiami_share);
        layMove.setOnClickListener(this);
        layDownload.setOnClickListener(this);
        layDelate.setOnClickListener(this);
        layRename.setOnClickListener(this);
        layJmShare.setOnClickListener(this);

        recyclerView = (RecyclerView)findViewById(R.id.recy_yuncunchu2);
        //初始化布局
        LinearLayoutManager layoutManager1 = new LinearLayoutManager(this,LinearLayoutManager.VERTICAL,false);
        recyclerView.setLayoutManager(layoutManager1);
        //获取数据
        initGetData();
    }

    @Override
    public int intiLayout() {
        return R.layout.activity_yun_cun_chu2;
    }

    /**
     * Builds eight entries from consecutive triples of strings: a name via setStrSsr, a size text
     * via setStrSsr2 and a time text via setStrTime. For example, str1 to str3 fill the first
     * entry, str4 to str6 the second, and str22 to str24 the eighth.
     */
    private void initGetData(){
        String str1="金融项目股权投资合同集";
        String str2="15M";
        String str3="2019-5-3 16:22";
        String str4="我的文件夹1";
        String str5="28M";
        String str6="2019-8-10 12:10";
        String str7="多媒体文件";
        String str8="120M";
        String str9="2019-7-14 17:30";
        String str10="TXT文件";
        String str11="98M";
        String str12="2019-10-22 09:20";
        String str13="最新下载";
        String str14="310M";
        String str15="2019-10-22 09:20";
        String str16="资源文件";
        String str17="883M";
        String str18="2019-10-22 09:20";
        String str19="Android";
        String str20="1.8G";
        String str21="2019-10-22 09:20";
        String str22="DCIM";
        String str23="920M";
        String str24="2019-10-22 09:20";
        // Reusing and clearing the existing list means a second call still yields eight entries,
        // not sixteen.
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


        MyFengXianBean myFengXianBean4 = new MyFengXianBean();
        myFengXianBean4.setStrSsr(str13);
        myFengXianBean4.setStrSsr2(str14);
        myFengXianBean4.setStrTime(str15);

        MyFengXianBean myFengXianBean5 = new MyFengXianBean();
        myFengXianBean5.setStrSsr(str16);
        myFengXianBean5.setStrSsr2(str17);
        myFengXianBean5.setStrTime(str18);

        MyFengXianBean myFengXianBean6 = new MyFengXianBean();
        myFengXianBean6.setStrSsr(str19);
        myFengXianBean6.setStrSsr2(str20);
        myFengXianBean6.setStrTime(str21);

        MyFengXianBean myFengXianBean7 = new MyFengXianBean();
        myFengXianBean7.setStrSsr(str22);
        myFengXianBean7.setStrSsr2(str23);
        myFengXianBean7.setStrTime(str24);

        lists.add(myFengXianBean);
        lists.add(myFengXianBean1);
        lists.add(myFengXianBean2);
        lists.add(myFengXianBean3);
        lists.add(myFengXianBean4);
        lists.add(myFengXianBean5);
        lists.add(myFengXianBean6);
        lists.add(myFengXianBean7);


        // A new adapter is created and attached on every call, replacing any earlier one on the
        // RecyclerView.
        adapter=new YunCunChuAdapter(this,lists);
        recyclerView.setAdapter(adapter);

        adapter.setOnItemClickListener(new YunCunChuAdapter.OnItemClickListener() {
            @Override
            public void onClick(View view, int position) {

            }
        });
    }

    /**
     * Dispatches on the clicked view's id; ids with no case, including the cancel and select-all
     * texts, fall through to default and do nothing.
     */
    @Override
    public void onClick(View v) {
        switch(v.getId()){
            case R.id.fram_ycc2_back:
                finish();
                break;
            case R.id.img_ycc2_add:
                initPopview();
                // The popup is rebuilt just before showing, then anchored to view_ycc_top with
                // gravity argument 2 and zero offsets.
                Popview.showAtAnchorView(findViewById(R.id.view_ycc_top), 2, 0, 0, 0);
                break;

            case R.id.lay_pop_download:
                ToastUtils.showLongToast(YunCunChu2Activity.this, "下载");
                break;
            case R.id.lay_pop_move:
                ToastUtils.showLongToast(YunCunChu2Activity.this, "移动");
                break;
            case R.id.lay_pop_rename:
                ToastUtils.showLongToast(YunCunChu2Activity.this, "重命名");
                break;
            case R.id.lay_pop_delate:
                ToastUtils.showLongToast(YunCunChu2Activity.this, "删除");
                break;
            case R.id.lay_pop_jiami_share:
                ToastUtils.showLongToast(YunCunChu2Activity.this, "加密分享");
                break;
            default:
                break;
        }
    }

    /**
     * Inflates upload_layout into an EasyPopup as wide as Util.getWidth reports. Focus and outside
     * touch are enabled, and background dimming is switched on with a dim value of 0f and black as
     * the dim color. Then each of the five upload options is bound to a long toast, and the close
     * icon is bound to dismiss.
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
                ToastUtils.showLongToast(YunCunChu2Activity.this,"上传图片");
            }
        });
        ((LinearLayout) Popview.findViewById(R.id.lay_upload_doc)).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                ToastUtils.showLongToast(YunCunChu2Activity.this,"上传文档");
            }
        });
        ((LinearLayout) Popview.findViewById(R.id.lay_upload_video)).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                ToastUtils.showLongToast(YunCunChu2Activity.this,"上传视频");
            }
        });
        ((LinearLayout) Popview.findViewById(R.id.lay_new_file)).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                ToastUtils.showLongToast(YunCunChu2Activity.this,"新建文件");
            }
        });
        ((LinearLayout) Popview.findViewById(R.id.lay_other)).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                ToastUtils.showLongToast(YunCunChu2Activity.this,"其他");
            }
        });
        ((ImageView) Popview.findViewById(R.id.img_close_pop)).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Reads the Popview field at click time, which is the popup built by the latest
                // call of initPopview.
                Popview.dismiss();
            }
        });
    }
}
