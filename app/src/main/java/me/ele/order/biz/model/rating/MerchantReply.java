package me.ele.order.biz.model.rating;

import com.google.gson.annotations.SerializedName;

/**
 * The shop's reply to a rating: its text and when it was written, as the server formats it.
 */
public class MerchantReply {
    @SerializedName("content")
    private String content;
    @SerializedName("reply_time")
    private String replyTime;

    public String getContent() {
        return content;
    }

    public String getReplyTime() {
        return replyTime;
    }

    public String getTime() {
        return replyTime;
    }

    public String getTimestamp() {
        return replyTime;
    }
}
