/*
 * Schedules safe-mode recovery through SafeModeManager once per process, guarded by a static
 * atomic flag.
 */
package me.ele.altriax.tasks;

import androidx.annotation.NonNull;

import java.util.concurrent.atomic.AtomicInteger;

import me.ele.ApplicationContext;
import me.ele.altriax.hook.TraceHelper;
import me.ele.altriax.launcher.biz.bridge.callback.KeyboardBridge;
import me.ele.safemode.SafeModeManager;

public class SafeModeDelegate extends TraceHelper implements KeyboardBridge {

    private static final AtomicInteger initialized = new AtomicInteger(0);

    public SafeModeDelegate(@NonNull ApplicationContext context) {
        super(context);
    }

    @Override
    public void initSafeMode() {
        // The flag is set before scheduling, so if scheduleRecovery throws, the stack trace is
        // printed and later calls do not try again.
        if (initialized.compareAndSet(0, 1)) {
            try {
                SafeModeManager.getInstance().scheduleRecovery();
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
    }

}
