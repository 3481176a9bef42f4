/*
 * Fetches mini-app package descriptions from a remote package service over RPC and turns the reply
 * into TriverAppModel objects. getAppInfoFromPkgcore merges the main package and the requested
 * apps into an appId-to-version map. makeAppReq builds a request from that map, either as a debug
 * query or as a production query throttled per app, and newReqToOldReq copies it into the
 * model.AppReq shape. callRpc picks the operation and wraps the payload, rpc sends it, and
 * handlerPKgJson and convertData parse the reply into the models. The singleton's RVAppInfoManager
 * is shared state: it supplies cached app models and last-update times, and records a new update
 * time whenever a throttled app is let through.
 */
package com.alibaba.lriver.pullpkg.pkgcore;

import android.app.Application;
import android.os.Build;
import android.os.Bundle;
import android.text.TextUtils;
import android.util.Log;

import androidx.annotation.Nullable;
import android.util.Pair;

import com.alibaba.ariver.kernel.common.RVProxy;
import com.alibaba.ariver.kernel.common.service.RVEnvironmentService;
import com.alibaba.ariver.kernel.common.utils.JSONUtils;
import com.alibaba.ariver.kernel.common.utils.RVKernelUtils;
import com.alibaba.ariver.kernel.common.utils.RVLogger;
import com.alibaba.ariver.kernel.common.utils.TypeUtils;
import com.alibaba.ariver.resource.api.appinfo.UpdateAppException;
import com.alibaba.ariver.resource.api.appinfo.UpdateAppParam;
import com.alibaba.ariver.resource.api.models.AppInfoModel;
import com.alibaba.ariver.resource.api.models.AppInfoQuery;
import com.alibaba.ariver.resource.api.models.AppInfoScene;
import com.alibaba.ariver.resource.api.models.AppModel;
import com.alibaba.ariver.resource.api.models.ContainerModel;
import com.alibaba.ariver.resource.api.proxy.RVAppInfoManager;
import com.alibaba.fastjson.JSONObject;
import com.alibaba.lriver.LRiverUtil;
import com.alibaba.lriver.pullpkg.pkgcore.appinfo.AppInfoUtil;
import com.alibaba.lriver.pullpkg.pkgcore.appinfo.AppReq;
import com.alibaba.lriver.pullpkg.pkgcore.appinfo.AppRes;
import com.alibaba.lriver.pullpkg.pkgcore.config.ResourceConfigs;
import com.alibaba.lriver.pullpkg.pkgcore.util.NXResourceSharedPref;
import com.alibaba.lriver.pullpkg.pkgcore.util.NXResourceUtils;
import com.alibaba.lriver.pullpkg.pkgcore.util.RequestUtils;
import com.alibaba.triver.appinfo.channel.TriverAppModel;
import com.alipay.mobile.common.rpc.RpcException;
import com.alipay.mobile.common.rpc.RpcInvokeContext;
import com.alipay.mobile.common.transport.utils.ReadSettingServerUrl;
import com.alipay.mobile.framework.service.ext.SimpleRpcService;
import com.alipay.user.mobile.info.DeviceInfo;
import com.android.alibaba.ip.runtime.AndroidInstantRuntime;
import com.android.alibaba.ip.runtime.IpChange;
import com.ta.utdid2.device.UTUtdid;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.HashSet;
import java.util.List;
import java.util.Map;
import java.util.Set;

import me.ele.rpc.GlobalRpcManager;

public class AppUpdater {
    /**
     * When AndroidInstantRuntime.support reports a method's key, each method of AppUpdater other
     * than its constructor passes its arguments to this handler and returns the handler's result
     * instead of running its own body.
     */
    private static transient /* synthetic */ IpChange $ipChange;
    /**
     * Preference flag read in generateQueryJSON. When it is true, every cached app's minimum
     * interval comes from limitReqRate (default 600 seconds), and per-app or per-channel rates are
     * ignored.
     */
    private static final String KEY_APP_UPDATE_LIMITING = "NX_KEY_APP_UPDATE_LIMITING";
    private static final String TAG = "LRiver_AriverRes:AppUpdater";
    /**
     * Taken once from RVProxy in the constructor. generateQueryJSON uses it to read the locally
     * known app model and last update time, and to store a new update time.
     */
    private RVAppInfoManager manager;

