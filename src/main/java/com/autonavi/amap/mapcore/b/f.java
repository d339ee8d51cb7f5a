package com.autonavi.amap.mapcore.b;

import com.amap.api.maps.model.LatLng;
import com.amap.api.maps.model.aa;
import com.amap.api.maps.model.y;

/**
 * a(aa) takes the same aa type that h() returns.
 */
public interface f extends n {
    y a(LatLng latLng);

    void a(aa options);

    aa h();
}
