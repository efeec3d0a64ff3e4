/*
 * Wraps one shared asynchronous HTTP client behind static GET helpers, so every request sent
 * through this class uses the same client and its timeout. Each overload only forwards the URL,
 * optional parameters and the response handler, and results arrive later through that handler
 * rather than as a return value.
 */
package com.solderio.youeryuan.dahuasdk;

import com.loopj.android.http.AsyncHttpClient;
import com.loopj.android.http.AsyncHttpResponseHandler;
import com.loopj.android.http.BinaryHttpResponseHandler;
import com.loopj.android.http.JsonHttpResponseHandler;
import com.loopj.android.http.RequestParams;

/**
 * 网络请求工具类, 实现对异步网络请求框架AsyncHttpClient所提供的方法的再次封装
 */
public class HttpUtils {
    /**
     * Single static instance used by all callers; a setting changed through getClient() applies to
     * every later request.
     */
    private static AsyncHttpClient client = new AsyncHttpClient();

    static {
		/*
		 * 设置链接超时时间
		 */
        client.setTimeout(11000);
    }

    /**
     * 对http请求最终的发送get请求进行封装
     *
     * @param url 网络请求路径
     */
    public static void get(String url, AsyncHttpResponseHandler responseHandler) {
        client.get(url, responseHandler);
    }

    /**
     * 对http请求最终的发送get请求进行封装，该方法可以携带参数
     *
     * @param url 网络请求路径
     */
    public static void get(String url, RequestParams params, AsyncHttpResponseHandler responseHandler) {
        client.get(url, params, responseHandler);

    }

    /**
     * 对http请求最终的发送get请求进行封装
     *
     * @param url 网络请求路径
     */
    public static void get(String url, JsonHttpResponseHandler responseHandler) {
        client.get(url, responseHandler);

    }

    /**
     * 对http请求最终的发送get请求进行封装，该方法可以携带参数
     *
     * @param url 网络请求路径
     */
    public static void get(String url, RequestParams params, JsonHttpResponseHandler responseHandler) {
        client.get(url, params, responseHandler);

    }

    public static void get(String url, BinaryHttpResponseHandler responseHandler) {
        client.get(url, responseHandler);

    }

    public static AsyncHttpClient getClient() {
        return client;
    }
}
