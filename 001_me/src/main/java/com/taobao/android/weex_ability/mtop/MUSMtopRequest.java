/*
 * Runs mtop network calls for script instances and hands each outcome back to a script callback on
 * the Android main thread. A call enters through request or send, and send parses the JSON
 * parameters on a single background executor. It then builds an MtopRequest, wraps that in a
 * RemoteBusiness and starts it with an RbListener attached. The listener turns every success,
 * error, cache hit or timeout into an MtopResult through parseResult and posts it to mHandler.
 * mHandler shapes the payload according to version and invokes the success or failure callback.
 * The executor is static and shared by all instances, and the handler and version belong to each
 * request object.
 */
package com.taobao.android.weex_ability.mtop;

import android.os.Handler;
import android.os.Looper;
import android.os.Message;
import android.text.TextUtils;
import android.util.Log;

import anetwork.channel.statist.StatisticData;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONException;
import com.alibaba.fastjson.JSONObject;
import com.android.alibaba.ip.runtime.AndroidInstantRuntime;
import com.android.alibaba.ip.runtime.IpChange;
import com.taobao.android.weex.WeexErrorType;
import com.taobao.android.weex.bridge.WeexPlatformCommonBridge;
import com.taobao.android.weex_ability.utils.NamedThreadFactory;
import com.taobao.android.weex_framework.MUSEnvironment;
import com.taobao.android.weex_framework.MUSInstance;
import com.taobao.android.weex_framework.bridge.MUSCallback;
import com.taobao.android.weex_framework.common.MUSRequest;
import com.taobao.android.weex_framework.devtool.NetworkResourceType;
import com.taobao.android.weex_framework.devtool.NetworkTracker;
import com.taobao.android.weex_framework.util.MUSLog;
import com.taobao.tao.remotebusiness.IRemoteCacheListener;
import com.taobao.tao.remotebusiness.IRemoteListener;
import com.taobao.tao.remotebusiness.RemoteBusiness;

import java.lang.ref.WeakReference;
import java.util.HashMap;
import java.util.Iterator;
import java.util.Map;
import java.util.concurrent.ScheduledThreadPoolExecutor;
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
import mtopsdk.mtop.util.MtopStatistics;

import org.json.JSONArray;

public class MUSMtopRequest {

    private static transient IpChange $ipChange;
    /**
     * One shared worker thread handles all parameter parsing, response parsing and delayed timeout
     * checks for every request object, so these steps run one at a time in submission order.
     */
    private static final ScheduledThreadPoolExecutor scheduledExecutorService = new ScheduledThreadPoolExecutor(
            1,
            new NamedThreadFactory("MUSMtopRequest")
    );

    static {
        // With core-thread timeout allowed, the single worker stops after 3 seconds idle and is
        // recreated on the next submit. A failure here is only logged, so class loading still
        // succeeds.
        try {
            scheduledExecutorService.setKeepAliveTime(3, TimeUnit.SECONDS);
            scheduledExecutorService.allowCoreThreadTimeOut(true);
        } catch (Throwable throwable) {
            Log.e("MUSMtopRequest", "", throwable);
        }
    }

    /**
     * Message code that mHandler accepts. Messages with any other code, or whose obj is not an
     * MtopResult, are ignored.
     */
    private static final int NOTIFY_RESULT = 500;

    /**
     * V1 callbacks get MSG_SUCCESS or MSG_FAILED as their "result" field.
     */
    public static final String MSG_SUCCESS = "MS_SUCCESS";
    public static final String MSG_FAILED = "MS_FAILED";
    public static final String MSG_PARAM_ERR = "MSG_PARAM_ERR";
    /**
     * When sessionOption equals this value, the login UI is turned off in buildRemoteBusiness. Any
     * other value, including the default AUTO_LOGIN_WITH_MANUAL, keeps it on.
     */
    private static final String AUTO_LOGIN_ONLY = "AutoLoginOnly";
    private static final String AUTO_LOGIN_WITH_MANUAL = "AutoLoginAndManualLogin";
    private static final String TAG = "MUSMtopRequest";

    /**
     * Chooses the callback payload shape in mHandler and the path segment of the tracker URL in
     * buildTrackRequest.
     */
    private MUSMtopModule.MTOP_VERSION version;

