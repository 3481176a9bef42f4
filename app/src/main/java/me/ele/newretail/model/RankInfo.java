/*
 * Gson model of a ranking reference that pairs a rank id with a total. Both getters go through the
 * $ipChange hook when AndroidInstantRuntime.support accepts their key.
 */
package me.ele.newretail.model;

import com.android.alibaba.ip.runtime.AndroidInstantRuntime;
import com.android.alibaba.ip.runtime.IpChange;
import com.google.gson.annotations.SerializedName;
import com.taobao.codetrack.sdk.util.ReportUtil;

public class RankInfo {
    private static transient IpChange $ipChange;

    @SerializedName("rankId")
    private String rankId;

    /**
     * An int, so a response without "total" yields 0 rather than null.
     */
    @SerializedName("total")
    private int total;

    static {
        ReportUtil.addClassCallTime(1697879583);
    }

    public String getRankId() {
        IpChange $ipChange = RankInfo.$ipChange;
        if(AndroidInstantRuntime.support($ipChange,"15212")) {
            return (String) $ipChange.ipc$dispatch("15212",new Object[]{this});
        }
        return rankId;
    }

    public int getTotal() {
        IpChange $ipChange = RankInfo.$ipChange;
        if(AndroidInstantRuntime.support($ipChange,"15219")) {
            return (Integer)$ipChange.ipc$dispatch("15219",new Object[]{this});
        }
        return total;
    }

}
