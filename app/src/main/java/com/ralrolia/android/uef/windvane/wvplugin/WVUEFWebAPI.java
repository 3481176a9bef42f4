/*
 * Serves bridge calls from web pages by branching on the method name. Two calls subscribe or
 * unsubscribe one observer per bizType, kept in the channels map. The other two send an event
 * through UEF or read stored records back. Each handled branch parses the params string as a JSON
 * object, answers through the callback with either success or a PARAM_ERR result, and returns
 * true. An unknown method name, or any exception thrown along the way, makes execute return false.
 * Unsubscribing a bizType only succeeds after that bizType has been subscribed.
 */
package com.ralrolia.android.uef.windvane.wvplugin;

import android.content.Context;
import android.taobao.windvane.jsbridge.WVApiPlugin;
import android.taobao.windvane.jsbridge.WVCallBackContext;
import android.taobao.windvane.jsbridge.WVResult;
import android.taobao.windvane.webview.IWVWebView;

import com.alibaba.analytics.utils.StringUtils;
import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONArray;
import com.alibaba.fastjson.JSONObject;
import com.ralrolia.android.uef.UEF;
import com.ralrolia.android.uef.UEFEvent;
import com.ralrolia.android.uef.base.model.EventFilter;
import com.ralrolia.android.uef.windvane.UEFWindvaneObserver;

import java.util.HashMap;
import java.util.HashSet;
import java.util.List;
import java.util.Map;
import java.util.Set;

/**
 * 给h5 提供的 windvane 接口
 *
 */
public class WVUEFWebAPI extends WVApiPlugin {

    /**
     * Holds at most one observer per bizType. An entry is added only after a successful subscribe,
     * and removed only after its observer is closed on unsubscribe.
     */
    private Map<String, UEFWindvaneObserver> channels = new HashMap<>();

