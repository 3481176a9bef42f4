/*
 * Exposes one web-page action, "commitEvent", to JavaScript through the WindVane plugin mechanism
 * and turns its JSON parameters into a user-tracking call. execute checks the action name, logs
 * the call through APFAnswers when the Orange switch allows it, and then hands the raw params
 * string to commitEvent. commitEvent parses the params and chooses a UserTrackerService method by
 * event ID. Each method first asks AndroidInstantRuntime whether $ipChange handles its key; if it
 * does, the call is forwarded there and the body below does not run.
 */
package com.ali.user.open.jsbridge;

import android.taobao.windvane.jsbridge.WVApiPlugin;
import android.taobao.windvane.jsbridge.WVCallBackContext;
import android.taobao.windvane.jsbridge.WVResult;
import android.text.TextUtils;

import com.ali.user.open.core.AliMemberSDK;
import com.ali.user.open.core.service.UserTrackerService;
import com.android.alibaba.ip.runtime.AndroidInstantRuntime;
import com.android.alibaba.ip.runtime.IpChange;
import com.taobao.orange.OrangeConfig;

import java.util.HashMap;
import java.util.Iterator;
import java.util.Map;

import me.ele.wp.apfanswers.APFAnswers;
import me.ele.wp.apfanswers.event.LogLevel2;

import org.json.JSONObject;

public class UserTrackBridge extends WVApiPlugin {

    private static transient IpChange $ipChange;

    @Override
    public boolean execute(String action, String params, WVCallBackContext callbackContext) {
        if (AndroidInstantRuntime.support($ipChange, "72438")) {
            return (Boolean) $ipChange.ipc$dispatch("72438", new Object[]{this, action, params, callbackContext});
        }
        boolean succ = false;
        if ("commitEvent".equals(action)) {
            succ = true;
            reportAnswersJSBridgeSuccess("ALBBUserTrackJSBridge", "commitEvent", params, "");
            commitEvent(params, callbackContext);
        }
        if (!succ) {
            callbackContext.error();
        }
        return succ;
    }

    private void commitEvent(String params, WVCallBackContext callbackContext) {
        if (AndroidInstantRuntime.support($ipChange, "72431")) {
            $ipChange.ipc$dispatch("72431", new Object[]{this, params, callbackContext});
            return;
        }
        try {
            // A malformed params string throws here, and the outer catch drops the whole event
            // without any report. Missing keys fall back to defaults: optString gives "" and
            // optInt gives 0, so an absent eventID matches neither branch below and nothing is
            // sent.
            JSONObject paramsDict = new JSONObject(params);
            String page = paramsDict.optString("page");
            int eventID = paramsDict.optInt("eventID");
            String arg1 = paramsDict.optString("arg1");
            String arg2 = paramsDict.optString("arg2");
            String argsString = paramsDict.optString("args");

            // Example: {"arg2":"b","args":{"k":"v"}} yields {_field_arg2=b, k=v}. A key in args
            // named _field_arg2 would overwrite arg2, because it is put later.
            Map<String, String> args = new HashMap<String, String>();
            if (!TextUtils.isEmpty(arg2)) {
                args.put("_field_arg2", arg2);
            }
            // optString returns a nested object as its JSON text, so args works either as an
            // object or as an encoded string. A parse failure here only drops the extra arguments;
            // the event itself is still sent.
            if (!TextUtils.isEmpty(argsString)) {
                try {
                    JSONObject argsDict = new JSONObject(argsString);
                    Iterator<String> argKeys = argsDict.keys();
                    while (argKeys.hasNext()) {
                        String keyString = argKeys.next();
                        String valueString = argsDict.optString(keyString);
                        args.put(keyString, valueString);
                    }
                } catch (Throwable ex) {
                }
            }

            // Only event IDs 19999 and 2101 are forwarded. The first goes through send with page,
            // arg1 and the map. The second goes through sendControl, which also receives arg2 on
            // its own even though arg2 is already in the map.
            if (eventID == 19999) {
                AliMemberSDK.getService(UserTrackerService.class).send(page, arg1, args);
            } else if (eventID == 2101) {
                AliMemberSDK.getService(UserTrackerService.class).sendControl(page, arg1, arg2, args);
            }
        } catch (Throwable ex) {
        }
    }

    private void reportAnswersJSBridgeSuccess(String name, String action, String params, String retString) {
        if (AndroidInstantRuntime.support($ipChange, "72449")) {
            $ipChange.ipc$dispatch("72449", new Object[]{this, name, action, params, retString});
            return;
        }
        try {
            // Reporting stays on by default. It is skipped only when the Orange value
            // "isOpenJsbridge" in namespace "eleme_ucc_sdk_log" is empty or anything other than
            // "1".
            String value = OrangeConfig.getInstance().getConfig("eleme_ucc_sdk_log", "isOpenJsbridge", "1");
            if (!TextUtils.isEmpty(value) && value.equals("1")) {
                HashMap<String, String> customAttrs = new HashMap<>();
                customAttrs.put("type", "uccJSBridge");
                customAttrs.put("name", name);
                customAttrs.put("action", action);

                HashMap<String, Object> customEvents = new HashMap<>();
                customEvents.put("params", params);
                customEvents.put("retString", retString);
                // mWebView is inherited from WVApiPlugin. If reading the URL throws, the report is
                // still sent, just without "url".
                try {
                    customEvents.put("url", mWebView.getUrl());
                } catch (Exception ex) {
                }

                // Passes 1L here, where the error report below passes 0L. The rest of the event
                // shape is the same in both.
                APFAnswers.getInstance().trackTimingWithBuilder("UCCSdkJSBridge", 1L, customEvents, customAttrs, "ELEMeUCCSdk", LogLevel2.Info);
            }
        } catch (Exception e) {

        }
    }

    /**
     * Builds the same report as the success path, but retString holds the failure result's JSON,
     * or "" when failResult is null.
     */
    private void reportAnswersJSBridgeError(String name, String action, String params, WVResult failResult) {
        if (AndroidInstantRuntime.support($ipChange, "72443")) {
            $ipChange.ipc$dispatch("72443", new Object[]{this, name, action, params, failResult});
            return;
        }
        try {
            String value = OrangeConfig.getInstance().getConfig("eleme_ucc_sdk_log", "isOpenJsbridge", "1");
            if (!TextUtils.isEmpty(value) && value.equals("1")) {
                HashMap<String, String> customAttrs = new HashMap<>();
                customAttrs.put("type", "uccJSBridge");
                customAttrs.put("name", name);
                customAttrs.put("action", action);

                HashMap<String, Object> customEvents = new HashMap<>();
                customEvents.put("params", params);
                customEvents.put("retString", failResult != null ? failResult.toJsonString() : "");
                try {
                    customEvents.put("url", mWebView.getUrl());
                } catch (Exception ex) {
                }

                APFAnswers.getInstance().trackTimingWithBuilder("UCCSdkJSBridge", 0L, customEvents, customAttrs, "ELEMeUCCSdk", LogLevel2.Info);
            }
        } catch (Exception e) {

        }
    }
}
