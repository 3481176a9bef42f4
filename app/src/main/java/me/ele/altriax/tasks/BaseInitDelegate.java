/*
 * Supplies a lazily created shared delegate whose initBase callback calls
 * AppCookieManager.getInstance during base initialization. The first getInstance call fixes the
 * context, and later calls return the same object.
 */
package me.ele.altriax.tasks;

import android.app.Application;

import androidx.annotation.NonNull;

import me.ele.ApplicationContext;
import me.ele.altriax.base.AggregationTracer;
import me.ele.altriax.launcher.biz.bridge.callback.ServiceStartHandler;
import me.ele.base.AppCookieManager;

public class BaseInitDelegate extends AggregationTracer implements ServiceStartHandler {
    //获得实例
    private static BaseInitDelegate sInstance;

    public static BaseInitDelegate getInstance(@NonNull ApplicationContext context) {
        if (sInstance == null) {
            sInstance = new BaseInitDelegate(context);
        }
        return sInstance;
    }

    /**
     * A failed ApplicationContext cast is swallowed, so this returns null unless an instance
     * already exists.
     */
    public static BaseInitDelegate getInstance(@NonNull Application application) {
        try {
            if (sInstance == null) {
                sInstance = new BaseInitDelegate((ApplicationContext) application);
            }
        } catch (Exception e) {
        }
        return sInstance;
    }

    public BaseInitDelegate(@NonNull ApplicationContext context) {
        super(context);
    }

    @Override
    public void initBase() {
        // The returned value is discarded, so the call matters only for whatever
        // AppCookieManager.getInstance does itself.
        AppCookieManager.getInstance();
    }
}
