/*
 * Read-only holder of a district's id, name and coordinates. lat and lng are kept as strings and
 * need parsing before any numeric use.
 */
package example.com.xiniuweishi.listbean;

/**
 * 区县: filled by Gson from the city tree (id, name, lat, lng).
 */
public class AreaBean {
    private String id;
    private String name;
    private String lat;
    private String lng;

    public String getId() {
        return id;
    }

    public String getName() {
        return name;
    }

    public String getLat() {
        return lat;
    }

    public String getLng() {
        return lng;
    }
}
