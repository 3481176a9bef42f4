/*
 * Sends mtop API requests for mini-app calls in blocking and callback forms. Each request first
 * tries the prefetch cache and builds a network request only on a miss. buildMtopBusiness turns
 * SendMtopParams into a configured MtopBusiness: it picks the instance, custom domains, timeouts,
 * open-API key, headers and a stored access token. Responses are copied into SendMtopResponse with
 * the trace id header written into the JSON body. Failures trigger error monitoring and clear a
 * stored token when the code or body reports expiry, while successes dispatch count events and a
 * flow log. The inner variants skip all of this and delegate to INetworkProxy.
 */
package com.alibaba.lriver.mtop;

import android.content.Context;
import android.os.Build;
import android.text.TextUtils;
import android.util.Log;

import com.alibaba.ariver.app.api.monitor.RVMonitor;
import com.alibaba.ariver.jsapi.mtop.MtopHeadUtils;
import com.alibaba.ariver.kernel.common.RVProxy;
import com.alibaba.ariver.kernel.common.mtop.IMtopProxy;
import com.alibaba.ariver.kernel.common.mtop.SendMtopParams;
import com.alibaba.ariver.kernel.common.mtop.SendMtopResponse;
import com.alibaba.ariver.kernel.common.service.RVEnvironmentService;
import com.alibaba.ariver.kernel.common.storage.KVStorageProxy;
import com.alibaba.ariver.kernel.common.utils.RVLogger;
import com.alibaba.fastjson.JSONObject;
import com.alibaba.lriver.LRiverUtil;
import com.alibaba.lriver.pullpkg.RequestDispatcher;
import com.alibaba.motu.tbrest.utils.LogUtil;
import com.alibaba.triver.extensions.AppLifecycleExtension;
import com.alibaba.triver.inside.impl.IMultiMtopProxy;
import com.alibaba.triver.kit.api.model.RequestParams;
import com.alibaba.triver.kit.api.model.ResponseDO;
import com.alibaba.triver.kit.api.proxy.IConfigProxy;
import com.alibaba.triver.kit.api.proxy.IEnvProxy;
import com.alibaba.triver.kit.api.proxy.INetworkProxy;
import com.alibaba.triver.kit.api.proxy.ITriverCountDispatcherProxy;
import com.alibaba.triver.permission.TBAccessToken;
import com.ralrolia.android.ltracker.UTMonitor.UTMonitorWrap;
import com.lorrezo.lriver.prefetch.PrefetchHelper;
import com.taobao.tao.remotebusiness.IRemoteBaseListener;
import com.taobao.tao.remotebusiness.MtopBusiness;

import java.util.HashMap;
import java.util.List;
import java.util.Map;

import mtopsdk.common.util.StringUtils;
import mtopsdk.mtop.domain.ApiTypeEnum;
import mtopsdk.mtop.domain.BaseOutDo;
import mtopsdk.mtop.domain.EnvModeEnum;
import mtopsdk.mtop.domain.JsonTypeEnum;
import mtopsdk.mtop.domain.MethodEnum;
import mtopsdk.mtop.domain.MtopRequest;
import mtopsdk.mtop.domain.MtopResponse;
import mtopsdk.mtop.domain.ProtocolEnum;
import mtopsdk.mtop.intf.Mtop;
import mtopsdk.xstate.XState;

public class LRiverIMtopProxy implements IMtopProxy {
    /**
     * Value of sessionOption that makes buildMtopBusiness call showLoginUI(false); any other
     * value, including null, keeps the login UI enabled.
     */
    private static final String AUTO_LOGIN_ONLY = "AutoLoginOnly";
    private static final String TAG = "SendMtopProxyImpl";

