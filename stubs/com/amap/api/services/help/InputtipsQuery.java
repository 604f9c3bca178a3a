// Stand-in for com.amap.api.services.help.InputtipsQuery (AMap search SDK, not served).
package com.amap.api.services.help;

public class InputtipsQuery {
    final String keyword, city;
    boolean cityLimit;

    public InputtipsQuery(String keyword, String city) {
        this.keyword = keyword;
        this.city = city;
    }

    public void setCityLimit(boolean cityLimit) {
        this.cityLimit = cityLimit;
    }

    /** Not matched: the stand-in's places carry no type. */
    public void setType(String type) {
    }
}
