/*
 * Wraps an AIM SDK message, or a message still being sent, behind the EIMMessage interface. It
 * reads values straight from the wrapped AIMMessage fields on every call and caches nothing. When
 * no AIMMessage is held, the getters fall back to fixed defaults such as empty strings, zero,
 * false, UNDEF or UNKNOWN. A wrapper built from an AIMMsgSendMessage, or with no argument,
 * therefore reports those defaults. Only the user id and the offline flag belong to this class,
 * and callers must set them. Each method other than the constructors first asks
 * AndroidInstantRuntime whether the static IpChange handler supports its key; if it does, the
 * method returns what ipc$dispatch yields instead of running its own body.
 */
package me.ele.im.base.message;

import android.text.TextUtils;

import androidx.annotation.NonNull;

import com.alibaba.dingpaas.aim.AIMMessage;
import com.alibaba.dingpaas.aim.AIMMsgContent;
import com.alibaba.dingpaas.aim.AIMMsgSendMessage;
import com.alibaba.dingpaas.aim.AIMMsgSendStatus;
import com.alibaba.dingpaas.aim.AIMMsgStructContent;
import com.alibaba.dingpaas.aim.AIMMsgStructElement;
import com.alibaba.dingpaas.aim.AIMMsgStructElementType;
import com.alibaba.dingpaas.base.DPSUserId;
import com.alibaba.fastjson.JSONObject;
import com.android.alibaba.ip.runtime.AndroidInstantRuntime;
import com.android.alibaba.ip.runtime.IpChange;

import java.util.ArrayList;
import java.util.Collections;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import me.ele.im.base.EIMClient;
import me.ele.im.base.constant.EIMMsgStateEnum;
import me.ele.im.base.constant.EIMSdkVer;
import me.ele.im.base.conversation.EIMConvManager;
import me.ele.im.base.conversation.EIMConversation;
import me.ele.im.base.log.EIMLogUtil;
import me.ele.im.base.message.content.EIMAudioContentImpl;
import me.ele.im.base.message.content.EIMCustomContentImpl;
import me.ele.im.base.message.content.EIMFileContentImpl;
import me.ele.im.base.message.content.EIMImgContentImpl;
import me.ele.im.base.message.content.EIMLinkContentImpl;
import me.ele.im.base.message.content.EIMLocationContentImpl;
import me.ele.im.base.message.content.EIMStructAtContentImpl;
import me.ele.im.base.message.content.EIMTextContentImpl;
import me.ele.im.base.message.content.EIMVideoContentImpl;
import me.ele.im.base.utils.CollectionUtils;
import me.ele.im.base.utils.TransferUtils;

/**
 * 消息实体类
 */
public class EIMMessageImpl implements EIMMessage {
    /**
     * Static handler checked at the top of each method; while AndroidInstantRuntime reports no
     * support for a key, the method's own body runs.
     */
    private static transient IpChange $ipChange;
    private static final String TAG = "EIMMessageImpl";
    /**
     * Source for nearly every getter; when it is null, the getters return their defaults instead
     * of throwing.
     */
    private AIMMessage aimMessage;
    /**
     * Only read back by its getter and by toString when no AIMMessage is held; no other getter
     * looks at it.
     */
    private AIMMsgSendMessage aimMsgSendMessage;
    private EIMConversation conversation;
    /**
     * Not derived from the message; it stays null until setEIMUserId is called.
     */
    private String eimUserId;
    /**
     * Plain flag owned by this wrapper and set only through setOffline; it starts as false.
     */
    private boolean isOffline;

    /**
     * Leaves aimMessage null, so id, time, status and content getters return their empty defaults
     * for such a wrapper.
     */
    public EIMMessageImpl(AIMMsgSendMessage aimMsgSendMessage) {
        this.aimMsgSendMessage = aimMsgSendMessage;
    }

    public EIMMessageImpl() {
    }

