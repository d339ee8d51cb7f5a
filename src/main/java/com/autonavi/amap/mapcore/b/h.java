/*
 * Declares fourteen members, none with RemoteException: two setters and twelve no-argument getters
 * of float, double, int and boolean.
 */
package com.autonavi.amap.mapcore.b;

public interface h {
    float a();

    void a(int value);

    void a(boolean flag);

    float b();

    double c();

    double d();

    float e();

    float f();

    int g();

    int h();

    int i();

    int j();

    int k();

    boolean l();
}
