/*
 * A Runnable that, when enabled, records startup diagnostics: it prints GC info, initialises
 * StartupKnife, extends its memory, and stores the time elapsed since a given start as
 * "ApplicationAttach". The shared instance is set up with the chaining setters setEnabled and
 * setStartTime before run is called, and nothing happens unless enabled is true.
 */
package me.ele.altriax.tasks;

import android.os.SystemClock;

import androidx.annotation.NonNull;

import com.android.alibaba.ip.runtime.AndroidInstantRuntime;
import com.android.alibaba.ip.runtime.IpChange;

import me.ele.ApplicationContext;
import me.ele.altriax.base.AggregationTracer;
import me.ele.altriax.diagnostics.GCUtils;
import me.ele.altriax.diagnostics.StartupKnife;
import me.ele.altriax.launcher.real.time.data.RealTimeDataManager;

public class WalleInternalTask extends AggregationTracer implements Runnable {
    private static transient IpChange $ipChange;
    private static WalleInternalTask instance;
    private static final String TAG = "WalleInternal";
    /**
     * Defaults to false, so run does nothing until setEnabled(true) is called.
     */
    private boolean enabled;
    /**
     * Defaults to 0; left unset, the recorded value is the whole uptime at run time.
     */
    private long startTime;

    public WalleInternalTask(@NonNull ApplicationContext context) {
        super(context);
    }

    /**
     * Created from the first context passed in; later calls ignore their argument.
     */
    public static WalleInternalTask getInstance(@NonNull ApplicationContext context) {
        IpChange change = $ipChange;
        if (AndroidInstantRuntime.support(change, "84322")) {
            return (WalleInternalTask)change.ipc$dispatch("84322", new Object[]{context});
        } else {
            if (instance == null) {
                instance = new WalleInternalTask(context);
            }

            return instance;
        }
    }

    /**
     * Returns this so the setters can be chained before the task is run.
     */
    public WalleInternalTask setEnabled(boolean enabled) {
        IpChange change = $ipChange;
        if (AndroidInstantRuntime.support(change, "84352")) {
            return (WalleInternalTask)change.ipc$dispatch("84352", new Object[]{this, enabled});
        } else {
            this.enabled = enabled;
            return this;
        }
    }

    /**
     * Must be a SystemClock.uptimeMillis reading for the difference taken in run to be an elapsed
     * time.
     */
    public WalleInternalTask setStartTime(long startTime) {
        IpChange change = $ipChange;
        if (AndroidInstantRuntime.support(change, "84344")) {
            return (WalleInternalTask)change.ipc$dispatch("84344", new Object[]{this, startTime});
        } else {
            this.startTime = startTime;
            return this;
        }
    }

    @Override
    public void run() {
        IpChange change = $ipChange;
        if (AndroidInstantRuntime.support(change, "84330")) {
            change.ipc$dispatch("84330", new Object[]{this});
        } else {
            if (this.enabled) {
                // The trace begun here is ended only after the elapsed value is stored, so it
                // covers all four steps.
                this.beginTrace("StartupKnife");
                GCUtils.showGcInfo("after attachBaseContext");
                StartupKnife.getInstance().init(this.context);
                StartupKnife.getInstance().extendMemory(this.context);
                // Example: with startTime 1000 and uptimeMillis 1450 at this point, 450 is stored
                // under "ApplicationAttach".
                RealTimeDataManager.getInstance().addLongValue("ApplicationAttach", SystemClock.uptimeMillis() - this.startTime);
                this.endTrace();
            }

        }
    }
}
