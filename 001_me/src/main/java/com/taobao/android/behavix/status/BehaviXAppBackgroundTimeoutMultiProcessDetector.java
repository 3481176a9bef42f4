/*
 * Watches the app switching between background and foreground and records the app leaving and
 * entering through UserActionTrack, while pausing and resuming SensorTracker. A single shared
 * instance comes from the synchronized getInstance. The only state is the time of the last
 * background switch. onSwitchBackground sets it and onSwitchForeground reads it, then clears it.
 * That is how the code tells whether the app stayed away more than ten minutes, in which case it
 * calls SessionStatus.setSessionTimestamp.
 */
package com.taobao.android.behavix.status;

import android.app.Activity;
import android.os.Bundle;
import android.os.SystemClock;

import com.taobao.android.behavix.BehaviX;
import com.taobao.android.behavix.UserActionTrack;
import com.taobao.android.behavix.sensor.SensorTracker;

public class BehaviXAppBackgroundTimeoutMultiProcessDetector implements BehaviXAppStatusMultiProcessCallbacks {
    /**
     * Ten minutes in milliseconds (600,000), the same unit as SystemClock.elapsedRealtime.
     */
    private static final long TIMEOUT = 10 * 60 * 1000;

    /**
     * Zero means no background switch is pending. The value is measured from elapsedRealtime, so
     * it keeps counting through deep sleep and ignores wall-clock changes.
     */
    private long mSwitchBackgroundTimestamp = 0;
    private static BehaviXAppBackgroundTimeoutMultiProcessDetector s_instance = null;

    public static synchronized BehaviXAppBackgroundTimeoutMultiProcessDetector getInstance() {
        if (s_instance == null) {
            s_instance = new BehaviXAppBackgroundTimeoutMultiProcessDetector();
        }
        return s_instance;
    }

    private BehaviXAppBackgroundTimeoutMultiProcessDetector() {
    }

    @Override
    public void onActivityCreated(int fromTabIndex, int toTabIndex, Activity activity, Bundle savedInstanceState) {

    }

    @Override
    public void onActivityStarted(int fromTabIndex, int toTabIndex, Activity activity) {

    }

    @Override
    public void onActivityResumed(int fromTabIndex, int toTabIndex, Activity activity) {

    }

    @Override
    public void onActivityPaused(int fromTabIndex, int toTabIndex, Activity activity) {

    }

    @Override
    public void onActivityStopped(int fromTabIndex, int toTabIndex, Activity activity) {

    }

    @Override
    public void onActivitySaveInstanceState(int fromTabIndex, int toTabIndex, Activity activity, Bundle outState) {

    }

    @Override
    public void onActivityDestroyed(int fromTabIndex, int toTabIndex, Activity activity) {

    }

    @Override
    public void onSwitchBackground() {
        mSwitchBackgroundTimestamp = SystemClock.elapsedRealtime();
        UserActionTrack.commitAppOut(BehaviX.getAppName(), BehaviX.getApplication());
        SensorTracker.instance().onBackground();
    }

    @Override
    public void onSwitchForeground() {
        // The zero check skips the timeout on a foreground switch with no prior background switch.
        // For example, background at 1,000,000 ms and foreground at 1,700,000 ms gives 700,000 >
        // 600,000, so the timestamp is set. A gap of exactly 600,000 is not.
        if (mSwitchBackgroundTimestamp != 0 && SystemClock.elapsedRealtime() - mSwitchBackgroundTimestamp > TIMEOUT) {
            SessionStatus.setSessionTimestamp();
        }
        UserActionTrack.commitAppIn(BehaviX.getAppName(), BehaviX.getApplication());
        // Cleared so that a later foreground event without a new background switch cannot fire the
        // timeout again.
        mSwitchBackgroundTimestamp = 0;

        // init runs on every foreground switch, ahead of onForeground.
        SensorTracker.instance().init(BehaviX.getApplication());
        SensorTracker.instance().onForeground();
    }
}
