/*
 * Bridges network requests made by WebView JavaScript to the mtop SDK and sends the results back
 * to the page. sendRequest reads page context on the caller's thread. On a shared three-thread
 * pool it then parses the JS parameter string into a request map, and either opens a streaming
 * request or tries a prefetch cache through MtopScheduleManager before sending a normal request.
 * MtopBridgeListener and MtopBridgeSseListener turn SDK callbacks into ALMtopResult objects
 * through the parse methods and hand them to dispatchToMainThread, which runs handleMtopResult on
 * the main looper, or inline when a switch is set. Failures along the way are reported through
 * commitMtopJSStat, whose dimension registration is guarded by a static flag.
 */
package com.taobao.android.tschedule.task.mtop;

import android.os.Handler;
import android.os.Looper;
import android.os.Message;
import android.os.SystemClock;
import android.taobao.windvane.jsbridge.WVCallBackContext;
import android.text.TextUtils;
import android.webkit.ValueCallback;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONArray;
import com.ralrolia.android.fulltracing.LFullTracer;
import com.ralrolia.android.fulltracing.itrace.ITracePage;
import com.android.alibaba.ip.runtime.AndroidInstantRuntime;
import com.android.alibaba.ip.runtime.IpChange;
import com.taobao.android.tschedule.TScheduleInitialize;
import com.taobao.android.tschedule.utils.TSUmbrellaUtils;
import com.taobao.android.tschedule.utils.TScheduleSwitchCenter;
import com.taobao.tao.remotebusiness.IRemoteBaseListener;
import com.taobao.tao.remotebusiness.js.MtopJSBridge;
import com.taobao.tao.stream.IMtopStreamListener;
import com.taobao.tao.stream.MtopBaseStreamEvent;
import com.taobao.tao.stream.MtopStreamErrorEvent;
import com.taobao.tao.stream.MtopStreamFinishEvent;
import com.taobao.tao.stream.MtopStreamResponse;

import java.lang.ref.WeakReference;
import java.nio.charset.StandardCharsets;
import java.util.HashMap;
import java.util.HashSet;
import java.util.List;
import java.util.Map;
import java.util.Set;
import java.util.concurrent.ScheduledExecutorService;
import java.util.concurrent.ScheduledThreadPoolExecutor;
import java.util.concurrent.atomic.AtomicBoolean;

import me.ele.base.http.mtop.stream.LaunchTaskConfig;

import mtopsdk.common.util.StringUtils;
import mtopsdk.common.util.TBSdkLog;
import mtopsdk.mtop.domain.BaseOutDo;
import mtopsdk.mtop.domain.MtopResponse;
import mtopsdk.mtop.intf.Mtop;
import mtopsdk.mtop.stat.IUploadStats;
import mtopsdk.mtop.util.MtopStatistics;
import mtopsdk.network.domain.NetworkStats;

import org.json.JSONObject;

/**
 * @Description: Mtop 桥接类
 */
public class ALMtopBridge {
    private static final String TAG = "TS.ALMtopBridge";

    /**
     * WVPlugin 插件的真实实现
     */
    private WeakReference<ALMtopWVPlugin> wvPluginRef = null;

    /**
     * Holds the plugin only weakly, so the bridge does not by itself keep a destroyed WebView
     * plugin reachable. Every read of wvPluginRef in this class checks the result for null.
     */
    public ALMtopBridge(ALMtopWVPlugin plugin) {
        this.wvPluginRef = new WeakReference<>(plugin);
    }

    /**
     * Replaces the weak reference. handleMtopResult reads the reference at delivery time, so
     * results delivered after this call go to the new plugin, even for requests started earlier.
     */
    public void setWvPluginRef(ALMtopWVPlugin wvPluginRef) {
        this.wvPluginRef = new WeakReference<>(wvPluginRef);
    }

    /**
     * Handler bound to the main looper. Only messages whose what equals NOTIFY_RESULT are handled;
     * any other message is ignored.
     */
    private Handler mHandler = new Handler(Looper.getMainLooper()) {
        @Override
        public void handleMessage(Message msg) {
            if (msg.what == NOTIFY_RESULT) {
                handleMtopResult(msg.obj);
            }
        }
    };

    /**
     * Objects that are not ALMtopResult are ignored. endPerformanceData runs before the plugin
     * lookup, so timing is closed even when the plugin has already been collected and no callback
     * happens.
     */
    private void handleMtopResult(Object obj) {
        if (obj instanceof ALMtopResult) {
            ((ALMtopResult) obj).endPerformanceData();
            ALMtopWVPlugin plugin = wvPluginRef.get();
            if (plugin != null) {
                // An exception from the plugin callback is logged and not rethrown, so one failing
                // page callback does not propagate out of handleMessage on the main thread.
                try {
                    plugin.wvCallback((ALMtopResult) obj);
                } catch (Exception e) {
                    TBSdkLog.e(TAG, "execute  plugin.wvCallback error.", e);
                }
            }
            if (TBSdkLog.isLogEnable(TBSdkLog.LogEnable.DebugEnable)) {
                TBSdkLog.d(TAG, "call result, retString: " + obj);
            }
        }
    }