    //internal params
    private Handler mHandler = new Handler(Looper.getMainLooper()) {
        private static transient IpChange $ipChange;

        @Override
        public void handleMessage(Message msg) {
            // When $ipChange reports support for this method's key, the call is forwarded to it
            // with the receiver and arguments, and the body below does not run. The same guard
            // opens every method in this file.
            IpChange ipChange = $ipChange;
            if (AndroidInstantRuntime.support(ipChange, "139360")) {
                ipChange.ipc$dispatch("139360", new Object[]{this, msg});
                return;
            }

            // Runs on the main looper, so the callbacks below are invoked on the UI thread
            // whichever worker posted the result.
            if (msg.what == NOTIFY_RESULT && (msg.obj instanceof MtopResult)) {
                if (TBSdkLog.isLogEnable(TBSdkLog.LogEnable.DebugEnable)) {
                    TBSdkLog.d(TAG, "call result, retString: " + msg.obj.toString());
                }

                try {
                    MtopResult result = (MtopResult) msg.obj;
                    MUSCallback callback = null;

                    // A result with no success callback is dropped entirely, even when it failed
                    // and a failure callback exists.
                    if (result.getCallback() != null && result.getResult() != null) {
                        JSONObject jsonObject = new JSONObject();
                        // The V1 shape always goes to the success callback and wraps the payload,
                        // e.g. {"result":"MS_FAILED","data":{...}}. The caller tells success from
                        // failure only by that field.
                        if (version == MUSMtopModule.MTOP_VERSION.V1) {
                            jsonObject.put("result", result.isSuccess() ? MSG_SUCCESS : MSG_FAILED);
                            if (result.getFastResult() != null) {
                                jsonObject.put("data", result.getFastResult());
                            } else {
                                // fastResult is set only by RbListener.onSuccess. Error, timeout
                                // and parameter-error results are parsed here from their string
                                // form instead.
                                jsonObject.put("data", JSON.parseObject(result.toString()));
                            }
                            callback = result.getCallback();

                            if (!result.isSuccess()) {
                                reportErrorException(result);
                            }
                        } else {
                            // The non-V1 shape passes the payload itself, and success or failure
                            // picks which callback receives it.
                            if (result.getFastResult() != null) {
                                jsonObject = result.getFastResult();
                            } else {
                                jsonObject = JSON.parseObject(result.toString());
                            }
                            if (result.isSuccess()) {
                                callback = result.getCallback();
                            } else {
                                // Bodies that already carry a "result" key keep it. Otherwise the
                                // mtop retCode is added, so the failure callback can always read
                                // one.
                                if (!jsonObject.containsKey("result")) {
                                    jsonObject.put("result", result.getRetCode());
                                }
                                callback = result.getFailureCallback();

                                reportErrorException(result);
                            }
                        }

                        if (callback != null) {
                            callback.invoke(jsonObject);
                        }
                    }

                } catch (JSONException e) {
                    // A payload that fastjson cannot parse is only printed, and neither callback
                    // is invoked.
                    e.printStackTrace();
                }
            }
        }

        // Sends one MTOP_ERROR record per failed result, tagged with the instance id and carrying
        // "retCode|api" as its message.
        private void reportErrorException(MtopResult result) {
            IpChange ipChange = $ipChange;
            if (AndroidInstantRuntime.support(ipChange, "139394")) {
                ipChange.ipc$dispatch("139394", new Object[]{this, result});
                return;
            }

            try {
                // The "code" entry holds the HTTP response code as a string, or "-1" when
                // parseResult had no response. For example, a result with code "-1" is reported as
                // "MTOP_-1".
                String errCode = "";
                if (result.getResult() != null) {
                    errCode = result.getResult().getString("code");
                }
                // Exceptions thrown while building or sending the report are logged and swallowed,
                // so a report problem never blocks the callback that follows in handleMessage.
                WeexPlatformCommonBridge.reportExceptionInnerInfo(result.getInstanceId(),
                        WeexErrorType.MTOP_ERROR.errCode,
                        "MTOP_" + errCode,
                        result.getRetCode() + "|" + result.callApi);
            } catch (Exception e) {
                MUSLog.e("mtop report exception");
            }
        }
    };

    /**
     * The version is fixed for the object's lifetime. It affects only how results are shaped for
     * callbacks and how tracker URLs are built.
     */
    public MUSMtopRequest(MUSMtopModule.MTOP_VERSION version) {
        this.version = version;
    }

