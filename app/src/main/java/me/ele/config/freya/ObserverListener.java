/*
 * Listener base class that can repeat each delivered value. After CheckStartTimer stores the
 * latest key and content, a java.util.Timer calls observerUpData again at each interval until the
 * count is used up or notifyTaskSuccessed cancels it. With count 0, as the no-arg constructor
 * sets, it behaves like a plain listener.
 */
package me.ele.config.freya;

import java.util.Timer;
import java.util.TimerTask;

public abstract class ObserverListener implements IndexObserver.ObserverListener {
    private String mMsgKey;
    private Object mContent;
    private Timer mTimer;
    private int count = 0;
    /**
     * Serves as both the initial delay and the repeat interval of the timer.
     */
    private int millisecond;

    public ObserverListener() {
        this(0, 0);
    }

    public ObserverListener(int count, int millisecond) {
        this.setTimer(count, millisecond);
    }

    private boolean isNeedTimer() {
        if (count > 0) {
            return true;
        }
        return false;
    }

    private void removeTimer() {
        if (mTimer != null) {
            mTimer.cancel();
        }
        mTimer = null;
    }

    private void startTimer() {
        mTimer = new Timer();
        mTimer.schedule(new TimerTask() {
            private int icount = 0;

            @Override
            public void run() {
                // With count 2 and 500 ms, calls come at 500, 1000 and 1500 ms: the third run sees
                // icount 2, cancels the timer and still delivers.
                if (icount >= count) {
                    removeTimer();
                }
                // Runs on the Timer's background thread, unlike the first call, which
                // IndexObserver makes on the main thread.
                observerUpData(mMsgKey, mContent);
                icount++;
            }
        }, millisecond, millisecond);
    }

    public void CheckStartTimer(String key, Object content) {
        this.setMsgData(key, content);
        // Each new value cancels the previous schedule, so only the latest content is repeated.
        removeTimer();
        if (isNeedTimer()) {
            startTimer();
        }
    }

    private void setMsgData(String key, Object content) {
        mMsgKey = key;
        mContent = content;
    }

    @Override
    public abstract void observerUpData(String key, Object content);

    /**
     * Returns this for chaining; isNeedTimer reads the new count at the next CheckStartTimer, and
     * a running timer task also reads count on each run.
     */
    public ObserverListener setTimer(int count, int millisecond) {
            this.count = count;
            this.millisecond = millisecond;
        return this;
    }

    /**
     * For subclasses to call once the value has been handled, which stops further repeats.
     */
    public void notifyTaskSuccessed(){
        if (isNeedTimer()){
            removeTimer();
        }
    }
}
