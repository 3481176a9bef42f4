package com.lorradex.adsdk;

/**
 * The SDK's application context under the ad SDK's name: the context itself lives in
 * {@link com.lorradex.storage4.AppContext2} (setContext keeps the first application context,
 * getContext reads it), so both names share one context.
 */
public class AppContext2 extends com.lorradex.storage4.AppContext2 {

    private static final AppContext2 INSTANCE = new AppContext2();

    public static AppContext2 getInstance() {
        return INSTANCE;
    }

    /** Main-thread work from another thread is posted to the main handler, never run in place. */
    public boolean shouldRunInline() {
        return false;
    }

    /** Work meant for the worker thread goes to the thread service's worker handler. */
    public boolean isWorkerThreadEnabled() {
        return true;
    }
}