    /**
     * param must be a JSON object string, and mUSInstance must be non-null because its id is read
     * on the caller's thread before any work is queued. Every outcome, including malformed input,
     * ends as one posted MtopResult rather than an exception to the caller.
     */
    public void send(final MUSInstance mUSInstance, final String param, final MUSCallback callback, final MUSCallback failureCallback) {
        IpChange ipChange = $ipChange;
        if (AndroidInstantRuntime.support(ipChange, "139320")) {
            ipChange.ipc$dispatch("139320", new Object[]{this, mUSInstance, param, callback, failureCallback});
            return;
        }

        // The id is captured here so the background task and the listener do not touch the
        // instance off the caller's thread.
        final int instanceId = mUSInstance.getInstanceId();
        final NetworkTracker tracker = new NetworkTracker();

        // Parsing and request building run on the shared executor, so send returns at once.
        scheduledExecutorService.submit(new Runnable() {
            private static transient IpChange $ipChange;

            @Override
            public void run() {
                IpChange ipChange = $ipChange;
                if (AndroidInstantRuntime.support(ipChange, "139113")) {
                    ipChange.ipc$dispatch("139113", new Object[]{this});
                    return;
                }

                try {
                    // Non-JSON text throws here and reaches the catch below, which reports
                    // HY_FAILED.
                    org.json.JSONObject jsonObject = new org.json.JSONObject(param);

                    MtopServerParams requestParams;
                    // parseParams returns null when "api" is missing, and that case is reported as
                    // HY_PARAM_ERR.
                    if ((requestParams = parseParams(jsonObject)) == null) {
                        MtopResult result = new MtopResult(callback, failureCallback);
                        result.addData("ret", new JSONArray().put("HY_PARAM_ERR"));
                        dispatchToMainThread(result);
                        return;
                    }
                    // The tracker records the request before the network call starts, so a devtool
                    // sees it even if building the RemoteBusiness then fails.
                    if (tracker != null) {
                        tracker.willBeSent(buildTrackRequest(instanceId, requestParams));
                    }
                    MtopRequest mtopRequest = buildRequest(requestParams);
                    // A userAgent given in the parameters takes precedence over the environment's
                    // configured "system"/"userAgent" value.
                    String useragent = jsonObject.optString("userAgent");
                    if (TextUtils.isEmpty(useragent)) {
                        useragent = MUSEnvironment.getConfig("system", "userAgent");
                    }
                    // The RemoteBusiness builder takes the request to send, the parsed options and
                    // the user agent.
                    RemoteBusiness remote = buildRemoteBusiness(mtopRequest, requestParams, useragent);
                    // requestParams.timer becomes the delay RbListener uses between a cache hit
                    // and its timeout handling.
                    RbListener rbListener = new RbListener(callback, failureCallback, remote, requestParams.timer, instanceId, tracker);
                    rbListener.requestAi = mtopRequest.getApiName();
                    // The listener is registered before startRequest, so no success, error or
                    // cache callback can arrive without it.
                    remote.registeListener(rbListener);
                    remote.startRequest();

                } catch (Exception e) {
                    // Any exception thrown while building or starting the request is reported as
                    // HY_FAILED through the same main-thread path.
                    TBSdkLog.e(TAG, "send Request failed" + e);
                    MtopResult result = new MtopResult(callback, failureCallback);
                    result.addData("ret", new JSONArray().put("HY_FAILED"));
                    dispatchToMainThread(result);
                }
            }
        });
    }

    /**
     * Entry point for callers holding a fastjson object. It serializes the object and follows the
     * same path as send.
     */
    public void request(final MUSInstance mUSInstance, JSONObject jsonObject, MUSCallback callback, MUSCallback failureCallback) {
        IpChange ipChange = $ipChange;
        if (AndroidInstantRuntime.support(ipChange, "139314")) {
            ipChange.ipc$dispatch("139314", new Object[]{this, mUSInstance, jsonObject, callback, failureCallback});
            return;
        }

        send(mUSInstance, jsonObject.toString(), callback, failureCallback);
    }

    /**
     * Private
     */

    private void dispatchToMainThread(MtopResult result) {
        IpChange ipChange = $ipChange;
        if (AndroidInstantRuntime.support(ipChange, "139285")) {
            ipChange.ipc$dispatch("139285", new Object[]{this, result});
            return;
        }

        // Hands the result to mHandler on the main looper. Results posted from different worker
        // callbacks are delivered in posting order.
        mHandler.obtainMessage(NOTIFY_RESULT, result).sendToTarget();
    }

