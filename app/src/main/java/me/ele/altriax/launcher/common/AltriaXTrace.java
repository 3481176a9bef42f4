/*
 * Wraps android.os.Trace for app launch tracing and times named async sections so their durations
 * can be reported. Two marker files under /data/local/tmp are checked once when the class loads:
 * one turns system trace output on, and the other only sets a flag that callers read.
 * beginAsyncSection and endAsyncSection always record uptime stamps keyed by section name, whether
 * or not tracing is on. Each end appends the section's duration to a string that, after
 * startUpdateCrashReportInfo, goes into a TCrashSDK crash header. getAsyncTime and getAsyncTrace
 * later pair those start and end stamps into TraceSpan objects, and trace output itself is written
 * only when the trace marker file exists.
 */
package me.ele.altriax.launcher.common;

import android.annotation.SuppressLint;
import android.os.Build;
import android.os.SystemClock;
import android.os.Trace;
import android.text.TextUtils;

import androidx.annotation.Keep;
import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import com.android.alibaba.ip.runtime.AndroidInstantRuntime;
import com.android.alibaba.ip.runtime.IpChange;
import com.taobao.android.tcrash.TCrashSDK;
import com.taobao.android.tcrash.UncaughtCrashType;

import java.io.File;
import java.lang.reflect.Method;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;
import java.util.concurrent.CopyOnWriteArrayList;
import java.util.concurrent.atomic.AtomicInteger;

import p.r.o.x.y.PrivacyApi;

@Keep
public final class AltriaXTrace {
    /**
     * When AndroidInstantRuntime.support reports a replacement for a method's key, that method
     * hands its arguments to this object's ipc$dispatch and returns its result instead of running
     * its own body.
     */
    private static transient IpChange $ipChange;
    private static final String SWITCH_FILE_DIR = "/data/local/tmp/";
    private static final String TRACE_POINT_FILE = ".altriax_launch_trace";
    private static final String EXTREME_PERFORMANCE_MODE_POINT_FILE = ".altriax_launch_extreme_performance_mode";
    /**
     * Same bit as Android's app trace tag, passed to the reflective asyncTraceBegin/asyncTraceEnd
     * on releases before Q.
     */
    private static final long TRACE_TAG_APP = 1L << 12;
    private static final AtomicInteger cookie = new AtomicInteger(0);
    /**
     * Start and end stamps from SystemClock.uptimeMillis keyed by section name; a repeated name
     * overwrites its earlier stamp, so only the latest pair is kept.
     */
    private static final ConcurrentHashMap<String, Long> ASYNC_START = new ConcurrentHashMap<>();
    private static final ConcurrentHashMap<String, Long> ASYNC_END = new ConcurrentHashMap<>();

    /**
     * Filled by getAsyncTime and getAsyncTrace, and returned live to callers of getAsyncTrace
     * rather than as a copy.
     */
    private static final List<TraceSpan> TRACE_SPANS = new CopyOnWriteArrayList<>();

    /**
     * Grows as "name:Nms | " pieces, one per finished async section, e.g. start 100 and end 160
     * for "init" adds "init:60ms | ".
     */
    private static String crashReportInfo = "";
    private static volatile boolean updateCrashReportInfo = false;

    /**
     * Both flags are set only in the static block, so creating or deleting a marker file has no
     * effect until the class is loaded again in a new process.
     */
    private static boolean tracing = false;
    private static boolean extremePerformanceMode = false;

    static {
        // A SecurityException or any other failure while probing the file leaves the switch off.
        try {
            File file = new File(SWITCH_FILE_DIR, TRACE_POINT_FILE);
            tracing = file.exists();
        } catch (Throwable t) {
            tracing = false;
        }
        try {
            File file = new File(SWITCH_FILE_DIR, EXTREME_PERFORMANCE_MODE_POINT_FILE);
            extremePerformanceMode = file.exists();
        } catch (Throwable t) {
            extremePerformanceMode = false;
        }
    }

