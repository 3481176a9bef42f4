/*
 * Reports a request's outcome: JSON data on success, or an error signal carrying no details.
 */
package me.ele.account.dinamic.network;

import com.alibaba.fastjson.JSONObject;

public interface NetworkCallback {
    void onSuccess(JSONObject data);

    void onError();

}
