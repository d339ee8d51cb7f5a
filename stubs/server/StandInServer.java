// Stand-in for the app's backend API (network/ApiService at BuildConfig.BASE_URL) and its RongCloud IM cloud
// (stubs/server/im-protocol.md): one small HTTP server on 127.0.0.1 keeping its state in memory.
// Start: java -Dwishtree.port=8080 server.StandInServer; in tests: StandInServer.start(0) ... stop().
package server;

import com.alibaba.fastjson.JSONObject;
import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpServer;

import java.io.IOException;
import java.io.OutputStream;
import java.net.InetAddress;
import java.net.InetSocketAddress;
import java.net.URLConnection;
import java.nio.charset.StandardCharsets;
import java.util.HashMap;
import java.util.Map;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

public final class StandInServer {
    interface Route {
        /** Answers the envelope's data, or throws Fail for a refusal; runs holding the store's lock. */
        Object handle(Req r) throws Fail;
    }

    private static volatile StandInServer current;
    private static boolean log;
    private final Store store = new Store();
    private final Map<String, Route> routes = new HashMap<>();
    private final Misc misc;
    private final HttpServer http;
    private final ExecutorService pool;

    private StandInServer(int port) throws IOException {
        Im im = new Im(store);
        Groups groups = new Groups(store, im);
        misc = new Misc(store, im);
        im.register(this);
        groups.register(this);
        misc.register(this);
        new Accounts(store, im, groups).register(this);
        new Friends(store, im).register(this);
        on("POST", "/api/upload", this::saveUpload);
        on("POST", "/im/file", r -> new JSONObject().fluentPut("url", saveUpload(r)));
        http = HttpServer.create(new InetSocketAddress(InetAddress.getByName("127.0.0.1"), port), 50);
        http.createContext("/", this::handle);
        pool = Executors.newCachedThreadPool(task -> {
            Thread t = new Thread(task, "stand-in-server");
            t.setDaemon(true);
            return t;
        });
        http.setExecutor(pool);
        http.start();
    }

    /** Starts a server with empty state on 127.0.0.1:port (0 = any free port). */
    public static StandInServer start(int port) throws IOException {
        StandInServer s = new StandInServer(port);
        current = s;
        return s;
    }

    public int port() {
        return http.getAddress().getPort();
    }

    public void stop() {
        synchronized (store) {
            store.stopped = true;
            store.notifyAll();
        }
        http.stop(0);
        pool.shutdownNow();
        if (current == this) {
            current = null;
        }
    }

    /** For tests: the last verification code sent to mobile for purpose (register, login, reset, pwd2). */
    public String lastCode(String purpose, String mobile) {
        synchronized (store) {
            String[] c = store.codes.get(purpose + " " + mobile);
            return c == null ? null : c[0];
        }
    }

    /** For tests: the newest pay order's number, or null. */
    public String lastOrderNo() {
        synchronized (store) {
            String last = null;
            for (String no : store.orders.keySet()) {
                last = no;
            }
            return last;
        }
    }

    /**
     * For tests only (billing is not reachable; /api/pay/check answers 666 "unpaid" until this is called):
     * marks an order of the running server paid. False when there is no such order.
     */
    public static boolean markOrderPaid(String orderNo) {
        StandInServer s = current;
        if (s == null) {
            return false;
        }
        synchronized (s.store) {
            return s.misc.markPaid(orderNo);
        }
    }

    public static void main(String[] args) throws IOException {
        log = true;
        StandInServer s = start(Integer.getInteger("wishtree.port", 8080));
        System.out.println("StandInServer listening on http://127.0.0.1:" + s.port());
    }

    void on(String method, String path, Route route) {
        routes.put(method + " " + path, route);
    }

    /** Keeps an uploaded multipart part "file"; answers the URL it is served back on. */
    String saveUpload(Req r) throws Fail {
        r.me();
        if (r.file == null || r.file.bytes.length == 0) {
            throw new Fail("请选择要上传的文件");
        }
        String name = (++store.seq) + "-" + r.file.filename.replaceAll("[^A-Za-z0-9._-]", "_");
        Store.StoredFile f = new Store.StoredFile();
        f.type = URLConnection.guessContentTypeFromName(name);
        f.bytes = r.file.bytes;
        store.files.put(name, f);
        r.msg = "上传成功";
        return r.base() + "/files/" + name;
    }

    private void handle(HttpExchange ex) {
        try {
            String path = ex.getRequestURI().getPath();
            if (path.startsWith("/api/v1/")) {
                path = "/api" + path.substring(7);
            }
            if ("GET".equals(ex.getRequestMethod()) && path.startsWith("/files/")) {
                Store.StoredFile f;
                synchronized (store) {
                    f = store.files.get(path.substring(7));
                }
                if (f == null) {
                    reply(ex, 404, "text/plain", "not found".getBytes(StandardCharsets.UTF_8));
                } else {
                    reply(ex, 200, f.type == null ? "application/octet-stream" : f.type, f.bytes);
                }
                return;
            }
            Route route = routes.get(ex.getRequestMethod() + " " + path);
            if (route == null) {
                reply(ex, 404, envelope(404, "接口不存在：" + ex.getRequestMethod() + " " + path, null));
                return;
            }
            Req r = new Req(ex, store, path);
            int code = 200;
            String msg;
            String body;
            synchronized (store) {
                Object data = null;
                try {
                    data = route.handle(r);
                    msg = r.msg;
                } catch (Fail f) {
                    code = f.code;
                    msg = f.getMessage();
                }
                body = envelope(code, msg, data);
            }
            if (log) {
                System.out.println("[http] " + ex.getRequestMethod() + " " + path + " -> " + code + (code == 200 ? "" : " " + msg));
            }
            reply(ex, 200, body);
        } catch (Exception e) {
            if (store.stopped) {
                return; // the server closed the connection under a waiting poll
            }
            e.printStackTrace();
            try {
                reply(ex, 200, envelope(500, "服务器内部错误", null));
            } catch (IOException ignored) {
                // the answer had already started
            }
        } finally {
            ex.close();
        }
    }

    private static String envelope(int code, String msg, Object data) {
        JSONObject o = new JSONObject(true);
        o.put("code", code);
        o.put("msg", msg);
        o.put("data", data); // a null data is left out: fastjson fails on "data":null for Response<Void> on Java 9+
        return o.toJSONString();
    }

    private static void reply(HttpExchange ex, int status, String json) throws IOException {
        reply(ex, status, "application/json; charset=UTF-8", json.getBytes(StandardCharsets.UTF_8));
    }

    private static void reply(HttpExchange ex, int status, String type, byte[] bytes) throws IOException {
        ex.getResponseHeaders().set("Content-Type", type);
        ex.sendResponseHeaders(status, bytes.length == 0 ? -1 : bytes.length);
        try (OutputStream out = ex.getResponseBody()) {
            out.write(bytes);
        }
    }
}
