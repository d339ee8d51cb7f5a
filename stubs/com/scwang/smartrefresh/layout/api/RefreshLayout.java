// Stand-in for SmartRefreshLayout's RefreshLayout interface (api.RefreshLayout), the type its listeners receive.
package com.scwang.smartrefresh.layout.api;

/**
 * Declares no methods, unlike SmartRefreshLayout's RefreshLayout, which offers finishRefresh and
 * finishLoadMore to the listeners.
 */
public interface RefreshLayout {
}
