/*
 * Loads the native "HomePage" library at most once and exposes two native calls that pin a thread
 * to a CPU core. initialize checks the flag, takes LOCK_INITIALIZE and checks again. Callers
 * should run initialize and then test isInitialize before any native call. A failed load leaves
 * the flag at 0, so the next initialize tries again.
 */
package me.ele.homepage.jni;

import me.ele.homepage.utils.HomePageTrace;
import me.ele.homepage.utils.Log;

public class HomePageJNI {

    private static final String TAG = "HomePageJNI";

    private static final Object LOCK_INITIALIZE = new Object();
    /**
     * Volatile so the unlocked check in isInitialize sees the 1 written under the lock by another
     * thread.
     */
    private static volatile int sInitialized = 0;

    public static boolean isInitialize() {
        return sInitialized != 0;
    }

    public static void initialize() {
        if (isInitialize()) {
            return;
        }
        synchronized (LOCK_INITIALIZE) {

            if (isInitialize()) {
                return;
            }
            HomePageTrace.begin("HomePageJNI#initialize");
            try {
                System.loadLibrary("HomePage");
                sInitialized = 1;
            } catch (Throwable throwable) {
                Log.e(TAG, throwable);
                sInitialized = 0;
            } finally {
                HomePageTrace.end();
            }
        }
    }

    public static native int bindThreadToCPU(String threadName, int core, boolean background);

    public static native int bindCurrentThreadToCPU(int core, boolean background);
}
