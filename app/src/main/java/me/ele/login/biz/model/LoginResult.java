package me.ele.login.biz.model;

import com.google.gson.annotations.SerializedName;

/**
 * Outcome of a finished sign-in: the id of the member now logged in.
 */
public class LoginResult {

    @SerializedName("user_id")
    private long userId;

    public LoginResult(long userId) {
        this.userId = userId;
    }

    public long getUserId() {
        return userId;
    }
}
