/*
 * Runs HavanaManager.initUcc at most once per process, however many delegate instances are created
 * and however many times initHavana is called.
 */
package me.ele.altriax.tasks;

import androidx.annotation.NonNull;

import java.util.concurrent.atomic.AtomicBoolean;

import me.ele.ApplicationContext;
import me.ele.altriax.hook.TraceHelper;
import me.ele.altriax.launcher.biz.bridge.callback.CalendarBridge;
import me.ele.havana.HavanaManager;

public class HavanaDelegate extends TraceHelper implements CalendarBridge {

    /**
     * Static, so every instance shares the once-only guard; compareAndSet lets exactly one caller,
     * even across threads, flip it from false to true and go on.
     */
    private static final AtomicBoolean initialized = new AtomicBoolean(false);

    public HavanaDelegate(@NonNull ApplicationContext context) {
        super(context);
    }

    @Override
    public void initHavana() {
        if (initialized.compareAndSet(false, true)) {
            HavanaManager.initUcc();
        }
    }
}
