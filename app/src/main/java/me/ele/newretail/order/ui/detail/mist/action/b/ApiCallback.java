package me.ele.newretail.order.ui.detail.mist.action.b;

import com.alibaba.fastjson.JSONObject;

/**
 * Result of a {@link MtopClient#request} call, delivered on the main thread: the response data, or
 * the error code, message and the error body when one could be read.
 */
public interface ApiCallback {

    void onSuccess(JSONObject data);

    void onFailure(int errorCode, String errMsg, JSONObject data);
}
