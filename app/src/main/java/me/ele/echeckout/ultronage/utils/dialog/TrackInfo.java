/*
 * Holds one tracking entry parsed by Gson from the spm_c, spm_d, exposure_name, control_name and
 * bizParams keys, and sends it through UTTrackerUtil when triggerTrack is called.
 */
package me.ele.echeckout.ultronage.utils.dialog;

import com.google.gson.annotations.SerializedName;

import java.io.Serializable;
import java.util.Map;

import me.ele.base.utils.StringUtils2;
import me.ele.base.utils.UTTrackerUtil;

/**
 * 埋点相关的参数
 */
public class TrackInfo implements Serializable {
    @SerializedName("spm_c")
    private String spmc;
    @SerializedName("spm_d")
    private String spmd;
    @SerializedName("exposure_name")
    private String exposureName;
    @SerializedName("control_name")
    private String controlName;
    @SerializedName("bizParams")
    private Map<String, String> bizParams;

    public TrackInfo() {
    }

    /**
     * Sends a click event when controlName is non-empty and an exposure event when exposureName is
     * non-empty, click first; with both set one call sends both, and with neither it sends
     * nothing. Both events share the same bizParams map and spm values.
     */
    public void triggerTrack() {
        if (StringUtils2.isNotEmpty(controlName)) {
            // The SpmSource reads spmc and spmd from this object when the tracker asks, so it
            // returns the values current at that moment rather than copies taken here.
            UTTrackerUtil.trackClick(controlName, bizParams, new UTTrackerUtil.SpmSource() {
                @Override
                public String getSpmc() {
                    return spmc;
                }

                @Override
                public String getSpmd() {
                    return spmd;
                }
            });
        }

        if (StringUtils2.isNotEmpty(exposureName)) {
            UTTrackerUtil.trackExpo(exposureName, bizParams, new UTTrackerUtil.SpmSource() {
                @Override
                public String getSpmc() {
                    return spmc;
                }

                @Override
                public String getSpmd() {
                    return spmd;
                }
            });
        }
    }

    public String getSpmc() {
        return spmc;
    }

    public void setSpmc(String spmc) {
        this.spmc = spmc;
    }

    public String getSpmd() {
        return spmd;
    }

    public void setSpmd(String spmd) {
        this.spmd = spmd;
    }

    public String getExposureName() {
        return exposureName;
    }

    public void setExposureName(String exposureName) {
        this.exposureName = exposureName;
    }

    public String getControlName() {
        return controlName;
    }

    public void setControlName(String controlName) {
        this.controlName = controlName;
    }

    public Map<String, String> getBizParams() {
        return bizParams;
    }

    public void setBizParams(Map<String, String> bizParams) {
        this.bizParams = bizParams;
    }
}
