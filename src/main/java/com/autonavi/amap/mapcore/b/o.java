/*
 * Base interface for j and s, with members over a LatLng position, floats, an Object value and
 * flags. a(o) takes another o and returns a boolean.
 */
package com.autonavi.amap.mapcore.b;

import android.os.RemoteException;

import com.amap.api.maps.model.LatLng;

public interface o {
    float J();

    float K();

    int L();

    float T();

    void a(float value) throws RemoteException;

    void a(float x, float y) throws RemoteException;

    void a(LatLng latLng) throws RemoteException;

    /**
     * a(Object) takes a plain Object and g() returns one, so a caller must cast g()'s result to
     * use it as any narrower type. Neither declares RemoteException.
     */
    void a(Object object);

    void a(boolean flag) throws RemoteException;

    boolean a(o other) throws RemoteException;

    float b();

    void b(float value);

    LatLng c() throws RemoteException;

    void c(boolean flag);

    boolean e() throws RemoteException;

    boolean f() throws RemoteException;

    Object g();

    String y() throws RemoteException;
}
