/*
 * Base class for startup stages that group init tasks into three callable steps. Each step is
 * timed with SystemClock.uptimeMillis and wrapped in start and end log markers. The front step
 * runs HawkInitTask on a DAGAsyncExecutors thread while the calling thread runs environment setup
 * and, when isFeatureBlocked is true, SecurityGuardInit, then waits for Hawk. The security step
 * runs its tasks inline under configuration flags. The core step hands off to the subclass's
 * createdOrder. Nothing here fixes an order among the three steps; callers choose it.
 */
package me.ele.altriax.strategy.stage;

import android.os.SystemClock;
import android.util.Log;

import androidx.annotation.NonNull;

import com.android.alibaba.ip.runtime.AndroidInstantRuntime;
import com.android.alibaba.ip.runtime.IpChange;
import com.taobao.android.launcher.DAGAsyncExecutors;

import java.util.concurrent.CountDownLatch;

import me.ele.altriax.launcher.common.AltriaXLaunchTime;
import me.ele.altriax.launcher.common.AltriaXLog;
import me.ele.altriax.startup.HawkInitTask;
import me.ele.altriax.startup.SecurityCoreInit;
import me.ele.altriax.startup.SecurityGuardInit;
import me.ele.altriax.startup.SpdyAgentInit;
import me.ele.base.launcher.task.LaunchRunnable;
import me.ele.flags.LauncherConfigManager;
import me.ele.startup.EnvironmentInitializer;

/**
 * 阶段（初始化任务）的一层封装
 */
public abstract class CoreStage {
    /**
     * Each concrete method checks $ipChange first. When AndroidInstantRuntime.support accepts it
     * for the method's id, the call is sent to ipc$dispatch and the body is skipped.
     */
    private static transient IpChange $ipChange;

    /**
     * Calling-thread work overlaps the Hawk task, and the method returns only after hawkLatch
     * opens. An interrupt during the wait is only logged, and the method returns anyway.
     */
    public void createdTaskOrder(@NonNull final android.app.Application application,
                            final boolean isResidentArt8) {
        if (AndroidInstantRuntime.support($ipChange, "100859")) {
            $ipChange.ipc$dispatch("100859", new Object[]{this, application, Boolean.valueOf(isResidentArt8)});
            return;
        }
        final long stageTime = SystemClock.uptimeMillis();
        AltriaXLog.v("AltriaX",
                AltriaXLog.formatLog("AltriaX", "------------------ CoreStage front ------------------", null, ">>"));
        Log.e("AltriaX", "stage-front >> ");

        final CountDownLatch hawkLatch = new CountDownLatch(1);
        DAGAsyncExecutors.execute(new LaunchRunnable("HawkMonitorX", true) {
            private static transient IpChange $ipChange;

            @Override
            public void execute() {
                if (AndroidInstantRuntime.support($ipChange, "100832")) {
                    $ipChange.ipc$dispatch("100832", new Object[]{this});
                    return;
                }
                AltriaXLaunchTime.v("init hawk >>");
                HawkInitTask.getInstance(application).execute();
                // The latch opens before the end log line, so the waiting thread may continue
                // before this message is written.
                hawkLatch.countDown();
                AltriaXLaunchTime.v("init hawk <<, count down");
            }
        });
        // 基础环境配置
        EnvironmentInitializer.init(application, isResidentArt8);
        if (LauncherConfigManager.isFeatureBlocked()) {
            SecurityGuardInit.getInstance(application).execute();
            AltriaXLaunchTime.v("init security guard MonitorX success");
        }
        try {
            AltriaXLaunchTime.v("hawk latch await >>");
            hawkLatch.await();
        } catch (Exception e) {
            AltriaXLaunchTime.v(e.getMessage());
        } finally {
            AltriaXLaunchTime.v("hawk latch await <<");
        }
        // The elapsed time includes the wait for Hawk. For example, a start at 2000 ms with Hawk
        // finishing at 2040 ms logs at least 40.
        Log.e("AltriaX", "stage-front << " + (SystemClock.uptimeMillis() - stageTime));
        AltriaXLog.v("AltriaX",
                AltriaXLog.formatLog("AltriaX", "------------------ CoreStage front ------------------", null, "<<"));
    }

    /**
     * Runs SpdyAgentInit only when isCacheAllowed is false and SecurityCoreInit only when
     * isFeatureBlocked is true, both on the calling thread. With neither condition met, it only
     * logs and times itself.
     */
    public void createdSecurityTaskOrder(@NonNull final android.app.Application application) {
        if (AndroidInstantRuntime.support($ipChange, "100866")) {
            $ipChange.ipc$dispatch("100866", new Object[]{this, application});
            return;
        }
        long stageTime = SystemClock.uptimeMillis();
        AltriaXLog.v("AltriaX",
                AltriaXLog.formatLog("AltriaX", "----------------- CoreStage security -----------------", null, ">>"));
        Log.e("AltriaX", "stage-security >> ");
        if (!LauncherConfigManager.isCacheAllowed()) {
            SpdyAgentInit.getInstance(application).execute();
        }
        if (LauncherConfigManager.isFeatureBlocked()) {
            SecurityCoreInit.getInstance(application).execute();
        }
        Log.e("AltriaX", "stage-security << " + (SystemClock.uptimeMillis() - stageTime));
        AltriaXLog.v("AltriaX",
                AltriaXLog.formatLog("AltriaX", "----------------- CoreStage security -----------------", null, "<<"));
    }

    /**
     * Subclass createdOrder runs between two log markers, and getStageName is called separately
     * for each, so each marker uses the label returned at that moment.
     */
    public void createdMonitorXFrontTaskOrder(@NonNull final android.app.Application application) {
        if (AndroidInstantRuntime.support($ipChange, "100852")) {
            $ipChange.ipc$dispatch("100852", new Object[]{this, application});
            return;
        }
        final long stageTime = SystemClock.uptimeMillis();
        AltriaXLog.v("AltriaX", AltriaXLog.formatLog("AltriaX", getStageName(), null, ">>"));
        Log.e("AltriaX", "stage-core >> ");

        createdOrder(application);

        Log.e("AltriaX", "stage-core << " + (SystemClock.uptimeMillis() - stageTime));
        AltriaXLog.v("AltriaX", AltriaXLog.formatLog("AltriaX", getStageName(), null, "<<"));
    }

    /**
     * Hook for the subclass's own tasks. It runs on whichever thread calls
     * createdMonitorXFrontTaskOrder.
     */
    public abstract void createdOrder(@NonNull android.app.Application application);

    public abstract String getStageName();
}
