/*
 * A mutable request bean for the MTOP API "mtop.waimai.elemeorder.favour.build", version "1.0". It
 * implements mtopsdk's IMTOPDataObject, starts with both boolean flags true, and carries two
 * strings, params and favourCollectParam, that callers fill before use. Every accessor first
 * checks whether AndroidInstantRuntime accepts $ipChange for that entry. If it does, the call goes
 * to ipc$dispatch; if not, the accessor reads or writes its own field.
 */
package me.ele.booking.ui.redpackage.request.mtop;

import com.android.alibaba.ip.runtime.AndroidInstantRuntime;
import com.android.alibaba.ip.runtime.IpChange;

import mtopsdk.mtop.domain.IMTOPDataObject;

public class MtopWaimaiElemeorderFavourBuildRequest implements IMTOPDataObject {
    /**
     * Static and transient: one replacement serves every instance, and it is left out of Java
     * serialization.
     */
    private static transient IpChange $ipChange;
    /**
     * These are instance defaults and not constants, so setAPI_NAME or setVERSION can change them
     * on one request.
     */
    private String API_NAME = "mtop.waimai.elemeorder.favour.build";
    private String VERSION = "1.0";
    private boolean NEED_ECODE = true;
    private boolean NEED_SESSION = true;
    /**
     * Has no initializer, so like params it is null until setFavourCollectParam is called.
     */
    private String favourCollectParam;
    private String params = null;

    public String getAPI_NAME() {
        IpChange incrementalChange = $ipChange;
        return AndroidInstantRuntime.support(incrementalChange, "31151") ? (String) incrementalChange.ipc$dispatch("31151", new Object[]{this}) : this.API_NAME;
    }

    public void setAPI_NAME(String str) {
        IpChange incrementalChange = $ipChange;
        if (AndroidInstantRuntime.support(incrementalChange, "31161")) {
            incrementalChange.ipc$dispatch("31161", new Object[]{this, str});
        } else {
            this.API_NAME = str;
        }
    }

    public String getVERSION() {
        IpChange incrementalChange = $ipChange;
        return AndroidInstantRuntime.support(incrementalChange, "31155") ? (String) incrementalChange.ipc$dispatch("31155", new Object[]{this}) : this.VERSION;
    }

    public void setVERSION(String str) {
        IpChange incrementalChange = $ipChange;
        if (AndroidInstantRuntime.support(incrementalChange, "31174")) {
            incrementalChange.ipc$dispatch("31174", new Object[]{this, str});
        } else {
            this.VERSION = str;
        }
    }

    /**
     * The result of ipc$dispatch is cast to Boolean and unboxed, so a replacement must return a
     * Boolean.
     */
    public boolean isNEED_ECODE() {
        IpChange incrementalChange = $ipChange;
        return AndroidInstantRuntime.support(incrementalChange, "31156") ? ((Boolean) incrementalChange.ipc$dispatch("31156", new Object[]{this})).booleanValue() : this.NEED_ECODE;
    }

    /**
     * z is autoboxed into the Object array passed to ipc$dispatch.
     */
    public void setNEED_ECODE(boolean z) {
        IpChange incrementalChange = $ipChange;
        if (AndroidInstantRuntime.support(incrementalChange, "31167")) {
            incrementalChange.ipc$dispatch("31167", new Object[]{this, z});
        } else {
            this.NEED_ECODE = z;
        }
    }

    public boolean isNEED_SESSION() {
        IpChange incrementalChange = $ipChange;
        return AndroidInstantRuntime.support(incrementalChange, "31159") ? ((Boolean) incrementalChange.ipc$dispatch("31159", new Object[]{this})).booleanValue() : this.NEED_SESSION;
    }

    public void setNEED_SESSION(boolean z) {
        IpChange incrementalChange = $ipChange;
        if (AndroidInstantRuntime.support(incrementalChange, "31170")) {
            incrementalChange.ipc$dispatch("31170", new Object[]{this, z});
        } else {
            this.NEED_SESSION = z;
        }
    }

    /**
     * Returns the stored string unchanged; this bean does no formatting or checking.
     */
    public String getParams() {
        IpChange incrementalChange = $ipChange;
        return AndroidInstantRuntime.support(incrementalChange, "31154") ? (String) incrementalChange.ipc$dispatch("31154", new Object[]{this}) : this.params;
    }

    public void setParams(String str) {
        IpChange incrementalChange = $ipChange;
        if (AndroidInstantRuntime.support(incrementalChange, "31172")) {
            incrementalChange.ipc$dispatch("31172", new Object[]{this, str});
        } else {
            this.params = str;
        }
    }

    /**
     * Gives back the value from the latest setFavourCollectParam call, or null if there was none.
     */
    public String getFavourCollectParam() {
        IpChange incrementalChange = $ipChange;
        return AndroidInstantRuntime.support(incrementalChange, "31153") ? (String) incrementalChange.ipc$dispatch("31153", new Object[]{this}) : this.favourCollectParam;
    }

    public void setFavourCollectParam(String str) {
        IpChange incrementalChange = $ipChange;
        if (AndroidInstantRuntime.support(incrementalChange, "31164")) {
            incrementalChange.ipc$dispatch("31164", new Object[]{this, str});
        } else {
            this.favourCollectParam = str;
        }
    }
}
