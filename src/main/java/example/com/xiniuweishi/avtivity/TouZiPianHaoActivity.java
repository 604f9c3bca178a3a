/*
 * Investment preference screen whose wired behaviour is picking a date precision from three fixed
 * choices. initData fills lists_datetype with year, month and day entries and shows the first one
 * in txtDateType. Tapping that text builds a dimmed popup anchored to it, and initPop binds the
 * list to the popup's ListView. Choosing an item then sets the text and dismisses the popup. The
 * back frame finishes the activity.
 */
package example.com.xiniuweishi.avtivity;

import android.graphics.Color;
import android.os.Bundle;
import android.view.View;
import android.widget.AdapterView;
import android.widget.FrameLayout;
import android.widget.ListView;
import android.widget.TextView;

import androidx.annotation.Nullable;

import com.zyyoona7.popup.EasyPopup;

import example.com.xiniuweishi.R;
import example.com.xiniuweishi.adapter.DateLstAdapter;
import example.com.xiniuweishi.base.BaseActivity;
import example.com.xiniuweishi.bean.LebalBean;

import java.util.ArrayList;
import java.util.List;

/**
 * describe: 投资偏好
 */
public class TouZiPianHaoActivity extends BaseActivity implements View.OnClickListener {

    private FrameLayout framBack,framSave;
    private TextView txtDateType;
    /**
     * Backs both the popup's adapter and the text shown in txtDateType, so its order is the order
     * of the popup rows.
     */
    private List<LebalBean> lists_datetype=new ArrayList<>();
    private EasyPopup ppWindow;
    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

    }

    @Override
    public int intiLayout() {
        return R.layout.activity_tou_zi_pian_hao;
    }

    @Override
    public void initView() {
        framBack=this.findViewById(R.id.fram_tzph_back);
        framSave=this.findViewById(R.id.fram_tzph_save);
        txtDateType=this.findViewById(R.id.txt_tzph_datetype);
        framBack.setOnClickListener(this);
        framSave.setOnClickListener(this);
        txtDateType.setOnClickListener(this);
    }

    @Override
    public void initData() {
        LebalBean bean1=new LebalBean();
        bean1.setId(100l);
        bean1.setName("年");
        LebalBean bean2=new LebalBean();
        bean2.setId(200l);
        bean2.setName("月");
        LebalBean bean3=new LebalBean();
        bean3.setId(300l);
        bean3.setName("日");
        // initData appends without clearing, so each call adds three more entries to this list.
        lists_datetype.add(bean1);
        lists_datetype.add(bean2);
        lists_datetype.add(bean3);
        txtDateType.setText(lists_datetype.get(0).getName());
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()){
            case R.id.fram_tzph_back:
                finish();
                break;
            case R.id.txt_tzph_datetype://日期精度选择
                // A new popup is created on every tap, with the window behind it dimmed by 0.35
                // toward black.
                ppWindow=EasyPopup.create().setContentView(TouZiPianHaoActivity.this,R.layout.pop_child2)
                        .setFocusAndOutsideEnable(true)
                        .setBackgroundDimEnable(true)
                        .setDimValue(0.35f)
                        .setDimColor(Color.parseColor("#000000"))
                        .apply();
                ppWindow.showAtAnchorView(txtDateType, 2, 0,0,0);
                // initPop runs after the popup is shown and finds its ListView in the content view
                // that apply() set up.
                initPop(ppWindow);
                break;
        }
    }

    /**
     * The adapter shares lists_datetype, so the clicked position indexes that list directly.
     * Example: position 1 puts "月" into txtDateType.
     */
    private void initPop(EasyPopup popup) {
        ListView lstView=popup.findViewById(R.id.lstview_pop_money);
        DateLstAdapter moneyAdapter=new DateLstAdapter(this,lists_datetype);
        lstView.setAdapter(moneyAdapter);
        lstView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                txtDateType.setText(lists_datetype.get(position).getName());
                popup.dismiss();
            }
        });
    }
}
