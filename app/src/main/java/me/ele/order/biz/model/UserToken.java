/*
 * Gson model pairing an auth token with the IM user id.
 */
package me.ele.order.biz.model;

import com.google.gson.annotations.SerializedName;

public class UserToken {
    @SerializedName("token")
    private String token;

    @SerializedName("im_userid")
    private String imUserId;

    public String getToken() {
        return token;
    }

    public String getImUserId() {
        return imUserId;
    }
}