    /**
     * Blocks on syncRequest until the round trip ends. A prefetch cache hit returns early with
     * success and the cached bytes, skipping token and error handling.
     */
    @Override
    public SendMtopResponse requestSync(SendMtopParams sendParams) {
        Log.e(TAG, "sendMtop start: " + sendParams.api);
        long start = System.currentTimeMillis();
        SendMtopResponse result = new SendMtopResponse();
        // On this path result.success keeps its default value and no network request is built.
        if (sendParams == null || TextUtils.isEmpty(sendParams.api)) {
            result.errorMsg = String.valueOf(2);
            result.errorCode = "invalid parameter!";
            RVProxy.get(RVMonitor.class).flowLog("MTOP_REQUEST_FAILED", sendParams.api + "___" + sendParams.v
                    + "___" + result.errorCode + result.errorMsg, "Api", "", null, null);
            Log.e(TAG, "sendMtop failed: " + sendParams.api);
        } else {
            // Requests that are themselves prefetches skip the lookup so they always reach the
            // network; others are served from the cache keyed by api, version and data map when an
            // entry exists.
            if (!PrefetchHelper.isPreMTopRequest(sendParams)) {
                byte[] cacheData = PrefetchHelper.getCache(sendParams.api, sendParams.v, sendParams.getDataMap());
                if (cacheData != null) {
                    result.data = cacheData;
                    result.success = true;
                    flowSuccessLog(start, sendParams, "sync___");
                    logPrefetch(sendParams, "requestSync");
                    return result;
                }
            }
            MtopBusiness mtopBusiness = buildMtopBusiness(sendParams);
            MtopResponse mtopResponse = mtopBusiness.syncRequest();
            // A null response leaves result with its default fields, and it is still returned.
            if (mtopResponse != null) {
                result.errorCode = mtopResponse.getRetCode();
                result.errorMsg = mtopResponse.getRetMsg();
                result.data = getResponseData(mtopResponse);
                result.success = mtopResponse.isApiSuccess();
                LogUtil.d(" SENDMTOP:" + result.success + result.errorCode + result.errorMsg);
                // The expired-token check runs on every response, successful or not, before the
                // failure monitoring below.
                tokenExipire(result.errorCode, result.data, sendParams);
                if (!mtopResponse.isApiSuccess()) {
                    errorMonitor(mtopResponse, sendParams.getExtParams("pluginId"));
                    RVProxy.get(RVMonitor.class).flowLog("MTOP_REQUEST_FAILED", "sync___" + sendParams.api + "___" + sendParams.v
                            + "___" + result.errorCode + result.errorMsg, "Api", "", null, null);
                } else {
                    flowSuccessLog(start, sendParams, "sync___");
                }
            }
            Log.e(TAG, "sendMtop success: " + sendParams.api);
        }
        return result;
    }

    /**
     * Reads the app id from the headers, so getHeaders must return a map here.
     */
    private void logPrefetch(SendMtopParams sendMtopParams, String type) {
        String appId = sendMtopParams.getHeaders().get(MtopHeadUtils.KEY_APP_ID_TAOBAO);
        PrefetchHelper.logPrefetch(appId, sendMtopParams.api, type);
    }

