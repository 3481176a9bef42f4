package me.ele.wmdynamic.render;

import com.alibaba.fastjson.JSONObject;

/**
 * Receives the result a dynamic template sends back for an event.
 */
public interface DynamicCallback {

    void onResult(JSONObject result);
}
