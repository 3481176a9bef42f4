/*
 * Records a voice message with MediaRecorder into temporary .m4a files under a workspace
 * directory, plays back and scrubs the kept take with SimpleMediaPlayer, uploads it through
 * PublishManager and packs the resulting file id and duration into a session Bundle. realize()
 * prepares a recorder and enables the player, and unrealize() aborts any recording, disables the
 * player, releases the recorder and disposes an upload in flight. Two file fields hold the
 * recorder's pending output and the kept take, and their setters delete whichever file they
 * replace. Callers learn of playback, recorder and upload changes through four optional Runnable
 * callbacks.
 */
package com.taobao.taopai.lite.audio;

import android.Manifest;
import android.content.Context;
import android.media.AudioRecord;
import android.media.MediaRecorder;
import android.os.Bundle;
import android.os.SystemClock;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import androidx.core.content.PermissionChecker;

import com.taobao.taopai.api.publish.MutablePublication;
import com.taobao.taopai.api.publish.PublicationArtifactStatus;
import com.taobao.taopai.api.publish.PublicationStatus;
import com.taobao.taopai.api.publish.PublishManager;
import com.taobao.taopai.business.common.model.TaopaiParams;
import com.taobao.taopai.business.session.SessionResult;
import com.taobao.taopai.lite.tracking.AudioMessagePageTracker;
import com.taobao.taopai.media.MediaPlayer2;
import com.taobao.taopai.media.SimpleMediaPlayer;

import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.disposables.Disposable;

import java.io.File;
import java.io.IOException;
import java.util.concurrent.TimeUnit;

/**
 * Registers itself as the player's completion, state and seek callback in the constructor and as
 * the recorder's info and error listener in realizeRecorder.
 */
public class AudioMessageModel implements MediaRecorder.OnErrorListener, MediaRecorder.OnInfoListener, MediaPlayer2.OnCompletionCallback, MediaPlayer2.OnSeekCompleteCallback, MediaPlayer2.OnStateChangedCallback {

    private final Context context;

    private final File workspaceDir;

    private final PublishManager publishManager;

    /**
     * A non-aborting stopRecording below this elapsed time is refused and recording continues.
     */
    private final int minDurationMillis;

    private final int maxDurationMillis;

    /**
     * Passed to the Rx timeout, so a gap of this long between upload status emissions ends the
     * upload through onUploadError.
     */
    private final int uploadProgressTimeoutMillis;

    private final String bizScene;

    private final String bizCode;

    private final AudioMessagePageTracker tracker;

    private final SimpleMediaPlayer audioPlayer;

    private boolean recording;

    /**
     * Read on the uptime clock, so wall-clock changes don't alter the measured recording length.
     */
    private long recorderStartTimeMillis;

    private boolean earlyStopAttempted;

    /**
     * The kept take; while non-null a new recording can't start until deleteAudioData clears it.
     */
    private File audioPath;

    /**
     * Set first from elapsed recording time, then replaced by the player's metadata duration once
     * it is known.
     */
    private int audioDurationMillis;

    private MediaRecorder audioRecorder;

    /**
     * Output file of the currently prepared recorder; it becomes the kept take only on a
     * successful stop.
     */
    private File workingAudioPath;

    /**
     * Whether playback was wanted when a drag seek began, restored by onSeekStop.
     */
    private boolean seekStartTargetPlaying;

    private Disposable uploadJob;

    /**
     * Latest upload status; state 1 is treated as success throughout.
     */
    private PublicationStatus uploadStatus;

    private Throwable lastError;

    /**
     * AudioRecord.class after a failed recorder stop, PublishManager.class after a failed upload.
     */
    private Class<?> lastErrorSource;

    private Runnable onPlaybackStateChanged;

    private Runnable onRecorderStateChanged;

    private Runnable onUploadStateChanged;

    private Runnable onUploadCompletion;
    public AudioMessageModel(
            Context context,
            File workspaceDir,
            PublishManager publishManager,
            TaopaiParams params,
            AudioMessagePageTracker audioTracker
    ) {
        this.context = context;
        this.workspaceDir = workspaceDir;
        this.publishManager = publishManager;

        // Seconds become milliseconds and are narrowed to int, for example a minRecordDuration of
        // 3 gives 3000.
        minDurationMillis = (int) TimeUnit.SECONDS.toMillis(params.minRecordDuration);
        maxDurationMillis =  (int) TimeUnit.SECONDS.toMillis(params.getMaxDurationS());
        uploadProgressTimeoutMillis = params.uploadProgressTimeoutMillis;
        bizScene = params.bizScene;
        bizCode = params.bizCode;

        tracker = audioTracker;

        audioPlayer = new SimpleMediaPlayer();
        audioPlayer.setOnCompletionCallback(this);
        audioPlayer.setOnStateChangedCallback(this);
        audioPlayer.setOnSeekComplete(this);
    }

