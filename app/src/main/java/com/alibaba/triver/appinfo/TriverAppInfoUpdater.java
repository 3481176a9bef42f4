/*
 * Fetches mini-app and plugin info, passes the results to the caller's callback, and falls back to
 * local data when a request fails. For apps, updateApp turns the UpdateAppParam into
 * AppRequestParams, filters launch parameters through getRequestParamsList, and hands the request
 * to AppInfoCenter. Its success callback caches and adjusts the returned models. On error, the
 * callback tries a stored app model when getOfflineErrorCodes lists the code, then a simple
 * request client, and otherwise reports an UpdateAppException. For plugins, updatePlugin uses a
 * network proxy or PluginInfoCenter, saves online results, and on a listed error code falls back
 * to getPluginInfoBackUp. Both list getters read the same config group and append fixed defaults
 * to any configured entries.
 */
package com.alibaba.triver.appinfo;

import android.net.Uri;
import android.os.Bundle;
import android.text.TextUtils;
import android.util.Pair;

import androidx.annotation.Nullable;

import com.alibaba.ariver.app.api.App;
import com.alibaba.ariver.app.api.monitor.RVMonitor;
import com.alibaba.ariver.kernel.common.RVProxy;
import com.alibaba.ariver.kernel.common.utils.RVLogger;
import com.alibaba.ariver.resource.api.appinfo.IAppUpdater;
import com.alibaba.ariver.resource.api.appinfo.UpdateAppCallback;
import com.alibaba.ariver.resource.api.appinfo.UpdateAppException;
import com.alibaba.ariver.resource.api.appinfo.UpdateAppParam;
import com.alibaba.ariver.resource.api.appinfo.UpdatePluginCallback;
import com.alibaba.ariver.resource.api.appinfo.UpdatePluginParam;
import com.alibaba.ariver.resource.api.models.AppInfoQuery;
import com.alibaba.ariver.resource.api.models.AppInfoScene;
import com.alibaba.ariver.resource.api.models.AppModel;
import com.alibaba.ariver.resource.api.models.PluginModel;
import com.alibaba.ariver.resource.api.proxy.RVAppInfoManager;
import com.alibaba.ariver.resource.api.proxy.RVPluginResourceManager;
import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONObject;
import com.alibaba.fastjson.TypeReference;
import com.alibaba.triver.appinfo.channel.AppInfoSimpleRequestClient;
import com.alibaba.triver.appinfo.channel.IAppInfoRequestClient;
import com.alibaba.triver.appinfo.channel.TriverAppModel;
import com.alibaba.triver.appinfo.core.AppInfoCallBack;
import com.alibaba.triver.appinfo.core.AppInfoCenter;
import com.alibaba.triver.appinfo.core.AppRequestParams;
import com.alibaba.triver.appinfo.core.IPluginInfoNetworkProxy;
import com.alibaba.triver.appinfo.core.PluginInfoCenter;
import com.alibaba.triver.appinfo.utils.AppInfoConfigUtils;
import com.alibaba.triver.appinfo.utils.AppInfoMonitorUtils;
import com.alibaba.triver.kit.api.network.CommonResponse;
import com.alibaba.triver.kit.api.orange.TROrangeController;
import com.alibaba.triver.kit.api.proxy.IConfigProxy;
import com.alibaba.triver.kit.api.utils.CommonUtils;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collections;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.Set;

/**
 * Holds no state besides the log tag; each call builds its own request parameters and error map.
 */
public class TriverAppInfoUpdater implements IAppUpdater {

    private static final String TAG = "AppInfoCenter";

