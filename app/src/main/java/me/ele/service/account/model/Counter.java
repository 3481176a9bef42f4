/*
 * Gson model holding one int from the JSON field "count"; it is 0 when the field is absent.
 */
package me.ele.service.account.model;

import com.google.gson.annotations.SerializedName;

public class Counter {
    @SerializedName("count")
    private int count;

    public int getCount() {
        return count;
    }

}