    /**
     * The callback may be null; the request is still sent and success is still logged, only the
     * result delivery is skipped.
     */
    @Override
    public void requestAsync(SendMtopParams sendMtopParams, final Callback callback) {
        final long start = System.currentTimeMillis();
        final SendMtopResponse result = new SendMtopResponse();
        // Invalid parameters are answered immediately only when a callback exists to receive the
        // result.
        if (callback != null && (sendMtopParams == null || TextUtils.isEmpty(sendMtopParams.api))) {
            result.errorMsg = String.valueOf(2);
            result.errorCode = "invalid parameter!";
            callback.onResult(result);
        } else {
            // Same cache rule as requestSync: non-prefetch requests with a cached entry finish
            // here without building a request.
            if (!PrefetchHelper.isPreMTopRequest(sendMtopParams)) {
                byte[] cacheData = PrefetchHelper.getCache(sendMtopParams.api, sendMtopParams.v, sendMtopParams.getDataMap());
                if (cacheData != null) {
                    if (callback != null) {
                        result.data = cacheData;
                        result.success = true;
                        callback.onResult(result);
                    }
                    flowSuccessLog(start, sendMtopParams, "async___");
                    logPrefetch(sendMtopParams, "requestAsync");
                    return;
                }
            }
            final MtopBusiness mtopBusiness = buildMtopBusiness(sendMtopParams);
            // Final alias so the anonymous listener below can read the parameters.
            final SendMtopParams params = sendMtopParams;
            // All three listener methods fill the single result object created above before
            // handing it to the callback.
            mtopBusiness.registerListener(new IRemoteBaseListener() {
                @Override
                public void onSuccess(int mtopRequestCode, MtopResponse response, BaseOutDo outDo, Object mtopActivity) {
                    if (callback != null) {
                        result.errorCode = response.getRetCode();
                        result.errorMsg = response.getRetMsg();
                        // The success path injects the trace id through getResponseData, while
                        // onError passes the raw bytes unchanged.
                        result.data = getResponseData(response);
                        result.success = response.isApiSuccess();
                        callback.onResult(result);
                    }
                    flowSuccessLog(start, params, "async___");
                }

                @Override
                public void onError(int mtopRequestCode, MtopResponse response, Object mtopActivity) {
                    if (callback != null) {
                        result.errorCode = response.getRetCode();
                        result.errorMsg = response.getRetMsg();
                        result.data = response.getBytedata();
                        result.success = response.isApiSuccess();
                        callback.onResult(result);
                        // Token clearing, error monitoring and the failure log happen here only
                        // when a callback is present.
                        tokenExipire(result.errorCode, result.data, params);
                        errorMonitor(response, params.getExtParams("pluginId"));
                        RVProxy.get(RVMonitor.class).flowLog("MTOP_REQEUST_FAILED", params.api + "___" + params.v +
                                "___" + result.errorCode + result.errorMsg, "Api", "", null, null);
                    }
                }

                @Override
                public void onSystemError(int mtopRequestCode, MtopResponse response, Object mtopActivity) {
                    // Delegates to onError first, so result already holds the response code and
                    // message when the token check and the extra failure log below run.
                    onError(mtopRequestCode, response, mtopActivity);
                    tokenExipire(result.errorCode, response.getBytedata(), params);
                    RVProxy.get(RVMonitor.class).flowLog("MTOP_REQEUST_FAILED", "async___" + params.api + "___" + params.v +
                            "___" + result.errorCode + result.errorMsg, "Api", "", null, null);

                }
            });
            // Returns without waiting; the callback fires later from the registered listener.
            mtopBusiness.startRequest();
        }
    }

    /**
     * Dispatches one MtopEvent twice, first as subtype 1 and then, reusing the same object, as
     * subtype 3 with the elapsed time. For example, start 1000 and now 1250 give duration 250 and
     * the log text "sync___api___v___TimeCost= 250".
     */
    private void flowSuccessLog(long start, SendMtopParams sendMtopParams, String type) {
        ITriverCountDispatcherProxy.MtopEvent mtopCountEvent = new ITriverCountDispatcherProxy.MtopEvent();
        mtopCountEvent.subtype = 1;
        RVProxy.get(ITriverCountDispatcherProxy.class).dispatch(mtopCountEvent);
        mtopCountEvent.subtype = 3;
        mtopCountEvent.duration = System.currentTimeMillis() - start;
        RVProxy.get(ITriverCountDispatcherProxy.class).dispatch(mtopCountEvent);
        RVProxy.get(RVMonitor.class).flowLog("MTOP_REQUEST_SUCCESS", type + sendMtopParams.api + "___"
                + sendMtopParams.v + "___" + "TimeCost= " + mtopCountEvent.duration, "Api", "", null, null);

    }

