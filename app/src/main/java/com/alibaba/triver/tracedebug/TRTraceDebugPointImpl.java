/*
 * Links a trace-debug session to startup, custom and audit timing data by forwarding each record
 * to a TraceDataReporter. Startup times that arrive before any reporter exists are held in fields
 * and sent once when onStart supplies the reporter. Custom and audit records that arrive without a
 * reporter are dropped, not buffered. Every method first checks the static $ipChange hook; when it
 * is set, the call and its arguments go to ipc$dispatch with a signature string, and the local
 * body does not run. onFinalized clears the reporter and the held times, ending the session's
 * state.
 */
package com.alibaba.triver.tracedebug;

import com.alibaba.ariver.tracedebug.bean.TraceDataBean;
import com.alibaba.ariver.tracedebug.core.TraceDataReporter;
import com.alibaba.ariver.tracedebug.core.TraceDebugMode;
import com.alibaba.ariver.tracedebug.point.TraceDebugPoint;
import com.alibaba.triver.trace.perftrace.TRTraceDebug;
import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONArray;
import com.alibaba.fastjson.JSONObject;
import com.android.alibaba.ip.runtime.IpChange;
import com.taobao.codetrack.sdk.util.ReportUtil;

import java.util.ArrayList;
import java.util.List;

/**
 * Implements both the tracedebug point interface and TRTraceDebug, so one instance can receive
 * lifecycle callbacks and data calls from two sides that share the reporter field.
 */
public class TRTraceDebugPointImpl implements TraceDebugPoint, TRTraceDebug {

    /**
     * When non-null, every method hands its whole call to this object instead of running its own
     * body, so the behavior described below holds only while it is null.
     */
    public static transient volatile IpChange $ipChange;
    /**
     * Startup time held until a reporter arrives; it is paired with outset and both are sent
     * together in a single sendStartupTime call.
     */
    private long fsp;
    /**
     * Starts true so the first onStart sends the held times, even 0 and 0 if receiveStartUpTime
     * never ran; it is set false after that send and by onFinalized.
     */
    private boolean needUploadRecordedInfo = true;
    private long outset;
    /**
     * Set by onStart and cleared by onFinalized; while it is null, custom and audit data are
     * discarded.
     */
    private TraceDataReporter traceDataReporter;

    static {
        // Passes three fixed numeric ids to ReportUtil once, when the class loads.
        ReportUtil.addClassCallTime(-1870203463);
        ReportUtil.addClassCallTime(-1025093787);
        ReportUtil.addClassCallTime(831647703);
    }

    /**
     * The client type is attached to startup and custom records; audit records use an empty client
     * type instead.
     */
    private static String clientType = "TB";
    private static String customDataTag = "TCD";
    private static String defaultDataTag = "P";
    private static String auditDataName = "AUDIT";

    @Override
    public void receiveStartUpTime(long outset, long fsp) {
        IpChange ipChange = $ipChange;
        // The instanceof test also fails for null, so the local path runs exactly when no hook is
        // installed.
        if (ipChange == null || !(ipChange instanceof IpChange)) {
            TraceDataReporter reporter = this.traceDataReporter;
            if (reporter != null) {
                // With a reporter already set, the times go out at once and the held fields are
                // left untouched, so a later onStart still sends whatever they held.
                reporter.sendStartupTime(clientType, outset, fsp);
                return;
            }
            // No reporter yet: keep the times until onStart
            this.outset = outset;
            this.fsp = fsp;
            return;
        }
        // Long arguments are boxed because ipc$dispatch takes an Object array; the signature
        // string selects the method being replaced.
        ipChange.ipc$dispatch("receiveStartUpTime.(JJ)V", new Object[]{this, new Long(outset), new Long(fsp)});
    }

    @Override
    public void receiveCustomData(String key, long time, String data) {
        IpChange ipChange = $ipChange;
        if (ipChange == null || !(ipChange instanceof IpChange)) {
            TraceDataReporter reporter = this.traceDataReporter;
            if (reporter != null) {
                // A point-in-time custom record: tagged with customDataTag, keyed by the caller's
                // key, with a single timestamp.
                reporter.sendTraceData(TraceDataBean.obtain(clientType, customDataTag, key, time, data));
                return;
            }
            // Without a reporter the record is lost; unlike startup times, nothing is kept for
            // onStart.
            return;
        }
        ipChange.ipc$dispatch("receiveCustomData.(Ljava/lang/String;JLjava/lang/String;)V", new Object[]{this, key, new Long(time), data});
    }

