/*
 * Relays trace-debug data from the app to a TraceDataReporter: startup times, custom timed entries
 * and audit results become TraceDataBean records tagged with a client type and a data tag. The
 * reporter arrives through onStart and is dropped in onFinalized, and every send first checks it
 * for null. Startup times seen before any reporter are cached in outset and fsp and flushed once
 * in onStart, guarded by needUploadRecordedInfo, while custom and audit data arriving without a
 * reporter are discarded. Each method first offers its call to $ipChange through
 * AndroidInstantRuntime and, when that key is supported, uses the dispatched result instead of
 * running its own body.
 */
package com.alibaba.triver.trace;

import com.alibaba.ariver.tracedebug.bean.TraceDataBean;
import com.alibaba.ariver.tracedebug.core.TraceDataReporter;
import com.alibaba.ariver.tracedebug.core.TraceDebugMode;
import com.alibaba.ariver.tracedebug.point.TraceDebugPoint;
import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONArray;
import com.alibaba.fastjson.JSONObject;
import com.android.alibaba.ip.runtime.AndroidInstantRuntime;
import com.android.alibaba.ip.runtime.IpChange;
import com.taobao.codetrack.sdk.util.ReportUtil;

import java.util.ArrayList;
import java.util.List;

public class TRTraceDebugPointImpl implements TraceDebugPoint, TRTraceDebug {

    private static transient IpChange $ipChange;
    /**
     * Set in onStart and cleared in onFinalized; while it is null, startup times are cached and
     * custom or audit data is skipped.
     */
    private TraceDataReporter traceDataReporter;

    /**
     * Startup values cached by receiveStartUpTime while no reporter exists; both start at 0, so an
     * onStart before any receiveStartUpTime sends 0 and 0.
     */
    private long outset;
    private long fsp;

    /**
     * True until the first onStart sends the cached startup values; onFinalized also clears it, so
     * an onStart after finalization sends nothing from the cache.
     */
    private boolean needUploadRecordedInfo = true;

    /**
     * Client type and tags stamped on outgoing beans: custom data uses customDataTag, and audit
     * data uses defaultDataTag with auditDataName as its name.
     */
    private static String clientType = "TB";
    private static String customDataTag = "TCD";
    private static String defaultDataTag = "P";
    private static String auditDataName = "AUDIT";

    static {
        // Runs once at class load, recording three call-time entries with ReportUtil.
        ReportUtil.addClassCallTime(893193252);
        ReportUtil.addClassCallTime(-1025093787);
        ReportUtil.addClassCallTime(1450435852);
    }

    @Override
    public boolean supportTraceDebug(String appId) {
        IpChange ipChange = $ipChange;
        // When the runtime supports this key the dispatched value is cast and returned; otherwise
        // the default false reports that trace debug is not supported for the app.
        if (AndroidInstantRuntime.support(ipChange, "200190")) {
            return (Boolean) ipChange.ipc$dispatch("200190", new Object[]{this, appId});
        }
        return false;
    }

    @Override
    public boolean disableNativePerfCollector(String appId) {
        IpChange ipChange = $ipChange;
        if (AndroidInstantRuntime.support(ipChange, "200057")) {
            return (Boolean) ipChange.ipc$dispatch("200057", new Object[]{this, appId});
        }
        return false;
    }

    @Override
    @SuppressWarnings("unchecked")
    public List<TraceDebugMode> enableDumpTinyPage() {
        IpChange ipChange = $ipChange;
        if (AndroidInstantRuntime.support(ipChange, "200059")) {
            return (List<TraceDebugMode>) ipChange.ipc$dispatch("200059", new Object[]{this});
        }
        // Default null means no dump modes are requested.
        return null;
    }

    @Override
    public boolean filterWebViewResource(String url) {
        IpChange ipChange = $ipChange;
        if (AndroidInstantRuntime.support(ipChange, "200061")) {
            return (Boolean) ipChange.ipc$dispatch("200061", new Object[]{this, url});
        }
        return false;
    }

    @Override
    public long getNativePerfCollectorBeatTime() {
        IpChange ipChange = $ipChange;
        if (AndroidInstantRuntime.support(ipChange, "200079")) {
            return (Long) ipChange.ipc$dispatch("200079", new Object[]{this});
        }
        return 0;
    }

    @Override
    public void onDumpTinyPage(long timeStamp, byte[] thumbData, JSONArray urlWidgetOrder) {
        IpChange ipChange = $ipChange;
        if (AndroidInstantRuntime.support(ipChange, "200087")) {
            ipChange.ipc$dispatch("200087", new Object[]{this, Long.valueOf(timeStamp), thumbData, urlWidgetOrder});
        }
    }

    @Override
    public void onInit(TraceDataReporter reporter, TraceDebugMode mode) {
        IpChange ipChange = $ipChange;
        if (AndroidInstantRuntime.support(ipChange, "200098")) {
            ipChange.ipc$dispatch("200098", new Object[]{this, reporter, mode});
        }
    }

    @Override
    public void onInitialized() {
        IpChange ipChange = $ipChange;
        if (AndroidInstantRuntime.support(ipChange, "200101")) {
            ipChange.ipc$dispatch("200101", new Object[]{this});
        }
    }

