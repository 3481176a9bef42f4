/*
 * Fetches mini-app package info for a main app id plus optional extra ids from three sources:
 * pkgcore, an RPC through RequestAppInfo, and the superclass request, logged as Taobao.
 * requestAppInfo routes on whether start params carry "_mp_code". Otherwise a request with extra
 * ids is split by RequestDispatcher into up to three groups, each fetched on its own and merged
 * into one result. A single request goes to RPC or Taobao, and a failed Taobao request that is not
 * online is retried once with login.
 */
package com.alibaba.lriver.pullpkg;

import android.text.TextUtils;
import android.util.Pair;

import com.alibaba.ariver.kernel.common.multiinstance.InstanceType;
import com.alibaba.ariver.kernel.common.utils.RVKernelUtils;
import com.alibaba.ariver.kernel.common.utils.RVLogger;
import com.alibaba.ariver.resource.api.appinfo.UpdateAppParam;
import com.alibaba.ariver.resource.api.models.AppInfoModel;
import com.alibaba.lriver.utils.Monitor;
import com.alibaba.triver.appinfo.TriverAppInfoRequestEngine;
import com.alibaba.triver.appinfo.channel.AppInfoResult;
import com.alibaba.triver.appinfo.channel.TriverAppModel;
import com.alibaba.triver.appinfo.core.AppRequestParams;
import com.alibaba.triver.kit.api.utils.ResUtils;
import com.alibaba.triver.kit.api.utils.SPUtils;
import com.alibaba.triver.kit.api.utils.TRiverUtils;

