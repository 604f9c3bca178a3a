// Stand-in for com.bigkoo.pickerview (Android-PickerView, not served by the registry), written from its callers.
package com.bigkoo.pickerview.view;

import android.content.Context;
import android.view.View;
import android.widget.NumberPicker;

import com.bigkoo.pickerview.listener.OnTimeSelectListener;

import java.util.Calendar;

/**
 * 时间选择: type 依次为 年 月 日 时 分 秒 是否显示; 不显示的列保持打开时的当前时间.
 */
public class TimePickerView extends PickerDialog {
    private static final int[] FIELDS = {Calendar.YEAR, Calendar.MONTH, Calendar.DAY_OF_MONTH,
            Calendar.HOUR_OF_DAY, Calendar.MINUTE, Calendar.SECOND};
    private static final int[] MIN = {1900, 1, 1, 0, 0, 0};
    private static final String[] UNITS = {"年", "月", "日", "时", "分", "秒"};
    /**
     * The picker always opens at the current time; the library's builder can set a starting date
     * with setDate.
     */
    private final Calendar calendar = Calendar.getInstance();
    private final NumberPicker[] pickers = new NumberPicker[6];
    private final OnTimeSelectListener listener;

    public TimePickerView(Context context, String title, boolean[] type, OnTimeSelectListener listener) {
        super(context, title);
        this.listener = listener;
        for (int i = 0; i < 6; i++) {
            if (type != null && i < type.length && type[i]) {
                final int index = i;
                pickers[i] = addWheel();
                pickers[i].setOnValueChangedListener(new NumberPicker.OnValueChangeListener() {
                    @Override
                    public void onValueChange(NumberPicker picker, int oldVal, int newVal) {
                        setField(index, newVal + MIN[index]);
                    }
                });
            }
        }
        for (int i = 0; i < 6; i++) {
            refresh(i);
        }
    }

    private void setField(int index, int value) {
        if (index == 1 || index == 0) {
            // 换年/月时日不能超过该月天数
            int day = calendar.get(Calendar.DAY_OF_MONTH);
            calendar.set(Calendar.DAY_OF_MONTH, 1);
            calendar.set(FIELDS[index], index == 1 ? value - 1 : value);
            calendar.set(Calendar.DAY_OF_MONTH, Math.min(day, calendar.getActualMaximum(Calendar.DAY_OF_MONTH)));
            refresh(2);
        } else {
            calendar.set(FIELDS[index], value);
        }
    }

    /** 按日历当前值重填第 i 列 (日这一列的天数随年月变) */
    private void refresh(int i) {
        if (pickers[i] == null) {
            return;
        }
        int[] max = {2100, 12, calendar.getActualMaximum(Calendar.DAY_OF_MONTH), 23, 59, 59};
        String[] values = new String[max[i] - MIN[i] + 1];
        for (int v = MIN[i]; v <= max[i]; v++) {
            values[v - MIN[i]] = v + UNITS[i];
        }
        int current = calendar.get(FIELDS[i]) + (i == 1 ? 1 : 0);
        setValues(pickers[i], values, current - MIN[i]);
    }

    @Override
    void onSubmit(View v) {
        if (listener != null) {
            // This date keeps the milliseconds of when the picker opened; the library parses its
            // date from text, so its milliseconds are 0.
            listener.onTimeSelect(calendar.getTime(), v);
        }
    }
}
