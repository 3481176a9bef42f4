/*
 * Runs tasks on the SubHandler named UEFEventThread, reached through one lazily created shared
 * instance. Each task is wrapped so that anything it throws is logged instead of escaping into the
 * handler.
 */
package com.ralrolia.android.uef.observer;

import com.ralrolia.android.ltracker.SpmLogCator;
import com.ralrolia.android.ltracker.thread.SubHandler;

public class UEFEventQueue {

    private SubHandler subHandler;

    UEFEventQueue() {
        subHandler = SubHandler.get("UEFEventThread");
    }

    public static UEFEventQueue get() {
        return DefaultHolder.INSTANCE;
    }

    public void add(Runnable runnable) {
        subHandler.run(new UEFRunnable(runnable));
    }

    /**
     * Defers creating the instance, and the SubHandler lookup, until get is first called; class
     * initialization runs once, so every caller gets the same queue.
     */
    private static final class DefaultHolder {
        private static final UEFEventQueue INSTANCE = new UEFEventQueue();
    }

    public static class UEFRunnable implements Runnable {

        private Runnable runnable;

        UEFRunnable(Runnable runnable) {
            this.runnable = runnable;
        }


        @Override
        public void run() {
            // A null task is skipped silently.
            if (runnable != null) {
                try {
                    runnable.run();
                } catch (Throwable t) {
                    SpmLogCator.handleThrowable("UEFEventQueue", t);
                }
            }
        }
    }
}
