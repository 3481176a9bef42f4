/*
 * Describes one user-tracking event read from JSON through Gson names: a click control name, an
 * exposure name, business parameters and two spm parts. triggerTrack is the only method with
 * logic; it sends a click through UTTrackerUtil.trackClick when a control name is set, and then an
 * exposure through UTTrackerUtil.trackExpo when an exposure name is set. Both calls get the same
 * bizParams map and an SpmProvider that reads spmc and spmd from this object. The remaining
 * methods are plain accessors that defer to $ipChange when AndroidInstantRuntime.support reports
 * their key.
 */
package me.ele.echeckout.ultronage.utils.b;

import com.android.alibaba.ip.runtime.AndroidInstantRuntime;
import com.android.alibaba.ip.runtime.IpChange;
import com.google.gson.annotations.SerializedName;

import java.io.Serializable;
import java.util.Map;

import me.ele.base.utils.StringUtils2;
import me.ele.base.utils.UTTrackerUtil;

public class TrackInfo implements Serializable {
    private static transient IpChange $ipChange;
    /**
     * The same map instance goes to both the click and the exposure call, so both events carry
     * identical parameters.
     */
    @SerializedName("bizParams")
    private Map<String, String> bizParams;
    /**
     * Only Gson names are declared, mapping the snake_case JSON keys such as control_name and
     * spm_c onto these camelCase fields.
     */
    @SerializedName("control_name")
    private String controlName;
    @SerializedName("exposure_name")
    private String exposureName;
    @SerializedName("spm_c")
    private String spmc;
    @SerializedName("spm_d")
    private String spmd;

    /**
     * Each call sends zero, one or two events: a click if controlName is non-empty, then an
     * exposure if exposureName is non-empty, and nothing if both are empty. Repeated calls send
     * the events again, since nothing records that they were sent.
     */
    public void triggerTrack() {
        IpChange ipChange = $ipChange;
        if (AndroidInstantRuntime.support(ipChange, "17956")) {
            ipChange.ipc$dispatch("17956", new Object[]{this});
            return;
        }
        if (StringUtils2.isNotEmpty(this.controlName)) {
            // The anonymous provider reads TrackInfo.this.spmc and spmd each time it is asked, not
            // when it is created, so it reports whatever values the fields hold at that moment.
            UTTrackerUtil.trackClick(this.controlName, this.bizParams, new UTTrackerUtil.SpmProvider() {
                private static transient IpChange $ipChange;

                @Override
                public String getSpmc() {
                    IpChange ipChange = $ipChange;
                    return AndroidInstantRuntime.support(ipChange, "17974") ? (String) ipChange.ipc$dispatch("17974", new Object[]{this}) : TrackInfo.this.spmc;
                }

                @Override
                public String getSpmd() {
                    IpChange ipChange = $ipChange;
                    return AndroidInstantRuntime.support(ipChange, "17986") ? (String) ipChange.ipc$dispatch("17986", new Object[]{this}) : TrackInfo.this.spmd;
                }
            });
        }
        // Checked on its own rather than as an else branch, so an entry with both names set
        // produces both events, the click first.
        if (StringUtils2.isNotEmpty(this.exposureName)) {
            UTTrackerUtil.trackExpo(this.exposureName, this.bizParams, new UTTrackerUtil.SpmProvider() {
                private static transient IpChange $ipChange;

                @Override
                public String getSpmc() {
                    IpChange ipChange = $ipChange;
                    return AndroidInstantRuntime.support(ipChange, "17847") ? (String) ipChange.ipc$dispatch("17847", new Object[]{this}) : TrackInfo.this.spmc;
                }

                @Override
                public String getSpmd() {
                    IpChange ipChange = $ipChange;
                    return AndroidInstantRuntime.support(ipChange, "17855") ? (String) ipChange.ipc$dispatch("17855", new Object[]{this}) : TrackInfo.this.spmd;
                }
            });
        }
    }

    /**
     * Returns the same field that the SpmProviders built in triggerTrack read; setSpmc therefore
     * changes what later tracking calls report.
     */
    public String getSpmc() {
        IpChange ipChange = $ipChange;
        return AndroidInstantRuntime.support(ipChange, "17902") ? (String) ipChange.ipc$dispatch("17902", new Object[]{this}) : this.spmc;
    }

    public void setSpmc(String str) {
        IpChange ipChange = $ipChange;
        if (AndroidInstantRuntime.support(ipChange, "17940")) {
            ipChange.ipc$dispatch("17940", new Object[]{this, str});
        } else {
            this.spmc = str;
        }
    }

    public String getSpmd() {
        IpChange ipChange = $ipChange;
        return AndroidInstantRuntime.support(ipChange, "17911") ? (String) ipChange.ipc$dispatch("17911", new Object[]{this}) : this.spmd;
    }

    public void setSpmd(String str) {
        IpChange ipChange = $ipChange;
        if (AndroidInstantRuntime.support(ipChange, "17950")) {
            ipChange.ipc$dispatch("17950", new Object[]{this, str});
        } else {
            this.spmd = str;
        }
    }

    public String getExposureName() {
        IpChange ipChange = $ipChange;
        return AndroidInstantRuntime.support(ipChange, "17892") ? (String) ipChange.ipc$dispatch("17892", new Object[]{this}) : this.exposureName;
    }

    public void setExposureName(String str) {
        IpChange ipChange = $ipChange;
        if (AndroidInstantRuntime.support(ipChange, "17933")) {
            ipChange.ipc$dispatch("17933", new Object[]{this, str});
        } else {
            this.exposureName = str;
        }
    }

    public String getControlName() {
        IpChange ipChange = $ipChange;
        return AndroidInstantRuntime.support(ipChange, "17889") ? (String) ipChange.ipc$dispatch("17889", new Object[]{this}) : this.controlName;
    }

    public void setControlName(String str) {
        IpChange ipChange = $ipChange;
        if (AndroidInstantRuntime.support(ipChange, "17926")) {
            ipChange.ipc$dispatch("17926", new Object[]{this, str});
        } else {
            this.controlName = str;
        }
    }

    /**
     * Returns the stored map itself, so changes made by a caller show up in later triggerTrack
     * calls.
     */
    public Map<String, String> getBizParams() {
        IpChange ipChange = $ipChange;
        return AndroidInstantRuntime.support(ipChange, "17881") ? (Map) ipChange.ipc$dispatch("17881", new Object[]{this}) : this.bizParams;
    }

    public void setBizParams(Map<String, String> map) {
        IpChange ipChange = $ipChange;
        if (AndroidInstantRuntime.support(ipChange, "17919")) {
            ipChange.ipc$dispatch("17919", new Object[]{this, map});
        } else {
            this.bizParams = map;
        }
    }
}
