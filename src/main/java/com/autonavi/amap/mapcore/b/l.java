package com.autonavi.amap.mapcore.b;

import android.os.RemoteException;

import com.amap.api.maps.model.MultiPointItem;
import com.autonavi.amap.mapcore.IPoint;

import java.util.List;

/**
 * a(MultiPointItem) takes one item and a(List<MultiPointItem>) takes many. Only a() declares
 * RemoteException.
 */
public interface l {
    MultiPointItem a(IPoint point);

    String a() throws RemoteException;

    void a(float x, float y);

    void a(MultiPointItem item);

    void a(List<MultiPointItem> items);

    void a(boolean flag);

    void b(boolean flag);

    void c(boolean flag);
}
