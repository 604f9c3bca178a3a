// Stand-in for SmartRefreshLayout (com.scwang.smartrefresh, not served). Written from its callers.
package com.scwang.smartrefresh.layout.api;

public interface RefreshHeader extends RefreshInternal {
}
