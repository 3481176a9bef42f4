/*
 * Fetches mini-app package metadata for a list of app ids over a synchronous RPC and converts it
 * into container app models. getAppInfoFromRpc is the entry point: it calls getDataFromRpc, which
 * fills a PullPackageInfoRequest, hands it to sendRpc, logs the trace id and keeps only entries
 * whose containerType is "H5". Each surviving entry is then mapped field by field into a
 * TriverAppModel, with launch parameters taken from the entry's extendInfo JSON. Every failure
 * path logs and yields null instead of throwing, so callers must treat null as "no data".
 */
package com.alibaba.lriver.pullpkg;

import android.os.Build;
import android.text.TextUtils;

import com.alibaba.ariver.kernel.common.utils.JSONUtils;
import com.alibaba.ariver.kernel.common.utils.RVKernelUtils;
import com.alibaba.ariver.kernel.common.utils.RVLogger;
import com.alibaba.ariver.resource.api.models.ContainerModel;
import com.alibaba.fastjson.JSONObject;
import com.alibaba.lriver.pullpkg.rpc.PullPackageInfoRpcService;
import com.alibaba.lriver.pullpkg.rpc.request.MappOperatorContext;
import com.alibaba.lriver.pullpkg.rpc.request.PullPackageInfoRequest;
import com.alibaba.lriver.pullpkg.rpc.response.AppInfoModel;
import com.alibaba.lriver.pullpkg.rpc.response.PullPackageInfoRpcResponse;
import com.alibaba.lriver.utils.Monitor;
import com.alibaba.triver.appinfo.channel.TriverAppModel;

import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;

import me.ele.base.BaseApplication;
import me.ele.rpc.GlobalRpcManager;
import me.ele.service.account.AccountFacade;

/**
 * 通过 rpc 请求 appInfo 的类
 */
public class RequestAppInfo {

    private static final String TAG = "LRiver_RequestAppInfo";

    /**
     * Get data from rpc synchronously.
     */
    private static List<AppInfoModel> getDataFromRpc(ArrayList<String> appId) {
        // A null list returns null without any RPC; an empty list still sends a request, just with
        // no query set.
        if (appId == null) {
            return null;
        }
        RVLogger.d(TAG, "getDataFromRpc, appId: " + appId.toString());
        // Logs at warn level with a fresh Throwable so the log records the caller's stack; nothing
        // is thrown.
        RVLogger.w(TAG, "getDataFromRpc" + appId.toString(), new Throwable("getDataFromRpc调用栈"));
        final PullPackageInfoRequest request = new PullPackageInfoRequest();
        request.bundleid = "me.ele";
        request.system = Build.VERSION.RELEASE;
        request.platform = "android";
        RVKernelUtils.isDebug();
        // env is set to "production" whenever it is still empty at this point.
        if (TextUtils.isEmpty(request.env)) {
            request.env = "production";
        }
        request.channel = "official";
        request.client = RVKernelUtils.getClientVersion();
        RVLogger.d(TAG, "getVersion " + request.client);
        if (!appId.isEmpty()) {
            // Joins ids with commas in list order, e.g. ["a","b","c"] gives "a,b,c"; leading empty
            // ids drop out because the still-empty query is overwritten by the next id, while a
            // later empty id leaves a doubled comma.
            String query = "";
            for (String str : appId) {
                if (TextUtils.isEmpty(query)) {
                    query = str;
                } else {
                    query += ("," + str);
                }
            }
            request.query = query;
        }

        if (request.mappOperatorContext == null) {
            request.mappOperatorContext = new MappOperatorContext();
        }
        try {
            // The user id lookup has its own catch so a missing account still lets the request go
            // out, with operatorType set but no operatorId.
            try {
                String userId = BaseApplication.getInstance(AccountFacade.class).getUserId();
                RVLogger.d(TAG, "userId: " + userId);
                request.mappOperatorContext.operatorId = userId;
            } catch (Throwable throwable) {
                RVLogger.w(TAG, "getUserId occur error", throwable);
            }
            request.mappOperatorContext.operatorType = "USER";

            // sendRpc already turns its own failures into null; the outer catch covers errors
            // raised while logging or filtering the response.
            PullPackageInfoRpcResponse response = sendRpc(request, appId);
            logTraceId(response);
            if (response != null && response.success) {
                if (response.appInfoModels != null && !response.appInfoModels.isEmpty()) {
                    // Removes entries in place through the iterator, so the returned list is the
                    // response's own list after filtering; a response holding only non-H5 entries
                    // yields an empty list, not null.
                    Iterator<AppInfoModel> it =  response.appInfoModels.iterator();
                    while (it.hasNext()) {
                        AppInfoModel tinyApp = it.next();
                        // 只保留 H5 容器类型的小程序
                        if (null == tinyApp || !"H5".equals(tinyApp.containerType)) {
                            it.remove();
                        }
                    }
                    return response.appInfoModels;
                }
                // Reached when the call succeeded but carried no models; control falls through to
                // return null.
                RVLogger.d(TAG, request + " pullKbPackageInfo null " + response.appInfoModels);
            }
            return null;
        } catch (Throwable e) {
            RVLogger.e(TAG, "pullKbPackageInfo occur error", e);
            return null;
        }
    }

