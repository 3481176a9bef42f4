/*
 * Paging metadata from a sync response: a cursor and the last timestamp, both kept as strings
 * exactly as received.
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
