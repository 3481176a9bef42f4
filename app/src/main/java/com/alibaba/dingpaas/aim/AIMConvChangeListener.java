/*
 * Listener for conversation changes, with one method per kind of change. Each of those methods
 * receives the affected AIMConversation objects in an ArrayList, while typing is reported for one
 * conversation id together with a command and its content.
 */
package com.alibaba.dingpaas.aim;

import java.util.ArrayList;

/** Callback of the IM engine: the engine calls it back with the result of an operation or an event. */
public interface AIMConvChangeListener {

    void onConvStatusChanged(ArrayList<AIMConversation> convs);

    void onConvLastMessageChanged(ArrayList<AIMConversation> convs);

    void onConvUnreadCountChanged(ArrayList<AIMConversation> convs);

    void onConvExtensionChanged(ArrayList<AIMConversation> convs);

    void onConvLocalExtensionChanged(ArrayList<AIMConversation> convs);

    void onConvUserExtensionChanged(ArrayList<AIMConversation> convs);

    void onConvNotificationChanged(ArrayList<AIMConversation> convs);

    void onConvTopChanged(ArrayList<AIMConversation> convs);

    void onConvDraftChanged(ArrayList<AIMConversation> convs);

    void onConvClearMessage(ArrayList<AIMConversation> convs);

    void onConvBizTypeChanged(ArrayList<AIMConversation> convs);

    /**
     * The only callback not given a list: it identifies a single conversation by its cid string.
     */
    void onConvTypingEvent(String cid, AIMConvTypingCommand command, AIMConvTypingMessageContent content);

    void onConvUTagsChanged(ArrayList<AIMConversation> convs);
}
