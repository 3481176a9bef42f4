/*
 * Holds one conversation's data, either set through the Builder or read from a wrapped
 * EIMConversation. build passes the Builder to the constructor, which copies its fields, derives
 * identifySessionID, and copies display fields from the raw conversation when one is present.
 * Several getters read the raw conversation on every call, in preference to the copied fields: ID,
 * order ID, unread count, times and last sender. Others turn null or empty into defaults. Title
 * and avatar stay settable after construction.
 */
package me.ele.im.uikit;

import android.text.TextUtils;

import java.util.List;

import me.ele.im.base.EIMBizGroupType;
import me.ele.im.base.constant.EIMSdkVer;
import me.ele.im.base.conversation.EIMConversation;
import me.ele.im.base.message.EIMMessage;

/**
 * 会话类
 */
public class Conversation {

    public final String conversationId;
    public final int conversationType;
    /**
     * Null when no raw conversation was supplied.
     */
    public final EIMSdkVer imVersion;
    public final String identifySessionID;
    public final String orderId;
    public final String trackingId;
    public final int unreadCount;
    public final long updateTime;
    public final long createTime;
    public final MessageType messageType;
    public final String content;
    public final String lastMessageSenderId;
    public final String ext;
    public final List<MemberInfo> members;

    public final EIMMessage rawMessage;//原始消息
    public final EIMConversation rawConversation;//原始会话

    /**
     * These fields are filled only from a raw conversation; the Builder has no setters for them,
     * so without one they stay null or false until set directly.
     */
    public String orderType;
    public String knightName;
    public String knightIcon;
    public EIMBizGroupType groupType;//群类型
    public String title;
    public String userAvatar;
    public boolean hasMsgToReply;
    public boolean hasNeedToReply;

    public Conversation(Builder builder) {
        this.conversationId = builder.conversationId;
        this.conversationType = builder.conversationType;
        this.imVersion = builder.rawConversation != null ? builder.rawConversation.getImVersion() : null;
        // Only SDK_2_0 gets "-2"; any other version, including null when there is no raw
        // conversation, gets "-1".
        String sdkVersion = (imVersion == EIMSdkVer.SDK_2_0 ? "-2" : "-1");
        // Uses the Builder's ID, not the raw conversation's, so id "abc" with SDK_2_0 gives
        // "abc-2", and a null ID with no raw conversation gives "null-1".
        String sessionId = builder.conversationId;
        this.identifySessionID = String.format("%s%s", sessionId, sdkVersion);
        this.orderId = builder.orderId;
        this.trackingId = builder.trackingId;
        this.unreadCount = builder.unreadCount;
        this.updateTime = builder.updateTime;
        this.createTime = builder.createTime;
        this.messageType = builder.messageType;
        this.content = builder.content;
        this.ext = builder.ext;
        this.members = builder.members;
        this.lastMessageSenderId = builder.lastMessageSenderId;
        this.rawMessage = builder.rawMessage;
        this.rawConversation = builder.rawConversation;

        // The raw values are copied once here, so later changes to the raw conversation do not
        // reach these fields.
        if (builder.rawConversation != null) {
            this.orderType = builder.rawConversation.getOrderType();
            this.knightName = builder.rawConversation.getKnightName();
            this.knightIcon = builder.rawConversation.getKnightIcon();
            this.groupType = builder.rawConversation.getGroupType();
            this.title = builder.rawConversation.getName();
            this.userAvatar = builder.rawConversation.getUserAvatar();
            this.hasMsgToReply = builder.rawConversation.hasMsgToReply();
            this.hasNeedToReply = builder.rawConversation.hasNeedToReply();
        }
    }

    public String getUserAvatar() {
        return userAvatar;
    }

    public void setUserAvatar(String userAvatar) {
        this.userAvatar = userAvatar;
    }

    public String getTitle() {
        return this.title;
    }

    public void setTitle(String title) {
        this.title = title;
    }

    public String getLastMessageSenderId() {
        // The raw last message's sender wins; the Builder value applies only when the raw
        // conversation or its last message is missing.
        if (rawConversation != null && rawConversation.getLastMessage() != null) {
            return rawConversation.getLastMessage().getSenderId();
        } else {
            return lastMessageSenderId;
        }
    }

    /**
     * 会话ID
     *
     * @return 会话ID
     */
    public String getConversationId() {
        final String conversationid;
        // A raw conversation's ID takes precedence, while identifySessionID is always built from
        // the Builder's ID, so the two can disagree.
        if (rawConversation != null) {
            conversationid = rawConversation.getId();
        } else {
            conversationid = conversationId;
        }
        return conversationid;
    }

    /**
     * 会话类型
     *
     * @return 会话类型
     */
    public int getConversationType() {
        // Unlike most getters, this always returns the Builder value, even when a raw conversation
        // exists.
        return conversationType;
    }

    /**
     * 订单ID
     *
     * @return 订单ID
     */
    public String getOrderId() {
        // With a raw conversation its order ID is returned even if null; the Builder's orderId is
        // then ignored.
        if (rawConversation != null) {
            return rawConversation.getOrderId();
        } else {
            return orderId;
        }
    }

    public EIMSdkVer getImVersion() {
        return imVersion;
    }

    @Deprecated
    public String getTrackingId() {
        return trackingId;
    }

    /**
     * 未读消息数量
     *
     * @return 未读消息数量
     */
    public int getUnreadCount() {
        // Read live on each call, so it follows changes to the raw conversation made after
        // construction; the unreadCount field does not.
        if (rawConversation != null) {
            return rawConversation.getUnReadCount();
        } else {
            return unreadCount;
        }
    }

