/*
 * Wraps one message payload: contentType names the kind, and there is one slot for each kind of
 * data. Nothing in this class ties the type to a slot or clears the other slots. A reader
 * therefore checks contentType first and then calls the getter for that kind.
 */
package com.alibaba.dingpaas.aim;

import java.io.Serializable;

/** 消息内容 */
public final class AIMMsgContent implements Serializable {
    /**
     * Null until set, and getContentType returns it unchanged, so an unset type comes back as null
     * rather than as CONTENT_TYPE_UNKNOW (-1).
     */
    public AIMMsgContentType contentType;
    public AIMMsgTextContent textContent;
    public AIMMsgImageContent imageContent;
    public AIMMsgAudioContent audioContent;
    public AIMMsgVideoContent videoContent;
    public AIMMsgGeoContent geoContent;
    public AIMMsgCustomContent customContent;
    public AIMMsgStructContent structContent;

    public AIMMsgContent() {
    }

    public AIMMsgContentType getContentType() {
        return contentType;
    }

    public AIMMsgTextContent getTextContent() {
        return textContent;
    }

    public AIMMsgImageContent getImageContent() {
        return imageContent;
    }

    public AIMMsgAudioContent getAudioContent() {
        return audioContent;
    }

    public AIMMsgVideoContent getVideoContent() {
        return videoContent;
    }

    public AIMMsgGeoContent getGeoContent() {
        return geoContent;
    }

    public AIMMsgCustomContent getCustomContent() {
        return customContent;
    }

    public AIMMsgStructContent getStructContent() {
        return structContent;
    }

    @Override
    public String toString() {
        // Concatenates the toString of each slot, so any slot that was never set prints as null,
        // for example ",audioContent=null".
        return "AIMMsgContent{" +
                "contentType=" + contentType +
                ",textContent=" + textContent +
                ",imageContent=" + imageContent +
                ",audioContent=" + audioContent +
                ",videoContent=" + videoContent +
                ",geoContent=" + geoContent +
                ",customContent=" + customContent +
                ",structContent=" + structContent +
                "}";
    }
}
