/*
 * A process-wide singleton that listens to IM message and conversation events and forwards to the
 * WindVane JavaScript side only those events that belong to one chosen session. setData must run
 * before events arrive, because every filter compares against the stored session id. Message
 * events become a numeric type code plus a list of MedicalMessage JSON strings, posted under the
 * message event name. Remote extension changes on the matching conversation are serialized through
 * Conversation and posted under the session event name. The remaining callbacks have empty bodies
 * and drop their events.
 */
package me.ele.im.jsbridge.medical;

import android.taobao.windvane.standardmodal.WVStandardEventCenter;

import androidx.annotation.Keep;

import com.alibaba.fastjson.JSONObject;

import java.util.ArrayList;
import java.util.List;

import me.ele.im.base.EIMConversationListener;
import me.ele.im.base.EIMMessageListener;
import me.ele.im.base.conversation.EIMConversation;
import me.ele.im.base.group.EIMGroup;
import me.ele.im.base.message.EIMMessage;
import me.ele.im.base.utils.LimooLogUtil;

@Keep
public class MedicalMsgListener implements EIMConversationListener, EIMMessageListener {

    /**
     * Event names that JavaScript subscribes to: message updates on the first, conversation
     * extension updates on the second.
     */
    private static final String MESSAGE_NAME_MSG = "im.medical.message.update";
    private static final String MESSAGE_NAME_CONV = "im.medical.session.extension.update";

    private MedicalMsgListener() {
    }

    /**
     * Returns the single instance, which is built when InstanceHolder is first loaded, on the
     * first call here.
     */
    public static MedicalMsgListener INT() {
        return InstanceHolder.instance;
    }

    public static class InstanceHolder {
        private static final MedicalMsgListener instance = new MedicalMsgListener();
    }

    /**
     * Shared state set by setData; it is read by both filter paths and by getEimUserId, and is
     * null until setData runs.
     */
    private String mEimUser;
    private String sessionID;

    public void setData(String eimUser, String sessionID) {
        this.mEimUser = eimUser;
        this.sessionID = sessionID;
    }

    /**
     * Builds {"type": msgType, "msgs": [...]}, where each entry is a JSON string rather than a
     * nested object. For example, three messages of which two have convId equal to sessionID yield
     * msgs holding two strings. A null or empty list still yields an object with an empty msgs
     * list.
     */
    private JSONObject parseMessage(String msgType, List<EIMMessage> eimMessage) {
        JSONObject jsonObject = new JSONObject();
        jsonObject.put("type", msgType);
        final List<String> messagList = new ArrayList<>();
        if (eimMessage == null || eimMessage.size() <= 0) {
            jsonObject.put("msgs", messagList);
            return jsonObject;
        }

        for (EIMMessage message : eimMessage) {
            if (message == null) {
                continue;
            }
            // sessionID is the receiver of equals here, so it must be non-null once a non-empty
            // list arrives; messages from other conversations are skipped.
            if (!this.sessionID.equals(message.getConvId())) {
                continue;
            }
            messagList.add(new MedicalMessage(message).toJSON().toString());
        }
        jsonObject.put("msgs", messagList);
        return jsonObject;
    }

    /**
     * type
     * 接收消息 : 1
     * 消息已读 : 2
     * 消息撤回 : 3
     * 扩展信息修改 : 4
     */
    private void postNotificationToJS(String msgType, List<EIMMessage> eimMsgs) {
        // parseMessage always returns an object, so a notification is posted even when no message
        // matched, carrying an empty msgs list.
        JSONObject jsonObject = parseMessage(msgType, eimMsgs);
        if (jsonObject != null) {
            WVStandardEventCenter.postNotificationToJS(MESSAGE_NAME_MSG, jsonObject.toJSONString());
            LimooLogUtil.LogE("postNotificationToJS:" + jsonObject.toJSONString());
        }
    }

    /**
     * 返回 当前im用户
     */
    @Override
    public String getEimUserId() {
        // Returns whatever setData stored, or null before it is called.
        return mEimUser;
    }

    private void postConvNotificationToJS(org.json.JSONObject jsonObject) {
        if (jsonObject != null) {
            WVStandardEventCenter.postNotificationToJS(MESSAGE_NAME_CONV, jsonObject.toString());
            LimooLogUtil.LogE("postConvNotificationToJS:" + jsonObject.toString());
        }
    }

