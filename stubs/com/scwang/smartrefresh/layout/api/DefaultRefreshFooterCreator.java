// Stand-in for SmartRefreshLayout (com.scwang.smartrefresh, not served). Written from its callers (AppIns).
package com.scwang.smartrefresh.layout.api;

import android.content.Context;

public interface DefaultRefreshFooterCreator {
    RefreshFooter createRefreshFooter(Context context, RefreshLayout layout);
}
