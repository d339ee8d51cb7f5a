/*
 * Extends n with members over LatLng points, ints, a double and a list of BaseHoleOptions. r()
 * returns the same list type that a(List<BaseHoleOptions>) takes.
 */
package com.autonavi.amap.mapcore.b;

import android.os.RemoteException;

import com.amap.api.maps.model.BaseHoleOptions;
import com.amap.api.maps.model.LatLng;

import java.util.List;

public interface c extends n {
    /**
     * a(double), a(int) and the inherited a(float) are resolved by argument type: a(2) calls
     * a(int), a(2f) calls the float form and a(2.0) calls the double form. Only a(int) lacks
     * RemoteException.
     */
    void a(double value) throws RemoteException;

    void a(int value);

    void a(LatLng latLng) throws RemoteException;

    void a(List<BaseHoleOptions> items) throws RemoteException;

    void b(float value) throws RemoteException;

    void b(int value) throws RemoteException;

    boolean b(LatLng latLng) throws RemoteException;

    void c(int value) throws RemoteException;

    int h();

    LatLng m() throws RemoteException;

    double n() throws RemoteException;

    float o() throws RemoteException;

    int p() throws RemoteException;

    int q() throws RemoteException;

    List<BaseHoleOptions> r() throws RemoteException;
}
