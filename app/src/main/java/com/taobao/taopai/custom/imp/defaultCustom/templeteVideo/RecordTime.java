/*
 * Runs a main-thread polling loop during recording. Each tick reads elapsed time from the recorder
 * model, passes it back through onRecordFrame and calls onRecordTimeChanged. It then reposts
 * itself every 25 ms until the model reports its max duration, when the optional callback runs
 * instead. onRecordStart begins the loop and onRecordStop cancels pending ticks.
 */
package com.taobao.taopai.custom.imp.defaultCustom.templeteVideo;

import android.os.Handler;
import android.os.Looper;
import android.view.View;

import com.taobao.taopai.business.record.RecorderModel;

public class RecordTime {

    private Handler mMainHandler;
    private final RecorderModel modelRecorder;

    private Runnable onRecordLimitReached;

    public RecordTime(final View view, final RecorderModel modelRecorder) {
        this.mMainHandler = new Handler(Looper.getMainLooper());
        this.modelRecorder = modelRecorder;
        // Reports the initial time once, before any tick has run.
        onRecordTimeChanged();
    }

    public void setOnRecordLimitReachedCallback(final Runnable onRecordLimitReached) {
        this.onRecordLimitReached = onRecordLimitReached;
    }

    public void onRecordStart() {
        mMainHandler.post(mUpdateTimelineTask);
    }

    public void onRecordStop() {
        mMainHandler.removeCallbacks(mUpdateTimelineTask);
    }

    private Runnable mUpdateTimelineTask = new Runnable() {
        @Override
        public void run() {
            long recordingTime = modelRecorder.getRecordingTimeMillis();
            modelRecorder.onRecordFrame(recordingTime);
            onRecordTimeChanged();
            // Reaching the limit stops the loop by not reposting, so the callback fires once per
            // start.
            if (modelRecorder.isMaxDurationReached()) {
                if (onRecordLimitReached != null) {
                    onRecordLimitReached.run();
                }
            } else {
                mMainHandler.postDelayed(this, 25);
            }
        }
    };

    public void onRecordTimeChanged() {
    }

}
