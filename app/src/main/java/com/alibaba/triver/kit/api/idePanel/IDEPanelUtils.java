/*
 * Streams debug telemetry to a remote IDE debugging server over a WebSocket: stage timings,
 * startup and page monitor data, JS API timings, performance snapshots, selected errors, resource
 * loads and device info. enableIdeDebugInfo must run first, because it sets the global flag, the
 * target appId and the blacklist; until then startConnect returns without acting. startConnect
 * then builds a fresh handler thread and opens the socket on it. Each public send method checks
 * the enabled and paused flags and wraps its payload as {data, type}. sendEvent then posts it to
 * the handler thread, which adds a messageId and writes it to the socket, or queues it in msgCache
 * until the socket opens. A socket close or error calls disableIdeDebugInfo, whose release() tears
 * down the thread, the client, the cache and the id counter.
 */
package com.alibaba.triver.kit.api.idePanel;

import android.os.Build;
import android.os.Handler;
import android.os.HandlerThread;
import android.text.TextUtils;

import com.alibaba.ariver.kernel.common.RVProxy;
import com.alibaba.ariver.kernel.common.utils.RVKernelUtils;
import com.alibaba.ariver.kernel.common.utils.RVLogger;
import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONObject;
import com.alibaba.triver.kit.api.monitor.ErrReportBean;
import com.alibaba.triver.kit.api.orange.TROrangeController;
import com.alibaba.triver.kit.api.proxy.IPerfToolSocketEventProxy;
import com.alibaba.triver.kit.api.utils.TRiverUtils;
import com.alipay.android.phone.mobilesdk.socketcraft.api.DefaultWebSocketClient;
import com.alipay.android.phone.mobilesdk.socketcraft.api.WebSocketCallback;

import java.io.Serializable;
import java.net.URI;
import java.nio.ByteBuffer;
import java.util.List;
import java.util.Queue;
import java.util.concurrent.ConcurrentLinkedQueue;
import java.util.concurrent.atomic.AtomicInteger;

public class IDEPanelUtils {
    private static final String TAG = "IDEPanel";

    /**
     * Target id used by the no-argument enable; disable, pause and resume must then be passed this
     * same string to match.
     */
    private static final String APP_GLOBAL = "APP_GLOBAL";

    /**
     * Heartbeat period in milliseconds: 30 seconds.
     */
    private static final long WS_HEARTBEAT_INTERVAL = 30 * 1000;

    /**
     * Master switch; volatile because the send methods read it from caller threads and from the
     * handler thread.
     */
    private static volatile boolean ENABLE_IDE_DEBUG_INFO = false;
    /**
     * Pausing only suppresses the public send methods; the socket, heartbeat and sendEvent itself
     * keep working. Neither enable nor disable resets this flag.
     */
    private static volatile boolean IS_DEBUG_TOOL_PAUSED = false;
    /**
     * The only appId whose disable, pause and resume calls take effect.
     */
    private static volatile String curTargetAppId = null;
    private static DefaultWebSocketClient client;
    private static HandlerThread handlerThread;
    private static Handler handler;
    /**
     * Holds fully enveloped message strings written while enabled but before the socket was open;
     * drained in onSocketOpen, cleared in release().
     */
    private static Queue<String> msgCache = new ConcurrentLinkedQueue<>();
    /**
     * messageId counter shared by data messages and heartbeats; reset to 0 in release(), so ids
     * restart with every startConnect.
     */
    private static final AtomicInteger countId = new AtomicInteger();
    /**
     * Replaced as a whole by initBlackList; after the first enable it is never null, though its
     * lists may be.
     */
    private static volatile BlackListConfig blackListConfig;

    /**
     * Filled by fastjson from the configured string: jsapi holds exact API names to skip, resource
     * holds URL prefixes to skip.
     */
    public static class BlackListConfig implements Serializable {
        public List<String> jsapi;
        public List<String> resource;
    }