    /**
     * Describes the call for the NetworkTracker as a pseudo URL, so devtools can list it like an
     * ordinary fetch.
     */
    private MUSRequest buildTrackRequest(int instance, MtopServerParams serverParams) {
        IpChange ipChange = $ipChange;
        if (AndroidInstantRuntime.support(ipChange, "139279")) {
            return (MUSRequest) ipChange.ipc$dispatch("139279", new Object[]{this, instance, serverParams});
        }

        MUSRequest request = new MUSRequest();
        request.method = serverParams.post ? "POST" : "GET";
        String requestUrlTemplate = "mtop://%s/%s?v=%s";
        String method = (version == MUSMtopModule.MTOP_VERSION.V1) ? "send" : "request";
        request.url = String.format(requestUrlTemplate, method, serverParams.api, serverParams.v);
        if (serverParams.post) {
            request.body = serverParams.dataString;
        } else {
            // When no data object was given, dataString is null, and String.format writes
            // "data=null".
            request.url += String.format("&data=%s", serverParams.dataString);
        }

        // Extra headers from "ext_headers" are copied into the tracked request's params.
        Map<String, String> headers = serverParams.getHeaders();
        if (headers != null) {
            request.params.putAll(headers);
        }

        request.requestContext = new MUSRequest.RequestContext(NetworkResourceType.Fetch, instance);
        return request;
    }

    /**
     * Copies the API name, version, ecode flag and data into an MtopRequest. A session is always
     * requested.
     */
    private MtopRequest buildRequest(MtopServerParams serverParams) {
        IpChange ipChange = $ipChange;
        if (AndroidInstantRuntime.support(ipChange, "139275")) {
            return (MtopRequest) ipChange.ipc$dispatch("139275", new Object[]{this, serverParams});
        }

        MtopRequest request = new MtopRequest();
        request.setApiName(serverParams.api);
        request.setVersion(serverParams.v);
        request.setNeedEcode(serverParams.ecode);
        request.setNeedSession(true);
        if (!TextUtils.isEmpty(serverParams.dataString)) {
            request.setData(serverParams.dataString);
        }
        // The data map holds each value's string form from parseParams, alongside the JSON text
        // set above.
        request.dataParams = serverParams.getDataMap();
        return request;
    }

    /**
     * Applies the per-call options to the RemoteBusiness: ttid, login UI, protocol, domain,
     * security flag, method, headers, JSON type and business topic.
     */
    private RemoteBusiness buildRemoteBusiness(MtopRequest request, MtopServerParams serverParams, String useragent) {
        IpChange ipChange = $ipChange;
        if (AndroidInstantRuntime.support(ipChange, "139269")) {
            return (RemoteBusiness) ipChange.ipc$dispatch("139269", new Object[]{this, request, serverParams, useragent});
        }

        // A blank ttid falls back to the global ttid from SDKConfig.
        RemoteBusiness remoteBusiness = RemoteBusiness.build(
                request, StringUtils.isBlank(serverParams.ttid) ? SDKConfig.getInstance().getGlobalTtid() : serverParams.ttid);
        // Only the exact value "AutoLoginOnly" turns the login UI off, and the comparison is
        // case-sensitive.
        remoteBusiness.showLoginUI(!serverParams.sessionOption.equals(AUTO_LOGIN_ONLY)); // 只支持自动登陆
        if (serverParams.isHttps) {
            remoteBusiness.protocol(ProtocolEnum.HTTPSECURE);
        } else {
            remoteBusiness.protocol(ProtocolEnum.HTTP);
        }

        // mpHost defaults to an empty string in parseParams, so the default domain is kept unless
        // one is given.
        if (!TextUtils.isEmpty(serverParams.mpHost)) {
            remoteBusiness.setCustomDomain(serverParams.mpHost);
        }

        // secType or isSec above zero turns on useWua. Zero or a missing value leaves it off.
        if (serverParams.wuaFlag > 0) {
            remoteBusiness.useWua();
        }

        // The method follows the post flag resolved in parseParams.
        remoteBusiness.reqMethod(serverParams.post ? MethodEnum.POST : MethodEnum.GET);

        if (serverParams.getHeaders() != null) {
            remoteBusiness.headers(serverParams.getHeaders());
        }

        // The user agent is sent as an "x-ua" header through a second headers call, made after the
        // ext_headers call above.
        if (StringUtils.isNotBlank(useragent)) {
            HashMap<String, String> headerMap = new HashMap<String, String>();
            headerMap.put("x-ua", useragent);
            remoteBusiness.headers(headerMap);
        }

        // Only "json" and "originaljson" are mapped, by upper-casing them to enum names. Any other
        // dataType leaves the RemoteBusiness setting untouched.
        if (!StringUtils.isBlank(serverParams.type)) {
            if ("json".equals(serverParams.type) || "originaljson".equals(serverParams.type))
                remoteBusiness.setJsonType(JsonTypeEnum.valueOf(serverParams.type.toUpperCase()));// only json, originaljson support
        }

        // bizTopic is set only when one was supplied.
        if (!TextUtils.isEmpty(serverParams.bizTopic)) {
            remoteBusiness.setBizTopic(serverParams.bizTopic);
        }
        return remoteBusiness;
    }

