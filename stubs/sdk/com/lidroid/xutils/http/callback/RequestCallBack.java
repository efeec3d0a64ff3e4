/*
 * Stand-in for xUtils 2 (com.lidroid.xutils, not served by Maven Central): the callback of
 * HttpUtils.send/download. HttpUtils calls every method on the main thread.
 */
package com.lidroid.xutils.http.callback;

import com.lidroid.xutils.exception.HttpException;
import com.lidroid.xutils.http.ResponseInfo;

public abstract class RequestCallBack<T> {

    /** Progress of an upload (isUploading) or of the answer being read; total is -1 when unknown. */
    public void onLoading(long total, long current, boolean isUploading) {
    }

    public abstract void onSuccess(ResponseInfo<T> responseInfo);

    public abstract void onFailure(HttpException error, String msg);
}
