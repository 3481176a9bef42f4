/*
 * Serializable wrapper that pairs an AIMMessage with its AIMMsgSourceType;
 * AIMMsgListener.onAddedMessages receives a list of these.
 */
package com.alibaba.dingpaas.aim;

import java.io.Serializable;

/** 新到达的消息及其来源 */
public final class AIMNewMessage implements Serializable {
    public AIMMessage msg;
    public AIMMsgSourceType type;

    public AIMNewMessage() {
    }

    public AIMMessage getMsg() {
        return msg;
    }

    @Override
    public String toString() {
        return "AIMNewMessage{" +
                "msg=" + msg +
                ",type=" + type +
                "}";
    }
}