    /**
     * Turns the caller's JSON into MtopServerParams, accepting several alternative key names for
     * the same option. It returns null only when a JSONException escapes, most directly when "api"
     * is absent.
     */
    private MtopServerParams parseParams(org.json.JSONObject jsonObject) {
        IpChange ipChange = $ipChange;
        if (AndroidInstantRuntime.support(ipChange, "139291")) {
            return (MtopServerParams) ipChange.ipc$dispatch("139291", new Object[]{this, jsonObject});
        }

        try {
            MtopServerParams params = new MtopServerParams();
            // getString throws when "api" is missing, which sends control to the catch and makes
            // the method return null.
            params.api = jsonObject.getString("api");
            // A missing version becomes "*".
            params.v = jsonObject.optString("v", "*");
            String method = jsonObject.optString("type");
            // A "type" of GET or POST in any case wins over the "post" key. For example,
            // {"type":"post","post":false} still results in a POST.
            if ("GET".equalsIgnoreCase(method) || "POST".equalsIgnoreCase(method)) {
                params.post = "POST".equalsIgnoreCase(jsonObject.optString("type", "GET"));
            } else {
                // Without such a "type", "post" may be a boolean or a number, and any non-zero
                // number means POST.
                Object opt = jsonObject.opt("post");
                if (opt instanceof Boolean) {
                    params.post = (Boolean) opt;
                } else {
                    params.post = jsonObject.optInt("post", 0) != 0;
                }
            }
            // The dataType key defaults to "originaljson", so a call without it uses that JSON
            // type.
            params.type = jsonObject.optString("dataType", "originaljson");
            // HTTPS is used unless "isHttps" is exactly the string "0". A missing key yields ""
            // and keeps HTTPS.
            params.isHttps = !"0".equals(jsonObject.optString("isHttps"));
            // The ecode flag is taken from the first key present, in this order: "needLogin" as a
            // boolean, then "loginRequest", then a non-zero "ecode" integer.
            params.ecode = jsonObject.has("needLogin") ? jsonObject.optBoolean("needLogin", false) :
                    jsonObject.has("loginRequest") ? jsonObject.optBoolean("loginRequest", false) :
                            jsonObject.optInt("ecode", 0) != 0;
            // "secType" takes precedence over "isSec", and both default to 0.
            params.wuaFlag = jsonObject.optInt(jsonObject.has("secType") ? "secType" : "isSec", 0);
            params.ttid = jsonObject.optString("ttid");
            // With "timeout" present, its value is used, falling back to 20000 if it is not
            // numeric. Otherwise "timer" is used with a default of 500 ms.
            params.timer = jsonObject.has("timeout") ? jsonObject.optInt("timeout", 20000) : jsonObject.optInt("timer", 500);
            // The default keeps manual login allowed.
            params.sessionOption = jsonObject.optString("sessionOption", AUTO_LOGIN_WITH_MANUAL);
            params.mpHost = jsonObject.optString("mpHost");
            params.bizTopic =jsonObject.optString("bizTopic");

            // Data is read from "data" when it is an object, otherwise from "param". When neither
            // is an object, dataString stays null.
            org.json.JSONObject dataObj = jsonObject.optJSONObject((jsonObject.optJSONObject("data") == null) ? "param" : "data");
            if (dataObj != null) {
                Iterator<String> keys = dataObj.keys();
                while (keys.hasNext()) {
                    String key = keys.next();
                    // Each value is stored in the data map by its string form, so {"n":1} adds "n"
                    // -> "1".
                    Object v = dataObj.get(key);
                    String value = v.toString();
                    params.addData(key, value);
                    // Scalars are rewritten in place as strings, while arrays and nested objects
                    // stay JSON. For example, {"n":1,"b":true,"a":[1]} becomes
                    // {"n":"1","b":"true","a":[1]}.
                    if (!(v instanceof JSONArray) && !(v instanceof org.json.JSONObject)) {
                        dataObj.put(key, value);
                    }
                }

                // This text is what buildRequest sends as data and what the tracker shows.
                params.dataString = dataObj.toString();
            }

            org.json.JSONObject headers = jsonObject.optJSONObject("ext_headers");
            if (headers != null) {
                Iterator<String> keys = headers.keys();
                while (keys.hasNext()) {
                    String key = keys.next();
                    // getString coerces non-string header values to text. Entries with an empty
                    // key or value are skipped.
                    String value = headers.getString(key);
                    if (!TextUtils.isEmpty(key) && !TextUtils.isEmpty(value)) {
                        params.addHeader(key, value);
                    }
                }
            }
            return params;
        } catch (org.json.JSONException e) {
            // On a JSONException the error is logged with the whole input, and null is returned.
            TBSdkLog.e(TAG, "parseParams error, param=" + jsonObject.toString());
        }
        return null;
    }

