// Stand-in for SmartRefreshLayout's RefreshLayout interface (obfuscated a.j), the type its listeners receive.
package com.scwang.smartrefresh.layout.a;

public interface j {
}
