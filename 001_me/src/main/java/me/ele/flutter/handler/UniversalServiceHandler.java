/*
 * Answers calls for the single service name "UniversalService" by reading the "method" entry of
 * the argument map and routing it to one of two handlers. "getUserInfo" replies with the current
 * account fields wrapped under "result". "postNotification" posts a name and JSON-serialized
 * params on the default event bus. Any other or missing method gets an
 * UnsupportedOperationException. Every reply goes through the optional ResultCallback, and each
 * path checks it for null before using it.
 */
package me.ele.flutter.handler;

import android.text.TextUtils;

import com.android.alibaba.ip.runtime.AndroidInstantRuntime;
import com.android.alibaba.ip.runtime.IpChange;

import java.security.InvalidParameterException;
import java.util.HashMap;
import java.util.HashSet;
import java.util.Map;
import java.util.Set;

import me.ele.base.BaseApplication;
import me.ele.base.EventBusWrapper;
import me.ele.flutter.services.ResultCallback;
import me.ele.flutter.services.ServiceHandler;
import me.ele.flutter.utils.JsonHelper;
import me.ele.flutter.utils.MethodCallArgs;
import me.ele.service.account.AccountFacade;
import me.ele.service.shopping.holders.TextPair;

public class UniversalServiceHandler implements ServiceHandler {
    private static transient IpChange $ipChange;

    @Override
    public void handle(String serviceName,
                final Map<String, Object> arguments, ResultCallback callback) {
        // When support reports true for this id, the whole call is handed to ipc$dispatch with
        // this and the arguments, and the body below is skipped; every method in this file opens
        // with the same guard.
        IpChange ipChange = $ipChange;
        if (AndroidInstantRuntime.support(ipChange, "28491")) {
            ipChange.ipc$dispatch("28491", new Object[]{this, serviceName, arguments, callback});
            return;
        }
        String method = MethodCallArgs.getStringFromMap((Map) arguments, "method", (String) null);
        // c keeps the sentinel 65535 unless a name matches: 0 selects getUserInfo, 1 selects
        // postNotification, and anything else falls to default.
        char c = 65535;
        // a missing method ends up in the unsupported branch
        int hashCode = method == null ? 0 : method.hashCode();
        // The hash only narrows the candidate and equals confirms it, so a different string that
        // happens to share a hash still lands in default.
        if (hashCode != 1564116395) {
            if (hashCode == 1811096719 && method.equals("getUserInfo")) {
                c = 0;
            }
        } else if (method.equals("postNotification")) {
            c = 1;
        }
        switch (c) {
            case 0:
                replyUserInfo(arguments, callback);
                return;
            case 1:
                handlePostNotification(arguments, callback);
                return;
            default:
                // With no callback, an unsupported method is dropped without any signal.
                if (callback != null) {
                    callback.error(new UnsupportedOperationException("Unsupported method: " + method));
                    return;
                }
                return;
        }
    }

    @Override
    public Set<String> getServiceNames() {
        IpChange ipChange = $ipChange;
        if (AndroidInstantRuntime.support(ipChange, "28466")) {
            return (Set) ipChange.ipc$dispatch("28466", new Object[]{this});
        }
        // A new set is built on each call, so a caller that changes it does not affect later
        // calls.
        HashSet hashSet = new HashSet();
        hashSet.add("UniversalService");
        return hashSet;
    }

    void replyUserInfo(Map<String, Object> arguments, ResultCallback callback) {
        IpChange ipChange = $ipChange;
        if (AndroidInstantRuntime.support(ipChange, "28483")) {
            ipChange.ipc$dispatch("28483", new Object[]{this, arguments, callback});
            return;
        }
        // The reply has the shape {"result": {...}}; if no AccountFacade is registered, the inner
        // map stays empty but success is still reported.
        Map<String, Object> map = new HashMap<>();
        Map<String, Object> user = new HashMap<>();
        AccountFacade accountFacade = (AccountFacade) me.ele.base.BaseApplication.getInstance(AccountFacade.class);
        if (accountFacade != null) {
            user.put("isLoggedIn", Boolean.valueOf(accountFacade.isLoggedIn()));
            user.put("userID", accountFacade.getUserId());
            user.put("userName", accountFacade.getUserName());
            user.put("userMobile", accountFacade.getUserMobile());
            user.put("elmHavanaID", accountFacade.getHavanaId());
        }
        map.put("result", user);
        if (callback != null) {
            callback.success(map);
        }
    }

    // Posts the named notification on the event bus, its params serialized as JSON.
    void handlePostNotification(Map<String, Object> message, ResultCallback callback) {
        IpChange ipChange = $ipChange;
        if (AndroidInstantRuntime.support(ipChange, "28505")) {
            ipChange.ipc$dispatch("28505", new Object[]{this, message, callback});
            return;
        }
        // The payload sits under the top-level "params", e.g.
        // {"params":{"name":"n","params":{"k":1}}} posts a TextPair of "n" and the JSON text of
        // {"k":1}.
        Map<String, Object> jsonMap = MethodCallArgs.getMapFromMap(message, "params", null);
        if (jsonMap != null) {
            String name = MethodCallArgs.getStringFromMap(jsonMap, "name", null);
            // A missing inner params defaults to an empty map rather than failing the call.
            Map params = MethodCallArgs.getMapFromMap(jsonMap, "params", new HashMap());
            if (!TextUtils.isEmpty(name)) {
                EventBusWrapper.getDefault().post(new TextPair(name, JsonHelper.toJsonString(params, "{}")));
                if (callback != null) {
                    callback.success(new HashMap<>());
                    return;
                }
                return;
            }
        }
        // Reached when the outer params map is absent or the name is empty; in the first case the
        // message reads "Invalid parameter: null".
        if (callback != null) {
            callback.error(new InvalidParameterException("Invalid parameter: " + jsonMap));
        }
    }

    /**
     * Returns the "method" value only when it is a String; a null map, a missing key or a
     * non-String value all give null.
     */
    String extractMethod(Map<String, Object> message) {
        IpChange ipChange = $ipChange;
        if (AndroidInstantRuntime.support(ipChange, "28477")) {
            return (String) ipChange.ipc$dispatch("28477", new Object[]{this, message});
        } else if (message != null && message.containsKey("method")) {
            Object item = message.get("method");
            if (item instanceof String) {
                return (String) item;
            }
        }
        return null;
    }
}
