/*
 * Initializes Eriver once per process; each call logs the current flag value (0 before the first
 * call, 1 after) and only the first call passes the compare-and-set.
 */
package me.ele.altriax.tasks;

import androidx.annotation.NonNull;

import java.util.concurrent.atomic.AtomicInteger;

import me.ele.ApplicationContext;
import me.ele.altriax.hook.TraceHelper;
import me.ele.altriax.launcher.biz.bridge.callback.RiverBridge;
import me.ele.base.AppLogger;
import me.ele.eriver.elmc.Eriver;

public class RiverDelegate extends TraceHelper implements RiverBridge {
    private static final String TAG = "RiverDelegateX";

    public RiverDelegate(@NonNull ApplicationContext context) {
        super(context);
    }

    private static final AtomicInteger initState = new AtomicInteger(0);

    @Override
    public void initRiver() {
        AppLogger.logTagged("Launcher", TAG, true, "init initRiver >>> " + initState.get());
        // The flag is set before Eriver.init runs, so a failing init is not retried by later
        // calls.
        if (initState.compareAndSet(0, 1)) {
            Eriver.init();
            AppLogger.logTagged("Launcher", TAG, true, "init initRiver <<<");
        }
    }
}
