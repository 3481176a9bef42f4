/*
 * Prepares the Mist rendering component during launch: it preloads display-node classes, loads the
 * flexlayout and mist_core native libraries with ReLinker as a fallback, and runs MistManager
 * initialisation either on the calling thread or as a TaskCoordinator task. Both init paths go
 * through runMistInit, whose static AtomicInteger guard lets only the first caller perform the
 * init, so calling initMist and initMistAsync together still initialises once. getInstance keeps
 * one lazily created delegate. Each method defers to a dispatched replacement when
 * AndroidInstantRuntime reports one.
 */
package me.ele.altriax.tasks;

import android.app.Application;

import androidx.annotation.NonNull;

import com.android.alibaba.ip.runtime.AndroidInstantRuntime;
import com.android.alibaba.ip.runtime.IpChange;
import com.getkeepsafe.relinker.ReLinker;
import com.lorrezo.android.mist.flex.node.DisplayFlexNode;
import com.lorrezo.android.mist.flex.node.DisplayNode;

import java.util.concurrent.atomic.AtomicInteger;

import me.ele.ApplicationContext;
import me.ele.altriax.hook.TraceHelper;
import me.ele.altriax.launcher.biz.bridge.callback.MistTaskBridge;
import me.ele.altriax.launcher.common.AltriaXLaunchTime;
import me.ele.altriax.launcher.common.AltriaXTrace;
import me.ele.altriax.launcher.real.time.data.RealTimeReporter;
import me.ele.base.BaseApplication;
import me.ele.base.launcher.task.LaunchRunnable;
import me.ele.base.task.TaskCoordinator;
import me.ele.component.mist.MistManager;
import me.ele.service.cart.control.PageLoader;

public class MistDelegate extends TraceHelper implements MistTaskBridge {
    private static transient IpChange $ipChange;
    /**
     * 0 means init has not been claimed and 1 means a caller has claimed it; this class never sets
     * it back, so an init that threw is not retried.
     */
    private static final AtomicInteger initialized = new AtomicInteger(0);
    private final RealTimeReporter launchTime = RealTimeReporter.getInstance();

    private static MistDelegate instance;

    public MistDelegate(@NonNull ApplicationContext context) {
        super(context);
    }

    /**
     * Lazy singleton: the first caller's context builds the instance and any context passed later
     * is ignored.
     */
    public static MistDelegate getInstance(@NonNull ApplicationContext context) {
        IpChange ipChange = $ipChange;
        if (AndroidInstantRuntime.support(ipChange, "100407")) {
            return (MistDelegate) ipChange.ipc$dispatch("100407", new Object[]{context});
        }
        if (instance == null) {
            instance = new MistDelegate(context);
        }
        return instance;
    }

    /**
     * Same singleton reached from an Application: the cast succeeds only when the application is
     * an ApplicationContext; otherwise the exception is swallowed and the current instance, which
     * may still be null, is returned.
     */
    public static MistDelegate getInstance(@NonNull Application application) {
        IpChange ipChange = $ipChange;
        if (AndroidInstantRuntime.support(ipChange, "100409")) {
            return (MistDelegate) ipChange.ipc$dispatch("100409", new Object[]{application});
        }
        try {
            if (instance == null) {
                instance = new MistDelegate((ApplicationContext) application);
            }
        } catch (Exception e) {

        }
        return instance;
    }


    @Override
    public void loadDisplayNodeClasses() {
        IpChange $ipChange = MistDelegate.$ipChange;
        if (AndroidInstantRuntime.support($ipChange, "100438")) {
            $ipChange.ipc$dispatch("100438", new Object[]{this});
        } else {
            try {
                // Class.forName with initialize set to true runs DisplayNode's static initialisers
                // now rather than on first use; any exception is dropped.
                Class.forName(DisplayNode.class.getName(), true, context.getClassLoader());
            } catch (Exception ignore) {
            }
        }
    }

