/*
 * Forwards the district list and context to AreaAdapter3 together with the fixed style key "Map",
 * and adds no fields or overrides.
 */
package example.com.xiniuweishi.adapter;

import android.content.Context;

import example.com.xiniuweishi.listbean.AreaBean;

import java.util.List;

/**
 * District column of the region popup (RenyuanListActivity): AreaAdapter3 with its
 * light ("Map") palette, as that screen is light.
 */
public class DiquListAdapter3 extends AreaAdapter3 {

    public DiquListAdapter3(List<AreaBean> listArea, Context context) {
        super(listArea, context, "Map");
    }
}
