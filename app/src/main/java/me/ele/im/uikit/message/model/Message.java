/*
 * Wraps an IM SDK message (EIMMessage) with the UI-side state around it: the sender's MemberInfo,
 * a message type code fixed at construction, send status and progress, and display names and
 * indicators that callers set. Most getters read through to the raw message and fall back to null,
 * 0, an empty string or a caller default when it is absent. The illegal flag is parsed from a JSON
 * object kept in the raw message's local ext, once in the constructor and again on each
 * updateRawMessage, which then calls the onRawMessageUpdated hook. updateExt merges one key into
 * that same JSON and writes it back through the SDK message service. adapterEquals compares
 * displayed fields, while equals compares only the raw messages.
 */
package me.ele.im.uikit.message.model;

import android.text.TextUtils;

import java.util.HashMap;
import java.util.Map;

import me.ele.im.base.EIMClient;
import me.ele.im.base.constant.EIMSdkVer;
import me.ele.im.base.exception.SDKNotInitException;
import me.ele.im.base.log.EIMLogUtil;
import me.ele.im.base.message.EIMMessage;
import me.ele.im.base.message.EIMMessageContent;
import me.ele.im.uikit.EIMManager;
import me.ele.im.uikit.MemberInfo;
import me.ele.im.uikit.MemberInfo.RoleType;
import me.ele.im.uikit.MessageUtils;
import me.ele.im.uikit.internal.Utils;

import org.json.JSONObject;

public class Message {
    /**
     * Message Types
     */
    public static final int MSG_TYPE_TEXT = 0;
    public static final int MSG_TYPE_IMAGE = 1;
    public static final int MSG_TYPE_VOICE = 2;
    public static final int MSG_TYPE_TIME = 3;
    public static final int MSG_TYPE_NOTICE = 4;
    public static final int MSG_TYPE_REMINDER = 5;
    public static final int MSG_TYPE_TEMPLATE = 6;
    public static final int MSG_TYPE_RED_PACKET = 7;
    public static final int MSG_TYPE_AUTO_REPLY = 8;
    public static final int MSG_TYPE_ACTION_SYSTEM = 9;
    public static final int MSG_TYPE_AT = 10;
    public static final int MSG_TYPE_LOCATION = 11;
    public static final int MSG_TYPE_SHOP_INFO = 12;
    public static final int MSG_TYPE_LOCAL_VIEW = 13;
    public static final int MSG_TYPE_TEMPLATE_TEXT = 14;
    public static final int MSG_TYPE_MULTI_TEXT = 15;
    public static final int MSG_TYPE_SYSTEM_MULTI_TEXT = 16;
    public static final int MSG_TYPE_AUTO_CONSULT = 17;
    public static final int MSG_TYPE_ANNOUNCEMENT = 18;
    public static final int MSG_TYPE_LEAVE_INFO = 19;
    public static final int MSG_TYPE_MIST = 20;
    // 视频消息
    public static final int MSG_TYPE_VIDEO = 21;
    //ai 会话消息
    public static final int MSG_TYPE_AI = 22;
    /**
     * Sits apart from the consecutive codes 0 to 22.
     */
    public static final int MSG_TYPE_CUSTOM_SYSTEM = 1000;

    /**
     * KEY_LAST_READ_TIME is read from the conversation's local ext as a decimal timestamp string
     * and compared with a message's create time.
     */
    public static final String KEY_REMIND_TIME = "remind_time";
    public static final String KEY_LAST_READ_TIME = "last_read_time";

    public static final String READ_INDICATOR = "已读";

    /**
     * Integer codes held in the status field.
     */
    public static class Status {
        public static final int SEND_FAILED = 1;
        public static final int SENDING = 2;
        public static final int REVOKE = 3;
        public static final int SEND_SUCCESS = 3;
        public static final int RECEIVE = -1;
    }

    /**
     * Every new Message starts as SENDING until setStatus changes it.
     */
    private int status = Status.SENDING;
    /**
     * Starts true, but setCanShowIndicators turns it true only for the exact string "true".
     */
    private boolean canShowIndicators = true;

    private MemberInfo memberInfo;
    private EIMMessage rawMessage;
    private final int messageType;
    private String shardingKey;
    private boolean illegal;
    private long sendFailedTime;
    private boolean beExpro = false;
    private EIMSdkVer imVersion;
    private boolean firstHintMessage;
    private double sendingProgress;