    /**
     * Does nothing for a null response. Otherwise it reports the error with the current page, ret
     * code and message, the plugin id and api details, writes an error log and dispatches a
     * subtype 2 count event.
     */
    private void errorMonitor(MtopResponse mtopResponse, String pluginId) {
        if (mtopResponse != null) {
            Map<String, Object> api = new HashMap<>();
            api.put("mtopApi", mtopResponse.getApi());
            api.put("mtopVersion", mtopResponse.getV());
            api.put("responseCode", mtopResponse.getResponseCode());
            Map<String, Object> pluginMap = new HashMap<>();
            pluginMap.put("pluginId", pluginId);
            RVProxy.get(RVMonitor.class).error(AppLifecycleExtension.getCurrentPage(),
                    "RV_MTOP_ERROR", mtopResponse.getRetCode(), mtopResponse.getRetMsg(), pluginMap, api);
            RVProxy.get(RVMonitor.class).errorLog("Mtop", "[Mtop Error] "+mtopResponse.getRetCode() +", "+ mtopResponse.getRetMsg(), "Mtop", "", "", null);
            ITriverCountDispatcherProxy.MtopEvent mtopCountEvent = new ITriverCountDispatcherProxy.MtopEvent();
            mtopCountEvent.subtype = 2;
            // A failing dispatcher only logs, so monitoring cannot break the caller's error path.
            try {
                RVProxy.get(ITriverCountDispatcherProxy.class).dispatch(mtopCountEvent);
            } catch (Throwable e) {
                RVLogger.e("", e);
            }
        }
    }

    /**
     * Sends through INetworkProxy with only api, version, login, encode flag and data. Prefetch,
     * headers, monitoring and token handling are not applied. A null ResponseDO yields an empty
     * response.
     */
    @Override
    public SendMtopResponse requestInnerSync(final SendMtopParams sendMtopParams) {
        RequestParams params = new RequestParams() {
            @Override
            public Map<String, Object> toMap() {
                // Builds a fresh copy of the data map on each toMap call, so the network layer
                // cannot change the caller's map through it.
                Map<String, Object> result = new HashMap<String, Object>();
                result.putAll(sendMtopParams.getDataMap());
                return result;
            }
        };
        params.version = sendMtopParams.v;
        params.api = sendMtopParams.api;
        params.needLogin = sendMtopParams.needLogin;
        params.needEncode = sendMtopParams.ecode;
        ResponseDO responseDO = RVProxy.get(INetworkProxy.class).execute(params);
        SendMtopResponse response = new SendMtopResponse();
        if (responseDO != null) {
            response.data = responseDO.data;
            response.success = responseDO.success;
            response.errorCode = responseDO.errorCode;
            response.errorMsg = responseDO.errorMsg;
        }
        return response;
    }

    /**
     * Two independent checks, either of which removes the token stored under the app id with key
     * appKey + "token"; that is the entry buildMtopBusiness reads. For example, appKey "k1" gives
     * key "k1token".
     */
    private void tokenExipire(String errorCode, byte[] data, SendMtopParams sendParams) {
        if (TextUtils.equals(errorCode, "FAIL_SYS_TOPAUTH_ACCESSTOKENEXPIRED_ERROR")) {
            Map<String, String> headers = sendParams.getHeaders();
            String appId = headers.get(MtopHeadUtils.KEY_APP_ID);
            String appKey = headers.get(MtopHeadUtils.KEY_APP_KEY);
            String key = appKey + "token";
            RVProxy.get(KVStorageProxy.class).remove(appId, key);
        }

        // Compares the JSON text of the body's ret field, so it matches only when ret is an array
        // holding exactly that one string.
        if (data != null && TextUtils.equals("[\"FAIL_SYS_AUTH_CHECK_FAILED::TOPAUTH_ACCESSTOKEN_EXPIRED\"]", JSONObject.parseObject(new String(data)).getString("ret"))) {
            Map<String, String> headers = sendParams.getHeaders();
            String appId = headers.get(MtopHeadUtils.KEY_APP_ID);
            String appKey = headers.get(MtopHeadUtils.KEY_APP_KEY);
            String key = appKey + "token";
            RVProxy.get(KVStorageProxy.class).remove(appId, key);
        }
    }

