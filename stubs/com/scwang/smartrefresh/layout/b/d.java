// Stand-in for SmartRefreshLayout's OnRefreshListener (obfuscated b.d): called when the user pulls down at the top.
package com.scwang.smartrefresh.layout.b;

import com.scwang.smartrefresh.layout.a.j;

public interface d {
    /** onRefresh. */
    void a_(j refreshLayout);
}