    /**
     * Holder idiom: sInstance is built when InnerHolder is first touched, which is the first
     * getInstance call, and JVM class initialization ensures it is built only once.
     */
    private static class InnerHolder {
        static final AppUpdater sInstance = new AppUpdater();

        private InnerHolder() {
        }
    }

    public static AppUpdater getInstance() {
        if (AndroidInstantRuntime.support($ipChange, "58479")) {
            return (AppUpdater) $ipChange.ipc$dispatch("58479", new Object[0]);
        } else {
            return InnerHolder.sInstance;
        }
    }

    private AppUpdater() {
        this.manager = (RVAppInfoManager) RVProxy.get(RVAppInfoManager.class);
    }

    /**
     * Returns null when param is null, and also when the reply yields no app models. appId is used
     * only in log lines; what is requested comes entirely from param.
     */
    public List<TriverAppModel> getAppInfoFromPkgcore(String appId, UpdateAppParam param) {
        if (AndroidInstantRuntime.support($ipChange, "58359")) {
            return (List) $ipChange.ipc$dispatch("58359", new Object[]{this, appId, param});
        }
        // The stack trace is captured only so the debug log shows who triggered the fetch.
        String callStack = Log.getStackTraceString(new Throwable("getAppInfoFromPkgcore调用栈"));
        RVLogger.d("LRiver_AriverRes:AppUpdater", "appId: " + appId + ", param.getQueryScene: " + (param != null ? param.getQueryScene() : "param == null") + ", param.getRequestMainPackage: " + (param != null ? param.getRequestMainPackage() : "param == null") + ", param.getRequestApps: " + (param != null ? param.getRequestApps() : "param == null") + callStack);
        if (param == null) {
            return null;
        }
        // Insertion order matters: the main package goes in first and requestApps is merged over
        // it, so a requested version for the same id wins. For example, main ("A", null) plus
        // {A:"1.0", B:"2.0"} gives A:"1.0", B:"2.0".
        Map<String, String> appMap = new HashMap();
        Pair<String, String> mainPackageInfo = param.getRequestMainPackage();
        if (mainPackageInfo != null && mainPackageInfo.first != null) {
            // A main package without a version is requested as "*".
            String mainPackageVersion = mainPackageInfo.second == null ? "*" : (String) mainPackageInfo.second;
            appMap.put(mainPackageInfo.first, mainPackageVersion);
        }
        Map<String, String> requestApps = param.getRequestApps();
        if (requestApps != null) {
            appMap.putAll(requestApps);
        }
        // The main package id is passed separately so makeAppReq can apply its flash-start rule,
        // which checks the id's length.
        AppReq req = makeAppReq(param, appMap, mainPackageInfo != null ? (String) mainPackageInfo.first : null);
        com.alibaba.lriver.pullpkg.pkgcore.model.AppReq pkgCoreReq = newReqToOldReq(req);
        long t0 = System.currentTimeMillis();
        String rpcResult = callRpc(pkgCoreReq);
        RVLogger.d("LRiver_AriverRes:AppUpdater", "appId: " + appId + ", callRpc cost time: " + (System.currentTimeMillis() - t0));
        RVLogger.d("LRiver_AriverRes:AppUpdater", "appId: " + appId + "," + rpcResult);
        // handlerPKgJson maps the throttling sentinel or parses the JSON; convertData then turns
        // the AppRes into the returned list.
        return convertData(handlerPKgJson(req, rpcResult));
    }

