// Stand-in for com.zaaach.citypicker (CityPicker, not served by the registry), written from its callers.
package com.zaaach.citypicker.model;

/** 热门城市, 分组标题 "热门城市" */
public class HotCity extends City {
    public HotCity(String name, String province, String code) {
        super(name, province, "热门城市", code);
    }
}
