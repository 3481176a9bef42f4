/*
 * Callbacks covering a message's lifecycle: sending, send success, send failure with an integer
 * error code, receipt, being read, update and deletion. The interface extends Serializable, so
 * every implementation is declared serializable.
 */
package me.ele.pim.android.client;

import java.io.Serializable;

import me.ele.pim.android.client.message.IMMessage;

public interface IMMessageListener extends Serializable {

    void onMessageSending(IMMessage aMessage);

    void onMessageSendSuccess(IMMessage aMessage);

    void onMessageSendFailed(IMMessage aMessage, int errCode);

    void onMessageReceive(IMMessage aMessage);

    void onMessageBeRead(IMMessage aMessage);

    /**
     * 消息更新
     */
    void onMessageUpdate(IMMessage aMessage);

    /**
     * 消息删除
     */
    void onMessageDelete(IMMessage aMessage);
}
