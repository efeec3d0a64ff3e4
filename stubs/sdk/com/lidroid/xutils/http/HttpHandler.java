/*
 * Stand-in for xUtils 2 (com.lidroid.xutils, not served by Maven Central): one request, run on
 * HttpUtils' background threads with HttpURLConnection. The body is read as a String (send) or
 * written to a file (download); the callback gets onLoading, onSuccess or onFailure on the main
 * thread, as xUtils 2 did.
 */
package com.lidroid.xutils.http;

import android.os.Handler;
import android.os.Looper;

import com.lidroid.xutils.exception.HttpException;
import com.lidroid.xutils.http.callback.RequestCallBack;
import com.lidroid.xutils.http.client.HttpRequest;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.net.URLEncoder;
import java.nio.charset.StandardCharsets;
import java.util.Map;

/**
 * Runs one request. GET and HEAD carry body parameters in the query. POST writes them as a
 * urlencoded form or, when a File is among them, as multipart/form-data whose length is summed
 * beforehand so upload progress can be reported. A GET whose answer is a String and whose expiry
 * is positive is first looked up in the sending HttpUtils' shared map, keyed by the full URL and
 * locked on that map, and is stored there on success. A status of 300 or more fails with that
 * code, and a thrown exception fails with code 0. Every callback is posted to the main thread.
 */
public class HttpHandler<T> implements Runnable {

    /** xUtils 2's defaults: 15 s timeouts, progress reported at most once a second */
    private static final int TIMEOUT = 15 * 1000;
    private static final long RATE = 1000;

    private final HttpRequest.HttpMethod method;
    private final String url;
    private final RequestParams params;
    private final RequestCallBack<T> callback;
    private final File target;
    private final Map<String, Object[]> cache;
    private final long expiry;
    private final Handler main = new Handler(Looper.getMainLooper());
    private long lastUpdate;

    /** target null: the answer is a String; cache/expiry: GET answers kept by the HttpUtils that sends. */
    public HttpHandler(HttpRequest.HttpMethod method, String url, RequestParams params, RequestCallBack<T> callback,
                       File target, Map<String, Object[]> cache, long expiry) {
        this.method = method;
        this.url = url;
        this.params = params == null ? new RequestParams() : params;
        this.callback = callback;
        this.target = target;
        this.cache = cache;
        this.expiry = expiry;
    }

    /**
     * Once queued, the request runs to its end. Unlike xUtils 2's HttpHandler, this one cannot be
     * cancelled or paused, and no onStart is called before it begins.
     */
    @Override
    public void run() {
        try {
            boolean bodyInQuery = method != HttpRequest.HttpMethod.POST;
            String fullUrl = withQuery(url, bodyInQuery);
            boolean cacheable = target == null && method == HttpRequest.HttpMethod.GET && expiry > 0;
            if (cacheable) {
                synchronized (cache) {
                    Object[] hit = cache.get(fullUrl);
                    if (hit != null && (Long) hit[0] > System.currentTimeMillis()) {
                        succeed(hit[1], 200);
                        return;
                    }
                }
            }
            HttpURLConnection c = (HttpURLConnection) new URL(fullUrl).openConnection();
            c.setConnectTimeout(TIMEOUT);
            c.setReadTimeout(TIMEOUT);
            c.setRequestMethod(method.toString());
            for (Map.Entry<String, String> h : params.headers.entrySet()) {
                c.setRequestProperty(h.getKey(), h.getValue());
            }
            if (!bodyInQuery && !params.bodyParams.isEmpty()) {
                writeBody(c);
            }
            int code = c.getResponseCode();
            if (code >= 300) {
                String reason = c.getResponseMessage();
                c.disconnect();
                fail(new HttpException(code, reason), reason);
                return;
            }
            Object result;
            try (InputStream in = c.getInputStream()) {
                long total = c.getContentLengthLong();
                // A download always writes the whole file from the start, while xUtils 2 could
                // resume into an existing file and rename it from the answer's headers.
                if (target != null) {
                    File dir = target.getAbsoluteFile().getParentFile();
                    if (dir != null && !dir.exists()) {
                        dir.mkdirs();
                    }
                    try (OutputStream out = new FileOutputStream(target)) {
                        copy(in, out, total, false);
                    }
                    result = target;
                } else {
                    ByteArrayOutputStream b = new ByteArrayOutputStream();
                    copy(in, b, total, false);
                    result = method == HttpRequest.HttpMethod.HEAD ? null : new String(b.toByteArray(), charset(c.getContentType()));
                }
            }
            if (cacheable) {
                synchronized (cache) {
                    cache.put(fullUrl, new Object[] {System.currentTimeMillis() + expiry, result});
                }
            }
            succeed(result, code);
        } catch (Exception e) {
            fail(new HttpException(e), e.getMessage());
        }
    }

