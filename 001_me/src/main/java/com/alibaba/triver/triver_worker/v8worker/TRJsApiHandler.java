/*
 * Adds monitoring around each JS API call made through a V8 worker, then hands the call on to
 * JsApiHandler. onApiCall reports sensor event subscriptions raised by watchShake. onApiCallback
 * classifies the response as a success or a failure and resolves the reported name with
 * resolveApiName. It then feeds app monitoring, flow logs when tools are open, plugin-load alarms,
 * authorization monitoring and the IDE panel. Major API alarms are limited to names in
 * mMonitorApiList, which needMonitor loads lazily from remote config or from a default list. Both
 * overrides catch any Throwable from this monitoring and call super afterwards. When $ipChange
 * handles a method's id, the call is forwarded there and everything else is skipped, including
 * super.
 */
package com.alibaba.triver.triver_worker.v8worker;

import android.text.TextUtils;

import com.alibaba.ariver.app.api.App;
import com.alibaba.ariver.app.api.Page;
import com.alibaba.ariver.app.api.monitor.RVMonitor;
import com.alibaba.ariver.engine.api.Render;
import com.alibaba.ariver.engine.api.bridge.model.NativeCallContext;
import com.alibaba.ariver.kernel.common.RVProxy;
import com.alibaba.ariver.kernel.common.utils.JSONUtils;
import com.alibaba.ariver.kernel.common.utils.RVLogger;
import com.alibaba.ariver.legacy.v8worker.JsApiHandler;
import com.alibaba.ariver.legacy.v8worker.V8Worker;
import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONArray;
import com.alibaba.fastjson.JSONObject;
import com.alibaba.triver.kit.api.appmonitor.TriverLaunchPointer;
import com.alibaba.triver.kit.api.idePanel.IDEPanelUtils;
import com.alibaba.triver.kit.api.proxy.IConfigProxy;
import com.alibaba.triver.kit.api.proxy.ITriverAppMonitorProxy;
import com.alibaba.triver.kit.api.proxy.ITriverMonitorProxy;
import com.alibaba.triver.kit.api.proxy.ITriverToolsProxy;
import com.alibaba.triver.kit.api.utils.CommonUtils;
import com.alibaba.triver.kit.api.utils.AppManagerUtils;
import com.alibaba.triver.kit.api.utils.TRiverUtils;
import com.alibaba.triver.trace.RemoteLogUtils;
import com.android.alibaba.ip.runtime.AndroidInstantRuntime;
import com.android.alibaba.ip.runtime.IpChange;
import com.taobao.codetrack.sdk.util.ReportUtil;

import java.util.Map;

public class TRJsApiHandler extends JsApiHandler {

    private static transient IpChange $ipChange;
    private static final String TAG = "TRJsApiHandler";
    /**
     * Names of APIs that get major API alarms; null until needMonitor first loads it, and left
     * null when the config group is missing.
     */
    private JSONArray mMonitorApiList = null;

    static {
        ReportUtil.addClassCallTime(1113284966);
    }

    public TRJsApiHandler(App app, V8Worker v8Worker) {
        super(app, v8Worker);
    }

    @Override
    protected void onApiCall(long startTime, NativeCallContext call) {
        IpChange ipChange = $ipChange;
        if (AndroidInstantRuntime.support(ipChange, "198767")) {
            ipChange.ipc$dispatch("198767", new Object[]{this, Long.valueOf(startTime), call});
            return;
        }
        try {
            String api = call.getName();
            // Only watchShake is inspected here; every other API goes straight to super.
            if (TextUtils.equals(api, "watchShake")) {
                Render render = call.getRender();
                JSONObject params = call.getParams();
                // Page stays null when the render's page is not a Page, which skips the event
                // report below.
                Page page = render.getPage() instanceof Page ? (Page) render.getPage() : null;
                String eventName = null;
                // The checks run in a fixed order and the first present key wins: for
                // {monitorGyroscope:false, monitorCompass:true} the event is offGyroscopeChange
                // and the compass key is ignored. With none of the three keys, eventName stays
                // null.
                if (params.containsKey("monitorGyroscope") && params.getBoolean("monitorGyroscope")) {
                    eventName = "onGyroscopeChange";
                } else if (params.containsKey("monitorGyroscope") && !params.getBoolean("monitorGyroscope")) {
                    eventName = "offGyroscopeChange";
                } else if (params.containsKey("monitorAccelerometer") && params.getBoolean("monitorAccelerometer")) {
                    eventName = "onAccelerometerChange";
                } else if (params.containsKey("monitorAccelerometer") && !params.getBoolean("monitorAccelerometer")) {
                    eventName = "offAccelerometerChange";
                } else if (params.containsKey("monitorCompass") && params.getBoolean("monitorCompass")) {
                    eventName = "onCompassChange";
                } else if (params.containsKey("monitorCompass") && !params.getBoolean("monitorCompass")) {
                    eventName = "offCompassChange";
                }
                if (eventName != null && page != null) {
                    // Status 1.0 and error 0.0 record the subscription as a successful JSAPI call
                    // under the event name rather than under watchShake.
                    TriverLaunchPointer commitBox = TriverLaunchPointer.build().setApp(page.getApp()).setStartParams(page.getApp() != null ? page.getApp().getStartParams() : null).setStage("JSAPI").setStatus(1.0d).create();
                    RVProxy.get(ITriverAppMonitorProxy.class).commitTriverJSAPI(commitBox, eventName, 0.0d, "");
                    if (RVProxy.get(ITriverToolsProxy.class).isToolsOpen()) {
                        // The flow log joins call id, api, params, current URI and elapsed ms with
                        // four underscores, e.g. 7____watchShake____{...}____uri____TimeCost=12.
                        RVProxy.get(RVMonitor.class).flowLog("WORKER_API_SUCCESS", call.getId() + "____" + api + "____" + params + "____" + render.getCurrentUri() + "____TimeCost=" + (System.currentTimeMillis() - startTime), "Api", render != null && render.getAppId() != null ? render.getAppId() : "", page.getPageURI(), null);
                    }
                }
            }
        } catch (Throwable t) {
            // Any failure in this monitoring, including a null render or null params, is logged
            // and swallowed so super still runs.
            RVLogger.e(TAG, t);
        }
        super.onApiCall(startTime, call);
    }