    /**
     * imVersion falls back to SDK_1_0 when there is no raw message. updateRawMessage does not
     * recompute it, so only setImVersion changes it afterwards.
     */
    Message(MemberInfo memberInfo, EIMMessage rawMessage, int messageType) {
        this.memberInfo = memberInfo;

        this.rawMessage = rawMessage;
        this.messageType = messageType;
        this.illegal = parseIllegal(this.rawMessage);
        this.imVersion = this.rawMessage != null ? this.rawMessage.getMsgVersion() : EIMSdkVer.SDK_1_0;
    }

    public double getSendingProgress() {
        return sendingProgress;
    }

    /**
     * No range is enforced, and the field starts at 0.0.
     */
    public void setSendingProgress(double progress) {
        this.sendingProgress = progress;
    }

    public void updateMemberInfo(MemberInfo memberInfo) {
        this.memberInfo = memberInfo;
    }

    /**
     * Re-parses illegal so that the flag follows the new message's local ext before the subclass
     * hook runs. memberInfo and imVersion are left unchanged.
     */
    public void updateRawMessage(EIMMessage rawMessage) {
        this.rawMessage = rawMessage;
        this.illegal = parseIllegal(this.rawMessage);
        onRawMessageUpdated();
    }

    // 标示本地发的消息.
    public boolean isDirectionSend() {
        if (null != rawMessage) {
            // Any exception here makes the result false, including the NullPointerException thrown
            // when the current user id is null.
            try {
                return EIMClient.getCurrentUserId().equals(rawMessage.getSenderId());
            } catch (Exception ex) {
                return false;
            }
        }
        return false;
    }

    public EIMSdkVer getImVersion() {
        return imVersion;
    }

    public void setImVersion(EIMSdkVer imVersion) {
        this.imVersion = imVersion;
    }

    /**
     * With member info, only the SYSTEM role counts as system. Without it, the notice type is the
     * one case treated as system. isSystemRoleType below answers false in that case instead.
     */
    public boolean isSystemSend() {
        if (memberInfo != null) {
            return memberInfo.roleType == RoleType.SYSTEM;
        } else {
            return messageType == MSG_TYPE_NOTICE;
        }
    }

    public boolean isSystemRoleType() {
        return memberInfo != null && memberInfo.roleType == RoleType.SYSTEM;
    }

    /**
     * Stored only for callers. In this class it is read back by its getter and by toString.
     */
    public void setSendFailedTime(long time) {
        this.sendFailedTime = time;
    }
    public long getSendFailedTime(){
        return sendFailedTime;
    }

    public String getId() {
        return rawMessage != null ? rawMessage.getId() : null;
    }

    public String getConvId() {
        return rawMessage != null ? rawMessage.getConvId() : null;
    }

    /**
     * Gives the same value as getWhen; both are 0 without a raw message.
     */
    long getCreateTime() {
        return (rawMessage != null ? rawMessage.getCreateTime() : 0);
    }

    public long getWhen() {
        return rawMessage != null ? rawMessage.getCreateTime() : 0;
    }

    public boolean isReadByOthers() {
        // With no raw message the message counts as read.
        if (rawMessage == null) {
            return true;
        }
        // 会话记录了最新已读时间.
        return rawMessage.isAllReceiverReaded() ||
                (Long.valueOf(rawMessage.getConversation().getLocalExt(KEY_LAST_READ_TIME, "0")) >= rawMessage.getCreateTime());
    }

    public String getSenderRoleName() {
        return memberInfo != null ? memberInfo.roleType.roleName() : null;
    }

    public RoleType getSenderRole() {
        return memberInfo != null ? memberInfo.roleType : RoleType.UNKNOWN;
    }

    public boolean isReadByMyself() {
        // The attachment counts as read only when the local ext flag equals "1". The default "0"
        // means unread.
        return (rawMessage == null) || rawMessage.getLocalExt("imsdk_attachment_read", "0").equals("1");
    }

    public int getStatus() {
        return status;
    }

    public void setStatus(int status) {
        this.status = status;
    }

    public MemberInfo getMemberInfo() {
        return memberInfo;
    }

    public EIMMessage getRawMessage() {
        return rawMessage;
    }

    public int getMessageType() {
        return messageType;
    }

    public String getRemoteExt(String key, String defaultValue) {
        String res = defaultValue;
        // Without a raw message the caller's default comes back unchanged.
        if (rawMessage != null) {
            res = rawMessage.getRemoteExt(key, defaultValue);
        }
        return res;
    }

    public boolean isIllegal() {
        return illegal;
    }

    public void setShardingKey(String shardingKey) {
        this.shardingKey = shardingKey;
    }

