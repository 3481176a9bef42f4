/*
 * Measures one page load in three phases (launch, RPC and render) and reports them as a single
 * monitoring event tagged with the page name. The static block registers the dimension and the
 * three measures once, when the class loads. A caller constructs with a start time, then calls
 * markLaunch, then markRpcEnd, then finish. finish posts the report to the main thread, and the
 * report stops the render phase at the moment it runs. It then resets the stamps, so a repeated
 * finish without new marks sends nothing.
 */
package me.ele.epay.impl.monitor;

import android.os.SystemClock;
import android.text.TextUtils;

import androidx.annotation.NonNull;

import com.alibaba.mtl.appmonitor.model.DimensionSet;
import com.alibaba.mtl.appmonitor.model.DimensionValueSet;
import com.alibaba.mtl.appmonitor.model.MeasureSet;
import com.alibaba.mtl.appmonitor.model.MeasureValueSet;

import me.ele.epay.log.LoggerFactory;
import me.ele.epay.looper.main.MainLooper;
import me.ele.epay.impl.password.EPayLogger;
import me.ele.epay.xele.report.AppMonitorReporter;

/**
 * 页面性能监控：启动、RPC、渲染耗时。
 */
public class PayCountDown {
    private static final String TAG = "PerformanceMonitor";
    private static final boolean ENABLED = true;
    private static final LoggerFactory.Logger2 LOGGER = EPayLogger.getModuleLogger(TAG, ENABLED);

    private interface PerformanceKeys {
        String DIM_FROM = "d_from";
        String MEASURE_LAUNCH = "m_page_launch_time";
        String MEASURE_RPC = "m_page_rpc_time";
        String MEASURE_RENDER = "m_page_render_time";
    }

    private static final String MODULE_NAME = "__epay__";
    private static final String PERFORMANCE_MODULE = "performance";

    private long createTime;
    private String pageName;
    /**
     * -1 means "not yet stamped"; finish needs every stamp to be positive.
     */
    private long launchTime = -1;
    private long rpcTime = -1;

    static {
        DimensionSet dimensions = DimensionSet.create();
        dimensions.addDimension(PerformanceKeys.DIM_FROM);

        MeasureSet measures = MeasureSet.create();
        measures.addMeasure(PerformanceKeys.MEASURE_LAUNCH);
        measures.addMeasure(PerformanceKeys.MEASURE_RPC);
        measures.addMeasure(PerformanceKeys.MEASURE_RENDER);

        AppMonitorReporter.register(MODULE_NAME, PERFORMANCE_MODULE, dimensions, measures);
    }

    /**
     * startTime is subtracted from SystemClock.elapsedRealtime stamps, so it must come from that
     * same clock for the costs to make sense.
     */
    public PayCountDown(@NonNull String pageName, long startTime) {
        this.createTime = startTime;
        this.pageName = pageName;
    }

    public void markLaunch() {
        // Calling this again overwrites the earlier stamp; only the last call counts.
        launchTime = SystemClock.elapsedRealtime();
    }

    public void markRpcEnd() {
        rpcTime = SystemClock.elapsedRealtime();
    }

    /**
     * fire a page performance event
     */
    public void finish() {
        // If any phase was never marked, or the stamps were already reset, no event is sent.
        if (createTime > 0 && launchTime > 0 && rpcTime > 0) {
            MainLooper.postOnMainThread(() -> reportPerformance());
        }
    }

    private void reportPerformance() {
        // Example: create 1000, launch 1300, RPC 1800, report run at 2100 gives launch 300, RPC
        // 500 and render 300 ms.
        final long launchCostTime = launchTime - createTime;
        final long rpcCostTime = rpcTime - launchTime;
        final long renderTime = SystemClock.elapsedRealtime() - rpcTime;

        sendPerformance(pageName, launchCostTime, rpcCostTime, renderTime);
        logPerformance("page performance, launch cost time: " + launchCostTime
                + ", rpc cost time: " + rpcCostTime + ", render cost time: " + renderTime);

        // Resetting to -1 makes the guard in finish skip any later call until all marks are set
        // again.
        createTime = -1;
        launchTime = -1;
        rpcTime = -1;
        pageName = "";
    }

    private static void sendPerformance(@NonNull String from,
                                        long launchCost,
                                        long rpcCost,
                                        long renderCost) {
        DimensionValueSet dimValues = DimensionValueSet.create();
        // An empty page name is reported under the value "unknown".
        dimValues.setValue(PerformanceKeys.DIM_FROM, TextUtils.isEmpty(from) ? "unknown" : from);

        MeasureValueSet measureValues = MeasureValueSet.create();
        measureValues.setValue(PerformanceKeys.MEASURE_LAUNCH, launchCost);
        measureValues.setValue(PerformanceKeys.MEASURE_RPC, rpcCost);
        measureValues.setValue(PerformanceKeys.MEASURE_RENDER, renderCost);

        AppMonitorReporter.commit(MODULE_NAME,
                PERFORMANCE_MODULE,
                dimValues,
                measureValues);
    }

    private static void logPerformance(@NonNull String msg) {
        LOGGER.info(msg);
    }

}
