/*
 * Read-only city node holding id, name, string coordinates and its district list. The list is
 * returned by reference and is null when the input omits it.
 */
package example.com.xiniuweishi.listbean;

import java.util.List;

/**
 * 城市: filled by Gson from the city tree; subClassList holds its districts.
 */
public class CityBean {
    private String id;
    private String name;
    private String lat;
    private String lng;
    private List<AreaBean> subClassList;//区县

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

    public List<AreaBean> getSubClassList() {
        return subClassList;
    }
}
