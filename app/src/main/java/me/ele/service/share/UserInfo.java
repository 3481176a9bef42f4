/*
 * Gson model that pairs a User with a UserType. The enum constants map from the JSON strings "1",
 * "2" and "3"; Gson turns any other value into null.
 */
package me.ele.service.share;

import com.google.gson.annotations.SerializedName;

import me.ele.service.account.model.User;

public class UserInfo {


    @SerializedName("user")
    private User user;
    @SerializedName("type")
    private UserType type;

    public User getUser() {
        return user;
    }

    public UserType getType() {
        return type;
    }

    public enum UserType {
        @SerializedName("1")
        NEW_REGISTER,
        @SerializedName("2")
        NO_ORDER,
        @SerializedName("3")
        OLD_USER
    }
}
