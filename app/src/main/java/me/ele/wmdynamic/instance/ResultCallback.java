package me.ele.wmdynamic.instance;

import com.alibaba.fastjson.JSONObject;

/**
 * Receives the JSON result of a dispatchEvent call.
 */
public interface ResultCallback {

    void onResult(JSONObject data);
}
