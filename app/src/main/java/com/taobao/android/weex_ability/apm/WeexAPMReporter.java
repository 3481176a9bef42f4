/*
 * Holds a page's APM data in four maps: numeric performance values, string properties, JSON
 * business info and first-screen info. It has no logic of its own; callers read the maps or
 * replace them through the getters and setters.
 */
package com.taobao.android.weex_ability.apm;

import com.alibaba.fastjson.JSONObject;

import java.util.HashMap;
import java.util.concurrent.ConcurrentHashMap;

public class WeexAPMReporter {


    private ConcurrentHashMap<String, Long> performanceInfo = new ConcurrentHashMap<>();


    private ConcurrentHashMap<String, String> propertyInfo = new ConcurrentHashMap<>();

    private ConcurrentHashMap<String, JSONObject> bizInfo = new ConcurrentHashMap<>();


    /**
     * Unlike the other maps, this one is a plain HashMap that stays null until setFirstScreenInfo
     * is called, so readers must check for null.
     */
    private HashMap<String, String> firstScreenInfo;

    public ConcurrentHashMap<String, JSONObject> getBizInfo() {
        return bizInfo;
    }

    public void setBizInfo(ConcurrentHashMap<String, JSONObject> bizInfo) {
        this.bizInfo = bizInfo;
    }

    public ConcurrentHashMap<String, Long> getPerformanceInfo() {
        return performanceInfo;
    }

    public void setPerformanceInfo(ConcurrentHashMap<String, Long> performanceInfo) {
        this.performanceInfo = performanceInfo;
    }

    public ConcurrentHashMap<String, String> getPropertyInfo() {
        return propertyInfo;
    }

    public void setPropertyInfo(ConcurrentHashMap<String, String> propertyInfo) {
        this.propertyInfo = propertyInfo;
    }

    public HashMap<String, String> getFirstScreenInfo() {
        return firstScreenInfo;
    }

    public void setFirstScreenInfo(HashMap<String, String> firstScreenInfo) {
        this.firstScreenInfo = firstScreenInfo;
    }
}
