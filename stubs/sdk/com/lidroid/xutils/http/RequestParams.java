/*
 * Stand-in for xUtils 2 (com.lidroid.xutils, not served by Maven Central): the parameters of one
 * request. Query string parameters go into the URL; body parameters are sent as a form body, or
 * as multipart/form-data when one of them is a File (HttpHandler writes them).
 */
package com.lidroid.xutils.http;

import java.io.File;
import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

public class RequestParams {

    final String charset;
    final Map<String, String> headers = new LinkedHashMap<String, String>();
    final List<String[]> queryStringParams = new ArrayList<String[]>();
    /** name and value (a String or a File), in the order they were added */
    final List<Object[]> bodyParams = new ArrayList<Object[]>();

    public RequestParams() {
        this("UTF-8");
    }

    public RequestParams(String charset) {
        this.charset = charset;
    }

    /** Replaces a header of the same name. */
    public void setHeader(String name, String value) {
        headers.put(name, value);
    }

    public void addQueryStringParameter(String name, String value) {
        queryStringParams.add(new String[] {name, value});
    }

    public void addBodyParameter(String name, String value) {
        bodyParams.add(new Object[] {name, value});
    }

    public void addBodyParameter(String key, File file) {
        bodyParams.add(new Object[] {key, file});
    }

    boolean hasFile() {
        for (Object[] p : bodyParams) {
            if (p[1] instanceof File) {
                return true;
            }
        }
        return false;
    }
}
