/*
 * Mirrors an AudioMessageViewModel onto a recording timer text, a playback seek bar with its time
 * text, and a Snackbar. Each property-change callback only sets a bit in changedBitSet and posts
 * this object to the view at most once, so several changes before the next frame collapse into one
 * run(). run() then reads the model and updates the two TimeTextProgressBinding helpers. The seek
 * bar listener sends user seeks back to the model.
 */
package com.taobao.taopai.lite.audio;

import androidx.databinding.Observable;
import com.google.android.material.snackbar.Snackbar;
import android.view.View;
import android.widget.SeekBar;
import android.widget.TextView;

import com.taobao.taopai.util.TypefaceSupport;

public class AudioMessageViewBinding extends Observable.OnPropertyChangedCallback implements SeekBar.OnSeekBarChangeListener, Runnable {

    private static final int BIT_SNACKBAR_MESSAGE = 1 << 0;

    private static final int BIT_RECORDING_STATE = 1 << 1;

    private static final int BIT_PLAYBACK_STATE = 1 << 2;

    private static final int BIT_AUDIO_DATA = 1 << 3;

    private static final int BIT_DURATION_MILLIS = 1 << 4;

    /**
     * No property id maps to this bit, so the max duration is applied only when every bit is set:
     * at construction or on a change with id 0.
     */
    private static final int BIT_MAX_DURATION_MILLIS_CHANGED = 1 << 5;

    private final TimeTextProgressBinding recordingProgressBinding;

    private final TimeTextProgressBinding playbackProgressBinding;

    private final View view;

    private AudioMessageViewModel viewModel;

    /**
     * Starts with every bit set, so the first run() refreshes everything.
     */
    private int changedBitSet = ~0;

    /**
     * Keeps at most one pending post on the view's queue while changes pile up.
     */
    private boolean bindingUpdateScheduled = false;

    public AudioMessageViewBinding(View view) {
        this.view = view;

        TextView recordingTimeText = (android.widget.TextView) view.findViewById(R.id.text_recording_time);
        this.recordingProgressBinding = new TimeTextProgressBinding(null, recordingTimeText);
        this.recordingProgressBinding.setShowFractional(true);
        recordingTimeText.setTypeface(TypefaceSupport.getMonospaceTypeface());

        SeekBar seekBar = (SeekBar) view.findViewById(R.id.seekbar_playback);
        seekBar.setOnSeekBarChangeListener(this);

        TextView playbackText = (TextView) view.findViewById(R.id.text_playback_time);
        this.playbackProgressBinding = new TimeTextProgressBinding(seekBar, playbackText);

    }

    public void unbind() {
        AudioMessageViewModel model = viewModel;
        if (null != model) {
            model.removeOnPropertyChangedCallback(this);
            viewModel = null;
        }
    }

    public void setViewModel(AudioMessageViewModel model) {
        // Detaches any earlier model first, so it stops calling back into this binding.
        unbind();

        viewModel = model;
        if (null != viewModel) {
            model.addOnPropertyChangedCallback(this);
            // Id 0 stands for all properties, which forces a full refresh from the new model.
            onPropertyChanged(model, 0);
        }
    }

    private void onSnackbarMessageChanged() {
        String text = viewModel.getSnackbarMessage();
        if (null != text) {
            Snackbar.make(view, text, Snackbar.LENGTH_LONG)
                    .show();
        }
    }

    private void onRecordingStart() {
        // A repeated recording notification must not reset a timer that is already running to
        // zero.
        if (recordingProgressBinding.isStarted()) {
            // already started
            return;
        }

        recordingProgressBinding.setCurrentTimeMillis(0);
        recordingProgressBinding.start();
    }

    private void onRecordingStop() {
        recordingProgressBinding.stop();
    }

    private void onMaxDurationChanged() {
        int maxDurationMillis = viewModel.getMaxDurationMillis();
        recordingProgressBinding.setDurationMillis(maxDurationMillis);
    }

