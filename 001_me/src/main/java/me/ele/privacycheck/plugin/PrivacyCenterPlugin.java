/*
 * Serves a WindVane JS bridge plugin named WVElePrivacyCenter with two actions. register installs
 * the class once, and execute sends action names to requestAuthStatus or openAuthSettings. Both
 * methods pass params to e.a and treat a null result as a parameter error. Replies go through
 * callbackOnSuccess or callbackOnError, which merge data, message and ret into one map that
 * buildWVResultFromMap turns into a WVResult.
 */
package me.ele.privacycheck.plugin;

import android.taobao.windvane.jsbridge.WVApiPlugin;
import android.taobao.windvane.jsbridge.WVCallBackContext;
import android.taobao.windvane.jsbridge.WVPluginManager;
import android.taobao.windvane.jsbridge.WVResult;
import android.text.TextUtils;

import com.android.alibaba.ip.runtime.AndroidInstantRuntime;
import com.android.alibaba.ip.runtime.IpChange;

import java.util.HashMap;
import java.util.Map;
import java.util.concurrent.atomic.AtomicBoolean;

import org.json.JSONArray;
import org.json.JSONObject;

/**
 * @Description: 隐私中心jsapi
 */
public class PrivacyCenterPlugin extends WVApiPlugin {

    private static transient IpChange $ipChange;

    /** methodName，请求权限状态 */
    public static final String METHOD_NAME_REQUEST_STATUS = "requestAuthStatus";
    /** methodName，打开设置界面 */
    public static final String METHOD_NAME_OPEN_SETTINGS = "openAuthSettings";

    /**
     * Return codes are stored under KEY_RET and become the WVResult code; the TIPS_ strings travel
     * under "message".
     */
    public static final String RET_SUCCESS = "HY_SUCCESS";
    public static final String RET_FAILED = "HY_FAILED";
    public static final String RET_PARAM_ERR = "HY_PARAM_ERR";
    public static final String KEY_RET = "ret";

    public static final String TIPS_SUCCESS = "调用成功";
    public static final String TIPS_FAILED = "调用失败";
    public static final String TIPS_PARAM_ERR = "参数异常";
    public static final String TIPS_NOT_SUPPORT = "不支持的类型";

    /**
     * 防止重复注册
     */
    private static final AtomicBoolean hasRegistered = new AtomicBoolean(false);

    /**
     * The first call registers the class with WVPluginManager; hasRegistered turns later calls
     * into no-ops.
     */
    public static void register() {
        IpChange ipChange = $ipChange;
        if (AndroidInstantRuntime.support(ipChange, "132973")) {
            ipChange.ipc$dispatch("132973", new Object[0]);
        } else if (!hasRegistered.get()) {
            WVPluginManager.registerPlugin("WVElePrivacyCenter", PrivacyCenterPlugin.class);
            hasRegistered.set(true);
        }
    }

    @Override
    protected boolean execute(String action, final String params, final WVCallBackContext callbackContext) {
        IpChange ipChange = $ipChange;
        if (AndroidInstantRuntime.support(ipChange, "132936")) {
            return ((Boolean) ipChange.ipc$dispatch("132936", new Object[]{this, action, params, callbackContext})).booleanValue();
        }
        // methodIndex stays -1 for unknown actions. A hash match is confirmed with equals, so a
        // colliding string cannot select the wrong method.
        int methodIndex = -1;
        int hashCode = action.hashCode();
        if (hashCode != -1036524631) {
            if (hashCode == -31641259 && action.equals(METHOD_NAME_OPEN_SETTINGS)) {
                methodIndex = 1;
            }
        } else if (action.equals(METHOD_NAME_REQUEST_STATUS)) {
            methodIndex = 0;
        }
        // Unknown actions return false so the bridge knows they were not handled. Known actions
        // return true even on error, because their outcome goes through the callback.
        if (methodIndex != 0) {
            if (methodIndex != 1) {
                return false;
            }
            openAuthSettings(params, callbackContext);
        } else {
            requestAuthStatus(params, callbackContext);
        }
        return true;
    }

