/*
 * Serves three bridge actions from one instance: a real-time location request, enabling the
 * location log reporter, and switching the takeout scene's location permission. execute picks the
 * branch by action name, and unknown names just return true. A location request builds a
 * LocationConfig2 from optional params and hands LocationSampler a listener. A "firstLocation"
 * result answers the page through the callback, and other results go out as a local broadcast. The
 * permission action checks the current state, requests a change only if it differs from the wanted
 * one, checks again, and reports through the success callback with a "success" field.
 */
package me.ele.taobao.flash.sale.themis.jsapi.features;

import android.Manifest;
import android.content.Intent;
import android.taobao.windvane.jsbridge.WVCallBackContext;
import android.taobao.windvane.jsbridge.WVResult;

import androidx.localbroadcastmanager.content.LocalBroadcastManager;

import com.alibaba.fastjson.JSONObject;

import java.io.Serializable;
import java.util.Arrays;
import java.util.List;
import java.util.Map;

import me.ele.hb.location2.LocationSampler;
import me.ele.hb.location.model2.LocationConfig2;
import me.ele.hb.location.model2.LocationResult;
import me.ele.hb.a.util.LocationLogReporter;
import me.ele.runtimepermission.PermissionParams;
import me.ele.runtimepermission.PermissionUtil2;
import me.ele.taobao.flash.sale.AppServices;
import me.ele.taobao.flash.sale.log.DataUtil;
import me.ele.taobao.flash.sale.log.Logger2;
import me.ele.taobao.flash.sale.log.TrackUtils;
import me.ele.taobao.flash.sale.themis.jsapi.JsFeature;

public class NativeLocationFeature implements JsFeature {

    private static final String featureName = "NativeLocationFeature";

    private static final String actionGetRealTimeLocation = "etGetRealTimeLocation";

    private static final String actionLogEnvReady = "etLogEnvReady";

    private static final String actionUpdateScenePermission = "etUpdateScenePermission";

    private static final String sceneTakeout = "ELM_TAKEOUT_CATERING";

    private static final String errorPermissionCheckFailed = "PERMISSION_CHECK_FAILED";

    private static final String errorSceneUpdateFailed = "SCENE_UPDATE_FAILED";

    /**
     * Returned as the API names; execute compares against the same constants, so a new action
     * needs both an entry here and a branch in execute.
     */
    private static final List<String> supportedActions = Arrays.asList(
            actionGetRealTimeLocation, actionLogEnvReady, actionUpdateScenePermission
    );

    @Override
    public List<String> getApiNames() {
        return supportedActions;
    }

    @Override
    public boolean execute(String actionName, String parametersString, WVCallBackContext wvCallBackContext) {
        if (actionGetRealTimeLocation.equals(actionName)) {
            JSONObject paramsJSONObject = null;
            try {
                paramsJSONObject = JSONObject.parseObject(parametersString);
            } catch (Throwable e) {
                Logger2.logError(featureName, "execute, paramsJson == null", e);
            }
            // Unparseable or empty params end the call without any callback to the page.
            if (paramsJSONObject == null) {
                Logger2.log(featureName, "execute, paramsJson == null");
                return true;
            }
            Logger2.log(featureName, "execute, paramsJson = " + paramsJSONObject);
            return getRealTimeLocation(paramsJSONObject, wvCallBackContext);
        } else if (actionLogEnvReady.equals(actionName)) {
            try {
                // Turns reporting on globally; this branch never turns it off.
                LocationLogReporter.setEnabled(true);
                if(wvCallBackContext != null) {
                    wvCallBackContext.success(new WVResult());
                }
            } catch (Throwable throwable) {
                if(wvCallBackContext != null) {
                    new WVResult().addData("error", throwable.getMessage());
                    wvCallBackContext.error(new WVResult());
                }

                Logger2.logError(featureName, "execute, error occur while setLogEnvReady:", throwable);
            }
            return true;
        } else if (actionUpdateScenePermission.equals(actionName)) {
            JSONObject paramsJSONObjectForScene = null;
            try {
                paramsJSONObjectForScene = JSONObject.parseObject(parametersString);
            } catch (Throwable e) {
                Logger2.logError(featureName, "etUpdateScenePermission parse params failed", e);
            }
            // Unlike the location branch, a null parse result is passed on, and
            // handleUpdateScenePermission then uses its default of enable=true.
            return handleUpdateScenePermission(paramsJSONObjectForScene, wvCallBackContext);
        }
        return true;
    }

