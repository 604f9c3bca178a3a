/*
 * Company search row of twelve string fields. Only name and riqi have setters, so the other fields
 * stay null unless written without going through this class's methods.
 */
package example.com.xiniuweishi.listbean;

/**
 * One company search result.
 */
public class SearchGongsiBean {
    private String id;
    private String name;
    private String imgUrl;
    private String faren;//法人
    /**
     * Plain text, so any unit or currency written in it stays part of the string.
     */
    private String ziben;//资本
    private String riqi;//日期
    private String zhuangtai;//状态
    private String gaoguan;//高管
    private String zhiwu;//职务
    /**
     * The three tag slots are independent of each other, and any of them may be null.
     */
    private String biaoqian1;
    private String biaoqian2;
    private String biaoqian3;

    public String getId() {
        return id;
    }

    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }

    public String getImgUrl() {
        return imgUrl;
    }

    public String getFaren() {
        return faren;
    }

    public String getZiben() {
        return ziben;
    }

    public String getRiqi() {
        return riqi;
    }

    public void setRiqi(String riqi) {
        this.riqi = riqi;
    }

    public String getZhuangtai() {
        return zhuangtai;
    }

    public String getGaoguan() {
        return gaoguan;
    }

    public String getZhiwu() {
        return zhiwu;
    }

    public String getBiaoqian1() {
        return biaoqian1;
    }

    public String getBiaoqian2() {
        return biaoqian2;
    }

    public String getBiaoqian3() {
        return biaoqian3;
    }
}
