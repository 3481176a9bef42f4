/*
 * Request object for an MTOP call that carries the API name, version and two flags, plus a
 * location given as latitude and longitude and city and district id strings. Every getter and
 * setter first asks AndroidInstantRuntime whether the static $ipChange hook supports its key. If
 * so, the call goes to ipc$dispatch with this and the boxed arguments; otherwise the field is read
 * or written. It has no user id field, so the shown fields identify the request only by place.
 */
package me.ele.message.entity;

import androidx.annotation.Keep;

import com.android.alibaba.ip.runtime.AndroidInstantRuntime;
import com.android.alibaba.ip.runtime.IpChange;

import mtopsdk.mtop.domain.IMTOPDataObject;

/**
 * Keep marks the class for retention by code shrinkers such as R8, so it is not removed or
 * renamed.
 */
@Keep
public class MCenterNotifyByUserIdRequest implements IMTOPDataObject {

    private static transient IpChange $ipChange;

    /**
     * Empty constructor, so every location value starts from the field defaults below until a
     * setter changes it.
     */
    public MCenterNotifyByUserIdRequest() {
    }

    /**
     * An instance field rather than a constant, so setAPI_NAME can aim just this object at a
     * different API name.
     */
    private String API_NAME = "mtop.alsc.notify.msgCenterFirstPageInfo";

    public String getAPI_NAME() {
        IpChange ipChange = $ipChange;
        return AndroidInstantRuntime.support(ipChange, "38494") ? (String) ipChange.ipc$dispatch("38494", new Object[]{this}) : this.API_NAME;
    }

    public void setAPI_NAME(String apiName) {
        IpChange ipChange = $ipChange;
        if (AndroidInstantRuntime.support(ipChange, "38622")) {
            ipChange.ipc$dispatch("38622", new Object[]{this, apiName});
        } else {
            this.API_NAME = apiName;
        }
    }

    private String VERSION = "1.0";

    public String getVERSION() {
        IpChange ipChange = $ipChange;
        return AndroidInstantRuntime.support(ipChange, "38572") ? (String) ipChange.ipc$dispatch("38572", new Object[]{this}) : this.VERSION;
    }

    public void setVERSION(String version) {
        IpChange ipChange = $ipChange;
        if (AndroidInstantRuntime.support(ipChange, "38752")) {
            ipChange.ipc$dispatch("38752", new Object[]{this, version});
        } else {
            this.VERSION = version;
        }
    }

    private boolean NEED_ECODE = false;

    public boolean isNEED_ECODE() {
        IpChange ipChange = $ipChange;
        return AndroidInstantRuntime.support(ipChange, "38586") ? ((Boolean) ipChange.ipc$dispatch("38586", new Object[]{this})).booleanValue() : this.NEED_ECODE;
    }

    public void setNEED_ECODE(boolean needEcode) {
        IpChange ipChange = $ipChange;
        if (AndroidInstantRuntime.support(ipChange, "38721")) {
            ipChange.ipc$dispatch("38721", new Object[]{this, Boolean.valueOf(needEcode)});
        } else {
            this.NEED_ECODE = needEcode;
        }
    }

    private boolean NEED_SESSION = false;

    public boolean isNEED_SESSION() {
        IpChange ipChange = $ipChange;
        return AndroidInstantRuntime.support(ipChange, "38609") ? ((Boolean) ipChange.ipc$dispatch("38609", new Object[]{this})).booleanValue() : this.NEED_SESSION;
    }

    public void setNEED_SESSION(boolean needSession) {
        IpChange ipChange = $ipChange;
        if (AndroidInstantRuntime.support(ipChange, "38740")) {
            ipChange.ipc$dispatch("38740", new Object[]{this, Boolean.valueOf(needSession)});
        } else {
            this.NEED_SESSION = needSession;
        }
    }

    /**
     * Explicitly 0, so an unset latitude looks the same as a real value of 0.0, and nothing marks
     * an unset position.
     */
    private double latitude = 0;

    public double getLatitude() {
        IpChange ipChange = $ipChange;
        // A dispatched result is cast to Double and unboxed, so a null result would throw
        // NullPointerException.
        return AndroidInstantRuntime.support(ipChange, "38533") ? ((Double) ipChange.ipc$dispatch("38533", new Object[]{this})).doubleValue() : this.latitude;
    }

    public void setLatitude(double latitude) {
        IpChange ipChange = $ipChange;
        if (AndroidInstantRuntime.support(ipChange, "38673")) {
            // Double.valueOf boxes the coordinate for the Object array that ipc$dispatch receives.
            ipChange.ipc$dispatch("38673", new Object[]{this, Double.valueOf(latitude)});
        } else {
            this.latitude = latitude;
        }
    }

    /**
     * Has the same 0 default as latitude. The two are set independently, so one can change while
     * the other keeps its old value.
     */
    private double longitude = 0;

    public double getLongitude() {
        IpChange ipChange = $ipChange;
        return AndroidInstantRuntime.support(ipChange, "38539") ? ((Double) ipChange.ipc$dispatch("38539", new Object[]{this})).doubleValue() : this.longitude;
    }

    public void setLongitude(double longitude) {
        IpChange ipChange = $ipChange;
        if (AndroidInstantRuntime.support(ipChange, "38685")) {
            ipChange.ipc$dispatch("38685", new Object[]{this, Double.valueOf(longitude)});
        } else {
            this.longitude = longitude;
        }
    }

    /**
     * Has no initialiser, so it stays null until setCityId runs.
     */
    private String cityId;

    public String getCityId() {
        IpChange ipChange = $ipChange;
        return AndroidInstantRuntime.support(ipChange, "38512") ? (String) ipChange.ipc$dispatch("38512", new Object[]{this}) : this.cityId;
    }

    public void setCityId(String cityId) {
        IpChange ipChange = $ipChange;
        if (AndroidInstantRuntime.support(ipChange, "38636")) {
            ipChange.ipc$dispatch("38636", new Object[]{this, cityId});
        } else {
            this.cityId = cityId;
        }
    }

    /**
     * Like cityId, a free-form string that stays null until set; no format check is made on it.
     */
    private String districtId;

    public String getDistrictId() {
        IpChange ipChange = $ipChange;
        return AndroidInstantRuntime.support(ipChange, "38523") ? (String) ipChange.ipc$dispatch("38523", new Object[]{this}) : this.districtId;
    }

    public void setDistrictId(String districtId) {
        IpChange ipChange = $ipChange;
        if (AndroidInstantRuntime.support(ipChange, "38659")) {
            ipChange.ipc$dispatch("38659", new Object[]{this, districtId});
        } else {
            this.districtId = districtId;
        }
    }

}
