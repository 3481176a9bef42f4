/*
 * Serializable result of searchConversationByContent holding one AIMConversation;
 * AIMSearchConvByContentListener.onSuccess receives a list of these with an int count.
 */
package com.alibaba.dingpaas.aim;

import java.io.Serializable;

/** 按内容搜索到的会话 */
public final class AIMSearchConversationResult implements Serializable {
    public AIMConversation conversation;

    public AIMSearchConversationResult() {
    }

    public AIMConversation getConversation() {
        return conversation;
    }

    @Override
    public String toString() {
        return "AIMSearchConversationResult{" +
                "conversation=" + conversation +
                "}";
    }
}
