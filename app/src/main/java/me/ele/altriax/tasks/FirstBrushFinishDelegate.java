/*
 * Offers a lazily created shared delegate for the first-brush-finish receiver callback, whose body
 * here is empty, so receiving it does nothing. sInstance is volatile, so once an instance is
 * stored, other threads see it. The first getInstance call fixes the context.
 */
package me.ele.altriax.tasks;

import android.app.Application;

import androidx.annotation.NonNull;

import me.ele.ApplicationContext;
import me.ele.altriax.base.AggregationTracer;
import me.ele.altriax.launcher.biz.bridge.callback.ReceiverHandler;

public class FirstBrushFinishDelegate extends AggregationTracer implements ReceiverHandler {
    private static final String TAG = "FirstBrushFinishDelegateX";
    private static volatile FirstBrushFinishDelegate sInstance;

    public FirstBrushFinishDelegate(@NonNull ApplicationContext context) {
        super(context);
    }

    public static FirstBrushFinishDelegate getInstance(@NonNull ApplicationContext context) {
        if (sInstance == null) {
            sInstance = new FirstBrushFinishDelegate(context);
        }
        return sInstance;
    }

    /**
     * If the Application is not an ApplicationContext, the cast exception is swallowed and null is
     * returned unless an earlier call stored an instance.
     */
    public static FirstBrushFinishDelegate getInstance(@NonNull Application application) {
        try {
            if (sInstance == null) {
                sInstance = new FirstBrushFinishDelegate((ApplicationContext) application);
            }
        } catch (Exception e) {
        }
        return sInstance;
    }

    @Override
    public void onFirstBrushFinish() {
    }
}
