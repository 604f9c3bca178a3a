// Stand-in for SmartRefreshLayout (com.scwang.smartrefresh, not served): the refresh layout as its listeners see it.
// Written from its callers.
package com.scwang.smartrefresh.layout.api;

public interface RefreshLayout {
    /** Colours for header and footer: background first, then text. */
    RefreshLayout setPrimaryColorsId(int... primaryColorId);

    RefreshLayout finishRefresh(int delayed);

    RefreshLayout finishLoadMore(int delayed);
}
