/*
 * Keeps JSAPI performance models in memory, grouped by page URL and keyed by call id within each
 * page. They can be looked up per call, copied out per page or for all pages, and cleared per page
 * or entirely. Every instance method synchronizes on the singleton, so reads and writes from
 * different threads are serialized.
 */
package com.alibaba.ariver.tools.core.jsapimonitor;

import android.text.TextUtils;

import androidx.annotation.Keep;
import androidx.collection.ArrayMap;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

@Keep
public class RVToolsJsApiMonitor {

    /**
     * volatile so the double-checked locking in getInstance publishes a fully built instance.
     */
    private static volatile RVToolsJsApiMonitor sInstance = null;

    /**
     * Outer key is the page URL; the inner map goes from call id to model.
     */
    private final Map<String, ArrayMap<String, JsApiPerformanceModel>> mJsApiArrayMap = new ArrayMap<>();

    private RVToolsJsApiMonitor() {
    }

    public static RVToolsJsApiMonitor getInstance(){
        if (sInstance == null){
            synchronized (RVToolsJsApiMonitor.class) {
                if (sInstance == null) {
                    sInstance = new RVToolsJsApiMonitor();
                }
            }
        }
        return sInstance;
    }

    /**
     * 记录JSApi时延
     */
    public synchronized void monitorJsApiPerformance(String pageUrl, JsApiPerformanceModel model){
        // A blank page URL, a null model or a blank call id is ignored, since both keys are
        // required.
        if (TextUtils.isEmpty(pageUrl) || model == null || TextUtils.isEmpty(model.getCallId())){
            return;
        }
        ArrayMap<String, JsApiPerformanceModel> jsApiPerformanceModelArrayMap = mJsApiArrayMap.get(pageUrl);
        if (jsApiPerformanceModelArrayMap == null){
            jsApiPerformanceModelArrayMap = new ArrayMap<>();
        }
        // Putting an existing inner map back keeps the same mapping; it matters only for a newly
        // created map.
        mJsApiArrayMap.put(pageUrl, jsApiPerformanceModelArrayMap);
        // A repeated call id replaces the earlier model: two records with callId "7" on one page
        // leave only the second.
        jsApiPerformanceModelArrayMap.put(model.getCallId(), model);
    }

    public synchronized JsApiPerformanceModel getJsApiPerformanceModel(String pageUrl, String callId){
        ArrayMap<String, JsApiPerformanceModel> map = mJsApiArrayMap.get(pageUrl);
        if (map != null){
            return map.get(callId);
        }
        return null;
    }

    public synchronized List<JsApiPerformanceModel> getPerformanceModeByPage(String pageUrl){
        ArrayMap<String, JsApiPerformanceModel> map = mJsApiArrayMap.get(pageUrl);
        if (map != null){
            // Returns a new list, so callers can change it without touching the stored map.
            return new ArrayList<>(map.values());
        }
        // An unknown page gives an empty list rather than null.
        return new ArrayList<>();
    }

    public synchronized Map<String, List<JsApiPerformanceModel>> getAll(){
        Map<String, List<JsApiPerformanceModel>> ret = new HashMap<>();
        for (String pageUrl: mJsApiArrayMap.keySet()){
            // This nested synchronized call does not block, because Java monitors are reentrant.
            List<JsApiPerformanceModel> list = getPerformanceModeByPage(pageUrl);
            if (list != null && list.size() > 0){
                ret.put(pageUrl, list);
            }
        }
        return ret;
    }

    /**
     * 删除对应page的所有数据
     */
    public synchronized void clear(String pageUrl){
        // Removes the page's whole inner map; later calls for that page start a fresh one.
        mJsApiArrayMap.remove(pageUrl);
    }

    /**
     * clear all cache
     */
    public synchronized void clearAll(){
        mJsApiArrayMap.clear();
    }
}
