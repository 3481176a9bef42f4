/*
 * Startup task named "InitTLog" that calls MonitorDelegate.initMonitor with launcher params
 * obtained from LauncherParam.getParams(null). Any Exception from either call is swallowed; one
 * instance is lazily created through getInstance.
 */
package me.ele.altriax.init;

import android.app.Application;

import androidx.annotation.NonNull;

import com.taobao.android.launcher.common.LauncherParam;

import me.ele.altriax.launcher.real.time.data.StartupTask;
import me.ele.altriax.tasks.MonitorDelegate;

/**
 *
 * 初始化Tlog
 */
public class TLogInit extends StartupTask {

    private static TLogInit instance;

    public static TLogInit getInstance(@NonNull Application application) {

        if (instance == null) {
            instance = new TLogInit(application, "InitTLog");
        }

        return instance;
    }


    private TLogInit(@NonNull Application application, @NonNull String name) {
        super(application, name);
    }


    @Override
    public void doTask() {
        //初始化 tlog
        try {
            // getParams is evaluated before initMonitor, so an exception from either call lands in
            // the same empty catch.
            MonitorDelegate.getInstance(this.application).initMonitor(LauncherParam.getParams(null));
        } catch (Exception e) {

        }
    }
}