    @Override
    public void updateApp(UpdateAppParam updateAppParam, @Nullable final UpdateAppCallback updateAppCallback) {
        // A null param cannot be turned into a request, so nothing is sent and the callback gets
        // onError with no exception object.
        if (updateAppParam == null) {
            if (updateAppCallback != null) {
                updateAppCallback.onError(null);
            }
            return;
        }
        // startTime is taken before any parameter building, so the monitor events in both
        // callbacks measure the whole request, including this preparation.
        final long startTime = System.currentTimeMillis();
        final AppRequestParams params = new AppRequestParams(updateAppParam);
        String appId = null;
        String version = null;
        // appId and version stay null when no main package is requested. They then appear as null
        // in the log string and the monitor calls, and both error fallbacks are skipped because
        // each requires a non-empty appId.
        if (updateAppParam.getRequestMainPackage() != null) {
            params.mainRequest = new Pair<>(updateAppParam.getRequestMainPackage().first, updateAppParam.getRequestMainPackage().second);
            appId = params.mainRequest.first;
            version = params.mainRequest.second;
        }
        final String logInfo = "get appInfo from net. request appId:" + appId + " version:" + version;

        String templateId = updateAppParam.getExtra("templateId");
        if (!TextUtils.isEmpty(templateId)) {
            params.templateId = templateId;
        }
        // Only the exact string true disables caching. The query scene check further down can set
        // needCache again.
        if ("true".equals(updateAppParam.getExtra("disableAppInfoCache"))) {
            params.needCache = false;
        }
        params.extRequest = updateAppParam.getRequestApps();

        // For these two appIds no query parameter map is built, so params.params and params.oriUrl
        // remain unset.
        if (!TextUtils.equals("66666692", appId)
                && !TextUtils.equals("68687209", appId)) {
            if (updateAppParam.getExtras() != null) {
                String oriUrl = updateAppParam.getExtras().getString("ori_url");
                params.oriUrl = oriUrl;
                JSONObject queryParams = new JSONObject();
                // A null list means no filtering and every parameter is kept; otherwise only names
                // in the list are copied.
                List<String> defaultList = getRequestParamsList();
                // 参数通过url传递, 直接取url中的参数
                if (!TextUtils.isEmpty(oriUrl)) {
                    // With the default list, an ori_url whose query is ?nbsn=a&foo=b gives
                    // queryParams holding only nbsn=a; url is added below.
                    Uri uri = Uri.parse(oriUrl);
                    Set<String> paramNames = uri.getQueryParameterNames();
                    for (String name : paramNames) {
                        if (TextUtils.isEmpty(name)) {
                            continue;
                        }
                        String value = uri.getQueryParameter(name);
                        if (value == null) {
                            continue;
                        }
                        if (defaultList == null || defaultList.contains(name)) {
                            queryParams.put(name, value);
                        }
                    }
                    // Unless the switch returns nothing, s_share_url is stripped from the URL sent
                    // onwards. queryParams was filled from the unstripped URI, so it can still
                    // hold that parameter when the list is null or names it.
                    String removeShareUrl = CommonUtils.removeShareUrl();
                    if (!"nothing".equals(removeShareUrl)) {
                        uri = CommonUtils.removeUrlParameter(uri, "s_share_url");
                        if (uri != null) {
                            params.oriUrl = uri.toString();
                        }
                    }
                } else {
                    // 参数通过启动参数传递
                    for (String key : updateAppParam.getExtras().keySet()) {
                        // Bundle values of any type are turned into strings with toString, and
                        // null values are dropped.
                        Object value = updateAppParam.getExtras().get(key);
                        if (value == null) {
                            continue;
                        }
                        if (defaultList == null || defaultList.contains(key)) {
                            queryParams.put(key, value.toString());
                        }
                    }
                }
                // url is written in both branches and replaces any url parameter copied above. In
                // the extras branch it carries the same empty or null ori_url that selected that
                // branch.
                queryParams.put("url", params.oriUrl);
                params.params = queryParams;
            }
        }
        // Start params are kept even when query params were skipped. The simple-request fallback
        // later writes a flag into this same Bundle.
        params.startParams = updateAppParam.getExtras();
        if (updateAppParam.getQueryScene() != null) {
            params.mainRequestType = updateAppParam.getQueryScene().name();
        }
        // Any scene other than ONLINE marks the request as not online and turns caching on only
        // for TRIAL. Because this runs after the disableAppInfoCache check, the scene alone
        // decides needCache for such requests.
        if (updateAppParam.getQueryScene() != null &&
                updateAppParam.getQueryScene() != AppInfoScene.ONLINE) {
            params.notOnline = true;
            params.needCache = updateAppParam.getQueryScene() == AppInfoScene.TRIAL;
        }

        final String finalAppId = appId;
        final String finalVersion = version;
        // Both callbacks close over params, so the simple-request fallback reuses exactly the
        // request built above.
        AppInfoCenter.updateAppInfo(params, new AppInfoCallBack() {
            @Override
            public void onSuccess(String traceId, List<AppModel> onlineAppModels) {
                RVProxy.get(RVMonitor.class).flowLog("APP_INFO_SUCCESS", logInfo, "AppInfo", finalAppId, null, null);
                long successTime = System.currentTimeMillis();
                // A caching failure is only logged, so the caller still receives the models.
                try {
                    if (params.needCache) {
                        RVProxy.get(RVAppInfoManager.class).saveAppModelList(onlineAppModels);
                    }
                } catch (Exception e) {
                    RVLogger.e(TAG, "saveAppModelList error", e);
                }
                //如果请求回来的appModel需要修改vhost,则进行对应的处理
                if (updateAppCallback != null) {
                    // The vhost change and the update-time refresh run only when a caller callback
                    // exists. Null entries are skipped here, but they stay in the list passed on.
                    for (AppModel appModel : onlineAppModels) {
                        if (appModel == null) {
                            continue;
                        }
                        AppInfoConfigUtils.changeAppInfoVHost(appModel.getAppInfoModel());
                        //刷新最后的更新时间
                        RVProxy.get(RVAppInfoManager.class).refreshUpdateTime(appModel.getAppId(), System.currentTimeMillis());
                    }
                    updateAppCallback.onSuccess(onlineAppModels);
                }
                // successTime was taken before caching and vhost work, so the reported duration
                // covers only the remote step.
                AppInfoMonitorUtils.commitAppInfoSuccess(finalAppId, finalVersion, traceId, startTime, successTime, updateAppParam.getExtras());
            }

            @Override
            public void onError(String traceId, String errorCode, String errorMsg, JSONObject extData) {
                long errorTime = System.currentTimeMillis();
                Map<String, Object> errorParams = new HashMap<>();
                errorParams.put("errorCode", errorCode);
                errorParams.put("errorMsg", errorMsg);
                // The failure is logged and monitored before any fallback runs, so a request
                // rescued by a fallback still counts as a failure here.
                RVProxy.get(RVMonitor.class).errorLog("APP_INFO_FAIL", logInfo, "AppInfo", finalAppId, null, errorParams);
                AppInfoMonitorUtils.commitAppInfoError(finalAppId, finalVersion, traceId, startTime, errorTime,
                        errorCode, errorMsg, updateAppParam.getExtras());
                if (updateAppCallback != null) {
                    //判断是否需要直接通过离线包进行更新
                    if (!AppInfoConfigUtils.closeOfflineOpen() && getOfflineErrorCodes().contains(errorCode)
                            && !TextUtils.isEmpty(finalAppId)) {
                        // Offline fallback: if it is enabled, the code is in getOfflineErrorCodes
                        // and appId is known, a stored model for the appId is returned as a
                        // success. The original error then never reaches the caller.
                        AppModel appModel = RVProxy.get(RVAppInfoManager.class).getAppModel(new AppInfoQuery(finalAppId));
                        if (appModel != null) {
                            List<AppModel> list = Collections.singletonList(appModel);
                            updateAppCallback.onSuccess(list);
                            return;
                        }
                    }
                    // Second fallback: a simple request that reuses params. It is tried only when
                    // enabled, when the code matches the configured list and when appId is known.
                    if (!AppInfoConfigUtils.closeAssembleAppInfo() && AppInfoConfigUtils.isErrorCodeMatch(errorCode) && !TextUtils.isEmpty(finalAppId)) {
                        IAppInfoRequestClient client = new AppInfoSimpleRequestClient();
                        String oriUrl = params.oriUrl;
                        String tempId = "";
                        if (!TextUtils.isEmpty(oriUrl)) {
                            // The templateId read from ori_url is used only for the monitor events
                            // below.
                            tempId = Uri.parse(oriUrl).getQueryParameter("templateId");
                        }
                        Bundle startParams = params.startParams;
                        if (startParams == null) {
                            // A new Bundle is stored back into params so that the
                            // forceSimpleRequest flag reaches the client.
                            startParams = new Bundle();
                        }
                        //标识一下,强制走简版接口
                        startParams.putBoolean("forceSimpleRequest", true);
                        params.startParams = startParams;
                        // requestAppInfo returns its CommonResponse directly, so this fallback
                        // finishes before onError returns.
                        CommonResponse response = client.requestAppInfo(params);
                        if (response != null && response.success) {
                            // successData is treated as a list of TriverAppModel. A null or empty
                            // list counts as a failure and falls through to the error path.
                            List<TriverAppModel> appModels = (List<TriverAppModel>) response.successData;
                            if (appModels != null && !appModels.isEmpty()) {
                                List<AppModel> list = new ArrayList<>();
                                for (TriverAppModel appModel : appModels) {
                                    list.add(appModel);
                                }
                                updateAppCallback.onSuccess(list);
                                AppInfoMonitorUtils.monitorSimpleAppInfo(true, finalAppId, oriUrl, tempId, null, null);
                                return;
                            }
                        }
                        // These defaults apply when the response is null or lacks a code or
                        // message. They are used only for monitoring; the caller still gets the
                        // original error below.
                        String simpleCode = "UNKNOWN_ERROR";
                        String simpleMsg = "unknown error";
                        if (response != null) {
                            simpleCode = TextUtils.isEmpty(response.errorCode) ? simpleCode : response.errorCode;
                            simpleMsg = TextUtils.isEmpty(response.errorMsg) ? simpleMsg : response.errorMsg;
                        }
                        AppInfoMonitorUtils.monitorSimpleAppInfo(false, finalAppId, oriUrl, tempId, simpleCode, simpleMsg);
                    }
                    // Only non-empty string values of extData go into the exception, and extInfo
                    // stays null when there is no extData.
                    Map<String, String> extInfo = null;
                    if (extData != null) {
                        extInfo = new HashMap<>();
                        for (String key : extData.keySet()) {
                            String value = extData.getString(key);
                            if (!TextUtils.isEmpty(value)) {
                                extInfo.put(key, value);
                            }
                        }
                    }
                    // A null or empty code becomes ERR_UNKNOWN_ERROR, while errorMsg is passed on
                    // as is.
                    String code = TextUtils.isEmpty(errorCode) ? "ERR_UNKNOWN_ERROR" : errorCode;
                    UpdateAppException updateAppException = new UpdateAppException(code, errorMsg, extInfo);
                    updateAppCallback.onError(updateAppException);
                }
            }
        });
    }

