package example.com.xiniuweishi.listbean;

/**
 * 二级行业: filled by Gson.
 */
public class HangYeErjiBean {
    private String name;

    public String getName() {
        return name;
    }
}
