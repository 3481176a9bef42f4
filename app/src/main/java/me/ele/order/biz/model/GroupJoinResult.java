/*
 * Result of a join check read by Gson: a joinable flag, the server's message and a numeric code.
 */
package me.ele.order.biz.model;

import com.google.gson.annotations.SerializedName;

public class GroupJoinResult {

    @SerializedName("canJoin")
    private boolean joinable;
    @SerializedName("message")
    private String message;
    @SerializedName("code")
    private int code;

    public boolean isJoinable() {
        return joinable;
    }

    public int getCode() {
        return code;
    }

    /**
     * Maps codes 2 to 5 to fixed Chinese texts and returns a fixed unknown-status text for any
     * other code, including 0 and 1. It ignores the server's message field.
     */
    public String getCodeMessage() {
        if (2 == code) {
            return "团状态不合法";
        } else if (3 == code) {
            return "你当前位置超出拼单范围";
        } else if (4 == code) {
            return "不能重复参团";
        } else if (5 == code) {
            return "拼团已满员";
        } else {
            return "状态未知";
        }
    }

    public String getMessage() {
        return message;
    }

}
