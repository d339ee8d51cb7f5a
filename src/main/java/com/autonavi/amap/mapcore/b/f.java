package com.autonavi.amap.mapcore.b;

import com.amap.api.maps.model.HeatMapItem;
import com.amap.api.maps.model.HeatMapLayerOptions;
import com.amap.api.maps.model.LatLng;

/**
 * a(HeatMapLayerOptions) takes the same type that h() returns.
 */
public interface f extends n {
    HeatMapItem a(LatLng latLng);

    void a(HeatMapLayerOptions options);

    HeatMapLayerOptions h();
}