    private static void logTraceId(PullPackageInfoRpcResponse rpcResponse) {
        if (rpcResponse != null) {
            RVLogger.d(TAG, " pullKbPackageInfo logTraceId " + rpcResponse.traceId);
        }
    }

    /**
     * Looks up the RPC proxy and calls pullKbPackageInfo; any exception is logged, reported to
     * Monitor with the id list and the error text, and turned into null.
     */
    private static PullPackageInfoRpcResponse sendRpc(PullPackageInfoRequest request, ArrayList<String> appId) {
        try {
            PullPackageInfoRpcService RpcManager = GlobalRpcManager.getRpcProxy2(PullPackageInfoRpcService.class);
            PullPackageInfoRpcResponse response = RpcManager.pullKbPackageInfo(request);
            RVLogger.d(TAG, "pullKbPackageInfo from rpc " + response);
            return response;
        } catch (Throwable throwable) {
            RVLogger.e(TAG, "pullKbPackageInfo occur error", throwable);
            if (null != appId) {
                Monitor.monitorRpcException(appId.toString(), throwable.toString());
            }
            return null;
        }
    }


    /**
     * Returns null when the fetch gives null or anything throws, and an empty list when no H5
     * entry survived filtering; every model built is marked success.
     */
    public static List<TriverAppModel> getAppInfoFromRpc(ArrayList<String> appIds) {
        try {
            List<AppInfoModel> appInfoModelList = getDataFromRpc(appIds);
            if (appInfoModelList != null) {
                List<TriverAppModel> appModelList = new ArrayList<>();
                for (AppInfoModel mappInfoResponse : appInfoModelList) {
                    // extendInfo is parsed as JSON and its "launchParams" object taken, defaulting
                    // to a new empty object so the later put never hits null.
                    JSONObject launchParams = JSONUtils.getJSONObject(JSONUtils.parseObject(mappInfoResponse.extendInfo),
                            "launchParams", null);
                    if (launchParams == null) {
                        launchParams = new JSONObject();
                    }
                    String url = "";
                    String vhost = "";
                    // url and vhost stay empty strings only when launchParams is empty; a
                    // non-empty object lacking those keys makes getString return null instead.
                    if (!launchParams.isEmpty()) {
                        url = launchParams.getString("url");
                        vhost = launchParams.getString("vhost");
                    }

                    TriverAppModel appModel = new TriverAppModel();
                    appModel.success = true;

                    // Fully qualified because the RPC response AppInfoModel imported above shares
                    // the simple name.
                    com.alibaba.ariver.resource.api.models.AppInfoModel appInfo = new com.alibaba.ariver.resource.api.models.AppInfoModel();
                    appInfo.setAppId(mappInfoResponse.appId);
                    appInfo.setAppKey("");
                    appInfo.setVersion(mappInfoResponse.version);
                    appInfo.setDesc(mappInfoResponse.appDesc);
                    appInfo.setDeveloperVersion("");
                    appInfo.setLogo(mappInfoResponse.iconUrl);
                    appInfo.setMainUrl(url);
                    appInfo.setName(mappInfoResponse.name);
                    // appKey and developerVersion are blank and origin is the fixed "2" for every
                    // model built here.
                    appInfo.setOrigin("2");
                    appInfo.setPackageUrl(mappInfoResponse.packageUrl);
                    appInfo.setVhost(vhost);

                    ContainerModel containerInfo = new ContainerModel();
                    // The marker is added after url and vhost are read, so it only affects the
                    // container's launch parameters.
                    launchParams.put("lRiverTinyApp", "YES");
                    containerInfo.setLaunchParams(launchParams);

                    // Extend infos are always an empty object; the response's extendInfo is used
                    // only as the source of launchParams.
                    JSONObject extendInfosToInfo = new JSONObject();

                    appModel.setAppInfoModel(appInfo);
                    appModel.setContainerInfo(containerInfo);
                    appModel.setExtendInfos(extendInfosToInfo);
                    appModelList.add(appModel);
                }

                RVLogger.d(TAG, "appModelList: " + appModelList);
                return appModelList;
            } else {
                return null;
            }
        } catch (Throwable throwable) {
            RVLogger.e(TAG, "getAppInfoFromRpc occur error", throwable);
            return null;
        }
    }
}
