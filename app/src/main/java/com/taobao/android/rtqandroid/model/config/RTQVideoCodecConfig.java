/*
 * Holds one video codec's settings, from codec name and bitrate limits to frame size, quality and
 * codec type. Three constructors fill the same nine fields. Only the ten-argument one also sets
 * quality, and none of them sets codecType. Otherwise quality keeps its default of 80 and
 * codecType stays "software". Every field has a public setter, so an instance can be built empty
 * and filled field by field. toString prints all eleven values.
 */
package com.taobao.android.rtqandroid.model.config;

import androidx.annotation.Keep;

@Keep
public class RTQVideoCodecConfig {

    /**
     * Video codec name
     */
    @Keep
    private String codec;

    /**
     * Video codec MIME
     */
    @Keep
    private String mimeType;

    /**
     * Video codec bitrate
     */
    @Keep
    private int bitrate;

    /**
     * lang has no doc comment; like the other strings, it is stored and returned unchanged and may
     * be null.
     */
    @Keep
    private String lang;

    /**
     * frames per second
     */
    @Keep
    private int framerate;

    /**
     * video frame width
     */
    @Keep
    private int width;

    /**
     * video frame height
     */
    @Keep
    private int height;

    /**
     * Max video codec bitrate
     */
    @Keep
    private int maxBitrate;

    /**
     * Min video codec bitrate
     */
    @Keep
    private int minBitrate;

    /**
     * Quality
     */
    @Keep
    private int quality = 80;

    /**
     * The type of video codec
     */
    @Keep
    private String codecType = "software";

    /**
     * This leaves codec, mimeType and lang null and every numeric field 0, except quality at 80
     * and codecType "software"; the setters fill in the rest.
     */
    public RTQVideoCodecConfig() {
    }

    /**
     * Sets every field except quality and codecType, which keep 80 and "software".
     */
    public RTQVideoCodecConfig(String codec, String mimeType, int bitrate, String lang, int framerate, int width, int height, int maxBitrate, int minBitrate) {
        this.codec = codec;
        this.mimeType = mimeType;
        this.bitrate = bitrate;
        this.lang = lang;
        this.framerate = framerate;
        this.width = width;
        this.height = height;
        this.maxBitrate = maxBitrate;
        this.minBitrate = minBitrate;
    }

    /**
     * Same as the nine-argument form, but quality comes from the last argument, so passing 60
     * replaces the default 80; codecType still stays "software".
     */
    public RTQVideoCodecConfig(String codec, String mimeType, int bitrate, String lang, int framerate, int width, int height, int maxBitrate, int minBitrate, int quality) {
        this.codec = codec;
        this.mimeType = mimeType;
        this.bitrate = bitrate;
        this.lang = lang;
        this.framerate = framerate;
        this.width = width;
        this.height = height;
        this.maxBitrate = maxBitrate;
        this.minBitrate = minBitrate;
        this.quality = quality;

    }

    /**
     * The two int parameters after height are ignored.
     */
    public RTQVideoCodecConfig(String codec, String mimeType, int bitrate, String lang, int framerate, int width, int height, int ignoredFirst, int ignoredSecond, int maxBitrate, int minBitrate) {
        // maxBitrate and minBitrate come from the last two arguments; for example, (..., 720, 1,
        // 2, 3000, 500) gives maxBitrate 3000 and minBitrate 500.
        this.codec = codec;
        this.mimeType = mimeType;
        this.bitrate = bitrate;
        this.lang = lang;
        this.framerate = framerate;
        this.width = width;
        this.height = height;
        this.maxBitrate = maxBitrate;
        this.minBitrate = minBitrate;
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

    public int getFramerate() {
        return this.framerate;
    }

    public int getWidth() {
        return this.width;
    }

    public int getHeight() {
        return this.height;
    }

    public int getMaxBitrate() {
        return this.maxBitrate;
    }

    public int getMinBitrate() {
        return this.minBitrate;
    }

    public int getQuality() {
        return this.quality;
    }

    public String getCodecType() {
        return this.codecType;
    }

    public void setCodec(String codec) {
        this.codec = codec;
    }

    public void setMimeType(String mimeType) {
        this.mimeType = mimeType;
    }

    /**
     * Setters do no range checks, and nothing keeps bitrate between minBitrate and maxBitrate or
     * keeps minBitrate below maxBitrate.
     */
    public void setBitrate(int bitrate) {
        this.bitrate = bitrate;
    }

    public void setLang(String lang) {
        this.lang = lang;
    }

    public void setFramerate(int framerate) {
        this.framerate = framerate;
    }

    public void setWidth(int width) {
        this.width = width;
    }

    public void setHeight(int height) {
        this.height = height;
    }

    public void setMaxBitrate(int maxBitrate) {
        this.maxBitrate = maxBitrate;
    }

    public void setMinBitrate(int minBitrate) {
        this.minBitrate = minBitrate;
    }

    /**
     * Any int is accepted here, including values below 0 or above 100.
     */
    public void setQuality(int quality) {
        this.quality = quality;
    }

    public void setCodecType(String codecType) {
        this.codecType = codecType;
    }

    @Override
    public String toString() {
        // String fields are single-quoted, so a null codec prints as codec='null' and codecType
        // shows even when it was never set.
        return "RTQVideoCodecConfig{" +
                "codec='" + codec + '\'' +
                ", mimeType='" + mimeType + '\'' +
                ", bitrate=" + bitrate +
                ", lang='" + lang + '\'' +
                ", framerate=" + framerate +
                ", width=" + width +
                ", height=" + height +
                ", maxBitrate=" + maxBitrate +
                ", minBitrate=" + minBitrate +
                ", quality=" + quality +
                ", codecType='" + codecType + '\'' +
                '}';
    }
}
