/*
 * Callbacks for batched message changes. Each method takes a list of EIMMessage and covers one
 * kind of event: receipt, send progress, read, recall, deletion, or content and extension updates.
 */
package me.ele.im.base;

import java.util.List;

import me.ele.im.base.message.EIMMessage;

/**
 * 消息变化的监听；EIMNotification 只把监听所属用户的消息分发给它。
 */
public interface EIMMessageListener {

    String getEimUserId();

    void onContentChanged(List<EIMMessage> messageList);

    void onMessageBeRead(List<EIMMessage> messageList);

    void onMessageBeRecalled(List<EIMMessage> messageList);

    void onMessageDelete(List<EIMMessage> messageList);

    void onMessageLocalExtChanged(List<EIMMessage> messageList);

    void onMessageReceive(List<EIMMessage> messageList);

    void onMessageRemoteExtChanged(List<EIMMessage> messageList);

    void onMessageRemotePrivateExtChanged(List<EIMMessage> messageList);

    /**
     * Send progress is split across onMessageSending, onMessageSendSuccess and
     * onMessageSendFailed.
     */
    void onMessageSendFailed(List<EIMMessage> messageList);

    void onMessageSendSuccess(List<EIMMessage> messageList);

    void onMessageSending(List<EIMMessage> messageList);
}
