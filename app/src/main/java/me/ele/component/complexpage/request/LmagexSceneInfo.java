/*
 * Serializable holder for two strings, a scene code and lmagexName, with plain getters and
 * setters.
 */
package me.ele.component.complexpage.request;

import com.android.alibaba.ip.runtime.AndroidInstantRuntime;
import com.android.alibaba.ip.runtime.IpChange;

import java.io.Serializable;

public class LmagexSceneInfo implements Serializable {
    /**
     * Static and transient, so it is not part of the serialized state; only the two string fields
     * travel with the object.
     */
    private static transient IpChange $ipChange;
    private String lmagexName;
    private String sceneCode;

    public String getSceneCode() {
        IpChange ipChange = $ipChange;
        return AndroidInstantRuntime.support(ipChange, "36074") ? (String) ipChange.ipc$dispatch("36074", new Object[]{this}) : this.sceneCode;
    }

    /**
     * Stores the value as given, null included, with no checks.
     */
    public void setSceneCode(String sceneCode2) {
        IpChange ipChange = $ipChange;
        if (AndroidInstantRuntime.support(ipChange, "36078")) {
            ipChange.ipc$dispatch("36078", new Object[]{this, sceneCode2});
        } else {
            this.sceneCode = sceneCode2;
        }
    }

    public String getLmagexName() {
        IpChange ipChange = $ipChange;
        return AndroidInstantRuntime.support(ipChange, "36067") ? (String) ipChange.ipc$dispatch("36067", new Object[]{this}) : this.lmagexName;
    }

    /**
     * Like setSceneCode, the value is stored unchecked unless the runtime dispatch takes the call.
     */
    public void setLmagexName(String lmagexName2) {
        IpChange ipChange = $ipChange;
        if (AndroidInstantRuntime.support(ipChange, "36076")) {
            ipChange.ipc$dispatch("36076", new Object[]{this, lmagexName2});
        } else {
            this.lmagexName = lmagexName2;
        }
    }
}
