/*
 * Forwards the city list and context to AreaAdapter2 together with the fixed style key "Map", and
 * adds no fields or overrides.
 */
package example.com.xiniuweishi.adapter;

import android.content.Context;

import example.com.xiniuweishi.listbean.CityBean;

import java.util.List;

/**
 * City column of the region popup (RenyuanListActivity): AreaAdapter2 with its light
 * ("Map") palette, as that screen is light.
 */
public class DiquListAdapter2 extends AreaAdapter2 {

    public DiquListAdapter2(List<CityBean> listCity, Context context) {
        super(listCity, context, "Map");
    }
}
