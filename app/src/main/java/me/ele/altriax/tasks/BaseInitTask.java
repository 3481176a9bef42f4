/*
 * Keeps one lazily created BaseInitTask and, when initBase is called, forces the cookie manager
 * singleton to be obtained during startup.
 */
package me.ele.altriax.tasks;

import android.app.Application;

import androidx.annotation.NonNull;

import me.ele.ApplicationContext;
import me.ele.altriax.hook.TraceHelper;
import me.ele.altriax.launcher.biz.bridge.callback.ServiceStartHandler;
import me.ele.base.AppCookieManager;

public class BaseInitTask extends TraceHelper implements ServiceStartHandler {

    private static BaseInitTask instance;

    /**
     * Lazy creation without locking; two threads racing here can each construct an instance.
     */
    public static BaseInitTask getInstance(@NonNull ApplicationContext context) {
        if (null == instance) {
            instance = new BaseInitTask(context);
        }
        return instance;
    }

    /**
     * The cast fails when the Application is not an ApplicationContext; the exception is swallowed
     * and the current instance, possibly null, is returned.
     */
    public static BaseInitTask getInstance(@NonNull Application application) {
        try {
            if (null == instance) {
                instance = new BaseInitTask((ApplicationContext) application);
            }
        } catch (Exception e) {
            // ignore
        }
        return instance;
    }

    public BaseInitTask(@NonNull ApplicationContext context) {
        super(context);
    }

    @Override
    public void initBase() {
        // Called only for the side effect of obtaining the singleton; the result is discarded.
        AppCookieManager.getInstance();
    }
}
