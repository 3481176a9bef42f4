/*
 * Request body for the message center second page query, holding the API name, version, two flags
 * and the user's latitude, longitude, city and district. Unlike the account page request, it
 * carries no account code, so only position and the fixed call settings make up its state.
 */
package me.ele.message.detailv4.model;

import androidx.annotation.Keep;

import mtopsdk.mtop.domain.IMTOPDataObject;

@Keep
public class MtopAlscMsgCenterSecondPageInfoRequest implements IMTOPDataObject {
	//the api name
    private String API_NAME = "mtop.alsc.notify.msgCenterSecondPageInfo";
    //the api version
    private String VERSION = "1.0";
    //if this need ecode
    private boolean NEED_ECODE = false;

    private boolean NEED_SESSION = false;

    /**
     * Written as int 0 and widened to 0.0, so an unset position stays 0, 0.
     */
    private double latitude = 0;
    private double longitude = 0;

    public double getLatitude() {
        return latitude;
    }

    public void setLatitude(double latitude) {
        this.latitude = latitude;
    }

    public double getLongitude() {
        return longitude;
    }

    public void setLongitude(double longitude) {
        this.longitude = longitude;
    }

    private String cityId;

    public String getCityId() {
        return cityId;
    }

    public void setCityId(String cityId) {
        this.cityId = cityId;
    }

    private String districtId;

    public String getDistrictId() {
        return districtId;
    }

    public void setDistrictId(String districtId) {
        this.districtId = districtId;
    }

    /**
     * The API name and version can be replaced through these setters, so the defaults above hold
     * only until a caller changes them.
     */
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
