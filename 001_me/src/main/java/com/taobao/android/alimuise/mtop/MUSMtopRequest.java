/*
 * Turns a JSON parameter string into an MTOP call, runs it off the main thread, and delivers a
 * JSON reply to script callbacks on the main thread. send parses and validates the parameters,
 * builds an MtopRequest and a RemoteBusiness, registers an RbListener, and starts the request, all
 * on one static single-thread executor that every instance shares. The listener receives network
 * success, error and cache events; a cache event arms a timer that, if no network answer has
 * arrived, cancels the call and delivers the cached response instead. Every outcome is turned into
 * an MtopResult by parseResult and posted through dispatchToMainThread to a main-looper Handler.
 * That Handler shapes the reply according to the version passed to the constructor.
 */
package com.taobao.android.alimuise.mtop;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;
import android.os.Message;
import android.text.TextUtils;

import anetwork.channel.statist.StatisticData;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONException;
import com.alibaba.fastjson.JSONObject;
import com.taobao.android.muise_sdk.MUSEnvironment;
import com.taobao.android.muise_sdk.bridge.MUSCallback;
import com.taobao.android.muise_sdk.devtool.XSNetworkDevTool;
import com.taobao.tao.remotebusiness.IRemoteCacheListener;
import com.taobao.tao.remotebusiness.IRemoteListener;
import com.taobao.tao.remotebusiness.RemoteBusiness;

import java.lang.ref.WeakReference;
import java.util.HashMap;
import java.util.Iterator;
import java.util.Map;
import java.util.concurrent.Executors;
import java.util.concurrent.ScheduledExecutorService;
import java.util.concurrent.TimeUnit;

import mtopsdk.common.util.StringUtils;
import mtopsdk.common.util.TBSdkLog;
import mtopsdk.mtop.common.MtopCacheEvent;
import mtopsdk.mtop.domain.BaseOutDo;
import mtopsdk.mtop.domain.JsonTypeEnum;
import mtopsdk.mtop.domain.MethodEnum;
import mtopsdk.mtop.domain.MtopRequest;
import mtopsdk.mtop.domain.MtopResponse;
import mtopsdk.mtop.domain.ProtocolEnum;
import mtopsdk.mtop.global.SDKConfig;

import org.json.JSONArray;

public class MUSMtopRequest {
    /**
     * Values written into the "result" field of V1 replies by the handler below.
     */
    public static final String MSG_FAILED = "MS_FAILED";
    public static final String MSG_SUCCESS = "MS_SUCCESS";
    public static final String MSG_PARAM_ERR = "MSG_PARAM_ERR";

    /**
     * The Message.what used by dispatchToMainThread; the handler ignores any other what value.
     */
    private static final int NOTIFY_RESULT = 500;

    private static final String TAG = "MUSMtopRequest";
    /**
     * A sessionOption equal to AUTO_LOGIN_ONLY turns the login UI off. Any other value, including
     * the default AUTO_LOGIN_WITH_MANUAL, leaves it on.
     */
    private static final String AUTO_LOGIN_ONLY = "AutoLoginOnly";
    private static final String AUTO_LOGIN_WITH_MANUAL = "AutoLoginAndManualLogin";

    private static ScheduledExecutorService scheduledExecutorService;

    static {
        // One worker thread serves every instance. Parameter parsing, response parsing and cache
        // timeouts therefore run one after another, and a slow task delays all the others.
        scheduledExecutorService = Executors.newScheduledThreadPool(1);
    }

    private Handler mHandler;

    /**
     * Selects the reply shape: V1 wraps the payload, while every other version passes it through
     * and routes failures to the failure callback.
     */
    private MUSMtopModule.MTOP_VERSION version;

