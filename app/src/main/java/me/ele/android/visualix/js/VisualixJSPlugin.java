/*
 * Bridges JavaScript calls from a WindVane web view to a Visualix trigger. execute accepts only
 * the "trigger" action and hands the raw parameter string to trigger. trigger parses it as JSON
 * and rejects bad or empty input at once with an error code. Otherwise it copies five fields into
 * a Visualix trigger builder and starts it. The builder's failure and success results are relayed
 * to the same WindVane callback, so each JavaScript call is answered asynchronously.
 */
package me.ele.android.visualix.js;

import android.taobao.windvane.jsbridge.WVApiPlugin;
import android.taobao.windvane.jsbridge.WVCallBackContext;
import android.taobao.windvane.jsbridge.WVResult;
import android.text.TextUtils;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONObject;

import java.util.Map;

import me.ele.android.lwalle.util.WalleUtils;
import me.ele.android.visualix.ResultCallback;
import me.ele.android.visualix.Visualix;
import me.ele.android.visualix.support.Logger;

public class VisualixJSPlugin extends WVApiPlugin {

    public static final String NAME = "Visualix";

    private static final String TAG = "VisualixJSPlugin";

    @Override
    public boolean execute(String action, String params, WVCallBackContext callback) {
        Logger.info(TAG, "action: %s, callback: %s", action, callback);

        // Empty or null actions, and any action other than "trigger", return false without
        // touching the callback.
        if (TextUtils.isEmpty(action)) {
            return false;
        }

        switch (action) {
            case "trigger":
                trigger(params, callback);
                // Returns true once the trigger is dispatched, although the JavaScript result only
                // arrives later through the callback.
                return true;
            default:
                return false;
        }
    }

    private void trigger(String params, final WVCallBackContext callback) {
        JSONObject jsonParams;
        // Catches any Throwable, so malformed JSON is reported to JavaScript with code 301 instead
        // of escaping the bridge.
        try {
            jsonParams = JSON.parseObject(params);
        } catch (Throwable e) {
            String message = String.format("trigger, parsing json parameters failed: %s.", e.getMessage());
            Logger.error(TAG, e, message);

            WVResult result = new WVResult();
            result.addData("code", 301);
            result.addData("message", message);
            callback.error(result);
            return;
        }

        // A parse that yields nothing usable, as judged by WalleUtils.isEmpty, is rejected with
        // code 100 before any field is read.
        if (WalleUtils.isEmpty(jsonParams)) {
            WVResult result = new WVResult();
            result.addData("code", 100);
            result.addData("message", "All parameters missing.");
            callback.error(result);
            return;
        }

        // Missing keys come back as null from fastjson's getters and are passed to the builder
        // unchanged.
        String biz = jsonParams.getString("biz");
        JSONObject bizParams = jsonParams.getJSONObject("bizParams");
        String bizExpectType = jsonParams.getString("bizExpectType");
        String bizAction = jsonParams.getString("bizAction");
        String model = jsonParams.getString("model");

        Visualix.newTrigger().setBiz(biz).setBizParams(bizParams).setBizExpectType(bizExpectType).setBizAction(bizAction).setModel(model)
                .setFailureCallback(new ResultCallback<JSONObject>() {
                    @Override
                    public void onResult(JSONObject result) {
                        WVResult wvResult = new WVResult();
                        // getIntValue yields 0 when the failure result has no "code".
                        wvResult.addData("code", result.getIntValue("code"));
                        wvResult.addData("message", result.getString("message"));
                        callback.error(wvResult);
                    }
                })
                .setSuccessCallback(new ResultCallback<JSONObject>() {
                    @Override
                    public void onResult(JSONObject result) {
                        WVResult wvResult = new WVResult();
                        // Every entry of the success result is copied as top-level response data,
                        // so JavaScript sees exactly the keys Visualix returned.
                        for (Map.Entry<String, Object> entry : result.entrySet()) {
                            wvResult.addData(entry.getKey(), entry.getValue());
                        }
                        callback.success(wvResult);
                    }
                })
                .trigger();
    }
}
