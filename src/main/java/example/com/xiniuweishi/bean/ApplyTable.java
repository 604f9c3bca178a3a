/*
 * Plain data holder for one entry with name, id, link, icon url, type and a selection flag. Fields
 * have no checks, and Strings stay null until set.
 */
package example.com.xiniuweishi.bean;

/**
 * One menu or file entry (icon, name, type, link). selected starts false.
 */
public class ApplyTable {
    private String name;//名称
    private String id;
    private String url;//跳转地址
    private String imgUrl;//图标
    private String type;//类型
    /**
     * Starts false with the no-argument constructor. Each entry keeps its own flag, so keeping
     * only one entry selected is up to the caller.
     */
    private boolean selected;

    public ApplyTable() {
    }

    /**
     * type is not a parameter here and stays null until setType.
     */
    public ApplyTable(String name, String id, String url, String imgUrl, boolean selected) {
        this.name = name;
        this.id = id;
        this.url = url;
        this.imgUrl = imgUrl;
        this.selected = selected;
    }

    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }

    public String getId() {
        return id;
    }

    public void setId(String id) {
        this.id = id;
    }

    public String getUrl() {
        return url;
    }

    public void setUrl(String url) {
        this.url = url;
    }

    public String getImgUrl() {
        return imgUrl;
    }

    public void setImgUrl(String imgUrl) {
        this.imgUrl = imgUrl;
    }

    public String getType() {
        return type;
    }

    public void setType(String type) {
        this.type = type;
    }

    public boolean isSelected() {
        return selected;
    }

    public void setSelected(boolean selected) {
        this.selected = selected;
    }
}