    /**
     * The usual constructor for received or stored messages; every AIM-backed getter reads from
     * aMessage.
     */
    public EIMMessageImpl(AIMMessage aMessage) {
        this.aimMessage = aMessage;
    }

    public AIMMessage getAimMessage() {
        IpChange ipChange = $ipChange;
        if (AndroidInstantRuntime.support(ipChange, "22266")) {
            return (AIMMessage) ipChange.ipc$dispatch("22266", new Object[]{this});
        }
        return this.aimMessage;
    }

    public AIMMsgSendMessage getAimMsgSendMessage() {
        IpChange ipChange = $ipChange;
        if (AndroidInstantRuntime.support(ipChange, "22269")) {
            return (AIMMsgSendMessage) ipChange.ipc$dispatch("22269", new Object[]{this});
        }
        return this.aimMsgSendMessage;
    }

    /**
     * Server message id (mid), or "" when no AIMMessage is wrapped; see getLocalId for the
     * client-side id.
     */
    public String getId() {
        IpChange ipChange = $ipChange;
        if (AndroidInstantRuntime.support(ipChange, "22331")) {
            return (String) ipChange.ipc$dispatch("22331", new Object[]{this});
        } else if (this.aimMessage != null) {
            return this.aimMessage.mid;
        } else {
            return "";
        }
    }

    @Override
    public String getEIMUserId() {
        IpChange ipChange = $ipChange;
        if (AndroidInstantRuntime.support(ipChange, "22328")) {
            return (String) ipChange.ipc$dispatch("22328", new Object[]{this});
        }
        return this.eimUserId;
    }

    public void setEIMUserId(String eimUserId) {
        IpChange ipChange = $ipChange;
        if (AndroidInstantRuntime.support(ipChange, "22477")) {
            ipChange.ipc$dispatch("22477", new Object[]{this, eimUserId});
            return;
        }
        this.eimUserId = eimUserId;
    }

    /**
     * Client-side local id, which equals also requires to match; "" when no AIMMessage is wrapped.
     */
    public String getLocalId() {
        IpChange ipChange = $ipChange;
        if (AndroidInstantRuntime.support(ipChange, "22348")) {
            return (String) ipChange.ipc$dispatch("22348", new Object[]{this});
        } else if (this.aimMessage != null) {
            return this.aimMessage.localid;
        } else {
            return "";
        }
    }

    /**
     * Converts the AIM displayStyle's integer value through CreateType.valueOf; UNDEF only when no
     * message is wrapped.
     */
    public EIMMessage.CreateType getCreateType() {
        IpChange ipChange = $ipChange;
        if (AndroidInstantRuntime.support(ipChange, "22324")) {
            return (EIMMessage.CreateType) ipChange.ipc$dispatch("22324", new Object[]{this});
        } else if (this.aimMessage != null) {
            return EIMMessage.CreateType.valueOf(this.aimMessage.displayStyle.getValue());
        } else {
            return EIMMessage.CreateType.UNDEF;
        }
    }

    /**
     * Checks each link of message, content and contentType for null and returns UNDEF at the first
     * missing one; otherwise it passes the raw AIM type number to forNumber.
     */
    public EIMMessage.ContentType getContentType() {
        IpChange ipChange = $ipChange;
        if (AndroidInstantRuntime.support(ipChange, "22294")) {
            return (EIMMessage.ContentType) ipChange.ipc$dispatch("22294", new Object[]{this});
        } else if (this.aimMessage == null || this.aimMessage.content == null || this.aimMessage.content.contentType == null) {
            return EIMMessage.ContentType.UNDEF;
        } else {
            return EIMMessage.ContentType.forNumber(this.aimMessage.content.contentType.getValue());
        }
    }

