/*
 * Holds three host names for a request, read from JSON under the keys online, pre and daily, which
 * MtopRequester.sendRequest passes to setCustomDomain in that same order. It is a Serializable
 * bean with getter and setter pairs, and each of them first asks AndroidInstantRuntime whether to
 * forward the call to $ipChange.
 */
package me.ele.newretail.order.ui.detail.mist.action.request;

import com.alibaba.fastjson.annotation.JSONField;
import com.android.alibaba.ip.runtime.AndroidInstantRuntime;
import com.android.alibaba.ip.runtime.IpChange;
import com.taobao.codetrack.sdk.util.ReportUtil;

import java.io.Serializable;

public class HostConfig implements Serializable {
    static {
        // Registers this class with ReportUtil when the class is initialized.
        ReportUtil.addClassCallTime(1366075984);
        ReportUtil.addClassCallTime(1028243835);
    }
    /**
     * Each field binds to the JSON key of the same name; a missing key leaves the field null, and
     * sendRequest passes it on unchecked.
     */
    @JSONField(name = "online")
    private String online;

    @JSONField(name = "pre")
    private String pre;

    @JSONField(name = "daily")
    private String daily;

    public String getOnline() {
        // The static field is copied to a local first, so the support check and the dispatch use
        // the same reference.
        IpChange ipChange = $ipChange;
        if (AndroidInstantRuntime.support(ipChange, "15713")) {
            return (String) ipChange.ipc$dispatch("15713", new Object[]{this});
        }
        return online;
    }

    public void setOnline(String online) {
        IpChange ipChange = $ipChange;
        if (AndroidInstantRuntime.support(ipChange, "15725")) {
            ipChange.ipc$dispatch("15725", new Object[]{this, online});
            return;
        }
        this.online = online;
    }

    public String getPre() {
        IpChange ipChange = $ipChange;
        if (AndroidInstantRuntime.support(ipChange, "15719")) {
            return (String) ipChange.ipc$dispatch("15719", new Object[]{this});
        }
        return pre;
    }

    public void setPre(String pre) {
        IpChange ipChange = $ipChange;
        if (AndroidInstantRuntime.support(ipChange, "15729")) {
            ipChange.ipc$dispatch("15729", new Object[]{this, pre});
            return;
        }
        this.pre = pre;
    }

    public String getDaily() {
        IpChange ipChange = $ipChange;
        if (AndroidInstantRuntime.support(ipChange, "15707")) {
            return (String) ipChange.ipc$dispatch("15707", new Object[]{this});
        }
        return daily;
    }

    public void setDaily(String daily) {
        IpChange ipChange = $ipChange;
        if (AndroidInstantRuntime.support(ipChange, "15723")) {
            ipChange.ipc$dispatch("15723", new Object[]{this, daily});
            return;
        }
        this.daily = daily;
    }

    /**
     * Static, so it is shared by all HostConfig instances and is not part of their serialized
     * state.
     */
    private static transient IpChange $ipChange;
}
