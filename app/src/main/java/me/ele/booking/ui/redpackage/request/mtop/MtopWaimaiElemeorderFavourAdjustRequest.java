/*
 * A mutable request bean for the MTOP API "mtop.waimai.elemeorder.favour.adjust", version "1.0".
 * It implements mtopsdk's IMTOPDataObject, starts with both boolean flags true, and leaves feature
 * and params null until a caller sets them. Every getter and setter first asks
 * AndroidInstantRuntime whether $ipChange takes the call. If it does, the receiver and arguments
 * go to ipc$dispatch; if not, the accessor reads or writes its own field.
 */
package me.ele.booking.ui.redpackage.request.mtop;

import com.android.alibaba.ip.runtime.AndroidInstantRuntime;
import com.android.alibaba.ip.runtime.IpChange;

import mtopsdk.mtop.domain.IMTOPDataObject;

public class MtopWaimaiElemeorderFavourAdjustRequest implements IMTOPDataObject {
    /**
     * Static, so one replacement covers every instance; transient keeps it out of Java
     * serialization.
     */
    private static transient IpChange $ipChange;
    /**
     * These defaults name the endpoint and version; setAPI_NAME and setVERSION can replace them on
     * any instance.
     */
    private String API_NAME = "mtop.waimai.elemeorder.favour.adjust";
    private String VERSION = "1.0";
    private boolean NEED_ECODE = true;
    private boolean NEED_SESSION = true;
    /**
     * Both stay null unless set, so a request built without setFeature or setParams carries null
     * for them.
     */
    private String feature = null;
    private String params = null;

    public String getAPI_NAME() {
        IpChange incrementalChange = $ipChange;
        return AndroidInstantRuntime.support(incrementalChange, "31160") ? (String) incrementalChange.ipc$dispatch("31160", new Object[]{this}) : this.API_NAME;
    }

    public void setAPI_NAME(String str) {
        IpChange incrementalChange = $ipChange;
        if (AndroidInstantRuntime.support(incrementalChange, "31180")) {
            incrementalChange.ipc$dispatch("31180", new Object[]{this, str});
        } else {
            this.API_NAME = str;
        }
    }

    public String getVERSION() {
        IpChange incrementalChange = $ipChange;
        return AndroidInstantRuntime.support(incrementalChange, "31175") ? (String) incrementalChange.ipc$dispatch("31175", new Object[]{this}) : this.VERSION;
    }

    public void setVERSION(String str) {
        IpChange incrementalChange = $ipChange;
        if (AndroidInstantRuntime.support(incrementalChange, "31188")) {
            incrementalChange.ipc$dispatch("31188", new Object[]{this, str});
        } else {
            this.VERSION = str;
        }
    }

    /**
     * The dispatched result is cast to Boolean and unboxed, so any replacement must return a
     * Boolean.
     */
    public boolean isNEED_ECODE() {
        IpChange incrementalChange = $ipChange;
        return AndroidInstantRuntime.support(incrementalChange, "31177") ? ((Boolean) incrementalChange.ipc$dispatch("31177", new Object[]{this})).booleanValue() : this.NEED_ECODE;
    }

    /**
     * The primitive z is autoboxed into the argument array before it is handed to ipc$dispatch.
     */
    public void setNEED_ECODE(boolean z) {
        IpChange incrementalChange = $ipChange;
        if (AndroidInstantRuntime.support(incrementalChange, "31184")) {
            incrementalChange.ipc$dispatch("31184", new Object[]{this, z});
        } else {
            this.NEED_ECODE = z;
        }
    }

    public boolean isNEED_SESSION() {
        IpChange incrementalChange = $ipChange;
        return AndroidInstantRuntime.support(incrementalChange, "31179") ? ((Boolean) incrementalChange.ipc$dispatch("31179", new Object[]{this})).booleanValue() : this.NEED_SESSION;
    }

    public void setNEED_SESSION(boolean z) {
        IpChange incrementalChange = $ipChange;
        if (AndroidInstantRuntime.support(incrementalChange, "31186")) {
            incrementalChange.ipc$dispatch("31186", new Object[]{this, z});
        } else {
            this.NEED_SESSION = z;
        }
    }

    /**
     * Returns whatever setFeature last stored, or null if it was never called.
     */
    public String getFeature() {
        IpChange incrementalChange = $ipChange;
        return AndroidInstantRuntime.support(incrementalChange, "31166") ? (String) incrementalChange.ipc$dispatch("31166", new Object[]{this}) : this.feature;
    }

    public void setFeature(String str) {
        IpChange incrementalChange = $ipChange;
        if (AndroidInstantRuntime.support(incrementalChange, "31183")) {
            incrementalChange.ipc$dispatch("31183", new Object[]{this, str});
        } else {
            this.feature = str;
        }
    }

    /**
     * Returns the params string exactly as setParams stored it; this bean neither builds nor
     * checks its content.
     */
    public String getParams() {
        IpChange incrementalChange = $ipChange;
        return AndroidInstantRuntime.support(incrementalChange, "31171") ? (String) incrementalChange.ipc$dispatch("31171", new Object[]{this}) : this.params;
    }

    public void setParams(String str) {
        IpChange incrementalChange = $ipChange;
        if (AndroidInstantRuntime.support(incrementalChange, "31187")) {
            incrementalChange.ipc$dispatch("31187", new Object[]{this, str});
        } else {
            this.params = str;
        }
    }
}
