/*
 * Sets up logging for the process. initProcessInfo installs an id provider and configures
 * TLogManager once, clearProcessInfo starts logging, and releaseProcess refreshes its network
 * info. The memory-trim and background callbacks do nothing.
 */
package me.ele.altriax.tasks;

import android.app.Application;

import androidx.annotation.NonNull;

import java.util.HashMap;
import java.util.concurrent.atomic.AtomicBoolean;

import me.ele.ApplicationContext;
import me.ele.altriax.hook.TraceHelper;
import me.ele.altriax.launcher.biz.bridge.callback.NotificationBridge;
import me.ele.base.TLogManager;

public class ProcessDelegate extends TraceHelper implements NotificationBridge {

    private static ProcessDelegate instance;
    private static final AtomicBoolean processInfoInitialized = new AtomicBoolean(false);


    public ProcessDelegate(@NonNull ApplicationContext applicationContext) {
        super(applicationContext);
    }

    public static ProcessDelegate getInstance(@NonNull ApplicationContext applicationContext) {
        if (instance == null) {
            instance = new ProcessDelegate(applicationContext);
        }
        return instance;
    }

    /**
     * A non-ApplicationContext Application makes the cast fail; the error is ignored and the
     * existing instance, possibly null, is returned.
     */
    public static ProcessDelegate getInstance(@NonNull Application application) {
        try {
            if (instance == null) {
                instance = new ProcessDelegate(((ApplicationContext) application));
            }
        } catch (Exception e) {
            // ignore
        }
        return instance;
    }

    @Override
    public void clearProcessInfo() {
        TLogManager.startTLog(context);
    }

    @Override
    public void initProcessInfo(@NonNull HashMap<String, Object> info) {
        // Only the first call across all instances installs the provider; later calls return at
        // once, even when given a different map.
        if (!processInfoInitialized.compareAndSet(false, true)) {
            return;
        }
        TLogManager.setIdProvider(new TLogManager.IdProvider() {

            @Override
            public String getUserId() {
                // Reads the captured map on every call, so later changes to it show up; a missing
                // key yields the text "null".
                return String.valueOf(info.get("processName"));
            }
        });

        TLogManager.configure(context, false);
    }

    @Override
    public void releaseProcess() {
        TLogManager.updateNetworkInfo(context);
    }

    @Override
    public void onTrimMemory() {

    }

    @Override
    public void onBackground() {

    }
}
