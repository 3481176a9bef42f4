/*
 * Holds share tip text and its highlight, both plain Strings read by Gson from the keys text and
 * highlight.
 */
package me.ele.order.biz.model;

import com.google.gson.annotations.SerializedName;

/**
 * 订单分享提示
 */
public class ShareTips {

    @SerializedName("text")
    private String text;

    @SerializedName("highlight")
    private String highlight;

    public String getText() {
        return text;
    }

    public String getHighlight() {
        return highlight;
    }
}
