package com.zaaach.citypicker.model;

/**
 * Description:最近访问城市
 */
public class ZjfwCity extends City {

        /**
         * 构造方法
         * @param name 城市名字
         * @param province 省份
         */
        public ZjfwCity(String name, String province,String pinyin) {
            // Every instance carries the fixed label 最近访问城市 as third argument.
            super(name, province, "最近访问城市",pinyin);
        }

}
