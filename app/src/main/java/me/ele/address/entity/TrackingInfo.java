/*
 * Plain holder for tracking values: exposure and control names, the spmC and spmD values, and a
 * string map of business parameters, each bound to its JSON key by Gson's SerializedName. Every
 * getter and setter first lets the $ipChange dispatch take the call. Otherwise it reads or writes
 * the field directly, with no copying or validation.
 */
package me.ele.address.entity;

import com.android.alibaba.ip.runtime.AndroidInstantRuntime;
import com.android.alibaba.ip.runtime.IpChange;
import com.google.gson.annotations.SerializedName;

import java.io.Serializable;
import java.util.Map;

public class TrackingInfo implements Serializable {
    /**
     * When AndroidInstantRuntime.support accepts this for a method's string key, the method's
     * arguments go to ipc$dispatch, and its result replaces the normal body.
     */
    private static transient IpChange $ipChange;

    /**
     * All four string fields default to null, and no getter substitutes a fallback.
     */
    @SerializedName("exposure_name")
    private String exposureName;
    @SerializedName("control_name")
    private String controlName;
    @SerializedName("spm_d")
    private String spmD;
    @SerializedName("spm_c")
    private String spmC;

    /**
     * Stays null when the JSON key is absent. Java serialization of this object throws
     * NotSerializableException if the stored map's class is not Serializable.
     */
    @SerializedName("bizParams")
    private Map<String, String> bizParams;

    public String getExposureName() {
        IpChange change = $ipChange;
        if (AndroidInstantRuntime.support(change, "118499")) {
            return (String) change.ipc$dispatch("118499", new Object[]{this});
        }
        return exposureName;
    }

    public void setExposureName(String exposureName) {
        IpChange change = $ipChange;
        if (AndroidInstantRuntime.support(change, "118527")) {
            change.ipc$dispatch("118527", new Object[]{this, exposureName});
            return;
        }
        this.exposureName = exposureName;
    }

    public String getControlName() {
        IpChange change = $ipChange;
        if (AndroidInstantRuntime.support(change, "118491")) {
            return (String) change.ipc$dispatch("118491", new Object[]{this});
        }
        return controlName;
    }

    public void setControlName(String controlName) {
        IpChange change = $ipChange;
        if (AndroidInstantRuntime.support(change, "118522")) {
            change.ipc$dispatch("118522", new Object[]{this, controlName});
            return;
        }
        this.controlName = controlName;
    }

    public String getSpmD() {
        IpChange change = $ipChange;
        if (AndroidInstantRuntime.support(change, "118510")) {
            return (String) change.ipc$dispatch("118510", new Object[]{this});
        }
        return spmD;
    }

    public void setSpmD(String spmD) {
        IpChange change = $ipChange;
        if (AndroidInstantRuntime.support(change, "118533")) {
            change.ipc$dispatch("118533", new Object[]{this, spmD});
            return;
        }
        this.spmD = spmD;
    }

    public String getSpmC() {
        IpChange change = $ipChange;
        if (AndroidInstantRuntime.support(change, "118504")) {
            return (String) change.ipc$dispatch("118504", new Object[]{this});
        }
        return spmC;
    }

    public void setSpmC(String spmC) {
        IpChange change = $ipChange;
        if (AndroidInstantRuntime.support(change, "118529")) {
            change.ipc$dispatch("118529", new Object[]{this, spmC});
            return;
        }
        this.spmC = spmC;
    }

    public Map<String, String> getBizParams() {
        IpChange change = $ipChange;
        if (AndroidInstantRuntime.support(change, "118482")) {
            return (Map<String, String>) change.ipc$dispatch("118482", new Object[]{this});
        }
        // Returns the stored map itself, so callers that modify it change this object's state.
        return bizParams;
    }

    public void setBizParams(Map<String, String> bizParams) {
        IpChange change = $ipChange;
        if (AndroidInstantRuntime.support(change, "118516")) {
            change.ipc$dispatch("118516", new Object[]{this, bizParams});
            return;
        }
        // Keeps the caller's map by reference rather than copying it, so later changes the caller
        // makes show through getBizParams.
        this.bizParams = bizParams;
    }
}
