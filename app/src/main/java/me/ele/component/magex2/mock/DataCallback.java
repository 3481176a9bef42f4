/*
 * Receives loaded data: onSuccess gets a JSON object, onError no details.
 */
package me.ele.component.magex2.mock;

import com.alibaba.fastjson.JSONObject;

public interface DataCallback {
    void onSuccess(JSONObject data);
    void onError();
}
