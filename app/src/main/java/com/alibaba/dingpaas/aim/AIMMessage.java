/*
 * Holds one message as public fields, with getters for some of them. The payload sits in the
 * content field as an AIMMsgContent. toString expands that nested content, so logging a message
 * also logs the text, image or other payload it carries.
 */
package com.alibaba.dingpaas.aim;

import com.alibaba.dingpaas.base.DPSUserId;
import java.io.Serializable;
import java.util.ArrayList;
import java.util.HashMap;

/** 一条消息 */
public final class AIMMessage implements Serializable {
    public String cid;
    public String mid;
    public String localid;
    public DPSUserId sender;
    public long createdAt = 0;
    public int unreadCount = 0;
    /**
     * receiverCount is set on its own, and nothing here keeps it equal to receivers.size(); it
     * reads 0 even while receivers is null.
     */
    public int receiverCount = 0;
    public ArrayList<DPSUserId> receivers;
    public boolean isRead = false;
    /**
     * extension, localExtension and userExtension are separate maps. Only extension has a getter,
     * and it returns the map itself, not a copy.
     */
    public HashMap<String, String> extension;
    public HashMap<String, String> localExtension;
    public HashMap<String, String> userExtension;
    public AIMMsgContent content;
    public AIMMsgSendStatus status;
    /**
     * isRecall and isDelete are plain flags that default to false, while recallFeature and
     * displayStyle stay null unless assigned.
     */
    public boolean isRecall = false;
    public boolean isDelete = false;
    public AIMMsgRecallFeature recallFeature;
    /**
     * Takes DISPLAY_STYLE_USER (1) or DISPLAY_STYLE_SYSTEM (2).
     */
    public AIMMsgDisplayStyle displayStyle;

    public AIMMessage() {
    }

    public String getCid() {
        return cid;
    }

    public String getMid() {
        return mid;
    }

    public long getCreatedAt() {
        return createdAt;
    }

    public AIMMsgContent getContent() {
        return content;
    }

    public AIMMsgSendStatus getStatus() {
        return status;
    }

    public HashMap<String, String> getExtension() {
        return extension;
    }

    public AIMMsgRecallFeature getRecallFeature() {
        return recallFeature;
    }

    public DPSUserId getSender() {
        return sender;
    }

    @Override
    public String toString() {
        return "AIMMessage{" +
                "cid=" + cid +
                ",mid=" + mid +
                ",localid=" + localid +
                ",sender=" + sender +
                ",createdAt=" + createdAt +
                ",unreadCount=" + unreadCount +
                ",receiverCount=" + receiverCount +
                ",receivers=" + receivers +
                ",isRead=" + isRead +
                ",extension=" + extension +
                ",localExtension=" + localExtension +
                ",userExtension=" + userExtension +
                ",content=" + content +
                ",status=" + status +
                ",isRecall=" + isRecall +
                ",isDelete=" + isDelete +
                ",recallFeature=" + recallFeature +
                ",displayStyle=" + displayStyle +
                "}";
    }
}
