/*
 * Request body for the message account home page query. It carries the API name and version, two
 * flags, the user's position as latitude, longitude, city and district, and the account code to
 * look up. The class implements the MTOP data object interface, and @Keep stops code shrinking
 * from removing or renaming it, so its fields stay as written. Every value is plain state with a
 * getter and setter, and nothing here checks or links them.
 */
package me.ele.message.detailv4.model;

import androidx.annotation.Keep;

import mtopsdk.mtop.domain.IMTOPDataObject;

/**
 * 消息大账号或子账号信息请求
 */
@Keep
public class MtopAlscMessageAccountPageRequest implements IMTOPDataObject {
	//the api name
    private String API_NAME = "mtop.alsc.notify.queryMsgAccountHomePage";
    //the api version
    private String VERSION = "1.0";
    //if this need ecode
    private boolean NEED_ECODE = false;

    private boolean NEED_SESSION = false;

    /**
     * Both coordinates start at 0, so a request sent without setting them carries 0, 0 rather than
     * no position.
     */
    private double latitude = 0d;
    private double longitude = 0d;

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
    private String districtId;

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

    /**
     * Code of the account to query; like cityId and districtId it is null unless set.
     */
    private String msgAccountCode;

    public String getMsgAccountCode() {
        return msgAccountCode;
    }

    public void setMsgAccountCode(String msgAccountCode) {
        this.msgAccountCode = msgAccountCode;
    }
}
