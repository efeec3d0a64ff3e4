/* Stand-in for the Easemob IM SDK (com.hyphenate; io.hyphenate:hyphenate-chat can't run on the JVM, see chat/EMClient): the outcome of a call. */
package com.hyphenate;

public interface EMCallBack {
    void onSuccess();

    void onError(int code, String error);

    void onProgress(int progress, String status);
}
