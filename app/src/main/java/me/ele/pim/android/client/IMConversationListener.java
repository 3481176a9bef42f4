/*
 * Callbacks notified when a conversation is created, destroyed or updated; each one receives the
 * affected conversation.
 */
package me.ele.pim.android.client;

import me.ele.pim.android.client.conversation.IMConversation;

public interface IMConversationListener {

    /**
     * 创建新的会话广播
     */
    void onNewConersation(IMConversation aConversation);

    /**
     * 删除会话广播
     */
    void onDestroyConversation(IMConversation aConversation);

    /**
     * 会话更新广播
     */
    void onUpdateConversation(IMConversation aConversation);


}
