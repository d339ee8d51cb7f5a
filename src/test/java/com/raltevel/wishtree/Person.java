/*
 * Registers fresh accounts through the server's HTTP API and then acts as them. Every request goes
 * through call(), which prefixes BuildConfig.BASE_URL, adds the account's token header when one is
 * given and parses the reply body as a JSON object. register() runs the code, register, password
 * and nickname steps in that order, and the constructor then looks up the user id with the new
 * token. IM use keeps one connection id per person, made on the first poll() and reused after it.
 */
package com.raltevel.wishtree;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONArray;
import com.alibaba.fastjson.JSONObject;
import com.raltevel.wishtree.ui.LoginActivity;
import com.raltevel.wishtree.ui.MainActivity;

import java.io.IOException;
import java.util.concurrent.atomic.AtomicInteger;

import okhttp3.FormBody;
import okhttp3.MediaType;
import okhttp3.OkHttpClient;
import okhttp3.Request;
import okhttp3.RequestBody;

/**
 * A user of the stand-in server: registered through its API with the code it prints, acting through
 * its API and IM endpoints as README shows with curl (the second party in the tests), or signing in
 * to the app on the host.
 */
public final class Person {
    /**
     * Seeded from the clock's nanoseconds, so numbers from separate runs against the same server
     * are unlikely to repeat; the atomic counter keeps concurrent registrations distinct.
     */
    private static final AtomicInteger next = new AtomicInteger((int) (System.nanoTime() % 1000000));
    private static final OkHttpClient http = new OkHttpClient();
    public static final String PASSWORD = "secret12";

    public final String phone;
    /**
     * Sent as the token header on every call made through get, post and postJson.
     */
    public final String token;
    public final String id;
    /**
     * Connection id from /im/connect; null until the first poll().
     */
    private String cid;

    private Person(String phone, String token) {
        this.phone = phone;
        this.token = token;
        // Needs token already assigned, because get() sends it; the reply's data.userId becomes
        // id.
        this.id = get("/api/user/info").getJSONObject("data").getString("userId");
    }

    /** A new account with a password and a nickname. */
    public static Person register(String nickname) {
        // Eight zero-padded digits from the counter follow the prefix: a counter of 123457 gives
        // 13900123457, and the modulo keeps larger counters to eight digits.
        String phone = "139" + String.format("%08d", next.incrementAndGet() % 100000000);
        // The reply is ignored; the issued code is read back through Host.server() on the next
        // line.
        call(null, "GET", "/api/code/register?mobileNo=" + phone, null);
        String code = Host.server().lastCode("register", phone);
        // The register reply's data is the session token this person uses from then on.
        Person p = new Person(phone, call(null, "POST", "/api/register", form("mobile", phone, "code", code)).getString("data"));
        // The password is set first, then the nickname, both with the new token; signIn() later
        // types PASSWORD.
        p.post("/api/pwd/new", "newPassword", PASSWORD);
        p.post("/api/user/info", "nickname", nickname);
        return p;
    }

    /** Signs in to the app through LoginActivity, as the user does, and waits for the main screen. */
    public MainActivity signIn() {
        Host.launch(LoginActivity.class);
        Host.type(R.id.phone, phone);
        Host.type(R.id.pwd, PASSWORD);
        Host.tap(R.id.login);
        return Host.waitForScreen(MainActivity.class);
    }

    /** Makes this person and the other friends: the other asks, this one accepts. */
    public void befriend(Person other) {
        // other sends the request naming this person's id; this person then accepts the first
        // entry of its request list, which relies on that entry being other's request.
        other.get("/api/friends/request?beUserId=" + id);
        JSONArray requests = get("/api/friends/req/list").getJSONArray("data");
        get("/api/friends/accept?operation=1&reqId=" + requests.getJSONObject(0).getString("reqId"));
    }

    /** POSTs a form without a token: the operator API (/operator/review flag 1), or a stranger's call. */
    public static JSONObject postWithoutToken(String path, String... pairs) {
        // No token header is added, so the server sees a caller without a session.
        return call(null, "POST", path, form(pairs));
    }

    public JSONObject get(String pathAndQuery) {
        return call(token, "GET", pathAndQuery, null);
    }

    /** POSTs a form of name, value pairs. */
    public JSONObject post(String path, String... pairs) {
        return call(token, "POST", path, form(pairs));
    }

    public JSONObject postJson(String path, Object body) {
        return call(token, "POST", path, RequestBody.create(MediaType.parse("application/json"), JSON.toJSONString(body)));
    }

    /** Sends an IM text message, as the IM client does. */
    public JSONObject sendText(String conversationType, String targetId, String text) {
        JSONObject content = new JSONObject();
        content.put("content", text);
        JSONObject body = new JSONObject();
        body.put("conversationType", conversationType);
        body.put("targetId", targetId);
        body.put("objectName", "RC:TxtMsg");
        // The IM content is itself serialized JSON, carried as a string field of the body.
        body.put("content", content.toJSONString());
        return postJson("/im/send", body);
    }

    /** The IM events that reached this person since the last poll (connects on first use). */
    public JSONArray poll() {
        // The first call connects and caches cid; every later poll reuses it.
        if (cid == null) {
            cid = postJson("/im/connect", new JSONObject()).getJSONObject("data").getString("cid");
        }
        JSONArray events = get("/im/poll?cid=" + cid + "&wait=0").getJSONArray("data");
        // A reply without data becomes an empty array, so callers can iterate without a null
        // check.
        return events == null ? new JSONArray() : events;
    }

    /**
     * pairs alternate name and value; an odd count throws ArrayIndexOutOfBoundsException at the
     * last name, and no pairs gives an empty form.
     */
    private static FormBody form(String... pairs) {
        FormBody.Builder b = new FormBody.Builder();
        for (int i = 0; i < pairs.length; i += 2) {
            b.add(pairs[i], pairs[i + 1]);
        }
        return b.build();
    }

    private static JSONObject call(String token, String method, String path, RequestBody body) {
        // GET callers pass a null body, as OkHttp requires for that method; the POST helpers
        // always pass one.
        Request.Builder b = new Request.Builder().url(BuildConfig.BASE_URL + path).method(method, body);
        if (token != null) {
            b.header("token", token);
        }
        try (okhttp3.Response r = http.newCall(b.build()).execute()) {
            // The body is parsed whatever the HTTP status, so tests read result codes from the
            // JSON, as getIntValue("code"), not from the response.
            return JSON.parseObject(r.body().string());
        } catch (IOException e) {
            // Network failures become unchecked, so the helpers need no throws clause and the test
            // fails at the call.
            throw new IllegalStateException(e);
        }
    }
}
