/*
 * Lets the user pick a start and an end time for an education entry from a two-level year/month
 * picker. Each tap on either time row rebuilds the shared option lists with initDateData, then
 * opens the matching picker. That picker's callback writes the chosen year with a zero-padded
 * month, or a special label, into its text view. Nothing is saved or sent, and the next button is
 * registered but no branch of onClick handles it.
 */
package example.com.xiniuweishi.avtivity;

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

import java.util.ArrayList;
import java.util.Calendar;
import java.util.List;

/**
 * 教育经历
 */
public class EducationExperienceActivity extends BaseActivity implements View.OnClickListener {

    private FrameLayout framBack;
    private FrameLayout framNext;

    private LinearLayout layStartTime;
    private TextView txtStartTime;
    private LinearLayout layEndTime;
    private TextView txtEndTime;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

    }

    @Override
    public int intiLayout() {
        return R.layout.activity_education_experience;
    }

    @Override
    public void initView() {

        framBack = (FrameLayout) findViewById(R.id.fram_jyjl_back);
        framNext = (FrameLayout) findViewById(R.id.fram_jyjl_next);
        layStartTime = (LinearLayout) findViewById(R.id.lay_study_check_sttime);
        txtStartTime = (TextView) findViewById(R.id.txt_study_check_sttime);
        layEndTime = (LinearLayout) findViewById(R.id.lay_study_check_endtime);
        txtEndTime = (TextView) findViewById(R.id.txt_study_check_endtime);

        framBack.setOnClickListener(this);
        framNext.setOnClickListener(this);
        layStartTime.setOnClickListener(this);
        layEndTime.setOnClickListener(this);
    }

    @Override
    public void initData() {

    }

    @Override
    public void onClick(View v) {

        switch (v.getId()) {
            case R.id.fram_jyjl_back:
                EducationExperienceActivity.this.finish();
                break;
            case R.id.lay_study_check_endtime:

                // The option lists are rebuilt on each tap, so the current year and month are read
                // from the clock at that moment.
                initDateData();
                showPickerView2();
                break;
            case R.id.lay_study_check_sttime:

                initDateData();
                showPickerView1();
                break;
        }
    }

    //月份数据
    private List<String> monthList = new ArrayList<>();
    //年份及对应月份选项
    private List<String> optionYears = new ArrayList<>();
    private List<List<String>> optionMonths = new ArrayList<>();
    /**
     * Fills optionYears and optionMonths in parallel, index for index, from next year down to
     * 1989. Index 0 is "至今", the last index is "1990以前", and the current year lists only months up
     * to the current one. Every other year shares the single monthList instance holding 1 to 12.
     */
    private void initDateData(){

        // Clearing first keeps repeated taps from appending duplicate entries.
        monthList.clear();
        optionYears.clear();
        optionMonths.clear();

        for (int j = 1; j <= 12 ; j++) {

            monthList.add(String.valueOf(j));
        }

        Calendar c = Calendar.getInstance();
        int year = c.get(Calendar.YEAR);
        // Calendar.MONTH is zero-based, so one is added to get 1 to 12.
        int month = c.get(Calendar.MONTH) + 1;

        // Starting at year + 1 puts the "至今" slot at index 0, and the 1989 slot becomes "1990以前",
        // giving year − 1987 entries in all.
        for(int k = year + 1; k >= 1989; k--){

            List<String> option = new ArrayList<>();
            if (k == year + 1){

                optionYears.add("至今");
                option.add("至今");
                optionMonths.add(option);
            } else if (k == year){

                optionYears.add(String.valueOf(k));
                for(int kk = 1; kk <= month; kk++){

                    option.add(String.valueOf(kk));
                }
                optionMonths.add(option);
            } else if (k == 1989){

                optionYears.add("1990以前");
                option.add("1990以前");
                optionMonths.add(option);
            }else {

                optionYears.add(String.valueOf(k));
                optionMonths.add(monthList);
            }
        }
    }

    //添加开始时间
    public void showPickerView1() {// 弹出条件选择器

        OptionsPickerView pvOptions = new OptionsPickerBuilder(this, new OnOptionsSelectListener() {
            @Override
            public void onOptionsSelect(int options1, int options2, int options3, View v) {

                // Index 0 and the last index hold single labels with no months, so only the label
                // is shown.
                if (options1 == 0 || options1 == optionYears.size() - 1){

                    txtStartTime.setText(optionYears.get(options1));
                    txtStartTime.setTextColor(Color.parseColor("#2D2D2D"));
                } else {

                    // The month text is looked up in monthList, which matches the current year's
                    // shorter list at every index that list offers. Single-digit months get a
                    // leading zero: for year Y, options2 = 4 gives "Y—05", while options2 = 10
                    // gives "Y—11".
                    if (monthList.get(options2).length() == 1){

                        txtStartTime.setText(new StringBuffer(optionYears.get(options1)).append("—").append("0" + monthList.get(options2)));
                    } else {

                        txtStartTime.setText(new StringBuffer(optionYears.get(options1)).append("—").append(monthList.get(options2)));
                    }
                    txtStartTime.setTextColor(Color.parseColor("#2D2D2D"));
                }
            }
        })
                .setTitleText("请选择开始时间")
                .build();

        // The second column follows the first, so each year index shows its own month list from
        // optionMonths.
        pvOptions.setPicker(optionYears, optionMonths);//二级选择器
        pvOptions.show();
    }

    //添加结束时间
    public void showPickerView2() {// 弹出条件选择器

        OptionsPickerView pvOptions = new OptionsPickerBuilder(this, new OnOptionsSelectListener() {
            @Override
            public void onOptionsSelect(int options1, int options2, int options3, View v) {

                if (options1 == 0 || options1 == optionYears.size() - 1){

                    txtEndTime.setText(optionYears.get(options1));
                    txtEndTime.setTextColor(Color.parseColor("#2D2D2D"));
                } else {

                    // Same formatting as the start picker: the labels at either end stay bare, and
                    // other picks become year, an em dash and a two-digit month.
                    if (monthList.get(options2).length() == 1){

                        txtEndTime.setText(new StringBuffer(optionYears.get(options1)).append("—").append("0" + monthList.get(options2)));
                    } else {

                        txtEndTime.setText(new StringBuffer(optionYears.get(options1)).append("—").append(monthList.get(options2)));
                    }
                    txtEndTime.setTextColor(Color.parseColor("#2D2D2D"));
                }
            }
        })
                .setTitleText("请选择结束时间")
                .build();

        pvOptions.setPicker(optionYears, optionMonths);//二级选择器
        pvOptions.show();
    }

}
