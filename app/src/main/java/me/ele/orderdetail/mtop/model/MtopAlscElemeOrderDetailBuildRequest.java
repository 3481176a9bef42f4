/*
 * Describes one mtop request that builds order detail. The API name and version name the endpoint.
 * The two flags mark that an ecode and a session are required. The remaining fields carry the
 * scene code, the caller's coordinates, page parameters and user agent. Every field has a plain
 * getter and setter, and none is validated.
 */
package me.ele.orderdetail.mtop.model;

import mtopsdk.mtop.domain.IMTOPDataObject;

public class MtopAlscElemeOrderDetailBuildRequest implements IMTOPDataObject {
    /**
     * Defaults give the API name and version 1.0; the setters can override them for a single
     * request.
     */
    private String API_NAME = "mtop.alsc.eleme.order.detail.build";

    private String VERSION = "1.0";

    private boolean NEED_ECODE = true;

    private boolean NEED_SESSION = true;

    /**
     * Stays null until set; nothing here checks that a caller filled it.
     */
    private String sceneCode;

    /*纬度*/
    private String latitude;
    /**
     * Page parameters are a single string, and any structure inside it is up to the caller.
     */
    private String pageParams;
    /*客户端的ua*/
    private String userAgent;
    /*经度*/
    private String longitude;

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

    public String getSceneCode() {
        return sceneCode;
    }

    public void setSceneCode(String sceneCode) {
        this.sceneCode = sceneCode;
    }

    public String getLatitude() {
        return latitude;
    }

    public void setLatitude(String latitude) {
        this.latitude = latitude;
    }

    public String getPageParams() {
        return pageParams;
    }

    public void setPageParams(String pageParams) {
        this.pageParams = pageParams;
    }

    public String getUserAgent() {
        return userAgent;
    }

    public void setUserAgent(String userAgent) {
        this.userAgent = userAgent;
    }

    public String getLongitude() {
        return longitude;
    }

    public void setLongitude(String longitude) {
        this.longitude = longitude;
    }
}
