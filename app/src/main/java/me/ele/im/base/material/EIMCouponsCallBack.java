/*
 * Receives coupon query JSON on success, or an error code and message.
 */
package me.ele.im.base.material;

import com.alibaba.fastjson.JSONObject;

public interface EIMCouponsCallBack {
    void onSuccess(JSONObject json);
    void onFail(int code, String msg);
}
