package com.autonavi.amap.mapcore.b;

/**
 * No member here declares RemoteException, so callers need no try block.
 */
public interface g {
    void a(float x, float y);

    void a(int value);

    void a(com.amap.api.maps.model.a.b animation);

    void a(com.amap.api.maps.model.a.b animation, com.amap.api.maps.model.a.b.a listener);

    void b(com.amap.api.maps.model.a.b animation);

    void c(com.amap.api.maps.model.a.b animation);

    void d(boolean flag);

    void p();
}
