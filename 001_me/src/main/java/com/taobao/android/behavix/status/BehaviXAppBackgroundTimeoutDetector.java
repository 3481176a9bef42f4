/*
 * Tracks how long the app stays in the background and reports each switch through UserActionTrack:
 * commitAppOut when going to the background and commitAppIn when coming back. Only the two switch
 * callbacks do any work; the per-activity callbacks are empty. onSwitchBackground stores an
 * elapsedRealtime timestamp, and the next onSwitchForeground compares against it, calls
 * SessionStatus.setSessionTimestamp if the gap exceeds TIMEOUT, then clears it. The single
 * instance is created lazily under the class lock.
 */
package com.taobao.android.behavix.status;

import android.app.Activity;
import android.os.Bundle;
import android.os.SystemClock;

import com.taobao.android.behavix.BehaviX;
import com.taobao.android.behavix.UserActionTrack;

/**
 * 主进程前后台watcher
 */

public class BehaviXAppBackgroundTimeoutDetector implements BehaviXAppStatusMultiProcessCallbacks {

    private static BehaviXAppBackgroundTimeoutDetector s_instance;
    /**
     * Compared in milliseconds against SystemClock.elapsedRealtime differences, so the value is
     * 600,000 ms.
     */
    private static final long TIMEOUT = 600 * 1000;   //10 min

    /**
     * Zero means no background switch is pending. onSwitchForeground clears it back to zero after
     * every check, so a repeated foreground call never reuses an old timestamp.
     */
    private long mSwitchBackgroundTimestamp = 0;

    private BehaviXAppBackgroundTimeoutDetector() {
    }

    public static synchronized BehaviXAppBackgroundTimeoutDetector getInstance() {
        if (s_instance == null) {
            s_instance = new BehaviXAppBackgroundTimeoutDetector();
        }

        return s_instance;
    }

    @Override
    public void onSwitchBackground() {
        // elapsedRealtime keeps counting during deep sleep, so time spent with the screen off
        // still counts toward the timeout.
        mSwitchBackgroundTimestamp = SystemClock.elapsedRealtime();
        UserActionTrack.commitAppOut(BehaviX.getAppName(), BehaviX.getApplication());
    }

    @Override
    public void onSwitchForeground() {
        if (0 != mSwitchBackgroundTimestamp) {
            // Example: background at 1,000,000 ms and foreground at 1,700,000 ms gives 700,000 >
            // 600,000, so the session timestamp is set. A gap of exactly 600,000 does not trigger
            // it, because the test is strict.
            if ((SystemClock.elapsedRealtime() - mSwitchBackgroundTimestamp) > TIMEOUT) {
                SessionStatus.setSessionTimestamp();
            }
        }
        UserActionTrack.commitAppIn(BehaviX.getAppName(), BehaviX.getApplication());
        // Reset after the app-in commit, so the next foreground without a preceding background
        // skips the timeout check.
        mSwitchBackgroundTimestamp = 0;
    }

    @Override
    public void onActivityCreated(int pid, int taskId, Activity activity, Bundle savedInstanceState) {
    }

    @Override
    public void onActivityDestroyed(int pid, int taskId, Activity activity) {

    }

    @Override
    public void onActivityPaused(int pid, int taskId, Activity activity) {

    }

    @Override
    public void onActivityResumed(int pid, int taskId, Activity activity) {

    }

    @Override
    public void onActivitySaveInstanceState(int pid, int taskId, Activity activity, Bundle outState) {

    }

    @Override
    public void onActivityStarted(int pid, int taskId, Activity activity) {

    }

    @Override
    public void onActivityStopped(int pid, int taskId, Activity activity) {

    }
}
