package me.ele.logic;

import com.alibaba.fastjson.JSONObject;

/**
 * Receives the outcome of LogicModule.runMethod. onError also fires on timeout.
 */
public interface LogicCallback {

    //success call back with parsed json result
    void onSuccess(JSONObject data);

    // error callback
    void onError(Throwable throwable, JSONObject data);
}
