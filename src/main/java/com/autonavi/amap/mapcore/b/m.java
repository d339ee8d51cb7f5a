/*
 * Extends n with b(List<LatLng>) and h(), which take and return the same LatLng list type, plus
 * int and float members and a flag. Only c(boolean) and o() lack RemoteException.
 */
package com.autonavi.amap.mapcore.b;

import android.os.RemoteException;

import com.amap.api.maps.model.LatLng;

import java.util.List;

public interface m extends n {
    void a(int value) throws RemoteException;

    void b(float value) throws RemoteException;

    void b(int value) throws RemoteException;

    void b(List<LatLng> points) throws RemoteException;

    void c(boolean flag);

    List<LatLng> h() throws RemoteException;

    float i() throws RemoteException;

    int m() throws RemoteException;

    int n() throws RemoteException;

    boolean o();
}
