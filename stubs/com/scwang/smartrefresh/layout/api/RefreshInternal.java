// Stand-in for SmartRefreshLayout (com.scwang.smartrefresh, not served): what a header or footer gives the layout.
// Written from its callers.
package com.scwang.smartrefresh.layout.api;

import android.view.View;

public interface RefreshInternal {
    View getView();

    void setPrimaryColors(int... colors);
}
