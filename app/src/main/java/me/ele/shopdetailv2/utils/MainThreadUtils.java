/*
 * Runs a Runnable on the Android main thread, either posted to its looper (optionally at the front
 * of the queue) or called directly.
 */
package me.ele.shopdetailv2.utils;

import android.os.Handler;
import android.os.Looper;

public class MainThreadUtils {

    public static void runOnMainThread(Runnable run, boolean atFront, boolean allowInline) {
        if (run == null) {
            return;
        }
        // Only a call made on the main thread with allowInline false runs immediately. If
        // allowInline is true, the runnable is posted even when the caller is already on the main
        // thread.
        if (allowInline || Looper.myLooper() != Looper.getMainLooper()) {
            Handler handler = new Handler(Looper.getMainLooper());
            if (atFront) {
                handler.postAtFrontOfQueue(run);
            } else {
                handler.post(run);
            }
        } else {
            run.run();
        }
    }
}
