/*
 * Gson envelope for the channel request, holding status fields plus the ChannelData payload under
 * data.
 */
package me.ele.newretail.channel.response;

import com.android.alibaba.ip.runtime.AndroidInstantRuntime;
import com.android.alibaba.ip.runtime.IpChange;
import com.google.gson.annotations.SerializedName;

public class ChannelResponse {
    private static transient IpChange $ipChange;

    @SerializedName("success")
    public boolean success;

    @SerializedName("errorCode")
    public String errorCode;

    @SerializedName("errorDesc")
    public String errorDesc;

    @SerializedName("data")
    public ChannelData data;

    public boolean isSuccess() {
        IpChange ipChange$ipChange = $ipChange;
        if (AndroidInstantRuntime.support(ipChange$ipChange,
            "13821")) {
            return ((Boolean)ipChange$ipChange.ipc$dispatch("13821", new Object[] { this })).booleanValue();
        }
        // As in BaseResponse2, only an errorCode of exactly "0" yields true. A null errorCode
        // yields false, and the success field plays no part.
        return errorCode != null && errorCode.equals("0");
    }
}