    public static synchronized void startConnect(final String wsId) {
        if (!ENABLE_IDE_DEBUG_INFO) {
            return;
        }
        if (TextUtils.isEmpty(wsId)) {
            return;
        }
        // prepare() first releases any previous thread and client and clears the cache, so a
        // second startConnect drops the first connection and its queued messages.
        prepare();
        // Still null if creating the HandlerThread threw inside prepare().
        if (handler == null) {
            return;
        }
        handler.post(new Runnable() {
            @Override
            public void run() {
                try {
                    // Normally false here because prepare() just nulled the client; the check only
                    // matters if a client was set up again in between.
                    if (isAvailable()) { return;}
                    // wsId is appended with no separator, so the configured base must end exactly
                    // where the id begins.
                    String socketUrl = TROrangeController.perfDebugSocketUrl() + wsId;
                    client = new DefaultWebSocketClient(new URI(socketUrl), null, new WebSocketCallback() {
                        @Override
                        public void onSocketOpen() {
                            RVLogger.d(TAG, "onSocketOpen");
                            TRiverUtils.toastInDebugAndRelease("链接IDE调试服务器成功");
                            JSONObject startOb = new JSONObject();
                            startOb.put("type", "ClientConnected");
                            // Goes through the JSONObject sendEvent, so it gets the usual
                            // {messageId, type:"send", data} envelope on the handler thread.
                            sendEvent(startOb);
                            if (handler != null) {
                                // The first heartbeat fires 30 s after open, and the runnable then
                                // reschedules itself.
                                handler.postDelayed(new HeartBeatRunnable(), WS_HEARTBEAT_INTERVAL);
                            }
                            // check cache
                            while (msgCache != null && msgCache.size() > 0
                                    && client != null && client.isOpen()) {
                                String msg = msgCache.poll();
                                sendEvent(msg);
                            }
                        }

                        @Override
                        public void onSocketClose() {
                            RVLogger.d(TAG, "onSocketClose");
                            // do disable when socket close
                            disableIdeDebugInfo(curTargetAppId);
                        }

                        @Override
                        public void onSocketMessage(ByteBuffer buffer) {
                            RVLogger.d(TAG, "onSocketMessageByteBuffer");
                        }

                        @Override
                        public void onSocketMessage(String message) {
                            RVLogger.d(TAG, "onSocketMessage : " + message);
                            if (!TextUtils.isEmpty(message)) {
                                try {
                                    // Expected shape is {"data":{"type":...}}; only the two type
                                    // values below are acted on, and everything is ignored when no
                                    // proxy is registered.
                                    JSONObject object = JSON.parseObject(message);
                                    if (object == null) {return;}
                                    JSONObject data = object.getJSONObject("data");
                                    if (data != null && data.getString("type") != null) {
                                        String type = data.getString("type");
                                        IPerfToolSocketEventProxy proxy = RVProxy.get(IPerfToolSocketEventProxy.class);
                                        if (proxy != null) {
                                            if ("commitAppLaunchStat".equals(type)) {
                                                proxy.onCommitAppLaunchStat();
                                            } else if ("clearUcHttpCache".equals(type)) {
                                                proxy.onClearUcHttpCache();
                                            }
                                        }
                                    }
                                } catch (Throwable e) {
                                    RVLogger.e(TAG, e);
                                }
                            }
                        }

                        @Override
                        public void onSocketError(String errMessage) {
                            RVLogger.e(TAG, "onSocketError : " + errMessage);
                            TRiverUtils.toastInDebugAndRelease("链接IDE调试服务器出错 ：" + errMessage);
                            // An error gets the same teardown as a close.
                            disableIdeDebugInfo(curTargetAppId);
                        }
                    });
                    TRiverUtils.toastInDebugAndRelease("开始链接IDE调试服务器");
                    // The outcome arrives through the callbacks above; exceptions thrown here are
                    // only logged.
                    client.connectWithSSL();
                } catch (Exception e) {
                    RVLogger.e(TAG, e);
                }
            }
        });
    }

