/*
 * Holds an id and an access path for one picture. id can be set but has no getter, so other code
 * cannot read it through this class.
 */
package example.com.xiniuweishi.bean;

/**
 * An uploaded picture as the server returned it; Gson sends it back as is.
 */
public class ImageBean {
    private String id;
    private String accessPath;

    public void setId(String id) {
        this.id = id;
    }

    public String getAccessPath() {
        return accessPath;
    }

    public void setAccessPath(String accessPath) {
        this.accessPath = accessPath;
    }
}
