/*
 * Receives either the parsed response object or an error string, which may be empty.
 */
package me.ele.account.mist.request;

import com.alibaba.fastjson.JSONObject;

public interface PersonalDataCallback {
    void onSuccess(JSONObject data);

    void onError(String message);
}