    /**
     * 更新时间
     *
     * @return 会话更新时间
     */
    public long getUpdateTime() {
        // Same precedence as the unread count; the Builder value applies only without a raw
        // conversation.
        if (rawConversation != null) {
            return rawConversation.getUpdateTime();
        } else {
            return updateTime;
        }
    }

    /**
     * 创建时间
     *
     * @return 会话创建时间
     */
    public long getCreateTime() {
        // The Builder's createTime, 0 if never set, applies only when there is no raw
        // conversation.
        if (rawConversation != null) {
            return rawConversation.getCreateTime();
        } else {
            return createTime;
        }
    }

    @Deprecated
    public MessageType getMessageType() {
        return messageType;
    }

    @Deprecated
    public String getContent() {
        return content;
    }

    /**
     * 拓展字段
     *
     * @return 拓展字段
     */
    @Deprecated
    public String getExt() {
        return ext;
    }

    @Deprecated
    public List<MemberInfo> getMembers() {
        return members;
    }

    public EIMMessage getRawMessage() {
        return rawMessage;
    }

    public EIMConversation getRawConversation() {
        return rawConversation;
    }

    /**
     * 订单类型，为空时返回 "1"
     *
     * @return 订单类型
     */
    public String getOrderType() {
        // TextUtils.isEmpty treats null and "" alike, so both give "1".
        if (TextUtils.isEmpty(orderType)) {
            return "1";
        }
        return orderType;
    }

    public String getKnightName() {
        // Null becomes "" so callers can use the name without null checks.
        return knightName == null ? "" : knightName;
    }

    public String getKnightIcon() {
        return knightIcon == null ? "" : knightIcon;
    }

    public EIMBizGroupType getGroupType() {
        // UR is the default when there was no raw conversation or it had no group type.
        return groupType == null ? EIMBizGroupType.UR : groupType;
    }

    public String getIdentifySessionID() {
        return identifySessionID;
    }

    public boolean hasMsgToReply() {
        return hasMsgToReply;
    }

    public boolean hasNeedToReply() {
        return hasNeedToReply;
    }

    @Override
    public String toString() {
        // Omits conversationId and the display fields copied from the raw conversation, such as
        // title and avatar.
        return "Conversation{" +
                "conversationType=" + conversationType +
                ", imVersion=" + imVersion +
                ", identifySessionID='" + identifySessionID + '\'' +
                ", orderId='" + orderId + '\'' +
                ", trackingId='" + trackingId + '\'' +
                ", unreadCount=" + unreadCount +
                ", updateTime=" + updateTime +
                ", createTime=" + createTime +
                ", messageType=" + messageType +
                ", content='" + content + '\'' +
                ", lastMessageSenderId='" + lastMessageSenderId + '\'' +
                ", ext='" + ext + '\'' +
                ", members=" + members +
                ", rawMessage=" + rawMessage +
                ", rawConversation=" + rawConversation +
                '}';
    }

    /**
     * 消息类型
     */
    public enum MessageType {
        TEXT,
        AT,
        IMAGE,
        VIDEO,
        VOICE,
        SYSTEM,
        UNKNOWN,
        ELE_REMINDER,
        ELE_AI,
        ELE_TEMPLATE,
        ELE_RED_PACKET,
        ELE_AUTO_REPLY,
        ACTION_SYSTEM,
        GEO,
        ELE_SHOP_INFO,
        ELE_TEMPLATE_TEXT,
        ELE_SYSTEM_MULTI_TEXT,
        ELE_MULTI_TEXT,
        ELE_MIST_MESSAGE
    }

    /**
     * Its fields are package-private and read directly by the constructor; unset numbers stay 0
     * and unset references null. Calling build twice gives two Conversations sharing the same
     * members list and raw objects.
     */
    public static class Builder {
        String conversationId;
        int conversationType;
        String orderId;
        String trackingId;
        int unreadCount;
        long updateTime;
        long createTime;
        MessageType messageType;
        String content;
        String lastMessageSenderId;
        String ext;
        List<MemberInfo> members;

        EIMMessage rawMessage;
        /**
         * When set, this overrides several Builder values in the getters and supplies the display
         * fields and imVersion.
         */
        EIMConversation rawConversation;

        public Builder setConversationId(String conversationId) {
            this.conversationId = conversationId;
            return this;
        }

        public Builder setConversationType(int conversationType) {
            this.conversationType = conversationType;
            return this;
        }

        public Builder setOrderId(String orderId) {
            this.orderId = orderId;
            return this;
        }

        public Builder setTrackingId(String trackingId) {
            this.trackingId = trackingId;
            return this;
        }

        public Builder setUnreadCount(int unreadCount) {
            this.unreadCount = unreadCount;
            return this;
        }

        public Builder setUpdateTime(long updateTime) {
            this.updateTime = updateTime;
            return this;
        }

        public Builder setCreateTime(long createTime) {
            this.createTime = createTime;
            return this;
        }

        public Builder setMessageType(MessageType messageType) {
            this.messageType = messageType;
            return this;
        }

        public Builder setContent(String content) {
            this.content = content;
            return this;
        }

        public Builder setLastMessageSenderId(String lastMessageSenderId) {
            this.lastMessageSenderId = lastMessageSenderId;
            return this;
        }

        public Builder setExt(String ext) {
            this.ext = ext;
            return this;
        }

        public Builder setMembers(List<MemberInfo> members) {
            this.members = members;
            return this;
        }

        public Builder setRawMessage(EIMMessage eimMessage) {
            rawMessage = eimMessage;
            return this;
        }

        public Builder setRawConversation(EIMConversation eimConversation) {
            rawConversation = eimConversation;
            return this;
        }

        public Conversation build() {
            // No field is checked; a Builder with nothing set still yields a Conversation.
            return new Conversation(this);
        }
    }

}
