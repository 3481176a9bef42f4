/*
 * Bridges calls from a V8 worker's JavaScript to native APIs and records monitoring data around
 * each call. While no App is bound (a preloaded worker), handleMsgFromJs answers a few queries
 * locally, notes which other APIs were called early, and replies to the rest with null; once an
 * App is set, calls go to the parent JsApiHandler. The onApiCall and onApiCallback hooks run
 * before their parent versions and report results, timing and plugin data. They use resolveApiName
 * to report calls under the API they stand for, and needMonitor, which loads a config-driven list
 * once, to pick the APIs that raise major alarms.
 */
package com.alibaba.triver.triver_worker.v8worker.jsi;

import android.text.TextUtils;

import com.alibaba.ariver.app.api.App;
import com.alibaba.ariver.app.api.Page;
import com.alibaba.ariver.app.api.monitor.RVMonitor;
import com.alibaba.ariver.engine.api.Render;
import com.alibaba.ariver.engine.api.bridge.SendToWorkerCallback;
import com.alibaba.ariver.engine.api.bridge.model.NativeCallContext;
import com.alibaba.ariver.kernel.api.extension.ExtensionPoint;
import com.alibaba.ariver.kernel.common.RVProxy;
import com.alibaba.ariver.kernel.common.utils.JSONUtils;
import com.alibaba.ariver.kernel.common.utils.RVLogger;
import com.alibaba.ariver.v8worker.JsApiHandler;
import com.alibaba.ariver.v8worker.V8Worker;
import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONArray;
import com.alibaba.fastjson.JSONObject;
import com.alibaba.triver.kit.api.appmonitor.TriverLaunchPointer;
import com.alibaba.triver.kit.api.idePanel.IDEPanelUtils;
import com.alibaba.triver.kit.api.monitor.IPerformanceAndErrorTracker;
import com.alibaba.triver.kit.api.opentrace.TROpenTraceUtils;
import com.alibaba.triver.kit.api.proxy.IConfigProxy;
import com.alibaba.triver.kit.api.proxy.ITriverAppMonitorProxy;
import com.alibaba.triver.kit.api.proxy.ITriverMonitorProxy;
import com.alibaba.triver.kit.api.proxy.ITriverToolsProxy;
import com.alibaba.triver.kit.api.systemInfo.SystemInfoUtil;
import com.alibaba.triver.kit.api.utils.AppManagerUtils;
import com.alibaba.triver.kit.api.utils.CommonUtils;
import com.alibaba.triver.trace.remoteLog.RemoteLogPoint;
import com.android.alibaba.ip.runtime.AndroidInstantRuntime;
import com.android.alibaba.ip.runtime.IpChange;

import java.util.HashSet;
import java.util.Map;
import java.util.Set;

/**
 * Any exception thrown while monitoring is caught and logged, so the parent hooks always still
 * run.
 */
public class TRJsApiHandler extends JsApiHandler {

    /**
     * In every method, when AndroidInstantRuntime reports support for that method's key, the call
     * and its arguments are handed to $ipChange, its result is returned, and the body below is
     * skipped.
     */
    private static transient IpChange $ipChange;

    private static final String TAG = "TRJsApiHandler";
    /**
     * Null while the worker is preloaded and not yet bound. The constructor and setApp set it, and
     * handleMsgFromJs branches on it. It is also the node for the RemoteLogPoint extension and the
     * App passed to OpenTrace on failures.
     */
    private App app;
    /**
     * API names that may be called before an app is bound without being recorded in preCallApiSet.
     */
    private static Set<String> preCallApiWhiteList;

    static {
        preCallApiWhiteList = new HashSet<>();
        preCallApiWhiteList.add("getClientInfo");
        preCallApiWhiteList.add("getTinyLocalStorage");
        preCallApiWhiteList.add("getSystemInfo");
        preCallApiWhiteList.add("getConfig4Appx");
        preCallApiWhiteList.add("onAppPerfEvent");
        preCallApiWhiteList.add("getNetworkType");
        preCallApiWhiteList.add("originalRouteUrl");
        preCallApiWhiteList.add("handleLoggingAction");
        preCallApiWhiteList.add("remoteLog");
    }

    /**
     * Per instance, it holds the non-whitelisted API names called while app was null. Entries are
     * only ever added, and a duplicate name is stored once.
     */
    private Set<String> preCallApiSet = new HashSet<>();

