package com.taobao.android.behavix.safe;

import android.os.Handler;
import android.os.HandlerThread;

/**
 * The single background thread behaviour data is stored and read on, and the record of actions
 * that failed there.
 */
public class BehaviXStoreHelper {
    private static volatile Handler sHandler;

    private static Handler getHandler() {
        if (sHandler == null) {
            synchronized (BehaviXStoreHelper.class) {
                if (sHandler == null) {
                    HandlerThread thread = new HandlerThread("BehaviXStore");
                    thread.start();
                    sHandler = new Handler(thread.getLooper());
                }
            }
        }
        return sHandler;
    }

    public static void postRunnable(Runnable runnable) {
        if (runnable != null) {
            getHandler().post(runnable);
        }
    }

    /** Runs the task on the store thread; an exception it throws is recorded as a failed action. */
    public static void postRunnable(final Runnable runnable, final String scene, final String actionType,
                                    final String actionName) {
        if (runnable == null) {
            return;
        }
        getHandler().post(new Runnable() {
            @Override
            public void run() {
                try {
                    runnable.run();
                } catch (Exception e) {
                    recordFailureAction(e, scene, actionType, actionName);
                }
            }
        });
    }

    /** As above; userData is not kept. */
    public static void postRunnable(final Runnable runnable, final String scene, final String actionType,
                                    final String actionName, final Object userData) {
        postRunnable(runnable, scene, actionType, actionName);
    }

    public static void postDelayRunnable(Runnable runnable, long delay) {
        if (runnable != null) {
            getHandler().postDelayed(runnable, delay);
        }
    }

    public static void removeRunnable(Runnable runnable) {
        if (runnable != null) {
            getHandler().removeCallbacks(runnable);
        }
    }

    /** Records an action on the store thread that failed with the given exception. */
    public static void recordFailureAction(Throwable throwable, String scene, String actionType, String actionName) {
        BehaviXMonitor.recordThrowable("recordFailureAction", scene, actionType + "." + actionName, throwable);
    }
}