    /**
     * Returns null for a null reply or empty data, and skips null entries. Each model is marked
     * successful and carries the reply-wide errCode, resultMsg and config, so every entry in the
     * list shares the same error fields and the same extInfo contents.
     */
    private static List<TriverAppModel> convertData(AppRes appRes) {
        if (AndroidInstantRuntime.support($ipChange, "58322")) {
            return (List) $ipChange.ipc$dispatch("58322", new Object[]{appRes});
        }
        if (appRes == null || appRes.data == null || appRes.data.isEmpty()) {
            return null;
        }
        List<TriverAppModel> triverAppModels = new ArrayList<>();
        for (AppModel appModel : appRes.data) {
            if (appModel == null) {
                continue;
            }
            TriverAppModel triverAppModel = new TriverAppModel();
            triverAppModel.success = true;
            triverAppModel.errorCode = appRes.errCode;
            triverAppModel.errorMsg = appRes.resultMsg;
            triverAppModel.extInfo = new JSONObject();
            if (appRes.config != null && !appRes.config.isEmpty()) {
                triverAppModel.extInfo.putAll(appRes.config);
            }
            triverAppModel.setAppInfoModel(appModel.getAppInfoModel());
            AppInfoModel appInfoModel = triverAppModel.getAppInfoModel();
            if (appInfoModel != null) {
                // The app key is cleared and the origin is set to "2" on the AppInfoModel object
                // taken from the reply entry.
                appInfoModel.setAppKey("");
                appInfoModel.setOrigin("2");
            }
            triverAppModel.setContainerInfo(appModel.getContainerInfo());
            ContainerModel containerInfo = triverAppModel.getContainerInfo();
            if (containerInfo != null && containerInfo.getLaunchParams() != null) {
                // Only launch params that already exist get the lRiverTinyApp marker; a null
                // container or null launch params are left untouched.
                containerInfo.getLaunchParams().put("lRiverTinyApp", "YES");
            }
            triverAppModel.setExtendInfos(appModel.getExtendInfos());
            // Under this switch, missing extendInfos and launchParams objects are created on
            // demand, so checkPermission "NO" is always written when the switch is on.
            if (LRiverUtil.enable("pkgcore_ignored_check_jsapi_permission")) {
                if (triverAppModel.getExtendInfos() == null) {
                    triverAppModel.setExtendInfos(new JSONObject());
                }
                JSONObject launchParams = JSONUtils.getJSONObject(triverAppModel.getExtendInfos(), "launchParams", null);
                if (launchParams == null) {
                    launchParams = new JSONObject();
                    triverAppModel.getExtendInfos().put("launchParams", launchParams);
                }
                launchParams.put("checkPermission", "NO");
            }
            triverAppModel.setPermissionModel(appModel.getPermissionModel());
            triverAppModels.add(triverAppModel);
        }
        RVLogger.d("LRiver_AriverRes:AppUpdater", "convertData, TriverAppModels: " + triverAppModels);
        return triverAppModels;
    }

    /**
     * A "limit" reply becomes an AppRes that holds only rpcFailDes, so convertData returns null
     * for it. Any other string, including "" or null from callRpc, is parsed by RequestUtils using
     * the request's scene and reqmode.
     */
    private AppRes handlerPKgJson(AppReq req, String rpcResultJson) {
        if (AndroidInstantRuntime.support($ipChange, "58491")) {
            return (AppRes) $ipChange.ipc$dispatch("58491", new Object[]{this, req, rpcResultJson});
        }
        if (H5RpcFailResult.LIMIT.equals(rpcResultJson)) {
            AppRes result = new AppRes();
            result.rpcFailDes = H5RpcFailResult.LIMIT;
            return result;
        }
        return RequestUtils.parseAppRes(req.scene, rpcResultJson, req.reqmode);
    }

