/*
 * Result of a notice sync: paging meta (cursor and last timestamp) plus the notices in this batch,
 * either of which is null if its key is absent.
 */
package me.ele.account.biz.model;

import com.google.gson.annotations.SerializedName;

import java.util.List;

public class SyncResponse {
    @SerializedName("meta")
    private MessageMeta meta;
    @SerializedName("messages")
    private List<Notice> messages;

    public MessageMeta getMeta() {
        return meta;
    }

    public List<Notice> getMessages() {
        return messages;
    }
}
