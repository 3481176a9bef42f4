/*
 * Serializable holder for tracking values; each field is mapped by fastjson to the JSON key named
 * in its annotation, and the getters and setters only read and write the fields.
 */
package me.ele.wm.net;

import com.alibaba.fastjson.annotation.JSONField;

import java.io.Serializable;
import java.util.Map;

public class TrackParams implements Serializable {
    @JSONField(name = "exposure_name")
    private String exposureName;
    @JSONField(name = "control_name")
    private String controlName;
    @JSONField(name = "spm_d")
    private String spmD;
    @JSONField(name = "spm_c")
    private String spmC;
    /**
     * Extra business parameters as string-to-string pairs, read from the bizParams key.
     */
    @JSONField(name = "bizParams")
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

    public Map<String, String> getBizParams() {
        return bizParams;
    }

    public void setBizParams(Map<String, String> bizParams) {
        this.bizParams = bizParams;
    }
}