    @Override
    protected void onApiCallback(long startTime, NativeCallContext call, JSONObject response) {
        IpChange ipChange = $ipChange;
        if (AndroidInstantRuntime.support(ipChange, "198786")) {
            ipChange.ipc$dispatch("198786", new Object[]{this, Long.valueOf(startTime), call, response});
            return;
        }
        try {
            Render render = call.getRender();
            String api = call.getName();
            JSONObject params = call.getParams();
            Page page = render.getPage() instanceof Page ? (Page) render.getPage() : null;
            // Two checks decide the outcome: getInt yields 0 when error is absent, while a null or
            // unconvertible error value makes getInteger or intValue throw, and that counts as
            // failure. So either a nonzero code or a bad error field routes the call to the
            // failure branch.
            int error = JSONUtils.getInt(response, "error", 0);
            boolean isSuccess = true;
            if (response.containsKey("error")) {
                try {
                    isSuccess = response.getInteger("error").intValue() == 0;
                } catch (Exception e) {
                    isSuccess = false;
                }
            }
            long endTime = System.currentTimeMillis();
            // Elapsed time from the caller-supplied start to now, used by every report below; e.g.
            // a start of 1000 and a current time of 1045 give 45.
            long usedTimeMS = endTime - startTime;
            if (error != 0 || !isSuccess) {
                // The reported name is the resolved one, so a pushWindow that closes all windows
                // is reported as reLaunch.
                String methodName = resolveApiName(call.getName(), params);
                String errorMsg = JSONUtils.getString(response, "errorMessage", "UNKNOWN");
                // error + "" turns the code into a string, e.g. 2 becomes "2"; when only the
                // error-field check failed, the code sent is "0".
                monitorAPIFail(page, methodName, error + "", errorMsg, params);
                if (RVProxy.get(ITriverToolsProxy.class).isToolsOpen() && page != null) {
                    RVProxy.get(RVMonitor.class).flowLog("WORKER_API_FAILED", call.getId() + "____" + api + "____" + params + "____" + page.getPageURI() + "____TimeCost=" + usedTimeMS, "Api", render.getAppId() != null ? render.getAppId() : "", page.getPageURI(), response);
                    RemoteLogUtils.eventLog(methodName, "WORKER_API_FAILED", AppManagerUtils.getSessionId(page), render != null && render.getAppId() != null ? render.getAppId() : "", response);
                }
                if (page != null) {
                    TriverLaunchPointer commitBox = TriverLaunchPointer.build().setApp(page.getApp()).setStartParams(page.getApp() != null ? page.getApp().getStartParams() : null).setStage("JSAPI").setStatus(0.0d).create();
                    RVProxy.get(ITriverAppMonitorProxy.class).commitTriverJSAPI(commitBox, methodName, (double) error, response.toJSONString());
                }
                // Plugin loads go through internalAPI with method loadPlugin, and these also raise
                // a DynamicPluginTotal alarm carrying the raw error and message strings.
                if (TextUtils.equals(api, "internalAPI") && params != null && params.containsKey("method") && TextUtils.equals(params.getString("method"), "loadPlugin")) {
                    monitorLoadPluginApi(params, page, usedTimeMS, response.getString("error"), response.getString("message"), false);
                }
                // Called for every failed call with the response's error and message strings; the
                // success branch passes nulls instead.
                CommonUtils.monitorAuthorizeApi(call, params, page, usedTimeMS, methodName, response.getString("error"), response.getString("message"));
            } else {
                // The success branch mirrors the failure one with status 1.0, an empty detail
                // string and null error fields, and it also passes the response to business
                // monitoring.
                String methodName2 = resolveApiName(call.getName(), params);
                monitorAPISuccess(page, methodName2, params);
                if (RVProxy.get(ITriverToolsProxy.class).isToolsOpen() && page != null) {
                    RVProxy.get(RVMonitor.class).flowLog("WORKER_API_SUCCESS", call.getId() + "____" + api + "____" + params + "____" + render.getCurrentUri() + "____TimeCost=" + usedTimeMS, "Api", render.getAppId() != null ? render.getAppId() : "", page != null ? page.getPageURI() : "", response);
                }
                if (page != null) {
                    TriverLaunchPointer commitBox2 = TriverLaunchPointer.build().setApp(page.getApp()).setStartParams(page.getApp() != null ? page.getApp().getStartParams() : null).setStage("JSAPI").setStatus(1.0d).create();
                    RVProxy.get(ITriverAppMonitorProxy.class).commitTriverJSAPI(commitBox2, methodName2, (double) error, "");
                }
                if (TextUtils.equals(api, "internalAPI") && params != null && params.containsKey("method") && TextUtils.equals(params.getString("method"), "loadPlugin")) {
                    monitorLoadPluginApi(params, page, usedTimeMS, null, null, true);
                }
                CommonUtils.monitorAuthorizeApi(call, params, page, usedTimeMS, methodName2, null, null);
                RVProxy.get(ITriverMonitorProxy.class).monitorBusiness(params, methodName2, page, response);
            }
            // The time cost goes to the IDE panel for both outcomes, labelled worker, under the
            // raw api name rather than the resolved one.
            IDEPanelUtils.sendApiTimeCost(api, usedTimeMS, params, response, false, startTime, endTime, "worker");
        } catch (Throwable t) {
            RVLogger.e(TAG, t);
        }
        // super runs after monitoring even if monitoring threw, and only when the hook did not
        // take the call.
        super.onApiCallback(startTime, call, response);
    }

