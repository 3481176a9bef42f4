/*
 * Client for one request: takes parameters and headers, sends asynchronously, and can be cancelled
 * or given a timeout.
 */
package me.ele.android.lmagex.network;

import com.alibaba.fastjson.JSONObject;

public interface MtopClient {
    JSONObject getParams();

    void putHeader(String key, String value);

    void send(JSONObject data, ResponseCallback callback);

    void cancel();

    void setTimeout(long timeout);
}
