/*
 * Receives sendRequest results on the main thread; either payload may be null.
 */
package me.ele.newretail.order.ui.detail.mist.action.request;

import com.alibaba.fastjson.JSONObject;

public interface ResultCallback {

    void onSuccess(JSONObject object);

    void onFailure(int code, String msg, JSONObject object);

}
