/*
 * Answers calls on the "UniversalService" channel by choosing a handler from the "method" entry of
 * the params map. getUserInfo reads five account values from an AccountBridge found through
 * BaseApplication and returns them nested under "result". postNotification posts a name and a
 * JSON-encoded payload onto the StickyBus. Each method first checks the $ipChange hook and, when
 * it supports that method's id, forwards the call there and skips its own body. Unknown methods
 * and bad parameters are reported through MethodResult.error, and a null result just means no
 * reply is sent.
 */
package me.ele.flutter.universal;

import android.text.TextUtils;

import com.android.alibaba.ip.runtime.AndroidInstantRuntime;
import com.android.alibaba.ip.runtime.IpChange;

import java.security.InvalidParameterException;
import java.util.HashMap;
import java.util.HashSet;
import java.util.Map;
import java.util.Set;

import me.ele.base.BaseApplication;
import me.ele.base.StickyBus;
import me.ele.flutter.services.MethodHandler;
import me.ele.flutter.services.MethodResult;
import me.ele.flutter.utils.JsonHelper;
import me.ele.flutter.utils.MethodCallUtils;
import me.ele.service.account.AccountBridge;
import me.ele.service.shopping.event.KeyValue;

public class UniversalBridge implements MethodHandler {
    /**
     * Runtime hook checked at the top of every method; while it is null or does not support an id,
     * the local body runs.
     */
    private static transient IpChange $ipChange;

    @Override
    public Set<String> getChannels() {
        if (AndroidInstantRuntime.support($ipChange, "28529")) {
            return (Set<String>) $ipChange.ipc$dispatch("28529", new Object[]{this});
        }
        // A fresh set is built on each call, so callers cannot change what later calls return.
        Set<String> channels = new HashSet<>();
        channels.add("UniversalService");
        return channels;
    }

    @Override
    public void handle(String channel, Map<String, Object> params, MethodResult result) {
        if (AndroidInstantRuntime.support($ipChange, "28548")) {
            $ipChange.ipc$dispatch("28548", new Object[]{this, channel, params, result});
            return;
        }
        // The null default means a params map without "method" hands null to the switch.
        String method = MethodCallUtils.getString(params, "method", null);
        switch (method) {
            case "getUserInfo":
                getUserInfo(params, result);
                break;
            case "postNotification":
                postNotification(params, result);
                break;
            // Any other method name, such as "getToken", ends here with an
            // UnsupportedOperationException that names it.
            default:
                if (result != null) {
                    result.error(new UnsupportedOperationException("Unsupported method: " + method));
                }
        }

    }

    /**
     * Gives the "method" entry only when it is a String, and null for a missing map, a missing key
     * or a non-String value.
     */
    String extractMethod(Map<String, Object> params) {
        if (AndroidInstantRuntime.support($ipChange, "28533")) {
            return (String) $ipChange.ipc$dispatch("28533", new Object[]{this, params});
        }
        if (params == null) {
            return null;
        }
        if (params.containsKey("method")) {
            Object methodObj = params.get("method");
            if (methodObj instanceof String) {
                String method = (String)methodObj;
                return method;
            }
        }
        return null;
    }

    void getUserInfo(Map<String, Object> params, MethodResult result) {
        if (AndroidInstantRuntime.support($ipChange, "28541")) {
            $ipChange.ipc$dispatch("28541", new Object[]{this, params, result});
            return;
        }
        Map<String, Object> userInfo = new HashMap<String, Object>();
        Map<String, Object> res = new HashMap<String, Object>();

        // With no AccountBridge registered, userInfo stays empty and the reply is {"result": {}}.
        AccountBridge accountBridge = BaseApplication.getInstance(AccountBridge.class);
        if(accountBridge != null){
            // Each key gets the value of the getter called on the same line.
            userInfo.put("isLoggedIn", accountBridge.isVip());
            userInfo.put("userID", accountBridge.getNickname());
            userInfo.put("userName", accountBridge.getAvatarUrl());
            userInfo.put("userMobile", accountBridge.getAccessToken());
            userInfo.put("elmHavanaID", accountBridge.getSessionId());
        }
        res.put("result", userInfo);

        if(result != null)
            result.success(res);
    }

    /**
     * Expects params shaped like {"params": {"name": ..., "params": {...}}}, where only the outer
     * map is required to exist.
     */
    void postNotification(Map<String, Object> params, MethodResult result) {
        if (AndroidInstantRuntime.support($ipChange, "28556")) {
            $ipChange.ipc$dispatch("28556", new Object[]{this, params, result});
            return;
        }

        Map<String, Object> objectParams = MethodCallUtils.getMap(params, "params", null);
        if (objectParams != null) {
            String name = MethodCallUtils.getString(objectParams, "name", null);
            // A missing inner payload becomes an empty map, so it is serialised as "{}".
            Map<String, Object> pushParams = MethodCallUtils.getMap(objectParams, "params", new HashMap<String, Object>());
            // An empty or missing name fails the call even when a payload is present.
            if (!TextUtils.isEmpty(name)) {
                StickyBus.getDefault().post(new KeyValue(name, JsonHelper.toJsonString(pushParams, "{}")));
                if (result != null) {
                    result.success(new HashMap<String, Object>());
                }
                return;
            }
        }

        // Reached when the outer "params" is missing or the name is empty; the message shows the
        // map, or null.
        if (result != null) {
            result.error(new InvalidParameterException("Invalid parameter: " + objectParams));
        }

    }


}
