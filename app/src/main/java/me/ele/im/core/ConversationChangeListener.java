/*
 * Callback interface that receives the conversation list when a change is reported.
 */
package me.ele.im.core;

import java.util.List;

import me.ele.im.base.conversation.EIMConversation;

public interface ConversationChangeListener {
    void change(List<EIMConversation> conversations);
}