    /**
     * Debug mode is chosen when nbsource equals "debug" ignoring case; newReqToOldReq sets "DEBUG"
     * for every scene that is not ONLINE. Returns "" for an empty reply and "limit" for an
     * RpcException with code 1002. Any other exception is logged and yields null.
     */
    private static String callRpc(com.alibaba.lriver.pullpkg.pkgcore.model.AppReq pkgCoreReq) {
        if (AndroidInstantRuntime.support($ipChange, "58307")) {
            return (String) $ipChange.ipc$dispatch("58307", new Object[]{pkgCoreReq});
        }
        boolean isDebugSource = "debug".equalsIgnoreCase(pkgCoreReq != null ? pkgCoreReq.nbsource : "");
        String operationType = null;
        if (isDebugSource) {
            // Debug requests use the nologin variant of the dev-package operation whenever the
            // configured gateway URL is not the production gateway host.
            if (!ReadSettingServerUrl.getInstance().getGWFURL(LRiverUtil.getApplication()).contains("mobilegw.alipay.com")) {
                operationType = "alipay.openservice.pkgcore.developpackage.download.nologin";
            } else {
                operationType = "alipay.openservice.pkgcore.developpackage.download";
            }
        } else {
            operationType = "alipay.openservice.pkgcore.deploypackage.download";
        }
        String jsonRequest1 = LRiverUtil.toJSONString(pkgCoreReq);
        // Production requests are wrapped as {"packInfoReq": request, "reqType": 2}, and the
        // stableRpc and preferLocal fields are stripped from the inner request first. Debug
        // requests are sent unwrapped.
        if (!isDebugSource) {
            JSONObject jsonObject = JSONUtils.parseObject(jsonRequest1);
            jsonObject.remove("stableRpc");
            jsonObject.remove("preferLocal");
            JSONObject requestJSON = new JSONObject();
            requestJSON.put("packInfoReq", jsonObject);
            requestJSON.put("reqType", 2);
            jsonRequest1 = LRiverUtil.toJSONString(requestJSON);
        }
        // The RPC argument list is a JSON array holding this single request object.
        String rpcRequestData = "[" + jsonRequest1 + "]";
        try {
            String resultJson = rpc(isDebugSource, operationType, rpcRequestData);
            if (TextUtils.isEmpty(resultJson)) {
                return "";
            }
            JSONObject jsonObject2 = JSONUtils.parseObject(resultJson);
            // A debug reply is returned whole, re-serialized. A production reply is reduced to its
            // packJson string field, which is null if the field is absent.
            if (isDebugSource) {
                return jsonObject2.toString();
            }
            return jsonObject2.getString("packJson");
        } catch (Exception e) {
            if (!(e instanceof RpcException) || ((RpcException) e).getCode() != 1002) {
                RVLogger.w("LRiver_AriverRes:AppUpdater", "callRpc occur Exception", e);
                return null;
            }
            return "limit";
        }
    }

    /**
     * Sends through the SimpleRpcService proxy from GlobalRpcManager after setting that proxy's
     * invoke context: the same gateway URL used in callRpc, with compression on. Exceptions
     * propagate to callRpc, which decides between "limit" and null.
     */
    static String rpc(boolean isDebugSource, String operationType, String rpcRequestData) {
        if (AndroidInstantRuntime.support($ipChange, "58548")) {
            return (String) $ipChange.ipc$dispatch("58548", new Object[]{Boolean.valueOf(isDebugSource), operationType, rpcRequestData});
        }
        RVLogger.d("LRiver_AriverRes:AppUpdater", "rpc, isDebugSource: " + isDebugSource + " operationType: " + operationType + " requestData: " + rpcRequestData);
        SimpleRpcService appRpcService = (SimpleRpcService) GlobalRpcManager.getRpcProxy2(SimpleRpcService.class);
        RpcInvokeContext rpcInvokeContext = GlobalRpcManager.getRpcServiceSingleton().getRpcInvokeContext(appRpcService);
        rpcInvokeContext.setGwUrl(ReadSettingServerUrl.getInstance().getGWFURL(LRiverUtil.getApplication()));
        rpcInvokeContext.setCompress(true);
        // Only debug calls carry the three open-auth extension parameters; production calls set
        // none here.
        if (isDebugSource) {
            Map<String, String> extParams = new HashMap<>(3);
            extParams.put("OpenAuthLogin", "YES");
            extParams.put("bizSource", "tinyapp");
            extParams.put("needOpenAuth", "YES");
            rpcInvokeContext.setExtParams(extParams);
        }
        return appRpcService.executeRPC(operationType, rpcRequestData, null);
    }

