/*
 * An Android screen that shows a fixed list of eight sample items in a vertical RecyclerView, with
 * a popup for picking a category. The popup's item click stores the picked label and closes the
 * popup. The dismiss listener then resets the arrow and writes that label into the header.
 * initData uses the RecyclerView found in initView, so initView must run first. Pull-to-refresh
 * only plays its animation and reloads nothing.
 */
package example.com.xiniuweishi.avtivity;

import android.graphics.Color;
import android.os.Bundle;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.PopupWindow;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.scwang.smartrefresh.layout.SmartRefreshLayout;
import com.scwang.smartrefresh.layout.api.RefreshLayout;
import com.scwang.smartrefresh.layout.listener.OnRefreshListener;
import com.zyyoona7.popup.EasyPopup;

import example.com.xiniuweishi.R;
import example.com.xiniuweishi.adapter.AllJianKongAdapter;
import example.com.xiniuweishi.adapter.PopAllJkAdapter;
import example.com.xiniuweishi.base.BaseActivity;
import example.com.xiniuweishi.bean.MyFengXianBean;
import example.com.xiniuweishi.util.Util;

import java.util.ArrayList;
import java.util.List;

public class AllJianKongActivity extends BaseActivity implements View.OnClickListener {
    private RecyclerView recyclerView;
    private AllJianKongAdapter adapter;
    /**
     * Rows for the main list, filled once in initData and handed to the adapter. Nothing else
     * changes them afterwards.
     */
    private List<MyFengXianBean> lists = new ArrayList<>();
    private ImageView imgBack;
    private SmartRefreshLayout smRefresh;
    private LinearLayout layJkCheck;
    private EasyPopup checkPop;
    private ImageView imgJiantou;
    private TextView txtCheckName;
    /**
     * An empty string means nothing has been picked yet. The popup click sets it, and the dismiss
     * listener copies it to txtCheckName only when it is non-empty.
     */
    private String strCheckName = "";
    /**
     * Stays false until the first popup pick and is never reset. onClick reads it to decide
     * whether to refresh the popup list.
     */
    private boolean isCheck = false;
    private PopAllJkAdapter popAdapter;
    private RelativeLayout relaTop;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
    }

    @Override
    public int intiLayout() {
        return R.layout.activity_all_jian_kong;
    }

    @Override
    public void initView() {
        smRefresh = (SmartRefreshLayout) findViewById(R.id.refres_all_jk);
        smRefresh.setOnRefreshListener(new OnRefreshListener() {
            @Override
            public void onRefresh(RefreshLayout refreshLayout) {
                // Ends the refresh animation after 1500 ms without fetching anything, so the list
                // stays as initData built it.
                smRefresh.finishRefresh(1500);
            }
        });
        // Load-more is off because the list is a fixed set with no further pages.
        smRefresh.setEnableLoadMore(false);
        relaTop = (RelativeLayout) findViewById(R.id.rela_top);
        imgBack = (ImageView) findViewById(R.id.img_all_jk_back);
        layJkCheck = (LinearLayout) findViewById(R.id.lay_jk_check);
        imgJiantou = (ImageView) findViewById(R.id.img_all_jk_jt);
        txtCheckName = (TextView) findViewById(R.id.txt_jkname_check);
        imgBack.setOnClickListener(this);
        layJkCheck.setOnClickListener(this);
        recyclerView = (RecyclerView) findViewById(R.id.recy_alljk);
        LinearLayoutManager layoutManager = new LinearLayoutManager(this, RecyclerView.VERTICAL, false);
        recyclerView.setLayoutManager(layoutManager);
        // The popup is as wide as the value Util.getWidth returns. While it is open, recyclerView
        // is dimmed with black at 0.5.
        checkPop = EasyPopup.create()
                .setContentView(this, R.layout.pop_alljk_checklayout)
                .setWidth(Util.getWidth(this))
                .setFocusAndOutsideEnable(true)
                .setBackgroundDimEnable(true)
                .setDimValue(0.5f)
                .setDimColor(Color.parseColor("#000000"))
                .setDimView(recyclerView)
                .apply();
        // This runs after every dismiss, whether from an item pick or from closing the popup
        // without a pick. Without a pick, strCheckName keeps its old value, so the header keeps
        // showing the last choice.
        checkPop.setOnDismissListener(new PopupWindow.OnDismissListener() {
            @Override
            public void onDismiss() {
                //弹窗消失后箭头恢复向下
                imgJiantou.setImageResource(R.mipmap.path_down);
                //显示选中的监控类型
                if(!"".equals(strCheckName)){
                    txtCheckName.setText(strCheckName);
                }
            }
        });
        // Must come after apply(), since initPop looks up the RecyclerView inside the popup's
        // content view.
        initPop(checkPop);
    }

    @Override
    public void initData() {
        // Each sample bean gets only a type label and a date string.
        MyFengXianBean bean = new MyFengXianBean();
        bean.setStrType("青岚房产借贷项目1");
        bean.setStrTime("2019-08-01");
        MyFengXianBean bean1 = new MyFengXianBean();
        bean1.setStrType("青岚房产借贷项目2");
        bean1.setStrTime("2019-08-02");
        MyFengXianBean bean2 = new MyFengXianBean();
        bean2.setStrType("青岚房产借贷项目3");
        bean2.setStrTime("2019-08-03");
        MyFengXianBean bean3 = new MyFengXianBean();
        bean3.setStrType("青岚房产借贷项目4");
        bean3.setStrTime("2019-08-04");
        MyFengXianBean bean4 = new MyFengXianBean();
        bean4.setStrType("青岚房产借贷项目5");
        bean4.setStrTime("2019-08-05");
        MyFengXianBean bean5 = new MyFengXianBean();
        bean5.setStrType("青岚房产借贷项目6");
        bean5.setStrTime("2019-08-06");
        MyFengXianBean bean6 = new MyFengXianBean();
        bean6.setStrType("青岚房产借贷项目7");
        bean6.setStrTime("2019-08-07");
        MyFengXianBean bean7 = new MyFengXianBean();
        bean7.setStrType("青岚房产借贷项目8");
        bean7.setStrTime("2019-08-08");
        lists.add(bean);
        lists.add(bean1);
        lists.add(bean2);
        lists.add(bean3);
        lists.add(bean4);
        lists.add(bean5);
        lists.add(bean6);
        lists.add(bean7);
        // The third argument is passed as given to AllJianKongAdapter. Its effect is not visible
        // here.
        adapter = new AllJianKongAdapter(this, lists, "all_jk");
        recyclerView.setAdapter(adapter);

    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.img_all_jk_back:
                finish();
                break;
            case R.id.lay_jk_check:
                //在顶部栏下方显示弹窗
                checkPop.showAtAnchorView(relaTop, 2, 0, 0, 0);
                // The arrow points up while the popup is open, and the dismiss listener turns it
                // back down.
                imgJiantou.setImageResource(R.mipmap.path_up);

                // Before the first pick, the popup list is still as first bound, so no refresh is
                // made.
                if (isCheck) {
                    //刷新弹窗列表
                    popAdapter.notifyDataSetChanged();
                }
                break;
            default:
                break;
        }

    }

    /**
     * Builds the popup's five fixed options and wires item clicks. It also assigns popAdapter,
     * which onClick later needs once isCheck is true.
     */
    private void initPop(final EasyPopup checkPop) {
        RecyclerView recyclerViewPop = (RecyclerView) checkPop.findViewById(R.id.recy_allyj_check);
        LinearLayoutManager layoutManager = new LinearLayoutManager(this);
        layoutManager.setOrientation(LinearLayoutManager.VERTICAL);
        recyclerViewPop.setLayoutManager(layoutManager);
        final List<String> listItems = new ArrayList<>();
        listItems.add("全部监控(23)");
        listItems.add("项目监控(6)");
        listItems.add("理财监控(3)");
        listItems.add("企业监控(6)");
        listItems.add("人员监控(3)");
        popAdapter = new PopAllJkAdapter(this, listItems);
        recyclerViewPop.setAdapter(popAdapter);
        popAdapter.setOnItemClickListener(new PopAllJkAdapter.OnItemClickListener() {
            @Override
            public void onClick(View view, int pos) {
                // pos indexes listItems directly, so the adapter's positions must match this
                // list's order.
                String checkItem = listItems.get(pos);
                checkItem = checkItem.toString();
                // Keeps only the first four characters, for example "项目监控(6)" becomes "项目监控",
                // which drops the count. A label shorter than four characters would throw here.
                strCheckName = checkItem.substring(0, 4);
                // strCheckName is set before this call, so the dismiss listener already sees the
                // new choice when it updates the header.
                checkPop.dismiss();
                isCheck = true;
            }
        });
    }
}