    public MUSMtopRequest(MUSMtopModule.MTOP_VERSION version) {
        // Bound to the main looper, so callbacks run on the main thread whichever thread posted
        // the result.
        mHandler = new Handler(Looper.getMainLooper()) {
            @Override
            public void handleMessage(Message msg) {
                switch (msg.what) {
                    case NOTIFY_RESULT:
                        if (msg.obj instanceof MtopResult) {
                            if (TBSdkLog.isLogEnable(TBSdkLog.LogEnable.DebugEnable))
                                TBSdkLog.d(TAG, "call result, retString: " + ((MtopResult) msg.obj).toString());

                            try {
                                JSONObject retJo;
                                MtopResult result = (MtopResult) msg.obj;
                                // When either getter returns null, nothing is delivered, not even
                                // to the failure callback.
                                if (result.getCallback() == null || result.getResult() == null) {
                                    return;
                                }
                                MUSCallback callback;
                                retJo = new JSONObject();
                                // V1 always calls the success callback. The outcome goes in
                                // "result" and the payload under "data", for example a failed call
                                // yields {"result":"MS_FAILED","data":{...}}.
                                if (MUSMtopRequest.this.version == MUSMtopModule.MTOP_VERSION.V1) {
                                    retJo.put("result", result.isSuccess() ? MSG_SUCCESS : MSG_FAILED);
                                    // onSuccess pre-parses a fastjson copy; results from errors or
                                    // timeouts have none, so they are parsed here on the main
                                    // thread.
                                    if (result.getFastResult() != null) {
                                        retJo.put("data", result.getFastResult());
                                    } else {
                                        retJo.put("data", JSON.parseObject(result.toString()));
                                    }
                                    callback = result.getCallback();
                                } else {
                                    if (result.getFastResult() != null) {
                                        retJo = result.getFastResult();
                                    } else {
                                        retJo = JSON.parseObject(result.toString());
                                    }
                                    if (result.isSuccess()) {
                                        callback = result.getCallback();
                                    } else {
                                        // A "result" key already present in the payload is kept;
                                        // only a missing one is filled with the MTOP ret code.
                                        if (!retJo.containsKey("result"))
                                            retJo.put("result", result.getRetCode());
                                        callback = result.getFailureCallback();
                                    }
                                }

                                // A null failure callback means a failed non-V1 call reaches no
                                // one.
                                if (callback != null)
                                    callback.invoke(retJo);
                            } catch (JSONException e) {
                                // A payload that fastjson cannot parse is only printed, and
                                // neither callback fires.
                                e.printStackTrace();
                            }
                        }
                        break;
                }
            }
        };
        this.version = version;
    }

    /**
     * Returns at once; all parsing, building and starting happen on the shared executor.
     */
    public void send(Context ctx, final String params, final MUSCallback callback, final MUSCallback failure) {
        scheduledExecutorService.submit(new Runnable() {
            @Override
            public void run() {
                try {
                    // A params string that is not a JSON object throws here and reaches the outer
                    // catch, producing HY_FAILED rather than HY_PARAM_ERR.
                    org.json.JSONObject object = new org.json.JSONObject(params);
                    MtopServerParams serverParams = parseParams(object);
                    // parseParams returns null on any JSONException while reading fields, for
                    // example a missing "api".
                    if (serverParams == null) {
                        MtopResult result = new MtopResult(callback, failure);
                        result.addData("ret", new JSONArray().put("HY_PARAM_ERR"));
                        dispatchToMainThread(result);
                        return;
                    }

                    MtopRequest request = buildRequest(serverParams);
                    // A userAgent in the parameters wins over the environment's configured one. If
                    // both are blank, no x-ua header is added.
                    String userAgent = object.optString("userAgent");
                    if (TextUtils.isEmpty(userAgent)) {
                        userAgent = MUSEnvironment.getConfig("system", "userAgent");
                    }

                    RemoteBusiness business = buildRemoteBusiness(request, serverParams, userAgent);
                    // serverParams.timer is the delay, in milliseconds, before a cached response
                    // is delivered as the fallback.
                    RbListener rbListener = new RbListener(callback, failure, business, serverParams.timer);
                    rbListener.requestAi = request.getApiName();
                    // The listener is registered before startRequest so it can receive every
                    // callback for this call.
                    business.registeListener(rbListener);

                    if (XSNetworkDevTool.isOn()) {
                        try {
                            // The returned id tags this call in later devtool reports. If
                            // registration throws, the id stays null and the request still starts.
                            rbListener.id = XSNetworkDevTool.onNetworkStarted("muise",
                                "http://mtop.server/" + request.getApiName() + "/" + request.getVersion(),
                                "mtop", business.mtopProp.requestHeaders,
                                business.mtopProp.method.getMethod(), null);
                        } catch (Exception e) {
                            e.printStackTrace();
                        }
                    }
                    business.startRequest();
                } catch (Exception e) {
                    TBSdkLog.e(TAG, "send Request failed" + e);
                    MtopResult mtopResult = new MtopResult(callback, failure);
                    mtopResult.addData("ret", new JSONArray().put("HY_FAILED"));
                    dispatchToMainThread(mtopResult);
                }
            }
        });
    }