    @Override
    public long getTinyAppStartupBaseTime() {
        IpChange ipChange = $ipChange;
        if (AndroidInstantRuntime.support(ipChange, "200084")) {
            return (Long) ipChange.ipc$dispatch("200084", new Object[]{this});
        }
        return 0;
    }

    @Override
    public void onFinalized() {
        IpChange ipChange = $ipChange;
        if (AndroidInstantRuntime.support(ipChange, "200095")) {
            ipChange.ipc$dispatch("200095", new Object[]{this});
            return;
        }
        // Clearing the reporter makes a later receiveStartUpTime cache its values again instead of
        // sending them to the old reporter.
        this.outset = 0;
        this.fsp = 0;
        traceDataReporter = null;
        needUploadRecordedInfo = false;
    }

    @Override
    public void onStart(TraceDataReporter reporter, TraceDebugMode mode) {
        IpChange ipChange = $ipChange;
        if (AndroidInstantRuntime.support(ipChange, "200105")) {
            ipChange.ipc$dispatch("200105", new Object[]{this, reporter, mode});
            return;
        }
        traceDataReporter = reporter;
        // Example: receiveStartUpTime(100, 250) with no reporter caches both values; the first
        // onStart then sends TB, 100, 250 and clears the flag, so a second onStart sends nothing.
        if (needUploadRecordedInfo) {
            reporter.sendStartupTime(clientType, outset, fsp);
            needUploadRecordedInfo = false;
        }
    }

    @Override
    public void onStop() {
        IpChange ipChange = $ipChange;
        if (AndroidInstantRuntime.support(ipChange, "200111")) {
            ipChange.ipc$dispatch("200111", new Object[]{this});
        }
    }

    @Override
    public void receiveStartUpTime(long outset, long fsp) {
        IpChange ipChange = $ipChange;
        if (AndroidInstantRuntime.support(ipChange, "200175")) {
            ipChange.ipc$dispatch("200175", new Object[]{this, Long.valueOf(outset), Long.valueOf(fsp)});
            return;
        }
        // without a reporter yet, cache the startup time until onStart
        if (traceDataReporter != null) {
            traceDataReporter.sendStartupTime(clientType, outset, fsp);
        } else {
            this.outset = outset;
            this.fsp = fsp;
        }

    }

    @Override
    public void receiveCustomData(String name, long startTime, String value) {
        IpChange ipChange = $ipChange;
        if (AndroidInstantRuntime.support(ipChange, "200147")) {
            ipChange.ipc$dispatch("200147", new Object[]{this, name, Long.valueOf(startTime), value});
            return;
        }
        // Unlike startup time, custom data that arrives without a reporter is dropped, not cached.
        if (traceDataReporter != null) {
            traceDataReporter.sendTraceData(TraceDataBean.obtain(clientType, customDataTag, name, startTime, value));
        }
    }

    @Override
    public void receiveCustomData(String name, long startTimestamp, long duration, String value) {
        IpChange ipChange = $ipChange;
        if (AndroidInstantRuntime.support(ipChange, "200168")) {
            ipChange.ipc$dispatch("200168", new Object[]{this, name, Long.valueOf(startTimestamp), Long.valueOf(duration), value});
            return;
        }
        if (traceDataReporter != null) {
            // Same as the point form above, but the bean also carries an explicit duration.
            traceDataReporter.sendTraceData(TraceDataBean.obtain(clientType, customDataTag, name, startTimestamp, duration, value));
        }
    }

    @Override
    public void receiveAuditData(String title, String markName, String message) {
        IpChange ipChange = $ipChange;
        if (AndroidInstantRuntime.support(ipChange, "200121")) {
            ipChange.ipc$dispatch("200121", new Object[]{this, title, markName, message});
            return;
        }
        // The message is built before the reporter check and thrown away if no reporter is set;
        // this form without a table always reports result true.
        JSONObject defaultMessage = new JSONObject();
        defaultMessage.put("name", title);
        defaultMessage.put("measure", markName);
        defaultMessage.put("suggestion", message);
        defaultMessage.put("result", true);
        if (traceDataReporter != null) {
            // The timestamp is the current wall-clock time at the moment of the call, since no
            // start time is passed in.
            traceDataReporter.sendTraceData(TraceDataBean.obtain("", defaultDataTag, auditDataName, System.currentTimeMillis(), JSON.toJSONString(defaultMessage)));
        }
    }

    @Override
    public void receiveAuditData(String title, String markName, String message, ArrayList<String> keys, ArrayList<ArrayList<String>> values) {
        IpChange ipChange = $ipChange;
        if (AndroidInstantRuntime.support(ipChange, "200126")) {
            ipChange.ipc$dispatch("200126", new Object[]{this, title, markName, message, keys, values});
            return;
        }
        JSONObject defaultMessage = new JSONObject();
        defaultMessage.put("name", title);
        defaultMessage.put("measure", markName);
        defaultMessage.put("suggestion", message);
        // Result false marks an audit that carries a table, with keys as its column titles and
        // each inner list of values as one row.
        defaultMessage.put("result", false);
        defaultMessage.put("titles", keys);
        defaultMessage.put("values", values);
        if (traceDataReporter != null) {
            traceDataReporter.sendTraceData(TraceDataBean.obtain("", defaultDataTag, auditDataName, System.currentTimeMillis(), JSON.toJSONString(defaultMessage)));
        }
    }
}
