/*
 * Holds a reminder response with an integer need flag, a description text and a highlight text.
 */
package me.ele.application.biz.model;

import com.google.gson.annotations.SerializedName;

public class HongbaoRemind {

    @SerializedName("need_remind")
    private int needRemind;

    @SerializedName("desc")
    private String desc;

    @SerializedName("highlight")
    private String highlight;

    /**
     * need_remind is an integer, and only values above zero count as true, so 0 and negative
     * values mean no reminder.
     */
    public boolean isNeedRemind() {
        return needRemind > 0;
    }

    public String getDesc() {
        return desc;
    }

    public String getHighlight() {
        return highlight;
    }
}