    @Override
    protected boolean execute(String method, String params, WVCallBackContext callback) {
        try {
            // When the callback has no web view, context stays null and the observer is built with
            // a null context.
            IWVWebView webView = callback.getWebview();
            Context context = null;
            if (webView != null) {
                context = callback.getWebview()._getContext();
            }
            if ("subscribeUEFEvent".equals(method)) {
                // 支持多次订阅不同 bizType
                // 出错时直接返回错误码
                WVResult result = new WVResult();
                // A missing or malformed params string fails here or on the next get call, which
                // lands in the catch and returns false.
                JSONObject param = JSON.parseObject(params);
                String bizType = param.getString("bizType");
                JSONArray subscribeConfig = param.getJSONArray("subscribeConfig");
                if (StringUtils.isNotBlank(bizType)) {
                    // A second subscribe for the same bizType is rejected instead of replacing the
                    // entry, so the observer already running keeps going.
                    if (channels.containsKey(bizType)){
                        result.addData("message", "uef subscribe duplicated.");
                        result.addData("result", "fail");
                        result.setResult(WVResult.PARAM_ERR);
                        callback.error(result);
                        return true;
                    }
                    // The observer is stored before start() so it can be found and closed by a
                    // later unsubscribe.
                    UEFWindvaneObserver uefWindvaneObserver = new UEFWindvaneObserver(context, bizType, subscribeConfig);
                    channels.put(bizType, uefWindvaneObserver);
                    uefWindvaneObserver.start();
                    result.addData("result", "success");
                    callback.success(result);
                    return true;
                } else {
                    result.addData("message", "uef subscribe params error.");
                    result.addData("result", "fail");
                    result.setResult(WVResult.PARAM_ERR);
                    callback.error(result);
                    return true;
                }
            } else if ("unsubscribeUEFEvent".equals(method)) {
                WVResult result = new WVResult();
                JSONObject param = JSON.parseObject(params);
                String bizType = param.getString("bizType");
                if (StringUtils.isNotBlank(bizType)) {
                    UEFWindvaneObserver uefWindvaneObserver = channels.get(bizType);
                    // The observer is closed before its map entry is dropped. After that, a repeat
                    // unsubscribe for the same bizType gets the "not subscribe yet" error.
                    if (uefWindvaneObserver != null) {
                        uefWindvaneObserver.close();
                        channels.remove(bizType);
                    }else{
                        result.addData("message", "uef not subscribe yet");
                        result.addData("result", "fail");
                        result.setResult(WVResult.PARAM_ERR);
                        callback.error(result);
                        return true;
                    }
                    result.addData("result", "success");
                    callback.success(result);
                    return true;
                } else {
                    result.addData("message", "uef subscribe params error.");
                    result.addData("result", "fail");
                    result.setResult(WVResult.PARAM_ERR);
                    callback.error(result);
                    return true;
                }
            } else if ("sendEvent".equals(method)) {
                WVResult result = new WVResult();
                JSONObject param = JSON.parseObject(params);
                String uefBiz = param.getString("uefBiz");
                if (StringUtils.isNotBlank(uefBiz)) {
                    String uefId = param.getString("uefId");
                    String uefPhase = param.getString("uefPhase");
                    // getBooleanValue gives false when toLog is absent, so by default the plain
                    // sendEvent path is taken.
                    boolean toLog = param.getBooleanValue("toLog");
                    // A missing args object becomes an empty map, so adding the id below always
                    // has a map to write into.
                    Map<String, String> args = param.getObject("args", Map.class);
                    if (args == null) {
                        args = new HashMap<>();
                    }
                    // The id is written into args under _uef_id and replaces any value the page
                    // already gave under that key.
                    if (StringUtils.isNotBlank(uefId))
                        args.put("_uef_id", uefId);
                    if (toLog) {
                        UEF.sendEventAndUpload(uefBiz, uefPhase, args);
                    } else {
                        UEF.sendEvent(uefBiz, uefPhase, args);
                    }
                    result.addData("result", "success");
                    callback.success(result);
                    return true;
                } else {
                    result.addData("message", "uef event params error. uefBiz can not be null");
                    result.addData("result", "fail");
                    result.setResult(WVResult.PARAM_ERR);
                    callback.error(result);
                    return true;
                }
            } else if ("getRecords".equals(method)) {
                WVResult result = new WVResult();
                JSONObject param = JSON.parseObject(params);
                // Unlike the other arrays, eventFilters is read without a null check. If it is
                // absent, the call throws and execute returns false, and the empty check below is
                // never reached.
                List<EventFilter> eventFilters = param.getJSONArray("eventFilters").toJavaList(EventFilter.class);
                Integer limitSize = param.getInteger("limitSize");
                // For example, params without limitSize query with a limit of 10.
                if (limitSize == null) {
                    limitSize = 10;
                }
                JSONArray cancelEvents = param.getJSONArray("cancelEvents");
                // When cancelEvents is absent, null is passed on to UEF.getRecords rather than an
                // empty list.
                List<EventFilter> cancelEventFilters = null;
                if (cancelEvents != null) {
                    cancelEventFilters = cancelEvents.toJavaList(EventFilter.class);
                }
                // Collecting the keys into a set drops repeats: ["a","a","b"] becomes {a, b}. If
                // distinctKeys is absent, an empty set is passed.
                Set<String> distinctKeys = new HashSet<>();
                JSONArray distinctKeysJsonArray = param.getJSONArray("distinctKeys");
                if (distinctKeysJsonArray != null) {
                    for (int i = 0; i < distinctKeysJsonArray.size(); i++) {
                        String distinctKey = distinctKeysJsonArray.getString(i);
                        distinctKeys.add(distinctKey);
                    }
                }
                // An empty eventFilters array is answered with a PARAM_ERR error instead of
                // running the query.
                if (eventFilters == null || eventFilters.isEmpty()) {
                    result.addData("message", "eventFilters can not be null");
                    result.addData("result", "fail");
                    result.setResult(WVResult.PARAM_ERR);
                    callback.error(result);
                    return true;
                }
                List<UEFEvent> events = UEF.getRecords(eventFilters, cancelEventFilters, limitSize, distinctKeys);
                result.addData("result", "success");
                // The event list is turned into a JSON structure before being placed under "data"
                // in the result.
                Object data = JSON.toJSON(events);
                result.addData("data", data);
                callback.success(result);
                return true;
            }
        } catch (Throwable throwable) {
        }
        // Reached both for method names none of the branches handle and after a swallowed
        // exception.
        return false;
    }
}
