/*
 * Runs a Runnable on the Android main thread, inline when already there, otherwise posted through
 * MainHandler2.handler; null is ignored.
 */
package me.ele.newretail.order.helper;

import android.os.Looper;

import me.ele.base.utils.MainHandler2;

public class BizWebClient {

    public static void runOnMainThread(Runnable runnable) {
        if (runnable == null)
            return;

        if (Looper.myLooper() == Looper.getMainLooper()) {
            runnable.run();
        } else {
            MainHandler2.handler.post(runnable);
        }
    }
}
