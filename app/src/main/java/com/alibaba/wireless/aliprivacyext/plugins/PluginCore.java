/*
 * Turns JSON-string requests from a hybrid plugin layer into calls on the AliPrivacy singleton,
 * and reports each outcome as a map through an IPluginCallback. Each public entry parses its
 * params with string2Json and rejects null or unparsable input with the param-error code. It then
 * asks AliPrivacy to check the status of a named permission type, request it, or open its settings
 * screen. Results flow back through callbackOnSuccess or callbackOnError, which merge a data map
 * with "message" and "ret" entries. When the static $ipChange is set, every method forwards its
 * arguments to it and skips its own body.
 */
package com.alibaba.wireless.aliprivacyext.plugins;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.text.TextUtils;

import com.alibaba.wireless.aliprivacy.ApException;
import com.alibaba.wireless.aliprivacy.AuthRequestListener;
import com.alibaba.wireless.aliprivacy.AuthStatus;
import com.alibaba.wireless.aliprivacy.AuthType;
import com.alibaba.wireless.aliprivacy.router.listener.OnOpenSettingListener;
import com.alibaba.wireless.aliprivacyext.AliPrivacy;
import com.alibaba.wireless.aliprivacyext.ApUtils;
import com.android.alibaba.ip.runtime.IpChange;
import com.taobao.codetrack.sdk.util.ReportUtil;

import java.util.HashMap;
import java.util.Map;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * Put the core logic of Hybrid plugin here
 *
 */

public class PluginCore {
    /**
     * Checked at the top of every method, including the listener callbacks. A non-null value sends
     * the call and its arguments to ipc$dispatch instead of the code below. It is volatile so that
     * a value set on one thread is seen by the others.
     */
    public static transient volatile IpChange $ipChange;

    public static final String ACTION_REQUEST_AUTH = "alert_auth";
    /**
     * Put under the "action" key when a result comes from the settings path, so the caller can
     * tell it apart from a plain permission result.
     */
    public static final String ACTION_OPEN_SETTINGS = "open_settings";

    /**
     * Codes supplied by the caller and written under the "ret" key. A null or empty code leaves
     * "ret" out of the result map.
     */
    public final String retSuccess;
    public final String retFailed;
    public final String retParamErr;

    public static final String TIPS_SUCCESS = "调用成功";
    public static final String TIPS_FAILED = "调用失败";
    public static final String TIPS_PARAM_ERR = "参数异常";
    public static final String TIPS_NOT_SUPPORT = "不支持的类型";

    static {
        ReportUtil.addClassCallTime(-1653927159);
    }

    public PluginCore(String retSuccess, String retParamErr, String retFailed){
        this.retSuccess = retSuccess;
        this.retParamErr = retParamErr;
        this.retFailed = retFailed;
    }

