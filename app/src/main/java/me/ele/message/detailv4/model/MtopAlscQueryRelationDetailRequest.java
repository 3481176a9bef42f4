/*
 * Request body for the relation detail query, identifying a message by msgId together with a
 * business scene and a business mark. It also holds the user's latitude, longitude, city and
 * district and the fixed API name, version and two flags. It is a plain holder: each field has a
 * getter and setter, none is required or checked here, and strings stay null until set.
 */
package me.ele.message.detailv4.model;

import androidx.annotation.Keep;

import mtopsdk.mtop.domain.IMTOPDataObject;

/**
 * 用户关联关系详情请求
 */
@Keep
public class MtopAlscQueryRelationDetailRequest implements IMTOPDataObject {
	//the api name
    private String API_NAME = "mtop.alsc.notify.queryRelationDetail";
    //the api version
    private String VERSION = "1.0";
    //if this need ecode
    private boolean NEED_ECODE = false;

    private boolean NEED_SESSION = false;

    /**
     * msgId, relationBizScene and relationBusinessMark tie the query to one message; the remaining
     * fields repeat the position fields of the other requests.
     */
    private String msgId;
    public String getMsgId() {
        return msgId;
    }

    public void setMsgId(String msgId) {
        this.msgId = msgId;
    }

    private String relationBizScene;

    public String getRelationBizScene() {
        return relationBizScene;
    }

    public void setRelationBizScene(String relationBizScene) {
        this.relationBizScene = relationBizScene;
    }

    private String relationBusinessMark;

    public String getRelationBusinessMark() {
        return relationBusinessMark;
    }

    public void setRelationBusinessMark(String relationBusinessMark) {
        this.relationBusinessMark = relationBusinessMark;
    }

    /**
     * Coordinates default to 0, so an unset position is 0, 0.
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
     * These are the same API settings as in the other requests; only the API name string differs.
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