    /**
     * onSuccess marks the response successful whatever ResponseDO says, while onFailure leaves
     * success at its default.
     */
    @Override
    public void requestInnerAsync(final SendMtopParams sendMtopParams, final Callback callback) {
        RequestParams params = new RequestParams() {
            @Override
            public Map<String, Object> toMap() {
                Map<String, Object> result = new HashMap<String, Object>();
                result.putAll(sendMtopParams.getDataMap());
                return result;
            }
        };
        params.version = sendMtopParams.v;
        params.api = sendMtopParams.api;
        params.needLogin = sendMtopParams.needLogin;
        params.needEncode = sendMtopParams.ecode;
        RVProxy.get(INetworkProxy.class).executeAsync(params, new INetworkProxy.RequestListener() {
            @Override
            public void onSuccess(ResponseDO responseDO) {
                SendMtopResponse response = new SendMtopResponse();
                response.data = responseDO.data;
                response.success = true;
                if (callback != null) {
                    callback.onResult(response);
                }
            }

            @Override
            public void onFailure(ResponseDO responseDO) {
                SendMtopResponse response = new SendMtopResponse();
                response.errorCode = responseDO.errorCode;
                response.errorMsg = responseDO.errorMsg;
                response.data = responseDO.data;
                if (callback != null) {
                    callback.onResult(response);
                }
            }
        });
    }

