/*
 * Stand-in for the LeChange (乐橙) open SDK's LCOpenSDK_Api (com.lechange.opensdk.api, not served by
 * Maven Central; the real SDK talks to LeChange's camera cloud and plays with native libraries):
 * keeps the cloud host the app sets (the play window, see media/LCOpenSDK_PlayWindow, reaches no cloud).
 */
package com.lechange.opensdk.api;

public class LCOpenSDK_Api {

    private static String host = "openapi.lechange.cn:443";

    public static synchronized void setHost(String h) {
        host = h;
    }
}
