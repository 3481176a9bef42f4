/*
 * Turns app-info, plugin-info, plugin sign-check, preload and push-update outcomes into monitoring
 * records and hands them to the ITriverAppMonitorProxy obtained from RVProxy. The appInfo and
 * sign-check methods build a TriverLaunchPointer with status 1.0 for success or 0.0 for failure,
 * adding error code and message only on failure. The appInfo methods submit it with
 * commitTriverLaunch and the sign-check methods with trackStat. The remaining methods fill a
 * fastjson JSONObject and send its string form through trackAlarm with a success flag, the module
 * "Triver" and a fixed point name. The class holds no state of its own besides the static hook
 * field, so methods can be called in any order.
 */
package com.alibaba.triver.appinfo.utils;

import android.os.Bundle;
import android.text.TextUtils;

import com.alibaba.ariver.app.api.App;
import com.alibaba.ariver.kernel.common.RVProxy;
import com.alibaba.ariver.kernel.common.utils.RVLogger;
import com.alibaba.ariver.resource.api.models.PluginModel;
import com.alibaba.fastjson.JSONObject;
import com.alibaba.triver.appinfo.core.AppInfoStrategy;
import com.alibaba.triver.kit.api.appmonitor.TriverLaunchPointer;
import com.alibaba.triver.kit.api.proxy.ITriverAppMonitorProxy;
import com.alibaba.triver.kit.api.utils.CommonUtils;
import com.android.alibaba.ip.runtime.AndroidInstantRuntime;
import com.android.alibaba.ip.runtime.IpChange;

import java.util.HashMap;

public class AppInfoMonitorUtils {
    /**
     * Each method reads this into a local first. When AndroidInstantRuntime.support accepts it for
     * the method's key, the method passes all its arguments, in order, to ipc$dispatch and returns
     * without running its own body.
     */
    private static transient IpChange $ipChange;

    /**
     * Shared tag for every RVLogger line written here.
     */
    private static final String TAG = "AppInfoCenter";

    /**
     * Reports a successful app-info request for the given channel. Anything thrown while building
     * or committing the pointer is logged as a warning instead of reaching the caller.
     */
    public static void commitAppInfoSuccess(String appId, String appVersion, String channelName,
                                            long startTime, long endTime, Bundle startParams) {
        IpChange ipChange = $ipChange;
        if (AndroidInstantRuntime.support(ipChange, "173574")){
            ipChange.ipc$dispatch("173574",new Object[]{appId,appVersion,channelName,startTime,endTime,startParams});
            return;
        }
        // Cost comes only from the two caller-supplied timestamps, e.g. startTime 1000 and endTime
        // 1250 give 250, which is sent as the "timeCost" extra and in the debug log.
        long timeCost = endTime - startTime;
        try {
            TriverLaunchPointer launchPointer = TriverLaunchPointer.build().setAppId(appId).setVersion(appVersion).setStage("appInfo").setStatus(1.0).setStartParams(startParams).putExtra("channelName", channelName).putExtra("timeCost", timeCost).create();
            RVProxy.get(ITriverAppMonitorProxy.class).commitTriverLaunch(launchPointer);
            RVLogger.d(TAG, appId + " channel " + channelName + " request success cost " + timeCost + "ms.");
        } catch (Exception e) {
            RVLogger.w(TAG, e.toString());
        }
    }

