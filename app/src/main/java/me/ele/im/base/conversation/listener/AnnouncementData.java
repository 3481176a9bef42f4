package me.ele.im.base.conversation.listener;

/**
 * Payload of a group announcement change: the conversation and the IM user it belongs to.
 */
public class AnnouncementData {
    public final String cid;
    public final String userId;

    public AnnouncementData(String cid, String userId) {
        this.cid = cid;
        this.userId = userId;
    }
}
