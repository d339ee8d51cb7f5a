// Stand-in for SmartRefreshLayout's OnLoadMoreListener (obfuscated b.b): called when the user pulls up at the bottom.
package com.scwang.smartrefresh.layout.b;

import com.scwang.smartrefresh.layout.a.j;

public interface b {
    /** onLoadMore. */
    void a(j refreshLayout);
}