    /**
     * Serializes the fastjson object and reuses send's org.json parsing path.
     */
    public void request(Context ctx, com.alibaba.fastjson.JSONObject param, final MUSCallback callback, final MUSCallback failure) {
        send(ctx, param.toString(), callback, failure);
    }

    /**
     * Every callback is synchronized. The isTimeout and isFinish checks and updates are therefore
     * atomic across the SDK's callback threads and the executor's timer thread.
     */
    public class RbListener implements IRemoteCacheListener, IRemoteListener {
        private MUSCallback callback;
        private MUSCallback failure;
        /**
         * Held weakly so the listener does not keep the business object alive; the cancel on
         * timeout happens only if it is still reachable.
         */
        private WeakReference<RemoteBusiness> rbWeakRef;
        private long timer;
        /**
         * Once onTimeOut has run, later network answers are dropped. Once a network answer has
         * arrived, onTimeOut returns without doing anything. The cached fallback and a network
         * answer therefore exclude each other.
         */
        private boolean isTimeout = false;
        private boolean isFinish = false;
        /**
         * Set by onCached and read by onTimeOut. If the cache event carried no response,
         * parseResult reports code -1.
         */
        private MtopResponse cachedResponse;
        public String id, requestAi;

        public RbListener(MUSCallback callback, MUSCallback failure, RemoteBusiness remoteBusiness, long timer) {
            this.callback = callback;
            this.failure = failure;
            this.timer = timer;
            this.rbWeakRef = new WeakReference<>(remoteBusiness);
        }

        /**
         * Runs on the executor after the delay armed in onCached. It marks the call timed out,
         * cancels the network request and delivers whatever cached response was recorded.
         */
        public synchronized void onTimeOut() {
            if (isFinish) return;

            if (TBSdkLog.isLogEnable(TBSdkLog.LogEnable.DebugEnable))
                TBSdkLog.d(TAG, "callback onTimeOut");
            this.isTimeout = true;
            RemoteBusiness rb = rbWeakRef.get();
            if (rb != null) {
                rb.cancelRequest();
            }
            MtopResult hyResult = parseResult(callback, failure, cachedResponse);
            dispatchToMainThread(hyResult);
        }