    /**
     * Runs on the handler thread and has three outcomes: send when open, queue when enabled but
     * not open, and drop when disabled.
     */
    private static void sendEventInner(String msg) {
        if (msg == null) {
            return;
        }
        try {
            if (isAvailable()) {
                client.send(msg);
            } else {
                if (ENABLE_IDE_DEBUG_INFO) {
                    if (client == null || !client.isOpen()) {
                        msgCache.offer(msg);
                    }
                }
            }
        } catch (Exception e) {
            RVLogger.e(TAG, e);
        }
    }

    /**
     * time is the wall-clock time at the call, not when the message is sent.
     */
    public static void sendStageEvent(String stage, String info) {
        if (!ENABLE_IDE_DEBUG_INFO || IS_DEBUG_TOOL_PAUSED) {
            return;
        }
        try {
            long curTime = System.currentTimeMillis();
            JSONObject data = new JSONObject();
            data.put("stage", stage);
            data.put("info", info);
            data.put("time", curTime);
            sendEvent(getWrapObjectByType("stageInfo", data));
        } catch (Exception e) {
            RVLogger.e(TAG, e);
        }
    }

    public static void sendStarterMonitorData(String starterMonitorData) {
        if (!ENABLE_IDE_DEBUG_INFO || IS_DEBUG_TOOL_PAUSED) {
            return;
        }
        try {
            // Invalid JSON throws here and is logged, so nothing is sent.
            JSONObject data = JSONObject.parseObject(starterMonitorData);
            sendEvent(getWrapObjectByType("startUpModel", data));
        } catch (Exception e){
            RVLogger.e(TAG, e);
        }
    }

    public static void sendPageMonitorData(String pageMonitorData, String pageUrl, long pageStartCost) {
        if (!ENABLE_IDE_DEBUG_INFO || IS_DEBUG_TOOL_PAUSED) {
            return;
        }
        try {
            // If parsing yields null, the put below throws and the catch drops the event.
            JSONObject data = JSONObject.parseObject(pageMonitorData);
            data.put("pageUrl", pageUrl);
            // A zero or negative cost is left out of the payload.
            if (pageStartCost > 0) {
                data.put("pageStartCost", pageStartCost);
            }
            sendEvent(getWrapObjectByType("pageStartModel", data));
        } catch (Exception e){
            RVLogger.e(TAG, e);
        }
    }

    /**
     * Builds the inner layer, {"data": payload, "type": type}; sendEvent later nests it as the
     * data of {messageId, type:"send", data}.
     */
    private static JSONObject getWrapObjectByType(String type,JSONObject jsonObject) {
        JSONObject resultOb = new JSONObject();
        resultOb.put("data", jsonObject);
        resultOb.put("type",type);
        return resultOb;
    }

    public static void sendApiTimeCost(String name, long cost, JSONObject object, JSONObject callback, boolean isSync, long startTime, long endTime, String source) {
        if (!ENABLE_IDE_DEBUG_INFO || IS_DEBUG_TOOL_PAUSED) {
            return;
        }
        // Builds the name to match against the blacklist. Name "internalAPI" with method "foo"
        // gives "internalAPI.foo", even when source is "render". Name "x" with source "render"
        // gives "render.x". Any other call uses the plain name. The payload below still reports
        // the raw name. An empty or missing list filters nothing.
        if (blackListConfig != null && blackListConfig.jsapi != null && blackListConfig.jsapi.size() > 0) {
            String realName = name;
            if ("internalAPI".equals(name) && object != null && object.containsKey("method")) {
                realName = "internalAPI." + object.getString("method");
            } else if ("render".equals(source)) {
                realName = "render." + name;
            }
            if (blackListConfig.jsapi.contains(realName)) {
                return;
            }
        }
        JSONObject data = new JSONObject();
        data.put("apiName", name);
        data.put("timeCost", cost);
        data.put("isSync", isSync);
        data.put("param", object);
        data.put("retData", callback);
        data.put("startTime", startTime);
        data.put("endTime", endTime);
        data.put("source", source);
        sendEvent(getWrapObjectByType("Api", data));
    }

