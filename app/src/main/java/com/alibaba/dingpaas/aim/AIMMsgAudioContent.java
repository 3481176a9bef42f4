/*
 * Describes an audio message payload; toString lists every field except binaryData, so logs do not
 * include the raw bytes.
 */
package com.alibaba.dingpaas.aim;

import java.io.Serializable;

/** 语音消息内容 */
public final class AIMMsgAudioContent implements Serializable {
    public String localPath;
    public String url;
    public String mediaId;
    public String mimeType;
    public byte[] binaryData;
    /**
     * AIMMsgAudioType defines only AUDIO_TYPE_AMR (0), and this field stays null until set.
     */
    public AIMMsgAudioType audioType;
    /**
     * A long that defaults to 0, so an unset duration prints as duration=0.
     */
    public long duration = 0;

    public AIMMsgAudioContent() {
    }

    public String getMediaId() {
        return mediaId;
    }

    public String getMimeType() {
        return mimeType;
    }

    @Override
    public String toString() {
        return "AIMMsgAudioContent{" +
                "localPath=" + localPath +
                ",url=" + url +
                ",mediaId=" + mediaId +
                ",mimeType=" + mimeType +
                ",audioType=" + audioType +
                ",duration=" + duration +
                "}";
    }
}
