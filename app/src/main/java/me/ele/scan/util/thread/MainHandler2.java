/*
 * Single handler bound to the main looper and created on the first getInstance call through the
 * holder class, so execute runs tasks inline on the UI thread and posts them from other threads.
 */
package me.ele.scan.util.thread;

import android.os.Looper;

public final class MainHandler2 extends ImmediateHandler {

    public static MainHandler2 getInstance() {
        return MainHolder.INSTANCE;
    }

    private MainHandler2() {
        super(Looper.getMainLooper());
    }

    private static class MainHolder {

        private MainHolder() {
            throw new AssertionError("No HandlerHolder instances for you!");
        }

        private static final MainHandler2 INSTANCE = new MainHandler2();
    }
}
