/*
 * Connects launcher monitor callbacks to LogManager through a lazily created static instance:
 * initMonitor sets up logging once, startMonitor refreshes network info, stopMonitor calls
 * initTLog, and the foreground and background callbacks do nothing.
 */
package me.ele.altriax.tasks;

import android.app.Application;

import androidx.annotation.NonNull;

import java.util.HashMap;
import java.util.concurrent.atomic.AtomicBoolean;

import me.ele.ApplicationContext;
import me.ele.altriax.base.AggregationTracer;
import me.ele.altriax.launcher.biz.bridge.callback.IMonitorDelegate;
import me.ele.base.LogManager;

/**
 * 日志监控相关初始化。
 */
public class MonitorDelegate extends AggregationTracer implements IMonitorDelegate {
    /**
     * Static, so the one-time setup in initMonitor is shared by every instance, not just the
     * singleton.
     */
    private static final AtomicBoolean initialized = new AtomicBoolean(false);
    private static MonitorDelegate instance;

    public MonitorDelegate(@NonNull ApplicationContext application) {
        super(application);
    }

    public static MonitorDelegate getInstance(@NonNull ApplicationContext application) {
        // Created on the first call; later calls return that object and ignore the context they
        // pass.
        if (instance == null) {
            instance = new MonitorDelegate(application);
        }
        return instance;


    }

    public static MonitorDelegate getInstance(@NonNull Application application) {
        try {
            if (instance == null) {
                // If application is not an ApplicationContext the cast throws, the exception is
                // caught, and the current instance, possibly null, is returned.
                instance = new MonitorDelegate((ApplicationContext) application);
            }
        } catch (Exception e) {
        }
        return instance;
    }


    @Override
    public void stopMonitor() {
        LogManager.initTLog(application);
    }

    @Override
    public void initMonitor(@NonNull final HashMap<String, Object> params) {
        // Only the first caller turns false to true and runs the setup; later calls skip it, even
        // with other params.
        if (initialized.compareAndSet(false, true)) {
            LogManager.setUserIdProvider(new LogManager.UserIdProvider() {
                @Override
                public String getUserId() {
                    // Read from params at each call, so later map changes are seen; a missing key
                    // gives the string "null".
                    return String.valueOf(params.get("processName"));
                }
            });
            LogManager.init(application, false);
        }
    }

    @Override
    public void onForeground() {
    }

    @Override
    public void onBackground() {
    }

    @Override
    public void startMonitor() {
        LogManager.updateNetworkInfo(application);

    }
}