    @Override
    public void receiveCustomData(String key, long startTime, long endTime, String data) {
        IpChange ipChange = $ipChange;
        if (ipChange == null || !(ipChange instanceof IpChange)) {
            TraceDataReporter reporter = this.traceDataReporter;
            if (reporter != null) {
                // Same as the single-time overload, but it carries a start and end time so the
                // record describes a span.
                reporter.sendTraceData(TraceDataBean.obtain(clientType, customDataTag, key, startTime, endTime, data));
                return;
            }
            return;
        }
        ipChange.ipc$dispatch("receiveCustomData.(Ljava/lang/String;JJLjava/lang/String;)V", new Object[]{this, key, new Long(startTime), new Long(endTime), data});
    }

    @Override
    public void receiveAuditData(String name, String measure, String suggestion) {
        IpChange ipChange = $ipChange;
        if (ipChange == null || !(ipChange instanceof IpChange)) {
            // The audit result is serialized to a JSON string; the "result" value true marks this
            // shorter form, which carries no table.
            JSONObject json = new JSONObject();
            json.put("name", (Object) name);
            json.put("measure", (Object) measure);
            json.put("suggestion", (Object) suggestion);
            json.put("result", (Object) true);
            if (this.traceDataReporter != null) {
                // Audit records use the current wall-clock time, not a caller-supplied one, under
                // defaultDataTag with auditDataName as the key.
                this.traceDataReporter.sendTraceData(TraceDataBean.obtain("", defaultDataTag, auditDataName, System.currentTimeMillis(), JSON.toJSONString(json)));
                return;
            }
            return;
        }
        ipChange.ipc$dispatch("receiveAuditData.(Ljava/lang/String;Ljava/lang/String;Ljava/lang/String;)V", new Object[]{this, name, measure, suggestion});
    }

    @Override
    public void receiveAuditData(String name, String measure, String suggestion, ArrayList<String> titles, ArrayList<ArrayList<String>> values) {
        IpChange ipChange = $ipChange;
        if (ipChange == null || !(ipChange instanceof IpChange)) {
            JSONObject json = new JSONObject();
            json.put("name", (Object) name);
            json.put("measure", (Object) measure);
            json.put("suggestion", (Object) suggestion);
            // This table form marks its result false and adds column titles plus row values, each
            // row a list of strings, for example titles [a,b] with values [[1,2],[3,4]].
            json.put("result", (Object) false);
            json.put("titles", (Object) titles);
            json.put("values", (Object) values);
            if (this.traceDataReporter != null) {
                this.traceDataReporter.sendTraceData(TraceDataBean.obtain("", defaultDataTag, auditDataName, System.currentTimeMillis(), JSON.toJSONString(json)));
                return;
            }
            return;
        }
        ipChange.ipc$dispatch("receiveAuditData.(Ljava/lang/String;Ljava/lang/String;Ljava/lang/String;Ljava/util/ArrayList;Ljava/util/ArrayList;)V", new Object[]{this, name, measure, suggestion, titles, values});
    }

    @Override
    public void onInit(TraceDataReporter reporter, TraceDebugMode mode) {
        IpChange ipChange = $ipChange;
        if (ipChange == null || !(ipChange instanceof IpChange)) {
            // Initialization does nothing locally; the reporter is only taken in onStart.
            return;
        }
        ipChange.ipc$dispatch("onInit.(Lcom/alibaba/ariver/tracedebug/core/TraceDataReporter;Lcom/alibaba/ariver/tracedebug/core/TraceDebugMode;)V", new Object[]{this, reporter, mode});
    }

