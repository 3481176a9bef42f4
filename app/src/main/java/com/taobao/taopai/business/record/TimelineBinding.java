/*
 * Shows the recorder's timeline duration in a text view and, while recording, keeps it current
 * with a self-reposting task on the UI poster until the recorder reports its maximum duration.
 * onRecordStart posts the task. Each run feeds the current recording time to the model, refreshes
 * the label and either reposts itself or stops and runs the optional limit callback. onRecordStop
 * removes any pending run.
 */
package com.taobao.taopai.business.record;

import android.content.Context;
import android.view.View;
import android.widget.TextView;

import com.taobao.taopai.thread.UIPoster;

import me.ele.R;

public class TimelineBinding {

    private final RecorderModel modelRecorder;

    private final TextView tvTime;

    private Runnable onRecordLimitReached;

    public TimelineBinding(View view, RecorderModel modelRecorder) {
        this.modelRecorder = modelRecorder;
        this.tvTime = view.findViewById(R.id.taopai_record_video_recordtime_txt);
        // Fill the label at once so it shows the model's duration before any recording starts.
        onRecordTimeChanged();
    }

    public void setOnRecordLimitReachedCallback(Runnable callback) {
        onRecordLimitReached = callback;
    }

    public void onRecordTimeChanged() {
        float currentDuration = this.modelRecorder.getTimelineDuration();
        float maxDuration = this.modelRecorder.getMaxTimelineDuration();
        // Zero or negative durations show as 0, and longer ones are capped at the maximum: current
        // 16.2 with max 15 shows 15.
        float durationInSeconds = currentDuration <= 0.0f ? 0 : Math.min(currentDuration, maxDuration);
        
        Context context = this.tvTime.getContext();
        String text = context.getString(R.string.taopai_second_pattern, durationInSeconds);
        this.tvTime.setText(text);
    }

    public void onRecordStart() {
        UIPoster.post(this.mUpdateTimelineTask);
    }

    public void onRecordStop() {
        UIPoster.removeCallbacks(mUpdateTimelineTask);
    }
    private Runnable mUpdateTimelineTask = new Runnable() {
        @Override
        public void run() {
            long recordingTime = modelRecorder.getRecordingTimeMillis();
            modelRecorder.onRecordFrame(recordingTime);

            onRecordTimeChanged();

            // Once the limit is hit the task does not repost, so polling ends even without
            // onRecordStop. A null callback is simply skipped.
            if (modelRecorder.isMaxDurationReached()) {
                if (null != onRecordLimitReached) {
                    onRecordLimitReached.run();
                }
            }
            else {
                // Reposting with a delay of 25 keeps the loop going until onRecordStop removes it
                // or the limit is reached.
                UIPoster.postDelayed(this, 25);
            }
        }
    };
}
