package com.taobao.android.abilityidl.ability;

import com.taobao.android.abilityidl.callback.IAbilityCallback;

/**
 * The events of a real-time engine that a page listens to; errors arrive through onError.
 */
public interface IRTQEngineEventListenerEvents extends IAbilityCallback {
    void onConnectionStateChanged(RTQEngineConnectionStateResult result);

    void onAudioRecordDeviceStateChanged(String state);

    void onAudioRecordRuntimeStateChanged(String state);

    void onFirstAudioFrameCaptured();

    void onFirstAudioFrameInputTransport();

    void onRemoteUserMessage(RTQEngineUserMessage message);

    void onAudioRecordVolume(int volumeLevel);
}
