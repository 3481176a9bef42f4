/*
 * Receives activity query JSON on success, or an error code and message.
 */
package me.ele.im.base.material;

import com.alibaba.fastjson.JSONObject;

public interface EIMGroupActivityCallBack {
    void onSuccess(JSONObject json);
    void onFail(int code, String msg);
}
