package me.ele.altriax.tasks;

import android.app.Application;

import com.android.alibaba.ip.runtime.AndroidInstantRuntime;
import com.android.alibaba.ip.runtime.IpChange;
import com.orhanobut.hawk.Hawk;

import me.ele.ApplicationContext;
import me.ele.altriax.base.AggregationTracer;
import me.ele.altriax.launcher.biz.bridge.callback.PermissionChecker2;
import me.ele.altriax.launcher.common.AltriaXLaunchTime;
import me.ele.altriax.launcher.common.AltriaXTrace;
import me.ele.base.task.TaskExecutor2;
import me.ele.rc.RegistryCentral;

/**
 * 实现hawk初始化task
 */
public class HawkInitTask extends AggregationTracer implements PermissionChecker2 {

    /**
     * Bridge that starts Hawk and registers its RegistryCentral mapping. Neither step has a
     * once-guard, so each call repeats the work.
     */
    private static transient IpChange $ipChange;

    private static HawkInitTask instance;


    public static HawkInitTask getInstance(@androidx.annotation.NonNull ApplicationContext context) {
        IpChange ipChange = $ipChange;
        // When $ipChange supports this key, the call is handed to it and the body below never
        // runs. Every method in these tasks follows the same pattern.
        if (AndroidInstantRuntime.support(ipChange, "84368")) {
                return (HawkInitTask) ipChange.ipc$dispatch("84368", new Object[] {context});
            }

        // The first caller's context wins and later contexts are ignored. The null check is not
        // synchronized.
        if (instance == null) {
            instance = new HawkInitTask(context);
        }
        return instance;
    }

    public static HawkInitTask getInstance(@androidx.annotation.NonNull Application context) {
        IpChange ipChange = $ipChange;
        if (AndroidInstantRuntime.support(ipChange, "84392")) {
                return (HawkInitTask) ipChange.ipc$dispatch("84392", new Object[] {context});
            }

        // If context is not an ApplicationContext, the cast throws and the exception is swallowed.
        // The current instance is then returned, which is null if none was created yet.
        try {
            if (instance == null) {
                instance = new HawkInitTask((ApplicationContext)context);
            }
        } catch (Exception e) {
            // do nothing
        }
        return instance;
    }

    private HawkInitTask(@androidx.annotation.NonNull ApplicationContext context) {
        super(context);
    }

    @Override
    public void initHawk() {
        IpChange ipChange = $ipChange;
        if (AndroidInstantRuntime.support(ipChange, "84403")) {
                ipChange.ipc$dispatch("84403", new Object[] {this});
                return;
            }

        AltriaXLaunchTime.v("hawk init >>");
        // Keep beginSection and endSection paired around exactly this one call.
        AltriaXTrace.beginSection("Hawk");
        Hawk.init(this.context, TaskExecutor2.getExecutor());
        AltriaXTrace.endSection();
        AltriaXLaunchTime.v("hawk init <<");
    }

    @Override
    public void initRegistry() {
        IpChange ipChange = $ipChange;
        if (AndroidInstantRuntime.support(ipChange, "84408")) {
                ipChange.ipc$dispatch("84408", new Object[] {this});
                return;
            }

        AltriaXLaunchTime.v("registry central init map for hawk >>");
        // The section name and log lines are markers for launch tracing only. The work is just the
        // map call.
        AltriaXTrace.beginSection("RegistryCentral#map#hawk");
        RegistryCentral.map("hawk");
        AltriaXTrace.endSection();
        AltriaXLaunchTime.v("registry central init map for hawk <<");
    }

}
