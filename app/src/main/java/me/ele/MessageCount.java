package me.ele;

import com.google.gson.annotations.SerializedName;

/**
 * Answer of the unread message count request.
 */
public class MessageCount {

    @SerializedName("count")
    private int count;

    public int getCount() {
        return count;
    }
}