    /**
     * Returns the field itself, so callers see later additions and can change its contents.
     */
    public Set<String> getPreCallApiSet() {
        if (AndroidInstantRuntime.support($ipChange, "255755")) {
            return (Set) $ipChange.ipc$dispatch("255755", new Object[]{this});
        }
        return preCallApiSet;
    }

    public TRJsApiHandler(App app, V8Worker v8Worker) {
        super(app, v8Worker);
        this.app = app;
    }

    @Override
    public void setApp(App app) {
        if (AndroidInstantRuntime.support($ipChange, "255859")) {
            $ipChange.ipc$dispatch("255859", new Object[]{this, app});
            return;
        }
        // Updating the parent first and then the local copy keeps both views of the bound app the
        // same. Once this is non-null, handleMsgFromJs stops intercepting calls.
        super.setApp(app);
        this.app = app;
    }

    /**
     * While no app is bound yet (preloaded worker), records the APIs called early
     * and answers a few of them locally.
     */
    @Override
    protected void handleMsgFromJs(final String msgType, final JSONObject param, SendToWorkerCallback callback,
                                   String appId, boolean async) {
        if (AndroidInstantRuntime.support($ipChange, "255757")) {
            $ipChange.ipc$dispatch("255757", new Object[]{this, msgType, param, callback, appId, Boolean.valueOf(async)});
            return;
        }
        if (app == null) {
            // By default the recorded name is the message type, so "internalAPI" is recorded
            // unless the nested name can be read.
            String method = msgType;
            if ("internalAPI".equals(msgType)) {
                try {
                    // For internalAPI the real name sits in param.data.method. If data is absent,
                    // the exception is caught and the name stays "internalAPI".
                    method = param.getJSONObject("data").getString("method");
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }

            // Example: "getSystemInfo" is whitelisted and not recorded, while "showToast" would be
            // added to preCallApiSet.
            if (!preCallApiWhiteList.contains(method)) {
                preCallApiSet.add(method);
            }
            if (CommonUtils.isApkDebug()) {
                try {
                    RVProxy.get(IPerformanceAndErrorTracker.class).sendPerfStageLog("JSApiHandler", "preload worker , get api call : " + msgType + " param : " + param);
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }

            // The local answers are keyed on msgType, not on the resolved method. For example,
            // getTinyLocalStorage yields {"data":""}, and any API not listed here gets a null
            // result.
            JSONObject result = null;
            if ("getSystemInfo".equals(msgType)) {
                // The system info comes back as a JSON string. If parsing it fails, the result
                // stays null.
                String sysInfo = SystemInfoUtil.getSystemInfoInner(null);
                try {
                    result = JSONObject.parseObject(sysInfo);
                } catch (Exception e) {
                    e.printStackTrace();
                }
            } else if ("getClientInfo".equals(msgType)) {
                result = SystemInfoUtil.getClientInfo(null);
            } else if ("getTinyLocalStorage".equals(msgType)) {
                result = new JSONObject();
                result.put("data", "");
            }

            // Only in debug builds: the outcome is logged, and a worker-to-render flow log is
            // written with the raw param.
            if (CommonUtils.isApkDebug()) {
                try {
                    RVProxy.get(IPerformanceAndErrorTracker.class).sendPerfStageLog("JSApiHandler", "preload worker , get api call : " + msgType + " param : " + param + " result : " + result);
                    RVProxy.get(RVMonitor.class).flowLog("MessageChannel::w2r", param.toJSONString(), "Worker", "", "", null);
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }

            // In the unbound branch the callback is invoked once on every path, even when the
            // result is null.
            callback.onCallBack(result);
        } else {
            // With an app bound, normal native dispatch takes over.
            super.handleMsgFromJs(msgType, param, callback, appId, async);
        }
    }

    @Override
    protected void onApiCall(long start, NativeCallContext nativeCallContext) {
        if (AndroidInstantRuntime.support($ipChange, "255802")) {
            $ipChange.ipc$dispatch("255802", new Object[]{this, Long.valueOf(start), nativeCallContext});
            return;
        }
        try {
            String apiName = nativeCallContext.getName();
            // Only watchShake calls are inspected here. They carry sensor on/off flags that are
            // reported as separate events.
            if (TextUtils.equals(apiName, "watchShake")) {
                Render render = nativeCallContext.getRender();
                JSONObject param = nativeCallContext.getParams();
                // page stays null when the render's page is not a Page, and then nothing is
                // reported.
                Page page = render.getPage() instanceof Page ? (Page) render.getPage() : null;

                // The checks run gyroscope, then accelerometer, then compass, and the first key
                // present decides. For example, {"monitorGyroscope":false,"monitorCompass":true}
                // gives "offGyroscopeChange".
                String monitorEventName = null;
                if (param.containsKey("monitorGyroscope") && param.getBoolean("monitorGyroscope")) {
                    monitorEventName = "onGyroscopeChange";
                } else if (param.containsKey("monitorGyroscope") && !param.getBoolean("monitorGyroscope")) {
                    monitorEventName = "offGyroscopeChange";
                } else if (param.containsKey("monitorAccelerometer") && param.getBoolean("monitorAccelerometer")) {
                    monitorEventName = "onAccelerometerChange";
                } else if (param.containsKey("monitorAccelerometer") && !param.getBoolean("monitorAccelerometer")) {
                    monitorEventName = "offAccelerometerChange";
                } else if (param.containsKey("monitorCompass") && param.getBoolean("monitorCompass")) {
                    monitorEventName = "onCompassChange";
                } else if (param.containsKey("monitorCompass") && !param.getBoolean("monitorCompass")) {
                    monitorEventName = "offCompassChange";
                }

                // If no flag key is present, no event name is set and the call is not reported.
                if (monitorEventName != null && page != null) {
                    TriverLaunchPointer launchPointer = TriverLaunchPointer.build()
                            .setApp(page.getApp())
                            .setStartParams(page.getApp() != null ? page.getApp().getStartParams() : null)
                            .setStage("JSAPI")
                            .setStatus(1.0)
                            .create();
                    // The sensor event is committed as a JSAPI stage with status 1.0, error code 0
                    // and an empty message.
                    RVProxy.get(ITriverAppMonitorProxy.class).commitTriverJSAPI(launchPointer, monitorEventName,
                            0.0, "");
                    // When the tools are open, a flow log joins id, name, params, URI and elapsed
                    // time with "____". The elapsed time is measured from the start passed in to
                    // now.
                    if (RVProxy.get(ITriverToolsProxy.class).isToolsOpen()) {
                        RVProxy.get(RVMonitor.class).flowLog("WORKER_API_SUCCESS",
                                nativeCallContext.getId() + "____"
                                        + apiName + "____"
                                        + param + "____"
                                        + render.getCurrentUri() + "____"
                                        + "TimeCost=" + (System.currentTimeMillis() - start),
                                "Api", render == null || render.getAppId() == null ? "" : render.getAppId(), page.getPageURI(), null);
                    }
                }
            }
        } catch (Throwable throwable) {
            RVLogger.e(TAG, throwable);
        }
        // Runs after the monitoring, including when it threw.
        super.onApiCall(start, nativeCallContext);
    }

    @Override
    protected void onApiCallback(long start, NativeCallContext nativeCallContext, JSONObject callbackData, boolean async) {
        if (AndroidInstantRuntime.support($ipChange, "255819")) {
            $ipChange.ipc$dispatch("255819", new Object[]{this, Long.valueOf(start), nativeCallContext, callbackData, Boolean.valueOf(async)});
            return;
        }
        try {
            Render render = nativeCallContext.getRender();
            String originalName = nativeCallContext.getName();
            JSONObject params = nativeCallContext.getParams();

            Page page = render.getPage() instanceof Page ? (Page) render.getPage() : null;
            // Example: {"error":11} gives errCode 11 and isSuccess false. {} gives 0 and true. An
            // "error" value that getInteger cannot read sets isSuccess false.
            int errCode = JSONUtils.getInt(callbackData, "error", 0);
            boolean isSuccess = true;
            if (callbackData.containsKey("error")) {
                try {
                    isSuccess = callbackData.getInteger("error") == 0;
                } catch (Exception e) {
                    isSuccess = false;
                }
            }
            // timeCost is the time from the caller's start timestamp to this callback, in
            // milliseconds.
            long end = System.currentTimeMillis();
            long timeCost = end - start;
            String pluginId = nativeCallContext.getPluginId();
            String pluginVersion = null;
            // The plugin version is looked up only when the call came from a plugin; otherwise
            // both plugin extras stay null or empty.
            if (!TextUtils.isEmpty(pluginId)) {
                pluginVersion = CommonUtils.getPluginVersion(pluginId, page);
            }
            // A call counts as a failure if either the read error code is non-zero or the "error"
            // value is not an integer zero.
            if (errCode != 0 || !isSuccess) {
                // Reporting uses the resolved name, so pushWindow with closeAllWindow is reported
                // as reLaunch. originalName is kept for the flow logs and the loadPlugin check.
                String connectedApiName = resolveApiName(nativeCallContext.getName(), params);
                // If the callback carries no errorMessage, the message defaults to "UNKNOWN".
                String errMsg = JSONUtils.getString(callbackData, "errorMessage", "UNKNOWN");

                monitorAPIFail(page, connectedApiName, errCode + "", errMsg, params);

                // Only with the tools open and a known page, the failure goes to both the flow log
                // and the remote event log, keyed by session and app id.
                if (RVProxy.get(ITriverToolsProxy.class).isToolsOpen() && page != null) {
                    RVProxy.get(RVMonitor.class).flowLog("WORKER_API_FAILED",
                            nativeCallContext.getId() + "____"
                                    + originalName + "____"
                                    + params + "____"
                                    + page.getPageURI() + "____"
                                    + "TimeCost=" + timeCost,
                            "Api", render.getAppId() == null ? "" : render.getAppId(), page.getPageURI(), callbackData);

                    RemoteLogPoint remoteLogPoint = ExtensionPoint.as(RemoteLogPoint.class).node(app).create();
                    remoteLogPoint.eventLog(connectedApiName, "WORKER_API_FAILED",
                            AppManagerUtils.getSessionId(page),
                            render == null || render.getAppId() == null ? "" : render.getAppId(),
                            callbackData);
                }
                // The failed call is committed with status 0.0, the plugin extras, the numeric
                // error code and the full callback JSON.
                if (page != null) {
                    TriverLaunchPointer launchPointer = TriverLaunchPointer.build()
                            .setApp(page.getApp())
                            .setStartParams(page.getApp() != null ? page.getApp().getStartParams() : null)
                            .setStage("JSAPI")
                            .setStatus(0.0)
                            .putExtra("pluginId", pluginId)
                            .putExtra("pluginVersion", pluginVersion)
                            .create();
                    RVProxy.get(ITriverAppMonitorProxy.class).commitTriverJSAPI(launchPointer, connectedApiName,
                            errCode, callbackData.toJSONString());
                }
                // monitor internalAPI loadPlugin error
                if (TextUtils.equals(originalName, "internalAPI")) {
                    // Here "method" is read from the top level of params, the same place
                    // resolveApiName reads it.
                    if (params != null && params.containsKey("method")) {
                        String method = params.getString("method");
                        if (TextUtils.equals(method, "loadPlugin")) {
                            monitorLoadPluginApi(params, page, timeCost, callbackData.getString("error"),
                                    callbackData.getString("message"), false);
                        }
                    }
                }
                // The authorize monitor and OpenTrace receive the raw "error" and "message"
                // strings. OpenTrace joins them with "------".
                if (callbackData != null) {
                    CommonUtils.monitorAuthorizeApi(nativeCallContext, params, page, timeCost,
                            connectedApiName, callbackData.getString("error"), callbackData.getString("message"));
                    TROpenTraceUtils.onJSAPIError(this.app, connectedApiName,
                            callbackData.getString("error") + "------" + callbackData.getString("message"));
                }
            } else {
                // Success path: the same name resolution is used so that success and failure
                // counts line up per API.
                String connectedApiName = resolveApiName(nativeCallContext.getName(), params);
                monitorAPISuccess(page, connectedApiName, params);
                if (RVProxy.get(ITriverToolsProxy.class).isToolsOpen() && page != null) {
                    RVProxy.get(RVMonitor.class).flowLog("WORKER_API_SUCCESS",
                            nativeCallContext.getId() + "____"
                                    + originalName + "____"
                                    + params + "____"
                                    + render.getCurrentUri() + "____"
                                    + "TimeCost=" + timeCost,
                            "Api", render.getAppId() == null ? "" : render.getAppId(), page == null ? "" : page.getPageURI(), callbackData);
                }
                // Success is committed with status 1.0, errCode (0 on this path) and an empty
                // message.
                if (page != null) {
                    TriverLaunchPointer launchPointer = TriverLaunchPointer.build()
                            .setApp(page.getApp())
                            .setStartParams(page.getApp() != null ? page.getApp().getStartParams() : null)
                            .setStage("JSAPI")
                            .setStatus(1.0)
                            .putExtra("pluginId", pluginId)
                            .putExtra("pluginVersion", pluginVersion)
                            .create();
                    RVProxy.get(ITriverAppMonitorProxy.class).commitTriverJSAPI(launchPointer, connectedApiName,
                            errCode, "");
                }
                if (TextUtils.equals(originalName, "internalAPI")) {
                    if (params != null && params.containsKey("method")) {
                        String method = params.getString("method");
                        if (TextUtils.equals(method, "loadPlugin")) {
                            // On success the loadPlugin alarm is raised with null error code and
                            // message.
                            monitorLoadPluginApi(params, page, timeCost, null, null, true);
                        }
                    }
                }
                CommonUtils.monitorAuthorizeApi(nativeCallContext, params, page, timeCost, connectedApiName, null, null);
                // Business monitoring gets both the request params and the callback data, under
                // the resolved name.
                RVProxy.get(ITriverMonitorProxy.class).monitorBusiness(params, connectedApiName, page, callbackData);
            }
            // IDE panel timing is sent for both outcomes, with both timestamps and the label
            // "worker".
            IDEPanelUtils.sendApiTimeCost(originalName, timeCost, params, callbackData, async, start, end, "worker");
        } catch (Throwable throwable) {
            RVLogger.e(TAG, throwable);
        }
        // Always called after the monitoring, even when it threw.
        super.onApiCallback(start, nativeCallContext, callbackData, async);
    }

    /**
     * Raises a "DynamicPluginTotal" alarm for one loadPlugin call. The dimensions are plugin id,
     * version, time cost and basic app data, and the success flag picks the outcome.
     */
    private void monitorLoadPluginApi(JSONObject params, Page page, long timeCost,
                                      String errCode, String errMsg, boolean success) {
        if (AndroidInstantRuntime.support($ipChange, "255781")) {
            $ipChange.ipc$dispatch("255781", new Object[]{this, params, page, Long.valueOf(timeCost), errCode, errMsg, Boolean.valueOf(success)});
            return;
        }
        JSONObject dimension = new JSONObject();
        // Expects params.param.plugin to be a string of the form id or id@version.
        JSONObject param = params.getJSONObject("param");
        String plugin = param.getString("plugin");
        String[] pluginIdAndVersion = plugin.split("@");
        String pluginId = pluginIdAndVersion[0];
        String pluginVersion = null;
        if (pluginIdAndVersion.length > 1) {
            pluginVersion = pluginIdAndVersion[1];
        } else {
            pluginVersion = "*";
        }
        dimension.put("pluginId", pluginId);
        dimension.put("pluginVersion", pluginVersion);
        dimension.put("timeCost", timeCost);

        // App-level fields are added only when the page and its app are both known.
        if (page != null && page.getApp() != null) {
            dimension.putAll(CommonUtils.getBasicAppMonitorData(page.getApp()));
        }
        RVProxy.get(ITriverAppMonitorProxy.class).trackAlarm(success, "Triver", "DynamicPluginTotal", errCode, errMsg, dimension.toString());
    }

    /**
     * Maps Nebula API calls to the API they stand for, e.g.
     * pushWindow (closeAllWindow -> reLaunch) / (closeCurrentWindow -> redirectTo)
     * switchTab (recreate -> reLaunch)
     * internalAPI (method -> method name)
     */
    private String resolveApiName(String apiName, JSONObject params) {
        if (AndroidInstantRuntime.support($ipChange, "255844")) {
            return (String) $ipChange.ipc$dispatch("255844", new Object[]{this, apiName, params});
        }
        // With no name or no params there is nothing to map, so the name is returned as given.
        if (apiName == null || params == null) {
            return apiName;
        }
        try {
            if (TextUtils.equals(apiName, "pushWindow")) {
                if (params.containsKey("param") && params.getJSONObject("param") != null) {
                    JSONObject param = params.getJSONObject("param");
                    // closeAllWindow is checked first, so a call with both flags true maps to
                    // reLaunch.
                    if (param.containsKey("closeAllWindow") && param.getBoolean("closeAllWindow")) {
                        return "reLaunch";
                    }
                    if (param.containsKey("closeCurrentWindow") && param.getBoolean("closeCurrentWindow")) {
                        return "redirectTo";
                    }
                }
            } else if (TextUtils.equals(apiName, "switchTab")) {
                if (params.containsKey("recreate") && params.getBoolean("recreate")) {
                    return "reLaunch";
                }
            } else if (TextUtils.equals(apiName, "internalAPI")) {
                // An empty or missing method keeps "internalAPI" as the name.
                if (params.containsKey("method")) {
                    String method = params.getString("method");
                    if (!TextUtils.isEmpty(method)) {
                        return method;
                    }
                }
            }
        } catch (Exception e) {
            // A malformed value, such as a param that is not an object, is logged, and the
            // original name is returned.
            RVLogger.e(TAG, e);
        }
        return apiName;
    }


    /**
     * The third argument is passed on as alarm data. onApiCallback supplies the request params
     * here.
     */
    private void monitorAPISuccess(Page page, String apiName, JSONObject callbackData) {
        if (AndroidInstantRuntime.support($ipChange, "255772")) {
            $ipChange.ipc$dispatch("255772", new Object[]{this, page, apiName, callbackData});
            return;
        }
        try {
            // Only APIs on the monitored list raise a major-API alarm; all others are silently
            // skipped.
            if (needMonitor(apiName)) {
                App app = page != null ? page.getApp() : null;
                RVProxy.get(ITriverAppMonitorProxy.class).commitMajorAPIAlarm(true, app, apiName, null, null, callbackData);
            }
        } catch (Exception e) {
            RVLogger.e(TAG, e);
        }
    }

    private void monitorAPIFail(Page page, String apiName, String errCode, String errMsg, JSONObject callbackData) {
        if (AndroidInstantRuntime.support($ipChange, "255767")) {
            $ipChange.ipc$dispatch("255767", new Object[]{this, page, apiName, errCode, errMsg, callbackData});
            return;
        }
        try {
            // The same filter as for success, so an API is alarmed for both outcomes or for
            // neither.
            if (needMonitor(apiName)) {
                App app = page != null ? page.getApp() : null;
                RVProxy.get(ITriverAppMonitorProxy.class).commitMajorAPIAlarm(false, app, apiName, errCode, errMsg, callbackData);
            }
        } catch (Exception e) {
            RVLogger.e(TAG, e);
        }
    }


    /**
     * Null means the list has not been loaded yet. Once set, needMonitor reuses it for the
     * handler's lifetime.
     */
    private JSONArray mMonitorApiList = null;

    /**
     * Adds the fallback names. Both callers create the array first, so it must not be called while
     * the list is null.
     */
    private void initDefaultMonitorApiList() {
        if (AndroidInstantRuntime.support($ipChange, "255764")) {
            $ipChange.ipc$dispatch("255764", new Object[]{this});
            return;
        }
        mMonitorApiList.add("chooseAddress");
        mMonitorApiList.add("addToCart");
        mMonitorApiList.add("favorShop");
        mMonitorApiList.add("checkShopFavoredStatus");
        mMonitorApiList.add("checkGoodsCollectedStatus");
        mMonitorApiList.add("unCollectGoods");
    }

    private boolean needMonitor(String apiName) {
        if (AndroidInstantRuntime.support($ipChange, "255790")) {
            return ((Boolean) $ipChange.ipc$dispatch("255790", new Object[]{this, apiName}));
        }
        // The list is loaded lazily on the first check and not reloaded afterwards.
        if (mMonitorApiList == null) {
            Map<String, String> configsByGroup = RVProxy.get(IConfigProxy.class).getConfigsByGroup("triver_important_config");
            // If the config group is unavailable, the list stays null and this check returns
            // false. The next call then tries the lookup again.
            if (configsByGroup != null) {
                String monitorApiListString = configsByGroup.get("monitorAPIList");
                if (!TextUtils.isEmpty(monitorApiListString)) {
                    try {
                        // A valid JSON array string replaces the defaults entirely. For example,
                        // "[\"addToCart\"]" monitors only addToCart.
                        mMonitorApiList = JSON.parseArray(monitorApiListString);
                    } catch (Exception e) {
                        // Unparseable config falls back to the six default names rather than
                        // disabling monitoring.
                        RVLogger.e(TAG, "parse monitorAPIList error, use default white list", e);
                        mMonitorApiList = new JSONArray();
                        initDefaultMonitorApiList();
                    }
                } else {
                    // A missing or empty "monitorAPIList" entry also selects the default names.
                    mMonitorApiList = new JSONArray();
                    initDefaultMonitorApiList();
                }
            }
        }
        if (mMonitorApiList != null) {
            // Membership uses equals, so only entries that equal the API name exactly match.
            return mMonitorApiList.contains(apiName);
        }
        return false;
    }


}
