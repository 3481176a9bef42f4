/*
 * Registers a dynamic-feature route interceptor when initDynamic is called and exposes a lazily
 * created singleton for the launcher's config-loader bridge, whose onLaunch callback is empty.
 */
package me.ele.altriax.tasks;

import android.app.Application;
import android.content.Context;

import androidx.annotation.NonNull;

import me.ele.ApplicationContext;
import me.ele.altriax.hook.TraceHelper;
import me.ele.altriax.launcher.biz.bridge.callback.ConfigLoader;
import me.ele.base.RouteUtils;
import me.ele.dynamic.DynamicFeatureInterceptor;

public class FlexaInitTask extends TraceHelper implements ConfigLoader {

    private static FlexaInitTask instance;
    private static final String TAG = "FlexaDelegateX";
    /**
     * Public copy of the constructor's context, the same object passed to the superclass.
     */
    public Context context2;

    public FlexaInitTask(@NonNull ApplicationContext context) {
        super(context);
        this.context2 = context;
    }

    public static FlexaInitTask getInstance(@NonNull ApplicationContext context) {
        if (instance == null) {
            instance = new FlexaInitTask(context);
        }
        return instance;
    }

    /**
     * If the Application is not an ApplicationContext the cast throws, the exception is dropped,
     * and null is returned when no instance exists yet.
     */
    public static FlexaInitTask getInstance(@NonNull Application application) {
        try {
            if (instance == null) {
                instance = new FlexaInitTask((ApplicationContext) application);
            }
        } catch (Exception e) {
            // ignore
        }
        return instance;
    }

    public void initDynamic() {
        // Inserts at index 0 of the RouteUtils interceptor list; each call adds another
        // interceptor instance, so it should run only once.
        RouteUtils.addInterceptorAt(0, new DynamicFeatureInterceptor());
    }

    @Override
    public void onLaunch() {

    }

}
