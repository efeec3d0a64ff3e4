/* Stand-in for the Easemob IM SDK (com.hyphenate, see chat/EMClient): the value a call got, or its error. */
package com.hyphenate;

public interface EMValueCallBack<T> {
    void onSuccess(T value);

    void onError(int error, String errorMsg);
}
