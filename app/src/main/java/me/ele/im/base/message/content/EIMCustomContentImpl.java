/*
 * Adapts an AIM SDK custom message body whose binary payload is read as text and, for the
 * extension map, parsed as JSON; a null wrapped object yields empty defaults.
 */
package me.ele.im.base.message.content;

import com.alibaba.dingpaas.aim.AIMMsgCustomContent;

import java.util.Collections;
import java.util.Map;

import me.ele.im.base.message.EIMMessage;
import me.ele.im.base.message.EIMMessageContent;
import me.ele.im.base.utils.JsonUtils;

public class EIMCustomContentImpl implements EIMMessageContent.EIMCustomContent {

    private AIMMsgCustomContent aimMsgCustomContent;

    public EIMCustomContentImpl(AIMMsgCustomContent aimMsgCustomContent) {
        this.aimMsgCustomContent = aimMsgCustomContent;
    }

    @Override
    public Map<String, String> getExtension() {
        // Decodes the payload bytes with the platform default charset and passes the string to
        // JsonUtils on each call, so the map is rebuilt every time.
        return aimMsgCustomContent != null ? JsonUtils.getMapFromStr(new String(aimMsgCustomContent.binaryData)) : Collections.emptyMap();
    }

    public String getData() {
        return aimMsgCustomContent != null ? new String(aimMsgCustomContent.binaryData) : "";
    }

    @Override
    public int customType() {
        // Narrows the SDK's long type to int; 0 when no content is wrapped.
        return aimMsgCustomContent != null ? (int) aimMsgCustomContent.type : 0;
    }

    @Override
    public long getSize() {
        return 0;
    }

    @Override
    public EIMMessage.ContentType getType() {
        return null;
    }

    @Override
    public String getUrl() {
        return "";
    }
}
