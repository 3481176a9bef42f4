/*
 * Exposes two WindVane JS bridge actions under the plugin name WVElePrivacyCenter: one reports a
 * numeric permission code for each requested auth type, the other opens this app's system settings
 * page. execute dispatches by action name, each handler parses the JSON params, and results go
 * back through callbackOnSuccess or callbackOnError, which assemble a map that
 * buildWVResultFromMap turns into a WVResult. register adds the class to WVPluginManager, and a
 * static flag makes repeated calls no-ops.
 */
package me.ele.privacycheck.windvane;

import android.taobao.windvane.jsbridge.WVApiPlugin;
import android.taobao.windvane.jsbridge.WVCallBackContext;
import android.taobao.windvane.jsbridge.WVPluginManager;
import android.taobao.windvane.jsbridge.WVResult;
import android.text.TextUtils;

import java.util.HashMap;
import java.util.Iterator;
import java.util.Map;
import java.util.concurrent.atomic.AtomicBoolean;

import org.json.JSONArray;
import org.json.JSONObject;

public class PrivacyCenterPlugin extends WVApiPlugin {
    public static final String METHOD_NAME_REQUEST_STATUS = "requestAuthStatus";
    public static final String METHOD_NAME_OPEN_SETTINGS = "openAuthSettings";
    public static final String TIPS_SUCCESS = "调用成功";
    public static final String TIPS_FAILED = "调用失败";
    public static final String TIPS_NOT_SUPPORT = "不支持的类型";
    public static final String TIPS_PARAM_ERR = "参数异常";

    /**
     * Map key whose value becomes the WVResult status rather than a data field.
     */
    public static final String KEY_RET = "ret";
    public static final String RET_SUCCESS = "HY_SUCCESS";
    public static final String RET_FAILED = "HY_FAILED";
    public static final String RET_PARAM_ERR = "HY_PARAM_ERR";

    private static final AtomicBoolean hasRegistered = new AtomicBoolean(false);

    /**
     * 该函数保证Windvane插件只注册一次
     */
    public static void register() {
        if (!hasRegistered.get()) {
            WVPluginManager.registerPlugin("WVElePrivacyCenter", PrivacyCenterPlugin.class);
            hasRegistered.set(true);
        }
    }

    @Override
    protected boolean execute(String action, String params, WVCallBackContext callbackContext) {
        // Returns true for the two known actions, whose handlers answer through callbackContext,
        // and false for any other action name, which gets no callback from this class.
        switch (action) {
            case METHOD_NAME_REQUEST_STATUS:
                requestAuthStatus(params, callbackContext);
                return true;
            case METHOD_NAME_OPEN_SETTINGS:
                openAuthSettings(params, callbackContext);
                return true;
            default:
        }
        return false;
    }

    /**
     * Expects params like {"types":["camera","location"]}; unparseable params or a missing or
     * empty types array yield HY_PARAM_ERR with the parameter-error tip.
     */
    private void requestAuthStatus(String params, WVCallBackContext callbackContext) {
        JSONObject jsonObject = JsonUtils2.parseJson(params);
        if (jsonObject == null) {
            callbackOnError(callbackContext, RET_PARAM_ERR, TIPS_PARAM_ERR, null);
            return;
        }
        JSONArray array = jsonObject.optJSONArray("types");
        if (array == null || array.length() <= 0) {
            callbackOnError(callbackContext, RET_PARAM_ERR, TIPS_PARAM_ERR, null);
            return;
        }
        // One unsupported type aborts the whole request: its PermissionException is caught here
        // and the page gets HY_PARAM_ERR with the not-supported tip and no partial results.
        try {
            Map<String, Object> infoMap = new HashMap<>(2);
            for (int i = 0; i < array.length(); i++) {
                String permissionName = array.optString(i);
                PermissionType pt = PermissionCore.parseAuthType(permissionName);

                // Keyed by the raw requested string, so duplicates collapse into one entry; e.g.
                // camera granted and album not gives {camera:1, album:-1}, plus the message and
                // ret that callbackOnSuccess adds.
                infoMap.put(permissionName,
                    PermissionCore.toStateCode(PermissionCore.getPermissionState(mContext, pt))
                );
            }
            callbackOnSuccess(callbackContext, RET_SUCCESS, TIPS_SUCCESS, infoMap);
        } catch (Exception e) {
            callbackOnError(callbackContext, RET_PARAM_ERR, TIPS_NOT_SUPPORT, null);
        }
    }

    /**
     * Params must parse as a JSON object, but no field is read from it. Only a failure invokes the
     * callback, with HY_FAILED and the exception message.
     */
    private void openAuthSettings(String params, WVCallBackContext callbackContext) {
        JSONObject jsonObject = JsonUtils2.parseJson(params);
        if (jsonObject == null) {
            callbackOnError(callbackContext, RET_PARAM_ERR, TIPS_PARAM_ERR, null);
            return;
        }
        try {
            PermissionCore.openAppSettings(mContext);
        } catch (Exception e) {
            callbackOnError(callbackContext, RET_FAILED, e.getMessage(), null);
        }
    }

    /**
     * Uses the ret entry as the result status and copies every other entry as data; without a ret
     * entry, e.g. when the code was empty, it returns WVResult.RET_FAIL with no data.
     */
    private WVResult buildWVResultFromMap(Map<String, Object> params) {
        WVResult result = WVResult.RET_FAIL;
        if (params != null && params.get(KEY_RET) != null) {
            String status = (String) params.get(KEY_RET);
            result = new WVResult(status);
            Iterator<Map.Entry<String, Object>> iterator = params.entrySet().iterator();
            while (iterator.hasNext()) {
                Map.Entry<String, Object> entry = iterator.next();
                if (!KEY_RET.equals(entry.getKey())) {
                    result.addData(entry.getKey(), entry.getValue());
                }
            }
        }
        return result;
    }

    /**
     * Message and code are put after the data, so they overwrite any data keys named message or
     * ret; empty values are left out, and an empty code therefore turns the result into RET_FAIL.
     * Nothing is sent when callbackContext is null.
     */
    private void callbackOnSuccess(
        WVCallBackContext callbackContext,
        String code,
        String message,
        Map<String, Object> data
    ) {
        Map<String, Object> params = new HashMap<String, Object>(2);
        if (data != null) {
            params.putAll(data);
        }
        if (!TextUtils.isEmpty(message)) {
            params.put("message", message);
        }
        if (!TextUtils.isEmpty(code)) {
            params.put(KEY_RET, code);
        }

        if (callbackContext != null) {
            callbackContext.success(buildWVResultFromMap(params));
        }
    }

    /**
     * Same assembly as callbackOnSuccess but delivered through error; a null exception message
     * from openAuthSettings just omits the message key.
     */
    private void callbackOnError(
        WVCallBackContext callbackContext,
        String code,
        String message, Map<String, Object> data
    ) {
        Map<String, Object> params = new HashMap<String, Object>(2);
        if (data != null) {
            params.putAll(data);
        }

        if (!TextUtils.isEmpty(message)) {
            params.put("message", message);
        }

        if (!TextUtils.isEmpty(code)) {
            params.put(KEY_RET, code);
        }

        if (callbackContext != null) {
            callbackContext.error(buildWVResultFromMap(params));
        }
    }
}