    @Override
    public void updatePlugin(UpdatePluginParam updatePluginParam, @Nullable UpdatePluginCallback updateAppCallback) {
        // hostAppId must be non-null but may be empty, while pluginId must be non-empty.
        if (updatePluginParam == null || updatePluginParam.getHostAppId() == null || TextUtils.isEmpty(updatePluginParam.getPluginId())) {
            if(updateAppCallback != null) {
                UpdateAppException updateAppException = new UpdateAppException("ERR_PARAMS_EMPTY", "缺少必要的参数");
                updateAppCallback.onError(updateAppException);
            }
            return;
        }

        PluginModel result;
        String hostAppId = updatePluginParam.getHostAppId();
        String pluginId = updatePluginParam.getPluginId();
        String requiredVersion = updatePluginParam.getRequiredVersion();
        App app = updatePluginParam.getApp();
        // Only PluginInfoCenter is given this map. When the proxy path returns null, the map stays
        // empty and both fields become ERR_UNKNOWN_ERROR.
        HashMap<String, String> errInfo = new HashMap<>();

        IPluginInfoNetworkProxy proxy = RVProxy.get(IPluginInfoNetworkProxy.class);
        // A registered proxy handles the request only when it accepts this app, host and plugin
        // combination.
        if(proxy != null && proxy.canHandleRequest(app, hostAppId, pluginId)) {
            result = proxy.updatePluginInfo(updatePluginParam);
        } else {
            result = PluginInfoCenter.updatePluginInfo(hostAppId, pluginId, requiredVersion, app, updatePluginParam.getApiContext(), errInfo);
        }

        String errorCode;
        String errorMsg;
        if (result == null) {
            if(updateAppCallback != null) {
                if(!errInfo.isEmpty()) {
                    errorCode = errInfo.get("errorCode");
                    errorMsg = errInfo.get("errorMsg");
                }else {
                    errorCode = "";
                    errorMsg = "";
                }

                // For example, errInfo holding errorCode X and no errorMsg yields code X and
                // message ERR_UNKNOWN_ERROR.
                if(TextUtils.isEmpty(errorCode)) {
                    errorCode = "ERR_UNKNOWN_ERROR";
                }

                if(TextUtils.isEmpty(errorMsg)) {
                    errorMsg = "ERR_UNKNOWN_ERROR";
                }

                UpdateAppException updateAppException = new UpdateAppException(errorCode, errorMsg);
                // The backup is tried only when it is enabled and the code is listed. A backup
                // that is found is reported as success without being saved.
                if(!AppInfoConfigUtils.closePluginInfoBackUp() && AppInfoConfigUtils.isPluginInfoErrorCode(errorCode)) {
                    PluginModel pluginModel = getPluginInfoBackUp(pluginId, requiredVersion, hostAppId);
                    if(pluginModel != null) {
                        updateAppCallback.onSuccess(pluginModel);
                    }else {
                        updateAppCallback.onError(updateAppException);
                    }
                }else {
                    RVLogger.d(TAG, "errorCode not match");
                    String codeMsg = "error code isn't in white list";
                    // This is recorded as a failed backup with INVALID_ERROR_CODE, although no
                    // backup lookup was attempted.
                    AppInfoMonitorUtils.monitorPluginModelBackUp(false, pluginId, requiredVersion, hostAppId, "INVALID_ERROR_CODE", codeMsg);
                    updateAppCallback.onError(updateAppException);
                }
            }
        } else {
            try {
                String pluginScene = result.getPluginScene();
                // Only results with no scene or with ONLINE, ignoring case, are saved. Save errors
                // are only logged, so the callback still gets the result.
                if (TextUtils.isEmpty(pluginScene) || "ONLINE".equalsIgnoreCase(pluginScene)) {
                    RVProxy.get(RVPluginResourceManager.class).savePluginModelList(Collections.singletonList(result));
                }
            } catch (Exception e) {
                RVLogger.e(TAG, "savePluginModelList error", e);
            }

            if(updateAppCallback != null) {
                updateAppCallback.onSuccess(result);
            }
        }
    }