    /**
     * Reads headers once into a local map and reuses it throughout. The order below matters
     * because later steps depend on values set or removed earlier.
     */
    private MtopBusiness buildMtopBusiness(SendMtopParams sendParams) {
        MtopRequest request = new MtopRequest();
        request.setApiName(sendParams.api);
        request.setVersion(sendParams.v);
        // A non-empty openAppKey forces encryption even when ecode is false, which also enables
        // the token block at the end.
        request.setNeedEcode(sendParams.ecode || !TextUtils.isEmpty(sendParams.openAppKey));
        request.setNeedSession(sendParams.needLogin);
        request.dataParams = sendParams.getDataMap();
        // When dataString is set, its JSON text is set as request data in addition to dataParams.
        if (sendParams.dataString != null) {
            request.setData(sendParams.dataString.toJSONString());
        }
        Map<String, String> headers = sendParams.getHeaders();
        String taobaoAppId = headers.get(MtopHeadUtils.KEY_APP_ID_TAOBAO);

        Mtop mtop = getMtopInstance(sendParams.getDataMap());
        // The caller's ttid wins; an empty one falls back to the chosen instance's configured
        // ttid.
        MtopBusiness mtopBusiness = MtopBusiness.build(mtop, request, !TextUtils.isEmpty(sendParams.ttid) ?
                sendParams.ttid : mtop.getMtopConfig().ttid);
        // Only "json" and "originaljson" are mapped, by uppercasing to the enum name; other data
        // types keep the library default.
        if (!TextUtils.isEmpty(sendParams.dataType) && ("json".equals(sendParams.dataType) || "originaljson".equals(sendParams.dataType))) {
            mtopBusiness.setJsonType(JsonTypeEnum.valueOf(sendParams.dataType.toUpperCase()));
        }
        // Custom domains are set unless the enable_set_inner_domain switch is on and the instance
        // id is "INNER".
        if (!LRiverUtil.enable("enable_set_inner_domain") || !"INNER".equals(mtop.getInstanceId())) {
            mtopBusiness.setCustomDomain(getDomain(EnvModeEnum.ONLINE, mtop), getDomain(EnvModeEnum.PREPARE, mtop), getDomain(EnvModeEnum.TEST, mtop));
        } else {
            RVLogger.d(TAG, "inner not set domain " + request.getApiName());
        }
        mtopBusiness.setBizId(60);
        // timer is in milliseconds and is applied to both socket and connection timeouts; zero or
        // negative keeps the defaults.
        if (sendParams.timer > 0) {
            mtopBusiness.setSocketTimeoutMilliSecond((int) sendParams.timer);
            mtopBusiness.setConnectionTimeoutMilliSecond((int) sendParams.timer);
        }
        mtopBusiness.showLoginUI(!AUTO_LOGIN_ONLY.equals(sendParams.sessionOption));
        if (sendParams.wuaFlag > 0) {
            mtopBusiness.useWua();
        }
        String appkey = headers.get("x-mini-appkey");
        // A non-empty openAppKey marks an ISV open API. Its prop openAppKey comes from the
        // x-mini-appkey header, not from sendParams.openAppKey.
        if (!TextUtils.isEmpty(sendParams.openAppKey)) {
            mtopBusiness.mtopProp.apiType = ApiTypeEnum.ISV_OPEN_API;
            mtopBusiness.mtopProp.isInnerOpen = true;
            if (!TextUtils.isEmpty(appkey)) {
                mtopBusiness.mtopProp.openAppKey = appkey;
            }
        }
        // A config switch can force plain HTTP for all requests built here.
        if (isMtopDowngrade()) {
            mtopBusiness.protocol(ProtocolEnum.HTTP);
        }

        mtopBusiness.setOpenBiz("mini-app");
        // When there is no mini-app key header and the dispatcher enables RPC for this app id,
        // open-biz is cleared and two headers are stripped before the headers are copied into the
        // business below. appkey was read before the removal and keeps its value.
        if (TextUtils.isEmpty(appkey) && RequestDispatcher.enableUseRpc(taobaoAppId)) {
            RVLogger.d("LRiver_", "hook mtop " + taobaoAppId);
            mtopBusiness.setOpenBiz("");
            sendParams.getHeaders().remove("x-open-biz-data");
            sendParams.getHeaders().remove("x-mini-appkey");
        }
        if (!TextUtils.isEmpty(sendParams.openAppKey)) {
            mtopBusiness.addOpenApiParams(appkey, "");
        }
        // GET only for a case-insensitive match of the GET method name; anything else, including
        // null, becomes POST.
        mtopBusiness.reqMethod(MethodEnum.GET.getMethod().equalsIgnoreCase(sendParams.method) ? MethodEnum.GET : MethodEnum.POST);

        if (sendParams.getHeaders() != null) {
            mtopBusiness.setMiniAppKey(appkey);
            mtopBusiness.setRequestSourceAppKey(headers.get("x-req-appkey"));
            mtopBusiness.setOpenBizData(headers.get("x-open-biz-data"));
            mtopBusiness.headers(sendParams.getHeaders());
        }

        // A second header map is applied after the caller's headers. x-ua defaults to a
        // device-built string, and x-alsc-pageid is added only when the caller did not supply one.
        Map<String,String> headerMap = new HashMap<>();
        if (TextUtils.isEmpty(sendParams.userAgent)) {
            headerMap.put("x-ua", getUserAgent(RVProxy.get(RVEnvironmentService.class).getApplicationContext()));
        } else {
            headerMap.put("x-ua", sendParams.userAgent);
        }
        if (sendParams.getHeaders() == null || !sendParams.getHeaders().containsKey("x-alsc-pageid")) {
            headerMap.put("x-alsc-pageid", UTMonitorWrap.getPageId(UTMonitorWrap.getTopPage()));
        }
        mtopBusiness.headers(headerMap);

        // The stored token is attached only for encrypted open-API requests. A missing, empty or
        // failed token removes the token state for this instance and open app key instead.
        if (request.isNeedEcode() && !TextUtils.isEmpty(sendParams.openAppKey)) {
            String key = headers.get(MtopHeadUtils.KEY_APP_KEY) + "token";
            String openStr = RVProxy.get(KVStorageProxy.class).getString(headers.get(MtopHeadUtils.KEY_APP_ID), key);
            TBAccessToken accessToken = null;
            if (!TextUtils.isEmpty(openStr)) {
                accessToken = new TBAccessToken(openStr);
            }

            if (accessToken == null || TextUtils.isEmpty(accessToken.accessToken) || accessToken.isFailure()) {
                XState.removeKey(StringUtils.concatStr(mtop.getInstanceId(), mtopBusiness.mtopProp.openAppKey), "accessToken");
            } else {
                // For example, open app key "k" and token "t" give "openappkey=k;accesstoken=t".
                // headerMap is applied again so these entries reach the request.
                headerMap.put("x-extdata", String.format("openappkey=%s;accesstoken=%s", mtopBusiness.mtopProp.openAppKey, accessToken.accessToken));
                headerMap.put(MtopHeadUtils.KEY_ACT, accessToken.accessToken);
                mtopBusiness.headers(headerMap);
                XState.setValue(StringUtils.concatStr(mtop.getInstanceId(), mtopBusiness.mtopProp.openAppKey), "accessToken", accessToken.accessToken);
            }

        }

        return mtopBusiness;
    }

