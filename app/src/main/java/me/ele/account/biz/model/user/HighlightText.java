/*
 * Gson model pairing a text string with a highlight string, each exposed through a getter and
 * setter that defer to the static $ipChange hook when it supports their string id. The class does
 * not check that highlight occurs inside text; both are stored exactly as parsed or set.
 */
package me.ele.account.biz.model.user;

import com.android.alibaba.ip.runtime.AndroidInstantRuntime;
import com.android.alibaba.ip.runtime.IpChange;
import com.google.gson.annotations.SerializedName;
import com.taobao.codetrack.sdk.util.ReportUtil;

public class HighlightText {
    private static transient IpChange $ipChange;

    @SerializedName("highlight")
    private String highlight;
    @SerializedName("text")
    private String text;

    static {
        ReportUtil.addClassCallTime(-209663869);
    }

    /**
     * Returns null when the JSON has no "highlight" key, since the field is a plain String.
     */
    public String getHighlight() {
        IpChange ipChange = $ipChange;
        if (AndroidInstantRuntime.support(ipChange, "25242")) {
            return (String) ipChange.ipc$dispatch("25242", new Object[]{this});
        }
        return highlight;
    }

    public void setHighlight(String highlight) {
        IpChange ipChange = $ipChange;
        if (AndroidInstantRuntime.support(ipChange, "25268")) {
            ipChange.ipc$dispatch("25268", new Object[]{this, highlight});
        } else {
            // Written only when the hook declines this setter's id.
            this.highlight = highlight;
        }
    }

    public String getText() {
        IpChange ipChange = $ipChange;
        if (AndroidInstantRuntime.support(ipChange, "25262")) {
            return (String) ipChange.ipc$dispatch("25262", new Object[]{this});
        }
        // Returned as stored, so an empty string and null stay distinct for callers.
        return text;
    }

    public void setText(String text) {
        IpChange ipChange = $ipChange;
        if (AndroidInstantRuntime.support(ipChange, "25277")) {
            ipChange.ipc$dispatch("25277", new Object[]{this, text});
        } else {
            this.text = text;
        }
    }

}
