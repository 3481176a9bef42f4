/*
 * Gson wrapper whose messages array holds MessageItem entries; the list is null when the key is
 * absent.
 */
package me.ele.account.biz.model;

import com.google.gson.annotations.SerializedName;

import java.util.List;

public class MessageList {

    @SerializedName("messages")
    private List<MessageItem> messages;

    public List<MessageItem> getMessages() {
        return messages;
    }
}