    private void onRecordingChanged() {
        if (viewModel.isRecording()) {
            onRecordingStart();
        } else {
            onRecordingStop();
        }
    }

    private void onPlaybackDurationChanged() {
        playbackProgressBinding.setDurationMillis(viewModel.getDurationMillis());
    }

    private void onPlaybackStart() {
        if (playbackProgressBinding.isStarted()) {
            // already started
            return;
        }
        playbackProgressBinding.setCurrentTimeMillis(viewModel.getPlaybackTimeMillis());
        playbackProgressBinding.start();
    }

    private void onPlaybackStop() {
        playbackProgressBinding.stop();
        // After stopping, the text and seek bar jump to the model's actual position rather than
        // the last value the timer reached.
        playbackProgressBinding.setCurrentTimeMillis(viewModel.getPlaybackTimeMillis());
    }

    private void onPlaybackStateChanged() {
        if (viewModel.isPlaying()) {
            onPlaybackStart();
        } else {
            onPlaybackStop();
        }
    }

    private void onAudioDataChanged() {
        // With no audio data left, the recording timer text goes back to 0.
        if (!viewModel.getHasAudioData()) {
            recordingProgressBinding.setCurrentTimeMillis(0);
        }
    }

    // property ids are the generated data binding ids of the view model
    @Override
    public void onPropertyChanged(Observable observable, int i) {
        if (i == 0) {
            changedBitSet = -1;
        } else if (4 == i) {
            changedBitSet |= BIT_SNACKBAR_MESSAGE;
        } else if (3 == i) {
            changedBitSet |= BIT_RECORDING_STATE;
        } else if (1 == i) {
            changedBitSet |= BIT_PLAYBACK_STATE;
        } else if (2 == i) {
            changedBitSet |= BIT_AUDIO_DATA;
        } else if (14 == i) {
            changedBitSet |= BIT_DURATION_MILLIS;
        }
        // The post happens only once until run() clears the flag. For example, ids 3 and then 1
        // give bitSet 0b110 and a single run() that handles both.
        if (changedBitSet != 0 && !bindingUpdateScheduled) {
            view.post(this);
            bindingUpdateScheduled = true;
        }
    }

    @Override
    public void run() {
        bindingUpdateScheduled = false;

        int bitSet = changedBitSet;
        // The bits are cleared before the handlers run, so a change raised during a handler
        // schedules a new pass instead of being lost.
        changedBitSet = 0;

        // Durations are applied before the playback and recording state, so a start or stop in the
        // same pass already works with the new duration.
        if (0 != (bitSet & BIT_DURATION_MILLIS)) {
            onPlaybackDurationChanged();
        }

        if (0 != (bitSet & BIT_MAX_DURATION_MILLIS_CHANGED)) {
            onMaxDurationChanged();
        }

        if (0 != (bitSet & BIT_SNACKBAR_MESSAGE)) {
            onSnackbarMessageChanged();
        }

        if (0 != (bitSet & BIT_PLAYBACK_STATE)) {
            onPlaybackStateChanged();
        }

        if (0 != (bitSet & BIT_RECORDING_STATE)) {
            onRecordingChanged();
        }

        if (0 != (bitSet & BIT_AUDIO_DATA)) {
            onAudioDataChanged();
        }
    }

    @Override
    public void onProgressChanged(SeekBar seekBar, int progress, boolean fromUser) {
        // Progress set from code, such as by the playback binding, is not sent back as a seek;
        // only a user drag moves playback.
        if (fromUser) {
            viewModel.seek(progress);
        }
    }

    @Override
    public void onStartTrackingTouch(SeekBar seekBar) {
        viewModel.onSeekStart(seekBar.getProgress());
    }

    @Override
    public void onStopTrackingTouch(SeekBar seekBar) {
        viewModel.onSeekStop(seekBar.getProgress());
    }
}
