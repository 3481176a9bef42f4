/*
 * Gson model of a channel API response holding an error code and description, a success flag and
 * the channel data. isSuccess judges the outcome from the error code alone.
 */
package me.ele.newretail.channel.model;

import com.android.alibaba.ip.runtime.AndroidInstantRuntime;
import com.android.alibaba.ip.runtime.IpChange;
import com.google.gson.annotations.SerializedName;

import me.ele.newretail.channel.response.ChannelData;

public class ApiResponse {
    private static transient IpChange $ipChange;

    @SerializedName("errorCode")
    public String errorCode;

    @SerializedName("errorDesc")
    public String errorDesc;

    @SerializedName("success")
    public boolean success;

    @SerializedName("data")
    public ChannelData data;

    public boolean isSuccess() {
        IpChange change = $ipChange;
        // When AndroidInstantRuntime.support accepts the change object, the result comes from its
        // dispatch instead of the check below.
        if (AndroidInstantRuntime.support(change, "9473")) return ((Boolean) change.ipc$dispatch("9473", new Object[]{this})).booleanValue();
        // Only an errorCode of exactly "0" counts as success; a null code gives false.
        return errorCode != null && errorCode.equals("0");
    }
}