    /**
     * The AIM status number is first translated by TransferUtils.MsgStateIM2ToIM1 and then looked
     * up with forNumber; a missing message or status gives UNKNOWN.
     */
    public EIMMsgStateEnum getStatus() {
        IpChange ipChange = $ipChange;
        if (AndroidInstantRuntime.support(ipChange, "22406")) {
            return (EIMMsgStateEnum) ipChange.ipc$dispatch("22406", new Object[]{this});
        } else if (this.aimMessage == null || this.aimMessage.status == null) {
            return EIMMsgStateEnum.UNKNOWN;
        } else {
            return EIMMsgStateEnum.forNumber(TransferUtils.MsgStateIM2ToIM1(this.aimMessage.status.getValue()));
        }
    }

    /**
     * Returns "" when there is no sender; isDirectionSend compares this value with the current
     * user.
     */
    public String getSenderId() {
        IpChange ipChange = $ipChange;
        if (AndroidInstantRuntime.support(ipChange, "22398")) {
            return (String) ipChange.ipc$dispatch("22398", new Object[]{this});
        } else if (this.aimMessage == null || this.aimMessage.sender == null) {
            return "";
        } else {
            return this.aimMessage.sender.uid;
        }
    }

    public long getCreateTime() {
        IpChange ipChange = $ipChange;
        if (AndroidInstantRuntime.support(ipChange, "22318")) {
            return ((Long) ipChange.ipc$dispatch("22318", new Object[]{this})).longValue();
        } else if (this.aimMessage != null) {
            return this.aimMessage.createdAt;
        } else {
            return 0;
        }
    }

    public long getUpdateTime() {
        IpChange ipChange = $ipChange;
        if (AndroidInstantRuntime.support(ipChange, "22417")) {
            return ((Long) ipChange.ipc$dispatch("22417", new Object[]{this})).longValue();
        } else if (this.aimMessage != null) {
            return this.aimMessage.getCreatedAt();
        } else {
            return 0;
        }
    }

    /**
     * Returns whatever conversation EIMConvManager currently holds rather than one looked up by
     * this message's cid; the result is null when no AIMMessage is wrapped.
     */
    public EIMConversation getConversation() {
        IpChange ipChange = $ipChange;
        if (AndroidInstantRuntime.support(ipChange, "22311")) {
            return (EIMConversation) ipChange.ipc$dispatch("22311", new Object[]{this});
        }
        EIMConversation[] eIMConversationArr = new EIMConversation[1];
        eIMConversationArr[0] = this.aimMessage != null ? EIMConvManager.getInstance().getConversation() : null;
        return eIMConversationArr[0];
    }

    public String getConvId() {
        IpChange ipChange = $ipChange;
        if (AndroidInstantRuntime.support(ipChange, "22303")) {
            return (String) ipChange.ipc$dispatch("22303", new Object[]{this});
        } else if (this.aimMessage != null) {
            return this.aimMessage.cid;
        } else {
            return "";
        }
    }

    /**
     * Builds a fresh content wrapper on each call, chosen by the content type after it has been
     * translated by TransferUtils.ContentTypeIM2ToIM1.
     */
    public EIMMessageContent getContent() {
        IpChange ipChange = $ipChange;
        if (AndroidInstantRuntime.support(ipChange, "22284")) {
            return (EIMMessageContent) ipChange.ipc$dispatch("22284", new Object[]{this});
        }
        EIMMessageContent messageContent = null;
        if (this.aimMessage == null) {
            return null;
        }
        AIMMsgContent aimMsgContent = this.aimMessage.content;
        if (aimMsgContent == null) {
            return null;
        }
        // The translated number picks the switch branch below; types without a case leave
        // messageContent null, so callers must handle a null result.
        EIMMessage.ContentType type = EIMMessage.ContentType.forNumber(TransferUtils.ContentTypeIM2ToIM1(aimMsgContent.contentType.getValue()));
        EIMLogUtil.d("eimsdk", "消息转换,类型:" + type.getValue());
        switch (type) {
            case TEXT:
                messageContent = new EIMTextContentImpl(aimMsgContent.textContent);
                break;
            case IMAGE:
                messageContent = new EIMImgContentImpl(aimMsgContent.imageContent);
                break;
            case VIDEO:
                messageContent = new EIMVideoContentImpl(aimMsgContent.videoContent);
                break;
            case AUDIO:
                messageContent = new EIMAudioContentImpl(aimMsgContent.audioContent);
                break;
            case AT:
                // AT messages are read from the structured content, the same elements that
                // getAtList scans.
                messageContent = new EIMStructAtContentImpl(aimMsgContent.structContent);
                break;
            case LOCATION:
                messageContent = new EIMLocationContentImpl(aimMsgContent.geoContent);
                break;
            case LINKED:
                // Link content is built from the text payload, not a separate link field.
                messageContent = new EIMLinkContentImpl(aimMsgContent.textContent);
                break;
            case FILE:
                // File content is created without passing any AIM payload.
                messageContent = new EIMFileContentImpl();
                break;
            case ELE_CUSTOM:
                EIMLogUtil.d("eimsdk", "自定义消息转换为卡片消息!");
                messageContent = new EIMCustomContentImpl(aimMsgContent.customContent);
                break;
        }
        return messageContent;
    }

