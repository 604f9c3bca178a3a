// Stand-in for com.zaaach.citypicker (CityPicker, not served by the registry), written from its callers.
package com.zaaach.citypicker.adapter;

import com.zaaach.citypicker.model.City;

/**
 * No onLocate here, though CityPicker's OnPickListener declares one.
 */
public interface OnPickListener {
    /** position: 在所属列表 (最近访问 / 热门 / 全部城市) 中的位置 */
    void onPick(int position, City data);

    /** 选了区县: choiceCityQx 是下次打开时交回 setTotalCityData 的暂存值 */
    void getQxData(String choiceCityQx, String areaName, String areaCode);

    void onCancel();
}