    private String withQuery(String u, boolean bodyInQuery) throws IOException {
        StringBuilder q = new StringBuilder();
        for (String[] p : params.queryStringParams) {
            append(q, p[0], p[1]);
        }
        if (bodyInQuery) {
            // HttpURLConnection sends no body with GET/HEAD: such parameters ride in the query
            for (Object[] p : params.bodyParams) {
                append(q, (String) p[0], String.valueOf(p[1]));
            }
        }
        if (q.length() == 0) {
            return u;
        }
        char last = u.charAt(u.length() - 1);
        String sep = last == '?' || last == '&' ? "" : u.indexOf('?') >= 0 ? "&" : "?";
        return u + sep + q;
    }

    private void append(StringBuilder q, String name, String value) throws IOException {
        if (q.length() > 0) {
            q.append('&');
        }
        q.append(URLEncoder.encode(name, params.charset)).append('=')
                .append(URLEncoder.encode(value == null ? "" : value, params.charset));
    }

    private void writeBody(HttpURLConnection c) throws IOException {
        c.setDoOutput(true);
        if (!params.hasFile()) {
            StringBuilder form = new StringBuilder();
            for (Object[] p : params.bodyParams) {
                append(form, (String) p[0], (String) p[1]);
            }
            byte[] body = form.toString().getBytes(params.charset);
            if (!params.headers.containsKey("Content-Type")) {
                c.setRequestProperty("Content-Type", "application/x-www-form-urlencoded; charset=" + params.charset);
            }
            c.setFixedLengthStreamingMode(body.length);
            try (OutputStream out = c.getOutputStream()) {
                out.write(body);
            }
            return;
        }
        String boundary = "----xUtilsBoundary" + Long.toHexString(System.nanoTime());
        c.setRequestProperty("Content-Type", "multipart/form-data; boundary=" + boundary);
        byte[][] heads = new byte[params.bodyParams.size()][];
        long total = 0;
        for (int i = 0; i < heads.length; i++) {
            Object[] p = params.bodyParams.get(i);
            String head = "--" + boundary + "\r\nContent-Disposition: form-data; name=\"" + p[0] + "\"";
            if (p[1] instanceof File) {
                File f = (File) p[1];
                head += "; filename=\"" + f.getName() + "\"\r\nContent-Type: application/octet-stream\r\n\r\n";
                total += f.length();
            } else {
                head += "\r\nContent-Type: text/plain; charset=" + params.charset + "\r\n\r\n" + (p[1] == null ? "" : p[1]);
            }
            heads[i] = head.getBytes(params.charset);
            total += heads[i].length + 2;
        }
        byte[] end = ("--" + boundary + "--\r\n").getBytes(StandardCharsets.US_ASCII);
        total += end.length;
        c.setFixedLengthStreamingMode(total);
        progress(total, 0, true, true);
        long sent = 0;
        try (OutputStream out = c.getOutputStream()) {
            for (int i = 0; i < heads.length; i++) {
                out.write(heads[i]);
                sent += heads[i].length;
                Object v = params.bodyParams.get(i)[1];
                if (v instanceof File) {
                    try (InputStream in = new FileInputStream((File) v)) {
                        byte[] buf = new byte[8192];
                        for (int n; (n = in.read(buf)) > 0; ) {
                            out.write(buf, 0, n);
                            sent += n;
                            progress(total, sent, true, false);
                        }
                    }
                }
                out.write('\r');
                out.write('\n');
                sent += 2;
            }
            out.write(end);
        }
        progress(total, total, true, true);
    }

    private void copy(InputStream in, OutputStream out, long total, boolean uploading) throws IOException {
        progress(total, 0, uploading, true);
        byte[] buf = new byte[8192];
        long current = 0;
        for (int n; (n = in.read(buf)) > 0; ) {
            out.write(buf, 0, n);
            current += n;
            progress(total, current, uploading, false);
        }
        progress(total < 0 ? current : total, current, uploading, true);
    }

    private void progress(final long total, final long current, final boolean uploading, boolean force) {
        long now = System.currentTimeMillis();
        if (!force && now - lastUpdate < RATE) {
            return;
        }
        lastUpdate = now;
        main.post(new Runnable() {
            @Override
            public void run() {
                callback.onLoading(total, current, uploading);
            }
        });
    }

    private static String charset(String contentType) {
        if (contentType != null) {
            for (String part : contentType.split(";")) {
                part = part.trim();
                if (part.regionMatches(true, 0, "charset=", 0, 8)) {
                    return part.substring(8).replace("\"", "");
                }
            }
        }
        return "UTF-8";
    }

    @SuppressWarnings("unchecked")
    private void succeed(final Object result, final int code) {
        main.post(new Runnable() {
            @Override
            public void run() {
                callback.onSuccess(new ResponseInfo<T>((T) result, code));
            }
        });
    }

    private void fail(final HttpException e, final String msg) {
        main.post(new Runnable() {
            @Override
            public void run() {
                callback.onFailure(e, msg);
            }
        });
    }
}
