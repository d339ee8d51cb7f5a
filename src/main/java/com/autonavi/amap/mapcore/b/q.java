/*
 * Extends n with members that take PolylineOptions in a(PolylineOptions) and return it from q(),
 * take LatLng lists in b(List) and return them from m(), and cover BitmapDescriptor values single
 * or as a list, an Integer list and floats. Only some members declare RemoteException.
 */
package com.autonavi.amap.mapcore.b;

import android.os.RemoteException;

import com.amap.api.maps.model.BitmapDescriptor;
import com.amap.api.maps.model.LatLng;
import com.amap.api.maps.model.PolylineOptions;

import java.util.List;

public interface q extends n {
    /**
     * a(LatLng) returns a LatLng and, like a(float, float), declares no RemoteException.
     */
    LatLng a(LatLng latLng);

    void a(float x, float y);

    void a(BitmapDescriptor descriptor);

    void a(PolylineOptions options);

    void b(float value) throws RemoteException;

    void b(int value) throws RemoteException;

    /**
     * Giving any two of b(List<LatLng>), d(List<BitmapDescriptor>) and e(List<Integer>) the same
     * name would fail to compile, since each List parameter erases to plain List.
     */
    void b(List<LatLng> points) throws RemoteException;

    void c(float value);

    void d(float value);

    void d(List<BitmapDescriptor> descriptors);

    void d(boolean flag) throws RemoteException;

    void e(List<Integer> indexes);

    void e(boolean flag);

    boolean h();

    boolean i();

    List<LatLng> m() throws RemoteException;

    float n() throws RemoteException;

    int o() throws RemoteException;

    PolylineOptions q();

    float r();
}