    private void requestAuthStatus(String params, WVCallBackContext callback) {
        Map<String, Object> data;
        IpChange ipChange = $ipChange;
        if (AndroidInstantRuntime.support(ipChange, "132985")) {
            ipChange.ipc$dispatch("132985", new Object[]{this, params, callback});
            return;
        }
        JSONObject obj2 = e.a(params);
        if (obj2 == null) {
            callbackOnError(callback, RET_PARAM_ERR, TIPS_PARAM_ERR, null);
            return;
        }
        // "types" must be a non-empty array: {"types":[]} or a missing key yields HY_PARAM_ERR.
        JSONArray typeArray = obj2.optJSONArray("types");
        if (typeArray == null || typeArray.length() <= 0) {
            callbackOnError(callback, RET_PARAM_ERR, TIPS_PARAM_ERR, null);
            return;
        }
        try {
            // Each type string becomes a key mapped to the c.a chain's value, so a repeated type
            // overwrites its earlier entry. Any exception discards partial data and replies
            // HY_PARAM_ERR with TIPS_NOT_SUPPORT. For {"types":["x","y"]} the reply holds x, y,
            // message and ret.
            data = new HashMap<>(2);
            for (int i = 0; i < typeArray.length(); i++) {
                String type = typeArray.optString(i);
                data.put(type, c.a(c.a(this.mContext, c.a(type))));
            }
            callbackOnSuccess(callback, RET_SUCCESS, TIPS_SUCCESS, data);
        } catch (Exception e) {
            callbackOnError(callback, RET_PARAM_ERR, TIPS_NOT_SUPPORT, null);
        }
    }

    private void openAuthSettings(String params, WVCallBackContext callback) {
        IpChange ipChange = $ipChange;
        if (AndroidInstantRuntime.support(ipChange, "132951")) {
            ipChange.ipc$dispatch("132951", new Object[]{this, params, callback});
        } else if (e.a(params) == null) {
            callbackOnError(callback, RET_PARAM_ERR, TIPS_PARAM_ERR, null);
        } else {
            try {
                c.a(this.mContext);
            } catch (Exception e) {
                callbackOnError(callback, RET_FAILED, e.getMessage(), null);
            }
        }
    }

    /**
     * Falls back to RET_FAIL when data is null or lacks "ret". Otherwise "ret" becomes the result
     * code and every other entry is added as data. For example, {ret:"HY_SUCCESS", message:"调用成功",
     * x:true} gives WVResult("HY_SUCCESS") carrying message and x.
     */
    private WVResult buildWVResultFromMap(Map<String, Object> data) {
        IpChange ipChange = $ipChange;
        if (AndroidInstantRuntime.support(ipChange, "132909")) {
            return (WVResult) ipChange.ipc$dispatch("132909", new Object[]{this, data});
        }
        WVResult result = WVResult.RET_FAIL;
        if (data != null && data.get("ret") != null) {
            String ret = (String) data.get("ret");
            result = new WVResult(ret);
            for (Map.Entry<String, Object> entry : data.entrySet()) {
                if (!"ret".equals(entry.getKey())) {
                    result.addData(entry.getKey(), entry.getValue());
                }
            }
        }
        return result;
    }


    /**
     * 回调调用成功
     *
     * @param callback 回调context
     * @param ret      返回码
     * @param message  返回信息
     * @param data     携带数据,可为null
     */
    private void callbackOnSuccess(WVCallBackContext callback, String ret, String message, Map<String, Object> data) {
        IpChange ipChange = $ipChange;
        if (!AndroidInstantRuntime.support(ipChange, "132930")) {
            // The caller's data is copied first, so the message and ret put afterwards overwrite
            // any keys of the same name. An empty ret adds no "ret" key, and buildWVResultFromMap
            // then returns RET_FAIL.
            Map<String, Object> data2 = new HashMap<>(2);
            if (data != null) {
                data2.putAll(data);
            }
            if (!TextUtils.isEmpty(message)) {
                data2.put("message", message);
            }
            if (!TextUtils.isEmpty(ret)) {
                data2.put("ret", ret);
            }
            // With a null callback the result is built but never delivered.
            if (callback != null) {
                callback.success(buildWVResultFromMap(data2));
            }
            return;
        }
        ipChange.ipc$dispatch("132930", new Object[]{this, callback, ret, message, data});
    }

    /**
     * 调用失败
     *
     * @param callback 回调context
     * @param ret      返回码
     * @param message  返回信息
     * @param data     携带数据,可为null
     */
    private void callbackOnError(WVCallBackContext callback, String ret, String message, Map<String, Object> data) {
        IpChange ipChange = $ipChange;
        if (!AndroidInstantRuntime.support(ipChange, "132917")) {
            // Merges the map the same way as callbackOnSuccess but delivers it through
            // callback.error.
            Map<String, Object> data2 = new HashMap<>(2);
            if (data != null) {
                data2.putAll(data);
            }
            if (!TextUtils.isEmpty(message)) {
                data2.put("message", message);
            }
            if (!TextUtils.isEmpty(ret)) {
                data2.put("ret", ret);
            }
            if (callback != null) {
                callback.error(buildWVResultFromMap(data2));
            }
        } else {
            ipChange.ipc$dispatch("132917", new Object[]{this, callback, ret, message, data});
        }
    }
}
