/*
 * Gson model that pairs a User with a user-type enum. Both fields come only from JSON, because no
 * setters exist.
 */
package me.ele.service.share2;

import com.google.gson.annotations.SerializedName;
import com.taobao.codetrack.sdk.util.ReportUtil;

import me.ele.service.account.model.User;

/**
 * 用户分类
 */
public class AccountEntry {

    @SerializedName("user")
    private User user;

    @SerializedName("type")
    private UserType type;

    static {
        ReportUtil.addClassCallTime(-833454357);
    }

    public User getUser() {
        return user;
    }

    public UserType getType() {
        return type;
    }

    /**
     * Gson maps the JSON strings "1", "2" and "3" to these constants. Any other value leaves type
     * null.
     */
    public enum UserType {
        @SerializedName("1")
        NEW_REGISTER,
        @SerializedName("2")
        NO_ORDER,
        @SerializedName("3")
        OLD_USER
    }
}