    /**
     * A null result, which the parse methods return when the WVCallBackContext is null, is dropped
     * here.
     */
    private void dispatchToMainThread(ALMtopResult mtopResult) {
        if (mtopResult == null) return;
        // With the keep_dispatch_thread switch on, the result is handled on whatever thread called
        // in: the pool thread on parse errors, or the SDK callback thread for responses. Otherwise
        // it is posted to the main-thread handler.
        if (TScheduleSwitchCenter.getBooleanConfig("keep_dispatch_thread", false)) {
            TBSdkLog.d(TAG, "dispatch result not in main thread");
            handleMtopResult(mtopResult);
        } else {
            mHandler.obtainMessage(NOTIFY_RESULT, mtopResult).sendToTarget();
        }
    }

    /**
     * 全局共享线程池
     */
    private static final ScheduledExecutorService scheduledExecutorService = initScheduledExecutorService();

    /**
     * Builds the pool shared by every bridge instance: three core threads named through
     * MtopScheduleManager's thread factory.
     */
    private static ScheduledExecutorService initScheduledExecutorService() {
        final ScheduledThreadPoolExecutor scheduledThreadPoolExecutor =
                new ScheduledThreadPoolExecutor(3, new MtopScheduleManager.DefaultThreadFactory("ALMtopBridge"));
        // Lets idle core threads time out. If the call throws, the error is only printed and the
        // executor is still returned, with core threads that stay alive.
        try {
            scheduledThreadPoolExecutor.allowCoreThreadTimeOut(true);
        } catch (Throwable e) {
            e.printStackTrace();
        }
        return scheduledThreadPoolExecutor;
    }

