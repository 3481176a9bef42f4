/*
 * Gson model holding a message page's "cursor" and "last_timestamp" strings; with no setters, the
 * values are filled by deserialization.
 */
package me.ele.account.biz.model;

import com.google.gson.annotations.SerializedName;

public class MessageMeta {

    @SerializedName("cursor")
    private String cursor;

    @SerializedName("last_timestamp")
    private String lastTimestamp;

    public String getCursor() {
        return cursor;
    }

    public String getLastTimestamp() {
        return lastTimestamp;
    }

}
