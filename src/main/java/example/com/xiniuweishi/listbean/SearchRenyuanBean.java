/*
 * Mutable person row. It can be built empty and filled through setters, or filled at once by the
 * five-argument constructor.
 */
package example.com.xiniuweishi.listbean;

/**
 * One person (shareholder, manager) row: photo, name, company count and a text line.
 */
public class SearchRenyuanBean {
    private String imgUrl;
    private String name;
    /**
     * A boxed Integer, so an unknown count is null rather than 0, and unboxing it without a check
     * throws.
     */
    private Integer number;//关联企业数
    private String content;

    public SearchRenyuanBean() {
    }

    /**
     * flag is accepted but dropped; the other four arguments are stored as given.
     */
    public SearchRenyuanBean(String imgUrl, String name, Integer number, String flag, String content) {
        this.imgUrl = imgUrl;
        this.name = name;
        this.number = number;
        this.content = content;
    }

    public String getImgUrl() {
        return imgUrl;
    }

    public void setImgUrl(String imgUrl) {
        this.imgUrl = imgUrl;
    }

    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }

    public Integer getNumber() {
        return number;
    }

    public void setNumber(Integer number) {
        this.number = number;
    }

    public String getContent() {
        return content;
    }

    public void setContent(String content) {
        this.content = content;
    }
}
