/*
 * Declares members over MarkerOptions, a LatLng, strings, floats and flags. ab() returns the
 * MarkerOptions type that a(MarkerOptions) takes, and no member declares RemoteException.
 */
package com.autonavi.amap.mapcore.b;

import com.amap.api.maps.model.LatLng;
import com.amap.api.maps.model.MarkerOptions;

public interface k {
    float Z();

    void a(MarkerOptions options);

    int aa();

    MarkerOptions ab();

    boolean ac();

    boolean ad();

    void b(int value);

    void b(LatLng latLng);

    void b(String value);

    void c(float value);

    void c(String value);

    void d(float value);

    void h(boolean flag);

    void i(boolean flag);

    void j(boolean flag);

    void k(boolean flag);

    boolean x();
}
