/*
 * Gson model for one count; an absent key leaves it at zero.
 */
package me.ele.service.account.model;

import com.google.gson.annotations.SerializedName;

public class CountInfo {

    @SerializedName("count")
    private int count;

    public int getCount() {
        return count;
    }
}
