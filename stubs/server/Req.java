// Stand-in server (backend API + IM cloud): one parsed request (query, form, JSON or multipart body, token).
package server;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONObject;
import com.sun.net.httpserver.HttpExchange;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.net.URLDecoder;
import java.nio.charset.StandardCharsets;
import java.util.HashMap;
import java.util.Map;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

/**
 * Parses one HTTP exchange when constructed. It reads the Host and token headers and the query
 * string, then the body according to its Content-Type. A multipart part named "file" goes to file,
 * and other parts without a filename go to params. A JSON object, or any body starting with '{',
 * is flattened into params, with non-string values re-serialized as JSON text. Anything else is
 * read as a form, and body pairs overwrite query pairs of the same name. Handlers then read params
 * through str, need and num, and find the caller through me or meOrNull in Store's tokens and
 * users maps.
 */
final class Req {
    static final class Part {
        String filename;
        byte[] bytes;
    }

    final String method;
    final String path;
    final String host;
    final Map<String, String> params = new HashMap<>();
    JSONObject json;
    Part file;
    /** msg of a successful answer; handlers set it where the app toasts it. */
    String msg = "操作成功";
    private final String token;
    private final Store store;

    Req(HttpExchange ex, Store store, String path) throws IOException {
        this.store = store;
        this.path = path;
        method = ex.getRequestMethod();
        String h = ex.getRequestHeaders().getFirst("Host");
        host = h != null ? h : "127.0.0.1:" + ex.getLocalAddress().getPort();
        token = ex.getRequestHeaders().getFirst("token");
        parseForm(ex.getRequestURI().getRawQuery());
        byte[] body = readAll(ex.getRequestBody());
        if (body.length == 0) {
            return;
        }
        String type = String.valueOf(ex.getRequestHeaders().getFirst("Content-Type")).toLowerCase();
        if (type.startsWith("multipart/")) {
            Matcher m = Pattern.compile("boundary=\"?([^\";]+)").matcher(ex.getRequestHeaders().getFirst("Content-Type"));
            if (m.find()) {
                parseMultipart(body, m.group(1));
            }
        } else if (type.contains("json") || body[0] == '{') {
            json = JSON.parseObject(new String(body, StandardCharsets.UTF_8));
            if (json != null) {
                for (Map.Entry<String, Object> e : json.entrySet()) {
                    Object v = e.getValue();
                    params.put(e.getKey(), v == null || v instanceof String ? (String) v : JSON.toJSONString(v));
                }
            }
        } else {
            parseForm(new String(body, StandardCharsets.UTF_8));
        }
    }

    /** The caller's account; code 600 when the token is missing or unknown. */
    Store.Account me() throws Fail {
        Store.Account a = token == null ? null : store.users.get(store.tokens.get(token));
        if (a == null) {
            throw new Fail(600, "登录已失效，请重新登录");
        }
        return a;
    }

    /** The caller's account, or null when no valid token came. */
    Store.Account meOrNull() {
        return token == null ? null : store.users.get(store.tokens.get(token));
    }

    String str(String name) {
        return params.get(name);
    }

    String need(String name) throws Fail {
        String v = params.get(name);
        if (v == null || v.trim().isEmpty()) {
            throw new Fail("缺少参数" + name);
        }
        return v.trim();
    }

    int num(String name, int def) throws Fail {
        String v = params.get(name);
        if (v == null || v.trim().isEmpty()) {
            return def;
        }
        try {
            return Integer.parseInt(v.trim());
        } catch (NumberFormatException e) {
            throw new Fail("参数" + name + "格式错误");
        }
    }

    /** The base of URLs this server hands out, as the client reached it. */
    String base() {
        return "http://" + host;
    }

    private void parseForm(String s) throws IOException {
        if (s == null || s.isEmpty()) {
            return;
        }
        for (String pair : s.split("&")) {
            int i = pair.indexOf('=');
            String k = URLDecoder.decode(i < 0 ? pair : pair.substring(0, i), "UTF-8");
            params.put(k, i < 0 ? "" : URLDecoder.decode(pair.substring(i + 1), "UTF-8"));
        }
    }

    private void parseMultipart(byte[] body, String boundary) {
        byte[] delim = ("--" + boundary).getBytes(StandardCharsets.ISO_8859_1);
        byte[] headEnd = {'\r', '\n', '\r', '\n'};
        int at = indexOf(body, delim, 0);
        while (at >= 0) {
            int start = at + delim.length;
            if (start + 1 < body.length && body[start] == '-' && body[start + 1] == '-') {
                break;
            }
            int next = indexOf(body, delim, start);
            int head = indexOf(body, headEnd, start);
            if (next < 0 || head < 0 || head > next) {
                break;
            }
            String headers = new String(body, start, head - start, StandardCharsets.UTF_8);
            int from = head + 4;
            int to = Math.max(from, next - 2);
            Matcher name = Pattern.compile("name=\"([^\"]*)\"").matcher(headers);
            Matcher fn = Pattern.compile("filename=\"([^\"]*)\"").matcher(headers);
            if (name.find()) {
                byte[] content = new byte[to - from];
                System.arraycopy(body, from, content, 0, content.length);
                boolean hasFilename = fn.find();
                if ("file".equals(name.group(1))) {
                    file = new Part();
                    file.filename = hasFilename ? fn.group(1) : "file";
                    file.bytes = content;
                } else if (!hasFilename) {
                    params.put(name.group(1), new String(content, StandardCharsets.UTF_8));
                }
            }
            at = next;
        }
    }

    private static int indexOf(byte[] hay, byte[] needle, int from) {
        outer:
        for (int i = from; i <= hay.length - needle.length; i++) {
            for (int j = 0; j < needle.length; j++) {
                if (hay[i + j] != needle[j]) {
                    continue outer;
                }
            }
            return i;
        }
        return -1;
    }

    static byte[] readAll(InputStream in) throws IOException {
        ByteArrayOutputStream out = new ByteArrayOutputStream();
        byte[] buf = new byte[8192];
        for (int n; (n = in.read(buf)) > 0; ) {
            out.write(buf, 0, n);
        }
        return out.toByteArray();
    }
}