    /**
     * Entry point for one JS request. The callback context and the raw JSON parameter string are
     * captured into a task that runs on the shared pool, so parsing, cache lookup and sending
     * never run on the caller's thread. Every path through the task either hands an ALMtopResult
     * to dispatchToMainThread or parks the listener on a pending cache entry that will answer
     * later.
     */
    void sendRequest(final WVCallBackContext wvCallBackContext, final String params) {
        // 部分数据性能采集
        ALPerformanceData initialData = null;
        // Performance data is created only when the switch allows it. Otherwise null travels
        // through every listener and result, and later uses such as setExtraMap first check it for
        // null.
        if (TScheduleSwitchCenter.isPerformanceDataEnable(TScheduleInitialize.getContext())) {
            initialData = new ALPerformanceData();
            initialData.setPluginStart(System.currentTimeMillis());
        }
        // A final copy is needed because the anonymous Runnable and listeners capture it.
        final ALPerformanceData performanceData = initialData;
        if (TBSdkLog.isLogEnable(TBSdkLog.LogEnable.DebugEnable)) {
            TBSdkLog.d(TAG, "MtopBridge JSParams: " + params + " initialPerformanceData:"
                    + performanceData);
        }
        final ALFrontEndParams alFrontEndParams = new ALFrontEndParams(params);
        // The user agent and current URL are read here, before the task is queued, while the
        // plugin is still reachable. An empty user agent later disables the prefetch cache lookup.
        ALMtopWVPlugin plugin = wvPluginRef.get();
        if (plugin != null) {
            alFrontEndParams.userAgent = plugin.getUserAgent();
            alFrontEndParams.pageUrl = plugin.getCurrentUrl();
        }
        scheduledExecutorService.submit(new Runnable() {
            @Override
            public void run() {
                Map<String, Object> mtopJsParamsMap = null;
                try {
                    // 解析js参数
                    mtopJsParamsMap = parseJSParams(alFrontEndParams);
                    if (!isStreamMode(mtopJsParamsMap)){
                        // The trace page comes from the callback context. It is attached later
                        // either to the in-flight cached business or to the outgoing parameter
                        // map.
                        ITracePage traceId = LFullTracer.createTracePage(wvCallBackContext);
                        if (mtopJsParamsMap ==null){
                            TBSdkLog.e(TAG, "MtopBridge parseJSParams failed. params:" + params);
                            commitMtopJSStat(null, null,
                                    "MtopBridge parseJSParams failed.", "HY_PARAM_ERR", null);
                            // The error result carries ret ["HY_PARAM_ERR"] and a text code, and
                            // is dispatched like a normal response.
                            ALMtopResult errorResult = new ALMtopResult(wvCallBackContext,performanceData);
                            JSONArray retArray = new JSONArray();
                            retArray.add("HY_PARAM_ERR");
                            errorResult.addData("ret", retArray);
                            errorResult.addData("code", "MtopBridge parseJSParams failed.");
                            dispatchToMainThread(errorResult);
                            return;
                        }
                        // String.valueOf yields the text "null" rather than throwing when the map
                        // has no api entry.
                        final String api=String.valueOf(mtopJsParamsMap.get("api"));
                        // The listener is built before the cache check, so the same object can be
                        // parked on a pending cache entry, passed to hitMtopPrefetchCache, or used
                        // for a fresh request.
                        MtopBridgeListener mtopBridgeListener = new MtopBridgeListener(wvCallBackContext,
                                mtopJsParamsMap, performanceData, new ValueCallback<ALMtopResult>() {
                            @Override
                            public void onReceiveValue(ALMtopResult mtopResult) {
                                dispatchToMainThread(mtopResult);
                            }
                        });
                        // 上报信息可能需要的requestParam上报信息
                        Map<String,String> reportMap = new HashMap<>();
                        // Request data is put into the report map only when monitoring is enabled
                        // and data is an org.json JSONObject; otherwise the value is null. Any
                        // exception here is swallowed, so reporting never blocks the request.
                        try{
                            if (TScheduleInitialize.getContext() != null
                                    && TScheduleSwitchCenter.isMonitorEnable(TScheduleInitialize.getContext()))
                            {
                                Object paramData = mtopJsParamsMap.get("data");
                                reportMap.put("requestParams",paramData instanceof JSONObject? paramData.toString() : null);
                            }
                        }catch (Exception ignore){
                        }

                        // 只有alFrontEndParams 的userAgent有值时才尝试命中预取缓存
                        if (!TextUtils.isEmpty(alFrontEndParams.userAgent)) {
                            ALMtopCache alMtopCache = MtopScheduleManager.instance()
                                    .findAndCompareCache(api, mtopJsParamsMap);
                            TBSdkLog.e(TAG, "【" + api + "】【sendRequest】start: " + SystemClock.uptimeMillis());
                            if(alMtopCache!= null){
                                // Marks the cached entry as claimed by a page request.
                                alMtopCache.matchedRequest = true;
                                // 设置缓存中的服务端extra参数
                                if (alMtopCache.extraMap != null && performanceData != null) {
                                    performanceData.setExtraMap(alMtopCache.extraMap);
                                }
                                // The prefetched response has not arrived yet. The listener is
                                // stored on the cache entry and the task returns without sending
                                // anything, so the cache side must invoke this listener when its
                                // response comes in.
                                if (alMtopCache.mtopResponse == null) {
                                    TBSdkLog.e(TAG, "【" + api + "】【sendRequest】find mtop cache, wait for response");
                                    // 缓存未返回，设置listener到缓存，等待结果返回
                                    alMtopCache.mtopBridgeListener = mtopBridgeListener;
                                    // 监控一下
                                    if(TScheduleSwitchCenter.isAllowReportBeforeExcuteTaskByApi(api)){
                                        TSUmbrellaUtils.commitSuccessStability("downgrade", api, "1",
                                                "TSchedule", "ALMtopBridge_wait_response", reportMap);
                                    }
                                    //关联全链路追踪页面
                                    if(alMtopCache.mtopBusiness != null && traceId != null){
                                        alMtopCache.mtopBusiness.addBizContext("__FULL_TRACING_PAGE_TAG__", traceId);
                                    }
                                    return;
                                }else {
                                    TBSdkLog.e(TAG, "【" + api + "】【sendRequest】find mtop cache, return response, invoke listener");
                                    // 缓存已返回，直接回调mtopBridgeListener
                                    if(MtopScheduleManager.instance().hitMtopPrefetchCache(api,alMtopCache,mtopBridgeListener)){
                                        // 监控一下
                                        if(TScheduleSwitchCenter.isAllowReportBeforeExcuteTaskByApi(api)){
                                            TSUmbrellaUtils.commitSuccessStability("downgrade", api, "1",
                                                    "TSchedule", "ALMtopBridge_hit_cache", reportMap);
                                        }
                                        return;
                                    }

                                }
                            }
                        }else{
                            // No cache lookup happened. Only the user agent and the plugin's
                            // liveness are logged.
                            ALMtopWVPlugin currentPlugin = wvPluginRef.get();
                            TBSdkLog.e(TAG, "【" + api + "】cancel cache hit, userAgent: " +
                                    alFrontEndParams.userAgent + ", isAlive: " + (currentPlugin != null ?
                                    String.valueOf(currentPlugin.isAlive()) : null));
                        }
                        // 监控一下
                        if(TScheduleSwitchCenter.isAllowReportBeforeExcuteTaskByApi(api)){
                            TSUmbrellaUtils.commitFailureStability("downgrade", api, "1",
                                    "TSchedule", "ALMtopBridge_resend",
                                    null, "ALMtopBridge_resend","");
                        }

                        // 如果部分业务没有在MtopScheduleManager中做预取，或者没命中任何网络缓存，则正常发起请求
                        if (traceId != null) {
                            // The trace page travels inside the request map on the normal path.
                            mtopJsParamsMap.put("__FULL_TRACING_PAGE_TAG__", traceId);
                        }
                        MtopJSBridge.sendMtopRequest(mtopJsParamsMap, mtopBridgeListener);
                    }else {
                        // Streaming requests skip the prefetch cache and trace page. Each stream
                        // event goes through MtopBridgeSseListener to dispatchToMainThread.
                        LaunchTaskConfig.requestStream(mtopJsParamsMap,
                                new MtopBridgeSseListener(wvCallBackContext,
                                        mtopJsParamsMap, performanceData, new ValueCallback<ALMtopResult>() {
                                    @Override
                                    public void onReceiveValue(ALMtopResult mtopResult) {
                                        dispatchToMainThread(mtopResult);
                                    }
                                }));
                    }
                } catch (Exception e) {
                    TBSdkLog.e(TAG, "MtopJSBridge sendMtopRequest failed." + "params:" + params, e);
                    commitMtopJSStat(mtopJsParamsMap != null ? (String) mtopJsParamsMap.get("api") : null,
                            mtopJsParamsMap != null ? (String) mtopJsParamsMap.get("v") : null,
                            "MtopJSBridge sendMtopRequest failed.", "HY_FAILED", null);
                    ALMtopResult errorResult = new ALMtopResult(wvCallBackContext,performanceData);
                    JSONArray retArray = new JSONArray();
                    retArray.add("HY_FAILED");
                    errorResult.addData("ret", retArray);
                    errorResult.addData("code", "MtopJSBridge sendMtopRequest failed.");
                    dispatchToMainThread(errorResult);
                }
            }
        });
    }

