/*
 * Carries the values for one mtop request: API name and version, two boolean flags, a shop id
 * string and a latitude and longitude pair. Each field has a getter and a setter that may first be
 * routed through the patch hook in $ipChange. The initializers give every field a default, so a
 * new instance already names its API and version. A caller supplies the shop id and coordinates.
 */
package me.ele.message.detail.model;

import com.android.alibaba.ip.runtime.AndroidInstantRuntime;
import com.android.alibaba.ip.runtime.IpChange;

import mtopsdk.mtop.domain.IMTOPDataObject;

public class MtopAlscNotifyPageQueryShopDetailUrlByShopId implements IMTOPDataObject {
    /**
     * Static, so one hook covers all instances. When support accepts an accessor's key,
     * ipc$dispatch handles the call and the field is not used.
     */
    private static transient IpChange $ipChange;

    /**
     * API name and version are instance fields, so their setters affect only this request object.
     */
    private String API_NAME = "mtop.alsc.notify.queryShopInfoByShopId";

    private String VERSION = "1.0";

    /**
     * Both flags start false and are read through the is-prefixed getters.
     */
    private boolean NEED_ECODE = false;

    private boolean NEED_SESSION = false;

    /**
     * eleShopId starts as an empty string, not null, so getEleShopId returns a non-null value
     * unless null is passed to the setter.
     */
    private String eleShopId = "";

    /**
     * Latitude and longitude both start at 0.0 and the setters do no range check. A request whose
     * coordinates were never set carries the pair (0.0, 0.0).
     */
    private double latitude = 0.0;

    private double longitude = 0.0;

    public String getAPI_NAME() {
        IpChange ipChange = $ipChange;
        if (AndroidInstantRuntime.support(ipChange, "39650")) {
            return (String) ipChange.ipc$dispatch("39650", new Object[]{this});
        }
        return API_NAME;
    }

    public void setAPI_NAME(String API_NAME) {
        IpChange ipChange = $ipChange;
        if (AndroidInstantRuntime.support(ipChange, "39707")) {
            ipChange.ipc$dispatch("39707", new Object[]{this, API_NAME});
            return;
        }
        this.API_NAME = API_NAME;
    }

    public String getVERSION() {
        IpChange ipChange = $ipChange;
        if (AndroidInstantRuntime.support(ipChange, "39686")) {
            return (String) ipChange.ipc$dispatch("39686", new Object[]{this});
        }
        return VERSION;
    }

    public void setVERSION(String VERSION) {
        IpChange ipChange = $ipChange;
        if (AndroidInstantRuntime.support(ipChange, "39742")) {
            ipChange.ipc$dispatch("39742", new Object[]{this, VERSION});
            return;
        }
        this.VERSION = VERSION;
    }

    public boolean isNEED_ECODE() {
        IpChange ipChange = $ipChange;
        if (AndroidInstantRuntime.support(ipChange, "39693")) {
            return ((Boolean) ipChange.ipc$dispatch("39693", new Object[]{this})).booleanValue();
        }
        return NEED_ECODE;
    }

    public void setNEED_ECODE(boolean NEED_ECODE) {
        IpChange ipChange = $ipChange;
        if (AndroidInstantRuntime.support(ipChange, "39731")) {
            ipChange.ipc$dispatch("39731", new Object[]{this, Boolean.valueOf(NEED_ECODE)});
            return;
        }
        this.NEED_ECODE = NEED_ECODE;
    }

    public boolean isNEED_SESSION() {
        IpChange ipChange = $ipChange;
        if (AndroidInstantRuntime.support(ipChange, "39701")) {
            return ((Boolean) ipChange.ipc$dispatch("39701", new Object[]{this})).booleanValue();
        }
        return NEED_SESSION;
    }

    public void setNEED_SESSION(boolean NEED_SESSION) {
        IpChange ipChange = $ipChange;
        if (AndroidInstantRuntime.support(ipChange, "39737")) {
            ipChange.ipc$dispatch("39737", new Object[]{this, Boolean.valueOf(NEED_SESSION)});
            return;
        }
        this.NEED_SESSION = NEED_SESSION;
    }

    public String getEleShopId() {
        IpChange ipChange = $ipChange;
        if (AndroidInstantRuntime.support(ipChange, "39657")) {
            return (String) ipChange.ipc$dispatch("39657", new Object[]{this});
        }
        return eleShopId;
    }

    public void setEleShopId(String eleShopId) {
        IpChange ipChange = $ipChange;
        if (AndroidInstantRuntime.support(ipChange, "39712")) {
            ipChange.ipc$dispatch("39712", new Object[]{this, eleShopId});
            return;
        }
        this.eleShopId = eleShopId;
    }

    /**
     * Uses if/else instead of an early return, with the same effect: the field is written only
     * when the hook does not take the key. Double.valueOf boxes the value for ipc$dispatch.
     */
    public void setLatitude(double latitude) {
        IpChange ipChange = $ipChange;
        if (AndroidInstantRuntime.support(ipChange, "39717")) {
            ipChange.ipc$dispatch("39717", new Object[]{this, Double.valueOf(latitude)});
        } else {
            this.latitude = latitude;
        }
    }

    public void setLongitude(double longitude) {
        IpChange ipChange = $ipChange;
        if (AndroidInstantRuntime.support(ipChange, "39723")) {
            ipChange.ipc$dispatch("39723", new Object[]{this, Double.valueOf(longitude)});
        } else {
            this.longitude = longitude;
        }
    }

    /**
     * On the patched path the result is cast to Double and unboxed. A null result would throw a
     * NullPointerException.
     */
    public double getLatitude() {
        IpChange ipChange = $ipChange;
        if (AndroidInstantRuntime.support(ipChange, "39663")) {
            return ((Double) ipChange.ipc$dispatch("39663", new Object[]{this})).doubleValue();
        }
        return this.latitude;
    }

    public double getLongitude() {
        IpChange ipChange = $ipChange;
        if (AndroidInstantRuntime.support(ipChange, "39671")) {
            return ((Double) ipChange.ipc$dispatch("39671", new Object[]{this})).doubleValue();
        }
        return this.longitude;
    }
}
