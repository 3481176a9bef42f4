package me.ele.im.base.constant;

/**
 * Whether a conversation holds a message still waiting for the user's reply, as the remote
 * extension "hasMsgToReply" stores it ("0" or "1").
 */
public enum EIMMsgToReplyStatus {
    NO_REPLY("0"),
    REPLYED("1");

    public final String status;

    EIMMsgToReplyStatus(String status) {
        this.status = status;
    }

    /**
     * Any value other than REPLYED's gives NO_REPLY.
     */
    public static EIMMsgToReplyStatus forStatus(String status) {
        return REPLYED.status.equals(status) ? REPLYED : NO_REPLY;
    }
}
