package com.taobao.wopccore.manager;

import com.alibaba.fastjson.JSONObject;
import com.taobao.wopccore.common.WopcError;

/**
 * The outcome of a request made through WopcMtopManager: the response data, the server's error
 * with its data, or an error found before the request was sent.
 */
public interface WopcMtopCallBack {
    void onSuccess(JSONObject object);

    void onFailure(String errorCode, String errorMsg, JSONObject data);

    void onFailure(WopcError.ErrorType errorType);
}