    public boolean isRead() {
        IpChange ipChange = $ipChange;
        if (AndroidInstantRuntime.support(ipChange, "22449")) {
            return ((Boolean) ipChange.ipc$dispatch("22449", new Object[]{this})).booleanValue();
        } else if (this.aimMessage != null) {
            return this.aimMessage.isRead;
        } else {
            return false;
        }
    }

    public int getReceiverNums() {
        IpChange ipChange = $ipChange;
        if (AndroidInstantRuntime.support(ipChange, "22372")) {
            return ((Integer) ipChange.ipc$dispatch("22372", new Object[]{this})).intValue();
        } else if (this.aimMessage != null) {
            return this.aimMessage.receiverCount;
        } else {
            return 0;
        }
    }

    public int getUnReadCount() {
        IpChange ipChange = $ipChange;
        if (AndroidInstantRuntime.support(ipChange, "22413")) {
            return ((Integer) ipChange.ipc$dispatch("22413", new Object[]{this})).intValue();
        } else if (this.aimMessage != null) {
            return this.aimMessage.unreadCount;
        } else {
            return 0;
        }
    }

    /**
     * True only when the unread count is exactly 0; a wrapper with no message reports false, not
     * "all read".
     */
    public boolean isAllReceiverReaded() {
        IpChange ipChange = $ipChange;
        if (AndroidInstantRuntime.support(ipChange, "22429")) {
            return ((Boolean) ipChange.ipc$dispatch("22429", new Object[]{this})).booleanValue();
        } else if (this.aimMessage != null) {
            return this.aimMessage.unreadCount == 0;
        } else {
            return false;
        }
    }

    public boolean isOffline() {
        IpChange ipChange = $ipChange;
        if (AndroidInstantRuntime.support(ipChange, "22441")) {
            return ((Boolean) ipChange.ipc$dispatch("22441", new Object[]{this})).booleanValue();
        }
        return this.isOffline;
    }

    public void setOffline(boolean isOffline) {
        IpChange ipChange = $ipChange;
        if (AndroidInstantRuntime.support(ipChange, "22481")) {
            ipChange.ipc$dispatch("22481", new Object[]{this, Boolean.valueOf(isOffline)});
            return;
        }
        this.isOffline = isOffline;
    }

    /**
     * Looks the key up in the shared remote extension map; a missing map or key leaves value empty
     * or null.
     */
    @Override
    public String getRemoteExt(String key, String defaultValue) {
        IpChange ipChange = $ipChange;
        if (AndroidInstantRuntime.support(ipChange, "22377")) {
            return (String) ipChange.ipc$dispatch("22377", new Object[]{this, key, defaultValue});
        }
        String value = "";
        if (!(this.aimMessage == null || this.aimMessage.extension == null)) {
            value = this.aimMessage.extension.get(key);
        }
        // Trims only to test for emptiness and returns the value untrimmed, so "  " gives
        // defaultValue while " a " comes back as " a ".
        return TextUtils.isEmpty(value == null ? null : value.trim()) ? defaultValue : value;
    }

