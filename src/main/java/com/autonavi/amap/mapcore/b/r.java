package com.autonavi.amap.mapcore.b;

import android.graphics.Point;
import android.graphics.PointF;
import android.os.RemoteException;

import com.amap.api.maps.model.AMapCameraInfo;
import com.amap.api.maps.model.LatLng;
import com.amap.api.maps.model.LatLngBounds;
import com.amap.api.maps.model.TileProjection;
import com.amap.api.maps.model.VisibleRegion;

public interface r {
    float a(int value) throws RemoteException;

    float a(LatLng latLng, int value);

    Point a(LatLng latLng) throws RemoteException;

    LatLng a(Point point) throws RemoteException;

    LatLngBounds a(LatLng latLng, float value) throws RemoteException;

    TileProjection a(LatLngBounds bounds, int first, int second) throws RemoteException;

    VisibleRegion a() throws RemoteException;

    PointF b(LatLng latLng) throws RemoteException;

    AMapCameraInfo b();
}
