/*
 * Stand-in for xUtils 2's HttpUtils (com.lidroid.xutils, not served by Maven Central): sends
 * requests and downloads on three background threads (xUtils 2's default pool) through
 * HttpURLConnection; the callbacks run on the main thread.
 * GET answers are kept by this HttpUtils for the time configCurrentHttpCacheExpiry sets. (xUtils 2
 * kept them 60 s by default in a process-wide cache; here nothing is kept unless the caller asks,
 * so a list asked for again shows the server's current state.)
 */
package com.lidroid.xutils;

import com.lidroid.xutils.http.HttpHandler;
import com.lidroid.xutils.http.RequestParams;
import com.lidroid.xutils.http.callback.RequestCallBack;
import com.lidroid.xutils.http.client.HttpRequest;

import java.io.File;
import java.util.HashMap;
import java.util.Map;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;
import java.util.concurrent.ThreadFactory;

public class HttpUtils {

    private static final ExecutorService EXECUTOR = Executors.newFixedThreadPool(3, new ThreadFactory() {
        @Override
        public Thread newThread(Runnable r) {
            Thread t = new Thread(r, "xUtils-http");
            t.setDaemon(true);
            return t;
        }
    });

    private final Map<String, Object[]> cache = new HashMap<String, Object[]>();
    private long currentRequestExpiry;

    public HttpUtils() {
    }

    /** How long (ms) the GET answers this HttpUtils gets are kept and handed out again. */
    public HttpUtils configCurrentHttpCacheExpiry(long currRequestExpiry) {
        this.currentRequestExpiry = currRequestExpiry;
        return this;
    }

    public <T> HttpHandler<T> send(HttpRequest.HttpMethod method, String url, RequestCallBack<T> callBack) {
        return send(method, url, null, callBack);
    }

    public <T> HttpHandler<T> send(HttpRequest.HttpMethod method, String url, RequestParams params, RequestCallBack<T> callBack) {
        HttpHandler<T> handler = new HttpHandler<T>(method, url, params, callBack, null, cache, currentRequestExpiry);
        EXECUTOR.execute(handler);
        return handler;
    }

    /** GETs url into the file target; the callback's result is that File. */
    public HttpHandler<File> download(String url, String target, RequestCallBack<File> callback) {
        HttpHandler<File> handler = new HttpHandler<File>(HttpRequest.HttpMethod.GET, url, null, callback, new File(target), cache, 0);
        EXECUTOR.execute(handler);
        return handler;
    }
}
