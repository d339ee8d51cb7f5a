/*
 * Base interface for b, c, e, f, m, p and q. a(n) takes another n and returns a boolean, and j(),
 * l() and b(boolean) are the only members without RemoteException.
 */
package com.autonavi.amap.mapcore.b;

import android.os.RemoteException;

public interface n {
    void a(float value) throws RemoteException;

    void a(boolean flag) throws RemoteException;

    boolean a(n other) throws RemoteException;

    void b() throws RemoteException;

    void b(boolean flag);

    String c() throws RemoteException;

    float d() throws RemoteException;

    boolean e() throws RemoteException;

    int f() throws RemoteException;

    void j();

    boolean l();
}
