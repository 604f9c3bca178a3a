/*
 * Holds one history string, set and read as given with no trimming or checks.
 */
package example.com.xiniuweishi.listbean;

/**
 * One search-history entry.
 */
public class SearchLishiBean {
    private String name;

    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }
}
