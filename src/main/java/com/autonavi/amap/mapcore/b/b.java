/*
 * Adds to n two one-argument void methods, one taking an int and one a float, plus no-argument
 * float and int getters, all declaring RemoteException.
 */
package com.autonavi.amap.mapcore.b;

import android.os.RemoteException;

public interface b extends n {
    void a(int value) throws RemoteException;

    void b(float value) throws RemoteException;

    float h() throws RemoteException;

    int i() throws RemoteException;
}