    /**
     * Picks the instance in this order: the multi-instance proxy with an "instance" data entry,
     * the proxy's default instance, then "INNER" for the "AliApp" app group or "OPEN" otherwise.
     * Any exception falls back to the group-based choice.
     */
    private Mtop getMtopInstance(Map<String, String> dataMap) {
        Mtop mtop;
        try {
            if (RVProxy.get(IMultiMtopProxy.class) != null && dataMap.get("instance") != null) {
                mtop = RVProxy.get(IMultiMtopProxy.class).getMtopInstance(dataMap.get("instance"));
            } else if (RVProxy.get(IMultiMtopProxy.class) != null) {
                mtop = RVProxy.get(IMultiMtopProxy.class).getTBMtopInstance();
            } else {
                if ("AliApp".equals(RVProxy.get(IEnvProxy.class).getAppGroup())) {
                    mtop = Mtop.instance("INNER", RVProxy.get(RVEnvironmentService.class).getApplicationContext());
                } else {
                    mtop = Mtop.instance("OPEN", RVProxy.get(RVEnvironmentService.class).getApplicationContext());
                }
            }
        } catch (Exception e) {
            e.printStackTrace();
            if ("AliApp".equals(RVProxy.get(IEnvProxy.class).getAppGroup())) {
                mtop = Mtop.instance("INNER", RVProxy.get(RVEnvironmentService.class).getApplicationContext());
            } else {
                mtop = Mtop.instance("OPEN", RVProxy.get(RVEnvironmentService.class).getApplicationContext());
            }
        }
        return mtop;
    }

    /**
     * For ONLINE, the "OPEN" instance gets its own host. An instance whose configured online
     * domain is the guide host gets the guide inner host, and others, or a null mtop, get the
     * default inner host. PREPARE is fixed and TEST is an empty string.
     */
    protected String getDomain(EnvModeEnum envModeEnum, Mtop mtop) {
        String domain = "";
        switch (envModeEnum) {
            case ONLINE:
                if (mtop != null) {
                    if ("OPEN".equals(mtop.getInstanceId())) {
                        domain = "acs4baichuan.m.taobao.com";
                    } else if ("guide-acs.m.taobao.com".equals(mtop.getMtopConfig().mtopDomain.getDomain(envModeEnum))) {
                        domain = "guide-acs4miniapp-inner.m.taobao.com";
                    } else {
                        domain = "acs4miniapp-inner.m.taobao.com";
                    }
                } else {
                    domain = "acs4miniapp-inner.m.taobao.com";
                }
                break;
            case PREPARE:
                domain = "guide-acs.wapa.taobao.com";
                break;
            case TEST:
                domain = "";
                break;
        }
        return domain;
    }

