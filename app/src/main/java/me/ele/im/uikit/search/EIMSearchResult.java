/*
 * Pairs one conversation with the messages found in it. The conversation is null when the search
 * was limited to a single conversation given by the caller.
 */
package me.ele.im.uikit.search;

import androidx.annotation.NonNull;

import java.util.List;

import me.ele.im.base.conversation.EIMConversation;
import me.ele.im.base.message.EIMMessage;

/**
 * 消息搜索结果
 */
public class EIMSearchResult {
    
    private EIMConversation conversation;
    /**
     * May be replaced after construction through setMessageList.
     */
    private List<EIMMessage> messageList;

    public EIMConversation getConversation() {
        return conversation;
    }

    public List<EIMMessage> getMessageList() {
        return messageList;
    }

    public void setMessageList(List<EIMMessage> messageList) {
        this.messageList = messageList;
    }

    public EIMSearchResult(EIMConversation conversation, List<EIMMessage> messageList) {
        this.conversation = conversation;
        this.messageList = messageList;
    }

    @NonNull
    @Override
    public String toString() {
        // Prints both parts back to back, with a placeholder for whichever is null.
        return ((conversation != null) ? conversation.toString() : "conversation is null") +
                ((messageList != null) ? messageList.toString() : "messageList is null");
    }
}
