/*
 * Gson model holding the user id read from the user_id key.
 */
package me.ele.login.biz.model;

import com.google.gson.annotations.SerializedName;

public class UserIdResponse {
    @SerializedName("user_id")
    long userId;

    public long getUserId() {
        return userId;
    }
}
