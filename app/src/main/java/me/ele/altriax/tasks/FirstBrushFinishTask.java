/*
 * Provides a lazily created instance for the launcher's receiver bridge; its onFirstBrushFinish
 * body is empty, so the callback has no effect.
 */
package me.ele.altriax.tasks;

import android.app.Application;

import androidx.annotation.NonNull;

import me.ele.ApplicationContext;
import me.ele.altriax.hook.TraceHelper;
import me.ele.altriax.launcher.biz.bridge.callback.ReceiverHandler;

public class FirstBrushFinishTask extends TraceHelper implements ReceiverHandler {
    private static final String TAG = "FirstBrushFinishDelegateX";
    /**
     * volatile makes a published instance visible across threads, but the check-then-create in
     * getInstance is not atomic, so concurrent first calls may build two instances.
     */
    private static volatile FirstBrushFinishTask instance;

    public FirstBrushFinishTask(@NonNull ApplicationContext context) {
        super(context);
    }

    public static FirstBrushFinishTask getInstance(@NonNull ApplicationContext context) {
        if (instance == null) {
            instance = new FirstBrushFinishTask(context);
        }
        return instance;
    }

    /**
     * A non-ApplicationContext Application makes the cast throw; the exception is dropped and the
     * current instance, which may be null, is returned.
     */
    public static FirstBrushFinishTask getInstance(@NonNull Application application) {
        try {
            if (instance == null) {
                instance = new FirstBrushFinishTask((ApplicationContext) application);
            }
        } catch (Exception e) {
            // ignore
        }
        return instance;
    }

    @Override
    public void onFirstBrushFinish() {
    }
}
