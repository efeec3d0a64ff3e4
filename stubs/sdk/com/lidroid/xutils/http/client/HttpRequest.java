/*
 * Stand-in for xUtils 2 (com.lidroid.xutils, not served by Maven Central): HttpRequest, here only
 * the holder of the HttpMethod enum the app passes to HttpUtils.send (the methods the app uses).
 */
package com.lidroid.xutils.http.client;

public class HttpRequest {

    public enum HttpMethod {
        GET("GET"), POST("POST"), HEAD("HEAD");

        private final String value;

        HttpMethod(String value) {
            this.value = value;
        }

        @Override
        public String toString() {
            return value;
        }
    }
}