    private void monitorLoadPluginApi(JSONObject apiParams, Page page, long usedTimeMS, String error, String message, boolean isSuccess) {
        IpChange ipChange = $ipChange;
        if (AndroidInstantRuntime.support(ipChange, "198749")) {
            ipChange.ipc$dispatch("198749", new Object[]{this, apiParams, page, Long.valueOf(usedTimeMS), error, message, Boolean.valueOf(isSuccess)});
            return;
        }
        JSONObject loadParams = new JSONObject();
        String[] splits = apiParams.getJSONObject("param").getString("plugin").split("@");
        String pluginId = splits[0];
        String version = splits.length > 1 ? splits[1] : "*";
        loadParams.put("pluginId", pluginId);
        loadParams.put("pluginVersion", version);
        loadParams.put("timeCost", Long.valueOf(usedTimeMS));
        if (!(page == null || page.getApp() == null)) {
            // Basic app fields are merged last, so any key they share with pluginId, pluginVersion
            // or timeCost overwrites that value.
            loadParams.putAll(CommonUtils.getBasicAppMonitorData(page.getApp()));
        }
        // isSuccess becomes the alarm's result, and the load parameters travel as a JSON string.
        RVProxy.get(ITriverAppMonitorProxy.class).trackAlarm(isSuccess, "Triver", "DynamicPluginTotal", error, message, loadParams.toString());
    }

