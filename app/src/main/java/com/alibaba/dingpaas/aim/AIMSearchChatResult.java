/*
 * Serializable result of searchChatContent holding one AIMMessage;
 * AIMSearchChatContentListener.onSuccess receives a list of these with an int count.
 */
package com.alibaba.dingpaas.aim;

import java.io.Serializable;

/** 按内容搜索到的消息 */
public final class AIMSearchChatResult implements Serializable {
    public AIMMessage message;

    public AIMSearchChatResult() {
    }

    public AIMMessage getMessage() {
        return message;
    }

    @Override
    public String toString() {
        return "AIMSearchChatResult{" +
                "message=" + message +
                "}";
    }
}
