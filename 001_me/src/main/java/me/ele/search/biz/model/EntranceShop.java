/*
 * Extends SearchShop with three Gson-mapped strings: a link, plus the text color and the
 * background color of a reason label. Each color getter replaces any value that
 * StringUtils2.isEmpty reports as empty with "#666666". getLink returns the parsed value
 * unchanged.
 */
package me.ele.search.biz.model;

import com.android.alibaba.ip.runtime.IpChange;
import com.google.gson.annotations.SerializedName;
import com.taobao.codetrack.sdk.util.ReportUtil;

import me.ele.base.utils.StringUtils2;

public class EntranceShop extends SearchShop {

    // When set by the hotfix runtime, calls are dispatched to the patched implementation.
    public static transient volatile IpChange $ipChange;
    @SerializedName("link")
    private String link;
    @SerializedName("reason_background_color")
    private String reasonBgColor;
    @SerializedName("reason_color")
    private String reasonColor;

    static {
        ReportUtil.addClassCallTime(-1449283987);
    }

    public String getLink() {
        IpChange ipChange = $ipChange;
        if (ipChange == null || !(ipChange instanceof IpChange)) {
            return this.link;
        }
        return (String) ipChange.ipc$dispatch("getLink.()Ljava/lang/String;", new Object[]{this});
    }

    public String getReasonColor() {
        IpChange ipChange = $ipChange;
        if (ipChange == null || !(ipChange instanceof IpChange)) {
            // Falls back to "#666666" whenever StringUtils2.isEmpty reports the parsed color as
            // empty.
            return StringUtils2.isEmpty(this.reasonColor) ? "#666666" : this.reasonColor;
        }
        return (String) ipChange.ipc$dispatch("getReasonColor.()Ljava/lang/String;", new Object[]{this});
    }

    public String getReasonBgColor() {
        IpChange ipChange = $ipChange;
        if (ipChange == null || !(ipChange instanceof IpChange)) {
            // Uses the same "#666666" fallback as the text color, so a shop with neither color set
            // gets the same color for both text and background.
            return StringUtils2.isEmpty(this.reasonBgColor) ? "#666666" : this.reasonBgColor;
        }
        return (String) ipChange.ipc$dispatch("getReasonBgColor.()Ljava/lang/String;", new Object[]{this});
    }
}