    /**
     * Returns the map held inside the AIM message itself, not a copy made here, so caller edits
     * reach that message; null when there is none.
     */
    public HashMap<String, String> getRemoteExtension() {
        IpChange ipChange = $ipChange;
        if (AndroidInstantRuntime.support(ipChange, "22386")) {
            return (HashMap) ipChange.ipc$dispatch("22386", new Object[]{this});
        } else if (this.aimMessage == null || this.aimMessage.extension == null) {
            return null;
        } else {
            return this.aimMessage.extension;
        }
    }

    /**
     * Same lookup and blank-to-default rule as getRemoteExt, but it reads the per-user
     * userExtension map.
     */
    public String getRemotePrivateExt(String key, String defaultValue) {
        IpChange ipChange = $ipChange;
        if (AndroidInstantRuntime.support(ipChange, "22392")) {
            return (String) ipChange.ipc$dispatch("22392", new Object[]{this, key, defaultValue});
        }
        String value = "";
        if (!(this.aimMessage == null || this.aimMessage.userExtension == null)) {
            value = this.aimMessage.userExtension.get(key);
        }
        return TextUtils.isEmpty(value == null ? null : value.trim()) ? defaultValue : value;
    }

    /**
     * Same lookup and blank-to-default rule, applied to the localExtension map.
     */
    public String getLocalExt(String key, String defaultValue) {
        IpChange ipChange = $ipChange;
        if (AndroidInstantRuntime.support(ipChange, "22336")) {
            return (String) ipChange.ipc$dispatch("22336", new Object[]{this, key, defaultValue});
        }
        String value = "";
        if (!(this.aimMessage == null || this.aimMessage.localExtension == null)) {
            value = this.aimMessage.localExtension.get(key);
        }
        return TextUtils.isEmpty(value == null ? null : value.trim()) ? defaultValue : value;
    }

    /**
     * Copies each local extension entry into a new fastjson object; it returns an empty object,
     * never null, when there is no message or map.
     */
    @Override
    public JSONObject getLocalExtJSON() {
        IpChange ipChange = $ipChange;
        if (AndroidInstantRuntime.support(ipChange, "22342")) {
            return (JSONObject) ipChange.ipc$dispatch("22342", new Object[]{this});
        }
        JSONObject result = new JSONObject();
        if (!(this.aimMessage == null || this.aimMessage.localExtension == null)) {
            for (String key : this.aimMessage.localExtension.keySet()) {
                result.put(key, this.aimMessage.localExtension.get(key));
            }
        }
        return result;
    }

    /**
     * A message counts as sent by us only when the current user id is non-empty and equals the
     * sender id, so a message with an empty sender is never outgoing.
     */
    public boolean isDirectionSend() {
        IpChange ipChange = $ipChange;
        if (AndroidInstantRuntime.support(ipChange, "22436")) {
            return ((Boolean) ipChange.ipc$dispatch("22436", new Object[]{this})).booleanValue();
        }
        try {
            String userid = EIMClient.getCurrentUserId();
            if (TextUtils.isEmpty(userid) || !userid.equals(getSenderId())) {
                return false;
            }
            return true;
        } catch (Exception e) {
            e.printStackTrace();
            return false;
        }
    }

    /**
     * Collects the uid of each struct element whose type is ELEMENT_TYPE_AT, then converts the
     * list through mapToAtList; it gives an empty map when there is no message or no struct
     * content.
     */
    public Map<Long, String> getAtList() {
        IpChange ipChange = $ipChange;
        if (AndroidInstantRuntime.support(ipChange, "22276")) {
            return (Map) ipChange.ipc$dispatch("22276", new Object[]{this});
        } else if (this.aimMessage != null) {
            List<DPSUserId> atList = new ArrayList<>();
            AIMMsgStructContent structContent = this.aimMessage.getContent().structContent;
            if (structContent != null) {
                for (AIMMsgStructElement element : structContent.elements) {
                    if (element.elementType == AIMMsgStructElementType.ELEMENT_TYPE_AT) {
                        atList.add(element.atElement.uid);
                    }
                }
            }
            return mapToAtList(atList);
        } else {
            return Collections.emptyMap();
        }
    }

