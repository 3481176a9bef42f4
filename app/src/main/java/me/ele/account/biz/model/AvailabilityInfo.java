/*
 * Gson model holding one availability flag parsed from the is_available key; isAvailable lets an
 * installed instant-run hook answer first and otherwise returns the field.
 */
package me.ele.account.biz.model;

import com.android.alibaba.ip.runtime.AndroidInstantRuntime;
import com.android.alibaba.ip.runtime.IpChange;
import com.google.gson.annotations.SerializedName;
import com.taobao.codetrack.sdk.util.ReportUtil;

public class AvailabilityInfo {
    // Instant-run patch hook
    private static transient IpChange $ipChange;

    static {
        ReportUtil.addClassCallTime(859757051);
    }

    /**
     * Stays false when the key is missing from the JSON.
     */
    @SerializedName("is_available")
    boolean available;

    public boolean isAvailable() {
        IpChange change = $ipChange;
        if (AndroidInstantRuntime.support(change, "25251")) {
            return (Boolean) change.ipc$dispatch("25251", new Object[]{this});
        }
        return available;
    }
}
