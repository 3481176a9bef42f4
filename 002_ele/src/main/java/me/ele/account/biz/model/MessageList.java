/*
 * Gson model of a message page: the "meta" key maps to MessageMeta and "messages" to a Message
 * list, both read-only.
 */
package me.ele.account.biz.model;

import com.google.gson.annotations.SerializedName;

import java.util.List;

public class MessageList {

    @SerializedName("meta")
    private MessageMeta meta;

    @SerializedName("messages")
    private List<Message> messages;

    public MessageMeta getMeta() {
        return meta;
    }

    public List<Message> getMessages() {
        return messages;
    }
}
