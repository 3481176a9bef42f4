/*
 * Provides a lazily created shared delegate for config loading whose onLaunch callback is empty.
 * Its initDynamic method inserts a DynamicFeatureInterceptor into the route interceptors. The
 * constructor also keeps the given context in the public appContext field.
 */
package me.ele.altriax.tasks;

import android.app.Application;
import android.content.Context;

import androidx.annotation.NonNull;

import me.ele.ApplicationContext;
import me.ele.altriax.base.AggregationTracer;
import me.ele.altriax.launcher.biz.bridge.callback.ConfigLoader;
import me.ele.base.RouteUtils;
import me.ele.dynamic.DynamicFeatureInterceptor;

public class FlexaDelegate extends AggregationTracer implements ConfigLoader {
    private static final String TAG = "FlexaDelegateX";
    private static FlexaDelegate sInstance;
    public Context appContext;

    public FlexaDelegate(@NonNull ApplicationContext context) {
        super(context);
        this.appContext = context;
    }

    public static FlexaDelegate getInstance(@NonNull ApplicationContext context) {
        if (sInstance == null) {
            sInstance = new FlexaDelegate(context);
        }
        return sInstance;
    }

    /**
     * A failed cast to ApplicationContext is silently ignored, and null is returned when no
     * instance exists yet.
     */
    public static FlexaDelegate getInstance(@NonNull Application application) {
        try {
            if (sInstance == null) {
                sInstance = new FlexaDelegate((ApplicationContext) application);
            }
        } catch (Exception e) {
        }
        return sInstance;
    }

    @Override
    public void onLaunch() {
    }

    /**
     * initDynamic is not part of ConfigLoader and must be called directly. Index 0 inserts the new
     * interceptor at the front of the list.
     */
    public void initDynamic() {
        RouteUtils.addInterceptorAt(0, new DynamicFeatureInterceptor());
    }
}
