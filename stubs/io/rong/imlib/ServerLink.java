// Stand-in for the RongCloud SDK's network layer (not an SDK class): HTTP to the stand-in server's IM endpoints
// (stubs/server/Im.java), a background executor for network work and posting back to the main thread.
package io.rong.imlib;

import android.os.Handler;
import android.os.Looper;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONObject;
import com.raltevel.wishtree.BuildConfig;

import java.util.concurrent.Callable;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;
import java.util.concurrent.TimeUnit;

import okhttp3.Call;
import okhttp3.HttpUrl;
import okhttp3.MediaType;
import okhttp3.MultipartBody;
import okhttp3.OkHttpClient;
import okhttp3.Request;
import okhttp3.RequestBody;
import okhttp3.Response;

public final class ServerLink {
    static final OkHttpClient HTTP = new OkHttpClient.Builder().connectTimeout(10, TimeUnit.SECONDS)
            .readTimeout(45, TimeUnit.SECONDS).writeTimeout(60, TimeUnit.SECONDS).build();
    private static final MediaType JSON_TYPE = MediaType.parse("application/json; charset=utf-8");
    private static final ExecutorService IO = Executors.newSingleThreadExecutor(r -> {
        Thread t = new Thread(r, "rong-io");
        t.setDaemon(true);
        return t;
    });
    static volatile String token = "";
    /** The connection's session: what a closed session asked for no longer calls back. */
    private static volatile int session;
    private static final ThreadLocal<Integer> asking = new ThreadLocal<>();

    private ServerLink() {
    }

    static String baseUrl() {
        String url = System.getProperty("wishtree.baseUrl", BuildConfig.BASE_URL);
        return url.endsWith("/") ? url.substring(0, url.length() - 1) : url;
    }

    /** Runs network work off the main thread, in submission order. */
    public static void io(Runnable r) {
        final int s = session;
        IO.execute(() -> {
            asking.set(s);
            try {
                r.run();
            } finally {
                asking.remove();
            }
        });
    }

    public static void main(Runnable r) {
        final Integer s = asking.get();
        new Handler(Looper.getMainLooper()).post(() -> {
            if (s == null || s == session) {
                r.run();
            }
        });
    }

    static void endSession() {
        session++;
    }

    static Request.Builder request(String path, String... query) {
        HttpUrl.Builder url = HttpUrl.parse(baseUrl() + path).newBuilder();
        for (int i = 0; i + 1 < query.length; i += 2) {
            url.addQueryParameter(query[i], query[i + 1]);
        }
        return new Request.Builder().url(url.build()).header("token", token == null ? "" : token);
    }

    /** POSTs a JSON body; answers the envelope {code,msg,data}, code -1 when the server could not be reached. */
    public static JSONObject post(String path, Object body) {
        return execute(() -> HTTP.newCall(request(path).post(RequestBody.create(JSON_TYPE, JSON.toJSONString(body))).build()));
    }

    static JSONObject get(String path, String... query) {
        return execute(() -> HTTP.newCall(request(path, query).get().build()));
    }

    static JSONObject upload(String name, byte[] data) {
        return execute(() -> HTTP.newCall(request("/im/file").post(new MultipartBody.Builder().setType(MultipartBody.FORM)
                .addFormDataPart("file", name, RequestBody.create(MediaType.parse("application/octet-stream"), data))
                .build()).build()));
    }

    static JSONObject execute(Callable<Call> call) {
        try (Response response = call.call().execute()) {
            JSONObject envelope = JSON.parseObject(response.body().string());
            if (envelope == null || !envelope.containsKey("code")) {
                throw new IllegalStateException("HTTP " + response.code() + " without envelope");
            }
            return envelope;
        } catch (Exception e) {
            JSONObject failed = new JSONObject();
            failed.put("code", -1);
            failed.put("msg", String.valueOf(e));
            return failed;
        }
    }
}
