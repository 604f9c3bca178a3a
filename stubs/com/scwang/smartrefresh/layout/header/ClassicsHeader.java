// Stand-in for SmartRefreshLayout (com.scwang.smartrefresh, not served): the classic refresh header.
// Written from its callers.
package com.scwang.smartrefresh.layout.header;

import android.content.Context;

import com.scwang.smartrefresh.layout.api.RefreshHeader;
import com.scwang.smartrefresh.layout.internal.InternalClassics;

/**
 * The library's classic header also changes its text with each pull state and shows the last
 * update time; here the text stays fixed.
 */
public class ClassicsHeader extends InternalClassics<ClassicsHeader> implements RefreshHeader {
    public ClassicsHeader(Context context) {
        super(context, "正在刷新...");
    }
}
