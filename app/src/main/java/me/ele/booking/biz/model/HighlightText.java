/*
 * Holds a text and its highlighted part, read by Gson from the text and highlight keys. BannerInfo
 * exposes both through its title and content getters.
 */
package me.ele.booking.biz.model;

import com.android.alibaba.ip.runtime.AndroidInstantRuntime;
import com.android.alibaba.ip.runtime.IpChange;
import com.google.gson.annotations.SerializedName;

import java.io.Serializable;

public class HighlightText implements Serializable {

    private static transient IpChange $ipChange;

    @SerializedName("text")
    private String content;

    /**
     * Null when the JSON has no highlight key; BannerInfo passes that null through unchanged.
     */
    @SerializedName("highlight")
    private String highlightContent;

    public String getContent() {
        IpChange change = $ipChange;
        if (AndroidInstantRuntime.support(change, "31370")) {
            return (String) change.ipc$dispatch("31370", new Object[]{this});
        }
        return content;
    }

    public String getHighLightContent() {
        IpChange change = $ipChange;
        if (AndroidInstantRuntime.support(change, "31373")) {
            return (String) change.ipc$dispatch("31373", new Object[]{this});
        }
        return highlightContent;
    }

}