    /**
     * Returns the parameter names updateApp may forward, or null when the optimization is closed,
     * which means all parameters are kept. Extra names come from requestParamsList, a JSON string
     * array in triver_white_list_config. For example, ["a"] yields a, nbsn, nbsource, nbsv and
     * query. A null config, an empty value, a null parse result or a parse error yields just the
     * four defaults.
     */
    public static List<String> getRequestParamsList() {
        if (TROrangeController.closeAppInfoParamsOptimization()) {
            //关闭了优化的方案，使用全部参数
            return null;
        }
        //优化方案只需要使用白名单中的参数
        List<String> defaultList = Arrays.asList("nbsn", "nbsource", "nbsv", "query");
        IConfigProxy configProxy = RVProxy.get(IConfigProxy.class);
        Map<String, String> config = configProxy.getConfigsByGroup("triver_white_list_config");
        if (config == null) {
            return defaultList;
        }
        String requestParamsList = config.get("requestParamsList");
        if (TextUtils.isEmpty(requestParamsList)) {
            return defaultList;
        }
        try {
            List<String> requestParams = JSON.parseObject(requestParamsList, new TypeReference<List<String>>() {});
            if (requestParams == null) {
                return defaultList;
            }
            // The defaults are appended to the parsed list rather than the reverse, because the
            // Arrays.asList list is fixed-size. Duplicates change only the size, not the contains
            // checks callers make.
            requestParams.addAll(defaultList);
            return requestParams;
        } catch (Exception e) {
            RVLogger.e(TAG, "getRequestParamsList parse error", e);
        }
        return defaultList;
    }

