/*
 * Builds one shared OkHttp client with the request interceptor, a TLS socket factory and 30-second
 * connect, read and write timeouts, and hands it to Retrofit each time a service proxy is created.
 */
package com.raltevel.wishtree.network;

import com.raltevel.wishtree.BuildConfig;

import java.security.SecureRandom;
import java.util.concurrent.TimeUnit;

import javax.net.ssl.SSLContext;

import okhttp3.OkHttpClient;

import retrofit2.Retrofit;
import retrofit2.adapter.rxjava2.RxJava2CallAdapterFactory;

public class ApiClient {
    /**
     * Eager singleton whose client field is built during class initialisation, so every service
     * proxy shares one client and its connection pool.
     */
    private static final ApiClient INSTANCE = new ApiClient();
    private OkHttpClient okHttpClient = new OkHttpClient.Builder()
            .addInterceptor(new RequestInterceptor())
            .sslSocketFactory(createSslSocketFactory())
            .connectTimeout(30, TimeUnit.SECONDS)
            .readTimeout(30, TimeUnit.SECONDS)
            .writeTimeout(30, TimeUnit.SECONDS)
            .build();

    private javax.net.ssl.SSLSocketFactory createSslSocketFactory() {
        SSLContext context = null;
        try {
            context = SSLContext.getInstance("TLS");
            // null trust managers: the platform's default certificate checks apply
            context.init(null, null, new SecureRandom());
        } catch (Exception e) {
        }
        return context.getSocketFactory();
    }

    /**
     * Builds a new Retrofit instance on each call, with fastjson conversion and RxJava 2 adapters
     * over the shared client.
     */
    public static ApiService createService() {
        return new Retrofit.Builder().baseUrl(BuildConfig.BASE_URL).addConverterFactory(JsonConverterFactory.create()).addCallAdapterFactory(RxJava2CallAdapterFactory.create()).client(INSTANCE.okHttpClient).build().create(ApiService.class);
    }
}
