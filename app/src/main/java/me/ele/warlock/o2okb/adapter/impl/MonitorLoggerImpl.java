/*
 * Adapts the MonitorLogger interface onto MonitorLogWrap.reportEvent, where the caller's sub-type
 * string becomes the event name. Only three paths forward anything: performance(PerformanceID,
 * Performance), mtBizReport and keyBizTrace. Every other override has an empty body, so those
 * calls are accepted and record nothing. Each forwarding path returns early when its sub-type is
 * empty, because the event name comes from it.
 */
package me.ele.warlock.o2okb.adapter.impl;

import android.text.TextUtils;

import com.ralrolia.android.ltracker.utils.MonitorLogWrap;

import java.util.HashMap;
import java.util.Map;

import me.ele.warlock.o2okb.o2ocommon.log.ExceptionID;
import me.ele.warlock.o2okb.o2ocommon.log.MonitorLogger;
import me.ele.warlock.o2okb.o2ocommon.log.Performance;
import me.ele.warlock.o2okb.o2ocommon.log.PerformanceID;

public class MonitorLoggerImpl implements MonitorLogger {


    @Override
    public void crash(Throwable throwable, String message) {

    }

    @Override
    public void crash(ExceptionID exceptionID, Throwable throwable, String message) {

    }

    @Override
    public void exception(Throwable throwable, String message, Map<String, String> map) {

    }

    @Override
    public void exception(ExceptionID exceptionID, Throwable throwable) {

    }

    @Override
    public void performance(PerformanceID performanceID, Performance performance) {
        // Without a Performance there is no sub-type to name the event, so nothing is reported.
        if (performance == null) {
            return;
        }

        String subType = performance.getSubType();
        if (TextUtils.isEmpty(subType)) {
            return;
        }

        String param1 = performance.getParam1();
        String param2 = performance.getParam2();
        String param3 = performance.getParam3();

        // When getExtPramas returns a map, the params entries are put into that returned map; only
        // a null result gets a fresh HashMap.
        Map<String, String> extPramas = performance.getExtPramas();
        if (extPramas == null) {
            extPramas = new HashMap<>();
        }

        // Each non-empty param is stored under the key "params1" to "params3". For example, param1
        // "a", param2 "" and param3 null add only params1 = "a".
        if (! TextUtils.isEmpty(param1)) {
            extPramas.put("params1", param1);
        }

        if (! TextUtils.isEmpty(param2)) {
            extPramas.put("params2", param2);
        }

        if (! TextUtils.isEmpty(param3)) {
            extPramas.put("params3", param3);
        }

        // The performanceID argument plays no part in the event; only subType and the merged map
        // are sent.
        MonitorLogWrap.reportEvent(subType, extPramas);
    }

    @Override
    public void performance(PerformanceID performanceID, Performance performance, Map<String, String> map) {

    }

    @Override
    public void performance(String s, Performance performance) {

    }

    @Override
    public void mtBizReport(String bizType, String bizSubType, String buryPointId, Map<String, String> map) {
        // bizType and buryPointId are ignored. The event is named by bizSubType, and the map is
        // passed as given, even when it is null.
        if (TextUtils.isEmpty(bizSubType)) {
            return;
        }

        MonitorLogWrap.reportEvent(bizSubType, map);
    }

    @Override
    public void keyBizTrace(String bizType, String bizSubType, String buryPointId, Map<String, String> params) {
        // Handled exactly like mtBizReport: an empty bizSubType drops the call, otherwise params
        // goes out unchanged under that event name.
        if (TextUtils.isEmpty(bizSubType)) {
            return;
        }

        MonitorLogWrap.reportEvent(bizSubType, params);

    }

    @Override
    public void footprint(String s, String s1, String s2, String s3, String s4, Map<String, String> map) {

    }

    @Override
    public void apm(String s, String s1, Throwable throwable, Map<String, String> map) {

    }

    @Override
    public void setUploadSize(String s, int i) {

    }
}