    /**
     * Copies each optional key onto the config only when present, leaving the config's own default
     * otherwise. Any failure while building or starting the request is only logged, the page gets
     * no callback, and true is still returned.
     */
    private boolean getRealTimeLocation(com.alibaba.fastjson.JSONObject paramsObject, WVCallBackContext wvCallBackContext) {
        try {
            // Params are logged here only when env tracking is off.
            if (!TrackUtils.isEnabledByEnv()) {
                Logger2.log(featureName, "HBASLCLocation::execute getRealTimeLocation, param=" + paramsObject);
            }
            LocationConfig2 locationConfig = new LocationConfig2(TrackUtils.isEnabledByEnv());
            locationConfig.putExtra("bizTopic", "etlocation_jsapi");
            if (paramsObject.containsKey("bizName")) {
                locationConfig.setProcessName(paramsObject.getString("bizName"));
            }
            if (paramsObject.containsKey("useCwifi")) {
                locationConfig.setGpsEnabled(paramsObject.getBoolean("useCwifi"));
            }
            if (paramsObject.containsKey("needCheckPermission")) {
                locationConfig.setUseCache(paramsObject.getBoolean("needCheckPermission"));
            }
            if (paramsObject.containsKey("needAddress")) {
                locationConfig.setFallbackEnabled(paramsObject.getBoolean("needAddress"));
            }
            if (paramsObject.containsKey("timeout")) {
                // The timeout is read as a float and truncated, so 2.9 becomes 2.
                locationConfig.setLocateTimeout(paramsObject.getFloat("timeout").longValue());
            }
            if (paramsObject.containsKey("expires")) {
                locationConfig.setLocationMode(paramsObject.getString("expires"));
            }
            if (paramsObject.containsKey("spmAB")) {
                locationConfig.putExtra("spmAB", paramsObject.getString("spmAB"));
            }
            if (paramsObject.containsKey("isETIndex")) {
                locationConfig.setTestMode(paramsObject.getBoolean("isETIndex"));
            }
            
            // Request id and location source come from the shared runtime, so they match whatever
            // that runtime currently holds.
            locationConfig.setRequestId(AppServices.getIPRuntime().getRequestId());
            locationConfig.setLocationSource(AppServices.getIPRuntime().getLocationSource());
            locationConfig.setExtra("ET_NATIVE");
            locationConfig.setRequestId(AppServices.getIPRuntime().getRequestId());
            locationConfig.setLocationSource(AppServices.getIPRuntime().getLocationSource());

            // The listener may be called more than once; onLocationChange decides which result
            // answers the page and which are broadcast.
            LocationSampler.requestCwifiLocation(locationResult -> {
                        onLocationChange(wvCallBackContext, locationResult);
                    }
                    , locationConfig);
        } catch (Throwable throwable) {
            Logger2.logError(featureName, "execute, error occur while getRealTimeLocation:", throwable);
        }
        return true;
    }

    /**
     * Only a result whose loc type is "firstLocation" answers the bridge call. Any other result is
     * sent as a local broadcast with action "__eleme_location_diff_refresh__", carrying one extra
     * per JSON field.
     */
    private static void onLocationChange(WVCallBackContext wvCallBackContext, LocationResult locationResult) {
        try {
            if ("firstLocation".equals(locationResult.getLocType())) {
                // WVResult.setData takes an org.json object, so the fastjson result is converted
                // first.
                org.json.JSONObject jsonObject = DataUtil.toOrgJson(locationResult.parseJSONObject());
                WVResult wvResult = new WVResult();
                wvResult.setData(jsonObject);
                Logger2.log(featureName, "first, loc = " + jsonObject.toString());
                wvCallBackContext.success(wvResult);
            } else {
                JSONObject jsonObject = locationResult.parseJSONObject();
                Logger2.log(featureName, "second, loc = " + jsonObject.toString());
                Intent intent = new Intent("__eleme_location_diff_refresh__");
                for (Map.Entry<String, Object> entry : jsonObject.entrySet()) {
                    // Each value is cast to Serializable. A value that is not Serializable throws
                    // ClassCastException, which is caught below, and then no broadcast is sent.
                    intent.putExtra(entry.getKey(), (Serializable) entry.getValue());
                }
                LocalBroadcastManager.getInstance(AppServices.getIPRuntime().getApplication()).sendBroadcast(intent);
            }
        } catch (Throwable throwable) {
            Logger2.logError(featureName, "execute, error occur while onlocationchange:", throwable);
        }

    }

