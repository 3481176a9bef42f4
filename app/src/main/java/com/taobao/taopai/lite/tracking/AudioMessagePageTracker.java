/*
 * Reports user actions and outcomes on the audio recording page through the inherited tracker,
 * using one page name and one page identifier. Button presses for recording, playback, seeking,
 * retake and upload go out as control hits, and results such as upload success or failure,
 * duration limit and playback completion go out as exposures. Uploads are timed as the
 * "audio_upload" action: onControlUpload begins it, and onUploadSuccess or onUploadFailure should
 * end it.
 */
package com.taobao.taopai.lite.tracking;

import com.taobao.taopai.api.publish.PublicationException;
import com.taobao.taopai.business.ut.ActivityTracker;

public class AudioMessagePageTracker extends ActivityTracker {

    public static final AudioMessagePageTracker TRACKER = new AudioMessagePageTracker();

    public AudioMessagePageTracker() {
        super("Page_AudioRecord", "a211fk.13733982");
    }

    // 点击录制
    public void onControlStartRecording() {
        sendControl("AudioRecordStart");
    }

    // 点击结束
    public void onControlStopRecording(int durationMS) {
        // The duration is sent as a decimal string, so 1500 becomes "1500".
        send(onControlHit("AudioRecordStop").setProperty("duration_ms", durationMS + ""));
    }

    public void onUploadSuccess() {
        sendExposure("AudioUploadSucceeded");
        sendActionEnd("audio_upload");
    }

    public void onUploadFailure(Throwable throwable) {
        // Stays empty unless the failure is a PublicationException, where code 5 and subcode 2
        // give "5/2"; throwable must be non-null.
        String errorCode = "";
        String errorMessage;
        if (throwable instanceof PublicationException) {
            PublicationException exception = (PublicationException) throwable;
            errorCode = exception.code + "/" + exception.subcode;
            errorMessage = exception.info;
        } else {
            errorMessage = throwable.toString();
        }
        send(onExposure("AudioUploadFailed")
            .setProperty("errorCode", errorCode)
            .setProperty("errorDescription", errorMessage));
        sendError(throwable);
        sendActionEnd("audio_upload", throwable);
    }

    public void onRecorderMaxDurationReached() {
        sendExposure("AudioRecordDurationLimitExceeded");
    }

    public void onControlStartPlaying() {
        sendControl("AudioPlaybackStart");
    }

    public void onControlStopPlaying() {
        sendControl("AudioPlaybackPause");
    }

    public void onPlaybackCompletion() {
        sendExposure("AudioPlaybackComplete");
    }

    /**
     * The position is not reported, only the event name.
     */
    public void onControlSeekStart(int position) {
        sendControl("PlayerSeekStart");
    }

    public void onControlSeekStop(int position) {
        sendControl("PlayerSeekStop");
    }

    public void onControlUpload(int durationMS) {
        send(onControlHit("UploadAudio").setProperty("duration_ms", durationMS + ""));
        sendActionBegin("audio_upload");
    }

    public void onControlRetake() {
        sendControl("AudioRecordRetake");
    }
}
