/*
 * Chooses one of two launch delegates for the process and forwards the app's lifecycle callbacks
 * to it. The constructor reads the "isMinNextArch" switch, builds either MinNextAppDelegateX or
 * AppDelegateX, and initializes it with the application and options; outside this class, the
 * factory is the only way to reach that constructor. Every lifecycle callback except attach and
 * addPendingBiz first runs startOnce, so whichever one arrives first triggers the delegate's
 * one-time start.
 */
package me.ele.altriax.launcher.bootstrap;

import android.app.Activity;
import android.app.Application;
import android.content.Context;

import androidx.annotation.NonNull;

import com.taobao.android.launcher.common.Options;
import com.taobao.android.tcrash.TCrashSDK;
import com.taobao.android.tcrash.UncaughtCrashType;

import java.util.concurrent.atomic.AtomicBoolean;

import me.ele.altriax.launcher.bootstrap.ele.AppDelegateX;
import me.ele.altriax.launcher.bootstrap.ele.MinNextAppDelegateX;
import me.ele.altriax.launcher.common.AltriaXLog;
import me.ele.altriax.launcher.common.AltriaXTrace;
import me.ele.altriax.launcher.common.LaunchSwitches;

public class AltriaXBootstrap implements AltriaXLauncher {

    /**
     * Static, so the one-time start happens once per process even if the factory creates several
     * bootstraps; compareAndSet keeps that true across threads.
     */
    private static final AtomicBoolean started = new AtomicBoolean(false);

    private LaunchDelegate delegate = new AppDelegateX();


    /**
     * Result of the switch read in the constructor; onAppMain also reports it as the MIN_NEXT
     * crash header.
     */
    private boolean minNextArch;


    private AltriaXBootstrap() {

    }

    private AltriaXBootstrap(Application launcher, Options options) {
        minNextArch = LaunchSwitches.isEnabled(launcher, "isMinNextArch");
        if (minNextArch) {
            delegate = new MinNextAppDelegateX();
        } else {
            delegate = new AppDelegateX();
        }
        delegate.init(launcher, options);
        AltriaXLog.v("AltriaX", AltriaXLog.formatLog("AltriaX", "AltriaX delegate", delegate instanceof MinNextAppDelegateX ? "MinNextAppDelegateX" : "AppDelegateX", ""));
    }

    @Override
    public void attach(@NonNull Context context) {
        delegate.attach(context);
    }

    @Override
    public void startOnce() {
        if (started.compareAndSet(false, true)) {
            delegate.startOnce();
        }
    }

    @Override
    public void onAppAttach() {
        startOnce();
        delegate.onAppAttach();
    }

    @Override
    public void onAppStart() {
        // Only makes sure the one-time start has run; this event is not passed on to the delegate.
        startOnce();
    }

    @Override
    public void onAppMain() {
        startOnce();
        delegate.onAppMain();
        // Tags native crash reports with "true" or "false" for the chosen architecture, then
        // starts updating crash report info.
        TCrashSDK.instance().getCrashCaughtHeaderByType(UncaughtCrashType.NATIVE_ONLY).addHeaderInfo("MIN_NEXT", String.valueOf(minNextArch));
        AltriaXTrace.startUpdateCrashReportInfo();
    }

    @Override
    public void onForeground() {
        startOnce();
        delegate.onForeground();
    }

    @Override
    public void onBackground() {
        startOnce();
        delegate.onBackground();
    }

    @Override
    public void onSchemaWaked() {
        startOnce();
        delegate.onSchemaWaked();
    }

    @Override
    public void onSchemaWebWaked(Activity activity) {
        startOnce();
        delegate.onSchemaWebWaked(activity);
    }


    @Override
    public void addPendingBiz(@NonNull String biz) {
        delegate.addPendingBiz(biz);
    }



    public static class BootstrapFactory {

        private final Application launcher;
        private final Options options;

        public BootstrapFactory(Application launcher, Options options) {
            this.launcher = launcher;
            this.options = options;
        }

        /**
         * Each call builds a new bootstrap, which reads the switch again and initializes a fresh
         * delegate.
         */
        public AltriaXLauncher create() {
            return new AltriaXBootstrap(launcher, options);
        }
    }


}