    @Override
    public void onRemoteExtChanged(List<EIMConversation> list) {
        // Only the first conversation whose id equals sessionID is forwarded; others in the batch
        // are ignored.
        EIMConversation conversation = getFindConv(list);
        if (conversation == null) {
            return;
        }
        org.json.JSONObject jsonObject = new Conversation(conversation).toJSON();
        postConvNotificationToJS(jsonObject);
    }


    /**
     * Returns null for a null or empty list or when no conversation matches, which makes
     * onRemoteExtChanged post nothing.
     */
    private EIMConversation getFindConv(List<EIMConversation> list) {
        if (list == null || list.size() == 0) {
            return null;
        }
        for (EIMConversation conv : list) {
            if (conv != null && sessionID.equals(conv.getId())) {
                return conv;
            }
        }
        return null;
    }


    /**
     * Received messages map to type 1.
     */
    @Override
    public void onMessageReceive(List<EIMMessage> messages) {
        postNotificationToJS("1", messages);
    }

    @Override
    public void onMessageBeRead(List<EIMMessage> messages) {
        postNotificationToJS("2", messages);
    }

    @Override
    public void onMessageBeRecalled(List<EIMMessage> messages) {
        postNotificationToJS("3", messages);
    }

    /**
     * Successfully sent messages also use type 1, so JavaScript handles the user's own sent
     * messages the same way as incoming ones.
     */
    @Override
    public void onMessageSendSuccess(List<EIMMessage> messages) {
        postNotificationToJS("1", messages);
    }

    @Override
    public void onContentChanged(List<EIMMessage> messages) {
        // Content changes and every kind of extension change (remote, remote private, local) share
        // type 4, so JavaScript cannot tell them apart from the type alone.
        postNotificationToJS("4", messages);
    }

    @Override
    public void onMessageRemoteExtChanged(List<EIMMessage> messages) {
        postNotificationToJS("4", messages);
    }

    @Override
    public void onMessageRemotePrivateExtChanged(List<EIMMessage> messages) {
        postNotificationToJS("4", messages);
    }

    @Override
    public void onMessageLocalExtChanged(List<EIMMessage> messages) {
        postNotificationToJS("4", messages);
    }

    /**
     * This and the callbacks below have empty bodies, so those events never reach JavaScript.
     */
    @Override
    public void onAtMeStatusChanged(List<EIMConversation> conversations) {

    }

    @Override
    public void onClearMessage(List<EIMConversation> conversations) {

    }

    @Override
    public void onCreate(List<EIMConversation> conversations) {

    }

    @Override
    public void onDelete(List<EIMConversation> conversations) {

    }

    @Override
    public void onDismiss(List<EIMGroup> groups) {

    }

    @Override
    public void onDraftChanged(List<EIMConversation> conversations) {

    }


    @Override
    public void onIconChanged(List<EIMConversation> conversations) {

    }

    @Override
    public void onLatestMessageChanged(List<EIMConversation> conversations) {

    }

    @Override
    public void onLocalExtChanged(List<EIMConversation> conversations) {

    }

    @Override
    public void onMemberChanged(List<EIMConversation> conversations) {

    }

    @Override
    public void onMessageDelete(List<EIMMessage> messages) {

    }

    @Override
    public void onMessageSendFailed(List<EIMMessage> messages) {

    }

    @Override
    public void onMessageSending(List<EIMMessage> messages) {

    }

    @Override
    public void onNotificationChanged(List<EIMConversation> conversations) {

    }

    @Override
    public void onOnRefreshed(List<EIMConversation> conversations) {

    }

    @Override
    public void onRemotePrivateExtChanged(List<EIMConversation> conversations) {

    }

    @Override
    public void onSilenceChange(List<EIMConversation> conversations) {

    }

    @Override
    public void onStatusChanged(List<EIMConversation> conversations) {

    }

    @Override
    public void onTagChanged(List<EIMConversation> conversations) {

    }

    @Override
    public void onTitleChanged(List<EIMConversation> conversations) {

    }

    @Override
    public void onTopChanged(List<EIMConversation> conversations) {

    }

    @Override
    public void onUnreadCountChanged(List<EIMConversation> conversations) {

    }

    @Override
    public void onUpdate(List<EIMConversation> conversations) {

    }
}
