/*
 * Connects the TraceStarter lifecycle to TLogManager. handleStart starts logging, and handleError
 * refreshes the log info. applyParams initializes the log once per process and installs a
 * user-info provider built from the params it receives. getInstance hands out one shared instance,
 * and the static flag below makes initialization run a single time no matter which instance calls
 * it.
 */
package me.ele.altriax.tasks;

import android.app.Application;

import androidx.annotation.NonNull;

import java.util.HashMap;
import java.util.concurrent.atomic.AtomicBoolean;

import me.ele.ApplicationContext;
import me.ele.altriax.launcher.biz.bridge.entries.TLogBridge;
import me.ele.altriax.monitor.TraceStarter;
import me.ele.base.TLogManager;

public class AltriaxMonitorTask extends TraceStarter implements TLogBridge {

    private static AltriaxMonitorTask instance;

    public static AltriaxMonitorTask getInstance(@NonNull ApplicationContext context) {
        if (instance == null) {
            instance = new AltriaxMonitorTask(context);
        }

        return instance;
    }

    /**
     * Returns null when the application is not an ApplicationContext and no instance exists yet,
     * because the failed cast is caught and ignored.
     */
    public static AltriaxMonitorTask getInstance(@NonNull Application application) {
        try {
            if (instance == null) {
                instance = new AltriaxMonitorTask((ApplicationContext) application);
            }
        } catch (Exception e) {
            // not an ApplicationContext
        }

        return instance;
    }

    public AltriaxMonitorTask(@NonNull ApplicationContext context) {
        super(context);
    }

    @Override
    public void handleStart() {
        TLogManager.startLogging(context);
    }

    /**
     * Static, so only the first applyParams call in the process, from any instance, initializes
     * the log; later calls and their params are ignored.
     */
    private static final AtomicBoolean monitorInited = new AtomicBoolean(false);

    @Override
    public void applyParams(@NonNull final HashMap<String, Object> params) {
        if (monitorInited.compareAndSet(false, true)) {
            TLogManager.setUserInfoProvider(new TLogManager.UserInfoProvider() {
                @Override
                public String getUserId() {
                    // Reads the params map captured on that first call each time it is asked;
                    // String.valueOf turns a missing key into the text "null".
                    return String.valueOf(params.get("processName"));
                }
            });

            TLogManager.initTLog(context, false);
        }
    }

    @Override
    public void onTLogPrepared() {
    }

    @Override
    public void handleStop() {
    }

    @Override
    public void handleError() {
        TLogManager.refreshLogInfo(context);
    }
}
