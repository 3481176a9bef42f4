package me.ele.im.entity;

import android.text.TextUtils;

import androidx.annotation.Keep;

import com.alibaba.fastjson.JSONObject;

import me.ele.im.base.EIMClient;
import me.ele.im.base.conversation.EIMConversation;
import me.ele.im.base.message.EIMMessage;
import me.ele.im.base.message.EIMMessageContent;
import me.ele.im.uikit.Conversation;
import me.ele.im.uikit.MessageUtils;

/**
 * Flattens an EIMConversation into a list-row model. The constructor computes every derived field
 * once, and after that they change only through setters.
 */
@Keep
public class Conversation33 {
    private String conversationId;
    private int unreadCount;
    private long createTime;
    /**
     * The constructor never sets this, so it stays null until setMessageType is called.
     */
    private Conversation.MessageType messageType;
    private String content;
    private String title;
    private String userAvatar;
    private boolean hasMsgToReply          = false; // 标识当前会话是否有消息回复
    private JSONObject ext;
    /**
     * Stays 0 when the conversation has no last message.
     */
    private long updateTime       = 0L;
    private String roleType;
    /**
     * Empty means not mentioned. The constructor sets "1" only when the message service reports a
     * non-empty at-type.
     */
    private String selfBeAltType  = "";

    public Conversation33(EIMConversation grpcConversation) {
        super();
        this.conversationId = grpcConversation.getId();
        this.unreadCount = grpcConversation.getUnReadCount();
        this.createTime = grpcConversation.getCreateTime();
        // These start as empty strings so that ext always carries these keys, even without a last
        // message.
        String needReply = "", replyTimeOut = "", replyStatus = "";

        if (grpcConversation.getLastMessage() != null) {
            EIMMessage grpcMessage = grpcConversation.getLastMessage();
            this.updateTime = grpcMessage.getUpdateTime();
            if (!TextUtils.isEmpty(grpcMessage.getSenderId())) {
                // The first two characters of the sender id act as the role prefix. For example,
                // sender "20abc" gives "20" and a 骑手: prefix below.
                this.roleType = grpcMessage.getSenderId().substring(0, 2);
            }
            needReply = grpcMessage.getRemoteExt("need_reply", "");
            replyTimeOut = grpcMessage.getRemoteExt("reply_time_out", "");
            replyStatus = grpcMessage.getRemoteExt("reply_status", "");
        }
        // This runs after roleType is read, so the prefix below wraps the parsed text. A null last
        // message yields "".
        this.content = parseConversationContent(grpcConversation.getLastMessage());

        // An unknown prefix leaves content unprefixed. A known role with empty content still
        // yields, for example, "我:".
        if (!TextUtils.isEmpty(this.roleType)) {
            if (this.roleType.startsWith("10")) {//顾客
                this.content = "顾客:" + this.content;
            } else if (this.roleType.startsWith("20")) {//骑手
                this.content = "骑手:" + this.content;
            } else if (this.roleType.startsWith("33")) {
                this.content = "我:" + this.content;
            }
        }

        this.title = grpcConversation.getName();

        this.userAvatar = grpcConversation.getUserAvatar();

        // getAtMessage swallows exceptions, so a failing lookup just leaves selfBeAltType at "".
        if (!TextUtils.isEmpty(getAtMessage(grpcConversation))) {
            this.selfBeAltType = "1";
        }
        // Either flag marks the conversation as silent. It is stored in ext as "1" or "0".
        boolean isSilence = grpcConversation.getSilenceAll() || grpcConversation.isSilenceInBalck();
        JSONObject horseRiderNo = new JSONObject();
        horseRiderNo.put("reply_begin_at", grpcConversation.getRemoteExt("reply_begin_at", ""));
        horseRiderNo.put("reply_end_at", grpcConversation.getRemoteExt("reply_end_at", ""));
        horseRiderNo.put("ai_reply_scene", grpcConversation.getRemoteExt("ai_reply_scene", ""));
        horseRiderNo.put("need_reply", needReply);
        horseRiderNo.put("reply_time_out", replyTimeOut);//回复超时时间
        horseRiderNo.put("reply_status", replyStatus);
        horseRiderNo.put("isSilence", isSilence ? "1" : "0");
        this.ext = horseRiderNo;
    }

