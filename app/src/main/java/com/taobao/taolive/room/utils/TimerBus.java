package com.taobao.taolive.room.utils;

import android.os.Handler;
import android.os.Looper;

import java.util.List;
import java.util.concurrent.CopyOnWriteArrayList;

/**
 * One shared timer of the live room: ticks once a second on the main thread while any listener is
 * registered, and tells each listener the number of ticks since the first listener came.
 */
public class TimerBus {

    private static final long TICK_INTERVAL_MS = 1000;

    private static final TimerBus INSTANCE = new TimerBus();

    public interface TimerListener {
        void onTick(long count);
    }

    private final List<TimerListener> mListeners = new CopyOnWriteArrayList<>();
    private final Handler mHandler = new Handler(Looper.getMainLooper());
    private long mCount;
    private boolean mRunning;

    private final Runnable mTick = new Runnable() {
        @Override
        public void run() {
            if (!mRunning) {
                return;
            }
            mCount++;
            for (TimerListener listener : mListeners) {
                listener.onTick(mCount);
            }
            mHandler.postDelayed(this, TICK_INTERVAL_MS);
        }
    };

    public static TimerBus getInstance() {
        return INSTANCE;
    }

    public synchronized void registerListener(TimerListener listener) {
        if (listener == null || mListeners.contains(listener)) {
            return;
        }
        mListeners.add(listener);
        if (!mRunning) {
            mRunning = true;
            mCount = 0;
            mHandler.postDelayed(mTick, TICK_INTERVAL_MS);
        }
    }

    public synchronized void unRegisterListener(TimerListener listener) {
        mListeners.remove(listener);
        if (mListeners.isEmpty() && mRunning) {
            mRunning = false;
            mHandler.removeCallbacks(mTick);
        }
    }
}