    /**
     * True only when streamMode is stored as a Boolean true. parseJSParams stores the key only
     * when the JS object has it, so a missing key means a normal request.
     */
    private boolean isStreamMode(Map<String, Object> jsParamsMap) {
        if (jsParamsMap != null && jsParamsMap.containsKey("streamMode")) {
            Object streamModeObj = jsParamsMap.get("streamMode");
            if (streamModeObj instanceof Boolean && (boolean) streamModeObj) {
                return true;
            }
        }
        return false;
    }

    /**
     * Maps the front-end JSON onto the request keys that MtopJSBridge and LaunchTaskConfig read,
     * filling defaults and legacy aliases. It returns null for a null or blank string or
     * unparsable JSON. A failure after the map exists is logged, and the partly filled map is
     * returned. For example, JSON without api makes getString throw before anything is stored, so
     * an empty map comes back.
     */
    public static Map<String, Object> parseJSParams(ALFrontEndParams alFrontEndParams) {
        if (alFrontEndParams == null || StringUtils.isBlank(alFrontEndParams.jsParam)) {
            return null;
        }
        JSONObject paramObject;
        Map<String, Object> requestParams = null;

        try {
            paramObject = new JSONObject(alFrontEndParams.jsParam);
            requestParams = new HashMap();
            requestParams.put("api", paramObject.getString("api"));

            // 版本号默认值设置为*
            requestParams.put("v", paramObject.optString("v", "*"));

            // data优先使用data字段，否则使用param字段
            JSONObject data = paramObject.optJSONObject("data");
            if (data != null && data.length() > 1) {
                // data合法时直接使用data字段
                requestParams.put("data", data);
            } else {
                // 旧字段param
                requestParams.put("data", paramObject.optJSONObject("param"));
            }

            // 设置instanceId
            requestParams.put("instanceid", paramObject.optString("instanceid",
                    ALMtopWVPlugin.getDefaultInstanceId()));

            // KEY: needLogin
            boolean needLogin = false;
            // An explicit needLogin value wins. Otherwise the legacy ecode decides: {"ecode":1}
            // gives true, and an absent or zero ecode gives false.
            if (!paramObject.isNull("needLogin")) {
                needLogin = paramObject.optBoolean("needLogin");
            } else {
                needLogin = paramObject.optInt("ecode", 0) != 0;
            }
            // optString returns an empty string when sessionOption is absent, so the stored value
            // is never null.
            String sessionOption = paramObject.optString("sessionOption");
            requestParams.put("needLogin", needLogin);
            requestParams.put("sessionOption", sessionOption);

            // KEY: method
            String method = "GET";
            // An explicit method string wins. Otherwise a non-zero legacy post flag selects POST,
            // and the default is GET.
            if (!paramObject.isNull("method")) {
                method = paramObject.optString("method");
            } else {
                if (paramObject.optInt("post", 0) != 0) {
                    method = "POST";
                }
            }
            requestParams.put("method", method);

            // KEY: dataType
            String dataType = null;
            // Falls back to the legacy type key. Because optString returns "" when absent, the
            // stored dataType is never null.
            if (!paramObject.isNull("dataType")) {
                dataType = paramObject.optString("dataType");
            } else {
                dataType = paramObject.optString("type");
            }
            requestParams.put("dataType", dataType);

            // KEY: secType
            int secType = 0;
            // Falls back to the legacy isSec key, and finally to 0.
            if (!paramObject.isNull("secType")) {
                secType = paramObject.optInt("secType");
            } else {
                secType = paramObject.optInt("isSec", 0);
            }
            requestParams.put("secType", secType);

            // 是否是SSE请求
            boolean mtopSSE = false;
            // streamMode is stored only when the key exists, and decides whether the two stage
            // timeouts below are copied.
            if (paramObject.has("streamMode")) {
                mtopSSE = paramObject.optBoolean("streamMode");
                requestParams.put("streamMode", mtopSSE);
            }
            if (mtopSSE) {
                // 首段超时
                if (paramObject.has("firstStageTimeout")) {
                    requestParams.put("firstStageTimeout",
                            paramObject.optInt("firstStageTimeout"));
                }
                // 后续段超时
                if (paramObject.has("subsequentStageTimeout")) {
                    requestParams.put("subsequentStageTimeout",
                            paramObject.optInt("subsequentStageTimeout"));
                }
            }

            // timeout
            int defaultTimeout = mtopSSE ? 60000 : 20000;
            // timeout takes precedence over the legacy timer key. The value is then clamped. For
            // example, 90000 becomes 60000, and -5 becomes 20000 even for a stream, whose default
            // would have been 60000.
            int timeout = !paramObject.isNull("timeout") ? paramObject.optInt("timeout", defaultTimeout)
                    : paramObject.optInt("timer", defaultTimeout);
            if (timeout < 0) {
                timeout = 20000;
            } else if (timeout > 60000) {
                timeout = 60000;
            }
            requestParams.put("timeout", timeout);

            // Stored as null when absent, as is ext_querys below. ttid and mpHost are stored as
            // empty strings when absent.
            requestParams.put("ext_headers", paramObject.optJSONObject("ext_headers"));

            // user-agent
            if (!TextUtils.isEmpty(paramObject.optString("user-agent"))) {
                requestParams.put("user-agent", paramObject.optString("user-agent"));
            } else {
                requestParams.put("user-agent", alFrontEndParams.userAgent);
            }

            // pageUrl
            if (!TextUtils.isEmpty(paramObject.optString("pageUrl"))) {
                requestParams.put("pageUrl", paramObject.optString("pageUrl"));
            } else {
                requestParams.put("pageUrl", alFrontEndParams.pageUrl);
            }

            // x-ua
            if (!TextUtils.isEmpty(paramObject.optString("x-ua"))) {
                requestParams.put("x-ua", paramObject.optString("x-ua"));
            } else {
                requestParams.put("x-ua", alFrontEndParams.userAgent);
            }

            // ttid
            requestParams.put("ttid", paramObject.optString("ttid"));

            // ext_querys
            requestParams.put("ext_querys", paramObject.optJSONObject("ext_querys"));

            // mpHost
            requestParams.put("mpHost", paramObject.optString("mpHost"));

            // prefetch key
            String expectPrefetchKey = paramObject.optString("expectPrefetchKey");
            // Stored only when non-empty, so an absent key and an empty key look the same
            // downstream.
            if (!TextUtils.isEmpty(expectPrefetchKey)) {
                requestParams.put("expectPrefetchKey", expectPrefetchKey);
            }

        } catch (Throwable e) {
            TBSdkLog.e(TAG, "parseJSParams error." + "params =" + alFrontEndParams.jsParam, e);
        }
        return requestParams;
    }

