/*
 * Shows a list of two fixed sample rows below a header that opens and closes a filter panel.
 * initview wires the header toggle and the main list; initNewView builds the panel's five category
 * tabs. Each tab restyles the tab row and calls initPopRecyData with its index, which rebuilds the
 * panel's option list. Three things always change together: the viewShowState flag, the arrow
 * image and the panel's visibility. The header click changes them, and picking an option also
 * closes the panel. Opening the panel posts a "hide" MessageWrap on the default EventBus.
 */
package example.com.xiniuweishi.fragment;

import android.graphics.Color;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.fragment.app.Fragment;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import example.com.xiniuweishi.R;
import example.com.xiniuweishi.adapter.AllFengxianAdapter;
import example.com.xiniuweishi.adapter.PopAllJkAdapter;
import example.com.xiniuweishi.bean.MessageWrap;
import example.com.xiniuweishi.bean.MyFengXianBean;

import java.util.ArrayList;
import java.util.List;

import org.greenrobot.eventbus.EventBus;

public class Fg_yqtx extends Fragment {
    private RecyclerView recyclerView;
    private AllFengxianAdapter adapter;
    /**
     * Rows for the main list; created by initData on first use and cleared on later calls.
     */
    private List<MyFengXianBean> lists1;
    private LinearLayout layFxlbsx;
    private LinearLayout mLayout;
    private RecyclerView newRecy;
    private ImageView imgFxlbsx;
    //适配器
    private PopAllJkAdapter newAllJkAdapter;
    //开启状态
    private boolean viewShowState = false;
    //全部数据
    private List<String> lists = new ArrayList<>();

