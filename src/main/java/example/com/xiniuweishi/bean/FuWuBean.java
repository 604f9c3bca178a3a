/*
 * Plain data holder with two names, two icon urls, info and description text, a latitude and
 * longitude, a list of LebalBean sub-items and two boolean flags. Getters return fields exactly as
 * set, with no checks or copies. Numbers start at 0.0, flags at false, and every String and the
 * list at null until their setters run.
 */
package example.com.xiniuweishi.bean;

import java.util.List;

/**
 * A service item (or a searched place): names, icons, info, position and its sub-items.
 */
public class FuWuBean {
    private String id;
    private String name;
    private String name2;
    private String imgUrl;
    private String imgUrl2;
    private String info;
    private String strDesc;
    /**
     * lat and lon both default to 0.0, so an unset position reads the same as a real 0.0, 0.0
     * point.
     */
    private double lat;
    private double lon;
    /**
     * setLbLists keeps the passed list itself, so later changes by the caller show through
     * getLbLists; it is null until set.
     */
    private List<LebalBean> lbLists;//二级条目
    /**
     * Both flags start false and are set independently; nothing here ties one to the other.
     */
    private boolean selectFlag;
    private boolean showFlag;

    public String getId() {
        return id;
    }

    public void setId(String id) {
        this.id = id;
    }

    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }

    public String getName2() {
        return name2;
    }

    public void setName2(String name2) {
        this.name2 = name2;
    }

    public String getImgUrl() {
        return imgUrl;
    }

    public void setImgUrl(String imgUrl) {
        this.imgUrl = imgUrl;
    }

    public String getImgUrl2() {
        return imgUrl2;
    }

    public void setImgUrl2(String imgUrl2) {
        this.imgUrl2 = imgUrl2;
    }

    public String getInfo() {
        return info;
    }

    public void setInfo(String info) {
        this.info = info;
    }

    public String getStrDesc() {
        return strDesc;
    }

    public void setStrDesc(String strDesc) {
        this.strDesc = strDesc;
    }

    public double getLat() {
        return lat;
    }

    public void setLat(double lat) {
        this.lat = lat;
    }

    public double getLon() {
        return lon;
    }

    public void setLon(double lon) {
        this.lon = lon;
    }

    public List<LebalBean> getLbLists() {
        return lbLists;
    }

    public void setLbLists(List<LebalBean> lbLists) {
        this.lbLists = lbLists;
    }

    public boolean isSelectFlag() {
        return selectFlag;
    }

    public void setSelectFlag(boolean selectFlag) {
        this.selectFlag = selectFlag;
    }

    public boolean isShowFlag() {
        return showFlag;
    }

    public void setShowFlag(boolean showFlag) {
        this.showFlag = showFlag;
    }
}
