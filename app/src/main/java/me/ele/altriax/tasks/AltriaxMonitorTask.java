/*
 * Connects launcher process callbacks to TLog: clearProcessInfo starts it, initProcessInfo
 * configures it once with a user-id provider, and releaseProcess refreshes its network info.
 * Instances are lazy singletons over the application context, and the trim-memory and background
 * callbacks do nothing.
 */
package me.ele.altriax.tasks;

import android.app.Application;

import androidx.annotation.NonNull;

import java.util.HashMap;
import java.util.concurrent.atomic.AtomicBoolean;

import me.ele.ApplicationContext;
import me.ele.altriax.launcher.biz.bridge.callback.NotificationBridge;
import me.ele.altriax.monitor.TraceStarter;
import me.ele.base.TLogManager;

public class AltriaxMonitorTask extends TraceStarter implements NotificationBridge {

    private static AltriaxMonitorTask instance;

    public static AltriaxMonitorTask getInstance(@NonNull ApplicationContext context) {
        if (instance == null) {
            instance = new AltriaxMonitorTask(context);
        }

        return instance;
    }

    public static AltriaxMonitorTask getInstance(@NonNull Application application) {
        try {
            if (instance == null) {
                // If the application is not an ApplicationContext, the cast throws and the
                // exception is swallowed, so null is returned unless an instance already exists.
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
    public void clearProcessInfo() {
        TLogManager.startTLog(context);
    }

    private static final AtomicBoolean monitorInited = new AtomicBoolean(false);

    @Override
    public void initProcessInfo(@NonNull final HashMap<String, Object> params) {
        // The flag is static, so TLog is configured at most once per process, even across
        // instances.
        if (monitorInited.compareAndSet(false, true)) {
            TLogManager.setIdProvider(new TLogManager.IdProvider() {
                @Override
                public String getUserId() {
                    // The key is read from the captured map each time the id is requested; a
                    // missing key gives the string "null".
                    return String.valueOf(params.get("processName"));
                }
            });

            TLogManager.configure(context, false);
        }
    }

    @Override
    public void onTrimMemory() {
    }

    @Override
    public void onBackground() {
    }

    @Override
    public void releaseProcess() {
        // Runs on every call, unlike the guarded init.
        TLogManager.updateNetworkInfo(context);
    }
}
