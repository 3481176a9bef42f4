/*
 * Extends the base monitor proxy so that performance, behavior and error reports also reach other
 * trackers. performance lets the superclass handle each event first. It then copies startup and
 * preload-resource events into an LTracker event, and startup and page events into an SLS event.
 * behavior sends custom advance events straight to the ITriverMonitorProxy and passes other events
 * through a shop-page filter to doBehavior, which switches on the type to update page tracking
 * state or to answer bridge queries through the callback. error reports through the superclass and
 * then, for JS framework errors on a QJS engine, commits an AppMonitor alarm.
 */
package com.alibaba.lriver.extensions;

import android.app.Activity;
import android.text.TextUtils;
import android.util.Log;

import com.alibaba.ariver.app.api.Page;
import com.alibaba.ariver.app.api.PageContext;
import com.alibaba.ariver.engine.api.RVEngine;
import com.alibaba.ariver.engine.api.bridge.extension.BridgeCallback;
import com.alibaba.ariver.engine.api.bridge.extension.BridgeResponse;
import com.alibaba.ariver.kernel.api.extension.ExtensionPoint;
import com.alibaba.ariver.kernel.common.RVProxy;
import com.alibaba.ariver.kernel.common.utils.JSONUtils;
import com.alibaba.ariver.kernel.common.utils.RVLogger;
import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONObject;
import com.alibaba.lriver.engine.LRiverEngineImpl;
import com.alibaba.lriver.engine.QJSEngineProxy;
import com.alibaba.lriver.utils.CollectionUtil;
import com.alibaba.mtl.appmonitor.AppMonitor;
import com.alibaba.triver.container.TriverTrackParamManager;
import com.alibaba.triver.extension.TriverMonitorPub;
import com.alibaba.triver.extensions.AppLifecycleExtension;
import com.alibaba.triver.inside.impl.RVMonitorProxyImpl;
import com.alibaba.triver.kit.api.proxy.ITriverMonitorProxy;
import com.alibaba.triver.kit.api.utils.TRiverUrlUtils;
import com.ralrolia.android.ltracker.UTMonitor.LTracker;
import com.android.alibaba.ip.runtime.AndroidInstantRuntime;
import com.android.alibaba.ip.runtime.IpChange;
import com.ut.mini.UTAnalytics;

import java.util.HashMap;
import java.util.Map;
import java.util.Objects;

import me.ele.log.sls.SlsEvent;
import me.ele.log.sls.SlsTracker;
import me.ele.wp.apfanswers.event.LogLevel2;

public class LRiverRVMonitorProxyImpl extends RVMonitorProxyImpl {

    /**
     * Static hook checked at the start of every method in this class: when AndroidInstantRuntime
     * reports that it supports the method's id string, the call and its arguments go to
     * ipc$dispatch and the body below is skipped.
     */
    private static transient IpChange $ipChange;

