/*
 * Measures how long the first frame takes to render: onStart records a monotonic timestamp and
 * onStop commits the elapsed seconds under "FirstFrame". onStart must run before onStop, because
 * onStop subtracts the stored start time.
 */
package com.taobao.taopai.tracking.impl;

import android.os.SystemClock;

import com.taobao.taopai.business.session.SessionClient;
import com.taobao.taopai.tracking.DefaultTixelMission;
import com.taobao.taopai.tracking.FirstFrameRenderTracker;
import com.taobao.taopai.tracking.TixelMission;
import com.taobao.taopai.tracking.Trackers;

public class FirstFrameRenderTrackerImpl implements FirstFrameRenderTracker {

    public final static String ACTION_FIRST_FRAME = "FirstFrame";

    private long mStartTime;
    private TixelMission mTixelMission;

    public FirstFrameRenderTrackerImpl(SessionClient sessionClient) {
        // Builds a DefaultTixelMission with the shared tracker directly, unlike the trackers that
        // use the session bootstrap.
        mTixelMission = new DefaultTixelMission(sessionClient, Trackers.TRACKER);
    }

    @Override
    public void onStart() {
        mStartTime = SystemClock.elapsedRealtime();
    }

    @Override
    public void onStop() {
        // Elapsed milliseconds become float seconds, for example 1250 ms gives 1.25, committed as
        // the string "1.25".
        float time = 1.0f * (SystemClock.elapsedRealtime() - mStartTime) / 1000;
        mTixelMission.commit(ACTION_FIRST_FRAME, String.valueOf(time));
    }
}
