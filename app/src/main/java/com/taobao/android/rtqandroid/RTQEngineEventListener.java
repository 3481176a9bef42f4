package com.taobao.android.rtqandroid;

import androidx.annotation.Keep;

import com.taobao.android.rtqandroid.model.PlayerRoundStats;
import com.taobao.android.rtqandroid.model.config.RTQAudioCodecConfig;
import com.taobao.android.rtqandroid.model.frame.RTQAudioFrame;
import com.taobao.android.rtqandroid.model.frame.RTQMessageFrame;

/**
 * RTQEngine event callback listener interface.
 */
@Keep
public interface RTQEngineEventListener {

    /**
     * Callback when receiving remote audio data.
     *
     * @param audioFrame Audio data object.
     */
    @Deprecated
    default void onReceiveRemoteAudioData(RTQAudioFrame audioFrame) {

    }

    /**
     * Callback when receiving a remote message.
     *
     * @param messageFrame Message data object.
     */
    void onReceiveRemoteMessage(RTQMessageFrame messageFrame);

    /**
     * Callback carrying runtime parameters.
     *
     * @param data Callback data.
     */
    default void onRuntimeParameterCallback(String data) {

    }

    /**
     * Callback for client error information.
     *
     * @param code Error code.
     * @param msg  Error description.
     */
    void onError(int code, String msg);

    /**
     * Notifies the connection state.
     *
     * @param state Connection state: 300 connected, 301 disconnected.
     * @param code  Close code.
     */
    void onConnectionStateChanged(int state, int code);

    /**
     * Volume of the audio recording.
     *
     * @param index Volume level.
     */
    void onAudioRecordVolume(int index);

    /**
     * Audio recording device state.
     *
     * @param runTime Device state.
     */
    void onAudioRecordDeviceStateChanged(int runTime);

    /**
     * Audio recording runtime state.
     *
     * @param runTime Runtime state.
     */
    void onAudioRecordRuntimeStateChanged(int runTime);

    /**
     * Occurs when the first video frame is captured.
     *
     * @param timeMills Timestamp in milliseconds
     * @param width     Width in pixels
     * @param height    Height in pixels
     * @param rotation  Rotation degree
     */
    default void onFirstVideoFrameCaptured(long timeMills, int width, int height, int rotation) {
    }

    /**
     * Occurs when the video encoder outputs the first frame.
     *
     * @param timeMills Timestamp in milliseconds
     * @param width     Width in pixels
     * @param height    Height in pixels
     */
    default void onFirstVideoFrameEncoded(long timeMills, int width, int height) {

    }

    /**
     * Volume level of playback
     *
     * @param index Volume level
     */
    default void onPlaybackVolume(int index) {

    }

    /**
     * Triggered when the first audio frame is captured.
     */
    void onFirstAudioFrameCaptured();

    /**
     * Triggered when the first captured audio frame is passed to the transport while connected.
     */
    void onFirstAudioFrameInputTransport();

    /**
     * Triggered when the first audio frame is rendered.
     */
    default void onFirstAudioFrameRendered() {
    }

    /**
     * Callback for audio player runtime status.
     *
     * @param state Status enum value.
     */
    default void onAudioPlayerRuntimeStateChanged(int state) {

    }

    /**
     * Available callback for audio stream.
     *
     * @param audioInfo Encoding info for audio stream.
     */
    default void onAudioStreamAvailable(RTQAudioCodecConfig audioInfo) {

    }

    /**
     * Audio playback statistics callback.
     * @param roundStats Playback statistics.
     */
    default void onPlayerRoundStats(PlayerRoundStats roundStats) {

    }
}