    @Override
    public void performance(String type, Map<String, Object> runtimeInfo, Map<String, Object> params, Map<String, Long> relatveTs, Map<String, Object> absoluteTs) {
        IpChange ipChange = $ipChange;
        if (AndroidInstantRuntime.support(ipChange, "58699")) {
            ipChange.ipc$dispatch("58699", new Object[]{this, type, runtimeInfo, params, relatveTs, absoluteTs});
            return;
        }
        // The superclass always handles the event first, so the extra reporting below adds to it
        // and never replaces it; any exception thrown by the extra reporting is caught and only
        // logged.
        super.performance(type, runtimeInfo, params, relatveTs, absoluteTs);
        try {
            if ("RV_APP_STARTUP".equals(type)) {
                // Later putAll calls overwrite earlier keys, so a key held in several maps keeps
                // the value from the last one. For example, if runtimeInfo and absoluteTs both
                // hold appId, the absoluteTs value is sent, and any of the four maps can overwrite
                // kb_bizcode.
                Map<String, String> map = new HashMap<>();
                map.put("kb_bizcode", "LORREZO");
                map.putAll(CollectionUtil.convertObjectToString(runtimeInfo));
                map.putAll(CollectionUtil.convertObjectToString(params));
                map.putAll(CollectionUtil.convertObjectToString(relatveTs));
                map.putAll(CollectionUtil.convertObjectToString(absoluteTs));
                // Startup events are sent under the fixed event name LRIVER_MONITOR, while preload
                // events below use their own type as the event name.
                LTracker.trackEvent("LRIVER_MONITOR", 0L, map);
            }
            if ("LV_PRELOAD_RESOURCE".equals(type)) {
                Map<String, String> map2 = new HashMap<>();
                map2.put("kb_bizcode", "LORREZO");
                map2.putAll(CollectionUtil.convertObjectToString(runtimeInfo));
                map2.putAll(CollectionUtil.convertObjectToString(params));
                map2.putAll(CollectionUtil.convertObjectToString(relatveTs));
                map2.putAll(CollectionUtil.convertObjectToString(absoluteTs));
                LTracker.trackEvent(type, 0L, map2);
            }
            // Startup events therefore reach both LTracker and SLS, while page events reach SLS
            // only.
            if ("RV_APP_STARTUP".equals(type) || "RV_APP_PAGE".equals(type)) {
                performance2SLS(type, runtimeInfo, params, relatveTs, absoluteTs);
            }
        } catch (Throwable e) {
            RVLogger.e("", e);
        }
    }

    /**
     * Builds one Info-level SLS event whose two name arguments are both the type, adds the entries
     * of the three object maps and then the relative timestamps, and sends it under the lriver tag
     * with version 1.0.
     */
    private void performance2SLS(String type, Map<String, Object> runtimeInfo, Map<String, Object> params, Map<String, Long> relatveTs, Map<String, Object> absoluteTs) {
        IpChange ipChange = $ipChange;
        if (AndroidInstantRuntime.support(ipChange, "58715")) {
            ipChange.ipc$dispatch("58715", new Object[]{this, type, runtimeInfo, params, relatveTs, absoluteTs});
            return;
        }
        SlsEvent.Builder builder = new SlsEvent.Builder(type, type);
        builder.setLevel(LogLevel2.Info);
        builder.putAllExtra(runtimeInfo);
        builder.putAllExtra(params);
        builder.putAllExtra(absoluteTs);
        // Relative timestamps are copied one entry at a time, and only when the map is non-null.
        if (relatveTs != null) {
            for (Map.Entry<String, Long> entry : relatveTs.entrySet()) {
                builder.putExtraValue(entry.getKey(), entry.getValue());
            }
        }
        SlsTracker.getInstance().track("lriver", "1.0", builder.build());
    }

    /**
     * customAdvance events are sent directly to the ITriverMonitorProxy from the fields of
     * eventInfo; every other type reaches doBehavior only if the shop filter below lets it
     * through.
     */
    @Override
    public void behavior(Page page, String type, Map<String, Object> runtimeInfo, Map<String, Object> eventInfo, BridgeCallback callback) {
        IpChange ipChange = $ipChange;
        if (AndroidInstantRuntime.support(ipChange, "58598")) {
            ipChange.ipc$dispatch("58598", new Object[]{this, page, type, runtimeInfo, eventInfo, callback});
            return;
        }
        // This branch returns before doBehavior, so custom advance events sent from here do not
        // get the miniapp_id and miniapp_trace_id args that doBehavior adds. Their args pass
        // through the local jsonToMap, which drops empty keys and null values.
        if ("customAdvance".equals(type)) {
            String eventId = (String) eventInfo.get("eventId");
            String pageName = (String) eventInfo.get("pageName");
            String arg1 = (String) eventInfo.get("arg1");
            String arg2 = (String) eventInfo.get("arg2");
            String arg3 = (String) eventInfo.get("arg3");
            Map<String, String> args = jsonToMap((JSONObject) eventInfo.get("args"), new HashMap());
            RVProxy.get(ITriverMonitorProxy.class).customAdvance(eventId, pageName, arg1, arg2, arg3, args, runtimeInfo);
            return;
        }
        // Shop index pages are not reported through this path
        if (!TRiverUrlUtils.isShop(page.getApp()) || eventInfo == null || (!eventInfo.containsKey("pageName")
                || !Objects.requireNonNull(eventInfo.get("pageName")).toString().contains("pages/index_v2"))
                && (!eventInfo.containsKey("spm-url") || !eventInfo.get("spm-url").toString().contains("MiniApp"))
                && (!eventInfo.containsKey("pageUrl") || !eventInfo.get("pageUrl").toString().contains("pages/index_v2"))) {
            // To get here, the app must not be a shop, or eventInfo must be null, or none of three
            // markers must match: pageName containing pages/index_v2, spm-url containing MiniApp,
            // or pageUrl containing pages/index_v2. For example, a shop event whose pageUrl
            // contains pages/index_v2 is dropped, while the same event from a non-shop app is
            // reported.
            RVLogger.d("TRMonitor", "behavior: [type]" + type);
            if (TRiverUrlUtils.isShop(page.getApp())) {
                doBehavior(page, type, runtimeInfo, eventInfo, callback);
            } else {
                doBehavior(page, type, runtimeInfo, eventInfo, callback);
            }
        }
    }

