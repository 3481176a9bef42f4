/*
 * Holds the new-user mission hongbao data that Gson reads from zone_url and is_joined, exposed
 * through two getters that first offer the call to $ipChange.
 */
package me.ele.order.biz.model;

import com.android.alibaba.ip.runtime.AndroidInstantRuntime;
import com.android.alibaba.ip.runtime.IpChange;
import com.google.gson.annotations.SerializedName;
import com.taobao.codetrack.sdk.util.ReportUtil;

public class NewUserMissionHongbao {
    private static transient IpChange $ipChange;

    @SerializedName("zone_url")
    private String zoneUrl;
    /**
     * A primitive, so it reads as false when is_joined is absent from the JSON.
     */
    @SerializedName("is_joined")
    private boolean joined;

    static {
        ReportUtil.addClassCallTime(2049687972);
    }

    public boolean isJoined() {
        IpChange change = $ipChange;
        if (AndroidInstantRuntime.support(change, "38884")) {
            return (Boolean) change.ipc$dispatch("38884", new Object[]{this});
        }
        return joined;
    }

    public String getZoneUrl() {
        IpChange change = $ipChange;
        if (AndroidInstantRuntime.support(change, "38880")) {
            return (String) change.ipc$dispatch("38880", new Object[]{this});
        }
        return zoneUrl;
    }
}