import java.util.ArrayList;
import java.util.Collections;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class LRiverAppInfoClient extends TriverAppInfoRequestEngine {

    private static final String TAG = "LRiver_AppInfoClientImpl";

    @Override
    public AppInfoResult requestAppInfo(AppRequestParams appRequestParams) {
        if (appRequestParams == null){
            return null;
        }

        // A missing main request is only reported to the monitor; processing still continues.
        if (appRequestParams.mainRequest == null) {//mainRequest都为空，肯定有问题
            Map<String, String> params = new HashMap<>();
            params.put("msg", "mainRequest is null");
            if (appRequestParams.extRequest != null && !appRequestParams.extRequest.isEmpty()) {
                params.put("extRequest", appRequestParams.extRequest.toString());
            }
            Monitor.reportEventWarp("LV_APPINFO_REQUEST_TYPE_ERROR", params);
        }

        // In debug builds, ids listed in LRiverInsideApp return null instead of fetching when the
        // "force_use_inner_info" preference is set.
        if(RVKernelUtils.isDebug() && appRequestParams.mainRequest != null && LRiverInsideApp.set.contains(appRequestParams.mainRequest.first) && SPUtils.readBoolean("force_use_inner_info", false)){
            return null;
        }

        return isMultiInstanceRQT(appRequestParams) ? multiInstanceRQT(appRequestParams) : orangeConfigRQT(appRequestParams);
    }

    private AppInfoResult orangeConfigRQT(AppRequestParams appRequestParams) {
        if (!isNeedIntercept(appRequestParams)) {
            return singleRequest(appRequestParams);
        }

        // Slot 0 holds ids allowed both RPC and pkgcore, slot 1 ids allowed RPC only, slot 2 the
        // rest; a slot is null when no id fell into it.
        AppRequestParams[] params = sortingRequest(appRequestParams);
        AppRequestParams rpkParams = params[0];
        AppRequestParams gzpParams = params[1];
        AppRequestParams miniParams = params[2];
        List<TriverAppModel> allAppInfo = new ArrayList<>();
        groupRPCRequest(rpkParams, allAppInfo);
        groupRPCRequest(gzpParams, allAppInfo);
        if (miniParams != null) {
            // The mini group calls the superclass directly, so it gets no login retry from
            // tbRequest.
            AppInfoResult temp = super.requestAppInfo(miniParams);
            if (temp != null) {
                allAppInfo.addAll(temp.data);
            }
        }

        // Results are merged in slot order, first the pkgcore group, then the RPC-only group, then
        // the mini group.
        return new AppInfoResult("default", allAppInfo);
    }

    private AppInfoResult multiInstanceRQT(AppRequestParams appRequestParams) {
        String appId = appRequestParams != null && appRequestParams.mainRequest != null ? appRequestParams.mainRequest.first : null;
        if (TextUtils.isEmpty(appId)) {
            return null;
        }

        // The "_mp_code" value is compared case-insensitively: ALIPAY goes to pkgcore with source
        // "pkgcore", TAOBAO goes to tbRequest, and any other value gives null.
        String from = appRequestParams.startParams.getString("_mp_code");
        if (InstanceType.ALIPAY.getValue().equalsIgnoreCase(from)) {
            List<TriverAppModel> appInfo = pkgCoreRequest(appId, appRequestParams);
            AppInfoResult result = new AppInfoResult("pkgcore", appInfo);
            return result;
        } else if (InstanceType.TAOBAO.getValue().equalsIgnoreCase(from)) {
            return tbRequest(appRequestParams);
        }

        return null;
    }

    private boolean isMultiInstanceRQT(AppRequestParams appRequestParams) {
        return appRequestParams.startParams != null && appRequestParams.startParams.containsKey("_mp_code");
    }

    private void groupRPCRequest(AppRequestParams appRequestParams, List<TriverAppModel> allAppInfo) {
        if (appRequestParams == null || appRequestParams.mainRequest == null) {
            return;
        }
        List<TriverAppModel> temp = rpcRequest(appRequestParams.mainRequest.first, appRequestParams);
        if (temp != null) {
            allAppInfo.addAll(temp);
        }
    }

    private AppInfoResult singleRequest(AppRequestParams appRequestParams) {

        //只有一个请求，如果可以走RPC则从RPC获取，否则从淘宝获取
        if (appRequestParams != null && appRequestParams.mainRequest != null) {
            String appId = appRequestParams.mainRequest.first;
            // A request with no main request skips this check and falls through to tbRequest.
            if(RequestDispatcher.enableUseRpc(appId)){
                List<TriverAppModel> appInfo = rpcRequest(appId, appRequestParams);
                AppInfoResult result = new AppInfoResult("default", appInfo);
                return result;
            }
        }

        return tbRequest(appRequestParams);
    }

    private AppInfoResult tbRequest(AppRequestParams appRequestParams) {
        //从淘宝获取
        AppInfoResult result = super.requestAppInfo(appRequestParams);
        if (appInfoIsValid(result)) {
            if (appRequestParams != null && appRequestParams.mainRequest != null) {
                RVLogger.d(TAG + " requestAppInfo " + appRequestParams.mainRequest.first + " from taobao success");
            }
        } else {
            // retryWithLogin sets needLogin to true, so in the recursive call it returns false,
            // which limits the recursion to one retry.
            if(retryWithLogin(appRequestParams)){
                return tbRequest(appRequestParams);
            }
            if (appRequestParams != null && appRequestParams.mainRequest != null) {
                RVLogger.d(TAG + " requestAppInfo " + appRequestParams.mainRequest.first + " from taobao fail");
            }
        }

        return result;
    }

    /**
     * 如果当前为非线上且无登录请求，那么将带登录重试一次
     * @return 返回是否重试
     */
    private boolean retryWithLogin(AppRequestParams appRequestParams) {
        // The caller's params object is changed, so needLogin stays true after this call.
        if(appRequestParams.notOnline && !appRequestParams.needLogin){
            appRequestParams.needLogin = true;
            return true;
        } else {
            return false;
        }
    }

    private boolean appInfoIsValid(AppInfoResult appInfoResult) {
        if (appInfoResult == null || appInfoResult.data == null || appInfoResult.data.isEmpty()) {
            return false;
        }

        // Only the first entry is checked; it needs the success flag, an app info model and a
        // non-empty package URL.
        TriverAppModel app = appInfoResult.data.get(0);
        if (app == null || !app.success || app.getAppInfoModel() == null || TextUtils.isEmpty(ResUtils.getPackUrl(app))) {
            return false;
        }

        return true;
    }

    /**
     * @return 返回小程序信息
     */
    private List<TriverAppModel> rpcRequest(String appId, AppRequestParams appRequestParams) {

        // Not-online requests go only to pkgcore, and appx2 results are adjusted by
        // notOnlinePkgWrap.
        if(appRequestParams.notOnline){
            RVLogger.d(TAG + " requestAppInfo " + appId + " is dev scene, just request to pkgCore ");
            return notOnlinePkgWrap(pkgCoreRequest(appId, appRequestParams));
        }

        //1.识别是否走pkgcore接口
        //2.否，走rpc接口，能够获取到appInfo返回，否则从pkgcore接口获取
        //3.是，走pkgcore接口，获取到appInfo返回，否则在允许且非预加载时从rpc接口获取

        List<TriverAppModel> temp = null;
        if (RequestDispatcher.enableUsePkgCore(appId)) {
            temp = pkgCoreRequest(appId, appRequestParams);
            // pkgCoreRequest never returns null, so when the RPC fallback is disabled or the
            // request is a preload, the empty list is returned.
            if(temp == null || temp.isEmpty()){
                //当pkgcore中请求失败时，走rpc去取一下包
                return RequestDispatcher.enableRequestMiniApp() && !isPreload(appRequestParams)? kbMiniAppRequest(appId, appRequestParams) : temp;
            }
        } else {
            temp = kbMiniAppRequest(appId, appRequestParams);
            // kbMiniAppRequest also returns an empty list rather than null on failure, so the
            // pkgcore result is the final answer.
            if(temp == null || temp.isEmpty()){
                //当rpc中请求失败时，走pkgcore去取一下包
                return pkgCoreRequest(appId, appRequestParams);
            }
        }

        return temp;
    }

    private List<TriverAppModel> notOnlinePkgWrap(List<TriverAppModel> allAppInfo){
        // Only the first app is adjusted, and only when it has an app info model and is appx2.
        if(allAppInfo == null || allAppInfo.isEmpty() || allAppInfo.get(0)==null || allAppInfo.get(0).getAppInfoModel() == null) return allAppInfo;

        TriverAppModel appModel = allAppInfo.get(0);
        if(!TRiverUtils.isAppx2(appModel)) return allAppInfo;

        AppInfoModel appInfoModel = appModel.getAppInfoModel();

        // The legacy package URL and subpackages are copied into the new fields only when those
        // are unset, so values already present are kept.
        if (TextUtils.isEmpty(appInfoModel.getNewPackageUrl())) {
            appInfoModel.setNewPackageUrl(appInfoModel.getPackageUrl());
        }

        if (appInfoModel.getSubPackages() != null && appInfoModel.getNewSubPackages() == null) {
            appInfoModel.setNewSubPackages(appInfoModel.getSubPackages());
        }

        return allAppInfo;
    }

    private boolean isPreload(AppRequestParams appRequestParams){
        UpdateAppParam updateAppParam = appRequestParams.updateAppParam;
        if(updateAppParam != null && updateAppParam.getExtras() != null){
            // A preload is marked by the "request_scene" extra equal to "preload", ignoring case.
            return "preload".equalsIgnoreCase(updateAppParam.getExtra("request_scene"));
        }

        return false;
    }

    private List<TriverAppModel> pkgCoreRequest(String appId, AppRequestParams appRequestParams) {

        List<TriverAppModel> allAppInfo = RequestPkgCoreAppInfo.requestAppInfo(appId, appRequestParams);

        if (allAppInfo == null || allAppInfo.isEmpty()) {
            RVLogger.d(TAG + " requestAppInfo " + appId + " from pkgCore fail");
            // A null or empty result becomes an immutable empty list, so callers can test isEmpty
            // without a null check but must not add to it.
            allAppInfo = Collections.emptyList();
        } else {
            RVLogger.d(TAG + " requestAppInfo " + appId + " from pkgCore success");
        }

        return allAppInfo;
    }

    private List<TriverAppModel> kbMiniAppRequest(String appId, AppRequestParams appRequestParams) {
        List<TriverAppModel> allAppInfo = null;

        // The main id comes first, then extra ids trimmed, blank ones skipped and duplicates
        // dropped: main "A" with extra keys " B ", "B", "A" gives [A, B].
        ArrayList<String> ids = new ArrayList<>();
        ids.add(appId);

        Map<String, String> extVersions = appRequestParams.extRequest;
        if (extVersions != null && !extVersions.isEmpty()) {
            for (String id : extVersions.keySet()) {
                if (!TextUtils.isEmpty(id) && !ids.contains(id.trim())) {
                    ids.add(id.trim());
                }
            }
        }

        // A null result is replaced by an empty list; an empty non-null list is still logged as
        // success.
        allAppInfo = RequestAppInfo.getAppInfoFromRpc(ids);

        if (allAppInfo != null) {
            RVLogger.d(TAG + " requestAppInfo " + appId + " from kbminiapp success");
        } else {
            RVLogger.d(TAG + " requestAppInfo " + appId + " from kbminiapp fail");
            allAppInfo = Collections.emptyList();
        }

        return allAppInfo;
    }

    private boolean isNeedIntercept(AppRequestParams appRequestParams) {
        if (appRequestParams.mainRequest == null || appRequestParams.extRequest == null || appRequestParams.extRequest.isEmpty()) {
            return false;
        }

        // A single extra entry that repeats the main id needs no split: main "A" with extra {A:1}
        // is sent as one request.
        if (appRequestParams.extRequest.size() == 1 && appRequestParams.extRequest.containsKey(appRequestParams.mainRequest.first)) {
            return false;
        }

        return appRequestParams.extRequest.size() > 0;
    }

    private AppRequestParams[] sortingRequest(AppRequestParams appRequestParams) {

        AppRequestParams[] spliteRequest = new AppRequestParams[3];
        // Without a main request all three slots stay null, and the caller's loop adds nothing.
        if (appRequestParams.mainRequest == null) {
            return spliteRequest;
        }

        String mainId = appRequestParams.mainRequest.first;
        AppRequestCompact rpkComAppInfo = new AppRequestCompact();
        AppRequestCompact gzpComAppInfo = new AppRequestCompact();
        AppRequestCompact miniComAppInfo = new AppRequestCompact();


        // The main id is routed by the same two checks as the extra ids below.
        if(RequestDispatcher.enableUseRpc(mainId)){
            if(RequestDispatcher.enableUsePkgCore(mainId)){
                rpkComAppInfo.mainRequest = appRequestParams.mainRequest;
            } else {
                gzpComAppInfo.mainRequest = appRequestParams.mainRequest;
            }
        } else {
            miniComAppInfo.mainRequest = appRequestParams.mainRequest;
        }

        Map<String, String> extVersions = appRequestParams.extRequest;
        if (extVersions != null && !extVersions.isEmpty()) {
            // The first id that lands in a group with no main becomes that group's main and the
            // rest go to its extra map. The main id itself may also appear there. HashMap key
            // order decides which id is first.
            for (String id : extVersions.keySet()) {
                if(RequestDispatcher.enableUseRpc(id)){
                    if(RequestDispatcher.enableUsePkgCore(id)){
                        buildValues(rpkComAppInfo, id, extVersions.get(id), extVersions.size());
                    } else {
                        buildValues(gzpComAppInfo, id, extVersions.get(id), extVersions.size());
                    }
                } else {
                    buildValues(miniComAppInfo, id, extVersions.get(id), extVersions.size());
                }
            }
        }

        if (rpkComAppInfo.mainRequest != null) {
            spliteRequest[0] = cloneRequest(appRequestParams, rpkComAppInfo);
        }

        if (gzpComAppInfo.mainRequest != null) {
            spliteRequest[1] = cloneRequest(appRequestParams, gzpComAppInfo);
        }

        if (miniComAppInfo.mainRequest != null) {
            spliteRequest[2] = cloneRequest(appRequestParams, miniComAppInfo);
        }

        return spliteRequest;
    }

    private AppRequestParams cloneRequest(AppRequestParams org, AppRequestCompact desti) {
        AppRequestParams appRequestParams = null;
        UpdateAppParam updateAppParam = null;
        if (org.updateAppParam != null) {
            // The UpdateAppParam is rebuilt only when the original has one, using the group's own
            // main id, version and extra map while keeping the scene, extras, force flag and
            // update mode.
            updateAppParam = new UpdateAppParam(desti.mainRequest.first, desti.mainRequest.second);
            updateAppParam.setRequestApps(desti.extRequest);
            updateAppParam.setQueryScene(org.updateAppParam.getQueryScene());
            updateAppParam.setExtras(org.updateAppParam.getExtras());
            updateAppParam.setForce(org.updateAppParam.isForce());
            updateAppParam.setUpdateMode(org.updateAppParam.getUpdateMode());
        }
        appRequestParams = new AppRequestParams(updateAppParam);
        appRequestParams.notOnline = org.notOnline;
        appRequestParams.needCache = org.needCache;
        // These fields are assigned by reference, so every group shares the original params, start
        // params and URL objects.
        appRequestParams.params = org.params;
        appRequestParams.mainRequestType = org.mainRequestType;
        appRequestParams.oriUrl = org.oriUrl;
        appRequestParams.startParams = org.startParams;
        appRequestParams.needLogin = org.needLogin;
        appRequestParams.mainRequest = desti.mainRequest;
        appRequestParams.extRequest = desti.extRequest;
        return appRequestParams;
    }

    // 填充AppRequestCompact
    private void buildValues(AppRequestCompact tempComAppInfo, String id, String version, int size) {
        if (tempComAppInfo.mainRequest == null) {
            tempComAppInfo.mainRequest = new Pair<>(id, version);
        } else {
            if (tempComAppInfo.extRequest == null) {
                tempComAppInfo.extRequest = new HashMap<>(size);
            }

            tempComAppInfo.extRequest.put(id, version);
        }
    }

    /**
     * Holds one group's main id with its version and its extra ids with versions while the request
     * is being split.
     */
    public static class AppRequestCompact {
        public Pair<String, String> mainRequest;
        public Map<String, String> extRequest;
    }
}
