/*
 * Screen for editing one work-experience entry: the start and end time come from a two-column
 * year/month picker, and the description comes from WorkMiaoShuActivity. Opening either time field
 * rebuilds the shared picker lists in initDateData and then shows a picker whose callback writes
 * the chosen label into the matching TextView. The description row starts WorkMiaoShuActivity with
 * request code 100, and onActivityResult copies back the "info" extra. An "edit" flag in the
 * launching intent recolours the save label and reveals the delete button, which only shows a
 * toast.
 */
package example.com.xiniuweishi.avtivity;

import android.content.Intent;
import android.graphics.Color;
import android.os.Bundle;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.bigkoo.pickerview.builder.OptionsPickerBuilder;
import com.bigkoo.pickerview.listener.OnOptionsSelectListener;
import com.bigkoo.pickerview.view.OptionsPickerView;

import example.com.xiniuweishi.R;
import example.com.xiniuweishi.base.BaseActivity;
import example.com.xiniuweishi.util.ToastUtils;

import java.util.ArrayList;
import java.util.Calendar;
import java.util.List;

/**
 * 工作经历
 */
public class WorkExperienceActivity extends BaseActivity implements View.OnClickListener {

    private FrameLayout framBack;
    private FrameLayout framSave;
    private TextView txtSave;
    private LinearLayout layStartTime;
    private TextView txtStartTime;
    private LinearLayout layEndTime;
    private TextView txtEndTime;
    private LinearLayout layWorkMiaoshu;
    private TextView txtWorkMiaoshu;
    private FrameLayout framDelate;

