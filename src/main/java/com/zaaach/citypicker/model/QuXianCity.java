package com.zaaach.citypicker.model;

public class QuXianCity extends City {

    /**
     * 构造方法
     * @param name 区县名字
     * @param province 省份
     */
    public QuXianCity(String name, String province,String pinyin) {
        // Passes an empty third City argument; only name, province, pinyin vary.
        super(name, province, "", pinyin);
    }

}
