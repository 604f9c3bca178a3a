/*
 * Plain two-field holder for an uploaded file's id and accessPath. Both are read and written
 * through getters and setters with no checks or conversion.
 */
package example.com.xiniuweishi.bean;

/**
 * An uploaded file (picture or video): the server id and its path; Gson sends it back as is.
 */
public class UpLoadFileBean {
    private String id;
    private String accessPath;

    public String getId() {
        return id;
    }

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
