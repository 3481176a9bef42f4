/*
 * Checks whether the activity already holds the Bluetooth permissions and, if it does not, asks
 * for them through the native permission proxy, reporting a granted or denied result to the
 * caller's callback. The check reports denial without asking when a per-app config switch disables
 * requests or when no proxy is registered. On the request path, a listener is registered under a
 * request code from the proxy before the request is sent, so the result can be matched back to it.
 * It also builds the error payload that callers send back when permission is missing.
 */
package com.alibaba.ariver.commonability.bluetooth.utils;

import android.app.Activity;
import android.content.pm.PackageManager;

import com.alibaba.ariver.app.api.permission.IPermissionRequestCallback;
import com.alibaba.ariver.app.api.permission.RVNativePermissionRequestProxy;
import com.alibaba.ariver.commonability.core.util.BluetoothPermissionUtils;
import com.alibaba.ariver.commonability.core.util.ConfigService;
import com.alibaba.ariver.engine.api.bridge.extension.BridgeResponse;
import com.alibaba.ariver.kernel.common.RVProxy;
import com.alibaba.ariver.kernel.common.utils.RVLogger;
import com.alibaba.fastjson.JSONObject;

public class BluetoothPermissionUtil {

    private static final String TAG = "CommonAbility_BluetoothPermissionUtil";

    /**
     * Each branch either calls the callback directly or leaves it to the registered listener,
     * which calls it only when the proxy delivers a permission result.
     */
    public static void checkPermission(final Activity context, final String appId, final IBluetoothPermissionCheckCallback runnable) {
        if (!BluetoothPermissionUtils.hasSelfPermissions(context)) {
            RVLogger.d(TAG, "checkPermission: no, " + appId);
            if (disablePermissionRequest(appId)) {
                runnable.onCheckPermissionResult(false);
                return;
            }
            RVNativePermissionRequestProxy permissionRequestProxy = RVProxy.get(RVNativePermissionRequestProxy.class);
            if (permissionRequestProxy == null) {
                RVLogger.d(TAG, "RVNativePermissionRequestProxy is null, " + appId);
                runnable.onCheckPermissionResult(false);
                return;
            }
            // The request code is captured by the listener, so a result delivered with any other
            // code is treated as denied.
            final int requestCode = permissionRequestProxy.getRequestCode();
            // The listener is registered before requestPermissions is called, so a result cannot
            // arrive before anything is waiting for it.
            permissionRequestProxy.addPermRequstCallback(requestCode, new IPermissionRequestCallback() {
                @Override
                public void onRequestPermissionResult(int reqCode, String[] permissions, int[] grantResults) {
                    RVLogger.d(TAG, "checkPermission, onRequestPermissionResult, " + appId);
                    // Malformed results count as denial: for example, two permissions with a
                    // single grant result fail the length check and report false.
                    if (requestCode != reqCode || permissions == null || grantResults == null ||
                            permissions.length == 0 || grantResults.length == 0 || permissions.length != grantResults.length) {
                        runnable.onCheckPermissionResult(false);
                        return;
                    }

                    // Every permission must be granted: with two permissions, if only the second
                    // is denied, the loop reports false and returns early.
                    for (int result : grantResults) {
                        if (result != PackageManager.PERMISSION_GRANTED) {
                            runnable.onCheckPermissionResult(false);
                            return;
                        }
                    }
                    runnable.onCheckPermissionResult(true);
                }
            });
            permissionRequestProxy.requestPermissions(context, BluetoothPermissionUtils.BLUETOOTH_PERMISSION, requestCode);
        } else {
            runnable.onCheckPermissionResult(true);
        }
    }

    /**
     * Carries the same error fields as createErrorJsonResponse, wrapped in a BridgeResponse for
     * callers that reply with a response object.
     */
    public static BridgeResponse createErrorBridgeResponse() {
        JSONObject result = new JSONObject();
        result.put("error", "14");
        result.put("errorMessage", "蓝牙设备未授权");
        return new BridgeResponse(result);
    }

    public static JSONObject createErrorJsonResponse() {
        JSONObject result = new JSONObject();
        result.put("error", "14");
        result.put("errorMessage", "蓝牙设备未授权");
        return result;
    }

    public interface IBluetoothPermissionCheckCallback {
        void onCheckPermissionResult(boolean isGranted);
    }
    /**
     * The flag is read per app and defaults to false, so permission requests stay enabled unless
     * config turns them off for that app.
     */
    private static boolean disablePermissionRequest(String appId) {
        boolean disable = ConfigService.getBoolean(appId, "disable_bluetooth_permission_request", false);
        RVLogger.d(TAG, "disable_bluetooth_permission_request, appId: " + appId + ", disable: " + disable);
        return disable;
    }
}
