/*
 * Calls HavanaManager.initUcc at most once per process when initHavana fires. The static flag is
 * shared by every instance and is set before the call, so a failure is not retried.
 */
package me.ele.altriax.tasks;

import androidx.annotation.NonNull;

import java.util.concurrent.atomic.AtomicBoolean;

import me.ele.ApplicationContext;
import me.ele.altriax.base.AggregationTracer;
import me.ele.altriax.launcher.biz.bridge.callback.CalendarBridge;
import me.ele.havana.HavanaManager;

public class UccInitTask extends AggregationTracer implements CalendarBridge {
    private static final AtomicBoolean initialized = new AtomicBoolean(false);

    public UccInitTask(@NonNull ApplicationContext application) {
        super(application);
    }

    @Override
    public void initHavana() {
        if (initialized.compareAndSet(false, true)) {
            HavanaManager.initUcc();
        }
    }
}