    public static void sendPerfInfo(JSONObject resultObject) {
        if (!ENABLE_IDE_DEBUG_INFO || IS_DEBUG_TOOL_PAUSED) {
            return;
        }
        // A null result is dropped after the flag checks.
        if (resultObject == null) {return;}
        sendEvent(getWrapObjectByType("Perf", resultObject));
    }

    public static void sendError(ErrReportBean errReportBean) {
        if (!ENABLE_IDE_DEBUG_INFO || IS_DEBUG_TOOL_PAUSED) {
            return;
        }
        if (errReportBean == null) {return;}
        // Only JS API result errors and JS framework errors are forwarded; every other type
        // returns here.
        if (!"RV_JSAPI_RESULT_ERROR".equals(errReportBean.errorType) &&
                !"RV_JSFRAMEWORK_ERROR".equals(errReportBean.errorType)) {
            return;
        }
        long curTime = System.currentTimeMillis();
        JSONObject errObject = new JSONObject();
        errObject.put("errorType", errReportBean.errorType);
        // Null code and detail become empty strings, so those keys are always present.
        errObject.put("errorCode", errReportBean.errorAggregationCode == null ? "" : errReportBean.errorAggregationCode);
        errObject.put("errorMsg", errReportBean.errorDetail != null ? errReportBean.errorDetail : "");
        errObject.put("timeStamp", curTime);
        if (errReportBean.args != null && errReportBean.args.size() > 0) {
            try {
                // commonDatas is itself a JSON string. Only its non-empty appId, pluginId and url
                // are copied, and commonInfo is stored as a JSON string, not a nested object. A
                // parse failure is logged and the error is still sent, without commonInfo.
                if (!TextUtils.isEmpty(errReportBean.args.get("commonDatas"))) {
                    JSONObject commonDatas = JSON.parseObject(errReportBean.args.get("commonDatas"));
                    if (commonDatas != null) {
                        JSONObject commonObject = new JSONObject();
                        String appId = commonDatas.getString("appId");
                        String pluginId = commonDatas.getString("pluginId");
                        String url = commonDatas.getString("url");
                        if (!TextUtils.isEmpty(appId)) {
                            commonObject.put("appId", appId);
                        }
                        if (!TextUtils.isEmpty(pluginId)) {
                            commonObject.put("pluginId", pluginId);
                        }
                        if (!TextUtils.isEmpty(url)) {
                            commonObject.put("url", url);
                        }
                        errObject.put("commonInfo", commonObject.toJSONString());
                    }
                }
            } catch (Throwable e) {
                RVLogger.e(TAG, e);
            }
            // extDatas is forwarded as the raw string, unparsed.
            if (!TextUtils.isEmpty(errReportBean.args.get("extDatas"))) {
                errObject.put("extraInfo", errReportBean.args.get("extDatas"));
            }
        }
        sendEvent(getWrapObjectByType("Error", errObject));
    }

    public static void sendResourceData(String url, int statusCode, long requestTimeStamp, long responseTimeStamp, long dataSize) {
        if (!ENABLE_IDE_DEBUG_INFO || IS_DEBUG_TOOL_PAUSED) {
            return;
        }
        if (TextUtils.isEmpty(url)) { return;}
        // Prefix match: a blacklist entry "abc" drops "abc", "abcdef" and any other URL that
        // starts with it.
        if (blackListConfig != null && blackListConfig.resource != null && blackListConfig.resource.size() > 0) {
            for (String blackUrl : blackListConfig.resource) {
                if (url.startsWith(blackUrl)) {
                    return;
                }
            }
        }
        JSONObject resourceOb = new JSONObject();
        resourceOb.put("url", url);
        resourceOb.put("statusCode", statusCode);
        resourceOb.put("requestTime", requestTimeStamp);
        resourceOb.put("responseTime", responseTimeStamp);
        // Derived duration; for example, a request at 1200 and a response at 1500 give 300.
        resourceOb.put("timeCost", responseTimeStamp - requestTimeStamp);
        resourceOb.put("dataSize", dataSize);
        sendEvent(getWrapObjectByType("Resource", resourceOb));
    }