    /**
     * Builds the MtopResult for any outcome and never returns null. A null response yields code
     * "-1", an invalid session yields ERR_SID_INVALID, and otherwise the body plus network stats
     * become the data.
     */
    private MtopResult parseResult(MUSCallback callback, MUSCallback failureCallback, MtopResponse mtopResponse) {
        IpChange ipChange = $ipChange;
        if (AndroidInstantRuntime.support(ipChange, "139308")) {
            return (MtopResult) ipChange.ipc$dispatch("139308", new Object[]{this, callback, failureCallback, mtopResponse});
        }

        long start = System.currentTimeMillis();

        MtopResult mtopResult = new MtopResult(callback, failureCallback);
        // callApi feeds the "retCode|api" text in the error report. It stays unset when there is
        // no response.
        if (mtopResponse != null) {
            mtopResult.callApi =mtopResponse.getApi();
        }

        // HY_FAILED is set first, so every early return and any caught parse failure below still
        // carries a ret value.
        mtopResult.addData("ret", new JSONArray().put("HY_FAILED"));//make failed as default value

        // A null response reaches here from onTimeOut when no cached response was stored.
        if (mtopResponse == null) {
            mtopResult.addData("code", "-1");
            TBSdkLog.d(TAG, "parseResult: time out");
            return mtopResult;
        }

        //net error code
        mtopResult.addData("code", String.valueOf(mtopResponse.getResponseCode()));

        // Session failures return before the body is read, so their data holds only ret and code.
        if (mtopResponse.isSessionInvalid()) {
            mtopResult.addData("ret", new JSONArray().put("ERR_SID_INVALID"));
            return mtopResult;
        }

        try {
            // When the body is present, it is decoded as UTF-8 JSON and becomes the result data,
            // with "code" and "stat" added to it.
            if (mtopResponse.getBytedata() != null) {
                String jsonStr = new String(mtopResponse.getBytedata(), "utf-8");
                org.json.JSONObject json = new org.json.JSONObject(jsonStr);
                // The HTTP code is written into the body, so it overwrites any "code" field the
                // server sent.
                json.put("code", String.valueOf(mtopResponse.getResponseCode()));//add net http code
                org.json.JSONObject connMetrics = new org.json.JSONObject();
                // Timing and size come from the network statistics when available. Otherwise zeros
                // are reported and the trace ids are left out.
                if (mtopResponse.getMtopStat() != null && mtopResponse.getMtopStat().getNetStat() != null) {
                    MtopStatistics mtopStat = mtopResponse.getMtopStat();
                    StatisticData netStat = mtopResponse.getMtopStat().getNetStat();
                    connMetrics.put("oneWayTime", netStat.oneWayTime_AEngine);
                    connMetrics.put("recDataSize", netStat.totalSize);
                    connMetrics.put("eagleEyeTraceId", mtopStat.eagleEyeTraceId);
                    connMetrics.put("falcoId", mtopStat.falcoId);
                } else {
                    // Zeros keep the "stat" fields present for callers even without statistics.
                    connMetrics.put("oneWayTime", 0);
                    connMetrics.put("recDataSize", 0);
                }
                json.put("stat", connMetrics);
                // setData receives the parsed body together with the added code and stat.
                mtopResult.setData(json);
            }

            // Success depends only on isApiSuccess. When the body fails to parse, this line is
            // never reached, so success stays false even for a successful API.
            if (mtopResponse.isApiSuccess()) {
                mtopResult.setSuccess(true);
            } else {
                mtopResult.setRetCode(mtopResponse.getRetCode());
            }
        } catch (Exception e) {
            // Parse failures are logged and the default result is kept, so parsing never throws to
            // the caller.
            if (TBSdkLog.isPrintLog()) {
                TBSdkLog.e(TAG, "parseResult mtop response parse fail, content: " + mtopResponse.toString());
            }
        }

        if (TBSdkLog.isLogEnable(TBSdkLog.LogEnable.DebugEnable)) {
            TBSdkLog.d(TAG, "parseResult cost time(ms):" + (System.currentTimeMillis() - start));
        }
        return mtopResult;
    }

