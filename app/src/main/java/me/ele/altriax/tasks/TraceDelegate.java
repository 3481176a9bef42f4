/*
 * Starts TraceCanary with build flags at one of two launch points: when the gray trace flag is on,
 * initTraceGrayOnApm starts it during APM setup; otherwise initTraceGrayAfterLaunch starts it
 * after the launch callback. Both share one static flag, so these two paths initialize TraceCanary
 * at most once, and each logs launch-time markers around its check whether or not it initializes.
 * Instances come from two lazy getInstance overloads sharing one static field.
 */
package me.ele.altriax.tasks;

import android.app.Application;

import androidx.annotation.NonNull;

import com.taobao.tao.log.TLog;

import java.util.concurrent.atomic.AtomicBoolean;

import me.ele.ApplicationContext;
import me.ele.altriax.hook.TraceHelper;
import me.ele.altriax.launcher.biz.bridge.callback.ClipboardBridge;
import me.ele.altriax.launcher.common.AltriaXLaunchTime;
import me.ele.flags.BuildFlags;
import me.ele.performance.TraceCanary;

import org.jetbrains.annotations.NotNull;

public class TraceDelegate extends TraceHelper implements ClipboardBridge {
    private static final String TAG = "TraceDelegateX";

    private static TraceDelegate instance;

    /**
     * Once-only guard shared by both launch-point methods; initTrace itself has no guard, so
     * calling it directly goes around this flag.
     */
    private static final AtomicBoolean initialized = new AtomicBoolean(false);

    public static TraceDelegate getInstance(@NonNull ApplicationContext context) {
        if (instance == null) {
            instance = new TraceDelegate(context);
        }
        return instance;
    }

    public static TraceDelegate getInstance(@NonNull Application context) {
        if (instance == null) {
            // A failed cast here is not caught and reaches the caller.
            instance = new TraceDelegate((ApplicationContext) context);
        }
        return instance;
    }

    public TraceDelegate(@NonNull @NotNull ApplicationContext context) {
        super(context);
    }

    public void initTrace(Application application){
        TraceCanary.getInstance().init(application,
                BuildFlags.isTraceEnable(),
                BuildFlags.isTraceDebug(),
                BuildFlags.isTraceGray(),
                BuildFlags.isLaunchCheck(),
                BuildFlags.getMtlBuildId());
    }


    @Override
    public void initTraceGrayOnApm() {
        AltriaXLaunchTime.v("after Apm initTraceGray >>>");

        // The gray flag is checked before compareAndSet, so when it is off this path leaves the
        // guard untouched for initTraceGrayAfterLaunch.
        if (BuildFlags.isTraceGray() && initialized.compareAndSet(false, true)) {
            TLog.loge("Launcher", TAG, " initTraceGray <<<");
            initTrace(context);
            TLog.loge("Launcher", TAG, " initTraceGray >>>");
        }
        AltriaXLaunchTime.v("after Apm initTraceGray <<<");
    }

    public void initTraceGrayAfterLaunch() {
        AltriaXLaunchTime.v("after launchCallback initTraceGray >>>");

        // Mirrors the APM path with the flag negated, so for a given build flag value only one of
        // the two methods can initialize.
        if (!BuildFlags.isTraceGray() && initialized.compareAndSet(false, true)) {
            initTrace(context);
        }
        AltriaXLaunchTime.v("after launchCallback initTraceGray <<<");
    }
}