    /**
     * Converts a non-stream response into a result for the page. A missing response is reported as
     * a timeout with code "-1", and an invalid session as ERR_SID_INVALID. Other responses get ret
     * ["HY_FAILED"] up front. Then either the JSON body, or a flow-limit data object, replaces the
     * data; for any other response without a body, retCode is added instead. Every branch commits
     * a stat record.
     */
    private static ALMtopResult parseResult(WVCallBackContext wvCallBackContext,
                                            MtopResponse mtopResponse, Map<String, Object> mtopJsParamsMap, ALPerformanceData performanceData) {
        // A null context means the page can no longer be answered. null is returned and dropped by
        // dispatchToMainThread.
        if (wvCallBackContext == null) {
            TBSdkLog.e(TAG, "[parseResult]"+"WVCallBackContext is null, webview may be destroyed , mtopJsParamsMap:" + mtopJsParamsMap);
            return null;
        }
        final long startTime = System.currentTimeMillis();
        String api = mtopJsParamsMap != null ? (String) mtopJsParamsMap.get("api") : "";
        String v = mtopJsParamsMap != null ? (String) mtopJsParamsMap.get("v") : "";
        ALMtopResult result = new ALMtopResult(wvCallBackContext,performanceData);
        // The SDK listener passes a null response on timeout, so it is treated as MP_TIME_OUT.
        if (mtopResponse == null) {// 超时
            TBSdkLog.e(TAG, "[parseResult]"+"MP_TIME_OUT. mtopJsParamsMap:" + mtopJsParamsMap);
            commitMtopJSStat(api, v, "-1", "MP_TIME_OUT", null);
            result.addData("code", "-1");
            JSONArray retArray = new JSONArray();
            retArray.add("MP_TIME_OUT");
            result.addData("ret", retArray);
            return result;
        }
        String responseCode = String.valueOf(mtopResponse.getResponseCode());
        result.addData("code", responseCode);
        if (mtopResponse.isSessionInvalid()) { // session过期
            commitMtopJSStat(api, v, responseCode, "ERR_SID_INVALID", mtopResponse.getRetCode());
            JSONArray retArray = new JSONArray();
            retArray.add("ERR_SID_INVALID");
            result.addData("ret", retArray);
            return result;
        } else {
            JSONArray retArray = new JSONArray();
            retArray.add("HY_FAILED");
            result.addData("ret", retArray);
            try {
                if (mtopResponse.getBytedata() != null) {
                    // The body is parsed as UTF-8 JSON. Response headers are added as a JSON
                    // string, along with the response code, and isFromCache is "1" whenever the
                    // source is not a network request.
                    com.alibaba.fastjson.JSONObject mtopResponseData = JSON.parseObject(new String(mtopResponse.getBytedata(), "utf-8"));
                    result.setData(mtopResponseData);
                    String headersStr = JSON.toJSONString(mtopResponse.getHeaderFields());
                    mtopResponseData.put("headers", headersStr);
                    mtopResponseData.put("code", responseCode);
                    mtopResponseData.put("isFromCache",mtopResponse.getSource() != MtopResponse.ResponseSource.NETWORK_REQUEST? "1":"0");
                    commitJsStat(mtopResponse, api, v, responseCode, mtopResponseData);
                } else {
                    // A flow-limited call has no body, so a data object is built by hand. Its ret
                    // holds one "retCode::retMsg" string joined with two colons.
                    if ("ANDROID_SYS_API_FLOW_LIMIT_LOCKED".equals(mtopResponse.getRetCode())) {
                        final com.alibaba.fastjson.JSONObject dataObject = new com.alibaba.fastjson.JSONObject();
                        dataObject.put("headers", JSON.toJSONString(mtopResponse.getHeaderFields()));
                        dataObject.put("code", responseCode);
                        dataObject.put("isFromCache",mtopResponse.getSource() != MtopResponse.ResponseSource.NETWORK_REQUEST? "1":"0");
                        dataObject.put("api", api);
                        dataObject.put("v", v);
                        retArray = new JSONArray();
                        retArray.add(mtopResponse.getRetCode() + "::" + mtopResponse.getRetMsg());
                        dataObject.put("ret", retArray);
                        result.setData(dataObject);
                        commitJsStat(mtopResponse, api, v, responseCode, dataObject);
                    } else {
                        result.addData("retCode", mtopResponse.getRetCode());
                        commitMtopJSStat(api, v, responseCode, "HY_FAILED", mtopResponse.getRetCode());
                    }
                }
                // The success flag depends only on the API outcome, not on which branch filled the
                // data. If parsing throws, the result is still returned with whatever was set
                // before, and without success.
                if (mtopResponse.isApiSuccess()) {
                    result.setSuccess(true);
                }
            } catch (Exception e) {
                if (TBSdkLog.isPrintLog()) {
                    TBSdkLog.e(TAG, "[parseResult] mtop response parse fail, content: " + mtopResponse);
                }
            }
        }

        if (TBSdkLog.isLogEnable(TBSdkLog.LogEnable.DebugEnable)) {
            TBSdkLog.d(TAG, "parseResult cost time(ms):" + (System.currentTimeMillis() - startTime));
        }
        return result;
    }