    /**
     * Returns null when a production query has every app throttled out, or when no bundle id is
     * available. Any Throwable raised while building is rethrown as UpdateAppException with code
     * "1".
     */
    private AppReq makeAppReq(UpdateAppParam param, Map<String, String> appMap, @Nullable String mainPackageAppId) {
        if (AndroidInstantRuntime.support($ipChange, "58512")) {
            return (AppReq) $ipChange.ipc$dispatch("58512", new Object[]{this, param, appMap, mainPackageAppId});
        }
        try {
            AppReq appReq = new AppReq();
            Application application = null;
            Set<String> onlyMatchAppIdSet;
            // A non-empty map marks every requested id as a target and uses mode 2. An empty map
            // uses mode 1 with no target set.
            if (appMap != null && appMap.size() != 0) {
                onlyMatchAppIdSet = new HashSet<>(appMap.keySet());
                appReq.openPlatReqMode = 2;
            } else {
                appReq.openPlatReqMode = 1;
                onlyMatchAppIdSet = null;
            }
            if (param.getQueryScene() != null) {
                appReq.scene = param.getQueryScene();
            }
            // A forced update always uses "syncforce"; otherwise reqmode falls back to "async"
            // because the new AppReq starts with it empty.
            if (param.isForce()) {
                appReq.reqmode = "syncforce";
            }
            if (TextUtils.isEmpty(appReq.reqmode)) {
                appReq.reqmode = "async";
            }
            // flash-started app with a 16-character main package id only queries pkgcore
            if (containFlashStartFlag(param.getExtras()) && !TextUtils.isEmpty(mainPackageAppId) && mainPackageAppId.length() == 16) {
                RVLogger.d("LRiver_AriverRes:AppUpdater", "containFlashStartFlag, make onlyPkgCore");
                appReq.onlyPkgCore = true;
            }
            List<String> needResIds = new ArrayList<>();
            // Any scene other than ONLINE sends every requested app with no throttling. Because
            // onlyMatchAppIdSet holds all keys here, each entry gets isTarget "YES".
            if (appReq.scene != AppInfoScene.ONLINE) {
                JSONObject queryJSON = new JSONObject();
                if (appMap != null && !appMap.isEmpty()) {
                    for (Map.Entry<String, String> entry : appMap.entrySet()) {
                        JSONObject app = new JSONObject();
                        app.put("app_id", entry.getKey());
                        app.put("version", entry.getValue());
                        if (onlyMatchAppIdSet != null && onlyMatchAppIdSet.contains(entry.getKey())) {
                            app.put("isTarget", "YES");
                        }
                        queryJSON.put(entry.getKey(), app);
                    }
                }
                RVLogger.d("LRiver_AriverRes:AppUpdater", "dev mode query " + queryJSON);
                appReq.query = queryJSON.toJSONString();
            } else if (!fillAppReqForProduction(param, onlyMatchAppIdSet, appMap, appReq, needResIds)) {
                RVLogger.d("LRiver_AriverRes:AppUpdater", "timeDiff < updateRate, this req is not send");
                return null;
            }
            appReq.platform = "android";
            appReq.client = RVKernelUtils.getClientVersion();
            appReq.system = Build.VERSION.RELEASE;
            PackageReqContext packageReqContext = getPackageReqContext();
            if (packageReqContext != null) {
                appReq.bundleid = packageReqContext.bundleId;
                appReq.channel = packageReqContext.channelId;
                appReq.env = packageReqContext.env;
                appReq.sdk = packageReqContext.sdkVersion;
            }
            // The request is abandoned without a bundle id, so PackageReqContext must provide one.
            if (TextUtils.isEmpty(appReq.bundleid)) {
                RVLogger.e("LRiver_AriverRes:AppUpdater", "appReq.bundleid is null not send request ");
                return null;
            }
            // preferLocal is decided from the h5_enablepreferlocal config only when a query
            // exists. callRpc later strips it from production payloads.
            if (!TextUtils.isEmpty(appReq.query)) {
                if ("yes".equalsIgnoreCase(NXResourceUtils.getConfig("h5_enablepreferlocal"))) {
                    appReq.preferLocal = "YES";
                } else {
                    appReq.preferLocal = "NO";
                }
            }
            // The device id comes from UTUtdid using the environment service's application
            // context, or from DeviceInfo when there is no context. Any Throwable falls back to a
            // fixed placeholder string so the request can still be sent.
            try {
                if (RVProxy.get(RVEnvironmentService.class) != null) {
                    application = RVProxy.get(RVEnvironmentService.class).getApplicationContext();
                }
                if (application != null) {
                    appReq.diu = UTUtdid.instance(application).getValue();
                } else {
                    appReq.diu = DeviceInfo.getInstance().getUtDid();
                }
            } catch (Throwable e) {
                RVLogger.e("LRiver_AriverRes:AppUpdater", "getUtDid error!", e);
                appReq.diu = "ffffffffffffffffffffffff";
            }
            return appReq;
        } catch (Throwable e) {
            RVLogger.e("LRiver_AriverRes:AppUpdater", "makeAppReq error!", e);
            throw new UpdateAppException("1", e.getMessage());
        }
    }