    /**
     * Expects params like {"type": name, "disableRequestAuth": bool}. When disableRequestAuth is
     * false, it first requests the permission and moves to settings only when the dialog result
     * calls for it. When it is true, it opens settings directly. Except for parse errors and
     * ApException, the callback fires later from a listener, not during this call.
     */
    public void openAuthSettings(final Context context, String params, final IPluginCallback callback){

        if (PluginCore.$ipChange != null && $ipChange instanceof IpChange) {
            $ipChange.ipc$dispatch("e067757b", new Object[]{this, context, params, callback});
            return;
        }
        JSONObject jsonObject = string2Json(params);
        if (jsonObject == null){
            callbackOnError(callback, retParamErr, TIPS_PARAM_ERR, null);
            return;
        }
        final String type = jsonObject.optString("type");
        // A missing key counts as false, so the request dialog is tried first by default.
        final boolean disableRequestAuth = jsonObject.optBoolean("disableRequestAuth", false);

        if (!disableRequestAuth){
            try {
                AliPrivacy.getInstance().requestAuth(context, ApUtils.getAuthStatusByStringName(type), new AuthRequestListener() {
                    public void onResult(int requestType, AuthType authType, AuthStatus authStatus) {
                        if (PluginCore.$ipChange != null && $ipChange instanceof IpChange) {
                            $ipChange.ipc$dispatch("bd66eb8", new Object[]{this,  new Integer(requestType),  authType,  authStatus});
                            return;
                        }
                        // For request type 3, a FIRST_TIME_OR_NEVER_AGAIN status still sends the
                        // user to settings. Any other status is reported as it is, with action
                        // open_settings and the status code under the type name. Every other
                        // request type goes straight to settings.
                        if (requestType == 3) {
                            if (authStatus == AuthStatus.FIRST_TIME_OR_NEVER_AGAIN) {
                                openSettings(context, callback, type);
                            } else {
                                Map<String, Object> map = new HashMap<String, Object>(1);
                                map.put("action", ACTION_OPEN_SETTINGS);
                                map.put(type, ApUtils.getAuthStatusCodeByEnum(authStatus));
                                callbackOnSuccess(callback, retSuccess, "申请授权弹框成功", map);
                            }
                        }else{
                            openSettings(context, callback, type);
                        }
                    }
                });
            } catch (ApException e) {
                // Any ApException from resolving the type name or from the request is reported as
                // an unsupported type.
                callbackOnError(callback, retParamErr, TIPS_NOT_SUPPORT, null);
            }
        }else{
            openSettings(context, callback, type);
        }


    }
    /**
     * Reads params like {"types": [name, ...]} and answers with one status code per name, keyed by
     * that name. A missing or empty array is a param error. The context is cast to Activity, so a
     * non-Activity context throws ClassCastException, which this method does not catch.
     */
    public void requestAuthStatus(Context context, String params, IPluginCallback callback){
        if (PluginCore.$ipChange != null && $ipChange instanceof IpChange) {
            $ipChange.ipc$dispatch("8e44b6a7", new Object[]{this, context, params, callback});
            return;
        }
        JSONObject jsonObject = string2Json(params);
        if (jsonObject == null){
            callbackOnError(callback, retParamErr, TIPS_PARAM_ERR, null);
            return;
        }

        JSONArray typeArr = jsonObject.optJSONArray("types");
        if (typeArr != null && typeArr.length() > 0){
            // One ApException from any type aborts the whole answer, so no partial map is sent.
            try {
                Map<String, Object> map = new HashMap<String, Object>(2);
                for(int i = 0; i < typeArr.length(); i++ ){
                    // A repeated name overwrites its earlier entry, so duplicates yield a single
                    // key.
                    String type = typeArr.optString(i);
                    AuthType authType = ApUtils.getAuthStatusByStringName(type);
                    map.put(type, ApUtils.getAuthStatusCodeByEnum(AliPrivacy.getInstance().getAuthStatus((Activity) context, authType)));
                }
                callbackOnSuccess(callback, retSuccess, TIPS_SUCCESS, map);
            }catch (ApException e){
                callbackOnError(callback, retParamErr, TIPS_NOT_SUPPORT, null);
            }
        }else{
            callbackOnError(callback, retParamErr, TIPS_PARAM_ERR, null);
        }

    }


    /**
     * Requests the single permission named by "type", which is an empty string if the key is
     * missing. The resulting status code is reported under that name. Only request type 3 counts
     * as success; any other type is reported as a failure with retFailed.
     */
    public void requestAuth(Context context, String params, final IPluginCallback callback){
        if (PluginCore.$ipChange != null && $ipChange instanceof IpChange) {
            $ipChange.ipc$dispatch("e12f4b9", new Object[]{this, context, params, callback});
            return;
        }
        JSONObject jsonObject = string2Json(params);
        if (jsonObject == null){
            callbackOnError(callback, retParamErr, TIPS_PARAM_ERR, null);
            return;
        }
        final String type = jsonObject.optString("type");
        try {
            AliPrivacy.getInstance().requestAuth(context, ApUtils.getAuthStatusByStringName(type), new AuthRequestListener() {
                public void onResult(int requestType, AuthType authType, AuthStatus authStatus) {
                    if (PluginCore.$ipChange != null && $ipChange instanceof IpChange) {
                        $ipChange.ipc$dispatch("bd66eb8", new Object[]{this,  new Integer(requestType),  authType,  authStatus});
                        return;
                    }
                    if (requestType == 3) {
                        Map<String, Object> map = new HashMap<String, Object>(1);
                        map.put(type, ApUtils.getAuthStatusCodeByEnum(authStatus));
                        callbackOnSuccess(callback, retSuccess, TIPS_SUCCESS, map);
                    } else {
                        callbackOnError(callback, retFailed, "无法弹出申请授权对话框", null);
                    }
                }
            });
        } catch (ApException e) {
            callbackOnError(callback, retParamErr, TIPS_NOT_SUPPORT, null);
        }



    }

