/*
 * Gives one shared instance whose two methods start Hawk storage and map "hawk" in
 * RegistryCentral. Each step is wrapped in launch-time marks and a trace section.
 */
package me.ele.altriax.tasks;

import android.app.Application;

import androidx.annotation.NonNull;

import com.orhanobut.hawk.Hawk;

import me.ele.ApplicationContext;
import me.ele.altriax.hook.TraceHelper;
import me.ele.altriax.launcher.biz.bridge.callback.PermissionChecker2;
import me.ele.altriax.launcher.common.AltriaXLaunchTime;
import me.ele.altriax.launcher.common.AltriaXTrace;
import me.ele.base.task.TaskCoordinator;
import me.ele.rc.RegistryCentral;

public class HawkDelegate extends TraceHelper implements PermissionChecker2 {
    /**
     * A lazily created single instance shared by both getInstance overloads. The first context
     * passed wins.
     */
    private static HawkDelegate instance;

    /**
     * The check and the create are not synchronized, so this depends on the callers' threading.
     */
    public static HawkDelegate getInstance(@NonNull ApplicationContext application) {
        if (instance == null) {
            instance = new HawkDelegate(application);
        }
        return instance;
    }

    /**
     * If the Application is not an ApplicationContext, the failed cast is swallowed. The method
     * then returns null, or any instance already made.
     */
    public static HawkDelegate getInstance(@NonNull Application application) {
        try {
            if (instance == null) {
                instance = new HawkDelegate((ApplicationContext) application);
            }
        } catch (Exception e) {
        }
        return instance;
    }

    private HawkDelegate(@NonNull ApplicationContext context) {
        super(context);
    }

    @Override
    public void initHawk() {
        AltriaXLaunchTime.v("hawk init >>");
        AltriaXTrace.beginSection("Hawk");
        // Hawk gets the app context and the TaskCoordinator executor.
        Hawk.init(context, TaskCoordinator.getExecutor());
        AltriaXTrace.endSection();
        AltriaXLaunchTime.v("hawk init <<");
    }

    @Override
    public void initRegistry() {
        AltriaXLaunchTime.v("registry central init map for hawk >>");
        AltriaXTrace.beginSection("RegistryCentral#map#hawk");
        // Wrapped in its own trace section so its time is measured apart from Hawk init.
        RegistryCentral.map("hawk");
        AltriaXTrace.endSection();
        AltriaXLaunchTime.v("registry central init map for hawk <<");
    }
}