    /**
     * Copies each entry of jsonObject into the given map as value.toString(), skipping null or
     * empty keys and null values, and returns that same map. A null or empty jsonObject leaves the
     * map unchanged. For example, {"a":1,"b":null,"":2} adds only a -> "1".
     */
    public static Map<String, String> jsonToMap(JSONObject jsonObject, Map<String, String> map) {
        IpChange ipChange = $ipChange;
        if (AndroidInstantRuntime.support(ipChange, "58683")) {
            return (Map) ipChange.ipc$dispatch("58683", new Object[]{jsonObject, map});
        }
        if (jsonObject != null && !jsonObject.isEmpty()) {
            for (String key : jsonObject.keySet()) {
                if (!TextUtils.isEmpty(key)) {
                    Object value = jsonObject.get(key);
                    if (value != null) {
                        map.put(key, value.toString());
                    }
                }
            }
        }
        return map;
    }

    @Override
    public void error(Page page, String type, String code, String msg, Map<String, Object> runtimeInfo, Map<String, Object> params) {
        IpChange ipChange = $ipChange;
        if (AndroidInstantRuntime.support(ipChange, "58629")) {
            ipChange.ipc$dispatch("58629", new Object[]{this, page, type, code, msg, runtimeInfo, params});
            return;
        }
        // The superclass reports the error first; the QJS alarm below is an addition to it.
        super.error(page, type, code, msg, runtimeInfo, params);
        reportQJSFrameworkError(page, type, code, msg, runtimeInfo, params);
    }

    private void reportQJSFrameworkError(Page page, String type, String code, String msg, Map<String, Object> runtimeInfo, Map<String, Object> params) {
        IpChange ipChange = $ipChange;
        if (AndroidInstantRuntime.support(ipChange, "58717")) {
            ipChange.ipc$dispatch("58717", new Object[]{this, page, type, code, msg, runtimeInfo, params});
        } else if ("RV_JSFRAMEWORK_ERROR".equals(type)) {
            // Only JS framework errors are considered here, and a null page falls back to the
            // current page from AppLifecycleExtension.
            if (page == null) {
                page = AppLifecycleExtension.getCurrentPage();
            }
            if (page != null && page.getApp() != null) {
                RVEngine engineProxy = page.getApp().getEngineProxy();
                // Only apps whose engine proxy is an LRiverEngineImpl with QJS in use are
                // reported.
                if ((engineProxy instanceof LRiverEngineImpl) && ((LRiverEngineImpl) engineProxy).isUseQjs()) {
                    try {
                        HashMap hashMap = new HashMap();
                        hashMap.putAll(CollectionUtil.convertObjectToString(runtimeInfo));
                        hashMap.putAll(CollectionUtil.convertObjectToString(params));
                        // The payload also carries appId and version under the names miniAppId and
                        // miniAppVersion; on a shared key, the params value overwrites the
                        // runtimeInfo value.
                        hashMap.put("miniAppId", hashMap.get("appId"));
                        hashMap.put("miniAppVersion", hashMap.get("version"));
                        // A TINY_12 custom error with no currentPagePath adds the app to the QJS
                        // block list, with its code and message, before the alarm is committed.
                        if ("H5_CUSTOM_ERROR_TINY_12".equals(code) && TextUtils.isEmpty((CharSequence) hashMap.get("currentPagePath"))) {
                            QJSEngineProxy.addBlockApp(engineProxy.getAppId(), code, msg);
                        }
                        // The alarm is filed under Triver and QJS, with the merged map as a JSON
                        // string plus the error code and message.
                        AppMonitor.Alarm.commitFail("Triver", "QJS", JSON.toJSONString(hashMap), code, msg);
                    } catch (Throwable e) {
                        RVLogger.w(Log.getStackTraceString(e));
                    }
                }
            }
        }
    }