    /**
     * Maps a raw API name to the name used in reports. It returns api unchanged when no rule
     * matches, when either argument is null, or when reading params throws.
     */
    private String resolveApiName(String api, JSONObject params) {
        IpChange ipChange = $ipChange;
        if (AndroidInstantRuntime.support(ipChange, "198811")) {
            return (String) ipChange.ipc$dispatch("198811", new Object[]{this, api, params});
        } else if (api == null || params == null) {
            return api;
        } else {
            try {
                // pushWindow with param.closeAllWindow true becomes reLaunch; otherwise
                // closeCurrentWindow true becomes redirectTo, so closeAllWindow wins when both are
                // set.
                if (TextUtils.equals(api, "pushWindow")) {
                    if (params.containsKey("param") && params.getJSONObject("param") != null) {
                        JSONObject paramsObj = params.getJSONObject("param");
                        if (paramsObj.containsKey("closeAllWindow") && paramsObj.getBoolean("closeAllWindow")) {
                            return "reLaunch";
                        } else if (paramsObj.containsKey("closeCurrentWindow") && paramsObj.getBoolean("closeCurrentWindow")) {
                            return "redirectTo";
                        }
                    }
                } else if (TextUtils.equals(api, "switchTab")) {
                    // switchTab with a top-level recreate of true is reported as reLaunch.
                    if (params.containsKey("recreate") && params.getBoolean("recreate")) {
                        return "reLaunch";
                    }
                } else if (TextUtils.equals(api, "internalAPI") && params.containsKey("method")) {
                    // internalAPI is reported under its method, e.g. method loadPlugin gives
                    // loadPlugin; an empty method keeps internalAPI.
                    String method = params.getString("method");
                    if (!TextUtils.isEmpty(method)) {
                        return method;
                    }
                }
                return api;
            } catch (Exception ex) {
                RVLogger.e(TAG, ex);
                return api;
            }
        }
    }

    private void monitorAPISuccess(Page page, String api, JSONObject params) {
        IpChange ipChange = $ipChange;
        if (AndroidInstantRuntime.support(ipChange, "198737")) {
            ipChange.ipc$dispatch("198737", new Object[]{this, page, api, params});
            return;
        }
        try {
            if (needMonitor(api)) {
                // app stays null when there is no page, and the alarm is committed with a null
                // app.
                App app = null;
                if (page != null) {
                    app = page.getApp();
                }
                RVProxy.get(ITriverAppMonitorProxy.class).commitMajorAPIAlarm(true, app, api, null, null, params);
            }
        } catch (Exception e) {
            RVLogger.e(TAG, e);
        }
    }

    private void monitorAPIFail(Page page, String api, String code, String msg, JSONObject params) {
        IpChange ipChange = $ipChange;
        if (AndroidInstantRuntime.support(ipChange, "198729")) {
            ipChange.ipc$dispatch("198729", new Object[]{this, page, api, code, msg, params});
            return;
        }
        try {
            if (needMonitor(api)) {
                App app = null;
                if (page != null) {
                    app = page.getApp();
                }
                // Failure alarms carry the code string and error message that onApiCallback
                // derived from the response.
                RVProxy.get(ITriverAppMonitorProxy.class).commitMajorAPIAlarm(false, app, api, code, msg, params);
            }
        } catch (Exception e) {
            RVLogger.e(TAG, e);
        }
    }

    private void initDefaultMonitorApiList() {
        IpChange ipChange = $ipChange;
        if (AndroidInstantRuntime.support(ipChange, "198712")) {
            ipChange.ipc$dispatch("198712", new Object[]{this});
            return;
        }
        // Fallback list used when the config value is empty or fails to parse; it appends to the
        // array, so mMonitorApiList must already be assigned a fresh JSONArray or this throws.
        this.mMonitorApiList.add("chooseAddress");
        this.mMonitorApiList.add("addToCart");
        this.mMonitorApiList.add("favorShop");
        this.mMonitorApiList.add("checkShopFavoredStatus");
        this.mMonitorApiList.add("checkGoodsCollectedStatus");
        this.mMonitorApiList.add("unCollectGoods");
    }

    private boolean needMonitor(String api) {
        IpChange ipChange = $ipChange;
        if (AndroidInstantRuntime.support(ipChange, "198766")) {
            return ((Boolean) ipChange.ipc$dispatch("198766", new Object[]{this, api})).booleanValue();
        }
        // The lazy load runs only while the list is null, so a loaded list is cached for the life
        // of this handler. If the config group itself is null, the list stays null, this returns
        // false, and the next call queries config again.
        if (this.mMonitorApiList == null) {
            Map<String, String> config = RVProxy.get(IConfigProxy.class).getConfigsByGroup("triver_important_config");
            if (config != null) {
                String monitorApiList = config.get("monitorAPIList");
                if (!TextUtils.isEmpty(monitorApiList)) {
                    try {
                        // The config value is expected to be a JSON array string, e.g.
                        // ["addToCart","favorShop"]; any parse error falls back to the default
                        // list.
                        this.mMonitorApiList = JSON.parseArray(monitorApiList);
                    } catch (Exception ex) {
                        RVLogger.e(TAG, "parse monitorAPIList error, use default white list", ex);
                        this.mMonitorApiList = new JSONArray();
                        initDefaultMonitorApiList();
                    }
                } else {
                    this.mMonitorApiList = new JSONArray();
                    initDefaultMonitorApiList();
                }
            }
        }
        JSONArray jSONArray = this.mMonitorApiList;
        if (jSONArray != null) {
            // contains compares with equals, so names must match exactly, including case.
            return jSONArray.contains(api);
        }
        return false;
    }
}