    /**
     * Returns false only when the map had apps but throttling left the query empty. An empty map
     * returns true with no query set. hasApps is computed before generateQueryJSON runs, because
     * that call removes throttled ids from appMap, which is the caller's map.
     */
    private boolean fillAppReqForProduction(UpdateAppParam param, Set<String> onlyMatchAppIdSet, Map<String, String> appMap, AppReq appReq, List<String> needResIds) {
        if (AndroidInstantRuntime.support($ipChange, "58334")) {
            return ((Boolean) $ipChange.ipc$dispatch("58334", new Object[]{this, param, onlyMatchAppIdSet, appMap, appReq, needResIds})).booleanValue();
        }
        List<String> appIdList = new ArrayList<>(appMap.keySet());
        boolean hasApps = appIdList.size() > 0;
        if (!appMap.isEmpty()) {
            JSONObject queryJSON = generateQueryJSON(param, onlyMatchAppIdSet, appMap, needResIds);
            if (!queryJSON.isEmpty()) {
                appReq.query = queryJSON.toJSONString();
            }
        }
        if (hasApps && TextUtils.isEmpty(appReq.query)) {
            return false;
        }
        // stableRpc is set from the h5_enablestablerpc config as "YES" or "NO", but newReqToOldReq
        // assigns "NO" regardless.
        appReq.stableRpc = "yes".equalsIgnoreCase(NXResourceUtils.getConfig("h5_enablestablerpc")) ? "YES" : "NO";
        return true;
    }

