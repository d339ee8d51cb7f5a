/*
 * Declares members over LatLng, IPoint, Animation, an Object, floats and strings, close to those
 * of o and j. However, none declares RemoteException and no member takes another v.
 */
package com.autonavi.amap.mapcore.b;

import com.amap.api.maps.model.LatLng;
import com.amap.api.maps.model.animation.Animation;
import com.autonavi.amap.mapcore.IPoint;

public interface v {
    String A();

    String B();

    void a(float value);

    void a(int value);

    void a(LatLng latLng);

    void a(Animation animation);

    void a(IPoint point);

    /**
     * a(Object) takes a plain Object and g() returns one, so g()'s result needs a cast before use
     * as any narrower type.
     */
    void a(Object object);

    void a(boolean flag);

    float b();

    void b(float value);

    void b(String value);

    LatLng c();

    void c(String value);

    boolean d();

    boolean e();

    boolean f();

    Object g();

    void h();

    void i();

    String y();
}