    public void setOnPlaybackStateChangedCallback(Runnable runnable) {
        onPlaybackStateChanged = runnable;
    }

    public void setOnRecorderStateChangedCallback(Runnable runnable) {
        onRecorderStateChanged = runnable;
    }

    public void setOnUploadStateChanged(Runnable runnable) {
        onUploadStateChanged = runnable;
    }

    public void setOnUploadCompletionCallback(Runnable runnable) {
        onUploadCompletion = runnable;
    }

    /**
     * 是否有音频数据。
     * @return 若有音频数据
     */
    public boolean hasAudioData() {
        return (audioPath != null);
    }

    public boolean isRecording() {
        return recording;
    }

    public boolean isPlaying() {
        return audioPlayer.isPlaying();
    }

    public int getDurationMillis() {
        return audioDurationMillis;
    }

    public int getPlaybackTimeMillis() {
        return audioPlayer.getCurrentPosition();
    }

    public int getRecordingProgressMillis() {
        // Uptime now minus uptime at start, e.g. 12500 - 10000 = 2500; only meaningful while
        // recording, otherwise it keeps counting from the last start.
        return (int) (SystemClock.uptimeMillis() - recorderStartTimeMillis);
    }

    public int getMaxDurationMillis() {
        return maxDurationMillis;
    }

    public Throwable getLastError() {
        return lastError;
    }

    public Class<?> getLastErrorSource() {
        return lastErrorSource;
    }

    /**
     * Lets the UI react once to a refused early stop; a second call returns false until another
     * early stop occurs.
     */
    public boolean getAndClearEarlyStopAttempt() {
        boolean result = earlyStopAttempted;
        if (result) {
            earlyStopAttempted = false;
        }
        return result;
    }

    public float getMinDurationSeconds() {
        // E.g. 3000 ms gives 3.0 seconds.
        return minDurationMillis / 1000.0f;
    }

    /**
     * The recorder must be prepared before the player is enabled; returns false without microphone
     * permission or when configuration throws.
     */
    public boolean realize() {
        if (!realizeRecorder()) {
            return false;
        }

        audioPlayer.setTargetRealized(true);

        return true;
    }

    public void unrealize() {
        // Aborting first discards the unfinished file and stops the recorder before it is released
        // below.
        stopRecording(true);

        audioPlayer.setTargetRealized(false);

        unrealizeRecorder();
    }

    public void finish() {
        setWorkingAudioPath(null);
        setAudioDataPath(null);

        audioPlayer.close();
    }

    /**
     * Refused while a take exists. Returns the recording flag, so a start that throws reports
     * false after the error is tracked.
     */
    public boolean startRecording() {
        if (hasAudioData()) {
            return false;
        }

        MediaRecorder recorder = audioRecorder;
        if (recorder != null && !recording) {
            try {
                recorder.start();
                recording = true;

                recorderStartTimeMillis = SystemClock.uptimeMillis();
            } catch (Exception e) {
                tracker.sendError(e);
            }

            lastError = null;
            lastErrorSource = null;
        }

        return recording;
    }

    public boolean stopRecording() {
        return stopRecording(false);
    }

    /**
     * With abort the output is discarded; otherwise a stop before minDurationMillis is refused,
     * e.g. min 3000 and 1800 ms recorded returns false and recording goes on. Returns true in
     * every other case, including when nothing was recording.
     */
    public boolean stopRecording(boolean abort) {
        MediaRecorder recorder = audioRecorder;
        if (recorder != null && recording) {

            final int recordingProgressMillis = getRecordingProgressMillis();
            if (!abort && recordingProgressMillis < minDurationMillis) {
                // too short to keep: remember the attempt and keep recording
                earlyStopAttempted = true;
                return false;
            }
            earlyStopAttempted = false;

            Exception exception = null;
            try {
                recorder.stop();
            } catch (Exception e) {
                exception = e;
                tracker.sendError(e);
            }

            // Cleared even when stop threw, so the model never believes a failed recorder is still
            // running.
            recording = false;

            // On abort the recorder is not reset or re-prepared here; unrealize, which calls this
            // path, releases it next.
            if (abort) {
                setWorkingAudioPath(null);
            } else {
                if (exception != null) {
                    lastError = exception;
                    lastErrorSource = AudioRecord.class;
                    setWorkingAudioPath(null);
                } else {
                    // The working file is handed to the kept slot and the field is nulled
                    // directly, because setWorkingAudioPath would delete the file just kept;
                    // setAudioDataPath deletes any older take.
                    setAudioDataPath(workingAudioPath);
                    workingAudioPath = null;
                    audioDurationMillis = recordingProgressMillis;

                    audioPlayer.setSource(audioPath.getAbsolutePath());
                }

                // Resetting and reconfiguring with a fresh temp file leaves the recorder prepared
                // again, so a later startRecording can call start directly.
                try {
                    recorder.reset();
                    setWorkingAudioPath(guardedConfigureRecorder(recorder));
                } catch (Throwable e) {
                    tracker.sendError(e);
                }
            }

        }

        return true;
    }

