/*
 * Carries an integer code, a MUSCallback and optional JSON params as one object. The two-argument
 * constructor leaves params null, so readers must handle a missing payload.
 */
package me.ele.newretail.muise.bridge;

import com.alibaba.fastjson.JSONObject;
import com.taobao.android.weex_framework.bridge.MUSCallback;

public class CallbackPayload {

    public int code;
    public JSONObject params;

    public MUSCallback callback;


    public CallbackPayload(int code, MUSCallback callback) {
        this.callback = callback;
        this.code = code;
    }

    public CallbackPayload(int code, MUSCallback callback, JSONObject params) {
        this.code = code;
        this.callback = callback;
        this.params = params;
    }
}
