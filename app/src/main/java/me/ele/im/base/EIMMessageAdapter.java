/*
 * Empty implementation of EIMMessageListener. Each callback receives a list of EIMMessage objects
 * and does nothing, so a subclass overrides only the events it handles, such as receipt, recall,
 * deletion, extension changes or send progress.
 */
package me.ele.im.base;

import java.util.List;

import me.ele.im.base.message.EIMMessage;

public abstract class EIMMessageAdapter implements EIMMessageListener {
    @Override
    public void onContentChanged(List<EIMMessage> messageList) {

    }

    @Override
    public void onMessageBeRead(List<EIMMessage> messageList) {

    }

    @Override
    public void onMessageBeRecalled(List<EIMMessage> messageList) {

    }

    @Override
    public void onMessageDelete(List<EIMMessage> messageList) {

    }

    @Override
    public void onMessageLocalExtChanged(List<EIMMessage> messageList) {

    }

    @Override
    public void onMessageReceive(List<EIMMessage> messageList) {

    }

    @Override
    public void onMessageRemoteExtChanged(List<EIMMessage> messageList) {

    }

    @Override
    public void onMessageRemotePrivateExtChanged(List<EIMMessage> messageList) {

    }

    /**
     * Sending, success and failure are separate callbacks, so following a message through its
     * whole send needs all three overridden.
     */
    @Override
    public void onMessageSendFailed(List<EIMMessage> messageList) {

    }

    @Override
    public void onMessageSendSuccess(List<EIMMessage> messageList) {

    }

    @Override
    public void onMessageSending(List<EIMMessage> messageList) {

    }
}
