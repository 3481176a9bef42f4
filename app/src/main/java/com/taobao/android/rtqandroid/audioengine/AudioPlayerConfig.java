/*
 * Holds audio playback settings as public mutable fields with defaults, and toString prints them
 * all for logging.
 */
package com.taobao.android.rtqandroid.audioengine;

import androidx.annotation.Keep;

@Keep
public class AudioPlayerConfig {

    public static final int PLAYOUT_MODE_MEDIA = 0;
    public static final int PLAYOUT_MODE_COMMUNICATION = 1;

    /**
     * The defaults describe 16 kHz mono 16-bit audio, which is 16000 × 1 × 2 = 32000 bytes per
     * second.
     */
    public int sampleRate = 16000;
    public int channelCount = 1;
    public int bitsPerSample = 16;
    public boolean autoPlay = true;

    /**
     * Takes PLAYOUT_MODE_MEDIA (0) or PLAYOUT_MODE_COMMUNICATION (1).
     */
    public int playoutMode = PLAYOUT_MODE_MEDIA;

    public int playBufferCacheMs = 0;

    public int fadeOutMs = 0;

    @Override
    public String toString() {
        return "AudioPlayerConfig{" +
                "sampleRate=" + sampleRate +
                ", channelCount=" + channelCount +
                ", bitsPerSample=" + bitsPerSample +
                ", autoPlay=" + autoPlay +
                ", playoutMode=" + playoutMode +
                ", playBufferCacheMs=" + playBufferCacheMs +
                ", fadeOutMs=" + fadeOutMs +
                '}';
    }
}
