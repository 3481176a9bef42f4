/*
 * The same start and stop contract as the Choreographer engine, but each tick is a Handler message
 * on the main Looper, queued 16 ms ahead. engineRun queues the next message while running and then
 * calls onEngineRun, so the loop keeps itself alive until engineStop. The first tick runs on the
 * caller's thread inside engineStart; later ticks run on the main thread. Shared instances are
 * chosen by symbol in the same two-way split. lastEngineTime is set on the first run and is not
 * reset by this class.
 */
package me.ele.star.common.waimaihostutils.homenavi;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;
import android.os.Message;
import android.os.SystemClock;

import me.ele.star.homepage.R;

public class ScrollEngineCompat implements IScrollEngine {

    public boolean mIsEngining = false;
    public ScrollEngineCallback mScrollEngineCallback;
    public long lastEngineTime;

    public static final int MSG_ENGINE_SCROLL = 0x01;
    /**
     * With 16 ms between ticks, the rate is about 1000 / 16 = 62.5 ticks per second at best.
     */
    public static final int ENGINE_SCROLL_FREQUENCY = 16;
    public static volatile ScrollEngineCompat homeScrollEngine = null;
    public static volatile ScrollEngineCompat atmeScrollEngine = null;

    private ScrollEngineCompat() {
        lastEngineTime = 0;
    }

    public static ScrollEngineCompat getInstance(final Context context, final String scrollEngineSymbol) {
        if (context.getResources().getString(R.string.starcommon_scroll_view_symbol_for_home).equals(scrollEngineSymbol)) {
            if (homeScrollEngine == null) {
                synchronized (ScrollEngineCompat.class) {
                    if (homeScrollEngine == null) {
                        homeScrollEngine = new ScrollEngineCompat();
                    }
                }
            }
            return homeScrollEngine;
        }

        if (atmeScrollEngine == null) {
            synchronized (ScrollEngineCompat.class) {
                if (atmeScrollEngine == null) {
                    atmeScrollEngine = new ScrollEngineCompat();
                }
            }
        }
        return atmeScrollEngine;
    }

    @Override
    public void engineStart(ScrollEngineCallback callback) {
        mIsEngining = true;
        mScrollEngineCallback = callback;
        engineRun();
    }

    @Override
    public void engineStop() {
        mIsEngining = false;
        mScrollEngineCallback = null;
    }

    final void engineRun() {
        if (mIsEngining) {
            // Zero marks "not yet started", so only the first running tick records the time.
            if (lastEngineTime == 0) {
                lastEngineTime = SystemClock.uptimeMillis();
            }
            // The delay counts from now, after earlier work, so a slow callback pushes every later
            // tick back; for example, 4 ms of work gives about 20 ms between ticks.
            mHandler.sendEmptyMessageAtTime(MSG_ENGINE_SCROLL, SystemClock.uptimeMillis() + ENGINE_SCROLL_FREQUENCY);
        }
        if (mScrollEngineCallback != null) {
            mScrollEngineCallback.onEngineRun();
        }
    }

    /**
     * Binding to the main Looper makes later ticks run on the main thread, whatever thread called
     * engineStart.
     */
    public Handler mHandler = new Handler(Looper.getMainLooper()) {
        @Override
        public void handleMessage(Message msg) {
            switch (msg.what) {
                case MSG_ENGINE_SCROLL:
                    engineRun();
                    break;
            }
        }
    };

}
