/*
 * Runs a launch stage's initialisation in three separately timed phases on the calling thread: a
 * core phase handed to a subclass, a security phase of three init tasks, and a front phase that
 * overlaps Hawk setup on a background executor with config and security-guard setup. Each phase
 * writes a start and end marker to AltriaLog and an elapsed-milliseconds line to Logcat, measured
 * with SystemClock.uptimeMillis. The front phase joins its background task through a one-shot
 * CountDownLatch before it returns, so Hawk setup has normally finished by the time runFront ends.
 */
package me.ele.altriax.stage;

import android.app.Application;
import android.os.SystemClock;
import android.util.Log;

import androidx.annotation.NonNull;

import com.android.alibaba.ip.runtime.AndroidInstantRuntime;
import com.android.alibaba.ip.runtime.IpChange;
import com.taobao.android.launcher.DAGAsyncExecutors;
import com.taobao.codetrack.sdk.util.ReportUtil;

import java.util.concurrent.CountDownLatch;

import me.ele.altriax.init.CookieManagerInitTask;
import me.ele.altriax.init.HawkInitTask;
import me.ele.altriax.init.InitSecurityCoreComponentTask;
import me.ele.altriax.init.InitSecurityGuardManagerTask;
import me.ele.altriax.init.InitSpdyAgentTask;
import me.ele.altriax.launcher.log.AltriaLog;
import me.ele.altriax.launcher.log.LaunchTimeLog;
import me.ele.base.launch3.LaunchTask;
import me.ele.bootstrap.ConfigInitializer;

public abstract class CoreStage {

    /**
     * Label printed in the start and end markers that runCore writes around initCore.
     */
    public abstract String getStageName();

    /**
     * Subclass hook that runCore calls once between its markers; its run time is what the logged
     * elapsed value measures.
     */
    public abstract void initCore(@NonNull Application application);

    public void runCore(@NonNull final Application application) {
        IpChange ipChange = $ipChange;
        // When a replacement is registered for this method id, the call is forwarded to it with
        // this and the application, and none of the code below runs.
        if (AndroidInstantRuntime.support(ipChange, "108476")) {
            ipChange.ipc$dispatch("108476", new Object[]{this, application});
            return;
        }
        long startTime = SystemClock.uptimeMillis();
        AltriaLog.logLine("AltriaX",
                AltriaLog.formatLine("AltriaX", getStageName(), null, ">>"));
        Log.e("AltriaX", "stage-core >> ");
        initCore(application);
        // Elapsed time is uptime based, so a start at 1000 ms and an end at 1250 ms logs 250; time
        // spent in deep sleep is not counted.
        Log.e("AltriaX", "stage-core << " + (SystemClock.uptimeMillis() - startTime));
        AltriaLog.logLine("AltriaX",
                AltriaLog.formatLine("AltriaX", getStageName(), null, "<<"));
    }

    public void runSecurity(@NonNull final Application application) {
        IpChange ipChange = $ipChange;
        if (AndroidInstantRuntime.support(ipChange, "108486")) {
            ipChange.ipc$dispatch("108486", new Object[]{this, application});
            return;
        }
        long startTime = SystemClock.uptimeMillis();
        AltriaLog.logLine("AltriaX",
                AltriaLog.formatLine("AltriaX", "----------------- CoreStage security -----------------", null, ">>"));
        Log.e("AltriaX", "stage-security >> ");
        // The three tasks run synchronously on the caller's thread in this fixed order, each
        // finishing before the next one starts.
        CookieManagerInitTask.getInstance(application).doTask();
        InitSpdyAgentTask.getInstance(application).doTask();
        InitSecurityCoreComponentTask.getInstance(application).doTask();
        Log.e("AltriaX", "stage-security << " + (SystemClock.uptimeMillis() - startTime));
        AltriaLog.logLine("AltriaX",
                AltriaLog.formatLine("AltriaX", "----------------- CoreStage security -----------------", null, "<<"));
    }

    public void runFront(@NonNull final Application application, final boolean isColdAltriax) {
        IpChange ipChange = $ipChange;
        if (AndroidInstantRuntime.support(ipChange, "108481")) {
            ipChange.ipc$dispatch("108481", new Object[]{this, application, isColdAltriax});
            return;
        }
        long startTime = SystemClock.uptimeMillis();
        AltriaLog.logLine("AltriaX",
                AltriaLog.formatLine("AltriaX", "------------------ CoreStage front ------------------", null, ">>"));
        Log.e("AltriaX", "stage-front >> ");
        // The count is one: the background Hawk task releases it once, and the await below blocks
        // this thread until that happens.
        final CountDownLatch latch = new CountDownLatch(1);
        // Hawk init is submitted to the DAG async executor so that it overlaps with the config and
        // security-guard work that follows on this thread.
        DAGAsyncExecutors.execute(new LaunchTask("HawkMonitorX", true) {
            private static transient /* synthetic */ IpChange $ipChange;

            static {
                ReportUtil.addClassCallTime(285980456);
            }

            @Override
            public void execute() {
                IpChange ipChange2 = $ipChange;
                if (AndroidInstantRuntime.support(ipChange2, "108469")) {
                    ipChange2.ipc$dispatch("108469", new Object[]{this});
                    return;
                }
                LaunchTimeLog.logLaunch(new String[]{"init hawk >>"});
                HawkInitTask.getInstance(application).doTask();
                // The count-down comes after doTask returns, so the waiting thread resumes only
                // once Hawk init has finished.
                latch.countDown();
                LaunchTimeLog.logLaunch(new String[]{"init hawk <<, count down"});
            }
        });
        // Runs on the caller's thread while Hawk init proceeds in parallel; isColdAltriax is
        // passed straight through.
        ConfigInitializer.initConfig(application, isColdAltriax);
        InitSecurityGuardManagerTask.getInstance(application).doTask();
        LaunchTimeLog.logLaunch(new String[]{"init security guard MonitorX success"});
        try {
            LaunchTimeLog.logLaunch(new String[]{"hawk latch await >>"});
            // Join point: the method does not go on to its end markers until the Hawk task counts
            // the latch down.
            latch.await();
        } catch (Exception e) {
            // If the wait is interrupted, only the exception message is logged, and the method
            // carries on to its end markers without waiting any further.
            LaunchTimeLog.logLaunch(new String[]{e.getMessage()});
        } finally {
            LaunchTimeLog.logLaunch(new String[]{"hawk latch await <<"});
        }
        Log.e("AltriaX", "stage-front << " + (SystemClock.uptimeMillis() - startTime));
        AltriaLog.logLine("AltriaX",
                AltriaLog.formatLine("AltriaX", "------------------ CoreStage front ------------------", null, "<<"));
    }

    private static transient /* synthetic */ IpChange $ipChange;

    static {
        ReportUtil.addClassCallTime(-1711432357);
    }
}
