package me.ele.order.biz.model;

import com.google.gson.annotations.SerializedName;

/**
 * One reason the user can give for cancelling an order. The server's reasons are never "other";
 * the page adds the free-text one itself.
 */
public class CancelReason {
    @SerializedName("type_code")
    private int id;
    @SerializedName("content")
    private String text;

    private transient boolean other;

    public CancelReason(int id, String text, boolean other) {
        this.id = id;
        this.text = text;
        this.other = other;
    }

    public int getId() {
        return id;
    }

    public String getText() {
        return text;
    }

    public boolean isOther() {
        return other;
    }
}