    /**
     * Turns one streamed chunk into a result marked with event "resp", the x-eagleeye-id trace id,
     * the :status code and the chunk id. A missing or unparsable body becomes an empty JSON
     * object, so the page always receives an object.
     */
    private ALMtopResult parseStreamReceiveResult(WVCallBackContext wvCallBackContext,
                                                  MtopStreamResponse mtopResponse, Map<String, Object> mtopJsParamsMap, ALPerformanceData performanceData) {

        if (wvCallBackContext == null) {
            TBSdkLog.e(TAG, "[parseStreamReceiveResult]"+"WVCallBackContext is null, webview may be destroyed , mtopJsParamsMap:" + mtopJsParamsMap);
            return null;
        }
        final long startTime = System.currentTimeMillis();
        ALMtopResult result = new ALMtopResult(wvCallBackContext,performanceData);
        if (mtopResponse != null) {
            com.alibaba.fastjson.JSONObject mtopResponseData = null;
            if (mtopResponse.bytedata != null) {
                try {
                    mtopResponseData = JSON.parseObject(new String(mtopResponse.bytedata, StandardCharsets.UTF_8));
                } catch (Throwable e) {
                    // json解析异常，仅记录
                    if (TBSdkLog.isPrintLog()) {
                        TBSdkLog.e(TAG, "[parseResult] mtop response parse fail bytedata, content: " + mtopResponse);
                    }
                }
            }
            result.setData(mtopResponseData == null ? new com.alibaba.fastjson.JSONObject() : mtopResponseData);
            result.addData(EVENT, "resp");
            String traceId = getXEeagleeyeId(mtopResponse.headerFields);
            if (!TextUtils.isEmpty(traceId)) {
                result.addData(TRACE_ID, traceId);
            }
            Integer responseCode = getResponseStatusCode(mtopResponse.headerFields);
            if (responseCode != null) {
                result.addData(RESPONSE_STATUS_CODE, responseCode);
            }
            result.addData(ID, mtopResponse.currentId);
        }
        // Every chunk, even a null one, is marked successful and keep-alive, so the page callback
        // is not treated as the last one.
        result.setSuccess(true);
        result.setKeepAlive(true);
        if (TBSdkLog.isLogEnable(TBSdkLog.LogEnable.DebugEnable)) {
            TBSdkLog.d(TAG, "parseResult cost time(ms):" + (System.currentTimeMillis() - startTime));
        }
        return result;
    }


