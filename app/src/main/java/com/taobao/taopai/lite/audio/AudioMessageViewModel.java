/*
 * A data-binding view model for a voice-message page. It turns state read from AudioMessageModel
 * into visibility flags, string resources and formatted text for the layout, and it passes button,
 * seek and page-pause events to the model after reporting them to the tracker. The constructor
 * registers three model callbacks, and each callback calls notifyPropertyChanged for the
 * properties it affects. The click handlers also notify directly, based on what the model returns.
 * Derived getters list their source properties in @Bindable, so a notification on recording,
 * hasAudioData, playing or audioDataUploading refreshes them without keeping any state here.
 */
package com.taobao.taopai.lite.audio;

import android.content.Context;
import androidx.databinding.BaseObservable;
import androidx.databinding.Bindable;
import android.media.MediaRecorder;
import android.support.annotation.StringRes;
import android.text.format.DateUtils;
import android.view.View;

import com.taobao.taopai.api.publish.PublishManager;
import com.taobao.taopai.lite.tracking.AudioMessagePageTracker;

import java.util.concurrent.TimeoutException;

public class AudioMessageViewModel extends BaseObservable {
    private final Context context;
    private final AudioMessageModel model;
    private final AudioMessagePageTracker tracker;

    public AudioMessageViewModel(Context context, AudioMessageModel model, AudioMessagePageTracker tracker) {
        this.context = context;
        this.model = model;
        this.tracker = tracker;
        // From here on the model keeps references to this view model through these callbacks, for
        // as long as it holds them.
        model.setOnPlaybackStateChangedCallback(this::onPlaybackStateChanged);
        model.setOnRecorderStateChangedCallback(this::onRecorderStateChanged);
        model.setOnUploadStateChanged(this::onUploadStateChanged);
    }

    @Bindable
    public boolean isRecording() {
        return model.isRecording();
    }

    @StringRes
    @Bindable({
            "recording",
            "hasAudioData",
            "playing"
    })
    public int getHintStringRes() {
        // Recording outranks playing, and playing outranks having data, so a recording in progress
        // shows the release-to-stop hint even when audio data already exists.
        if (model.isRecording()) {
            return R.string.taopai_lite_voice_hint_releaseToStop;
        } else if (model.isPlaying()) {
            return R.string.taopai_lite_voice_hint_release_to_pause;
        } else if (model.hasAudioData()) {
            return R.string.taopai_lite_voice_hint_press_to_preview;
        } else {
            return R.string.taopai_lite_voice_hint_pressAndHold;
        }
    }

    @Bindable
    public boolean getHasAudioData() {
        return model.hasAudioData();
    }

    @Bindable
    public boolean isAudioDataUploading() {
        return model.isAudioDataUploading();
    }

    @Bindable({
            "recording",
            "hasAudioData"
    })
    public int getRecorderGuideVisibility() {
        // The guide shows only in the idle state, with no audio data and no recording.
        return model.hasAudioData() || model.isRecording() ? View.GONE : View.VISIBLE;
    }

    @Bindable("recording")
    public int getRecordingTimeVisibility() {
        return !model.isRecording() ? View.GONE : View.VISIBLE;
    }

    @Bindable("hasAudioData")
    public int getRecorderVisibility() {
        return model.hasAudioData() ? View.GONE : View.VISIBLE;
    }

    @Bindable("hasAudioData")
    public int getPlayerVisibility() {
        return !model.hasAudioData() ? View.GONE : View.VISIBLE;
    }

    @Bindable("audioDataUploading")
    public boolean isViewEnabled() {
        return !model.isAudioDataUploading();
    }

    @Bindable({
            "audioDataUploading",
            "hasAudioData"
    })
    public int getUploadButtonVisibility() {
        // The button shows only when audio data exists and no upload is running. The progress view
        // below uses the opposite upload condition, so the two swap during an upload.
        return !model.hasAudioData() || model.isAudioDataUploading() ? View.GONE : View.VISIBLE;
    }

    @Bindable("audioDataUploading")
    public int getUploadProgressVisibility() {
        return !model.isAudioDataUploading() ? View.GONE : View.VISIBLE;
    }

    @StringRes
    @Bindable({
            "hasAudioData",
            "recording"
    })
    public int getTitleStringRes() {
        // Here audio data is checked before recording, which is the reverse of the hint's
        // priority.
        if (model.hasAudioData()) {
            return R.string.taopai_lite_voice_title_preview;
        } else if (model.isRecording()) {
            return R.string.taopai_lite_voice_title_recording;
        } else {
            return R.string.taopai_lite_voice_title;
        }
    }

    @Bindable
    public boolean isPlaying() {
        return model.isPlaying();
    }

    @Bindable
    public boolean isRecorderReady() {
        // This is a constant and no code here notifies it, so bound views read it once.
        return true;
    }

    @Bindable
    public int getMaxDurationMillis() {
        return model.getMaxDurationMillis();
    }

