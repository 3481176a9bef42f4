/*
 * Gson model for one entry with a name, a distance and a link read from tcs_link. Each getter
 * passes its field through StringUtils.nullToEmpty rather than returning it raw.
 */
package me.ele.search.biz.model;

import com.android.alibaba.ip.runtime.AndroidInstantRuntime;
import com.android.alibaba.ip.runtime.IpChange;
import com.google.gson.annotations.SerializedName;
import com.taobao.codetrack.sdk.util.ReportUtil;

import me.ele.base.utils.StringUtils;

public class DomEntry {
    private static transient IpChange $ipChange;
    /**
     * The JSON key tcs_link is mapped onto link, which getLink returns.
     */
    @SerializedName("tcs_link")
    private String link;
    @SerializedName("name")
    private String name;
    @SerializedName("distance")
    private String distance;

    static {
        ReportUtil.addClassCallTime(-102718351);
    }

    public String getName() {
        IpChange change = $ipChange;
        if (AndroidInstantRuntime.support(change, "4804")) {
            return (String) change.ipc$dispatch("4804", new Object[]{this});
        }
        return StringUtils.nullToEmpty(name);
    }

    public String getDistance() {
        IpChange change = $ipChange;
        if (AndroidInstantRuntime.support(change, "4782")) {
            return (String) change.ipc$dispatch("4782", new Object[]{this});
        }
        return StringUtils.nullToEmpty(distance);
    }

    public String getLink() {
        IpChange change = $ipChange;
        if (AndroidInstantRuntime.support(change, "4791")) {
            return (String) change.ipc$dispatch("4791", new Object[]{this});
        }
        return StringUtils.nullToEmpty(link);
    }
}