    /**
     * Builds the terminal "trailer" result of a stream from either a finish or an error event. It
     * carries trace id, response code and retCode.
     */
    private ALMtopResult parseStreamFinishResult(WVCallBackContext wvCallBackContext,
                                                 MtopBaseStreamEvent streamFinishEvent, Map<String, Object> mtopJsParamsMap, ALPerformanceData performanceData) {

        if (wvCallBackContext == null) {
            TBSdkLog.e(TAG, "[parseResult]"+"WVCallBackContext is null, webview may be destroyed , mtopJsParamsMap:" + mtopJsParamsMap);
            return null;
        }
        final long startTime = System.currentTimeMillis();
        ALMtopResult result = new ALMtopResult(wvCallBackContext,performanceData);
        result.addData(EVENT, "trailer");
        if (streamFinishEvent != null) {
            String traceId = getXEeagleeyeId(streamFinishEvent.headerFields);
            if (!TextUtils.isEmpty(traceId)) {
                result.addData(TRACE_ID, traceId);
            }
            result.addData(RESPONSE_STATUS_CODE, streamFinishEvent.responseCode);
            result.addData(X_RETCODE, streamFinishEvent.retCode);
            // 只有finish代表成功
            result.setSuccess(streamFinishEvent instanceof MtopStreamFinishEvent);

            if (!(streamFinishEvent instanceof MtopStreamFinishEvent)) {
                result.addData(RET, "FAIL");
            }
        }
        if (TBSdkLog.isLogEnable(TBSdkLog.LogEnable.DebugEnable)) {
            TBSdkLog.d(TAG, "parseResult cost time(ms):" + (System.currentTimeMillis() - startTime));
        }
        return result;
    }

    /**
     * Adds a stat object to the response data with the one-way network time and received byte
     * count, or zeros when the SDK has no network stats. It then commits the stat record.
     */
    private static void commitJsStat(MtopResponse mtopResponse, String api, String v, String ret, com.alibaba.fastjson.JSONObject dataObject) {
        try {
            JSONObject stat = new JSONObject();
            dataObject.put("stat", stat);

            MtopStatistics mtopStatistics = mtopResponse.getMtopStat();
            if (mtopStatistics != null && mtopStatistics.getNetworkStats() != null) {
                NetworkStats networkStats = mtopStatistics.getNetworkStats();
                stat.put("oneWayTime", networkStats.oneWayTime_ANet);
                stat.put("recDataSize", networkStats.recvSize);
            } else {
                stat.put("oneWayTime", 0);
                stat.put("recDataSize", 0);
            }

        } catch (Exception e) {
            TBSdkLog.e(TAG, "[parseResult]"+" parse network stats error" + e.toString());
        }
        // Passes the response code string as ret, and the response retCode as both retMsg and
        // retCode.
        commitMtopJSStat(api, v, ret, mtopResponse.getRetCode(), mtopResponse.getRetCode());
    }

    /**
     * Sends one record to the SDK's upload-stats hook under module mtopsdk and point jsStats. It
     * does nothing when the INNER mtop instance has no uploadStats, and any Throwable is logged,
     * so stats reporting never breaks request handling.
     */
    public static void commitMtopJSStat(String api, String v, String ret, String retMsg, String retCode) {
        try {
            Mtop instance = Mtop.instance("INNER", null);
            IUploadStats uploadStats = instance.getMtopConfig().uploadStats;
            if (uploadStats == null) {
                return;
            }
            // compareAndSet lets exactly one caller register the five dimensions, even when
            // several pool threads commit at once.
            if (registerFlag.compareAndSet(false, true)) {
                Set<String> dimensionSet = new HashSet<String>();
                dimensionSet.add("api");
                dimensionSet.add("v");
                dimensionSet.add("ret");
                dimensionSet.add("code");
                dimensionSet.add("retCode");
                uploadStats.onRegister(MODULE, MONITOR_POINT, dimensionSet, null, false);
            }
            // The argument names do not match the keys: ret is stored under code, and retMsg under
            // ret.
            Map<String, String> measureMap = new HashMap<String, String>();
            measureMap.put("api", api);
            measureMap.put("v", v);
            measureMap.put("ret", retMsg);
            measureMap.put("code", ret);
            measureMap.put("retCode", retCode);
            uploadStats.onCommit(MODULE, MONITOR_POINT, measureMap, null);
        } catch (Throwable e) {
            TBSdkLog.e(TAG, "commitMtopJSStat error.", e);
        }
    }

    /**
     * Module and monitor point used both for registration and for every commit.
     */
    private static final String MODULE = "mtopsdk";
    private static final String MONITOR_POINT = "jsStats";
    private static final String TRACE_ID = "traceId";
    private static final String X_EAGLEEYE_ID = "x-eagleeye-id";

    private static final String RESPONSE_STATUS_CODE = "responseStatusCode";
    private static final String ID = "id";
    private static final String EVENT = "event";
    private static final String X_RETCODE = "x-retcode";
    private static final String HEADERS = "headers";
    private static final String CODE = "code";
    private static final String RET = "ret";
    private static final String RETCODE = "retCode";
    private static final String RETMSG = "retMsg";

    /**
     * HTTP/2 pseudo-header that carries the status code in stream header maps.
     */
    private static final String COLON_STATUS = ":status";
    /**
     * Set once the jsStats dimensions have been registered with uploadStats.
     */
    private static AtomicBoolean registerFlag = new AtomicBoolean(false);

    /**
     * Returns the first value of the x-eagleeye-id header, or an empty string when headers are
     * null, the key is missing, the list is empty or the first entry is null. The lookup is an
     * exact, case-sensitive key match.
     */
    public static String getXEeagleeyeId(Map<String, List<String>> headers) {
        String traceId = "";
        if (headers != null && headers.containsKey(X_EAGLEEYE_ID)) {
            List<String> traceIdList = headers.get(X_EAGLEEYE_ID);
            if (traceIdList != null && traceIdList.size() > 0) {
                String traceIdAtZero = traceIdList.get(0);
                if (traceIdAtZero != null) {
                    traceId = traceIdAtZero;
                }
            }
        }
        return traceId;
    }

