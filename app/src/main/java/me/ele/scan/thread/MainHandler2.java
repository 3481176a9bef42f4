/*
 * Lazily created singleton ImmediateHandler bound to the main looper. The nested holder defers
 * construction until the first getInstance call and relies on class initialization to create it
 * once across threads.
 */
package me.ele.scan.thread;

import android.os.Looper;

public final class MainHandler2 extends ImmediateHandler {

    public static MainHandler2 getInstance() {
        return MainHolder.INSTANCE;
    }

    private static class MainHolder {
        private static final MainHandler2 INSTANCE = new MainHandler2();

        private MainHolder() {
            throw new AssertionError("No HandlerHolder instances for you!");
        }
    }

    private MainHandler2() {
        super(Looper.getMainLooper());
    }
}
