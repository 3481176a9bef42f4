/*
 * Carries one message id, set by its constructor and publicly readable.
 */
package me.ele.message.entity;

public class MsgCategoryClickEvent {
    public String msgId;

    public MsgCategoryClickEvent(String msgId) {
        this.msgId = msgId;
    }
}
