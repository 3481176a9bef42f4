/*
 * Receives either a JSON response or an exception when a request finishes.
 */
package me.ele.android.lmagex.network;

import com.alibaba.fastjson.JSONObject;

public interface ResponseCallback {
    void onSuccess(JSONObject response);

    void onError(Exception error);
}
