/*
 * Holds the three gateway domains a caller can name for one request, bound by fastjson from the
 * JSON keys online, pre and daily. When an ApiRequest carries one, MtopClient.request passes
 * getOnline, getPre and getDaily to setCustomDomain in that order and skips its built-in name
 * sets. Each getter and setter first checks the shared static hook for a replacement registered
 * under its own id. If one is present, the call is forwarded with this and any argument, and the
 * plain field read or write is skipped. The fields may be null, and nothing here checks them.
 */
package me.ele.newretail.order.ui.detail.mist.action.b;

import com.alibaba.fastjson.annotation.JSONField;
import com.android.alibaba.ip.runtime.AndroidInstantRuntime;
import com.android.alibaba.ip.runtime.IpChange;

import java.io.Serializable;

public class HostConfig implements Serializable {
    private static transient IpChange $ipChange;
    @JSONField(name = "online")
    private String online;
    @JSONField(name = "pre")
    private String pre;
    @JSONField(name = "daily")
    private String daily;

    public String getOnline() {
        IpChange ipChange = $ipChange;
        if (AndroidInstantRuntime.support(ipChange, "8846")) {
            return (String) ipChange.ipc$dispatch("8846", new Object[]{this});
        }
        return online;
    }

    public void setOnline(String online) {
        IpChange ipChange = $ipChange;
        if (AndroidInstantRuntime.support(ipChange, "8852")) {
            ipChange.ipc$dispatch("8852", new Object[]{this, online});
            return;
        }
        this.online = online;
    }

    public String getPre() {
        IpChange ipChange = $ipChange;
        if (AndroidInstantRuntime.support(ipChange, "8847")) {
            return (String) ipChange.ipc$dispatch("8847", new Object[]{this});
        }
        return pre;
    }

    public void setPre(String pre) {
        IpChange ipChange = $ipChange;
        if (AndroidInstantRuntime.support(ipChange, "8856")) {
            ipChange.ipc$dispatch("8856", new Object[]{this, pre});
            return;
        }
        this.pre = pre;
    }

    public String getDaily() {
        IpChange ipChange = $ipChange;
        if (AndroidInstantRuntime.support(ipChange, "8842")) {
            return (String) ipChange.ipc$dispatch("8842", new Object[]{this});
        }
        return daily;
    }

    public void setDaily(String daily) {
        IpChange ipChange = $ipChange;
        if (AndroidInstantRuntime.support(ipChange, "8849")) {
            ipChange.ipc$dispatch("8849", new Object[]{this, daily});
            return;
        }
        this.daily = daily;
    }
}
