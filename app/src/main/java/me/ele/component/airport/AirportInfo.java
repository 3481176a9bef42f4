/*
 * Holds two facts about an airport, its area type and a security-check flag. Gson fills it from
 * the JSON keys area and securityCheck named in SerializedName, so renaming the m-prefixed fields
 * leaves the JSON unchanged. Each getter and setter first asks AndroidInstantRuntime whether
 * $ipChange handles it. If so, it returns the dispatched result or stops without touching the
 * field.
 */
package me.ele.component.airport;

import com.android.alibaba.ip.runtime.AndroidInstantRuntime;
import com.android.alibaba.ip.runtime.IpChange;
import com.google.gson.annotations.SerializedName;
import com.taobao.codetrack.sdk.util.ReportUtil;

import java.io.Serializable;

public class AirportInfo implements Serializable {
    /**
     * Being static and transient, $ipChange is shared by all instances and left out of Java
     * serialization.
     */
    private static transient IpChange $ipChange;
    @SerializedName("area")
    private AirportAreaType mArea;
    @SerializedName("securityCheck")
    private boolean mSecurityCheck;

    static {
        ReportUtil.addClassCallTime(-1889517964);
        ReportUtil.addClassCallTime(1028243835);
    }

    public AirportAreaType getArea() {
        IpChange ipChange = $ipChange;
        if (AndroidInstantRuntime.support(ipChange, "104895")) {
            return (AirportAreaType) ipChange.ipc$dispatch("104895", new Object[]{this});
        }
        return this.mArea;
    }

    public void setArea(AirportAreaType airportAreaType) {
        IpChange ipChange = $ipChange;
        if (AndroidInstantRuntime.support(ipChange, "104902")) {
            ipChange.ipc$dispatch("104902", new Object[]{this, airportAreaType});
            return;
        }
        this.mArea = airportAreaType;
    }

    public boolean getSecurityCheck() {
        IpChange ipChange = $ipChange;
        if (AndroidInstantRuntime.support(ipChange, "104900")) {
            return ((Boolean) ipChange.ipc$dispatch("104900", new Object[]{this})).booleanValue();
        }
        return this.mSecurityCheck;
    }

    public void setSecurityCheck(boolean z) {
        IpChange ipChange = $ipChange;
        if (AndroidInstantRuntime.support(ipChange, "104905")) {
            ipChange.ipc$dispatch("104905", new Object[]{this, Boolean.valueOf(z)});
            return;
        }
        this.mSecurityCheck = z;
    }
}
