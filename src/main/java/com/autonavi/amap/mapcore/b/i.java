/*
 * Takes Activity, Context, Bundle, AMapOptions and LayoutInflater inputs, and a() returns an
 * instance of this package's interface a. a(LayoutInflater, ViewGroup, Bundle) has the parameters
 * of Fragment.onCreateView and returns a View.
 */
package com.autonavi.amap.mapcore.b;

import android.app.Activity;
import android.content.Context;
import android.os.Bundle;
import android.os.RemoteException;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.amap.api.maps.AMapOptions;

public interface i {
    View a(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) throws RemoteException;

    a a() throws RemoteException;

    void a(int value);

    /**
     * a(Activity, AMapOptions, Bundle) and a(AMapOptions) both take AMapOptions, but only the
     * three-argument form declares RemoteException.
     */
    void a(Activity activity, AMapOptions options, Bundle savedInstanceState) throws RemoteException;

    void a(Context context);

    void a(Bundle bundle) throws RemoteException;

    void a(AMapOptions options);

    void a(boolean flag);

    void b() throws RemoteException;

    void b(Bundle bundle) throws RemoteException;

    void c() throws RemoteException;

    void d() throws RemoteException;

    void e() throws RemoteException;

    void f() throws RemoteException;

    boolean g() throws RemoteException;
}
