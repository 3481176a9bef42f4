package com.taobao.android.abilityidl.ability;

/**
 * How to record audio: "AUDIO_CHANNEL_MONO" or "AUDIO_CHANNEL_STEREO", and the sample rate in Hz.
 */
public class RTQEngineAudioRecordParams {
    public String channelNum;
    public int audioSampleRate;
}
