/*
 * Adapts the MonitorLogger interface to MonitorLogWrap.reportEvent. Only three overrides send
 * anything: performance(PerformanceID, Performance), mtBizReport and keyBizTrace. Each reports an
 * event named by a non-empty string and sends nothing otherwise. The remaining overrides have
 * empty bodies, so their calls are dropped.
 */
package me.ele.warlock.o2ohome.adapter.impl;

import android.text.TextUtils;

import com.ralrolia.android.ltracker.utils.MonitorLogWrap;

import java.util.HashMap;
import java.util.Map;

import me.ele.warlock.o2ohome.o2ocommon.log.ExceptionID;
import me.ele.warlock.o2ohome.o2ocommon.log.MonitorLogger;
import me.ele.warlock.o2ohome.o2ocommon.log.Performance;
import me.ele.warlock.o2ohome.o2ocommon.log.PerformanceID;

public class MonitorLoggerImpl implements MonitorLogger {
    @Override
    public void crash(final Throwable e, final String message) {

    }

    @Override
    public void crash(final ExceptionID id, final Throwable e, final String message) {

    }

    @Override
    public void exception(final ExceptionID id, final Throwable e) {

    }

    @Override
    public void exception(final Throwable e, final String message, final Map<String, String> extras) {

    }

    /**
     * Reports an event named by the performance's sub type, with params1 to params3 added to the
     * extra map; nothing is sent for a null performance or an empty sub type, and id is never
     * read. Example: sub type "load", param1 "a", param2 "", param3 null and no extras gives
     * reportEvent("load", {params1=a}).
     */
    @Override
    public void performance(final PerformanceID id, final Performance performance) {

        if (performance != null) {

            String eventType = performance.getSubType();

            if (!TextUtils.isEmpty(eventType)) {

                String params1 = performance.getParam1();
                String params2 = performance.getParam2();
                String params3 = performance.getParam3();

                Map<String, String> extMap = performance.getExtPramas();
                // A null extra map is replaced so the params can still be attached; when a map is
                // returned, the params are put into that same map object.
                if (extMap == null) {
                    extMap = new HashMap<>();
                }

                if (!TextUtils.isEmpty(params1)) {
                    extMap.put("params1", params1);
                }

                if (!TextUtils.isEmpty(params2)) {
                    extMap.put("params2", params2);
                }

                if (!TextUtils.isEmpty(params3)) {
                    extMap.put("params3", params3);
                }

                MonitorLogWrap.reportEvent(eventType, extMap);
            }
        }

    }

    @Override
    public void performance(final PerformanceID id, final Performance performance, final Map<String, String> extras) {

    }

    @Override
    public void performance(final String category, final Performance performance) {

    }

    /**
     * The message becomes the event name and the map is sent unchanged; category and arg are not
     * read, and an empty or null message sends nothing.
     */
    @Override
    public void mtBizReport(final String category, final String msg, final String arg, final Map<String, String> map) {

        if(!TextUtils.isEmpty(msg)) {
            MonitorLogWrap.reportEvent(msg, map);
        }

    }

    @Override
    public void keyBizTrace(final String category, final String msg, final String arg, final Map<String, String> map) {

        if (!TextUtils.isEmpty(msg)) {
            MonitorLogWrap.reportEvent(msg, map);
        }

    }

    @Override
    public void footprint(final String category, final String msg, final String arg1, final String arg2, final String arg3, final Map<String, String> map) {

    }

    @Override
    public void apm(final String category, final String msg, final Throwable e, final Map<String, String> map) {

    }

    @Override
    public void setUploadSize(final String msg, final int size) {

    }
}