    /**
     * Returns SDK_2_0 in both branches, whether or not a message is wrapped.
     */
    public EIMSdkVer getMsgVersion() {
        IpChange ipChange = $ipChange;
        if (AndroidInstantRuntime.support(ipChange, "22362")) {
            return (EIMSdkVer) ipChange.ipc$dispatch("22362", new Object[]{this});
        } else if (this.aimMessage != null) {
            return EIMSdkVer.SDK_2_0;
        } else {
            return EIMSdkVer.SDK_2_0;
        }
    }

    public boolean isRecall() {
        IpChange ipChange = $ipChange;
        if (AndroidInstantRuntime.support(ipChange, "22457")) {
            return ((Boolean) ipChange.ipc$dispatch("22457", new Object[]{this})).booleanValue();
        } else if (this.aimMessage != null) {
            return this.aimMessage.isRecall;
        } else {
            return false;
        }
    }

    public boolean isDelete() {
        IpChange ipChange = $ipChange;
        if (AndroidInstantRuntime.support(ipChange, "22430")) {
            return ((Boolean) ipChange.ipc$dispatch("22430", new Object[]{this})).booleanValue();
        } else if (this.aimMessage != null) {
            return this.aimMessage.isDelete;
        } else {
            return false;
        }
    }

    /**
     * With no recall feature the result is SENDER, and any operator type other than group owner,
     * system or security also maps to SENDER.
     */
    public EIMMessage.RECALL_TYPE recallType() {
        IpChange ipChange = $ipChange;
        if (AndroidInstantRuntime.support(ipChange, "22472")) {
            return (EIMMessage.RECALL_TYPE) ipChange.ipc$dispatch("22472", new Object[]{this});
        } else if (this.aimMessage == null || this.aimMessage.recallFeature == null) {
            return EIMMessage.RECALL_TYPE.SENDER;
        } else {
            switch (this.aimMessage.recallFeature.operatorType) {
                case RECALL_TYPE_GROUP_OWNER:
                    return EIMMessage.RECALL_TYPE.GROUP_OWNER;
                case RECALL_TYPE_SYSTEM:
                    return EIMMessage.RECALL_TYPE.SYSTEM;
                case RECALL_TYPE_SECURITY:
                    return EIMMessage.RECALL_TYPE.SECURITY;
                default:
                    return EIMMessage.RECALL_TYPE.SENDER;
            }
        }
    }

