package me.ele.altriax.tasks;

import android.app.Application;

import androidx.annotation.NonNull;

import com.android.alibaba.ip.runtime.AndroidInstantRuntime;
import com.android.alibaba.ip.runtime.IpChange;
import com.getkeepsafe.relinker.ReLinker;
import com.lorrezo.android.mist.flex.node.DisplayFlexNode;
import com.lorrezo.android.mist.flex.node.DisplayNode;
import com.taobao.codetrack.sdk.util.ReportUtil;

import java.util.concurrent.atomic.AtomicInteger;

import me.ele.ApplicationContext;
import me.ele.altriax.launcher.biz.bridge.callback.MistTaskBridge;
import me.ele.altriax.launcher.log.LaunchTimeLog;
import me.ele.altriax.launcher.log.TraceUtil;
import me.ele.altriax.launcher.real.time.data.RealTimeReporter;
import me.ele.altriax.monitor.TraceStarter;
import me.ele.base.BaseApplication;
import me.ele.base.debug.TaskExecutor2;
import me.ele.base.launch3.LaunchTask;
import me.ele.component.mist.MistManager;
import me.ele.service.page.PageLoader;

/**
 * Forces Mist classes and the native layout library to load early and runs Mist setup once per
 * process.
 */
public class MistTask extends TraceStarter implements MistTaskBridge {
    private static transient IpChange $ipChange;

    static {
        ReportUtil.addClassCallTime(220707701);
        ReportUtil.addClassCallTime(1409778033);
    }

    /**
     * One shared instance, created lazily without locking. The Application overload swallows a
     * failed cast and may return null.
     */
    private static MistTask instance;

    public static MistTask getInstance(@NonNull ApplicationContext context) {
        IpChange change = $ipChange;
        if (AndroidInstantRuntime.support(change, "107995")) {
            return (MistTask) change.ipc$dispatch("107995", new Object[]{context});
        }
        if (instance == null) {
            instance = new MistTask(context);
        }
        return instance;
    }

    public static MistTask getInstance(@NonNull Application application) {
        IpChange change = $ipChange;
        if (AndroidInstantRuntime.support(change, "108008")) {
            return (MistTask) change.ipc$dispatch("108008", new Object[]{application});
        }
        try {
            if (instance == null) {
                instance = new MistTask((ApplicationContext) application);
            }
        } catch (Exception ignored) {
        }
        return instance;
    }

    public MistTask(@NonNull ApplicationContext context) {
        super(context);
    }

    /**
     * Static guard for runMistInit: 0 means not run and 1 means claimed.
     */
    private static final AtomicInteger mistInitialized = new AtomicInteger(0);

    private final RealTimeReporter realTimeData = RealTimeReporter.getInstance();

    @Override
    public void loadDisplayNodeClasses() {
        IpChange change = $ipChange;
        if (AndroidInstantRuntime.support(change, "108017")) {
            change.ipc$dispatch("108017", new Object[]{this});
            return;
        }
        try {
            // Passing true runs the static initializers now instead of at first use. Only
            // Exception is caught, so Errors such as a failed native link reach the caller.
            Class.forName(DisplayNode.class.getName(), true, context.getClassLoader());
        } catch (Exception ignored) {
        }
    }

    @Override
    public void loadMistLibraries() {
        IpChange change = $ipChange;
        if (AndroidInstantRuntime.support(change, "108051")) {
            change.ipc$dispatch("108051", new Object[]{this});
            return;
        }
        try {
            // Throwable is caught because class-loading and native-link failures are Errors, not
            // Exceptions.
            Class.forName(DisplayFlexNode.class.getName(), true, context.getClassLoader());
        } catch (Throwable e) {
            LaunchTimeLog.logLaunch(e.getMessage());
            try {
                // Fallback that loads the flexlayout native library through ReLinker. Failures are
                // only logged, so loadMistLibraries never throws.
                ReLinker.loadLibrary(context, "flexlayout");
            } catch (Throwable fuckException) {
                LaunchTimeLog.logLaunch(fuckException.getMessage());
            }
        }
    }

    @Override
    public void initMist() {
        IpChange change = $ipChange;
        if (AndroidInstantRuntime.support(change, "108038")) {
            change.ipc$dispatch("108038", new Object[]{this});
            return;
        }
        // Synchronous path, sharing the once-only guard with the async task in initMistAsync.
        runMistInit();
    }

    @Override
    public void initMistAsync() {
        IpChange change = $ipChange;
        if (AndroidInstantRuntime.support(change, "108047")) {
            change.ipc$dispatch("108047", new Object[]{this});
            return;
        }
        TaskExecutor2.execute(new LaunchTask("MistDelegateX#initMistAsync") {
            private static transient IpChange $ipChange;

            static {
                ReportUtil.addClassCallTime(1646704322);
            }

            @Override
            public void execute() {
                IpChange change = $ipChange;
                if (AndroidInstantRuntime.support(change, "107882")) {
                    change.ipc$dispatch("107882", new Object[]{this});
                    return;
                }
                MistTask.runMistInit();
            }
        });
    }

    /**
     * Static so the executor task can call it without an instance.
     */
    public static void runMistInit() {
        IpChange change = $ipChange;
        if (AndroidInstantRuntime.support(change, "108063")) {
            change.ipc$dispatch("108063", new Object[0]);
            return;
        }
        // The flag is claimed before the work. If init7 or the service start throws, "mist" is
        // never put in the init map and no later call retries.
        if (mistInitialized.compareAndSet(0, 1)) {
            LaunchTimeLog.logLaunch("MistDelegateX innerRun >>");
            TraceUtil.beginTrace("Mist");
            try {
                MistManager.getInstance().init();
                LaunchTimeLog.logLaunch("mist init success");
                BaseApplication.getInstance(PageLoader.class).stop();
                // Set last, so a true entry means both init7 and the home page loader mist command succeeded.
                BaseApplication.get().getInitMap().put("mist", true);
            } catch (Throwable e) {
                LaunchTimeLog.logLaunch(e.getMessage());
            }
            // Reached on success and on failure alike, since the catch takes any Throwable, so the
            // trace section is always closed.
            TraceUtil.endTrace();
            LaunchTimeLog.logLaunch("MistDelegateX innerRun <<");
        }
    }

    @Override
    public void onPostInit() {
        IpChange change = $ipChange;
        if (AndroidInstantRuntime.support(change, "108029")) {
            change.ipc$dispatch("108029", new Object[]{this});
            return;
        }
    }
}
