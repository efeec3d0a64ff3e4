/*
 * Stand-in for xUtils 2 (com.lidroid.xutils, not served by Maven Central): the answer handed to
 * RequestCallBack.onSuccess (the body as String, or the downloaded File, and the status code).
 */
package com.lidroid.xutils.http;

public final class ResponseInfo<T> {

    public final T result;
    public final int statusCode;

    public ResponseInfo(T result, int statusCode) {
        this.result = result;
        this.statusCode = statusCode;
    }
}