    /**
     * Receives the RemoteBusiness callbacks for one call and guarantees that at most one of
     * network result or cached timeout result is delivered. All callbacks synchronize on the
     * listener, so isTimeout and isFinish change under one lock.
     */
    public class RbListener implements IRemoteCacheListener, IRemoteListener {
        private static transient IpChange $ipChange;

        /**
         * failure is passed through to every MtopResult built here, and mHandler uses it only for
         * non-V1 failures.
         */
        private MUSCallback callback;
        private MUSCallback failure;
        /**
         * Set by onTimeOut. Any later onSuccess or onError is then ignored.
         */
        private boolean isTimeout = false;
        /**
         * Set when a network success or error has been accepted. A later onTimeOut then does
         * nothing.
         */
        private boolean isFinish = false;
        public int instanceId;

        /**
         * Held weakly so the listener alone does not keep the RemoteBusiness reachable. The
         * reference is needed only to cancel the request on timeout.
         */
        private WeakReference<RemoteBusiness> rbWeakRef;
        /**
         * Milliseconds between a cache hit and onTimeOut, taken from the "timeout" or "timer"
         * parameter.
         */
        private long timer;
        /**
         * The latest cached response. onTimeOut delivers it, or a code "-1" result when it is
         * still null.
         */
        private MtopResponse cachedResponse;

        private final NetworkTracker tracker;
        public String id;
        public String requestAi;


        /**
         * timer comes from MtopServerParams.timer, and instanceId is attached to error results for
         * reporting.
         */
        public RbListener(MUSCallback callback, MUSCallback failure, RemoteBusiness rb, long timer, int instanceId, NetworkTracker tracker) {
            this.callback = callback;
            this.failure = failure;
            this.timer = timer;
            this.rbWeakRef = new WeakReference<RemoteBusiness>(rb);
            this.instanceId = instanceId;
            this.tracker = tracker;
        }

        /**
         * Scheduled only by onCached in this file. It serves the cached response when no network
         * result has arrived within timer ms, then cancels the live request.
         */
        public synchronized void onTimeOut() {
            IpChange ipChange = $ipChange;
            if (AndroidInstantRuntime.support(ipChange, "139197")) {
                ipChange.ipc$dispatch("139197", new Object[]{this});
                return;
            }

            // A network result accepted earlier wins, and the cached response is dropped without
            // being delivered.
            if (isFinish) {
                return;
            }
            if (tracker != null) {
                tracker.loadingFailed(400, "request timeout");
            }
            // This flag is set before cancelling, so a network callback racing in afterwards is
            // rejected.
            isTimeout = true;
            RemoteBusiness rb = rbWeakRef.get();
            if (rb != null) {
                rb.cancelRequest();
            }
            // Unlike onSuccess, this parses on the calling thread and sets no fastResult, so
            // mHandler parses the payload from its string form.
            dispatchToMainThread(parseResult(callback, failure, cachedResponse));
        }

