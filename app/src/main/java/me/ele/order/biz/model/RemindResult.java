/*
 * Result of a remind request with public fields filled by Gson: the interval until the next
 * remind, a result string and an id.
 */
package me.ele.order.biz.model;

import com.google.gson.annotations.SerializedName;

public class RemindResult {

    @SerializedName("next_remind_interval")
    public long nextRemindInterval;

    @SerializedName("result")
    public String result;

    @SerializedName("id")
    public String id;
}
