package me.ele.im.uikit.message.model;

import android.text.TextUtils;

import com.android.alibaba.ip.runtime.AndroidInstantRuntime;
import com.android.alibaba.ip.runtime.IpChange;
import com.google.gson.JsonSyntaxException;

import java.util.List;

import me.ele.im.base.AppName.AppNameTypeManager;
import me.ele.im.base.EIMClient;
import me.ele.im.base.EIMRoleModel;
import me.ele.im.base.entity.MsgTargetUrl2;
import me.ele.im.base.message.EIMMessage;
import me.ele.im.base.message.content.EIMCustomContentImpl;
import me.ele.im.base.user.EIMUserManager;
import me.ele.im.base.utils.CollectionUtils;
import me.ele.im.base.utils.GsonUtils;
import me.ele.im.uikit.MemberInfo;

public class SystemMultiTextMessage extends CustomMessage {
    private static transient IpChange $ipChange;
    public String content;
    public List<TextClickItem> textMsgList;
    public List<SpecifiedMsg> twinMsg;


    public SystemMultiTextMessage(EIMMessage message) {
        // Uses the system member as sender and message type 16.
        super(MemberInfo.SYSTEM_INFO, message, 16);
        SystemMultiTextMessage systemMultiTextMessage = null;
        if (message != null) {
            EIMCustomContentImpl eimCustomContent = (EIMCustomContentImpl) message.getContent();
            // The cast assumes custom content. Empty data or unparsable JSON leaves content,
            // textMsgList and twinMsg null.
            String content = eimCustomContent.getData();
            if (!TextUtils.isEmpty(content)) {
                try {
                    systemMultiTextMessage = GsonUtils.singleton().fromJson(content, SystemMultiTextMessage.class);
                } catch (JsonSyntaxException e) {
                    e.printStackTrace();
                }
                if (systemMultiTextMessage != null) {
                    this.content = systemMultiTextMessage.content;
                    this.textMsgList = systemMultiTextMessage.textMsgList;
                    this.twinMsg = systemMultiTextMessage.twinMsg;
                }
            }
        }
    }

    public String getContent() {
        IpChange change = $ipChange;
        if (AndroidInstantRuntime.support(change, "18450")) {
            return (String) change.ipc$dispatch("18450", new Object[]{this});
        }
        return content;
    }

    public List<TextClickItem> getClickMsgList() {
        IpChange change = $ipChange;
        if (AndroidInstantRuntime.support(change, "18430")) {
            return (List) change.ipc$dispatch("18430", new Object[]{this});
        }
        return textMsgList;
    }

    public List<SpecifiedMsg> getTwinMsg() {
        IpChange change = $ipChange;
        if (AndroidInstantRuntime.support(change, "18520")) {
            return (List) change.ipc$dispatch("18520", new Object[]{this});
        }
        return twinMsg;
    }

    /**
     * Returns null for a null message or an empty twinMsg, without consulting the client config.
     */
    public static SystemMultiText getSpecifiedMsg(SystemMultiTextMessage message) {
        IpChange change = $ipChange;
        if (AndroidInstantRuntime.support(change, "18475")) {
            return (SystemMultiText) change.ipc$dispatch("18475", new Object[]{message});
        }
        if (message != null) {
            List<SpecifiedMsg> specifiedMsgs = message.getTwinMsg();
            if (specifiedMsgs != null && specifiedMsgs.size() > 0) {
                return getSpecifiedMsg(specifiedMsgs);
            }
        }
        return null;
    }

    /**
     * Picks the variant meant for the current user. It returns null when there is no client
     * config, no current role type, an empty list, or no matching entry.
     */
    public static SystemMultiText getSpecifiedMsg(List<SpecifiedMsg> twinMsg) {
        IpChange change = $ipChange;
        if (AndroidInstantRuntime.support(change, "18501")) {
            return (SystemMultiText) change.ipc$dispatch("18501", new Object[]{twinMsg});
        }
        if (EIMClient.getEimConfig() != null) {
            EIMRoleModel.EIMRoleType currentType = EIMUserManager.INT().getCurrentRoleType();
            String appNameType = AppNameTypeManager.getInstance().getCurrentType().name;
            if (currentType != null && CollectionUtils.isNotEmpty(twinMsg)) {
                // The first matching entry in list order wins. An entry with no appName matches on
                // role alone. An entry with an appName also needs the current type name to equal
                // that appName upper-cased. For example, "abc" matches a current name of "ABC",
                // but a current name of "Abc" never matches.
                for (SpecifiedMsg msg : twinMsg) {
                    String msgAppName = msg.appName;
                    if (TextUtils.isEmpty(msgAppName)) {
                        if (msg.role == currentType.appType) {
                            return msg.data;
                        }
                    } else if (msg.role == currentType.appType && appNameType.equals(msgAppName.toUpperCase())) {
                        return msg.data;
                    }
                }
            }
        }
        return null;
    }

    /**
     * Payload of one variant, with the same content and clickable-item fields as the enclosing
     * message.
     */
    public static class SystemMultiText {
        public String content;
        public List<TextClickItem> textMsgList;
    }

    /**
     * One role-specific variant. role is compared with the appType of the current role type, and
     * appName optionally narrows the match.
     */
    public static class SpecifiedMsg {
        public String appName;
        // 角色类型
        public int role;

        public SystemMultiText data;

    }

    /**
     * A non-static inner class, so in Java each instance belongs to an enclosing
     * SystemMultiTextMessage.
     */
    public class TextClickItem {
        public String actionName;
        public List<MsgTargetUrl2> urlDispatchModels;
        public int index;

    }
}