    public void startPlaying() {
        audioPlayer.setTargetPlaying(true);
    }

    public void stopPlaying() {
        audioPlayer.setTargetPlaying(false);
    }

    /**
     * Saves the playing intent for onSeekStop; a completed player is switched to playing and back
     * before seeking, and playback is paused during the drag.
     */
    public void onSeekStart(int progress) {
        seekStartTargetPlaying = audioPlayer.isTargetPlaying();
        if (audioPlayer.isCompleted()) {
            audioPlayer.setTargetPlaying(true);
        }
        audioPlayer.setTargetPlaying(false);
        audioPlayer.seekTo(progress);
    }

    /**
     * Same completed-state toggle as onSeekStart, but the playing intent is left unchanged.
     */
    public void seek(int progress) {
        if (audioPlayer.isCompleted()) {
            audioPlayer.setTargetPlaying(true);
            audioPlayer.setTargetPlaying(false);
        }
        audioPlayer.seekTo(progress);
    }

    public void onSeekStop(int progress) {
        audioPlayer.setTargetPlaying(seekStartTargetPlaying);
    }

    /**
     * Detaches the player source before the file is deleted and the duration zeroed, which allows
     * a new recording.
     */
    public void deleteAudioData() {
        audioPlayer.setSource(null);
        audioPlayer.setTargetPlaying(false);
        audioDurationMillis = 0;
        setAudioDataPath(null);
    }

    /**
     * Null means nothing is missing; otherwise the array lists only RECORD_AUDIO.
     */
    @Nullable
    public String[] getMissingPermissions() {
        if (hasRecordAudioPermission()) {
            return null;
        }

        return new String[] {
                Manifest.permission.RECORD_AUDIO
        };
    }

    public boolean isAudioDataUploading() {
        return (uploadJob != null);
    }

    public boolean isAudioDataUploaded() {
        PublicationStatus ps = uploadStatus;
        return (ps != null && 1 == ps.getState());
    }

    /**
     * Skipped while an upload runs, after a successful one or without a take. Builds a publication
     * with a single m4a file artifact, so getUploadFileId can read index 0.
     */
    public void upload() {
        if (isAudioDataUploading() || isAudioDataUploaded() || !hasAudioData()) {
            return;
        }

        MutablePublication p = new MutablePublication().setBizScene(bizScene);
        p.addFileArtifact().setFilePath(audioPath).setFileType("m4a").setBizType(bizCode);
        // Status emissions only update uploadStatus; success or failure is decided in
        // onUploadFinished and onUploadError.
        uploadJob = publishManager.createSimpleJob(p)
                .timeout(uploadProgressTimeoutMillis, TimeUnit.MILLISECONDS, AndroidSchedulers.mainThread())
                .subscribe(this::onUploadProgress, this::onUploadError, this::onUploadFinished);
    }

    /**
     * Null until the upload has succeeded; the Bundle carries the uploaded file id and the take's
     * duration.
     */
    public Bundle createSessionResult() {
        if (!isAudioDataUploaded()) {
            return null;
        }

        return new SessionResult.Builder()
                .setFileId(getUploadFileId())
                .setDurationMillis(audioDurationMillis, true)
                .get();
    }

    private String getUploadFileId() {
        return isAudioDataUploaded() ? ((PublicationArtifactStatus) uploadStatus.getArtifacts().get(0)).getFileId() : null;
    }

    /**
     * mkdirs makes sure createTempFile has a directory; on any throw the new recorder is not
     * stored and lastError records the cause.
     */
    private boolean realizeRecorder() {
        if (!hasRecordAudioPermission()) {
            return false;
        }

        MediaRecorder newRecorder = new MediaRecorder();
        try {
            workspaceDir.mkdirs();
            newRecorder.setOnInfoListener(this);
            newRecorder.setOnErrorListener(this);
            File tempAudioFile = guardedConfigureRecorder(newRecorder);
            setWorkingAudioPath(tempAudioFile);
        } catch (Throwable e) {
            lastError = e;
            tracker.sendError(e);
            return false;
        }

        lastError = null;
        audioRecorder = newRecorder;

        return true;
    }

    /**
     * Disposing the upload stops its handlers, so no upload callback runs after unrealize.
     */
    private void unrealizeRecorder() {
        if (audioRecorder != null) {
            try {
                audioRecorder.release();
            } catch (Throwable e) {
                tracker.sendError(e);
            }
            audioRecorder = null;
        }
        if (uploadJob != null) {
            uploadJob.dispose();
            uploadJob = null;
        }
    }

