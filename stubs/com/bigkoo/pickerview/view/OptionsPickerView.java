// Stand-in for com.bigkoo.pickerview (Android-PickerView, not served by the registry), written from its callers.
package com.bigkoo.pickerview.view;

import android.content.Context;
import android.view.View;
import android.widget.NumberPicker;

import com.bigkoo.pickerview.listener.OnOptionsSelectListener;

import java.util.List;

/**
 * 条件选择: 两级联动, 第二列随第一列的选中项换成 options2Items.get(第一列).
 */
public class OptionsPickerView<T> extends PickerDialog {
    private final OnOptionsSelectListener listener;
    private final NumberPicker wheel1;
    private final NumberPicker wheel2;
    private List<List<T>> options2Items;

    public OptionsPickerView(Context context, String title, OnOptionsSelectListener listener) {
        super(context, title);
        this.listener = listener;
        wheel1 = addWheel();
        wheel2 = addWheel();
        wheel1.setOnValueChangedListener(new NumberPicker.OnValueChangeListener() {
            @Override
            public void onValueChange(NumberPicker picker, int oldVal, int newVal) {
                fillSecond(newVal, wheel2.getValue());
            }
        });
    }

    public void setPicker(List<T> options1Items, List<List<T>> options2Items) {
        this.options2Items = options2Items;
        setValues(wheel1, texts(options1Items), 0);
        fillSecond(0, 0);
    }

    private void fillSecond(int option1, int option2) {
        List<T> items = options2Items != null && option1 < options2Items.size() ? options2Items.get(option1) : null;
        setValues(wheel2, texts(items), option2);
        wheel2.setVisibility(items == null || items.isEmpty() ? View.GONE : View.VISIBLE);
    }

    private static String[] texts(List<?> items) {
        if (items == null) {
            return new String[0];
        }
        String[] values = new String[items.size()];
        for (int i = 0; i < values.length; i++) {
            // The library shows getPickerViewText() for IPickerViewData items; this stub always
            // shows String.valueOf(item).
            values[i] = String.valueOf(items.get(i));
        }
        return values;
    }

    @Override
    void onSubmit(View v) {
        if (listener != null) {
            // Always 0 here, as this stub has no third wheel.
            listener.onOptionsSelect(wheel1.getValue(), wheel2.getValue(), 0, v);
        }
    }
}