    public static void openSystemTrace() {
        if (AndroidInstantRuntime.support($ipChange, "231831")) {
            $ipChange.ipc$dispatch("231831", new Object[0]);
            return;
        }
        // The hidden setAppTracingAllowed is looked up by reflection and passed to
        // PrivacyApi.invoke with a null receiver because it is static; a missing method or a
        // failed call is swallowed.
        if (!tracing) return;
        try {
            Method method = Trace.class.getDeclaredMethod("setAppTracingAllowed", boolean.class);
            PrivacyApi.invoke(method, null, true);
        } catch (Throwable t) {

        }
        try {
            Method method = Trace.class.getDeclaredMethod("setAppTracingAllowed", boolean.class);
            PrivacyApi.invoke(method, null, true);
        } catch (Throwable t) {

        }

    }

    public static void startUpdateCrashReportInfo() {
        if (AndroidInstantRuntime.support($ipChange, "231842")) {
            $ipChange.ipc$dispatch("231842", new Object[0]);
            return;
        }
        // Until this runs, durations still accumulate in crashReportInfo but are not written into
        // the crash header.
        updateCrashReportInfo = true;
    }

    @SuppressLint("UnclosedTrace")
    public static void beginSection(@NonNull String name) {
        if (AndroidInstantRuntime.support($ipChange, "231784")) {
            $ipChange.ipc$dispatch("231784", new Object[]{name});
            return;
        }
        if (!tracing) return;
        // Trace.beginSection rejects names longer than 127 characters, so names are cut to
        // MAX_LENGTH first.
        if (name.length() > MAX_LENGTH) {
            name = name.substring(0, MAX_LENGTH);
        }
        try {
            Trace.beginSection(name);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    public static void endSection() {
        if (AndroidInstantRuntime.support($ipChange, "231798")) {
            $ipChange.ipc$dispatch("231798", new Object[0]);
            return;
        }
        if (!tracing) return;
        // Must pair with an earlier beginSection on the same thread, because system trace sections
        // nest per thread.
        Trace.endSection();
    }

    public static void beginAsyncSection(@NonNull String name, int cookie) {
        if (AndroidInstantRuntime.support($ipChange, "231772")) {
            $ipChange.ipc$dispatch("231772", new Object[]{name, cookie});
            return;
        }
        // The start stamp is taken even with tracing off, since getAsyncTime and the crash header
        // rely on it.
        ASYNC_START.put(name, SystemClock.uptimeMillis());
        if (!tracing) return;
        AsyncRunner.execute(new Runnable() {
            private static transient IpChange $ipChange;

            @Override
            public void run() {
                if (AndroidInstantRuntime.support($ipChange, "231873")) {
                    $ipChange.ipc$dispatch("231873", new Object[]{this});
                    return;
                }
                // Trace.beginAsyncSection is public only from Android Q, so older releases go
                // through the reflective asyncTraceBegin.
                if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.Q) {
                    Trace.beginAsyncSection(name, cookie);
                } else {
                    asyncTraceBegin(name, cookie);
                }
            }
        });
    }

    private static void asyncTraceBegin(@NonNull String name, int cookie) {
        if (AndroidInstantRuntime.support($ipChange, "231745")) {
            $ipChange.ipc$dispatch("231745", new Object[]{name, cookie});
            return;
        }
        try {
            // setAccessible is needed because asyncTraceBegin is not public API on these releases;
            // any reflection failure only drops the trace event.
            Method asyncTraceBegin = Trace.class.getDeclaredMethod("asyncTraceBegin", long.class, String.class, int.class);
            asyncTraceBegin.setAccessible(true);
            PrivacyApi.invoke(asyncTraceBegin, null, TRACE_TAG_APP, name, cookie);
        } catch (Throwable e) {
        }
    }

    public static void endAsyncSection(@NonNull String name, int cookie) {
        if (AndroidInstantRuntime.support($ipChange, "231792")) {
            $ipChange.ipc$dispatch("231792", new Object[]{name, cookie});
            return;
        }
        // endTime is captured here, on the caller's thread, so the posted task measures the
        // duration up to this call and not up to when the task runs.
        long endTime = SystemClock.uptimeMillis();
        ASYNC_END.put(name, SystemClock.uptimeMillis());
        AsyncRunner.execute(new Runnable() {
            private static transient IpChange $ipChange;

            @Override
            public void run() {
                if (AndroidInstantRuntime.support($ipChange, "231882")) {
                    $ipChange.ipc$dispatch("231882", new Object[]{this});
                    return;
                }
                // When no start was recorded, String.valueOf gives "null", parseLong throws, and
                // the catch skips appending, so unmatched ends leave no entry.
                String startString = String.valueOf(ASYNC_START.get(name));
                try {
                    if (!TextUtils.isEmpty(startString)) {
                        long startTime = Long.parseLong(startString);
                        crashReportInfo = crashReportInfo + name + ":" + (endTime - startTime) + "ms | ";
                        if (updateCrashReportInfo) {
                            // The whole accumulated string is written each time under the same
                            // key, so the header always holds every duration finished so far.
                            TCrashSDK.instance().getCrashCaughtHeaderByType(UncaughtCrashType.NATIVE_ONLY).addHeaderInfo("MIN_NEXT_STAGE", crashReportInfo);
                        }
                    }
                } catch (Throwable t) {
                }
            }
        });
        // The end stamp and crash info above are handled even with tracing off; only the system
        // trace event below depends on the switch.
        if (!tracing) return;
        AsyncRunner.execute(new Runnable() {
            private static transient IpChange $ipChange;

            @Override
            public void run() {
                if (AndroidInstantRuntime.support($ipChange, "231890")) {
                    $ipChange.ipc$dispatch("231890", new Object[]{this});
                    return;
                }
                if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.Q) {
                    Trace.endAsyncSection(name, cookie);
                } else {
                    asyncTraceEnd(name, cookie);
                }
            }
        });
    }

