/*
 * Extends n with members taking a BitmapDescriptor, a LatLng, a LatLngBounds and x and y floats,
 * plus no-argument getters returning LatLng, LatLngBounds and floats. Every member declares
 * RemoteException.
 */
package com.autonavi.amap.mapcore.b;

import android.os.RemoteException;

import com.amap.api.maps.model.BitmapDescriptor;
import com.amap.api.maps.model.LatLng;
import com.amap.api.maps.model.LatLngBounds;

public interface e extends n {
    /**
     * a(float, float) differs from the inherited a(float) by arity, so a(1f) and a(1f, 2f) reach
     * different members.
     */
    void a(float x, float y) throws RemoteException;

    void a(BitmapDescriptor descriptor) throws RemoteException;

    void a(LatLng latLng) throws RemoteException;

    void a(LatLngBounds bounds) throws RemoteException;

    void b(float value) throws RemoteException;

    void c(float value) throws RemoteException;

    void d(float value) throws RemoteException;

    LatLng h() throws RemoteException;

    float i() throws RemoteException;

    float m() throws RemoteException;

    LatLngBounds n() throws RemoteException;

    float o() throws RemoteException;

    float p() throws RemoteException;
}
