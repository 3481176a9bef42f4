package me.ele.star.common.waimaihostutils.api;

import android.os.Handler;
import android.os.Looper;
import android.os.Message;

import java.lang.ref.WeakReference;

/**
 * Gives a main-thread handler that holds its host only weakly, so a pending message does not keep
 * a finished screen or view alive. Messages reach the host only while it exists and is valid.
 */
public class NoLeakHandler {

    private final WeakRefHandler handler;

    public NoLeakHandler(NoLeakHandlerInterface host) {
        handler = new WeakRefHandler(host);
    }

    public WeakRefHandler handler() {
        return handler;
    }

    public static class WeakRefHandler extends Handler {

        private final WeakReference<NoLeakHandlerInterface> hostRef;

        WeakRefHandler(NoLeakHandlerInterface host) {
            super(Looper.getMainLooper());
            hostRef = new WeakReference<>(host);
        }

        /** True while the host has not been collected. */
        public boolean isHostReachable() {
            return hostRef.get() != null;
        }

        @Override
        public void handleMessage(Message msg) {
            NoLeakHandlerInterface host = hostRef.get();
            if (host != null && host.isValid()) {
                host.handleMessage(msg);
            }
        }
    }
}
