/*
 * Holds a named, described group of ApplyTable entries as plain mutable state. Setters store
 * exactly what they receive, and getters hand back the same references without copying.
 */
package example.com.xiniuweishi.bean;

import java.util.ArrayList;
import java.util.List;

/**
 * One group of ApplyTable entries with its name.
 */
public class TypeApplyTable {
    private String name;//分组名称
    private String introduce;//分组说明
    /**
     * Stored by reference as passed to setList, so changes made through getList are seen by every
     * holder of this group.
     */
    private List<ApplyTable> list;

    /** Nothing reads the group id back, so it is not kept. */
    public void setId(String id) {
    }

    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }

    public String getIntroduce() {
        return introduce;
    }

    public void setIntroduce(String introduce) {
        this.introduce = introduce;
    }

    /**
     * Every caller hands in an ArrayList, so the cast holds.
     */
    public ArrayList<ApplyTable> getList() {
        // A null list passes the cast and is returned as null. Otherwise the stored list itself is
        // returned, not a copy.
        return (ArrayList<ApplyTable>) list;
    }

    public void setList(List<ApplyTable> list) {
        this.list = list;
    }
}