    /**
     * Returns the error codes that let updateApp fall back to a stored app model. It follows the
     * same rules as getRequestParamsList, with offlineErrorCodeList as the key, so ["X"] yields X
     * followed by the five defaults.
     */
    public static List<String> getOfflineErrorCodes() {
        List<String> defaultList = Arrays.asList("ANDROID_SYS_NO_NETWORK", "ANDROID_SYS_NETWORK_ERROR",
                "ANDROID_SYS_MTOP_APICALL_ASYNC_TIMEOUT",
                "ANDROID_SYS_JSONDATA_PARSE_ERROR", "101");
        IConfigProxy configProxy = RVProxy.get(IConfigProxy.class);
        Map<String, String> config = configProxy.getConfigsByGroup("triver_white_list_config");
        if (config == null) {
            return defaultList;
        }
        String offlineErrorCodeList = config.get("offlineErrorCodeList");
        if (TextUtils.isEmpty(offlineErrorCodeList)) {
            return defaultList;
        }
        try {
            List<String> errorCodes = JSON.parseObject(offlineErrorCodeList, new TypeReference<List<String>>() {});
            if (errorCodes == null) {
                return defaultList;
            }
            errorCodes.addAll(defaultList);
            return errorCodes;
        } catch (Exception e) {
            RVLogger.e(TAG, "getOfflineErrorCode parse error", e);
        }
        return defaultList;
    }

    /**
     * Looks up the stored plugin info first and, if that is absent, the config-provided one;
     * source only shapes the debug log. Each outcome is reported to monitoring, success without a
     * code and failure as BACKUP_FAILED, and null is returned when neither lookup finds the
     * plugin.
     */
    private static PluginModel getPluginInfoBackUp(final String pluginId, final String version, final String hostAppId ) {
        // 从本地拿备用的PluginModel
        String source;
        PluginModel pluginModel = PluginInfoCenter.getPluginInfo(pluginId, version);
        if(pluginModel == null) {
            pluginModel = AppInfoConfigUtils.getPluginInfo(pluginId, version);
            source = "orange";
        }else {
            source = "cache";
        }

        if(pluginModel != null) {
            RVLogger.d(TAG, "request pluginModel from " + source);
            AppInfoMonitorUtils.monitorPluginModelBackUp(true, pluginId, version, hostAppId, null, null);
        }else {
            RVLogger.d(TAG, "request pluginModel from local failed");
            String codeMsg = "can't match local backup";
            AppInfoMonitorUtils.monitorPluginModelBackUp(false, pluginId, version, hostAppId, "BACKUP_FAILED", codeMsg);
        }
        return pluginModel;
    }

}
