/*
 * Receives the JSON result of a generic request, on success or failure.
 */
package me.ele.im.base.material;

import com.alibaba.fastjson.JSONObject;

public interface EIMCommonCallBack {
    void onSuccess(JSONObject jsonObject);
    void onFail(JSONObject jsonObject);
}