    /**
     * Dispatches on type to the matching ITriverMonitorProxy call or bridge query. Nothing happens
     * when the page or its page context is null, when type is empty, or when type matches none of
     * the cases.
     */
    private void doBehavior(Page page, String type, Map<String, Object> runtimeInfo, Map<String, Object> eventInfo, BridgeCallback bridgeCallback) {
        IpChange ipChange = $ipChange;
        if (!AndroidInstantRuntime.support(ipChange, "58609")) {
            if (page != null && page.getPageContext() != null && !TextUtils.isEmpty(type)) {
                if ("pageAppear".equals(type)) {
                    RVProxy.get(ITriverMonitorProxy.class).pageAppear(page.getPageContext());
                } else if ("pageDisappear".equals(type)) {
                    RVProxy.get(ITriverMonitorProxy.class).pageDisappear(page.getPageContext());
                } else if ("skipPage".equals(type)) {
                    RVProxy.get(ITriverMonitorProxy.class).skipPage(page.getPageContext());
                } else if ("customAdvance".equals(type)) {
                    String eventId = (String) eventInfo.get("eventId");
                    String pageName = (String) eventInfo.get("pageName");
                    String arg1 = (String) eventInfo.get("arg1");
                    String arg2 = (String) eventInfo.get("arg2");
                    String arg3 = (String) eventInfo.get("arg3");
                    Map args = JSONUtils.jsonToMap((JSONObject) eventInfo.get("args"), new HashMap());
                    ((TriverMonitorPub) ExtensionPoint.as(TriverMonitorPub.class).create()).fillCustomBehaviorArgs(page, args);
                    // The common args are added after fillCustomBehaviorArgs, so miniapp_id and
                    // miniapp_trace_id overwrite any values of the same name it set. An exception
                    // while reading them is logged, and the event is still sent.
                    if (page.getApp() != null) {
                        try {
                            String appId = page.getApp().getAppId();
                            // An empty app id is not added.
                            if (!TextUtils.isEmpty(appId)) {
                                args.put("miniapp_id", appId);
                            }
                            TriverTrackParamManager triverTrackParamManager = (TriverTrackParamManager) page.getApp().getData(TriverTrackParamManager.class);
                            if (triverTrackParamManager != null) {
                                args.put("miniapp_trace_id", triverTrackParamManager.getTraceId());
                            }
                        } catch (Exception e) {
                            RVLogger.e("CUSTOM_ADVANCE add common args error", e);
                        }
                    }
                    RVProxy.get(ITriverMonitorProxy.class).customAdvance(eventId, pageName, arg1, arg2, arg3, args, runtimeInfo);
                } else if ("updatePageName".equals(type)) {
                    RVProxy.get(ITriverMonitorProxy.class).updatePageName(page.getPageContext(), (String) eventInfo.get("pageName"));
                } else if ("updatePageUrl".equals(type)) {
                    RVProxy.get(ITriverMonitorProxy.class).updatePageUrl(page.getPageContext(), (String) eventInfo.get("pageUrl"));
                } else if ("updatePageProperties".equals(type)) {
                    // Each property-update type turns every eventInfo value into a string, lets
                    // fillCustomBehaviorArgs add to the map and then passes it on; the Utparam
                    // variants send the map as a JSON string instead.
                    HashMap<String, String> properties = makeMapCompatible(eventInfo);
                    ((TriverMonitorPub) ExtensionPoint.as(TriverMonitorPub.class).create()).fillCustomBehaviorArgs(page, properties);
                    RVProxy.get(ITriverMonitorProxy.class).updatePageProperties(page.getPageContext(), properties);
                } else if ("updateNextPageProperties".equals(type)) {
                    HashMap<String, String> properties = makeMapCompatible(eventInfo);
                    ((TriverMonitorPub) ExtensionPoint.as(TriverMonitorPub.class).create()).fillCustomBehaviorArgs(page, properties);
                    RVProxy.get(ITriverMonitorProxy.class).updateNextPageProperties(page.getPageContext(), properties);
                } else if ("updatePageUtparam".equals(type)) {
                    HashMap<String, String> properties = makeMapCompatible(eventInfo);
                    ((TriverMonitorPub) ExtensionPoint.as(TriverMonitorPub.class).create()).fillCustomBehaviorArgs(page, properties);
                    RVProxy.get(ITriverMonitorProxy.class).updatePageUtparam(page.getPageContext(), JSON.toJSONString(properties));
                } else if ("updateNextPageUtparam".equals(type)) {
                    HashMap<String, String> properties = makeMapCompatible(eventInfo);
                    ((TriverMonitorPub) ExtensionPoint.as(TriverMonitorPub.class).create()).fillCustomBehaviorArgs(page, properties);
                    RVProxy.get(ITriverMonitorProxy.class).updateNextPageUtparam(page.getPageContext(), JSON.toJSONString(properties));
                } else if ("getPageSpmUrl".equals(type)) {
                    // The three query types answer through bridgeCallback, while the update types
                    // above send no response.
                    getPageSpmUrl(page, bridgeCallback);
                } else if ("getPageSpmPre".equals(type)) {
                    getPageSpmPre(page, bridgeCallback);
                } else if ("updateSessionProperties".equals(type)) {
                    // Session properties go to UTAnalytics without using the page, although this
                    // branch still needs a page context to be reached.
                    updateProperties(eventInfo);
                } else if ("getPageAllProperties".equals(type)) {
                    getPageAllProperties(page, bridgeCallback);
                }
            }
        } else {
            ipChange.ipc$dispatch("58609", new Object[]{this, page, type, runtimeInfo, eventInfo, bridgeCallback});
        }
    }

