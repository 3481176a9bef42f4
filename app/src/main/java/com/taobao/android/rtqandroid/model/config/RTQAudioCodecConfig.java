/*
 * Holds one audio codec's settings: codec name, MIME type, bitrate, lang, sample rate and channel
 * count. The constructor sets all six fields, and no method shown changes them afterwards. The
 * getters return the stored values, and toString renders all of them in one line.
 */
package com.taobao.android.rtqandroid.model.config;

import androidx.annotation.Keep;

@Keep
public class RTQAudioCodecConfig {

    /**
     * Audio codec name
     */
    @Keep
    private String codec;

    /**
     * Audio codec MIME
     */
    @Keep
    private String mimeType;

    /**
     * Audio codec bitrate
     */
    @Keep
    private int bitrate;

    @Keep
    private String lang;

    /**
     * Audio codec sample rate
     */
    @Keep
    private int sampleRate;

    /**
     * Number of audio channels
     */
    @Keep
    private int channelNum;

    /**
     * No argument is checked, so null strings and zero or negative numbers are stored exactly as
     * given.
     */
    public RTQAudioCodecConfig(String codec, String mimeType, int bitrate, String lang, int sampleRate, int channelNum) {
        this.codec = codec;
        this.mimeType = mimeType;
        this.bitrate = bitrate;
        this.lang = lang;
        this.sampleRate = sampleRate;
        this.channelNum = channelNum;
    }

    public String getCodec() {
        return this.codec;
    }

    public String getMimeType() {
        return this.mimeType;
    }

    public int getBitrate() {
        return this.bitrate;
    }

    public String getLang() {
        return this.lang;
    }

    public int getSampleRate() {
        return this.sampleRate;
    }

    public int getChannelNum() {
        return this.channelNum;
    }

    @Override
    public String toString() {
        // String fields are wrapped in single quotes, so a null codec prints as codec='null'.
        return "RTQAudioCodecConfig{" +
                "codec='" + codec + '\'' +
                ", mimeType='" + mimeType + '\'' +
                ", bitrate=" + bitrate +
                ", lang='" + lang + '\'' +
                ", sampleRate=" + sampleRate +
                ", channelNum=" + channelNum +
                '}';
    }
}
