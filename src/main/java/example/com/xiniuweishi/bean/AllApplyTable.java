/*
 * Wraps a list of TypeApplyTable groups, null until setList is called; getList hands out that same
 * list, so edits through it change this holder.
 */
package example.com.xiniuweishi.bean;

import java.util.ArrayList;

/**
 * All groups of a menu or file list; keeps the caller's list itself.
 */
public class AllApplyTable {
    private ArrayList<TypeApplyTable> list;

    public ArrayList<TypeApplyTable> getList() {
        return list;
    }

    public void setList(ArrayList<TypeApplyTable> list) {
        this.list = list;
    }
}