        /**
         * A null response is ignored. Nothing is delivered and isFinish stays false, so a pending
         * cache timeout can still deliver.
         */
        @Override
        public synchronized void onSuccess(int i, final MtopResponse response, BaseOutDo baseOutDo, Object o) {
            IpChange ipChange = $ipChange;
            if (AndroidInstantRuntime.support(ipChange, "139186")) {
                ipChange.ipc$dispatch("139186", new Object[]{this, i, response, baseOutDo, o});
                return;
            }

            if (response == null) {
                return;
            }
            // After a timeout the cached result has already been delivered, so this one is
            // dropped.
            if (isTimeout) {
                return;
            }
            if (tracker != null) {
                tracker.responseReceived(response.getResponseCode(), false, response.getHeaderFields());
                tracker.dataReceived(response.getBytedata());
                tracker.loadingFinished();
            }

            // From here on, a scheduled onTimeOut from a cache hit does nothing.
            isFinish = true;

            // Parsing runs on the shared executor rather than the network callback thread, and the
            // work is done after the lock is released.
            scheduledExecutorService.submit(new Runnable() {
                private static transient IpChange $ipChange;

                @Override
                public void run() {
                    IpChange ipChange = $ipChange;
                    if (AndroidInstantRuntime.support(ipChange, "139230")) {
                        ipChange.ipc$dispatch("139230", new Object[]{this});
                        return;
                    }

                    MtopResult result = parseResult(callback, failure, response);
                    if (result != null) {
                        try {
                            // fastResult lets mHandler use this object directly instead of
                            // reparsing. If that conversion fails, mHandler falls back to the
                            // string form.
                            result.setFastResult(JSON.parseObject(result.toString()));
                        } catch (Exception e) {
                        }
                    }
                    dispatchToMainThread(result);
                }
            });
        }

        /**
         * Follows the same guards as onSuccess but marks the tracker as failed with the server's
         * retCode and retMsg.
         */
        @Override
        public synchronized void onError(int i, final MtopResponse response, Object o) {
            IpChange ipChange = $ipChange;
            if (AndroidInstantRuntime.support(ipChange, "139175")) {
                ipChange.ipc$dispatch("139175", new Object[]{this, i, response, o});
                return;
            }

            // A null error response is ignored, so no callback runs unless a cache timeout later
            // delivers one.
            if (response == null) {
                return;
            }

            // After a timeout the cached result has already been delivered, so this error is
            // dropped.
            if (isTimeout) {
                return;
            }

            if (tracker != null) {
                tracker.responseReceived(response.getResponseCode(), false, response.getHeaderFields());
                tracker.dataReceived(response.getBytedata());
                tracker.loadingFailed(404, response.getRetCode() + ": " + response.getRetMsg());
            }
            // From here on, a scheduled onTimeOut from a cache hit does nothing.
            isFinish = true;

            scheduledExecutorService.submit(new Runnable() {
                private static transient IpChange $ipChange;

                @Override
                public void run() {
                    IpChange ipChange = $ipChange;
                    if (AndroidInstantRuntime.support(ipChange, "139257")) {
                        ipChange.ipc$dispatch("139257", new Object[]{this});
                        return;
                    }

                    MtopResult result = parseResult(callback, failure, response);
                    // The instance id lets reportErrorException tie the failure to its script
                    // instance.
                    result.setInstanceId(instanceId);
                    dispatchToMainThread(result);
                }
            });
        }

        /**
         * Remembers the cached response and arms the timeout. For example, with timer 500, a
         * network result within 500 ms of the cache hit is delivered, otherwise the cached copy
         * is.
         */
        @Override
        public synchronized void onCached(MtopCacheEvent mtopCacheEvent, BaseOutDo baseOutDo, Object o) {
            IpChange ipChange = $ipChange;
            if (AndroidInstantRuntime.support(ipChange, "139162")) {
                ipChange.ipc$dispatch("139162", new Object[]{this, mtopCacheEvent, baseOutDo, o});
                return;
            }

            // A null event is ignored, and no timeout is armed.
            if (mtopCacheEvent == null) {
                return;
            }
            // A later cache event replaces the stored response and schedules another timeout. The
            // first timeout to fire delivers, and the flags stop the rest.
            cachedResponse = mtopCacheEvent.getMtopResponse();
            if (tracker != null) {
                tracker.responseReceived(cachedResponse.getResponseCode(), true, cachedResponse.getHeaderFields());
                tracker.dataReceived(cachedResponse.getBytedata());
                tracker.loadingFinished();
            }

            // The delay runs on the shared executor, which is why that executor is a scheduled
            // pool.
            scheduledExecutorService.schedule(new Runnable() {
                private static transient IpChange $ipChange;

                @Override
                public void run() {
                    IpChange ipChange = $ipChange;
                    if (AndroidInstantRuntime.support(ipChange, "139246")) {
                        ipChange.ipc$dispatch("139246", new Object[]{this});
                        return;
                    }

                    onTimeOut();
                }
            }, timer, TimeUnit.MILLISECONDS);
        }
    }
}
