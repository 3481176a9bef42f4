/*
 * A serializable tracking-parameter model. Its private fields are bound by Gson to snake_case JSON
 * keys and exposed through plain getters and setters. For example, "exposure_name" fills
 * exposureName, and "spm_c" fills spmC.
 */
package me.ele.address.entity;

import com.google.gson.annotations.SerializedName;

import java.io.Serializable;
import java.util.Map;

public class TrackParams implements Serializable {

    @SerializedName("exposure_name")
    private String exposureName;

    @SerializedName("control_name")
    private String controlName;

    @SerializedName("spm_d")
    private String spmD;

    @SerializedName("spm_c")
    private String spmC;

    /**
     * Map values are declared as String, so JSON values for this key are read as strings.
     */
    @SerializedName("bizParams")
    private Map<String, String> bizParams;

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

    public String getSpmD() {
        return spmD;
    }

    public void setSpmD(String spmD) {
        this.spmD = spmD;
    }

    public String getSpmC() {
        return spmC;
    }

    public void setSpmC(String spmC) {
        this.spmC = spmC;
    }

    /**
     * Returns the stored map itself, not a copy, so a caller's changes show up here. The result is
     * null when the JSON had no bizParams.
     */
    public Map<String, String> getBizParams() {
        return bizParams;
    }

    public void setBizParams(Map<String, String> bizParams) {
        this.bizParams = bizParams;
    }
}