    /**
     * True only when the remote ext "reply_time_out" is "1", the "msg_correction" JSON has status
     * "1", and its end_at is at or after the current millisecond time. For example, end_at = now +
     * 60000 gives true, while a missing end_at reads as 0 and gives false.
     */
    @Override
    public boolean canMsgCorrectTimeOut() {
        IpChange ipChange = $ipChange;
        if (AndroidInstantRuntime.support(ipChange, "22253")) {
            return ((Boolean) ipChange.ipc$dispatch("22253", new Object[]{this})).booleanValue();
        }
        try {
            if ("1".equals(getRemoteExt("reply_time_out", "0"))) {
                // An empty or malformed "msg_correction" string makes the org.json constructor
                // throw; the outer catch turns that into false.
                org.json.JSONObject jsonObject = new org.json.JSONObject(getRemoteExt("msg_correction", ""));
                if ("1".equals(jsonObject.optString("status", "0"))) {
                    // Starts at -1, so if optLong were to throw, the time check below could not
                    // pass.
                    long end_at = -1;
                    try {
                        end_at = jsonObject.optLong("end_at", 0);
                    } catch (Throwable th) {
                        th.printStackTrace();
                    }
                    if (System.currentTimeMillis() <= end_at) {
                        return true;
                    }
                }
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
        return false;
    }

    /**
     * Keys each uid, parsed as a long, to its domain. For example, uids "1001"/"ele" and "abc"/"x"
     * give {1001="ele"}, because non-numeric uids are skipped. A repeated uid keeps the domain of
     * its last occurrence.
     */
    private Map<Long, String> mapToAtList(List<DPSUserId> atUids) {
        IpChange ipChange = $ipChange;
        if (AndroidInstantRuntime.support(ipChange, "22463")) {
            return (Map) ipChange.ipc$dispatch("22463", new Object[]{this, atUids});
        } else if (CollectionUtils.isEmpty(atUids)) {
            return Collections.emptyMap();
        } else {
            Map<Long, String> atList = new HashMap<>();
            for (DPSUserId uid : atUids) {
                try {
                    atList.put(Long.parseLong(uid.uid), uid.domain);
                } catch (NumberFormatException e) {
                    e.printStackTrace();
                }
            }
            return atList;
        }
    }

    /**
     * An instance without an AIMMessage is unequal to everything, itself included, and so is any
     * object that is not an EIMMessageImpl or that wraps no AIMMessage.
     */
    public boolean equals(Object obj) {
        IpChange ipChange = $ipChange;
        if (AndroidInstantRuntime.support(ipChange, "22262")) {
            return ((Boolean) ipChange.ipc$dispatch("22262", new Object[]{this, obj})).booleanValue();
        } else if (this.aimMessage == null || !(obj instanceof EIMMessageImpl)) {
            return false;
        } else {
            AIMMessage other = ((EIMMessageImpl) obj).aimMessage;
            if (other == null) {
                return false;
            }
            // Same conversation and local id; the server id must match unless either side is still sending
            return !(this.aimMessage.cid == null || !this.aimMessage.cid.equals(other.cid)
                    || ((this.aimMessage.mid == null || !this.aimMessage.mid.equals(other.mid))
                    && this.aimMessage.status != AIMMsgSendStatus.SEND_STATUS_SENDING
                    && other.status != AIMMsgSendStatus.SEND_STATUS_SENDING)
                    || this.aimMessage.localid == null || !this.aimMessage.localid.equals(other.localid));
        }
    }

    /**
     * Delegates to the wrapped AIMMessage's own hashCode; without one it falls back to identity
     * hashing.
     */
    public int hashCode() {
        IpChange ipChange = $ipChange;
        if (AndroidInstantRuntime.support(ipChange, "22422")) {
            return ((Integer) ipChange.ipc$dispatch("22422", new Object[]{this})).intValue();
        } else if (this.aimMessage != null) {
            return this.aimMessage.hashCode();
        } else {
            return super.hashCode();
        }
    }

    /**
     * Prefers the wrapped AIMMessage, then the send message, and returns "" when neither is
     * present.
     */
    @NonNull
    public String toString() {
        IpChange ipChange = $ipChange;
        if (AndroidInstantRuntime.support(ipChange, "22488")) {
            return (String) ipChange.ipc$dispatch("22488", new Object[]{this});
        } else if (this.aimMessage != null) {
            return this.aimMessage.toString();
        } else {
            if (this.aimMsgSendMessage != null) {
                return this.aimMsgSendMessage.toString();
            }
            return "";
        }
    }

    /**
     * Returns 0 for every argument, so all messages compare as equal in ordering.
     */
    @Override
    public int compareTo(@NonNull EIMMessage oth) {
        IpChange ipChange = $ipChange;
        if (AndroidInstantRuntime.support(ipChange, "22258")) {
            return ((Integer) ipChange.ipc$dispatch("22258", new Object[]{this, oth})).intValue();
        }
        return 0;
    }
}