    public static void sendSystemInfo(String appName, String appxVersion) {
        if (!ENABLE_IDE_DEBUG_INFO || IS_DEBUG_TOOL_PAUSED) {
            return;
        }
        JSONObject systemOb = new JSONObject();
        // Brand and model joined by one space.
        systemOb.put("deviceModel", Build.BRAND + " " + Build.MODEL);
        systemOb.put("osVersion", Build.VERSION.RELEASE);
        systemOb.put("clientVersion", RVKernelUtils.getClientVersion());
        systemOb.put("appxVersion", appxVersion);
        systemOb.put("appName", appName);
        systemOb.put("platform", "Android");
        sendEvent(getWrapObjectByType("SystemInfo", systemOb));
    }

    /**
     * True only while enabled and appId equals the target; after the no-argument enable, only
     * "APP_GLOBAL" matches.
     */
    public static boolean isAppPerfDebugEnabled(String appId) {
        if (!ENABLE_IDE_DEBUG_INFO) {
            return false;
        }
        return !TextUtils.isEmpty(appId) && appId.equals(curTargetAppId);
    }

    /**
     * Does no enabled check of its own, and silently drops the message when there is no handler,
     * that is, before startConnect or after release().
     */
    public static void sendEvent(final JSONObject jsonOb) {
        if (jsonOb == null) {
            return;
        }
        // A local copy, so that release() nulling the field between the check and the post cannot
        // cause a NullPointerException.
        Handler handler = IDEPanelUtils.handler;
        if (handler == null) {
            return;
        }
        handler.post(new Runnable() {
            @Override
            public void run() {
                JSONObject msgOb = new JSONObject();
                // The id is taken when the runnable runs, so ids follow handler-queue order, not
                // call order.
                msgOb.put("messageId", countId.getAndIncrement());
                msgOb.put("type", "send");
                msgOb.put("data", jsonOb);
                sendEventInner(msgOb.toJSONString());
            }
        });
    }

    /**
     * Used for strings that are already enveloped, such as flushed cache entries.
     */
    private static void sendEvent(final String msg) {
        if (TextUtils.isEmpty(msg)) {
            return;
        }
        Handler handler = IDEPanelUtils.handler;
        if (handler == null) {
            return;
        }
        handler.post(new Runnable() {
            @Override
            public void run() {
                sendEventInner(msg);
            }
        });
    }

    /**
     * False when disabled, when there is no client, or when isOpen throws.
     */
    private static boolean isAvailable() {
        try {
            if (!ENABLE_IDE_DEBUG_INFO) {
                return false;
            }
            if (client == null) {
                return false;
            }
            return client.isOpen();
        } catch (Exception e) {
            RVLogger.e(TAG , e);
        }
        return false;
    }

    public static synchronized void enableIdeDebugInfo() {
        enableIdeDebugInfo(APP_GLOBAL);
    }

    /**
     * Calling this again replaces the target appId and reloads the blacklist, but does not open a
     * connection.
     */
    public static synchronized void enableIdeDebugInfo(String appId) {
        if (TextUtils.isEmpty(appId)) {return;}
        // init blackList
        initBlackList();
        ENABLE_IDE_DEBUG_INFO = true;
        curTargetAppId = appId;
        try {
            // The flag is already set, so a monitor start failure is only logged and debugging
            // stays enabled.
            IDEPerfMemoryMonitor.getInstance().start();
        } catch (Throwable e) {
            RVLogger.e(TAG, e);
        }
    }

