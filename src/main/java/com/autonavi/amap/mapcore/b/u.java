/*
 * For the letters a to i and l and m, a void x(boolean) sits beside a boolean x() under the same
 * name. For j and k the no-argument form returns int instead. Every member declares
 * RemoteException except m(boolean), n() and o(), and e(int) returns a float.
 */
package com.autonavi.amap.mapcore.b;

import android.os.RemoteException;

public interface u {
    void a(int value) throws RemoteException;

    void a(int value, float amount) throws RemoteException;

    void a(boolean enabled) throws RemoteException;

    boolean a() throws RemoteException;

    void b(int value) throws RemoteException;

    void b(boolean enabled) throws RemoteException;

    boolean b() throws RemoteException;

    void c(int value) throws RemoteException;

    void c(boolean enabled) throws RemoteException;

    boolean c() throws RemoteException;

    void d(int value) throws RemoteException;

    void d(boolean enabled) throws RemoteException;

    boolean d() throws RemoteException;

    /**
     * e(int) returns a float while e() returns a boolean. Java allows this because the parameter
     * lists differ, so e(1) and e() reach different members.
     */
    float e(int value) throws RemoteException;

    void e(boolean enabled) throws RemoteException;

    boolean e() throws RemoteException;

    void f(boolean enabled) throws RemoteException;

    boolean f() throws RemoteException;

    void g(boolean enabled) throws RemoteException;

    boolean g() throws RemoteException;

    void h(boolean enabled) throws RemoteException;

    boolean h() throws RemoteException;

    void i(boolean enabled) throws RemoteException;

    boolean i() throws RemoteException;

    /**
     * j() returns an int, not a boolean like most no-argument members here, so code that follows
     * the a() to i() pattern must not treat it as a flag. k() is the same.
     */
    int j() throws RemoteException;

    void j(boolean enabled) throws RemoteException;

    int k() throws RemoteException;

    void k(boolean enabled) throws RemoteException;

    void l(boolean enabled) throws RemoteException;

    boolean l() throws RemoteException;

    /**
     * m(boolean) declares no RemoteException though m() does, so a caller of m() needs a handler
     * where a caller of m(boolean) does not.
     */
    void m(boolean enabled);

    boolean m() throws RemoteException;

    void n();

    boolean o();
}
