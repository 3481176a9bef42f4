/*
 * Mutable holder for one request's method, URL, body and string parameters, with a timeout that
 * defaults to DEFAULT_TIMEOUT_MS (3000 ms).
 */
package com.taobao.android.muise_sdk.common;

import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;

public class MUSRequest {
    public final static int DEFAULT_TIMEOUT_MS = 3000;
    /**
     *  GET / POST
     */
    public String method;
    //本次请求超时时间，默认为3s
    public int timeOutMs = DEFAULT_TIMEOUT_MS;
    /**
     * 请求url
     */
    public String url;

    public String body;

    /**
     * A concurrent map, so entries may be added from several threads. It rejects null keys and
     * null values.
     */
    public final Map<String,String> params 	 = new ConcurrentHashMap<>();
}
