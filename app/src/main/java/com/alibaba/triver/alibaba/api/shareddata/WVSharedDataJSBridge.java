/*
 * Handles two WVApiPlugin actions backed by SharedDataUtils. getSharedData reads the values for a
 * JSON "keys" array and returns them under "data", and setSharedData stores a JSON "data" object.
 * Both report that the action was handled, while any other action name returns false.
 */
package com.alibaba.triver.alibaba.api.shareddata;

import android.taobao.windvane.jsbridge.WVApiPlugin;
import android.taobao.windvane.jsbridge.WVCallBackContext;
import android.taobao.windvane.jsbridge.WVResult;
import android.text.TextUtils;

import com.alibaba.fastjson.JSONArray;
import com.alibaba.fastjson.JSONObject;
import com.alibaba.triver.kit.api.utils.SharedDataUtils;

public class WVSharedDataJSBridge extends WVApiPlugin {

    @Override
    public boolean execute(String action, String params, WVCallBackContext callBackContext) {
        if ("getSharedData".equals(action)) {
            // Empty params skip both the lookup and the success callback, yet true is still
            // returned, so the caller gets no reply.
            if (!TextUtils.isEmpty(params)) {
                // Malformed JSON makes parseObject throw, and nothing here catches it. A missing
                // "keys" entry passes a null array on to getSharedData.
                JSONObject valueObject = JSONObject.parseObject(params);
                JSONArray keysArray = valueObject.getJSONArray("keys");
                WVResult result = new WVResult();
                result.addData("data", SharedDataUtils.getSharedData(keysArray));
                callBackContext.success(result);
            }
            return true;
        } else if ("setSharedData".equals(action)) {
            if (!TextUtils.isEmpty(params)) {
                JSONObject valueObject = JSONObject.parseObject(params);
                JSONObject dataObject = valueObject.getJSONObject("data");
                // An absent "data" object is passed on as null, and success is reported with an
                // empty result.
                SharedDataUtils.setSharedData(dataObject);
                callBackContext.success(new WVResult());
            }
            return true;
        }
        return false;
    }
}
