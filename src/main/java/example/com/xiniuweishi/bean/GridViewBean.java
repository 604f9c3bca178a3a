/*
 * Fixed pair of a label and an int icon resource, set once in the constructor; there are no
 * setters, so cells are rebuilt rather than changed.
 */
package example.com.xiniuweishi.bean;

/**
 * One grid menu cell: its label and icon resource.
 */
public class GridViewBean {
    private String name;
    private int imgResouce;

    public GridViewBean(String name, int imgResouce) {
        this.name = name;
        this.imgResouce = imgResouce;
    }

    public String getName() {
        return name;
    }

    public int getImgResouce() {
        return imgResouce;
    }
}
