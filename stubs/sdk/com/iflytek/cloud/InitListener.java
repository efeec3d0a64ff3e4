/* Stand-in for the iFlytek MSC speech evaluation SDK (com.iflytek.cloud), which no public registry serves: members the app calls only. */
package com.iflytek.cloud;

public interface InitListener {
    void onInit(int code);
}