    /**
     * Failure counterpart of commitAppInfoSuccess: same stage and extras, plus the error code and
     * message, status 0.0, and exceptions logged at error level rather than as warnings.
     */
    public static void commitAppInfoError(String appId, String appVersion, String channelName,
                                          long startTime, long endTime, String errorCode, String errorMsg, Bundle startParams) {
        IpChange ipChange = $ipChange;
        if (AndroidInstantRuntime.support(ipChange, "173558")){
            ipChange.ipc$dispatch("173558",new Object[]{appId,appVersion,channelName,startTime,endTime,errorCode,errorMsg,startParams});
            return;
        }
        long timeCost = endTime - startTime;
        try {
            TriverLaunchPointer launchPointer = TriverLaunchPointer.build().setAppId(appId).setVersion(appVersion).setStage("appInfo").setErrorCode(errorCode).setErrorMsg(errorMsg).setStatus(0.0).setStartParams(startParams).putExtra("channelName", channelName).putExtra("timeCost", timeCost).create();
            RVProxy.get(ITriverAppMonitorProxy.class).commitTriverLaunch(launchPointer);
            RVLogger.d(TAG, appId + " channel " + channelName + " request error cost " + timeCost + "ms.");
        } catch (Exception e) {
            RVLogger.e(TAG, e.toString());
        }
    }

    /**
     * Sends up to two alarms that share one params object: a request alarm on "DynamicPluginInfo"
     * and a cache alarm on "DynamicPluginInfoCache". The app's basic monitor data is merged in
     * after the plugin id and version.
     */
    public static void monitorPluginModelRequest(String pluginId, String pluginVersion, App app, HashMap<String, String> errorInfo, PluginModel pluginModel, long timeCost, AppInfoStrategy loadStrategy) {
        IpChange ipChange = $ipChange;
        if (AndroidInstantRuntime.support(ipChange, "173614")){
            ipChange.ipc$dispatch("173614",new Object[]{pluginId,pluginVersion,app,errorInfo,pluginModel,timeCost,loadStrategy});
            return;
        }
        JSONObject params = new JSONObject();
        params.put("pluginId", pluginId);
        params.put("pluginVersion", pluginVersion);
        params.putAll(CommonUtils.getBasicAppMonitorData(app));
        // The request alarm fires only for a positive cost, e.g. timeCost 0 skips it. Success is
        // judged only by whether pluginModel is non-null, and on failure the code and message come
        // from errorInfo's "errorCode" and "errorMsg" entries.
        if (timeCost > 0) {
            params.put("timeCost", timeCost);
            if (pluginModel == null) {
                RVProxy.get(ITriverAppMonitorProxy.class).trackAlarm(false, "Triver", "DynamicPluginInfo", errorInfo.get("errorCode"), errorInfo.get("errorMsg"), params.toString());
            } else {
                RVProxy.get(ITriverAppMonitorProxy.class).trackAlarm(true, "Triver", "DynamicPluginInfo", null, null, params.toString());
            }
        }
        // The cache alarm does not depend on timeCost, but it carries "timeCost" whenever the
        // branch above added it. NONE reports success, SYNC_LOAD reports failure, and any other
        // strategy sends no cache alarm.
        if (loadStrategy == AppInfoStrategy.NONE) {
            RVProxy.get(ITriverAppMonitorProxy.class).trackAlarm(true, "Triver", "DynamicPluginInfoCache", null, null, params.toString());
        } else if (loadStrategy == AppInfoStrategy.SYNC_LOAD) {
            RVProxy.get(ITriverAppMonitorProxy.class).trackAlarm(false, "Triver", "DynamicPluginInfoCache", null, null, params.toString());
        }
    }

    /**
     * Reports the outcome of a plugin-info backup under "DynamicPluginInfoBackUp". The host app id
     * is stored as "mainAppId", and the error code and message are forwarded only when success is
     * false.
     */
    public static void monitorPluginModelBackUp(boolean success, String pluginId, String pluginVersion, String appId, String errorCode, String errorMsg) {
        IpChange ipChange = $ipChange;
        if (AndroidInstantRuntime.support(ipChange, "173607")){
            ipChange.ipc$dispatch("173607",new Object[]{success,pluginId,pluginVersion,appId,errorCode,errorMsg});
            return;
        }
        JSONObject params = new JSONObject();
        params.put("pluginId", pluginId);
        params.put("pluginVersion", pluginVersion);
        params.put("mainAppId", appId);
        if (success) {
            RVProxy.get(ITriverAppMonitorProxy.class).trackAlarm(true, "Triver", "DynamicPluginInfoBackUp", null, null, params.toString());
        } else {
            RVProxy.get(ITriverAppMonitorProxy.class).trackAlarm(false, "Triver", "DynamicPluginInfoBackUp", errorCode, errorMsg, params.toString());
        }
    }