    /**
     * Returns a new map holding each value in string form, with null values stored as the empty
     * string; a null input gives an empty map. For example, {"x":3,"y":null} becomes
     * {"x":"3","y":""}.
     */
    private HashMap<String, String> makeMapCompatible(Map<String, Object> map) {
        IpChange ipChange = $ipChange;
        if (AndroidInstantRuntime.support(ipChange, "58690")) {
            return (HashMap) ipChange.ipc$dispatch("58690", new Object[]{this, map});
        }
        HashMap<String, String> hashMap = new HashMap();
        if (map == null) {
            return hashMap;
        }
        for (String key : map.keySet()) {
            Object value = map.get(key);
            hashMap.put(key, value != null ? value.toString() : "");
        }
        return hashMap;
    }

    /**
     * Answers with {"spmUrl": ...}, read from the UT default tracker for the page's activity. A
     * null page gives error -1 and a null page context gives error -2, and nothing is sent when
     * bridgeCallback is null.
     */
    private void getPageSpmUrl(Page page, BridgeCallback bridgeCallback) {
        IpChange ipChange = $ipChange;
        if (AndroidInstantRuntime.support(ipChange, "58674")) {
            ipChange.ipc$dispatch("58674", new Object[]{this, page, bridgeCallback});
        } else if (page == null) {
            if (bridgeCallback != null) {
                bridgeCallback.sendBridgeResponse(BridgeResponse.newError(-1, "no page found"));
            }
        } else {
            PageContext pageContext = page.getPageContext();
            if (pageContext == null) {
                if (bridgeCallback != null) {
                    bridgeCallback.sendBridgeResponse(BridgeResponse.newError(-2, "no pageContext found"));
                }
            } else {
                Activity activity = pageContext.getActivity();
                String pageSpmUrl = UTAnalytics.getInstance().getDefaultTracker().getPageSpmUrl(activity);
                JSONObject result = new JSONObject();
                result.put("spmUrl", pageSpmUrl);
                if (bridgeCallback != null) {
                    bridgeCallback.sendJSONResponse(result);
                }
            }
        }
    }