    private static void asyncTraceEnd(@NonNull String name, int cookie) {
        if (AndroidInstantRuntime.support($ipChange, "231764")) {
            $ipChange.ipc$dispatch("231764", new Object[]{name, cookie});
            return;
        }
        try {
            Method asyncTraceEnd = Trace.class.getDeclaredMethod("asyncTraceEnd", long.class, String.class, int.class);
            asyncTraceEnd.setAccessible(true);
            PrivacyApi.invoke(asyncTraceEnd, null, TRACE_TAG_APP, name, cookie);
        } catch (Throwable t) {

        }
    }


    public static Map<String, String> getAsyncTime() {
        if (AndroidInstantRuntime.support($ipChange, "231802")) {
            return (Map<String, String>) $ipChange.ipc$dispatch("231802", new Object[0]);
        }
        Map<String, String> map = new HashMap<>();

        // With no pairs possible, an empty map is returned and TRACE_SPANS is left unchanged.
        if (ASYNC_START.isEmpty() || ASYNC_END.isEmpty()) {
            return map;
        }
        for (Map.Entry<String, Long> entry : ASYNC_START.entrySet()) {
            String name = entry.getKey();
            Long startTime = entry.getValue();
            if (TextUtils.isEmpty(name) || startTime == null) continue;
            // Names that have started but not ended are skipped. For example, start 1000 and end
            // 1250 yield "250".
            Long endTime = ASYNC_END.get(name);
            if (endTime == null) continue;
            long duration = endTime - startTime;

            TraceSpan span = new TraceSpan(null, name, startTime, endTime, duration);
            // Each call appends a new span for every matched name, so TRACE_SPANS grows with every
            // call to this method.
            TRACE_SPANS.add(span);
            map.put(name, duration + "");
        }
        return map;
    }

