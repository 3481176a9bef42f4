/*
 * Carries tracking parameters for a component as a serializable bean: four spm segments, control
 * and exposure names, and a map of extra business parameters. The @JSONField annotations bind
 * snake_case JSON keys to the camelCase fields when fastjson reads or writes the object. The
 * getters and setters store and return values as given, with no checks or copies.
 */
package me.ele.homepage.repository;

import com.alibaba.fastjson.annotation.JSONField;
import com.android.alibaba.ip.runtime.AndroidInstantRuntime;
import com.android.alibaba.ip.runtime.IpChange;

import java.io.Serializable;
import java.util.Map;

/**
 * 埋点参数
 */
public class TrackParams implements Serializable {
    /**
     * Static and transient, so it is never part of an instance's serialized form.
     */
    private static transient IpChange $ipChange;

    /**
     * The annotation name, not the field name, decides the JSON key, so renaming the field keeps
     * control_name working while changing the name here changes what is read and written.
     */
    @JSONField(name = "control_name")
    private String controlName;

    @JSONField(name = "exposure_name")
    private String exposureName;

    /**
     * spm_a through spm_d are four separate strings; nothing here joins them into one id.
     */
    @JSONField(name = "spm_a")
    private String spmA;

    @JSONField(name = "spm_b")
    private String spmB;

    @JSONField(name = "spm_c")
    private String spmC;

    @JSONField(name = "spm_d")
    private String spmD;

    /**
     * Its JSON key matches the field name, so the annotation only makes the mapping explicit.
     */
    @JSONField(name = "bizParams")
    private Map<String, String> bizParams;

    /**
     * Like every accessor here, returns the IpChange dispatch result when that hook handles the
     * id, and the plain field otherwise.
     */
    public String getExposureName() {
        IpChange ipChange = $ipChange;
        if (AndroidInstantRuntime.support(ipChange, "44867")) {
            return (String) ipChange.ipc$dispatch("44867", new Object[]{this});
        }
        return exposureName;
    }

    /**
     * Accepts null or any string without validation; the same holds for every setter below.
     */
    public void setExposureName(String exposureName) {
        IpChange ipChange = $ipChange;
        if (AndroidInstantRuntime.support(ipChange, "44890")) {
            ipChange.ipc$dispatch("44890", new Object[]{this, exposureName});
            return;
        }
        this.exposureName = exposureName;
    }

    public String getControlName() {
        IpChange ipChange = $ipChange;
        if (AndroidInstantRuntime.support(ipChange, "44864")) {
            return (String) ipChange.ipc$dispatch("44864", new Object[]{this});
        }
        return controlName;
    }

    public void setControlName(String controlName) {
        IpChange ipChange = $ipChange;
        if (AndroidInstantRuntime.support(ipChange, "44887")) {
            ipChange.ipc$dispatch("44887", new Object[]{this, controlName});
            return;
        }
        this.controlName = controlName;
    }

    /**
     * Holds one spm segment exactly as received; empty or null values are not replaced with
     * defaults.
     */
    public String getSpmA() {
        IpChange ipChange = $ipChange;
        if (AndroidInstantRuntime.support(ipChange, "44869")) {
            return (String) ipChange.ipc$dispatch("44869", new Object[]{this});
        }
        return spmA;
    }

    public void setSpmA(String spmA) {
        IpChange ipChange = $ipChange;
        if (AndroidInstantRuntime.support(ipChange, "44895")) {
            ipChange.ipc$dispatch("44895", new Object[]{this, spmA});
            return;
        }
        this.spmA = spmA;
    }

    public String getSpmB() {
        IpChange ipChange = $ipChange;
        if (AndroidInstantRuntime.support(ipChange, "44875")) {
            return (String) ipChange.ipc$dispatch("44875", new Object[]{this});
        }
        return spmB;
    }

    public void setSpmB(String spmB) {
        IpChange ipChange = $ipChange;
        if (AndroidInstantRuntime.support(ipChange, "44897")) {
            ipChange.ipc$dispatch("44897", new Object[]{this, spmB});
            return;
        }
        this.spmB = spmB;
    }

    public String getSpmC() {
        IpChange ipChange = $ipChange;
        if (AndroidInstantRuntime.support(ipChange, "44879")) {
            return (String) ipChange.ipc$dispatch("44879", new Object[]{this});
        }
        return spmC;
    }

    public void setSpmC(String spmC) {
        IpChange ipChange = $ipChange;
        if (AndroidInstantRuntime.support(ipChange, "44899")) {
            ipChange.ipc$dispatch("44899", new Object[]{this, spmC});
            return;
        }
        this.spmC = spmC;
    }

    public String getSpmD() {
        IpChange ipChange = $ipChange;
        if (AndroidInstantRuntime.support(ipChange, "44883")) {
            return (String) ipChange.ipc$dispatch("44883", new Object[]{this});
        }
        return spmD;
    }

    public void setSpmD(String spmD) {
        IpChange ipChange = $ipChange;
        if (AndroidInstantRuntime.support(ipChange, "44902")) {
            ipChange.ipc$dispatch("44902", new Object[]{this, spmD});
            return;
        }
        this.spmD = spmD;
    }

    /**
     * Null when the JSON had no bizParams key, so callers must check before iterating.
     */
    public Map<String, String> getBizParams() {
        IpChange ipChange = $ipChange;
        if (AndroidInstantRuntime.support(ipChange, "44859")) {
            return (Map) ipChange.ipc$dispatch("44859", new Object[]{this});
        }
        return bizParams;
    }

    /**
     * Stores the caller's map itself, so later changes to that map show through getBizParams.
     */
    public void setBizParams(Map<String, String> bizParams) {
        IpChange ipChange = $ipChange;
        if (AndroidInstantRuntime.support(ipChange, "44886")) {
            ipChange.ipc$dispatch("44886", new Object[]{this, bizParams});
            return;
        }
        this.bizParams = bizParams;
    }
}
