/*
 * Mutable model of one monitored entry: id, name, warning count, term, degree, score, flag, detail
 * url and three tag slots, each made of a label, a count and a name. The int fields num, fenshu
 * and the three tag counts have getters only. The tag names also lack setters, so this class
 * offers no way to write them.
 */
package example.com.xiniuweishi.listbean;

/**
 * One monitored object: name, warning count, score and up to three tags.
 */
public class JianKongBean {
    private String id;
    private String name;
    /**
     * A primitive int, so an absent count reads as 0, never null.
     */
    private int num;//预警条数
    private String qixian;//期限
    private String chengdu;//程度
    private int fenshu;//分数
    private String flag;
    private String detailUrl;
    /**
     * Tag slot 1: the label has a setter, while its count and name have only getters. Slots 2 and
     * 3 follow the same pattern.
     */
    private String biaoqian1;
    private int biaoqian1num;
    private String biaoqian1name;
    private String biaoqian2;
    private int biaoqian2num;
    private String biaoqian2name;
    private String biaoqian3;
    private int biaoqian3num;
    private String biaoqian3name;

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

    public int getNum() {
        return num;
    }

    public String getQixian() {
        return qixian;
    }

    public void setQixian(String qixian) {
        this.qixian = qixian;
    }

    public String getChengdu() {
        return chengdu;
    }

    public void setChengdu(String chengdu) {
        this.chengdu = chengdu;
    }

    public int getFenshu() {
        return fenshu;
    }

    public String getFlag() {
        return flag;
    }

    public void setFlag(String flag) {
        this.flag = flag;
    }

    public String getDetailUrl() {
        return detailUrl;
    }

    public void setDetailUrl(String detailUrl) {
        this.detailUrl = detailUrl;
    }

    public String getBiaoqian1() {
        return biaoqian1;
    }

    public void setBiaoqian1(String biaoqian1) {
        this.biaoqian1 = biaoqian1;
    }

    public int getBiaoqian1num() {
        return biaoqian1num;
    }

    public String getBiaoqian1name() {
        return biaoqian1name;
    }

    public String getBiaoqian2() {
        return biaoqian2;
    }

    public void setBiaoqian2(String biaoqian2) {
        this.biaoqian2 = biaoqian2;
    }

    public int getBiaoqian2num() {
        return biaoqian2num;
    }

    public String getBiaoqian2name() {
        return biaoqian2name;
    }

    public String getBiaoqian3() {
        return biaoqian3;
    }

    public void setBiaoqian3(String biaoqian3) {
        this.biaoqian3 = biaoqian3;
    }

    public int getBiaoqian3num() {
        return biaoqian3num;
    }

    public String getBiaoqian3name() {
        return biaoqian3name;
    }
}
