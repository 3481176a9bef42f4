/*
 * Carries a description text, a list of highlight fields and a URL that Gson reads from JSON. Each
 * value is returned unchanged through a getter that the AndroidInstantRuntime hook can redirect.
 */
package me.ele.order.biz.model;

import com.android.alibaba.ip.runtime.AndroidInstantRuntime;
import com.android.alibaba.ip.runtime.IpChange;
import com.google.gson.annotations.SerializedName;
import com.taobao.codetrack.sdk.util.ReportUtil;

import java.util.List;

public class DescriptionInfo {

    private static transient IpChange $ipChange;

    @SerializedName("description_text")
    private String descriptionText;

    /**
     * Stays null when the key is absent, so getHighlightFields returns null rather than an empty
     * list, and it hands back this same list instance.
     */
    @SerializedName("highlight_fields")
    private List<String> highlightFields;

    @SerializedName("url")
    private String url;

    static {
        ReportUtil.addClassCallTime(-594658437);
    }

    public String getDescriptionText() {
        IpChange change = $ipChange;
        if (AndroidInstantRuntime.support(change, "38729")) {
            return (String) change.ipc$dispatch("38729", new Object[]{this});
        }
        return descriptionText;
    }

    public List<String> getHighlightFields() {
        IpChange change = $ipChange;
        if (AndroidInstantRuntime.support(change, "38736")) {
            return (List) change.ipc$dispatch("38736", new Object[]{this});
        }
        return highlightFields;
    }

    public String getUrl() {
        IpChange change = $ipChange;
        if (AndroidInstantRuntime.support(change, "38744")) {
            return (String) change.ipc$dispatch("38744", new Object[]{this});
        }
        return url;
    }

}
