/*
 * Request callback: onJsonResult receives the JSON result, and onFinished reports the success flag
 * and any ApiException.
 */
package me.ele.echeckout.placeorder.biz.request.callback;

import com.alibaba.fastjson.JSONObject;

import me.ele.base.error.ApiException;

public interface ResultCallback {

    void onJsonResult(JSONObject result);

    void onFinished(boolean success, ApiException exception);
}
