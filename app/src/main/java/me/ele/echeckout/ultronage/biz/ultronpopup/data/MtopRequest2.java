/*
 * Holds the MTOP request fields that PopupRequester fills in: API name, version, two boolean flags
 * and a params string. The object is serializable and marked as an MTOP data object, so it can be
 * handed to MtopBusiness.build.
 */
package me.ele.echeckout.ultronage.biz.ultronpopup.data;

import java.io.Serializable;

import mtopsdk.mtop.domain.IMTOPDataObject;

public class MtopRequest2 implements Serializable, IMTOPDataObject {
    private String API_NAME = "";
    /**
     * "1.0" stays in place only while setVERSION has not been called. PopupRequester always calls
     * it with the action's version.
     */
    private String VERSION = "1.0";
    /**
     * Both flags default to false, and PopupRequester does not change them.
     */
    private boolean NEED_ECODE = false;
    private boolean NEED_SESSION = false;
    /**
     * This stays null until setParams is called. PopupRequester copies the action's params string
     * here as it is.
     */
    private String params = null;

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

    public String getParams() {
        return params;
    }

    public void setParams(String params) {
        this.params = params;
    }
}
