package me.ele.order.biz.model;

import com.google.gson.annotations.SerializedName;
import java.util.List;

/**
 * A reminder shown over the order list; its keywords are highlighted and a tap opens the target link.
 */
public class RemindMessage {
    @SerializedName("message")
    private String message;
    @SerializedName("keywords")
    private List<String> keywords;
    @SerializedName("target_url")
    private String targetUrl;

    public String getMessage() {
        return message;
    }

    public List<String> getKeywords() {
        return keywords;
    }

    public String getTargetUrl() {
        return targetUrl;
    }
}