    /**
     * For example, model "Pixel", release "13", group "G", package "a.b" and version "1.0" give
     * "Pixel(Android/13) G(a.b/1.0) Ariver/2.0".
     */
    private String getUserAgent(Context context) {
        String appVersion = RVProxy.get(RVEnvironmentService.class).getProductVersion();
        String model = android.os.Build.MODEL;
        String system = android.os.Build.VERSION.RELEASE;
        String brand = android.os.Build.BRAND;
        String packageName = context.getPackageName();
        return model + "(Android/" + system + ") " + RVProxy.get(IEnvProxy.class).getAppGroup() + "(" + packageName + "/" + appVersion + ") Ariver/2.0";
    }

    /**
     * True only when the common config group holds openMtopDowngrade exactly "true"; a missing
     * proxy, group or key gives false.
     */
    private boolean isMtopDowngrade() {
        boolean isOpenMtopDowngrade = false;
        IConfigProxy configProxy = RVProxy.get(IConfigProxy.class);
        if (configProxy != null) {
            Map<String, String> windmillGroup = configProxy.getConfigsByGroup("group_windmill_common");
            if (windmillGroup != null && !windmillGroup.isEmpty()) {
                String openMtopDowngrade = windmillGroup.get("openMtopDowngrade");
                isOpenMtopDowngrade = "true".equals(openMtopDowngrade);
            }
        }
        return isOpenMtopDowngrade;
    }


    /**
     * Parses the body as JSON, adds the trace id field when a header provides one, and
     * re-serializes it. Any parse failure returns the original bytes; a null response returns
     * null. Decoding and encoding use the platform default charset.
     */
    private byte[] getResponseData(MtopResponse response) {
        if (response == null) {
            return null;
        }

        byte[] data = response.getBytedata();

        if (data != null) {
            try {
                String eagleeyeTraceid = getEagleeyeTraceid(response);
                com.alibaba.fastjson.JSONObject fastJson = com.alibaba.fastjson.JSON.parseObject(new String(data));
                if (!TextUtils.isEmpty(eagleeyeTraceid)) {
                    fastJson.put("__eagleeye_traceid__", eagleeyeTraceid);
                }
                String fastJsonString = fastJson.toJSONString();
                data = fastJsonString.getBytes();
            } catch (Throwable throwable) {
                RVLogger.e("syncRequestFastJson parse fastJson error", throwable);
            }
        }
        return data;
    }

    /**
     * Tries the lowercase header name first, then the mixed-case one, taking the first non-empty
     * value. It returns an empty string when neither has one, so getResponseData skips the
     * injection.
     */
    private String getEagleeyeTraceid(MtopResponse mtopResponse) {
        String eagleeyeTraceid = "";
        if (mtopResponse != null && mtopResponse.getHeaderFields() != null) {
            Map<String, List<String>> headerFields = mtopResponse.getHeaderFields();
            if (headerFields.get("eagleeye-traceid") != null && headerFields.get("eagleeye-traceid").size() > 0 &&
                    !TextUtils.isEmpty(headerFields.get("eagleeye-traceid").get(0))) {
                eagleeyeTraceid = headerFields.get("eagleeye-traceid").get(0);
                return eagleeyeTraceid;
            } else if (headerFields.get("EagleEye-TraceId") != null && headerFields.get("EagleEye-TraceId").size() > 0
                    && !TextUtils.isEmpty(headerFields.get("EagleEye-TraceId").get(0))) {
                eagleeyeTraceid = headerFields.get("EagleEye-TraceId").get(0);
                return eagleeyeTraceid;
            }
        }

        return eagleeyeTraceid;
    }
}