    @Bindable
    public int getPlaybackTimeMillis() {
        return model.getPlaybackTimeMillis();
    }

    @Bindable
    public int getDurationMillis() {
        return model.getDurationMillis();
    }

    @Bindable("durationMillis")
    public String getDurationString() {
        // formatElapsedTime takes seconds, and integer division truncates, so 65999 ms becomes 65
        // s and is shown as 01:05.
        return DateUtils.formatElapsedTime(model.getDurationMillis() / DateUtils.SECOND_IN_MILLIS);
    }

    @Bindable
    public String getSnackbarMessage() {
        final Throwable throwable = model.getLastError();
        final Class<?> source = model.getLastErrorSource();
        // A recorded error takes precedence over an early-stop attempt. The error's source class
        // picks the message: recorder failure, publish failure (with timeouts split out), or a
        // generic upload failure for any other source.
        if (throwable != null && source != null) {
            if (source == MediaRecorder.class) {
                return context.getString(R.string.taopai_lite_error_recordingFailed);
            } else if (source == PublishManager.class) {
                return toPublishErrorMessage(throwable);
            } else {
                return context.getString(R.string.taopai_lite_uploading_failed);
            }
        } else if (model.getAndClearEarlyStopAttempt()) {
            float duration = model.getMinDurationSeconds();
            return context.getString(R.string.taopai_lite_voice_msg_short_record, duration);
        } else {
            return null;
        }
    }

    @Bindable
    public String getRecorderGuideMessage() {
        // Integer division truncates, so a limit of 59500 ms is shown as 59.
        int duration = model.getMaxDurationMillis() / 1000;
        return context.getString(R.string.taopai_lite_voice_message_max_time_limit, duration);
    }

    private String toPublishErrorMessage(Throwable throwable) {
        if (throwable instanceof TimeoutException) {
            return context.getString(R.string.taopai_lite_uploading_failed_timeout);
        } else {
            return context.getString(R.string.taopai_lite_uploading_failed);
        }
    }

    public void onPlaybackButtonClick(View view) {
        // The choice between stop and start comes from the view's activated state, not from the
        // model.
        if (view.isActivated()) {
            tracker.onControlStopPlaying();
            model.stopPlaying();
        } else {
            tracker.onControlStartPlaying();
            model.startPlaying();
        }
    }

    private void onPlaybackStateChanged() {
        notifyPropertyChanged(BR.playing);
        notifyPropertyChanged(BR.hintStringRes);
    }

    private void onRecorderStateChanged() {
        notifyPropertyChanged(BR.recording);
        notifyPropertyChanged(BR.hasAudioData);
        notifyPropertyChanged(BR.hintStringRes);
    }

    private void onUploadStateChanged() {
        notifyPropertyChanged(BR.audioDataUploading);
        // snackbarMessage is refreshed only when an error is present, so upload state changes
        // without an error leave it alone.
        if (model.getLastError() != null) {
            notifyPropertyChanged(BR.snackbarMessage);
        }
    }

    public void onRecordButtonClick(View view){
        if (view.isActivated()) {
            // Progress is read before stopping, so the tracker receives the length reached at the
            // moment of release.
            int durationMillis = model.getRecordingProgressMillis();
            tracker.onControlStopRecording(durationMillis);
            // On success, the recorder-derived properties are refreshed. On failure, only the
            // snackbar is refreshed, and it then reports the recorded error or the early-stop
            // attempt.
            if (model.stopRecording()) {
                onRecorderStateChanged();
            } else {
                notifyPropertyChanged(BR.snackbarMessage);
            }
        } else {
            tracker.onControlStartRecording();
            if (model.startRecording()) {
                onRecorderStateChanged();
            } else {
                notifyPropertyChanged(BR.snackbarMessage);
            }
        }
    }

    public void onDeleteButtonClick(View view) {
        tracker.onControlRetake();
        model.deleteAudioData();
        // After deletion these three notifications refresh playback, recording and the hint.
        // Getters that list recording in their @Bindable dependencies are refreshed along with it.
        notifyPropertyChanged(BR.playing);
        notifyPropertyChanged(BR.recording);
        notifyPropertyChanged(BR.hintStringRes);
    }

    public void onUploadButtonClick(View view) {
        tracker.onControlUpload(model.getDurationMillis());
        model.upload();
        // Notifying right after upload() switches the upload button to the progress view without
        // waiting for the model's upload callback.
        notifyPropertyChanged(BR.audioDataUploading);
    }

    public void seek(int position) {
        // Continuous seeking is passed straight to the model with no tracking, unlike seek start
        // and seek stop.
        model.seek(position);
    }

    public void onSeekStart(int position) {
        tracker.onControlSeekStart(position);
        model.onSeekStart(position);
    }

    public void onSeekStop(int position) {
        tracker.onControlSeekStop(position);
        model.onSeekStop(position);
    }

    public void onPagePause() {
        // Properties are refreshed only when this stop call returns true.
        if (model.stopRecording(true)) {
            onRecorderStateChanged();
        }
    }
}
