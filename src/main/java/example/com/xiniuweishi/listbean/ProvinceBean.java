/*
 * Read-only top node of the region tree, holding id, name and the city list. The list is returned
 * by reference and is null when the input omits it.
 */
package example.com.xiniuweishi.listbean;

import java.util.List;

/**
 * 省 (or a first-level option): filled by Gson; subClassList holds its cities.
 */
public class ProvinceBean {
    private String id;
    private String name;
    private List<CityBean> subClassList;//城市

    public String getId() {
        return id;
    }

    public String getName() {
        return name;
    }

    public List<CityBean> getSubClassList() {
        return subClassList;
    }
}
