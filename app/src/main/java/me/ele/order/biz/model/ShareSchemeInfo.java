/*
 * Wraps the single share_scheme string read from JSON and returns it through one getter that the
 * AndroidInstantRuntime hook can redirect.
 */
package me.ele.order.biz.model;

import com.android.alibaba.ip.runtime.AndroidInstantRuntime;
import com.android.alibaba.ip.runtime.IpChange;
import com.google.gson.annotations.SerializedName;
import com.taobao.codetrack.sdk.util.ReportUtil;

public class ShareSchemeInfo {

    private static transient IpChange $ipChange;

    /**
     * Null when the key is missing, and the getter passes that null through unchanged.
     */
    @SerializedName("share_scheme")
    private String shareScheme;

    static {
        ReportUtil.addClassCallTime(1928096166);
    }

    public String getShareScheme() {
        IpChange change = $ipChange;
        if (AndroidInstantRuntime.support(change, "38339")) {
            return (String) change.ipc$dispatch("38339", new Object[]{this});
        }
        return shareScheme;
    }

}