    /**
     * Maps a message to its preview text: placeholders for media, the raw text for TEXT and AT,
     * and MessageUtils output for every custom type. Any other type gives "".
     */
    private String parseConversationContent(EIMMessage message) {

        if (message == null) {
            return "";
        }
        EIMMessage.ContentType msgType = message.getContentType();

        if (EIMMessage.ContentType.IMAGE.equals(msgType)) {
            return "[图片]";
        } else if (EIMMessage.ContentType.AUDIO.equals(msgType)) {
            return "[语音]";
        } else if (EIMMessage.ContentType.VIDEO.equals(msgType)) {
            return "[视频]";
        } else if (EIMMessage.ContentType.GEO.equals(msgType)) {
            return "[位置地图]";
        } else if (EIMMessage.ContentType.TEXT.equals(msgType) || EIMMessage.ContentType.AT.equals(msgType)) {
            EIMMessageContent.EIMTextContent textContent = (EIMMessageContent.EIMTextContent) message.getContent();
            return textContent.getContent();
        } else if (EIMMessage.ContentType.ELE_CUSTOM.equals(msgType)) {
            EIMMessageContent.EIMCustomContent customContent = (EIMMessageContent.EIMCustomContent) message.getContent();
            EIMMessage.CustomType type = EIMMessage.CustomType.forNumber(customContent.customType());
            String content = "";
            switch (type) {
                case ELE_SYSTEM:
                    content = MessageUtils.getCustomContent(message);
                    break;
                case ELE_TEMPLATE:
                    content = MessageUtils.getCustomContent(message);
                    break;
                case ELE_RED_PACKET:
                    content = MessageUtils.getCustomContent(message);
                    break;
                case ELE_AUTO_REPLY:
                    content = MessageUtils.getCustomContent(message);
                    break;
                default:
                    content = MessageUtils.getCustomContent(message);
                    break;
            }
            return content;
        }

        return "";
    }

    /**
     * Returns "" for a null conversation or when the service call throws.
     */
    private String getAtMessage(EIMConversation grpcConversation) {

        if (grpcConversation == null) {
            return "";
        }

        try {
            return EIMClient.getMessageService().getAtMessageType(grpcConversation);
        } catch (Exception e) {
            return "";
        }
    }

    public String getSelfBeAltType() {
        return selfBeAltType;
    }

    public void setSelfBeAltType(String selfBeAltType) {
        this.selfBeAltType = selfBeAltType;
    }

    public String getConversationId() {
        return conversationId;
    }

    public void setConversationId(String conversationId) {
        this.conversationId = conversationId;
    }

    public int getUnreadCount() {
        return unreadCount;
    }

    public void setUnreadCount(int unreadCount) {
        this.unreadCount = unreadCount;
    }

    public long getCreateTime() {
        return createTime;
    }

    public void setCreateTime(long createTime) {
        this.createTime = createTime;
    }

    public Conversation.MessageType getMessageType() {
        return messageType;
    }

    public void setMessageType(Conversation.MessageType messageType) {
        this.messageType = messageType;
    }

    public String getContent() {
        return content;
    }

    public void setContent(String content) {
        this.content = content;
    }

    public String getTitle() {
        return title;
    }

    public void setTitle(String title) {
        this.title = title;
    }

    public String getUserAvatar() {
        return userAvatar;
    }

    public void setUserAvatar(String userAvatar) {
        this.userAvatar = userAvatar;
    }

    public boolean isHasMsgToReply() {
        return hasMsgToReply;
    }

    public void setHasMsgToReply(boolean hasMsgToReply) {
        this.hasMsgToReply = hasMsgToReply;
    }

    public JSONObject getExt() {
        return ext;
    }

    public void setExt(JSONObject ext) {
        this.ext = ext;
    }
}