    /**
     * Unlike the appInfo methods, cost is measured here against System.currentTimeMillis, so
     * startTime must come from the same wall clock. The pointer goes to trackStat under
     * "DynamicPlugin" instead of commitTriverLaunch.
     */
    public static void commitPluginSignCheckSuccess(String appId, String pluginId, long startTime) {
        IpChange ipChange = $ipChange;
        if (AndroidInstantRuntime.support(ipChange, "173589")){
            ipChange.ipc$dispatch("173589",new Object[]{appId,pluginId,startTime});
            return;
        }
        try {
            // Computed inside the try, so a failure anywhere in this block is logged with the
            // exception object rather than thrown.
            long timeCost = System.currentTimeMillis() - startTime;
            TriverLaunchPointer launchPointer = TriverLaunchPointer.build().setAppId(appId).setStage("pluginSignCheck").setStatus(1.0).putExtra("timeCost", timeCost).putExtra("pluginId", pluginId).create();
            RVProxy.get(ITriverAppMonitorProxy.class).trackStat("DynamicPlugin", launchPointer);
            RVLogger.d(TAG, appId + " require plugin " + pluginId + " sign check success. cost " + timeCost + "ms.");
        } catch (Exception e) {
            RVLogger.e(TAG, e);
        }
    }

    /**
     * Failure counterpart of commitPluginSignCheckSuccess: it adds the error code and message and
     * sets status 0.0, with the same clock rule for startTime.
     */
    public static void commitPluginSignCheckError(String appId, String pluginId, long startTime, String errorCode, String errorMsg) {
        IpChange ipChange = $ipChange;
        if (AndroidInstantRuntime.support(ipChange, "173584")){
            ipChange.ipc$dispatch("173584",new Object[]{appId,pluginId,startTime,errorCode,errorMsg});
            return;
        }
        try {
            long timeCost = System.currentTimeMillis() - startTime;
            TriverLaunchPointer launchPointer = TriverLaunchPointer.build().setAppId(appId).setStage("pluginSignCheck").setErrorCode(errorCode).setErrorMsg(errorMsg).setStatus(0.0).putExtra("timeCost", timeCost).putExtra("pluginId", pluginId).create();
            RVProxy.get(ITriverAppMonitorProxy.class).trackStat("DynamicPlugin", launchPointer);
            RVLogger.d(TAG, appId + " require plugin " + pluginId + " sign check error. cost " + timeCost + "ms.");
        } catch (Exception e) {
            RVLogger.e(TAG, e);
        }
    }

    /**
     * Per-app preload alarm on "AppInfoPreload" that records the app id and the strategy string as
     * given. The error details are sent only on failure.
     */
    public static void monitorPreloadAppInfo(boolean success, String appId, String errorCode, String errorMsg, String strategy) {
        IpChange ipChange = $ipChange;
        if (AndroidInstantRuntime.support(ipChange, "173624")){
            ipChange.ipc$dispatch("173624",new Object[]{success,appId,errorCode,errorMsg,strategy});
            return;
        }
        JSONObject params = new JSONObject();
        params.put("miniAppId", appId);
        params.put("appInfoStrategy", strategy);
        if (success) {
            RVProxy.get(ITriverAppMonitorProxy.class).trackAlarm(true, "Triver", "AppInfoPreload", null, null, params.toString());
        } else {
            RVProxy.get(ITriverAppMonitorProxy.class).trackAlarm(false, "Triver", "AppInfoPreload", errorCode, errorMsg, params.toString());
        }
    }

