/*
 * Holds one custom mtop domain for each environment: online, pre and daily. When a request carries
 * this object, requestApi passes the three values to setCustomDomain in that order, ahead of the
 * built-in API sets. The JSONField names bind fastjson keys of the same names. Each accessor hands
 * its work to ipc$dispatch when AndroidInstantRuntime.support accepts that accessor's id.
 */
package me.ele.newretail.order.ui.detail.mist.action.request;

import com.alibaba.fastjson.annotation.JSONField;
import com.android.alibaba.ip.runtime.AndroidInstantRuntime;
import com.android.alibaba.ip.runtime.IpChange;

import java.io.Serializable;

/**
 * Custom mtop domains for the online, pre-release and daily environments.
 */
public class HostDomainConfig implements Serializable {
    private static transient IpChange $ipChange;
    /**
     * The JSON key "online" fills this field, and it is used as the first setCustomDomain
     * argument.
     */
    @JSONField(name = "online")
    private String online;
    @JSONField(name = "pre")
    private String pre;
    @JSONField(name = "daily")
    private String daily;

    /**
     * Returns the stored value as is, so a null here is passed to setCustomDomain unchanged.
     */
    public String getOnline() {
        IpChange change = $ipChange;
        if (AndroidInstantRuntime.support(change, "9038")) {
            return (String) change.ipc$dispatch("9038", new Object[]{this});
        }
        return online;
    }

    /**
     * On the dispatch path the field is not written here.
     */
    public void setOnline(String online) {
        IpChange change = $ipChange;
        if (AndroidInstantRuntime.support(change, "9049")) {
            change.ipc$dispatch("9049", new Object[]{this, online});
        } else {
            this.online = online;
        }
    }

    public String getPre() {
        IpChange change = $ipChange;
        if (AndroidInstantRuntime.support(change, "9042")) {
            return (String) change.ipc$dispatch("9042", new Object[]{this});
        }
        return pre;
    }

    public void setPre(String pre) {
        IpChange change = $ipChange;
        if (AndroidInstantRuntime.support(change, "9053")) {
            change.ipc$dispatch("9053", new Object[]{this, pre});
        } else {
            this.pre = pre;
        }
    }

    public String getDaily() {
        IpChange change = $ipChange;
        if (AndroidInstantRuntime.support(change, "9036")) {
            return (String) change.ipc$dispatch("9036", new Object[]{this});
        }
        return daily;
    }

    public void setDaily(String daily) {
        IpChange change = $ipChange;
        if (AndroidInstantRuntime.support(change, "9045")) {
            change.ipc$dispatch("9045", new Object[]{this, daily});
        } else {
            this.daily = daily;
        }
    }
}
