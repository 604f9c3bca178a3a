// Stand-in for com.zaaach.citypicker (CityPicker, not served by the registry), written from its callers.
package com.zaaach.citypicker;

import android.app.Dialog;
import android.content.Context;
import android.content.DialogInterface;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.ScrollView;
import android.widget.TextView;

import androidx.fragment.app.Fragment;

import com.zaaach.citypicker.adapter.OnPickListener;
import com.zaaach.citypicker.model.City;

import java.util.List;

/**
 * 城市选择对话框: 当前城市, 区县, 最近访问, 热门城市, 全部城市 (按拼音分组), 视图全部用代码创建.
 */
public class CityPicker {
    private final Context context;
    private boolean animation;
    private int animationStyle;
    private String localCity;
    private List<? extends City> zjfwCities;
    private List<? extends City> hotCities;
    private List<? extends City> allCities;
    private List<? extends City> qxCities;
    private String totalCityData;
    private OnPickListener listener;
    private Dialog dialog;

    private CityPicker(Context context) {
        this.context = context;
    }

    public static CityPicker from(Fragment fragment) {
        return new CityPicker(fragment.requireContext());
    }

    public CityPicker enableAnimation(boolean enable) {
        this.animation = enable;
        return this;
    }

    public CityPicker setAnimationStyle(int style) {
        this.animationStyle = style;
        return this;
    }

    public CityPicker setLocalCity(String cityName) {
        this.localCity = cityName;
        return this;
    }

    public CityPicker setZjfwCities(List<? extends City> cities) {
        this.zjfwCities = cities;
        return this;
    }

    public CityPicker setHotCities(List<? extends City> cities) {
        this.hotCities = cities;
        return this;
    }

    public CityPicker setAllCities(List<? extends City> cities) {
        this.allCities = cities;
        return this;
    }

    public CityPicker setQxCities(List<? extends City> cities) {
        this.qxCities = cities;
        return this;
    }

    /** 上次选中的区县 (getQxData 交出的 choiceCityQx), 在区县行前打勾 */
    public CityPicker setTotalCityData(String choiceCityQx) {
        this.totalCityData = choiceCityQx;
        return this;
    }

    public CityPicker setOnPickListener(OnPickListener listener) {
        this.listener = listener;
        return this;
    }

    public void show() {
        // This stub builds a plain Dialog of text rows with no search box and no letter index bar,
        // whereas the public CityPicker shows a DialogFragment that has both.
        dialog = new Dialog(context);
        dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
        LinearLayout list = new LinearLayout(context);
        list.setOrientation(LinearLayout.VERTICAL);
        list.setBackgroundColor(0xFFFFFFFF);

        Button cancel = new Button(context);
        cancel.setText("取消");
        cancel.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dialog.cancel();
            }
        });
        list.addView(cancel);
        if (localCity != null && !localCity.isEmpty()) {
            list.addView(header("当前城市: " + localCity));
        }
        if (qxCities != null && !qxCities.isEmpty()) {
            list.addView(header("区县"));
            for (final City city : qxCities) {
                boolean checked = city.getCode() != null && city.getCode().equals(totalCityData);
                list.addView(row((checked ? "✓ " : "") + city.getName(), new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        dialog.dismiss();
                        if (listener != null) {
                            listener.getQxData(city.getCode(), city.getName(), city.getCode());
                        }
                    }
                }));
            }
        }
        addGroup(list, zjfwCities);
        addGroup(list, hotCities);
        addGroup(list, allCities);

        ScrollView scroll = new ScrollView(context);
        scroll.addView(list);
        dialog.setContentView(scroll);
        dialog.setOnCancelListener(new DialogInterface.OnCancelListener() {
            @Override
            public void onCancel(DialogInterface d) {
                if (listener != null) {
                    listener.onCancel();
                }
            }
        });
        Window window = dialog.getWindow();
        if (window != null) {
            window.setLayout(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT);
            if (animation && animationStyle != 0) {
                window.setWindowAnimations(animationStyle);
            }
        }
        dialog.show();
    }

    /** 一组城市, 分组标题变化时插入标题行; onPick 的 position 是在这一组列表里的位置 */
    private void addGroup(LinearLayout list, List<? extends City> cities) {
        if (cities == null) {
            return;
        }
        String section = null;
        for (int i = 0; i < cities.size(); i++) {
            final City city = cities.get(i);
            final int position = i;
            if (!city.getSection().equals(section)) {
                section = city.getSection();
                list.addView(header(section));
            }
            list.addView(row(city.getName(), new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    dialog.dismiss();
                    if (listener != null) {
                        listener.onPick(position, city);
                    }
                }
            }));
        }
    }

    private TextView header(String text) {
        TextView view = new TextView(context);
        view.setText(text);
        view.setBackgroundColor(0xFFEEEEEE);
        view.setPadding(24, 8, 24, 8);
        return view;
    }

    private TextView row(String text, View.OnClickListener click) {
        TextView view = new TextView(context);
        view.setText(text);
        view.setTextSize(16);
        view.setPadding(24, 20, 24, 20);
        view.setOnClickListener(click);
        return view;
    }
}
