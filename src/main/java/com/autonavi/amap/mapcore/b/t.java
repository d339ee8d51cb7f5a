/*
 * Has n's member shapes and return types except j() and l(), adds a(), and declares no
 * RemoteException anywhere.
 */
package com.autonavi.amap.mapcore.b;

public interface t {
    void a();

    void a(float value);

    void a(boolean flag);

    boolean a(t other);

    void b();

    void b(boolean flag);

    String c();

    float d();

    boolean e();

    int f();
}
