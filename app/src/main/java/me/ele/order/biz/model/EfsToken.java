package me.ele.order.biz.model;

import com.google.gson.annotations.SerializedName;

/**
 * Credentials for the file service that the chat uses to send pictures.
 */
public class EfsToken {
    @SerializedName("host")
    private String host;
    @SerializedName("token")
    private String token;
    @SerializedName("user_id")
    private String userId;

    public String getHost() {
        return host;
    }

    public String getToken() {
        return token;
    }

    public String getUserId() {
        return userId;
    }
}
