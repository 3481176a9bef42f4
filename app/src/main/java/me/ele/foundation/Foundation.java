package me.ele.foundation;

import java.util.concurrent.atomic.AtomicBoolean;

/**
 * This is the entrance of Foundation library. You should configure something
 * here.
 */
public class Foundation {

    private static AtomicBoolean initLock = new AtomicBoolean(false);

    /**
     * @param app
     * @throws NullPointerException if app is null
     */
    public static void init(android.app.Application app) {
        // Checked before the lock so a null app throws without using up the one-time init.
        if (app == null) {
            throw new NullPointerException();
        }
        // Only the first non-null call stores the application; later calls are ignored.
        if (initLock.compareAndSet(false, true)) {
            me.ele.foundation.Application.setApplicationContext(app);
        }
    }
}
