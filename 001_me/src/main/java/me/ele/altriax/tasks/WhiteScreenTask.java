/*
 * Runs two startup steps at most once per process when initSafeMode is called: it initializes a
 * WhiteScreenDetector with the task's context, then asks SafeModeManager to schedule recovery.
 * Each step has its own try, so a failing detector still lets recovery scheduling run.
 */
package me.ele.altriax.tasks;

import androidx.annotation.NonNull;

import java.util.concurrent.atomic.AtomicInteger;

import me.ele.ApplicationContext;
import me.ele.altriax.base.AggregationTracer;
import me.ele.altriax.launcher.biz.bridge.callback.KeyboardBridge;
import me.ele.safemode.SafeModeManager;
import me.ele.whitescreendetector.WhiteScreenDetector;

public class WhiteScreenTask extends AggregationTracer implements KeyboardBridge {
    private static final AtomicInteger started = new AtomicInteger(0);

    public WhiteScreenTask(@NonNull ApplicationContext application) {
        super(application);
    }

    @Override
    public void initSafeMode() {
        // The field is static, so only the first caller across all instances moves 0 to 1. The
        // flag is never reset, so a failed attempt is not retried.
        if (started.compareAndSet(0, 1)) {
            try {
                new WhiteScreenDetector().init(context);
            } catch (Throwable ignore) {
            }
            try {
                SafeModeManager.getInstance().scheduleRecovery();
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
    }
}
