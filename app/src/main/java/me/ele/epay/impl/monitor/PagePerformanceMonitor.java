/*
 * Times three phases of a page load and reports them once as a performance metric. A static block
 * registers the metric's one dimension and three measures with MonitorReporter when the class
 * loads, so registration comes before any instance can commit. The caller supplies the start time,
 * then calls markLaunchEnd, markRpcEnd and finish in that order. The marks read
 * SystemClock.elapsedRealtime, so the start time has to come from the same clock for the
 * differences to mean anything. finish hands reportMetrics to MainThread2.post, which commits the
 * durations, logs them and clears the state.
 */
package me.ele.epay.impl.monitor;

import android.os.SystemClock;
import android.text.TextUtils;

import androidx.annotation.NonNull;

import com.alibaba.mtl.appmonitor.model.DimensionSet;
import com.alibaba.mtl.appmonitor.model.DimensionValueSet;
import com.alibaba.mtl.appmonitor.model.MeasureSet;
import com.alibaba.mtl.appmonitor.model.MeasureValueSet;

import me.ele.epay.async.MainThread2;
import me.ele.epay.log.LoggerFactory2;
import me.ele.epay.impl.util.EPayLogger;
import me.ele.epay.xele.monitor.MonitorReporter;

public class PagePerformanceMonitor {

    private static final String TAG = "PerformanceMonitor";

    private static final boolean ENABLED = true;

    private static final String MODULE_NAME = "__epay__";
    private static final String MONITOR_NAME = "performance";

    private static final LoggerFactory2.Logger2 LOGGER = EPayLogger.createModule(TAG, ENABLED);

    static {
        DimensionSet dimensions = DimensionSet.create();
        dimensions.addDimension(PerformanceKeys.DIM_FROM);

        MeasureSet measures = MeasureSet.create();
        measures.addMeasure(PerformanceKeys.MEASURE_LAUNCH_TIME);
        measures.addMeasure(PerformanceKeys.MEASURE_RPC_TIME);
        measures.addMeasure(PerformanceKeys.MEASURE_RENDER_TIME);

        MonitorReporter.register(MODULE_NAME, MONITOR_NAME, dimensions, measures);
    }

    /**
     * Timestamps use -1 as "not recorded", and finish treats any value that is not positive as
     * missing.
     */
    private long startTime;
    private long launchEndTime = -1;
    private long rpcEndTime = -1;
    private String pageName;

    public PagePerformanceMonitor(@NonNull String pageName, long startTime) {
        this.startTime = startTime;
        this.pageName = pageName;
    }

    public void markLaunchEnd() {
        this.launchEndTime = SystemClock.elapsedRealtime();
    }

    public void markRpcEnd() {
        this.rpcEndTime = SystemClock.elapsedRealtime();
    }

    // Reports asynchronously, only once all three timestamps have been recorded.
    public void finish() {
        // If any mark is missing, nothing is posted. After a report startTime is -1, so later
        // calls on the same instance never report again.
        if (this.startTime > 0 && this.launchEndTime > 0 && this.rpcEndTime > 0) {
            MainThread2.post(this::reportMetrics);
        }
    }

    /**
     * Each duration is the gap between consecutive timestamps, and render time ends when this task
     * runs, not when finish was called. For example, start 1000, launch 1300, rpc 1800 and running
     * at 2100 give 300, 500 and 300 ms.
     */
    private void reportMetrics() {
        final long launchTime = this.launchEndTime - this.startTime;
        final long rpcTime = this.rpcEndTime - this.launchEndTime;
        final long renderTime = SystemClock.elapsedRealtime() - this.rpcEndTime;

        commitMetrics(this.pageName, launchTime, rpcTime, renderTime);
        logMessage("page performance, launch cost time: " + launchTime +
                ", rpc cost time: " + rpcTime +
                ", render cost time: " + renderTime);

        this.startTime = -1;
        this.launchEndTime = -1;
        this.rpcEndTime = -1;
        this.pageName = "";
    }

    private static void commitMetrics(@NonNull String from,
                                      long launchTime, long rpcTime, long renderTime) {
        DimensionValueSet dimensions = DimensionValueSet.create();

        // An empty page name, such as the one left by the reset in reportMetrics, is reported as
        // "unknown".
        dimensions.setValue(PerformanceKeys.DIM_FROM, TextUtils.isEmpty(from) ? "unknown" : from);

        MeasureValueSet measures = MeasureValueSet.create();

        measures.setValue(PerformanceKeys.MEASURE_LAUNCH_TIME, launchTime);
        measures.setValue(PerformanceKeys.MEASURE_RPC_TIME, rpcTime);
        measures.setValue(PerformanceKeys.MEASURE_RENDER_TIME, renderTime);

        MonitorReporter.commit(MODULE_NAME, MONITOR_NAME, dimensions, measures);
    }

    private static void logMessage(@NonNull String message) {
        LOGGER.info(message);
    }

    private interface PerformanceKeys {

        String DIM_FROM = "d_from";

        String MEASURE_LAUNCH_TIME = "m_page_launch_time";
        String MEASURE_RPC_TIME = "m_page_rpc_time";
        String MEASURE_RENDER_TIME = "m_page_render_time";
    }
}