    public String getShardingKey() {
        return shardingKey;
    }

    private String selfShowName;
    private String otherShowName;

    private String showRoleName;

    private boolean canShowRoleInNickName;

    private boolean canSelfShowName;

    private String readIndicator;
    public void setSelfShowName(String name) {
        selfShowName = name;
    }

    public void setOtherShowName(String name) {
        otherShowName = name;
    }

    /**
     * The member's name wins here, and the set name is the fallback. getSelfShowName does the
     * opposite and prefers the set name.
     */
    public String getOtherShowName() {
        if (memberInfo != null && !TextUtils.isEmpty(memberInfo.name)) {
            return memberInfo.name;
        } else {
            return otherShowName;
        }
    }
    public String getSelfShowName() {
        if (TextUtils.isEmpty(selfShowName)) {
            if (memberInfo != null && !TextUtils.isEmpty(memberInfo.name)) {
                return memberInfo.name;
            }
        }
        return selfShowName;
    }

    public boolean canSelfShowName() {
        return canSelfShowName;
    }

    /**
     * null, "TRUE" or any other text yields false.
     */
    public void setCanSelfShowName(String canSelfShowName) {
        this.canSelfShowName = "true".equals(canSelfShowName);
    }

    public void setCanShowRoleInNickName(boolean canShowRoleInNickName) {
        this.canShowRoleInNickName = canShowRoleInNickName;
    }

    public boolean canShowIndicators() {
        return canShowIndicators;
    }

    public void setCanShowIndicators(String canShowIndicators) {
        this.canShowIndicators = "true".equals(canShowIndicators);
    }

    public void setReadIndicator(String readIndicator) {
        this.readIndicator = readIndicator;
    }

    public String getReadIndicator() {
        // A non-empty indicator that lacks READ_INDICATOR is regenerated by MessageUtils once the
        // conversation's last-read time reaches the create time, and the result is cached in the
        // field. An empty indicator stays empty.
        if( !TextUtils.isEmpty(this.readIndicator) && !this.readIndicator.contains(READ_INDICATOR) ){
            if(Long.valueOf(rawMessage.getConversation().getLocalExt(KEY_LAST_READ_TIME, "0")) >= rawMessage.getCreateTime()){
                this.readIndicator = MessageUtils.generateReadIndicator(null, this);
            }
        }
        return this.readIndicator;
    }

    public String getShowRoleName() {
        // canShowRoleInNickName defaults to false, so the role name stays hidden until it is
        // enabled.
        if (!canShowRoleInNickName) {
            return "";
        }
        if (TextUtils.isEmpty(showRoleName)) {
            if (memberInfo != null && !TextUtils.isEmpty(memberInfo.getRoleName())) {
                return memberInfo.getRoleName();
            }
        }

        return showRoleName;
    }

    public void setShowRoleName(String showRoleName) {
        this.showRoleName = showRoleName;
    }