        @Override
        public synchronized void onSuccess(int i, final MtopResponse response, BaseOutDo baseOutDo, Object o) {
            // A null response, or one arriving after the cached fallback was delivered, goes only
            // to the devtool as a failure and never to the callbacks.
            if (response == null || isTimeout) {
                if (XSNetworkDevTool.isOn()) {
                    XSNetworkDevTool.onNetworkFailed(id, "mtop failed, timeout");
                }
                return;
            }
            if (XSNetworkDevTool.isOn()) {
                try {
                    // The devtool sees a success only when the ret code equals "SUCCESS", ignoring
                    // case; the call is then reported with status "200".
                    if ("SUCCESS".equalsIgnoreCase(response.getRetCode())) {
                        XSNetworkDevTool.onNetworkSuccess2(id, "200", "mtop", response.getHeaderFields(), response.getBytedata());
                    } else {
                        XSNetworkDevTool.onNetworkFailed(id, response.getRetCode() + " : " + response.getRetMsg());
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }
            if (TBSdkLog.isLogEnable(TBSdkLog.LogEnable.DebugEnable))
                TBSdkLog.d(TAG, "RemoteBusiness callback onSuccess");
            // Set before parsing is queued, so an onTimeOut that fires meanwhile sees it and
            // returns.
            this.isFinish = true;
            scheduledExecutorService.submit(new Runnable() {
                @Override
                public void run() {
                    // The result is parsed and pre-converted to fastjson on the executor. If the
                    // conversion fails, the error is swallowed and the handler parses the string
                    // form itself.
                    MtopResult result = parseResult(callback, failure, response);
                    if (result != null) {
                        try {
                            com.alibaba.fastjson.JSONObject mData = JSON.parseObject(result.toString());
                            result.setFastResult(mData);
                        } catch (Exception e) {
                        }
                    }
                    dispatchToMainThread(result);
                }
            });
        }

        @Override
        public synchronized void onError(int i, MtopResponse response, Object o) {
            if (response == null || isTimeout) {
                if (XSNetworkDevTool.isOn()) {
                    XSNetworkDevTool.onNetworkFailed(id, "mtop failed, timeout");
                }
                return;
            }
            if (XSNetworkDevTool.isOn()) {
                XSNetworkDevTool.onNetworkFailed(id, response.getRetCode() + " : " + response.getRetMsg());
            }

            if (TBSdkLog.isLogEnable(TBSdkLog.LogEnable.DebugEnable))
                TBSdkLog.d(TAG, "RemoteBusiness callback onError");
            this.isFinish = true;
            final MtopResponse  error_response = response;
            scheduledExecutorService.submit(new Runnable() {
                @Override
                public void run() {
                    MtopResult hyResult = parseResult(callback, failure, error_response);
                    dispatchToMainThread(hyResult);
                }
            });
        }

        @Override
        public synchronized void onCached(MtopCacheEvent mtopCacheEvent, BaseOutDo baseOutDo, Object o) {
            if (TBSdkLog.isLogEnable(TBSdkLog.LogEnable.DebugEnable))
                TBSdkLog.d(TAG, "RemoteBusiness callback onCached");
            if (mtopCacheEvent != null) {
                // Arms a one-shot fallback after timer milliseconds, for example 500 ms when the
                // parameters give neither "timeout" nor "timer".
                cachedResponse = mtopCacheEvent.getMtopResponse();
                // deliver the cached response if the network answer does not arrive within the timer
                scheduledExecutorService.schedule(new Runnable() {
                    @Override
                    public void run() {
                        onTimeOut();
                    }
                }, timer, TimeUnit.MILLISECONDS);
            }
        }
    }

    private void dispatchToMainThread(MtopResult mtopResult) {
        // obtainMessage takes a pooled Message; sendToTarget queues it on mHandler, so the handler
        // processes results in the order they were posted.
        mHandler.obtainMessage(NOTIFY_RESULT, mtopResult).sendToTarget();
    }

    private MtopRequest buildRequest(MtopServerParams params) {
        MtopRequest request = new MtopRequest();
        // A session is always requested. Whether ecode is needed comes from the login flags. The
        // body string is set only when non-empty, while the data map is always copied.
        request.setApiName(params.api);
        request.setVersion(params.v);
        request.setNeedEcode(params.ecode);
        request.setNeedSession(true);
        if (!TextUtils.isEmpty(params.dataString)) {
            request.setData(params.dataString);
        }
        request.dataParams = params.getDataMap();
        return request;
    }

    private RemoteBusiness buildRemoteBusiness(MtopRequest request, MtopServerParams params, String userAgent) {
        // A blank ttid falls back to the SDK's global ttid.
        RemoteBusiness business = RemoteBusiness.build(request, StringUtils.isBlank(params.ttid) ? SDKConfig.getInstance().getGlobalTtid() : params.ttid);
        // The comparison is exact and case-sensitive; a value such as "autologinonly" still shows
        // the login UI.
        business.showLoginUI(!params.sessionOption.equals(AUTO_LOGIN_ONLY));
        business.protocol(ProtocolEnum.HTTP);
        // Any positive flag from secType or isSec turns WUA on.
        if (params.wuaFlag > 0) {
            business.useWua();
        }
        business.reqMethod(params.post ? MethodEnum.POST : MethodEnum.GET);
        if (params.getHeaders() != null) {
            business.headers(params.getHeaders());
        }
        if (StringUtils.isNotBlank(userAgent)) {
            Map<String, String> headers = new HashMap<>();
            // The user agent is sent as x-ua through a separate headers call made after the extra
            // headers.
            headers.put("x-ua", userAgent);
            business.headers(headers);
        }

        if (!StringUtils.isBlank(params.type)) {
            // Only the lowercase strings "json" and "originaljson" select a JSON type, through
            // their uppercase enum names; any other dataType leaves the SDK default.
            if ("json".equals(params.type) || "originaljson".equals(params.type)) {
                business.setJsonType(JsonTypeEnum.valueOf(params.type.toUpperCase()));
            }
        }
        return business;
    }

    /**
     * Field precedence follows a set order. A JSONException from reading "api", a data value or an
     * extra header discards everything and returns null, which send reports as HY_PARAM_ERR.
     */
    private MtopServerParams parseParams(org.json.JSONObject serverParams) {
        MtopServerParams mtopServerParams = null;
        try {
            mtopServerParams = new MtopServerParams();
            mtopServerParams.api = serverParams.getString("api");
            mtopServerParams.v = serverParams.optString("v", "*");
            String type = serverParams.optString("type");
            // A "type" of GET or POST, in any case, decides the method. Otherwise "post" is used
            // as a boolean or as a non-zero int, for example {"post":1} gives POST and an absent
            // key gives GET.
            if ("GET".equalsIgnoreCase(type) || "POST".equalsIgnoreCase(type)) {
                mtopServerParams.post = "POST".equalsIgnoreCase(serverParams.optString("type", "GET"));
            } else {
                Object post = serverParams.opt("post");
                if (post instanceof Boolean) {
                    mtopServerParams.post = (Boolean) post;
                } else {
                    mtopServerParams.post = serverParams.optInt("post", 0) != 0;
                }
            }
            mtopServerParams.type = serverParams.optString("dataType", "originaljson");
            // needLogin wins over loginRequest, which wins over a non-zero ecode.
            mtopServerParams.ecode = serverParams.has("needLogin") ? serverParams.optBoolean("needLogin", false) :
                    serverParams.has("loginRequest") ? serverParams.optBoolean("loginRequest", false) : serverParams.optInt("ecode", 0) != 0;
            // secType is used when present, otherwise isSec; both default to 0, which leaves WUA
            // off.
            mtopServerParams.wuaFlag = !serverParams.has("secType") ?
                    serverParams.optInt("isSec", 0) :  serverParams.optInt("secType", 0);
            mtopServerParams.ttid = serverParams.optString("ttid");
            // If "timeout" is present it wins, defaulting to 20000 when it is not an int;
            // otherwise "timer" is used, defaulting to 500. For example {"timeout":3000} gives
            // 3000 and {} gives 500.
            mtopServerParams.timer = !serverParams.has("timeout") ?
                    serverParams.optInt("timer", 500) :
                    serverParams.optInt("timeout", 20000);
            mtopServerParams.sessionOption = serverParams.optString("sessionOption", AUTO_LOGIN_WITH_MANUAL);
            org.json.JSONObject data;
            // The body comes from a "data" object, or from "param" when "data" is missing or not
            // an object.
            if (serverParams.optJSONObject("data") != null) {
                data = serverParams.optJSONObject("data");
            } else {
                data = serverParams.optJSONObject("param");
            }
            if (data != null) {
                Iterator<String> iterator = data.keys();
                while (iterator.hasNext()) {
                    String key = iterator.next();
                    // Every value's string form goes into the data map. Scalars are also rewritten
                    // in place, so {"n":1,"b":true} is sent as {"n":"1","b":"true"}, while nested
                    // arrays and objects keep their JSON form in dataString.
                    Object value = data.get(key);
                    mtopServerParams.addData(key, value.toString());
                    if (!(value instanceof JSONArray || value instanceof org.json.JSONObject)) {
                        data.put(key, value.toString());
                    }
                }
                mtopServerParams.dataString = data.toString();
            }

            org.json.JSONObject ext_headers = serverParams.optJSONObject("ext_headers");
            if (ext_headers != null) {
                Iterator<String> iterator = ext_headers.keys();
                while (iterator.hasNext()) {
                    String key = iterator.next();
                    String val = ext_headers.getString(key);
                    // Extra headers with an empty key or value are dropped.
                    if (!TextUtils.isEmpty(key) && !TextUtils.isEmpty(val)) {
                        mtopServerParams.addHeader(key, val);
                    }
                }
            }
        } catch (org.json.JSONException e) {
            TBSdkLog.e("MUSMtopRequest", "parseParams error, param=" + serverParams.toString());
            mtopServerParams = null;
        }

        return mtopServerParams;
    }

    private MtopResult parseResult(MUSCallback callback, MUSCallback failure, MtopResponse response) {
        // Local start time, used only to log how long parsing took.
        long timer = System.currentTimeMillis();
        MtopResult result = new MtopResult(callback, failure);
        if (response != null) {
            result.callApi = response.getApi();
        }
        // The defaults assume failure. A null response, the timeout path with no cached data,
        // returns with code -1.
        result.addData("ret", new JSONArray().put("HY_FAILED"));
        if (response == null) {
            result.addData("code", "-1");
            TBSdkLog.d(TAG, "parseResult: time out");
            return result;
        } else {
            result.addData("code", String.valueOf(response.getResponseCode()));
            // An invalid session returns early with ERR_SID_INVALID, without reading the body and
            // without marking success.
            if (response.isSessionInvalid()) {
                result.addData("ret", new JSONArray().put("ERR_SID_INVALID"));
                return result;
            }
            try {
                if (response.getBytedata() != null) {
                    // The body is decoded as UTF-8 and must be a JSON object. The HTTP code and
                    // network statistics are added to it, and absent statistics are written as
                    // zeros.
                    String retString = new String(response.getBytedata(), "utf-8");
                    org.json.JSONObject jsonObject = new org.json.JSONObject(retString);

                    jsonObject.put("code", String.valueOf(response.getResponseCode()));
                    org.json.JSONObject statObj = new org.json.JSONObject();
                    if (response.getMtopStat() != null && response.getMtopStat().getNetStat() != null) {
                        StatisticData statData = response.getMtopStat().getNetStat();
                        statObj.put("oneWayTime", statData.oneWayTime_AEngine);
                        statObj.put("recDataSize", statData.totalSize); // 返回数据大小
                    } else {
                        statObj.put("oneWayTime", 0);
                        statObj.put("recDataSize", 0);
                    }
                    jsonObject.put("stat", statObj);
                    result.setData(jsonObject);
                }

                // Success comes only from the API-level check. On failure the ret code is kept for
                // the non-V1 "result" field. A body that fails to parse jumps past this check, so
                // the result stays unsuccessful.
                if (response.isApiSuccess()) {
                    result.setSuccess(true);
                } else {
                    result.setRetCode(response.getRetCode());
                }
            } catch (Exception e) {
                if (TBSdkLog.isPrintLog()) TBSdkLog.e(TAG, "parseResult mtop response parse fail, content: " + response.toString());
            }
            if (TBSdkLog.isLogEnable(TBSdkLog.LogEnable.DebugEnable))
                TBSdkLog.d(TAG, "parseResult cost time(ms):" + (System.currentTimeMillis() - timer));
        }
        return result;
    }
}