    public static List<TraceSpan> getAsyncTrace() {
        if (AndroidInstantRuntime.support($ipChange, "231809")) {
            return (List<TraceSpan>) $ipChange.ipc$dispatch("231809", new Object[0]);
        }

        if (ASYNC_START.isEmpty() || ASYNC_END.isEmpty()) {
            return TRACE_SPANS;
        }

        // Spans are built here only while the list is empty; if getAsyncTime or an earlier call
        // already filled it, the existing list is returned without rescanning.
        if (!TRACE_SPANS.isEmpty()) {
            return TRACE_SPANS;
        }

        for (Map.Entry<String, Long> entry : ASYNC_START.entrySet()) {
            String name = entry.getKey();
            Long startTime = entry.getValue();
            if (TextUtils.isEmpty(name) || startTime == null) continue;
            Long endTime = ASYNC_END.get(name);
            if (endTime == null) continue;
            long duration = endTime - startTime;

            TraceSpan span = new TraceSpan(null, name, startTime, endTime, duration);
            TRACE_SPANS.add(span);
        }
        return TRACE_SPANS;
    }

    public static boolean isTracing() {
        if (AndroidInstantRuntime.support($ipChange, "231827")) {
            return (Boolean) $ipChange.ipc$dispatch("231827", new Object[0]);
        }
        return tracing;
    }

    public static int createCookie() {
        if (AndroidInstantRuntime.support($ipChange, "231787")) {
            return (Integer) $ipChange.ipc$dispatch("231787", new Object[0]);
        }
        // incrementAndGet makes the first cookie 1 and gives each caller a distinct value, which
        // keeps overlapping async sections with the same name apart.
        return cookie.incrementAndGet();
    }

    public static boolean isExtremePerformanceMode() {
        if (AndroidInstantRuntime.support($ipChange, "231823")) {
            return (Boolean) $ipChange.ipc$dispatch("231823", new Object[0]);
        }
        return extremePerformanceMode;
    }

    private static final String NEXT_PREFIX = "AltriaXNext-";

    /**
     * Kept under the 127-character limit of Trace.beginSection.
     */
    private static final int MAX_LENGTH = 122;

    public static void traceStack() {
        if (AndroidInstantRuntime.support($ipChange, "231845")) {
            $ipChange.ipc$dispatch("231845", new Object[0]);
            return;
        }
        if (!tracing) return;
        try {
            // Pushes one nested section per stack frame under an outer marker so the call stack
            // shows up in the trace. With 20 frames there are 21 begins, then 20 inner ends and
            // one outer end.
            AltriaXTrace.beginSection("AltriaXTraceStack");
            int count = 0;
            StackTraceElement[] traceElements = Thread.currentThread().getStackTrace();
            for (StackTraceElement element : traceElements) {
                if (element != null) {
                    AltriaXTrace.beginSection(truncateString(element.toString()));
                    count++;
                }
            }
            // Ends exactly as many sections as were begun, keeping this thread's section stack
            // balanced.
            for (int i = 0; i < count; i++) {
                AltriaXTrace.endSection();
            }
            AltriaXTrace.endSection();
        } catch (Throwable t) {

        }
    }

    private static String truncateString(@Nullable String from) {
        if (AndroidInstantRuntime.support($ipChange, "231857")) {
            return (String) $ipChange.ipc$dispatch("231857", new Object[]{from});
        }
        // A null frame string becomes "null" instead of throwing; strings of 130 characters are
        // cut to their first 122.
        if (from == null) {
            return "null";
        }

        if (from.length() <= MAX_LENGTH) {
            return from;
        }

        return from.substring(0, MAX_LENGTH);
    }

    public static String getNextTag() {
        if (AndroidInstantRuntime.support($ipChange, "231814")) {
            return (String) $ipChange.ipc$dispatch("231814", new Object[0]);
        }
        return NEXT_PREFIX;
    }
}