    /**
     * Builds the query object keyed by app id and removes throttled ids from appMap. Apps that are
     * forced, not cached locally, or never updated (lastUpdate <= 0) are always included, and
     * their update time is not refreshed here.
     */
    private JSONObject generateQueryJSON(UpdateAppParam param, Set<String> onlyMatchAppIdSet, Map<String, String> appMap, List<String> needResIds) {
        if (AndroidInstantRuntime.support($ipChange, "58347")) {
            return (JSONObject) $ipChange.ipc$dispatch("58347", new Object[]{this, param, onlyMatchAppIdSet, appMap, needResIds});
        }
        JSONObject queryJSON = new JSONObject();
        // Default interval in seconds, used when neither the app nor the asyncReqRate channel
        // config gives one. The config value defaults to 1800.
        int defaultUpdateRate = TypeUtils.parseInt(ResourceConfigs.get("updateReqRate", "1800"));
        JSONObject asyncSubUrlRateConfig = JSONUtils.parseObject(ResourceConfigs.get("asyncReqRate", null));
        Set<String> updateRemovedAppIdSet = new HashSet<>();
        for (Map.Entry<String, String> entry : appMap.entrySet()) {
            String appId = entry.getKey();
            String version = entry.getValue();
            if (!param.isForce()) {
                AppInfoQuery query = AppInfoQuery.make(appId).version(version);
                AppModel appInfo = this.manager.getAppModel(query);
                long lastUpdate = this.manager.getLastUpdateTime(appId);
                if (appInfo != null) {
                    int updateRate = 0;
                    if (NXResourceSharedPref.getBoolean(KEY_APP_UPDATE_LIMITING, false)) {
                        updateRate = TypeUtils.parseInt(ResourceConfigs.get("limitReqRate", "600"));
                    } else {
                        // The app's own rate is read from its launchParams, first the asyncReqRate
                        // key and then the "ar" key; a non-empty value overrides every
                        // config-based rate.
                        JSONObject launchParams = JSONUtils.getJSONObject(appInfo.getExtendInfos(), "launchParams", null);
                        String updateRateInApp = "";
                        if (launchParams != null && !launchParams.isEmpty()) {
                            updateRateInApp = JSONUtils.getString(launchParams, "asyncReqRate");
                            if (TextUtils.isEmpty(updateRateInApp)) {
                                updateRateInApp = JSONUtils.getString(launchParams, "ar");
                            }
                        }
                        if (!TextUtils.isEmpty(updateRateInApp)) {
                            updateRate = TypeUtils.parseInt(updateRateInApp);
                        } else if (asyncSubUrlRateConfig == null || asyncSubUrlRateConfig.isEmpty()) {
                            updateRate = defaultUpdateRate;
                        } else {
                            // The channel code from AppInfoUtil selects an entry in asyncReqRate;
                            // unknown codes use its "common" entry.
                            int code = AppInfoUtil.getAppChannel(appInfo);
                            if (asyncSubUrlRateConfig.containsKey(String.valueOf(code))) {
                                updateRate = TypeUtils.parseInt(JSONUtils.getString(asyncSubUrlRateConfig, String.valueOf(code)));
                            } else {
                                updateRate = TypeUtils.parseInt(JSONUtils.getString(asyncSubUrlRateConfig, "common"));
                            }
                        }
                    }
                    if (lastUpdate > 0) {
                        // The elapsed time is measured in seconds to match updateRate. For
                        // example, an app last updated 600 s ago is skipped at rate 1800 because
                        // 600 < 1800. At rate 300 it is included, and its update time is reset to
                        // now.
                        long diff = (System.currentTimeMillis() - lastUpdate) / 1000;
                        RVLogger.d("LRiver_AriverRes:AppUpdater", appId + ":diff(秒):" + diff + " updateRate(秒):" + updateRate);
                        if (diff < ((long) updateRate)) {
                            RVLogger.d("LRiver_AriverRes:AppUpdater", "appId:" + entry.getKey() + " timeDiff < updateRate, not to attach query");
                            updateRemovedAppIdSet.add(entry.getKey());
                            continue;
                        }
                        RVLogger.d("LRiver_AriverRes:AppUpdater", "appId:" + entry.getKey() + " match time to attach query");
                        // Refreshing the time here, before any RPC, starts the next throttle
                        // window from this attempt even if the request later fails.
                        this.manager.refreshUpdateTime(appId, System.currentTimeMillis());
                    }
                }
            }
            JSONObject app = new JSONObject();
            app.put("app_id", entry.getKey());
            app.put("version", entry.getValue());
            if (onlyMatchAppIdSet != null && onlyMatchAppIdSet.contains(entry.getKey())) {
                app.put("isTarget", "YES");
            }
            if (needResIds.contains(entry.getKey())) {
                app.put("t", "res");
            }
            queryJSON.put(entry.getKey(), app);
        }
        // Removal happens after the loop because removing from the HashMap while iterating its
        // entrySet would throw ConcurrentModificationException.
        for (String appId2 : updateRemovedAppIdSet) {
            RVLogger.d("LRiver_AriverRes:AppUpdater", "appId:" + appId2 + " timeDiff < updateRate, removed from appMap");
            appMap.remove(appId2);
        }
        return queryJSON;
    }

    /**
     * A null bundle, or a flashTinyApp value other than "YES" in any letter case, means the app is
     * not flash-started.
     */
    private static boolean containFlashStartFlag(Bundle bundle) {
        if (AndroidInstantRuntime.support($ipChange, "58309")) {
            return ((Boolean) $ipChange.ipc$dispatch("58309", new Object[]{bundle})).booleanValue();
        }
        return bundle != null && "YES".equalsIgnoreCase(bundle.getString("flashTinyApp"));
    }

    /**
     * Debug builds report "prepub" when the gateway is the pre-release host. Every other case,
     * including all non-debug builds, falls back to "production". The channel and sdk values are
     * fixed strings.
     */
    static PackageReqContext getPackageReqContext() {
        if (AndroidInstantRuntime.support($ipChange, "58483")) {
            return (PackageReqContext) $ipChange.ipc$dispatch("58483", new Object[0]);
        }
        PackageReqContext context = new PackageReqContext();
        context.bundleId = getBundleId();
        context.channelId = "offical";
        context.env = RVKernelUtils.isDebug() ? getEnvInternal() : null;
        if (TextUtils.isEmpty(context.env)) {
            context.env = "production";
        }
        context.sdkVersion = "1.3.0.0";
        return context;
    }

    private static String getEnvInternal() {
        if (AndroidInstantRuntime.support($ipChange, "58471")) {
            return (String) $ipChange.ipc$dispatch("58471", new Object[0]);
        }
        if (isResourcePrePub()) {
            return "prepub";
        }
        return null;
    }