    /**
     * An empty or unparsable config yields a BlackListConfig with null lists, which turns both
     * filters off.
     */
    private static void initBlackList() {
        String content = TROrangeController.perfDebugBlackList();
        if (TextUtils.isEmpty(content)) {blackListConfig = new BlackListConfig();return;}
        try {
            BlackListConfig config = JSON.parseObject(content, BlackListConfig.class);
            blackListConfig = config;
        } catch (Exception e) {
            RVLogger.w(TAG, "parse black list error", e);
            blackListConfig = new BlackListConfig();
        }
    }

    /**
     * Only the current target can disable. The flag goes off first, so new send calls stop, then
     * the monitor stops, then release() drops the thread, cache and socket.
     */
    public static synchronized void disableIdeDebugInfo(String appId) {
        if (!ENABLE_IDE_DEBUG_INFO) {
            return;
        }
        if (TextUtils.isEmpty(appId) || !appId.equals(curTargetAppId)) {
            return;
        }
        ENABLE_IDE_DEBUG_INFO = false;
        curTargetAppId = null;
        try {
            IDEPerfMemoryMonitor.getInstance().stop();
        } catch (Throwable e) {
            RVLogger.e(TAG, e);
        }
        release();
    }

    /**
     * Ignored unless enabled and appId is the current target.
     */
    public static synchronized void pauseIdeDebugInfo(String appId) {
        if (!ENABLE_IDE_DEBUG_INFO) {
            return;
        }
        if (TextUtils.isEmpty(appId) || !appId.equals(curTargetAppId)) {
            return;
        }
        IS_DEBUG_TOOL_PAUSED = true;
    }

    /**
     * Same guards as pause; clears the pause flag.
     */
    public static synchronized void resumeIdeDebugInfo(String appId) {
        if (!ENABLE_IDE_DEBUG_INFO) {
            return;
        }
        if (TextUtils.isEmpty(appId) || !appId.equals(curTargetAppId)) {
            return;
        }
        IS_DEBUG_TOOL_PAUSED = false;
    }

    /**
     * Calling release() first keeps at most one handler thread and client alive.
     */
    private static synchronized void prepare() {
        try {
            release();
            handlerThread = new HandlerThread("IDE_DEBUG_CONNECT");
            handlerThread.start();
            handler = new Handler(handlerThread.getLooper());
        } catch (Exception e) {
            RVLogger.e(TAG, e);
        }

    }

    /**
     * Clears the cache and removes every pending runnable, including the heartbeat, before the
     * looper quits, so queued sends are discarded rather than run. Then it closes the client and
     * resets the id counter.
     */
    private static synchronized void release() {
        try {
            msgCache.clear();
            if (handler != null) {
                handler.removeCallbacksAndMessages(null);
                handler = null;
            }
            if (handlerThread != null) {
                if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.JELLY_BEAN_MR2) {
                    handlerThread.quitSafely();
                } else {
                    handlerThread.quit();
                }
                handlerThread = null;
            }
        } catch (Exception e) {
            RVLogger.e(TAG, e);
        }
        try {
            if (client != null) {
                client.close();
                client = null;
            }
        } catch (Exception e) {
            RVLogger.e(TAG, e);
        }
        countId.set(0);
    }

    /**
     * Removing its own callbacks before reposting keeps at most one pending copy of this instance.
     * The chain ends once release() nulls the handler and removes the pending post.
     */
    public static class HeartBeatRunnable implements Runnable {

        private HeartBeatRunnable() {}

        @Override
        public void run() {
            if (handler != null) {
                try {
                    handler.removeCallbacks(this);
                    sendHeartBeat();
                    handler.postDelayed(this, WS_HEARTBEAT_INTERVAL);
                } catch (Throwable e) {
                    RVLogger.e(TAG, e);
                }
            }
        }
    }

    /**
     * A heartbeat has no data and skips the cache: it is only sent while the socket is open, and
     * it takes the next id from the shared counter.
     */
    private static void sendHeartBeat() {
        if (!isAvailable()) {return;}
        JSONObject msgOb = new JSONObject();
        msgOb.put("messageId", countId.getAndIncrement());
        msgOb.put("type", "heartbeat");
        sendEventInner(msgOb.toJSONString());
    }

}
