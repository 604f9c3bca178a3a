package example.com.xiniuweishi.listbean;

import java.util.List;

/**
 * 一级行业: filled by Gson; subClassList holds the second level.
 */
public class HangYeYijiBean {
    private String name;
    private List<HangYeErjiBean> subClassList;//二级行业

    public String getName() {
        return name;
    }

    public List<HangYeErjiBean> getSubClassList() {
        return subClassList;
    }
}