    /**
     * Batch-level preload alarm on "PreloadAppInfo". Nothing is sent unless timeCost is positive.
     * Any non-null errorInfo marks failure, whatever it contains, e.g. errorInfo null, count 3 and
     * timeCost 120 give a success alarm with appCount 3 and timeCost 120.
     */
    public static void monitorPreloadAppinfo(HashMap<String, String> errorInfo, int count, long timeCost) {
        IpChange ipChange = $ipChange;
        if (AndroidInstantRuntime.support(ipChange, "173632")){
            ipChange.ipc$dispatch("173632",new Object[]{errorInfo,count,timeCost});
            return;
        }
        JSONObject params = new JSONObject();
        if (timeCost > 0) {
            params.put("appCount", count);
            params.put("timeCost", timeCost);
            if (errorInfo != null) {
                RVProxy.get(ITriverAppMonitorProxy.class).trackAlarm(false, "Triver", "PreloadAppInfo", errorInfo.get("errorCode"), errorInfo.get("errorMsg"), params.toString());
            } else {
                RVProxy.get(ITriverAppMonitorProxy.class).trackAlarm(true, "Triver", "PreloadAppInfo", null, null, params.toString());
            }
        }
    }

    /**
     * Alarm on "SimpleAppInfo" with the app id and URL. success is a boxed Boolean that is unboxed
     * at the branch below.
     */
    public static void monitorSimpleAppInfo(Boolean success, String appId, String appUrl, String templateId, String errorCode, String errorMsg) {
        IpChange ipChange = $ipChange;
        if (AndroidInstantRuntime.support(ipChange, "173637")){
            ipChange.ipc$dispatch("173637",new Object[]{success,appId,appUrl,templateId,errorCode,errorMsg});
            return;
        }
        JSONObject params = new JSONObject();
        params.put("miniAppId", appId);
        params.put("miniAppUrl", appUrl);
        // TextUtils.isEmpty is true for both null and "", so the "templateId" key is left out in
        // either case.
        if (!TextUtils.isEmpty(templateId)) {
            params.put("templateId", templateId);
        }
        if (success) {
            RVProxy.get(ITriverAppMonitorProxy.class).trackAlarm(true, "Triver", "SimpleAppInfo", null, null, params.toString());
        } else {
            RVProxy.get(ITriverAppMonitorProxy.class).trackAlarm(false, "Triver", "SimpleAppInfo", errorCode, errorMsg, params.toString());
        }
    }

    /**
     * Alarm on "AppInfoPushUpdate" that compares the pushed config against the cached copy. The id
     * is stored under a key picked by resultType, and the versions and times are always included.
     */
    public static void monitorAppInfoPushUpdate(Boolean result, String id, int resultType, String configVersion, String cacheVersion, String configTime, String cacheTime) {
        IpChange ipChange = $ipChange;
        if (AndroidInstantRuntime.support(ipChange, "173599")){
            ipChange.ipc$dispatch("173599",new Object[]{result,id,resultType,configVersion,cacheVersion,configTime,cacheTime});
            return;
        }
        JSONObject params = new JSONObject();
        // the push type decides which kind of id is reported
        switch (resultType) {
            case 0:
                params.put("miniAppId", id);
                break;

            case 5:
                params.put("pluginId", id);
                break;

            case 3:
                params.put("templateId", id);
                break;
        }
        // Recorded for every resultType, so a type outside the three cases still reports its
        // pushType and the version and time fields, only without an id key.
        params.put("pushType", resultType);
        params.put("cacheVersion", cacheVersion);
        params.put("configVersion", configVersion);
        params.put("cacheTime", cacheTime);
        params.put("configTime", configTime);
        // Both branches pass null for the error code and message. Only the boolean separates the
        // two outcomes, and the details travel in params.
        if (result) {
            RVProxy.get(ITriverAppMonitorProxy.class).trackAlarm(true, "Triver", "AppInfoPushUpdate", null, null, params.toString());
        } else {
            RVProxy.get(ITriverAppMonitorProxy.class).trackAlarm(false, "Triver", "AppInfoPushUpdate", null, null, params.toString());
        }
    }
}