    public boolean updateExt(String conversationId, String extKey, Object extValue) {
        // Returns false for an empty key, a null value or a missing raw message, and writes
        // nothing.
        if (TextUtils.isEmpty(extKey) || extValue == null || rawMessage == null) {
            return false;
        }
        EIMLogUtil.d(EIMManager.TAG, "updateExt: " + extKey + " value: " + extValue);
        String jsonStr = rawMessage.getLocalExt(KEY_LOCAL_EXT, "");
        JSONObject json = null;

        // If the stored JSON cannot be parsed, a fresh object replaces it and its previous keys
        // are lost.
        if (!TextUtils.isEmpty(jsonStr)) {
            try {
                json = new JSONObject(jsonStr);
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
        if (json == null) {
            json = new JSONObject();
        }
        try {
            // put overwrites any existing value for the same key.
            json.put(extKey, extValue);
            saveLocalExt(conversationId,json.toString());
            return true;
        } catch (Exception ex) {
            ex.printStackTrace();
        }
        return false;
    }

    /**
     * Local ext key for the JSON object shared by updateExt, saveLocalExt, getLocalExt and
     * parseIllegal.
     */
    private static final String KEY_LOCAL_EXT = "eim_message_local_ext";

    /**
     * Sends the whole JSON string as a single-entry map under KEY_LOCAL_EXT. The illegal flag is
     * not recomputed here; it changes only in the constructor or in updateRawMessage.
     */
    private boolean saveLocalExt(String conversationId, String ext) {
        if (rawMessage == null || rawMessage.getConversation() == null) {
            return false;
        }
        EIMLogUtil.d(EIMManager.TAG, "saveLocalExt: " + ext);
        try {
            Map<String, String> localExt = new HashMap<>();
            localExt.put(KEY_LOCAL_EXT, ext);

            EIMClient.getMessageService().updateLocalExt(conversationId, rawMessage, localExt);
            return true;
        } catch (SDKNotInitException e) {
            e.printStackTrace();
        }
        return false;
    }

    /**
     * Returns "" when the raw message has no stored ext, but null when there is no raw message at
     * all.
     */
    public String getLocalExt() {
        if (rawMessage != null) {
            return rawMessage.getLocalExt(KEY_LOCAL_EXT, "");
        } else {
            return null;
        }
    }


    // A message is illegal when its local ext carries error_code 200002.
    private static boolean parseIllegal(EIMMessage msg) {
        // A null message, empty text, invalid JSON or a missing or non-numeric error_code all give
        // false. org.json's getInt also accepts a numeric string such as "200002".
        if (msg == null) {
            return false;
        }
        String jsonStr = msg.getLocalExt(KEY_LOCAL_EXT, "");
        if (TextUtils.isEmpty(jsonStr)) {
            return false;
        } else {
            try {
                JSONObject json = new JSONObject(jsonStr);
                return json.getInt("error_code") == 200002;
            } catch (Exception e) {
                return false;
            }
        }
    }


    /**
     * memberInfo and rawMessage are compared by reference, so a replaced but equal raw message
     * reports a difference. shardingKey, progress, canShowIndicators and canShowRoleInNickName are
     * not compared. The &= chain evaluates every comparison.
     */
    public boolean adapterEquals(Object obj) {
        if (obj instanceof Message) {
            Message other = (Message) obj;
            boolean ans = true;
            ans &= (memberInfo == other.memberInfo);
            ans &= (rawMessage == other.rawMessage);
            ans &= (messageType == other.messageType);
            ans &= (status == other.status);
            ans &= Utils.checkStringEq(selfShowName, other.selfShowName);
            ans &= Utils.checkStringEq(otherShowName, other.otherShowName);
            ans &= Utils.checkStringEq(showRoleName, other.showRoleName);
            ans &= (canSelfShowName == other.canSelfShowName);
            ans &= Utils.checkStringEq(readIndicator, other.readIndicator);
            return ans;
        } else {
            return false;
        }
    }

    /**
     * Image, video and audio content give their media id; any other content type gives "".
     */
    public String getMediaId() {
        EIMMessageContent content = getRawMessage().getContent();
        if (content != null && content instanceof EIMMessageContent.EIMImageContent) {
            return ((EIMMessageContent.EIMImageContent) content).getMediaId();
        } else if (content != null && content instanceof EIMMessageContent.EIMVideoContent) {
            return ((EIMMessageContent.EIMVideoContent) content).getMediaId();
        } else if (content != null && content instanceof EIMMessageContent.EIMAudioContent) {
            return ((EIMMessageContent.EIMAudioContent) content).getMediaId();
        }
        return "";
    }

    public boolean isFirstHintMessage() {
        return firstHintMessage;
    }

    public void setFirstHintMessage(boolean firstHintMessage) {
        this.firstHintMessage = firstHintMessage;
    }

    @Override
    public boolean equals(Object obj) {
        // Beyond identity, two messages are equal only when both hold raw messages and
        // EIMMessage.equals matches them.
        if (this == obj) {
            return true;
        }
        if (rawMessage != null) {
            EIMMessage id = ((Message) obj).getRawMessage();
            if (id != null) {
                return rawMessage.equals(id);
            }
        }
        return false;
    }

    public boolean getUTExproState() {
        return beExpro;
    }

    /**
     * One-way flag: nothing here resets it to false.
     */
    public void setUTExproState() {
        this.beExpro = true;
    }

    @Override
    public String toString() {
        // Role name, read indicator, progress and the display flags are left out.
        return "Message{" +
                "memberInfo=" + memberInfo +
                ", rawMessage=" + rawMessage +
                ", status=" + status +
                ", messageType=" + messageType +
                ", shardingKey='" + shardingKey +
                ", illegal=" + illegal +
                ", sendFailedTime=" + sendFailedTime +
                ", selfShowName='" + selfShowName +
                ", otherShowName='" + otherShowName +
                '}';
    }

    /**
     * The base class has no URL and returns "".
     */
    public String getUrl() {
        return "";
    }

    /**
     * Runs at the end of updateRawMessage, after illegal has been recomputed; it is empty here.
     */
    protected void onRawMessageUpdated() {
    }
}