    //时间选择器--------
    private List<String> monthList = new ArrayList<>();
    /**
     * Parallel to optionMonths: the month list at index i belongs to the year label at index i
     * here, which is how the picker links its second column to the first.
     */
    private List<String> optionYears = new ArrayList<>();
    private List<List<String>> optionMonths = new ArrayList<>();

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

    }

    @Override
    public int intiLayout() {
        return R.layout.activity_work_experience;
    }

    @Override
    public void initView() {
        framBack = (FrameLayout) findViewById(R.id.fram_gzjl_back);
        framSave = (FrameLayout) findViewById(R.id.fram_gzjl_save);
        txtSave = (TextView) findViewById(R.id.txt_gzjl_save);

        layStartTime = (LinearLayout) findViewById(R.id.lay_work_check_sttime);
        txtStartTime = (TextView) findViewById(R.id.txt_work_check_sttime);
        layEndTime = (LinearLayout) findViewById(R.id.lay_work_check_endtime);
        txtEndTime = (TextView) findViewById(R.id.txt_work_check_endtime);
        layWorkMiaoshu = (LinearLayout) findViewById(R.id.lay_work_miaoshu);
        txtWorkMiaoshu = (TextView) findViewById(R.id.txt_work_miaoshu);
        framDelate = (FrameLayout) findViewById(R.id.fram_gzjl_delate);

        framBack.setOnClickListener(this);
        framSave.setOnClickListener(this);
        layStartTime.setOnClickListener(this);
        layEndTime.setOnClickListener(this);
        layWorkMiaoshu.setOnClickListener(this);
        framDelate.setOnClickListener(this);

        // Without the "edit" flag, the delete button keeps whatever visibility the layout gives
        // it.
        if ("edit".equals(getIntent().getStringExtra("flag"))) {
            txtSave.setTextColor(Color.parseColor("#4C34E6"));
            framDelate.setVisibility(View.VISIBLE);
        }
    }

    @Override
    public void initData() {
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.fram_gzjl_back://返回
                finish();
                break;
            case R.id.lay_work_check_sttime:
                // The lists are rebuilt before every show, so the current year and month are read
                // when the picker opens and not when the screen was created.
                initDateData();
                showPickerView1();//时间选择器
                break;
            case R.id.lay_work_check_endtime:
                initDateData();
                showPickerView2();
                break;
            case R.id.fram_gzjl_delate:
                ToastUtils.showLongToast(this, "删除这条工作经历!");
                break;
            case R.id.lay_work_miaoshu:
                Intent intent = new Intent(this, WorkMiaoShuActivity.class);
                intent.putExtra("flag", "workMiaoshu");
                // Code 100 is matched in onActivityResult together with the result code 100 that
                // WorkMiaoShuActivity sets on save.
                startActivityForResult(intent, 100);
                break;
        }
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Leaving the description screen without saving gives neither result code 100 nor data, so
        // the shown text is left unchanged.
        if (requestCode == 100 && resultCode == 100 && data != null) {
            txtWorkMiaoshu.setText(data.getStringExtra("info"));
            txtWorkMiaoshu.setTextColor(Color.parseColor("#2D2D2D"));
        }
    }

    //选择时间
    private void initDateData() {
        // Clearing first keeps repeated openings from appending a second set of years and months.
        monthList.clear();
        optionYears.clear();
        optionMonths.clear();
        for (int i = 1; i <= 12; i++) {
            monthList.add(String.valueOf(i));
        }
        Calendar ca = Calendar.getInstance();
        int currentYear = ca.get(Calendar.YEAR);
        int currentMonth = ca.get(Calendar.MONTH) + 1;
        // Years run downward from next year to 1989. For a current year Y, the first column reads
        // "至今", Y, Y-1 … 1990, "1990以前", and the two end labels each carry a one-entry month list
        // equal to the label itself.
        for (int y = currentYear + 1; y >= 1989; y--) {
            List<String> tempList = new ArrayList<>();
            if (y == currentYear + 1) {
                optionYears.add("至今");
                tempList.add("至今");
                optionMonths.add(tempList);
            } else if (y == currentYear) {
                optionYears.add(String.valueOf(y));
                // Only months up to the current one are offered for the current year. For example,
                // in month 3 the list is 1, 2, 3.
                for (int j = 1; j <= currentMonth; j++) {
                    tempList.add(String.valueOf(j));
                }
                optionMonths.add(tempList);
            } else if (y == 1989) {
                optionYears.add("1990以前");
                tempList.add("1990以前");
                optionMonths.add(tempList);
            } else {
                optionYears.add(String.valueOf(y));
                // Every ordinary year shares this one monthList instance rather than a copy.
                optionMonths.add(monthList);
            }
        }
    }

    public void showPickerView1() {
        OptionsPickerView pvOptions = new OptionsPickerBuilder(this, new OnOptionsSelectListener() {
            @Override
            public void onOptionsSelect(int options1, int option2, int options3, View v) {
                // Index 0 is "至今" and the last index is "1990以前". These are written as the bare
                // label, with no month.
                if (options1 == 0 || options1 == optionYears.size() - 1) {
                    txtStartTime.setText(optionYears.get(options1));
                    txtStartTime.setTextColor(Color.parseColor("#2D2D2D"));
                } else {
                    // The month is read from monthList by position. This also works for the
                    // current year, because its list is a prefix of monthList. For example,
                    // option2 = 4 gives "5", which is padded to "05", so the text becomes year +
                    // "—05".
                    if (monthList.get(option2).length() == 1) {
                        txtStartTime.setText(new StringBuffer(optionYears.get(options1)).append("—").append("0" + monthList.get(option2)));
                    } else {
                        txtStartTime.setText(new StringBuffer(optionYears.get(options1)).append("—").append(monthList.get(option2)));
                    }
                    txtStartTime.setTextColor(Color.parseColor("#2D2D2D"));
                }
            }
        }).setTitleText("请选择开始时间")
                .build();
        // Passing both lists makes the second column show optionMonths.get(options1) for whichever
        // year is selected.
        pvOptions.setPicker(optionYears, optionMonths);
        pvOptions.show();
    }

    /**
     * Same picker and formatting as showPickerView1, but it writes into the end-time field under
     * its own title.
     */
    public void showPickerView2() {
        OptionsPickerView pvOptions = new OptionsPickerBuilder(this, new OnOptionsSelectListener() {
            @Override
            public void onOptionsSelect(int options1, int option2, int options3, View v) {
                if (options1 == 0 || options1 == optionYears.size() - 1) {
                    txtEndTime.setText(optionYears.get(options1));
                    txtEndTime.setTextColor(Color.parseColor("#2D2D2D"));
                } else {
                    if (monthList.get(option2).length() == 1) {
                        txtEndTime.setText(new StringBuffer(optionYears.get(options1)).append("—").append("0" + monthList.get(option2)));
                    } else {
                        txtEndTime.setText(new StringBuffer(optionYears.get(options1)).append("—").append(monthList.get(option2)));
                    }
                    txtEndTime.setTextColor(Color.parseColor("#2D2D2D"));
                }
            }
        }).setTitleText("请选择结束时间")
                .build();
        pvOptions.setPicker(optionYears, optionMonths);
        pvOptions.show();
    }

}
