package com.uc.sandboxExport;

import android.content.Context;

/**
 * Gets the web kernel's sandbox ready ahead of the first page: starts the start-up thread and waits
 * until its looper runs. The sandbox process itself belongs to the UC kernel, which is not had
 * here (pages draw with the platform WebView), so nothing more is started.
 */
public final class PreStartup {
    private static final long WAIT_MS = 3000;
    private static volatile PreStartupController sController;

    private PreStartup() {
    }

    /** Starts once per process; later calls return at once. */
    public static void startup(Context context) {
        if (context == null || sController != null) {
            return;
        }
        synchronized (PreStartup.class) {
            if (sController != null) {
                return;
            }
            sController = new PreStartupController();
        }
        sController.start();
    }

    /** Owns the start-up thread; the thread notifies {@link #lock} once its looper is prepared. */
    public static final class PreStartupController {
        final Object lock = new Object();
        private StartupThread thread;

        void start() {
            synchronized (lock) {
                thread = new StartupThread(this, "uc-sandbox-prestartup");
                thread.start();
                try {
                    // the thread can only notify once this wait has released the lock
                    lock.wait(WAIT_MS);
                } catch (InterruptedException e) {
                    Thread.currentThread().interrupt();
                }
            }
        }
    }
}