    @Override
    public void loadMistLibraries() {
        IpChange $ipChange = MistDelegate.$ipChange;
        if (AndroidInstantRuntime.support($ipChange, "100485")) {
            $ipChange.ipc$dispatch("100485", new Object[]{this});
        } else {
            try {
                // When initialising DisplayFlexNode throws anything, an Error included, the
                // message is logged and ReLinker.loadLibrary is tried for flexlayout instead.
                Class.forName(DisplayFlexNode.class.getName(), true, context.getClassLoader());
            } catch (Throwable t) {
                AltriaXLaunchTime.v(t.getMessage());
                try {
                    ReLinker.loadLibrary(context, "flexlayout");
                } catch (Throwable ignore) {
                    AltriaXLaunchTime.v(ignore.getMessage());
                }
            }
            // mist_core is loaded independently of the step above, so a flexlayout failure does
            // not skip it; System.loadLibrary is tried first, ReLinker only after it throws, and
            // every error is logged rather than rethrown.
            try {
                System.loadLibrary("mist_core");
            } catch (Throwable t) {
                AltriaXLaunchTime.v(t.getMessage());
                try {
                    ReLinker.loadLibrary(context, "mist_core");
                } catch (Throwable ignore) {
                    AltriaXLaunchTime.v(ignore.getMessage());
                }
            }
        }
    }


    @Override
    public void initMist() {
        IpChange $ipChange = MistDelegate.$ipChange;
        if (AndroidInstantRuntime.support($ipChange, "100462")) {
            $ipChange.ipc$dispatch("100462", new Object[]{this});
            return;
        }
        // Runs on the caller's thread and returns at once without work if another call has already
        // claimed the init.
        runMistInit();
    }

    @Override
    public void initMistAsync() {
        IpChange $ipChange = MistDelegate.$ipChange;
        if (AndroidInstantRuntime.support($ipChange, "100468")) {
            $ipChange.ipc$dispatch("100468", new Object[]{this});
            return;
        }

        // Same init moved onto a TaskCoordinator task, so the caller does not wait for
        // MistManager.
        TaskCoordinator.execute(new LaunchRunnable("MistDelegateX#initMistAsync") {
            private static transient IpChange $ipChange;

            @Override
            public void execute() {
                IpChange ipChange = $ipChange;
                if (AndroidInstantRuntime.support(ipChange, "100516")) {
                    ipChange.ipc$dispatch("100516", new Object[]{this});
                    return;
                }
                runMistInit();
            }
        });

    }

    public static void runMistInit() {
        IpChange $ipChange = MistDelegate.$ipChange;
        if (AndroidInstantRuntime.support($ipChange, "100499")) {
            $ipChange.ipc$dispatch("100499", new Object[0]);
        } else if (initialized.compareAndSet(0, 1)) {
            AltriaXLaunchTime.v("MistDelegateX innerRun >>");
            AltriaXTrace.beginSection("Mist");
            // Throwables from MistManager init are logged, not rethrown, so endSection below
            // always runs and the Mist trace section is closed.
            try {
                MistManager.getInstance().init();
            } catch (Throwable t) {
                AltriaXLaunchTime.v(t.getMessage());
            }
            AltriaXTrace.endSection();
            AltriaXLaunchTime.v("MistDelegateX innerRun <<");
        }
    }

    private static void onMistInitSuccess() {
        IpChange ipChange = $ipChange;
        if (AndroidInstantRuntime.support(ipChange, "100511")) {
            ipChange.ipc$dispatch("100511", new Object[0]);
        } else {
            AltriaXTrace.beginSection("LauncherHomeService#initMistSuccess");
            AltriaXLaunchTime.v("mist init success");

            BaseApplication.getInstance(PageLoader.class).stop();

            BaseApplication.get().getInitMap().put("mist", true);
        }
    }

    @Override
    public void onPostInit() {
        IpChange $ipChange = MistDelegate.$ipChange;
        if (AndroidInstantRuntime.support($ipChange, "100446")) {
            $ipChange.ipc$dispatch("100446", new Object[]{this});
        }
    }
}
