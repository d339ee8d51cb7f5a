/*
 * Extends n with LatLng list members a(List) and h(), BaseHoleOptions list members c(List) and
 * q(), a boolean-returning a(LatLng), and int and float members. All of them declare
 * RemoteException.
 */
package com.autonavi.amap.mapcore.b;

import android.os.RemoteException;

import com.amap.api.maps.model.BaseHoleOptions;
import com.amap.api.maps.model.LatLng;

import java.util.List;

public interface p extends n {
    void a(int value) throws RemoteException;

    /**
     * a(List<LatLng>) and c(List<BaseHoleOptions>) cannot share a name, because both erase to a
     * single List parameter and Java rejects that as a clash.
     */
    void a(List<LatLng> points) throws RemoteException;

    boolean a(LatLng latLng) throws RemoteException;

    void b(float value) throws RemoteException;

    void b(int value) throws RemoteException;

    void c(List<BaseHoleOptions> items) throws RemoteException;

    List<LatLng> h() throws RemoteException;

    float i() throws RemoteException;

    int m() throws RemoteException;

    int n() throws RemoteException;

    List<BaseHoleOptions> q() throws RemoteException;
}
