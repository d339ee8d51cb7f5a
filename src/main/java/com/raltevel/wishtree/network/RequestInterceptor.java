/*
 * Rewrites and signs every outgoing request. When the device has an HTTP proxy set, a version
 * segment is added to the URL. The logged-in user's token and the device id are then added as
 * headers before the call goes on.
 */
package com.raltevel.wishtree.network;

import android.net.Proxy;
import android.os.Build;
import android.text.TextUtils;

import com.raltevel.wishtree.media.AppUtils;
import com.raltevel.wishtree.ui.App;

import java.io.IOException;

import okhttp3.Interceptor;
import okhttp3.Request;

public class RequestInterceptor implements Interceptor {
    @Override
    public okhttp3.Response intercept(Interceptor.Chain chain) throws IOException {
        Request request = chain.request();
        String httpUrl = request.url().toString();
        if (isProxySet()) {
            httpUrl = httpUrl.replace("api", "api/v1");
        }
        AppUtils.logMessage("------" + httpUrl);
        Request.Builder builder = request.newBuilder().url(httpUrl).build().newBuilder();
        // No token header is sent while no user is logged in.
        if (App.getInstance().user != null) {
            builder.addHeader("token", App.getInstance().user.token);
        }
        builder.addHeader("deviceId", AppUtils.getDeviceId());
        return chain.proceed(builder.build());
    }

    // True when an HTTP proxy host and port are configured on the device.
    private boolean isProxySet() {
        String hostName;
        int port;
        boolean result = false;
        // From API 14 the proxy is read from JVM system properties; a missing port becomes -1,
        // which counts as no proxy.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.ICE_CREAM_SANDWICH) {
            hostName = System.getProperty("http.proxyHost");
            String property = System.getProperty("http.proxyPort");
            if (property == null) {
                property = "-1";
            }
            port = Integer.parseInt(property);
        } else {
            hostName = Proxy.getHost(App.getInstance());
            port = Proxy.getPort(App.getInstance());
        }
        if (!(TextUtils.isEmpty(hostName) || port == -1)) {
            result = true;
        }
        return result;
    }
}
