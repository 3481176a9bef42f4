/*
 * Serializable holder of tracking data, with fields mapped by Gson from keys such as spm_c and
 * exposure_name. triggerTrack uses it to send a click event, an exposure event or both through
 * UTTrackerUtil. Both calls share the same bizParams map and the same spm values, passed through
 * anonymous SpmProvider objects.
 */
package me.ele.echeckout.ultronage.dialog;

import com.google.gson.annotations.SerializedName;

import java.io.Serializable;
import java.util.Map;

import me.ele.base.utils.StringUtils2;
import me.ele.base.utils.UTTrackerUtil;

public class TrackModel implements Serializable {
    @SerializedName("spm_c")
    private String spmc;

    public String getSpmc() {
        return this.spmc;
    }

    public void setSpmc(String spmc) {
        this.spmc = spmc;
    }

    @SerializedName("spm_d")
    private String spmd;

    public String getSpmd() {
        return this.spmd;
    }

    public void setSpmd(String spmd) {
        this.spmd = spmd;
    }

    @SerializedName("exposure_name")
    private String exposureName;

    public String getExposureName() {
        return this.exposureName;
    }

    public void setExposureName(String exposureName) {
        this.exposureName = exposureName;
    }

    @SerializedName("control_name")

    private String controlName;

    public String getControlName() {
        return this.controlName;
    }

    public void setControlName(String controlName) {
        this.controlName = controlName;
    }

    @SerializedName("bizParams")
    private Map<String, String> bizParams;

    public Map<String, String> getBizParams() {
        return this.bizParams;
    }

    public void setBizParams(Map<String, String> bizParams) {
        this.bizParams = bizParams;
    }


    /**
     * The two checks are independent: with both names set, the click is sent first and then the
     * exposure; with neither set, nothing is sent.
     */
    public void triggerTrack() {
        if (StringUtils2.isNotEmpty(controlName)) {
            // The anonymous provider reads this object's fields at the moment the tracker calls
            // it, not when triggerTrack starts.
            UTTrackerUtil.trackClick(controlName, bizParams, new UTTrackerUtil.SpmProvider() {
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
        if(StringUtils2.isNotEmpty(exposureName)){//曝光

            // The same bizParams is passed as is, null included, so the click and the exposure
            // carry identical parameters.
            UTTrackerUtil.trackExpo(exposureName, bizParams, new UTTrackerUtil.SpmProvider() {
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
}