    /**
     * Deletes the previous working file before replacing it; passing null just deletes it.
     */
    private void setWorkingAudioPath(File file) {
        if (workingAudioPath != null) {
            workingAudioPath.delete();
        }

        workingAudioPath = file;
    }

    /**
     * Same replace-and-delete rule for the kept take; null removes it.
     */
    private void setAudioDataPath(File file) {
        if (audioPath != null) {
            audioPath.delete();
        }

        audioPath = file;
    }

    /**
     * Android requires this order: source, format, encoder, output file, then prepare.
     * setMaxDuration makes the recorder report MAX_DURATION_REACHED, handled in onInfo.
     */
    private File guardedConfigureRecorder(MediaRecorder newRecorder) throws IOException {
        File tempAudioFile = File.createTempFile("temp", ".m4a", workspaceDir);

        newRecorder.setAudioSource(MediaRecorder.AudioSource.MIC);
        newRecorder.setOutputFormat(MediaRecorder.OutputFormat.MPEG_4);
        newRecorder.setAudioEncoder(MediaRecorder.AudioEncoder.AAC);
        newRecorder.setOutputFile(tempAudioFile.getAbsolutePath());
        newRecorder.setMaxDuration(maxDurationMillis);
        newRecorder.prepare();

        return tempAudioFile;
    }

    private boolean hasRecordAudioPermission() {
        return (PermissionChecker.checkSelfPermission(context, Manifest.permission.RECORD_AUDIO) == PermissionChecker.PERMISSION_GRANTED);
    }

    private void onUploadProgress(PublicationStatus next) {
        uploadStatus = next;
    }

    /**
     * Completion without state 1 is turned into an error: the status's exception if any, else a
     * RuntimeException, so callers always see success or failure.
     */
    private void onUploadFinished() {
        uploadJob = null;
        PublicationStatus next = uploadStatus;
        if (next != null && 1 == next.getState()) {
            tracker.onUploadSuccess();
            Runnable r = onUploadStateChanged;
            if (r != null) {
                r.run();
            }

            Runnable r2 = onUploadCompletion;
            if (r2 != null) {
                r2.run();
            }
        } else {
            Throwable e = null;
            if (next != null) {
                e = next.getException();
            }

            if (e == null) {
                e = new RuntimeException("unknown");
            }

            onUploadError(e);
        }
    }

    /**
     * Clearing uploadStatus and uploadJob lets upload() be called again for a retry.
     */
    private void onUploadError(@NonNull Throwable throwable) {
        uploadJob = null;
        uploadStatus = null;
        lastError = throwable;
        lastErrorSource = PublishManager.class;

        tracker.onUploadFailure(throwable);
        Runnable r = onUploadStateChanged;
        if (r != null) {
            r.run();
        }
    }

    @Override
    public void onCompletion(MediaPlayer2 mp) {
        tracker.onPlaybackCompletion();
        Runnable r = onPlaybackStateChanged;
        if (r != null) {
            r.run();
        }
    }

    @Override
    public void onSeekComplete(MediaPlayer2 mp) {
        Runnable r = onPlaybackStateChanged;
        if (r != null) {
            r.run();
        }
    }

    @Override
    public void onStateChanged(MediaPlayer2 mp, int what, int extra) {
        // Replaces the elapsed-time estimate with the player's own duration once metadata is
        // available.
        if (hasAudioData() && mp.hasMetadata()) {
            audioDurationMillis = mp.getDuration();
        }

        Runnable r = onPlaybackStateChanged;
        if (r != null) {
            r.run();
        }
    }

    @Override
    public void onInfo(MediaRecorder mr, int what, int extra) {
        switch (what) {
            // what  Type
            // WARNING
            // 1  MEDIA_RECORDER_INFO_UNKNOWN
            // 800  MEDIA_RECORDER_INFO_MAX_DURATION_REACHED
            case MediaRecorder.MEDIA_RECORDER_INFO_MAX_DURATION_REACHED:
                if (recording) {
                    tracker.onRecorderMaxDurationReached();
                    // A non-aborting stop keeps the take, and the recorder listener is notified
                    // because this stop did not come from the caller.
                    stopRecording();

                    Runnable r = onRecorderStateChanged;
                    if (r != null) {
                        r.run();
                    }
                }
                break;
            default:
                break;
        }
    }

    @Override
    public void onError(MediaRecorder mr, int what, int extra) {
        // what  Type
        // ERROR
        // 1  MEDIA_RECORDER_ERROR_UNKNOWN
        // 100  MEDIA_ERROR_SERVER_DIED
    }
}
