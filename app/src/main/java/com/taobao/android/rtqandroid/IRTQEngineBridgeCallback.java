package com.taobao.android.rtqandroid;

import com.taobao.android.rtqandroid.model.config.RTQAudioCodecConfig;
import com.taobao.android.rtqandroid.model.frame.RTQAudioFrame;

/**
 * RTQEngine bridge callback interface for internal event forwarding between modules.
 */
public interface IRTQEngineBridgeCallback {
    /**
     * Called when a new audio stream is subscribed.
     *
     * @param audioCodecConfig Codec configuration of the subscribed audio
     */
    void onSubscribeAudio(RTQAudioCodecConfig audioCodecConfig);

    /**
     * Called when remote audio data arrives.
     *
     * @param audioFrame Parsed audio data frame
     */
    void onReceiveRemoteAudioData(RTQAudioFrame audioFrame);

    /**
     * Forwards recorded audio data.
     *
     * @param audioFrame Recorded audio data frame
     */
    void onRecordAudioData(RTQAudioFrame audioFrame);

    /**
     * Synchronizes the audio record runtime state.
     *
     * @param runtimeState Runtime state of RTQAudioRecord
     */
    void onRuntimeStateChanged(int runtimeState);

    /**
     * Notifies the connection state.
     *
     * @param state Connection state: 300 connected, 301 disconnected
     */
    void onConnectionStateChanged(int state);

}
