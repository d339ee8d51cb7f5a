package com.autonavi.amap.mapcore.b;

import android.os.RemoteException;

import com.amap.api.maps.model.ah;
import com.autonavi.amap.mapcore.IPoint;

import java.util.List;

/**
 * a(ah) takes one item and a(List<ah>) takes many. Only a() declares RemoteException.
 */
public interface l {
    ah a(IPoint point);

    String a() throws RemoteException;

    void a(float x, float y);

    void a(ah item);

    void a(List<ah> items);

    void a(boolean flag);

    void b(boolean flag);

    void c(boolean flag);
}
