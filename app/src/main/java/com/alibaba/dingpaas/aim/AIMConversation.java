/*
 * Holds one conversation's state as public fields, read either directly or through getters.
 * Primitive fields start at 0 or false and object fields at null until they are assigned. The
 * class is Serializable, and toString prints every field, including the nested last message, for
 * logging.
 */
package com.alibaba.dingpaas.aim;

import com.alibaba.dingpaas.base.DPSUserId;
import java.io.Serializable;
import java.util.HashMap;

/** 会话 */
public final class AIMConversation implements Serializable {
    public String cid;
    public AIMConvType type;
    public String title;
    public String icon;
    public DPSUserId ownerUid;
    public int memberCount = 0;
    public AIMConvStatus status;
    public int redPoint = 0;
    public long topRank = 0;
    public long createdAt = 0;
    public long modifyTime = 0;
    public long joinTime = 0;
    public String draft;
    /**
     * This flag is separate from lastMsg, and nothing in this class keeps the two in step, so
     * lastMsg can be null even when this is true.
     */
    public boolean hasLastMsg = false;
    public AIMMessage lastMsg;
    public boolean muteNotification = false;
    public boolean silenceAll = false;
    /**
     * Holds GROUP_SILENCE_STATUS_IN_BLACKLIST (0) or GROUP_SILENCE_STATUS_IN_WHITELIST (1), and is
     * null while unset.
     */
    public AIMGroupSilencedStatus silencedStatus;
    /**
     * Defaults to 0, as do topRank, createdAt and modifyTime, so an unset value reads the same as
     * a real 0.
     */
    public long silencedEndtime = 0;
    public HashMap<String, String> extension;
    public HashMap<String, String> userExtension;
    /**
     * The three extension maps are independent and each stays null until assigned; the class never
     * merges them.
     */
    public HashMap<String, String> localExtension;

    public AIMConversation() {
    }

    /**
     * Most fields have a getter, but type, joinTime and hasLastMsg have none and are read through
     * their public fields.
     */
    public String getCid() {
        return cid;
    }

    public String getTitle() {
        return title;
    }

    public String getIcon() {
        return icon;
    }

    public DPSUserId getOwnerUid() {
        return ownerUid;
    }

    public int getMemberCount() {
        return memberCount;
    }

    public AIMConvStatus getStatus() {
        return status;
    }

    public int getRedPoint() {
        return redPoint;
    }

    public long getTopRank() {
        return topRank;
    }

    public long getCreatedAt() {
        return createdAt;
    }

    public long getModifyTime() {
        return modifyTime;
    }

    public String getDraft() {
        return draft;
    }

    public AIMMessage getLastMsg() {
        return lastMsg;
    }

    public boolean getMuteNotification() {
        return muteNotification;
    }

    public boolean getSilenceAll() {
        return silenceAll;
    }

    public AIMGroupSilencedStatus getSilencedStatus() {
        return silencedStatus;
    }

    public long getSilencedEndtime() {
        return silencedEndtime;
    }

    /**
     * Returns the map the field holds, not a copy, so a caller's put or remove changes this
     * conversation; the same holds for the other two map getters.
     */
    public HashMap<String, String> getExtension() {
        return extension;
    }

    public HashMap<String, String> getUserExtension() {
        return userExtension;
    }

    public HashMap<String, String> getLocalExtension() {
        return localExtension;
    }

    @Override
    public String toString() {
        // Builds the text by plain concatenation, so a null field prints as null and lastMsg
        // expands through AIMMessage.toString; a conversation with no last message shows
        // ",hasLastMsg=false,lastMsg=null".
        return "AIMConversation{" +
                "cid=" + cid +
                ",type=" + type +
                ",title=" + title +
                ",icon=" + icon +
                ",ownerUid=" + ownerUid +
                ",memberCount=" + memberCount +
                ",status=" + status +
                ",redPoint=" + redPoint +
                ",topRank=" + topRank +
                ",createdAt=" + createdAt +
                ",modifyTime=" + modifyTime +
                ",joinTime=" + joinTime +
                ",draft=" + draft +
                ",hasLastMsg=" + hasLastMsg +
                ",lastMsg=" + lastMsg +
                ",muteNotification=" + muteNotification +
                ",silenceAll=" + silenceAll +
                ",silencedStatus=" + silencedStatus +
                ",silencedEndtime=" + silencedEndtime +
                ",extension=" + extension +
                ",userExtension=" + userExtension +
                ",localExtension=" + localExtension +
                "}";
    }
}
