/*
 * Answers Flutter calls for the "UniversalService" key. invoke reads the "method" argument and
 * sends the call to getUserInfo or postNotification, and reports any other name as unsupported
 * through the callback. getUserInfo collects account fields into a nested map. postNotification
 * posts a named event with JSON-serialized parameters on the default event bus. Each method first
 * checks the shared static $ipChange and, when the runtime supports that method's id, hands the
 * call over instead of running its own body.
 */
package me.ele.flutter.universal;

import android.text.TextUtils;

import com.android.alibaba.ip.runtime.AndroidInstantRuntime;
import com.android.alibaba.ip.runtime.IpChange;
import com.taobao.codetrack.sdk.util.ReportUtil;

import java.security.InvalidParameterException;
import java.util.HashMap;
import java.util.HashSet;
import java.util.Map;
import java.util.Set;

import me.ele.base.BaseApplication;
import me.ele.base.EventBusManager;
import me.ele.flutter.services.ResultCallback;
import me.ele.flutter.services.ServiceHandler;
import me.ele.flutter.utils.FlutterMethodArgs;
import me.ele.flutter.utils.JsonHelper;
import me.ele.service.account.AccountFacade;
import me.ele.service.shopping.events.LabelPair;

public class UniversalServiceImpl implements ServiceHandler {
    /**
     * Static, so one replacement object serves every instance of this handler.
     */
    private static transient IpChange $ipChange;

    private static final String METHOD_GET_USER_INFO = "getUserInfo";
    private static final String METHOD_POST_NOTIFICATION = "postNotification";

    static {
        ReportUtil.addClassCallTime(569858963);
        ReportUtil.addClassCallTime(-555659863);
    }

    @Override
    public void invoke(String service, Map<String, Object> arguments, ResultCallback callback) {
        IpChange change = $ipChange;
        // When supported for this id, the arguments are packed into an array and dispatched, and
        // the body below is skipped.
        if (AndroidInstantRuntime.support(change, "36666")) {
            change.ipc$dispatch("36666", new Object[]{this, service, arguments, callback});
            return;
        }
        String method = FlutterMethodArgs.getString(arguments, "method", (String) null);
        // Cases match the two constant names. For example, "foo" gives an
        // UnsupportedOperationException with the message "Unsupported method: foo".
        switch (method) {
            case METHOD_GET_USER_INFO:
                getUserInfo(arguments, callback);
                break;
            case METHOD_POST_NOTIFICATION:
                postNotification(arguments, callback);
                break;
            default:
                if (callback != null) {
                    callback.onError(new UnsupportedOperationException("Unsupported method: " + method));
                }
                break;
        }
    }

    @Override
    public Set<String> getKeys() {
        IpChange change = $ipChange;
        if (AndroidInstantRuntime.support(change, "36639")) {
            return (Set<String>) change.ipc$dispatch("36639", new Object[]{this});
        }
        // A new set is built on each call, so a caller that changes it does not affect later
        // calls.
        Set<String> keys = new HashSet<>();
        keys.add("UniversalService");
        return keys;
    }

    /**
     * Returns the "method" value only when it is a String. A null map, a missing key or a
     * non-string value such as 42 all give null.
     */
    String extractMethod(Map<String, Object> arguments) {
        IpChange change = $ipChange;
        if (AndroidInstantRuntime.support(change, "36644")) {
            return (String) change.ipc$dispatch("36644", new Object[]{this, arguments});
        }
        if (arguments != null && arguments.containsKey("method")) {
            Object tmp = arguments.get("method");
            if (tmp instanceof String) {
                return (String) tmp;
            }
        }
        return null;
    }

    void getUserInfo(Map<String, Object> arguments, ResultCallback callback) {
        IpChange change = $ipChange;
        if (AndroidInstantRuntime.support(change, "36659")) {
            change.ipc$dispatch("36659", new Object[]{this, arguments, callback});
            return;
        }
        // Account fields are nested under "result". With no AccountFacade instance the reply is
        // {result: {}} rather than an error, so callers must treat missing keys as unknown.
        Map<String, Object> result = new HashMap<>();
        Map<String, Object> userInfo = new HashMap<>();
        AccountFacade accountService = BaseApplication.getInstance(AccountFacade.class);
        if (accountService != null) {
            userInfo.put("isLoggedIn", accountService.isLoggedIn());
            userInfo.put("userID", accountService.getUserId());
            userInfo.put("userName", accountService.getUserName());
            userInfo.put("userMobile", accountService.getPhone());
            userInfo.put("elmHavanaID", accountService.getHavanaId());
        }
        result.put("result", userInfo);
        if (callback != null) {
            callback.onSuccess(result);
        }
    }

    void postNotification(Map<String, Object> arguments, ResultCallback callback) {
        IpChange change = $ipChange;
        if (AndroidInstantRuntime.support(change, "36677")) {
            change.ipc$dispatch("36677", new Object[]{this, arguments, callback});
            return;
        }
        // Expects arguments shaped like {params: {name: "x", params: {...}}}. The outer "params"
        // carries the event name and the inner one carries its payload.
        Map<String, Object> params = FlutterMethodArgs.getMap(arguments, "params", (Map<String, Object>) null);
        boolean success = false;
        if (params != null) {
            String name = FlutterMethodArgs.getString(params, "name", (String) null);
            // A missing inner map becomes empty, so the posted event still carries a JSON object.
            Map<String, Object> param = FlutterMethodArgs.getMap(params, "params", new HashMap<String, Object>());
            if (!TextUtils.isEmpty(name)) {
                // The payload is serialized to a JSON string, with "{}" passed as the fallback
                // text.
                EventBusManager.getDefault().post(new LabelPair(name, JsonHelper.toJsonString(param, "{}")));
                if (callback != null) {
                    callback.onSuccess(new HashMap<>());
                }
                success = true;
            }
        }
        // Reached when the outer params is missing or name is null or empty. The message embeds
        // params, for example "Invalid parameter: null".
        if (!success && callback != null) {
            callback.onError(new InvalidParameterException("Invalid parameter: " + params));
        }
    }
}
