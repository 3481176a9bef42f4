/*
 * Runs a named startup unit of work while timing and reporting it. Subclasses supply doTask, and
 * execute wraps it with sub-task start and end calls, a trace section and start and end log lines.
 * The elapsed uptime is stored for getDuration and passed to the shared RealTimeReporter instance.
 * Every method first checks a static hook and, if it handles the method's id, forwards the call to
 * it instead.
 */
package me.ele.altriax.launcher.real.time.data;

import android.app.Application;
import android.os.SystemClock;

import androidx.annotation.NonNull;

import com.android.alibaba.ip.runtime.AndroidInstantRuntime;
import com.android.alibaba.ip.runtime.IpChange;
import com.taobao.monitor.adapter.TBAPMAdapterSubTaskManager;

import me.ele.altriax.launcher.common.AltriaXLaunchTime;
import me.ele.altriax.launcher.common.AltriaXLog;
import me.ele.altriax.launcher.common.AltriaXTrace;

public abstract class StartupTask {

    protected final Application application;
    private final String name;
    private final RealTimeReporter recorder;
    /**
     * Stays 0 until execute completes, so getDuration returns 0 before then.
     */
    private long duration;

    public StartupTask(@NonNull Application application, @NonNull String name) {
        this.name = name;
        this.application = application;
        this.recorder = RealTimeReporter.getInstance();
    }

    public void execute() {
        IpChange ipChange = $ipChange;
        // When the hook handles this id, the whole timed run below is skipped.
        if(AndroidInstantRuntime.support(ipChange,"123206")){
            ipChange.ipc$dispatch("123206",new Object[]{this});
            return;
        }

        // Opening steps run outer to inner and closing ones inner to outer, so the trace section
        // nests inside the sub-task.
        startTrace();
        AltriaXTrace.beginSection(name);
        long startTime = SystemClock.uptimeMillis();
        String startMessage = AltriaXLog.formatLog("AltriaX", name, "S", "");
        AltriaXLog.v("AltriaX", startMessage);
        try {
            doTask();
        } catch (Throwable e) {
            AltriaXLaunchTime.v(e.getMessage());
            StackTraceElement[] elements = e.getStackTrace();
            if (elements != null && elements.length > 0) {
                for (StackTraceElement element : elements) {
                    AltriaXLaunchTime.v(element.toString());
                }
            }
        }

        // With uptime at 1000 ms at start and 1250 ms here, 250 is reported and logged as "250ms".
        duration = SystemClock.uptimeMillis() - startTime;
        recorder.onTimedEvent(name, duration);

        String message = AltriaXLog.formatLog("AltriaX", name, "E", duration + "ms");
        AltriaXLog.v("AltriaX", message);
        AltriaXTrace.endSection();

        endTrace();
    }

    /**
     * Called only through execute, which catches anything it throws.
     */
    public abstract void doTask();

    public void startTrace() {
        IpChange ipChange = $ipChange;
        if(AndroidInstantRuntime.support(ipChange,"123217")){
            ipChange.ipc$dispatch("123217",new Object[]{this});
            return;
        }

        TBAPMAdapterSubTaskManager.onStartTask(name);
    }

    public void endTrace() {
        IpChange ipChange = $ipChange;
        if(AndroidInstantRuntime.support(ipChange,"123064")){
            ipChange.ipc$dispatch("123064",new Object[]{this});
            return;
        }

        TBAPMAdapterSubTaskManager.onEndTask(name);
    }

    public long getDuration() {
        IpChange ipChange = $ipChange;
        if(AndroidInstantRuntime.support(ipChange,"123068")){
            return ((Long)ipChange.ipc$dispatch("123068",new Object[]{this})).longValue();
        }

        return duration;
    }

    public String getName(){
        IpChange ipChange = $ipChange;
        if(AndroidInstantRuntime.support(ipChange,"123073")){
            return (String)ipChange.ipc$dispatch("123073",new Object[]{this});
        }


        return name;
    }
    /**
     * Shared by all instances and checked at the start of each method.
     */
    private static transient IpChange $ipChange;
}