    @Override
    public void onStart(TraceDataReporter reporter, TraceDebugMode mode) {
        IpChange ipChange = $ipChange;
        if (ipChange == null || !(ipChange instanceof IpChange)) {
            // The reporter is stored before the flag check, so data calls made after this point
            // are forwarded even when no held times are sent.
            this.traceDataReporter = reporter;
            // Send the startup times recorded before a reporter was available
            if (this.needUploadRecordedInfo) {
                reporter.sendStartupTime(clientType, this.outset, this.fsp);
                // Clearing the flag means a second onStart in the same session does not resend the
                // startup times.
                this.needUploadRecordedInfo = false;
                return;
            }
            return;
        }
        ipChange.ipc$dispatch("onStart.(Lcom/alibaba/ariver/tracedebug/core/TraceDataReporter;Lcom/alibaba/ariver/tracedebug/core/TraceDebugMode;)V", new Object[]{this, reporter, mode});
    }

    @Override
    public void onStop() {
        IpChange ipChange = $ipChange;
        if (ipChange != null && (ipChange instanceof IpChange)) {
            ipChange.ipc$dispatch("onStop.()V", new Object[]{this});
        }
    }

    @Override
    public void onDumpTinyPage(long time, byte[] data, JSONArray array) {
        IpChange ipChange = $ipChange;
        if (ipChange != null && (ipChange instanceof IpChange)) {
            ipChange.ipc$dispatch("onDumpTinyPage.(J[BLcom/alibaba/fastjson/JSONArray;)V", new Object[]{this, new Long(time), data, array});
        }
    }

    @Override
    public void onFinalized() {
        IpChange ipChange = $ipChange;
        if (ipChange == null || !(ipChange instanceof IpChange)) {
            // Resetting all four fields returns the instance to a no-reporter state. With the flag
            // now false, a later onStart sends no held times.
            this.traceDataReporter = null;
            this.outset = 0;
            this.fsp = 0;
            this.needUploadRecordedInfo = false;
            return;
        }
        ipChange.ipc$dispatch("onFinalized.()V", new Object[]{this});
    }

    @Override
    public boolean supportTraceDebug(String appId) {
        IpChange ipChange = $ipChange;
        if (ipChange == null || !(ipChange instanceof IpChange)) {
            // Without a hook, trace debug is reported as unsupported for every appId.
            return false;
        }
        return ((Boolean) ipChange.ipc$dispatch("supportTraceDebug.(Ljava/lang/String;)Z", new Object[]{this, appId})).booleanValue();
    }

    @Override
    public boolean disableNativePerfCollector(String appId) {
        IpChange ipChange = $ipChange;
        if (ipChange == null || !(ipChange instanceof IpChange)) {
            return false;
        }
        return ((Boolean) ipChange.ipc$dispatch("disableNativePerfCollector.(Ljava/lang/String;)Z", new Object[]{this, appId})).booleanValue();
    }

    @Override
    public List<TraceDebugMode> enableDumpTinyPage() {
        IpChange ipChange = $ipChange;
        if (ipChange == null || !(ipChange instanceof IpChange)) {
            // Returns null rather than an empty list, so callers must handle a null result.
            return null;
        }
        return (List) ipChange.ipc$dispatch("enableDumpTinyPage.()Ljava/util/List;", new Object[]{this});
    }

    @Override
    public long getNativePerfCollectorBeatTime() {
        IpChange ipChange = $ipChange;
        if (ipChange == null || !(ipChange instanceof IpChange)) {
            // Without a hook, zero is returned for both timing queries.
            return 0;
        }
        return ((Number) ipChange.ipc$dispatch("getNativePerfCollectorBeatTime.()J", new Object[]{this})).longValue();
    }

    @Override
    public long getTinyAppStartupBaseTime() {
        IpChange ipChange = $ipChange;
        if (ipChange == null || !(ipChange instanceof IpChange)) {
            return 0;
        }
        return ((Number) ipChange.ipc$dispatch("getTinyAppStartupBaseTime.()J", new Object[]{this})).longValue();
    }

    @Override
    public boolean filterWebViewResource(String url) {
        IpChange ipChange = $ipChange;
        if (ipChange == null || !(ipChange instanceof IpChange)) {
            return false;
        }
        return ((Boolean) ipChange.ipc$dispatch("filterWebViewResource.(Ljava/lang/String;)Z", new Object[]{this, url})).booleanValue();
    }

    @Override
    public void onInitialized() {
        IpChange ipChange = $ipChange;
        if (ipChange != null && (ipChange instanceof IpChange)) {
            ipChange.ipc$dispatch("onInitialized.()V", new Object[]{this});
        }
    }
}
