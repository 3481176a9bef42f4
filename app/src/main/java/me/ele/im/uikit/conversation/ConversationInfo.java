/*
 * Immutable holder pairing a raw conversation with a raw info string, an order id and a tracking
 * id. The constructor and string getters are package-private, so only code in this package can
 * build it or read those strings.
 */
package me.ele.im.uikit.conversation;

import me.ele.im.base.conversation.EIMConversation;

public class ConversationInfo {

    private final EIMConversation rawConversation;
    private final String rawInfo;
    private final String orderId;
    private final String trackingId;

    ConversationInfo(String rawInfo, String orderId, String trackingId, EIMConversation conversation) {
        this.rawInfo = rawInfo;
        this.orderId = orderId;
        this.trackingId = trackingId;
        this.rawConversation = conversation;
    }

    public EIMConversation getRawConversation() {
        return rawConversation;
    }

    String getRawInfo() {
        return rawInfo;
    }

    String getOrderId() {
        return orderId;
    }

    String getTrackingId() {
        return trackingId;
    }
}
