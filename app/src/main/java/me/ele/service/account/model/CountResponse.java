/*
 * Holds a single count that Gson reads from the JSON key "count".
 */
package me.ele.service.account.model;

import com.android.alibaba.ip.runtime.AndroidInstantRuntime;
import com.android.alibaba.ip.runtime.IpChange;
import com.google.gson.annotations.SerializedName;
import com.taobao.codetrack.sdk.util.ReportUtil;

public class CountResponse {
    private static transient IpChange $ipChange;

    static {
        ReportUtil.addClassCallTime(-592785230);
    }

    @SerializedName("count")
    private int count;

    /**
     * There is no setter, so a missing "count" key leaves 0; a supported patch key "60140" routes
     * the read through ipc$dispatch instead.
     */
    public int getCount() {
        IpChange ipChange = $ipChange;
        return AndroidInstantRuntime.support(ipChange, "60140") ? (Integer) ipChange.ipc$dispatch("60140", new Object[]{this}) : this.count;
    }
}