    /**
     * Returns true as soon as any status equals 0. Null params, null statuses or an empty array
     * give false.
     */
    private static boolean hasLocationPermission(PermissionParams permissionParams) {
        if (permissionParams == null || permissionParams.statuses == null) {
            return false;
        }
        for (int i : permissionParams.statuses) {
            if (i == 0) {
                return true;
            }
        }
        return false;
    }

    /**
     * Reports the final state; the scene is always the takeout scene.
     */
    private static void sendPermissionSuccess(WVCallBackContext wvCallBackContext, boolean enable) {
        WVResult wvResult = new WVResult();
        wvResult.addData("success", true);
        wvResult.addData("enable", enable);
        wvResult.addData("scene", sceneTakeout);
        wvCallBackContext.success(wvResult);
    }

    /**
     * Errors also go through success with "success": false, so the page reads the outcome from the
     * data, not from the callback kind. A null message is sent as "".
     */
    private static void sendPermissionError(WVCallBackContext wvCallBackContext, String errorCode, String errorMsg) {
        WVResult wvResult = new WVResult();
        wvResult.addData("success", false);
        wvResult.addData("errorCode", errorCode);
        wvResult.addData("errorMsg", errorMsg == null ? "" : errorMsg);
        wvCallBackContext.success(wvResult);
    }

    /**
     * Sets the takeout scene's location permission to the wanted "enable" value. Every outcome
     * after the null-callback check is answered through sendPermissionSuccess or
     * sendPermissionError, including exceptions, and true is always returned.
     */
    private boolean handleUpdateScenePermission(JSONObject paramsObject, WVCallBackContext wvCallBackContext) {
        // With no callback there is nothing to report, so the method stops before doing any work.
        if (wvCallBackContext == null) {
            Logger2.log(featureName, "handleUpdateScenePermission: callback null");
            return true;
        }
        try {
            boolean enable = true;
            // If "enable" is present but null, unboxing throws and the catch below reports
            // PERMISSION_CHECK_FAILED.
            if (paramsObject != null && paramsObject.containsKey("enable")) {
                enable = paramsObject.getBoolean("enable");
            }
            android.content.Context appContext = null;
            // The WebView's context is tried first, and the runtime's Application only as a
            // fallback.
            if (wvCallBackContext.getWebview() != null && wvCallBackContext.getWebview().getContext() != null) {
                appContext = wvCallBackContext.getWebview().getContext().getApplicationContext();
            }
            if (appContext == null) {
                android.app.Application application = AppServices.getIPRuntime().getApplication();
                if (application != null) {
                    appContext = application.getApplicationContext();
                }
            }
            if (appContext == null) {
                sendPermissionError(wvCallBackContext, errorPermissionCheckFailed, "context null");
                return true;
            }

            String[] locPerms = new String[]{
                    Manifest.permission.ACCESS_FINE_LOCATION,
                    Manifest.permission.ACCESS_COARSE_LOCATION
            };

            PermissionParams before = PermissionUtil2.checkPermissions(
                    appContext,
                    sceneTakeout,
                    locPerms,
                    -1L
            );

            boolean beforeEnabled = hasLocationPermission(before);
            boolean finalEnabled = beforeEnabled;

            // A request is made only when the state must change. For example, enable=true with
            // permission already granted answers success with enable=true at once.
            if (beforeEnabled != enable) {
                int affected = PermissionUtil2.requestMissingPermissions(
                        appContext,
                        sceneTakeout,
                        locPerms,
                        enable
                );

                // A count of zero or less means nothing changed, and it is reported as
                // SCENE_UPDATE_FAILED.
                if (affected <= 0) {
                    sendPermissionError(wvCallBackContext, errorSceneUpdateFailed, "silent set affected none (system permission not granted?)");
                    return true;
                }

                // The state is checked again so that the reported enable value reflects the real
                // state afterwards, not the requested one.
                PermissionParams after = PermissionUtil2.checkPermissions(
                        appContext,
                        sceneTakeout,
                        locPerms,
                        -1L
                );
                finalEnabled = hasLocationPermission(after);
            }

            sendPermissionSuccess(wvCallBackContext, finalEnabled);
            return true;
        } catch (Throwable throwable) {
            // toString keeps the exception class in the message sent to the page.
            Logger2.logError(featureName, "handleUpdateScenePermission failed", throwable);
            sendPermissionError(wvCallBackContext, errorPermissionCheckFailed, throwable.toString());
            return true;
        }
    }
}