    /**
     * Returns the first :status value as an Integer, for example ["200"] gives 200. It returns
     * null when the header is absent or empty, or when the text is not a number, in which case the
     * parse error is only printed.
     */
    public static Integer getResponseStatusCode(Map<String, List<String>> headers) {
        if (headers != null && headers.containsKey(COLON_STATUS)) {
            List<String> responseStatusCodeList = headers.get(COLON_STATUS);
            if (responseStatusCodeList != null && responseStatusCodeList.size() > 0) {
                String responseStatusCodeAtZero = responseStatusCodeList.get(0);
                if (responseStatusCodeAtZero != null) {
                    try {
                        return Integer.parseInt(responseStatusCodeAtZero);
                    } catch (Throwable e) {
                        e.printStackTrace();
                    }

                }
            }
        }
        return null;
    }

    /**
     * 定义结果回调监听器
     */
    public static class MtopBridgeListener implements IRemoteBaseListener {

        private WVCallBackContext wvCallBackContext;
        private Map<String, Object> jsParamMap;
        private final ValueCallback<ALMtopResult> resultCallback;
        private final ALPerformanceData performanceData;

        /**
         * Listener for normal requests. It is a static nested class and holds only the context,
         * parameters, performance data and delivery callback, so it can be stored on a prefetch
         * cache entry and invoked later.
         */
        public MtopBridgeListener(WVCallBackContext wvCallBackContext,
                                  Map<String, Object> jsParamMap, ALPerformanceData performanceData,
                                  ValueCallback<ALMtopResult> resultCallback) {
            this.wvCallBackContext = wvCallBackContext;
            this.jsParamMap = jsParamMap;
            this.performanceData = performanceData;
            this.resultCallback = resultCallback;
        }

        /**
         * System errors, successes and business errors all go through parseResult, which tells
         * them apart by the response contents rather than by which callback fired.
         */
        @Override
        public void onSystemError(int i, MtopResponse mtopResponse, Object o) {
            resultCallback.onReceiveValue(
                    parseResult(wvCallBackContext, mtopResponse, jsParamMap, performanceData));
        }

        @Override
        public void onSuccess(int i, MtopResponse mtopResponse, BaseOutDo baseOutDo, Object o) {
            resultCallback.onReceiveValue(
                    parseResult(wvCallBackContext, mtopResponse, jsParamMap, performanceData));
        }

        @Override
        public void onError(int i, MtopResponse mtopResponse, Object o) {
            resultCallback.onReceiveValue(
                    parseResult(wvCallBackContext, mtopResponse, jsParamMap, performanceData));
        }

        /**
         * Exposes the performance data captured when the request started.
         */
        public ALPerformanceData getPerformanceData() {
            return performanceData;
        }
    }

    /**
     * Listener for streaming requests. It is an inner class because it calls the bridge's instance
     * parse methods.
     */
    public class MtopBridgeSseListener implements IMtopStreamListener {

        private WVCallBackContext wvCallBackContext;
        private Map<String, Object> jsParamMap;
        private final ValueCallback<ALMtopResult> resultCallback;
        private final ALPerformanceData performanceData;

        /**
         * Ensures that only the first terminal event reaches the page when both onError and
         * onFinish fire, in either order or from different threads.
         */
        private AtomicBoolean isFinish = new AtomicBoolean(false);

        public MtopBridgeSseListener(WVCallBackContext wvCallBackContext,
                                  Map<String, Object> jsParamMap, ALPerformanceData performanceData,
                                  ValueCallback<ALMtopResult> resultCallback) {
            this.wvCallBackContext = wvCallBackContext;
            this.jsParamMap = jsParamMap;
            this.performanceData = performanceData;
            this.resultCallback = resultCallback;
        }

        /**
         * Chunks are not checked against isFinish, so a chunk arriving after a terminal event is
         * still forwarded.
         */
        @Override
        public void onReceiveData(MtopStreamResponse response, BaseOutDo baseOutDo, int i, Object o) {
            resultCallback.onReceiveValue(
                    parseStreamReceiveResult(wvCallBackContext, response, jsParamMap, performanceData));
        }

        @Override
        public void onError(MtopStreamErrorEvent streamErrorEvent, int i, Object o) {
            if (isFinish.compareAndSet(false,true)) {
                resultCallback.onReceiveValue(
                        parseStreamFinishResult(wvCallBackContext, streamErrorEvent, jsParamMap, performanceData));
            }
        }

        @Override
        public void onFinish(MtopStreamFinishEvent finishEvent, int i, Object o) {
            // 未完成检查
            if (isFinish.compareAndSet(false,true)) {
                resultCallback.onReceiveValue(
                        parseStreamFinishResult(wvCallBackContext, finishEvent, jsParamMap, performanceData));
            }
        }
    }

    /**
     * Message code the main-thread handler answers to. obtainMessage uses it to post results.
     */
    private static final int NOTIFY_RESULT = 500;
}
