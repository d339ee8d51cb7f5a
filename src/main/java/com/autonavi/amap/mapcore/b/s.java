/*
 * Extends o with members where a(String) takes a String and a() returns one, a(Typeface) takes a
 * Typeface and j() returns one, and several int members. Every member declares RemoteException.
 */
package com.autonavi.amap.mapcore.b;

import android.graphics.Typeface;
import android.os.RemoteException;

public interface s extends o {
    String a() throws RemoteException;

    /**
     * a(int), a(int, int), a(Typeface), a(String) and the inherited a(float) are resolved by
     * argument types. a(5) takes the int form and a(5f) the float form.
     */
    void a(int value) throws RemoteException;

    void a(int first, int second) throws RemoteException;

    void a(Typeface typeface) throws RemoteException;

    void a(String text) throws RemoteException;

    void b(int value) throws RemoteException;

    void c(int value) throws RemoteException;

    int d() throws RemoteException;

    int h() throws RemoteException;

    int i() throws RemoteException;

    Typeface j() throws RemoteException;

    int k() throws RemoteException;

    int l() throws RemoteException;
}
