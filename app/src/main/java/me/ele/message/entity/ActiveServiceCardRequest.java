/*
 * Describes one Mtop request for the card list. API_NAME, VERSION, NEED_ECODE and NEED_SESSION
 * carry the call's name, version and flags, while the remaining fields carry the caller's location
 * and whether the app is cold-starting. Each field has a getter and setter, and the metadata
 * fields are ordinary instance fields with defaults, so a setter changes them for that instance
 * only.
 */
package me.ele.message.entity;

import androidx.annotation.Keep;

import mtopsdk.mtop.domain.IMTOPDataObject;

@Keep
public class ActiveServiceCardRequest implements IMTOPDataObject {
    /**
     * Defaults: version 1.0, with neither the ecode flag nor the session flag set.
     */
    private String API_NAME = "mtop.alsc.notify.msgCenterActiveServiceCard";
    private String VERSION = "1.0";
    private boolean NEED_ECODE = false;
    private boolean NEED_SESSION = false;

    /**
     * Coordinates stay 0.0 until set.
     */
    private double longitude;
    private double latitude;
    private String cityId;
    private String districtId;

    /**
     * False unless the caller sets it.
     */
    private boolean coldStart;

    public boolean isColdStart() {
        return coldStart;
    }

    public void setColdStart(boolean coldStart) {
        this.coldStart = coldStart;
    }

    public double getLongitude() {
        return longitude;
    }

    public void setLongitude(double longitude) {
        this.longitude = longitude;
    }

    public double getLatitude() {
        return latitude;
    }

    public void setLatitude(double latitude) {
        this.latitude = latitude;
    }

    public String getCityId() {
        return cityId;
    }

    public void setCityId(String cityId) {
        this.cityId = cityId;
    }

    public String getDistrictId() {
        return districtId;
    }

    public void setDistrictId(String districtId) {
        this.districtId = districtId;
    }

    public String getAPI_NAME() {
        return API_NAME;
    }

    public void setAPI_NAME(String API_NAME) {
        this.API_NAME = API_NAME;
    }

    public String getVERSION() {
        return VERSION;
    }

    public void setVERSION(String VERSION) {
        this.VERSION = VERSION;
    }

    public boolean isNEED_ECODE() {
        return NEED_ECODE;
    }

    public void setNEED_ECODE(boolean NEED_ECODE) {
        this.NEED_ECODE = NEED_ECODE;
    }

    public boolean isNEED_SESSION() {
        return NEED_SESSION;
    }

    public void setNEED_SESSION(boolean NEED_SESSION) {
        this.NEED_SESSION = NEED_SESSION;
    }
}