    /**
     * A null gateway URL counts as not pre-release.
     */
    private static boolean isResourcePrePub() {
        if (AndroidInstantRuntime.support($ipChange, "58495")) {
            return ((Boolean) $ipChange.ipc$dispatch("58495", new Object[0])).booleanValue();
        }
        String gwUrl = ReadSettingServerUrl.getInstance().getGWFURL(LRiverUtil.getApplication());
        return gwUrl != null && gwUrl.contains("mobilegwpre.alipay.com");
    }

    /**
     * Carries the bundle, channel, environment and sdk values that makeAppReq copies into the
     * request.
     */
    static class PackageReqContext {
        String bundleId;
        String channelId;
        String env;
        String sdkVersion;

        PackageReqContext() {
        }
    }

    /**
     * Copies the new request field by field into the model.AppReq sent over RPC; a null input
     * gives null. stableRpc is always "NO" in the copy.
     */
    private com.alibaba.lriver.pullpkg.pkgcore.model.AppReq newReqToOldReq(AppReq newReq) {
        if (AndroidInstantRuntime.support($ipChange, "58529")) {
            return (com.alibaba.lriver.pullpkg.pkgcore.model.AppReq) $ipChange.ipc$dispatch("58529", new Object[]{this, newReq});
        } else if (newReq == null) {
            return null;
        } else {
            com.alibaba.lriver.pullpkg.pkgcore.model.AppReq appReq = new com.alibaba.lriver.pullpkg.pkgcore.model.AppReq();
            appReq.system = newReq.system;
            appReq.client = newReq.client;
            appReq.sdk = newReq.sdk;
            appReq.platform = newReq.platform;
            appReq.env = newReq.env;
            appReq.channel = newReq.channel;
            appReq.bundleid = newReq.bundleid;
            appReq.query = newReq.query;
            appReq.existed = newReq.existed;
            appReq.grayRules = newReq.grayRules;
            appReq.localAppInfo = newReq.localAppInfo;
            appReq.stableRpc = newReq.stableRpc;
            appReq.preferLocal = newReq.preferLocal;
            appReq.reqmode = newReq.reqmode;
            appReq.httpReqUrl = newReq.httpReqUrl;
            appReq.openPlatReqMode = newReq.openPlatReqMode;
            appReq.protocol = newReq.protocol;
            appReq.stableRpc = "NO";
            appReq.diu = newReq.diu;
            // Only a non-null scene other than ONLINE gets a scene name and the "DEBUG" nbsource,
            // which makes callRpc take its debug path. A null or ONLINE scene leaves both fields
            // unassigned here.
            if (newReq.scene != null && newReq.scene != AppInfoScene.ONLINE) {
                appReq.scene = newReq.scene.name();
                appReq.nbsource = "DEBUG";
                // A non-empty protocol is wrapped as a JSON object; for example, "2" becomes
                // {"version":"2"}.
                if (!TextUtils.isEmpty(newReq.protocol)) {
                    JSONObject jsonObject = new JSONObject();
                    jsonObject.put("version", newReq.protocol);
                    appReq.protocol = jsonObject.toJSONString();
                    RVLogger.d("LRiver_AriverRes:AppUpdater", "newReqToOldReq " + appReq.protocol);
                }
            }
            return appReq;
        }
    }

    /**
     * Fixed bundle id; it is the value makeAppReq requires to be non-empty before sending.
     */
    private static String getBundleId() {
        if (AndroidInstantRuntime.support($ipChange, "58468")) {
            return (String) $ipChange.ipc$dispatch("58468", new Object[0]);
        } else {
            return "com.valravel.client";
        }
    }

    static class H5RpcFailResult {
        static final String INVALID_PARAM = "invalid_param";
        /**
         * Matches the string callRpc returns for an RpcException with code 1002, which
         * handlerPKgJson turns into a failed AppRes.
         */
        static final String LIMIT = "limit";
        static final String NOT_LOGIN = "not_login";
        static final String RESULT_CODE_NOT_100 = "result_code_not_100";
        static final String RETURN_EMPTY_DATA = "return_empty_data";

        H5RpcFailResult() {
        }
    }
}
