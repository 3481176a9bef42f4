/*
 * Callbacks for batched conversation changes. Every method except onDismiss takes a list of
 * EIMConversation, and each method stands for one kind of change, such as unread count, title,
 * draft or extension data.
 */
package me.ele.im.base;

import java.util.List;

import me.ele.im.base.conversation.EIMConversation;
import me.ele.im.base.group.EIMGroup;

/**
 * 会话变化的监听；EIMNotification 把每类变化分发给已注册的监听。
 */
public interface EIMConversationListener {

    /**
     * 监听所属的 IM 用户；为空时收到所有用户的会话，否则只收到该用户的会话。
     */
    String getEimUserId();

    /**
     * Takes EIMGroup items rather than conversations; each group carries its own getEimUserId.
     */
    void onDismiss(List<EIMGroup> groupList);

    void onAtMeStatusChanged(List<EIMConversation> conversationList);

    void onClearMessage(List<EIMConversation> conversationList);

    void onCreate(List<EIMConversation> conversationList);

    void onDelete(List<EIMConversation> conversationList);

    void onDraftChanged(List<EIMConversation> conversationList);

    void onIconChanged(List<EIMConversation> conversationList);

    void onLatestMessageChanged(List<EIMConversation> conversationList);

    void onLocalExtChanged(List<EIMConversation> conversationList);

    void onMemberChanged(List<EIMConversation> conversationList);

    void onNotificationChanged(List<EIMConversation> conversationList);

    void onOnRefreshed(List<EIMConversation> conversationList);

    /**
     * Remote and remote-private extensions come through separate callbacks, matching EIMGroup's
     * getRemoteExt and getRemotePrivateExt.
     */
    void onRemoteExtChanged(List<EIMConversation> conversationList);

    void onRemotePrivateExtChanged(List<EIMConversation> conversationList);

    void onSilenceChange(List<EIMConversation> conversationList);

    void onStatusChanged(List<EIMConversation> conversationList);

    void onTagChanged(List<EIMConversation> conversationList);

    void onTitleChanged(List<EIMConversation> conversationList);

    void onTopChanged(List<EIMConversation> conversationList);

    void onUnreadCountChanged(List<EIMConversation> conversationList);

    void onUpdate(List<EIMConversation> conversationList);
}
