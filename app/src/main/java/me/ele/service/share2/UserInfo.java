/*
 * Gson-mapped pair of a User and a UserType; the enum's @SerializedName values make the JSON type
 * strings "1", "2" and "3" read as NEW_REGISTER, NO_ORDER and OLD_USER.
 */
package me.ele.service.share2;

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
        /**
         * 新注册用户
         */
        @SerializedName("1")
        NEW_REGISTER,

        @SerializedName("2")
        NO_ORDER,

        /**
         * TYPE_3 : 老用户
         */
        @SerializedName("3")
        OLD_USER
    }


}