    @Override
    public View onCreateView(@NonNull LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.fg_yqtx, container, false);
        initview(view);
        return view;
    }

    private void initview(View view) {
        //筛选列表部分的线性布局以及箭头方向
        mLayout = view.findViewById(R.id.yj_scinclude_yq);
        layFxlbsx = view.findViewById(R.id.lay_yqtx);
        imgFxlbsx = view.findViewById(R.id.img_yq_fxlbsx);
        // The flag is a field, so it survives a rebuilt view. While false, the panel starts hidden
        // with a down arrow; while true, only the arrow is set to up and the panel keeps its
        // layout visibility.
        if (!viewShowState) {
            mLayout.setVisibility(View.GONE);
            imgFxlbsx.setImageResource(R.mipmap.path_down);
        } else {
            imgFxlbsx.setImageResource(R.mipmap.path_up);
        }
        //初始化筛选列表
        initNewView(mLayout);
        layFxlbsx.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Opening broadcasts the "hide" message before showing the panel; closing posts
                // nothing.
                if (!viewShowState) {
                    EventBus.getDefault().post(new MessageWrap("hide"));
                    imgFxlbsx.setImageResource(R.mipmap.path_up);
                    viewShowState = true;
                    mLayout.setVisibility(View.VISIBLE);
                } else {
                    imgFxlbsx.setImageResource(R.mipmap.path_down);
                    viewShowState = false;
                    mLayout.setVisibility(View.GONE);
                }
            }
        });
        recyclerView = view.findViewById(R.id.recy_yqtx);
        LinearLayoutManager layoutManager = new LinearLayoutManager(getActivity(), RecyclerView.VERTICAL, false);
        recyclerView.setLayoutManager(layoutManager);
        initData();
    }

    /**
     * Sets up the panel's vertical option list and fills it with category 0 before any tab is
     * clicked. newRecy must be assigned before initPopRecyData runs, since that method attaches an
     * adapter to it. Each tab handler paints its own frame #13161E with text #8674FF and the other
     * four #2B2D34 with white text, then loads its index from 0 to 4.
     */
    private void initNewView(LinearLayout mLayout) {
        newRecy = mLayout.findViewById(R.id.recy_pop_fx3);
        LinearLayoutManager linearLayoutManager = new LinearLayoutManager(getActivity());
        linearLayoutManager.setOrientation(LinearLayoutManager.VERTICAL);
        newRecy.setLayoutManager(linearLayoutManager);
        initPopRecyData(0);
        FrameLayout framTypeAll = mLayout.findViewById(R.id.fram_fx_all3);
        FrameLayout framTypeGs = mLayout.findViewById(R.id.fram_fx_gs3);
        FrameLayout framTypeSf = mLayout.findViewById(R.id.fram_fx_sf3);
        FrameLayout framTypeJy = mLayout.findViewById(R.id.fram_fx_jy3);
        FrameLayout framTypeJr = mLayout.findViewById(R.id.fram_fx_jr3);
        TextView txtTypeAll = mLayout.findViewById(R.id.txt_fx_all3);
        TextView txtTypeGs = mLayout.findViewById(R.id.txt_fx_gs3);
        TextView txtTypeSf = mLayout.findViewById(R.id.txt_fx_sf3);
        TextView txtTypeJy = mLayout.findViewById(R.id.txt_fx_jy3);
        TextView txtTypeJr = mLayout.findViewById(R.id.txt_fx_jr3);
        txtTypeAll.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                framTypeAll.setBackgroundColor(Color.parseColor("#13161E"));
                framTypeGs.setBackgroundColor(Color.parseColor("#2B2D34"));
                framTypeSf.setBackgroundColor(Color.parseColor("#2B2D34"));
                framTypeJy.setBackgroundColor(Color.parseColor("#2B2D34"));
                framTypeJr.setBackgroundColor(Color.parseColor("#2B2D34"));
                txtTypeAll.setTextColor(Color.parseColor("#8674FF"));
                txtTypeGs.setTextColor(Color.parseColor("#FFFFFF"));
                txtTypeSf.setTextColor(Color.parseColor("#FFFFFF"));
                txtTypeJy.setTextColor(Color.parseColor("#FFFFFF"));
                txtTypeJr.setTextColor(Color.parseColor("#FFFFFF"));
                // Index 0 restores the options shown when the panel was first built.
                initPopRecyData(0);
            }
        });
        txtTypeGs.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                framTypeAll.setBackgroundColor(Color.parseColor("#2B2D34"));
                framTypeGs.setBackgroundColor(Color.parseColor("#13161E"));
                framTypeSf.setBackgroundColor(Color.parseColor("#2B2D34"));
                framTypeJy.setBackgroundColor(Color.parseColor("#2B2D34"));
                framTypeJr.setBackgroundColor(Color.parseColor("#2B2D34"));
                txtTypeAll.setTextColor(Color.parseColor("#FFFFFF"));
                txtTypeGs.setTextColor(Color.parseColor("#8674FF"));
                txtTypeSf.setTextColor(Color.parseColor("#FFFFFF"));
                txtTypeJy.setTextColor(Color.parseColor("#FFFFFF"));
                txtTypeJr.setTextColor(Color.parseColor("#FFFFFF"));
                initPopRecyData(1);
            }
        });
        txtTypeSf.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                framTypeAll.setBackgroundColor(Color.parseColor("#2B2D34"));
                framTypeGs.setBackgroundColor(Color.parseColor("#2B2D34"));
                framTypeSf.setBackgroundColor(Color.parseColor("#13161E"));
                framTypeJy.setBackgroundColor(Color.parseColor("#2B2D34"));
                framTypeJr.setBackgroundColor(Color.parseColor("#2B2D34"));
                txtTypeAll.setTextColor(Color.parseColor("#FFFFFF"));
                txtTypeGs.setTextColor(Color.parseColor("#FFFFFF"));
                txtTypeSf.setTextColor(Color.parseColor("#8674FF"));
                txtTypeJy.setTextColor(Color.parseColor("#FFFFFF"));
                txtTypeJr.setTextColor(Color.parseColor("#FFFFFF"));
                initPopRecyData(2);
            }
        });
        txtTypeJy.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                framTypeAll.setBackgroundColor(Color.parseColor("#2B2D34"));
                framTypeGs.setBackgroundColor(Color.parseColor("#2B2D34"));
                framTypeSf.setBackgroundColor(Color.parseColor("#2B2D34"));
                framTypeJy.setBackgroundColor(Color.parseColor("#13161E"));
                framTypeJr.setBackgroundColor(Color.parseColor("#2B2D34"));
                txtTypeAll.setTextColor(Color.parseColor("#FFFFFF"));
                txtTypeGs.setTextColor(Color.parseColor("#FFFFFF"));
                txtTypeSf.setTextColor(Color.parseColor("#FFFFFF"));
                txtTypeJy.setTextColor(Color.parseColor("#8674FF"));
                txtTypeJr.setTextColor(Color.parseColor("#FFFFFF"));
                initPopRecyData(3);
            }
        });
        txtTypeJr.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                framTypeAll.setBackgroundColor(Color.parseColor("#2B2D34"));
                framTypeGs.setBackgroundColor(Color.parseColor("#2B2D34"));
                framTypeSf.setBackgroundColor(Color.parseColor("#2B2D34"));
                framTypeJy.setBackgroundColor(Color.parseColor("#2B2D34"));
                framTypeJr.setBackgroundColor(Color.parseColor("#13161E"));
                txtTypeAll.setTextColor(Color.parseColor("#FFFFFF"));
                txtTypeGs.setTextColor(Color.parseColor("#FFFFFF"));
                txtTypeSf.setTextColor(Color.parseColor("#FFFFFF"));
                txtTypeJy.setTextColor(Color.parseColor("#FFFFFF"));
                txtTypeJr.setTextColor(Color.parseColor("#8674FF"));
                initPopRecyData(4);
            }
        });
    }

    /**
     * Replaces the contents of lists for category i and attaches a new adapter over it. Example: i
     * = 2 leaves two options and i = 3 one. Any i outside 0 to 4 keeps the previous contents but
     * still rebuilds the adapter.
     */
    private void initPopRecyData(int i) {
        switch (i) {
            case 0:
                lists.clear();
                lists.add("全部");
                lists.add("新闻(81)");
                lists.add("公告文书(42)");
                lists.add("立案信息(12)");
                break;
            case 1:
                lists.clear();
                lists.add("被告人(10)");
                lists.add("原告人(15)");
                lists.add("上诉人(18)");
                lists.add("被上诉人(54)");
                break;
            case 2:
                lists.clear();
                lists.add("经济纠纷(31)");
                lists.add("债务纠纷(9)");
                break;
            case 3:
                lists.clear();
                lists.add("税务信息(14)");
                break;
            case 4:
                lists.clear();
                lists.add("融资(11)");
                break;
        }
        if (newAllJkAdapter != null) {
            newAllJkAdapter = null;
        }
        // A new adapter and click listener are made on each call, so the listener always refers to
        // the adapter currently attached to newRecy.
        newAllJkAdapter = new PopAllJkAdapter(getActivity(), lists);
        newRecy.setAdapter(newAllJkAdapter);
        newAllJkAdapter.setOnItemClickListener(new PopAllJkAdapter.OnItemClickListener() {
            @Override
            public void onClick(View view, int position) {
                // Picking an option marks it selected and redraws the list. It then closes the
                // panel with the same three changes as the header's closing branch, keeping flag,
                // arrow and visibility in step.
                newAllJkAdapter.setSelectedPosition(position);
                newAllJkAdapter.notifyDataSetChanged();
                mLayout.setVisibility(View.GONE);
                imgFxlbsx.setImageResource(R.mipmap.path_down);
                viewShowState = false;
            }
        });
    }

    /**
     * Fills the main list with two fixed sample rows. Clearing lists1 first keeps a repeated call
     * from doubling the rows.
     */
    private void initData() {
        if (lists1 == null) {
            lists1 = new ArrayList<>();
        } else {
            lists1.clear();
        }
        MyFengXianBean bean = new MyFengXianBean();
        bean.setStrType("小米将联合三星首发6400万超清相机手机 和1亿像素超清相机手机…");
        bean.setStrGgr("5分钟前");
        bean.setStrGgType("#来自36氪");
        bean.setStrSsr("265");
        bean.setStrBssr("借款人");
        bean.setStrFrom("小米科技有限公司");
        MyFengXianBean bean1 = new MyFengXianBean();
        bean1.setStrType("华为最新手机,黑科技迎来重大科技变革…");
        bean1.setStrGgr("8分钟前");
        bean1.setStrGgType("#来自36氪");
        bean1.setStrSsr("17732");
        bean1.setStrBssr("担保人");
        bean1.setStrFrom("小米科技有限公司");
        lists1.add(bean);
        lists1.add(bean1);
        // A fresh adapter, built with 3 as its third argument, replaces any earlier one on each
        // call.
        adapter = new AllFengxianAdapter(getActivity(), lists1, 3);
        recyclerView.setAdapter(adapter);
    }
}
