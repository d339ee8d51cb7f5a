/*
 * Extends o with members over BitmapDescriptor values, both single and as an ArrayList, over
 * Animation and its listener, over IPoint positions and over several flags. Y() returns this
 * package's interface k, which gives callers a second set of members.
 */
package com.autonavi.amap.mapcore.b;

import android.os.RemoteException;

import com.amap.api.maps.model.BitmapDescriptor;
import com.amap.api.maps.model.animation.Animation;
import com.autonavi.amap.mapcore.IPoint;

import java.util.ArrayList;

public interface j extends o {
    String A() throws RemoteException;

    String B() throws RemoteException;

    ArrayList<BitmapDescriptor> D() throws RemoteException;

    boolean E();

    boolean F();

    void G() throws RemoteException;

    void H() throws RemoteException;

    boolean I();

    boolean O() throws RemoteException;

    int Q() throws RemoteException;

    void R() throws RemoteException;

    boolean S();

    IPoint U();

    boolean W();

    k Y();

    /**
     * a(int) declares RemoteException like the inherited a(float). a(1) resolves to the int form
     * and a(1f) to the float form.
     */
    void a(int value) throws RemoteException;

    /**
     * a(BitmapDescriptor) takes one descriptor and b(ArrayList<BitmapDescriptor>) takes a list.
     * D() returns that same ArrayList type.
     */
    void a(BitmapDescriptor descriptor) throws RemoteException;

    void a(Animation.AnimationListener listener);

    void a(Animation animation);

    /**
     * a(IPoint) takes the IPoint type that U() returns, and neither declares RemoteException.
     */
    void a(IPoint point);

    void b(int x, int y);

    void b(String value) throws RemoteException;

    void b(ArrayList<BitmapDescriptor> descriptors) throws RemoteException;

    void c(String value) throws RemoteException;

    void d(boolean flag) throws RemoteException;

    void e(boolean flag) throws RemoteException;

    void f(boolean flag) throws RemoteException;

    void l(boolean flag);
}
