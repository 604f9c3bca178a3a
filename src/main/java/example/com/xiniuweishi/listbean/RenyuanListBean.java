/*
 * Immutable person row built only through its constructor. The getters return exactly the values
 * that were passed in.
 */
package example.com.xiniuweishi.listbean;

/**
 * One person row: name, company count and up to three company tags (the photo url is not shown).
 */
public class RenyuanListBean {
    private String name;
    private int number;//关联企业数
    private String biaoqian1;
    private String biaoqian2;
    private String biaoqian3;

    /**
     * imgUrl is accepted but not stored, so no getter can return it. The other arguments are kept
     * as given, nulls included, and number is primitive, so a count is always present.
     */
    public RenyuanListBean(String imgUrl, String name, int number, String biaoqian1, String biaoqian2, String biaoqian3) {
        this.name = name;
        this.number = number;
        this.biaoqian1 = biaoqian1;
        this.biaoqian2 = biaoqian2;
        this.biaoqian3 = biaoqian3;
    }

    public String getName() {
        return name;
    }

    public int getNumber() {
        return number;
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
