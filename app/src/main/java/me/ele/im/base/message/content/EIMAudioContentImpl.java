/*
 * Adapts an AIM SDK audio message body to the app's audio content interface, reading each value
 * from the wrapped object on every call rather than copying it. When the wrapped object is null,
 * each getter falls back to a fixed default: UNDEF type, an empty string, zero, or an empty map,
 * list or byte array.
 */
package me.ele.im.base.message.content;

import com.alibaba.dingpaas.aim.AIMMsgAudioContent;

import java.util.Collections;
import java.util.List;
import java.util.Map;

import me.ele.im.base.message.EIMMessage;
import me.ele.im.base.message.EIMMessageContent;

public class EIMAudioContentImpl implements EIMMessageContent.EIMAudioContent {
    /**
     * May be null; every getter checks it before reading from it.
     */
    private AIMMsgAudioContent aimMsgAudioContent;

    public EIMAudioContentImpl(AIMMsgAudioContent aimMsgAudioContent) {
        this.aimMsgAudioContent = aimMsgAudioContent;
    }

    @Override
    public EIMMessage.ContentType getType() {
        if (aimMsgAudioContent != null) {
            return EIMMessage.ContentType.AUDIO;
        }
        return EIMMessage.ContentType.UNDEF;
    }

    @Override
    public String getUrl() {
        if (aimMsgAudioContent != null) {
            return aimMsgAudioContent.url;
        }
        return "";
    }

    /**
     * Size is the length of the in-memory binary payload, not a stored file size, so content whose
     * bytes are not loaded reports 0 even when it has a URL.
     */
    @Override
    public long getSize() {
        if (aimMsgAudioContent != null && aimMsgAudioContent.binaryData != null) {
            return aimMsgAudioContent.binaryData.length;
        }
        return 0;
    }

    @Override
    public Map<String, String> getExtension() {
        return Collections.emptyMap();
    }

    @Override
    public long getDuration() {
        if (aimMsgAudioContent != null) {
            return aimMsgAudioContent.duration;
        }
        return 0;
    }

    @Override
    public List<Integer> getVolumns() {
        if (aimMsgAudioContent != null) {
            return Collections.emptyList();
        }
        return Collections.emptyList();
    }

    @Override
    public byte[] getData() {
        if (aimMsgAudioContent != null) {
            return aimMsgAudioContent.binaryData;
        }
        return new byte[0];
    }

    @Override
    public String getMediaId() {
        if (aimMsgAudioContent != null) {
            return aimMsgAudioContent.getMediaId();
        }

        return "";
    }

    @Override
    public String getMimeType() {
        if (aimMsgAudioContent != null) {
            return aimMsgAudioContent.getMimeType();
        }

        return "";
    }
}
