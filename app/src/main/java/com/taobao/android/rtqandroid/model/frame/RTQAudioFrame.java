/*
 * Carries one audio packet: a sequence number, a timestamp in microseconds, the audio bytes and
 * optional extra bytes, all set through the constructors and read back through getters.
 */
package com.taobao.android.rtqandroid.model.frame;

import androidx.annotation.Keep;

/**
 * RTQ 音频帧.
 */
@Keep
public class RTQAudioFrame {

    private long seqNum;
    private long timestampUs;
    private byte[] audioData;
    private byte[] extData;

    public RTQAudioFrame(long seqNum, long timestampUs, byte[] audioData) {
        // The three-argument form delegates with extData set to null, so hasExt reports false for
        // such frames.
        this(seqNum, timestampUs, audioData, null);
    }

    public RTQAudioFrame(long seqNum, long timestampUs, byte[] audioData, byte[] extData) {
        this.seqNum = seqNum;
        this.timestampUs = timestampUs;
        this.audioData = audioData;
        this.extData = extData;
    }

    public long getSeqNum() {
        return seqNum;
    }

    public long getTimestampUs() {
        return timestampUs;
    }

    public byte[] getAudioData() {
        return audioData;
    }

    public byte[] getExtData() {
        return extData;
    }

    public boolean hasExt() {
        // A null array and a zero-length array both count as having no extension data.
        return extData != null && extData.length > 0;
    }

    @Override
    public String toString() {
        return "RTQAudioFrame{" +
                "seqNum=" + seqNum +
                ", timestampUs=" + timestampUs +
                ", audioData.length=" + (audioData != null ? audioData.length : 0) +
                ", extData.length=" + (extData != null ? extData.length : 0) +
                '}';
    }
}
