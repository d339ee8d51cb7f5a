// Stand-in for TakePhoto's TakePhotoInvocationHandler (obfuscated permission.b): wraps a TakePhoto in a proxy
// that asks the InvokeListener before each call and tells the TakePhotoImpl what the permission check gave.
package org.devio.takephoto.permission;

import java.lang.reflect.InvocationHandler;
import java.lang.reflect.InvocationTargetException;
import java.lang.reflect.Method;
import java.lang.reflect.Proxy;

public class b implements InvocationHandler {
    private final a listener;
    private Object delegate;

    private b(a listener) {
        this.listener = listener;
    }

    /** of. */
    public static b a(a listener) {
        return new b(listener);
    }

    /** bind: returns the proxy, to be cast to the TakePhoto interface. */
    public Object a(Object delegate) {
        this.delegate = delegate;
        return Proxy.newProxyInstance(delegate.getClass().getClassLoader(), delegate.getClass().getInterfaces(), this);
    }

    @Override
    public Object invoke(Object proxy, Method method, Object[] args) throws Throwable {
        PermissionManager.TPermissionType type = listener.invoke(new org.devio.takephoto.model.a(proxy, method, args));
        if (delegate instanceof org.devio.takephoto.app.b) {
            ((org.devio.takephoto.app.b) delegate).permissionNotify(type);
        }
        try {
            return method.invoke(delegate, args);
        } catch (InvocationTargetException e) {
            throw e.getCause();
        }
    }
}
