/*
 * Presents an AIM SDK text message body as linked content: type, text, size and extension come
 * from the wrapped text object, while picture URL, title and URL are always empty strings. A null
 * wrapped object yields UNDEF, empty text, size 0 and an empty map.
 */
package me.ele.im.base.message.content;

import com.alibaba.dingpaas.aim.AIMMsgTextContent;

import java.util.Collections;
import java.util.Map;

import me.ele.im.base.message.EIMMessage;
import me.ele.im.base.message.EIMMessageContent;

public class EIMLinkContentImpl implements EIMMessageContent.EIMLinkedContent {

    private AIMMsgTextContent aimMsgTextContent;

    public EIMLinkContentImpl(AIMMsgTextContent aimMsgTextContent) {
        this.aimMsgTextContent = aimMsgTextContent;
    }

    @Override
    public EIMMessage.ContentType getType() {
        if (aimMsgTextContent != null) {
            return EIMMessage.ContentType.LINKED;
        }
        return EIMMessage.ContentType.UNDEF;
    }

    @Override
    public long getSize() {
        // Size counts the characters of the text as String.length reports them (UTF-16 units), not
        // its byte length; null text gives 0.
        if (aimMsgTextContent != null && aimMsgTextContent.text != null) {
            return aimMsgTextContent.text.length();
        }
        return 0;
    }

    @Override
    public Map<String, String> getExtension() {
        if (aimMsgTextContent != null) {
            return aimMsgTextContent.extension;
        }
        return Collections.emptyMap();
    }

    @Override
    public String getText() {
        if (aimMsgTextContent != null) {
            return aimMsgTextContent.text;
        }
        return "";
    }

    @Override
    public String getPicUrl() {
        return "";
    }

    @Override
    public String getTitle() {
        return "";
    }

    @Override
    public String getUrl() {
        return "";
    }
}
