package me.ele.pim.android.client.message.body;

import me.ele.pim.android.client.constant.IMNotificationType;

/**
 * Attachment of a system notification message: the notification type, the source it came from
 * (id and type) and the sender. Subclasses parse and build the content of one kind of
 * notification.
 */
public abstract class IMNotificationAttachment implements IMMsgAttachment {

    private IMNotificationType type;
    private String fromId;
    private int fromType;
    private String senderId;
    private int sendType;

    public IMNotificationType getType() {
        return type;
    }

    public void setType(IMNotificationType type) {
        this.type = type;
    }

    public String getFromId() {
        return fromId;
    }

    public void setFromId(String fromId) {
        this.fromId = fromId;
    }

    public int getFromType() {
        return fromType;
    }

    public void setFromType(int fromType) {
        this.fromType = fromType;
    }

    public String getSenderId() {
        return senderId;
    }

    public void setSenderId(String senderId) {
        this.senderId = senderId;
    }

    public int getSendType() {
        return sendType;
    }

    public void setSendType(int sendType) {
        this.sendType = sendType;
    }
}
