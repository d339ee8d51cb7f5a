/*
 * Groups members taking an Animation, with or without an AnimationListener, plus x and y floats,
 * an int and a flag. None of them declares RemoteException.
 */
package com.autonavi.amap.mapcore.b;

import com.amap.api.maps.model.animation.Animation;

public interface g {
    void a(float x, float y);

    void a(int value);

    void a(Animation animation);

    void a(Animation animation, Animation.AnimationListener listener);

    void b(Animation animation);

    void c(Animation animation);

    void d(boolean flag);

    void p();
}