    /**
     * Opens the settings screen for the type through AliPrivacy. A successful open returns only
     * the action entry, and a failed open reports TIPS_FAILED. If AliPrivacy throws ApException
     * here, its message becomes the result message.
     */
    private void openSettings(Context context, final IPluginCallback callback, final String type) {
        if (PluginCore.$ipChange != null && $ipChange instanceof IpChange) {
            $ipChange.ipc$dispatch("ccf48b03", new Object[]{this, context, callback, type});
            return;
        }
        try {
            AliPrivacy.getInstance().openAuthSettings(context, ApUtils.getAuthStatusByStringName(type), new OnOpenSettingListener() {
                public void onOpenSuccess(Intent intent) {
                    if (PluginCore.$ipChange != null && $ipChange instanceof IpChange) {
                        $ipChange.ipc$dispatch("a20c3f3e", new Object[]{this, intent});
                        return;
                    }
                    Map<String, Object> map = new HashMap<String, Object>(1);
                    map.put("action", ACTION_OPEN_SETTINGS);
                    callbackOnSuccess(callback, retSuccess, TIPS_SUCCESS, map);
                }

                public void onOpenFailed(Exception e, Intent intent) {
                    if (PluginCore.$ipChange != null && $ipChange instanceof IpChange) {
                        $ipChange.ipc$dispatch("9230b976", new Object[]{this,  e, intent});
                        return;
                    }
                    callbackOnError(callback, retParamErr, TIPS_FAILED, null);
                }
            });
        } catch (ApException e) {
            callbackOnError(callback, retParamErr, e.getMessage(), null);
        }
    }

    /**
     * Returns null for null or malformed input, so callers test one value instead of catching
     * JSONException. Valid JSON that is not an object, such as "[1]", also gives null.
     */
    private JSONObject string2Json(String paramsStr){

        if (PluginCore.$ipChange != null && $ipChange instanceof IpChange) {
            return ((JSONObject)$ipChange.ipc$dispatch("d4822888", new Object[]{this, paramsStr}));
        }
        if (paramsStr == null){
            return null;
        }
        try {
            return new JSONObject(paramsStr);
        }catch (JSONException e){
            return null;
        }
    }

    /**
     * Copies data first and then adds "message" and "ret", so these two overwrite keys of the same
     * name from data. For example, data {action: open_settings} with TIPS_SUCCESS and a non-empty
     * retSuccess gives a map of three entries. A null callback drops the result without notice.
     */
    private void callbackOnSuccess(IPluginCallback callback, String code, String message, Map<String, Object> data){
        if (PluginCore.$ipChange != null && $ipChange instanceof IpChange) {
            $ipChange.ipc$dispatch("33ee8fe6", new Object[]{this, callback,  code,  message,  data});
            return;
        }
        Map<String, Object> resultMap = new HashMap<String, Object>(2);
        if (data != null) {
            resultMap.putAll(data);
        }
        if (!TextUtils.isEmpty(message)) {
            resultMap.put("message", message);
        }
        if (!TextUtils.isEmpty(code)) {
            resultMap.put("ret", code);
        }
        if (callback != null) {
            callback.onSuccess(resultMap);
        }
    }

    /**
     * Builds the same map layout as callbackOnSuccess but delivers it through onError. Every
     * caller in this class passes null data, so errors carry only "message" and "ret".
     */
    private void callbackOnError(IPluginCallback callback, String code, String message, Map<String, Object> data){
        if (PluginCore.$ipChange != null && $ipChange instanceof IpChange) {
            $ipChange.ipc$dispatch("c26922c1", new Object[]{this, callback,  code,  message,  data});
            return;
        }
        Map<String, Object> resultMap = new HashMap<String, Object>(2);
        if (data != null) {
            resultMap.putAll(data);
        }
        if (!TextUtils.isEmpty(message)) {
            resultMap.put("message", message);
        }
        if (!TextUtils.isEmpty(code)) {
            resultMap.put("ret", code);
        }
        if (callback != null) {
            callback.onError(resultMap);
        }
    }

}
