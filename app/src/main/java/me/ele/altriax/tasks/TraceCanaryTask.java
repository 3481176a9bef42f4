/*
 * Starts TraceCanary once per process and picks the moment by build flag. Gray builds start it
 * from initTraceGrayOnApm, and all other builds start it from initTraceGrayAfterLaunch. Both paths
 * share one static flag and call initTrace, which passes the task's context plus the trace flags
 * and build id from BuildFlags. The getInstance overloads hand out one lazily created shared
 * instance.
 */
package me.ele.altriax.tasks;

import android.app.Application;

import androidx.annotation.NonNull;

import com.taobao.tao.log.TLog;

import java.util.concurrent.atomic.AtomicBoolean;

import me.ele.ApplicationContext;
import me.ele.altriax.base.AggregationTracer;
import me.ele.altriax.launcher.biz.bridge.callback.ClipboardBridge;
import me.ele.altriax.launcher.common.AltriaXLaunchTime;
import me.ele.device.BuildFlags;
import me.ele.performance.TraceCanary;

import org.jetbrains.annotations.NotNull;

public class TraceCanaryTask extends AggregationTracer implements ClipboardBridge {
    /**
     * Shared by both init paths and never cleared, so even if both are called, at most one of them
     * reaches initTrace.
     */
    private static final AtomicBoolean initialized = new AtomicBoolean(false);

    private static final String TAG = "TraceDelegateX";

    private static TraceCanaryTask instance;

    /**
     * The instance is created lazily without locking, so two threads racing on a first call could
     * each construct one, and the last assignment is kept.
     */
    public static TraceCanaryTask getInstance(@NonNull ApplicationContext application) {
        if (instance == null) {
            instance = new TraceCanaryTask(application);
        }
        return instance;
    }

    /**
     * The Application must really be an ApplicationContext. Otherwise the cast throws
     * ClassCastException, and this overload lets it reach the caller.
     */
    public static TraceCanaryTask getInstance(@NonNull Application application) {
        if (instance == null) {
            instance = new TraceCanaryTask((ApplicationContext) application);
        }
        return instance;
    }

    public TraceCanaryTask(@NonNull @NotNull ApplicationContext application) {
        super(application);
    }

    /**
     * This method is public and has no guard of its own, so calling it directly skips the
     * once-only check that the two init paths apply.
     */
    public void initTrace(Application application) {
        TraceCanary.getInstance().init(application, BuildFlags.isTraceEnable(), BuildFlags.isTraceDebug(), BuildFlags.isTraceGray(), BuildFlags.isLaunchCheck(), BuildFlags.getMtlBuildId());
    }


    @Override
    public void initTraceGrayOnApm() {
        AltriaXLaunchTime.v("after Apm initTraceGray >>>");
        // Gray builds start tracing once APM is ready; all other builds wait for initTraceGrayAfterLaunch.
        if (BuildFlags.isTraceGray()) {
            if (initialized.compareAndSet(false, true)) {
                TLog.loge("Launcher", TAG, " initTraceGray <<<");
                initTrace(context);
                TLog.loge("Launcher", TAG, " initTraceGray >>>");
            }
        }
        AltriaXLaunchTime.v("after Apm initTraceGray <<<");
    }

    public void initTraceGrayAfterLaunch() {
        AltriaXLaunchTime.v("after launchCallback initTraceGray >>>");
        // The negated check pairs with initTraceGrayOnApm, so each build mode has exactly one init path.
        if (!BuildFlags.isTraceGray()) {
            if (initialized.compareAndSet(false, true)) {
                initTrace(context);
            }
        }
        AltriaXLaunchTime.v("after launchCallback initTraceGray <<<");
    }
}
