package me.ele.im.event;

import android.os.Handler;
import android.os.Looper;

import me.ele.base.StickyBus;

/**
 * Tells the unread badges to refresh, at once or after the SDK has had a moment to settle.
 */
public class IMUnReadManager {

    static final long REFRESH_DELAY_MS = 1000L;

    private static final Handler MAIN = new Handler(Looper.getMainLooper());

    private IMUnReadManager() {
    }

    public static void sendRefreshEvent(int type) {
        StickyBus.getDefault().post(new IMRefreshCountEvent(type));
    }

    public static void sendRefreshEventDelay(final int type) {
        MAIN.postDelayed(new Runnable() {
            @Override
            public void run() {
                sendRefreshEvent(type);
            }
        }, REFRESH_DELAY_MS);
    }
}
