/*
 * Gson model of an order's chat availability flag and label text.
 */
package me.ele.order.biz.model;

import com.google.gson.annotations.SerializedName;

public class ChatStatus {
    @SerializedName("enable_chat")
    private int enableChat = 1;
    @SerializedName("text")
    private String text;

    public boolean isChatEnabled() {
        return enableChat == 1;
    }

    public String getText() {
        return text;
    }
}
