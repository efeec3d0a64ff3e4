/* Stand-in backend: one request, its query, form and multipart parameters, and the reply. */
package stub.server;

import com.google.gson.Gson;
import com.google.gson.JsonElement;
import com.sun.net.httpserver.HttpExchange;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.OutputStream;
import java.net.URLDecoder;
import java.nio.charset.StandardCharsets;
import java.util.LinkedHashMap;
import java.util.Map;

public final class Req {
    static final Gson GSON = new Gson();

    public final HttpExchange exchange;
    public final Store store;
    public final String method;
    public final String path;
    public final String query;
    public final Map<String, String> params = new LinkedHashMap<>();
    /** multipart file parts: field name -> stored path (served back under that path) */
    public final Map<String, String> files = new LinkedHashMap<>();
    public String body = "";

    Req(HttpExchange ex, Store store) throws IOException {
        this.exchange = ex;
        this.store = store;
        this.method = ex.getRequestMethod();
        this.path = ex.getRequestURI().getRawPath().replaceAll("/{2,}", "/");
        this.query = ex.getRequestURI().getRawQuery();
        parseForm(query);
        byte[] raw = ex.getRequestBody().readAllBytes();
        String type = String.valueOf(ex.getRequestHeaders().getFirst("Content-Type"));
        if (type.startsWith("multipart/")) {
            Multipart.parse(raw, type, this);
        } else {
            body = new String(raw, StandardCharsets.UTF_8);
            if (!body.trim().startsWith("{") && !body.trim().startsWith("[")) {
                parseForm(body);
            }
        }
    }

    private void parseForm(String s) {
        if (s == null || s.isEmpty()) {
            return;
        }
        for (String kv : s.split("&")) {
            int i = kv.indexOf('=');
            String k = dec(i < 0 ? kv : kv.substring(0, i));
            String v = i < 0 ? "" : dec(kv.substring(i + 1));
            params.putIfAbsent(k, v);
        }
    }

    private static String dec(String s) {
        try {
            return URLDecoder.decode(s, "UTF-8");
        } catch (Exception e) {
            return s;
        }
    }

    /** A parameter from the query, the form body or a multipart text part. */
    public String param(String name) {
        return params.get(name);
    }

    public String param(String name, String def) {
        String v = params.get(name);
        return v == null || v.isEmpty() ? def : v;
    }

    public int intParam(String name, int def) {
        try {
            return Integer.parseInt(params.get(name).trim());
        } catch (Exception e) {
            return def;
        }
    }

    public String header(String name) {
        return exchange.getRequestHeaders().getFirst(name);
    }

    /** The token the app sends: query/form Token or token, or the token header. */
    public String token() {
        String t = param("Token");
        if (t == null || t.isEmpty()) t = param("token");
        if (t == null || t.isEmpty()) t = header("token");
        if (t == null || t.isEmpty()) t = header("Token");
        return t;
    }

    /** The account the token belongs to, or null. */
    public Map<String, Object> account() {
        return store.accountForToken(token());
    }

    void reply(Object r) throws IOException {
        if (r == null) {
            send(exchange, 404, "text/plain", ("no page " + path).getBytes(StandardCharsets.UTF_8));
        } else if (r instanceof byte[]) {
            send(exchange, 200, "application/octet-stream", (byte[]) r);
        } else if (r instanceof String) {
            String s = (String) r;
            send(exchange, 200, s.startsWith("<") ? "text/html; charset=utf-8" : "application/json; charset=utf-8", s.getBytes(StandardCharsets.UTF_8));
        } else {
            String json = r instanceof JsonElement ? r.toString() : GSON.toJson(r);
            send(exchange, 200, "application/json; charset=utf-8", json.getBytes(StandardCharsets.UTF_8));
        }
    }

    static void send(HttpExchange ex, int code, String type, byte[] body) throws IOException {
        ex.getResponseHeaders().set("Content-Type", type);
        ex.sendResponseHeaders(code, body.length == 0 ? -1 : body.length);
        if (body.length > 0) {
            try (OutputStream o = ex.getResponseBody()) {
                o.write(body);
            }
        }
    }

    static byte[] readAll(java.io.InputStream in) throws IOException {
        ByteArrayOutputStream b = new ByteArrayOutputStream();
        in.transferTo(b);
        return b.toByteArray();
    }
}