    /**
     * Follows the same flow and error codes as getPageSpmUrl, but puts the result under spmPre.
     */
    private void getPageSpmPre(Page page, BridgeCallback bridgeCallback) {
        IpChange ipChange = $ipChange;
        if (AndroidInstantRuntime.support(ipChange, "58663")) {
            ipChange.ipc$dispatch("58663", new Object[]{this, page, bridgeCallback});
        } else if (page == null) {
            if (bridgeCallback != null) {
                bridgeCallback.sendBridgeResponse(BridgeResponse.newError(-1, "no page found"));
            }
        } else {
            PageContext pageContext = page.getPageContext();
            if (pageContext == null) {
                if (bridgeCallback != null) {
                    bridgeCallback.sendBridgeResponse(BridgeResponse.newError(-2, "no pageContext found"));
                }
            } else {
                Activity activity = pageContext.getActivity();
                String pageSpmPre = UTAnalytics.getInstance().getDefaultTracker().getPageSpmPre(activity);
                JSONObject result = new JSONObject();
                result.put("spmPre", pageSpmPre);
                if (bridgeCallback != null) {
                    bridgeCallback.sendJSONResponse(result);
                }
            }
        }
    }

    /**
     * Turns every value into a string, keeping String values as they are, and hands the map to
     * UTAnalytics as session properties. A null map does nothing.
     */
    private void updateProperties(Map<String, Object> map) {
        IpChange ipChange = $ipChange;
        if (AndroidInstantRuntime.support(ipChange, "58783")) {
            ipChange.ipc$dispatch("58783", new Object[]{this, map});
        } else if (map != null) {
            Map hashMap = new HashMap();
            for (Map.Entry entry : map.entrySet()) {
                if (entry.getValue() instanceof String) {
                    hashMap.put(entry.getKey(), (String) entry.getValue());
                } else {
                    hashMap.put(entry.getKey(), entry.getValue().toString());
                }
            }
            UTAnalytics.getInstance().updateSessionProperties(hashMap);
        }
    }

    /**
     * Uses the same error handling as getPageSpmUrl and returns the tracker's property map for the
     * activity under properties.
     */
    private void getPageAllProperties(Page page, BridgeCallback bridgeCallback) {
        IpChange ipChange = $ipChange;
        if (AndroidInstantRuntime.support(ipChange, "58638")) {
            ipChange.ipc$dispatch("58638", new Object[]{this, page, bridgeCallback});
        } else if (page == null) {
            if (bridgeCallback != null) {
                bridgeCallback.sendBridgeResponse(BridgeResponse.newError(-1, "no page found"));
            }
        } else {
            PageContext pageContext = page.getPageContext();
            if (pageContext == null) {
                if (bridgeCallback != null) {
                    bridgeCallback.sendBridgeResponse(BridgeResponse.newError(-2, "no pageContext found"));
                }
            } else {
                Activity activity = pageContext.getActivity();
                Map<String, String> pageAllProperties = UTAnalytics.getInstance().getDefaultTracker().getPageAllProperties(activity);
                JSONObject result = new JSONObject();
                result.put("properties", pageAllProperties);
                if (bridgeCallback != null) {
                    bridgeCallback.sendJSONResponse(result);
                }
            }
        }
    }
}
