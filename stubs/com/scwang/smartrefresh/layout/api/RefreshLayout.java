// Stand-in for SmartRefreshLayout's RefreshLayout interface (api.RefreshLayout), the type OnRefreshListener receives.
package com.scwang.smartrefresh.layout.api;

public interface RefreshLayout {
}
