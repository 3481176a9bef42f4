/*
 * Request payload for an MTOP call that reports a user's response to a marketing banner. The API
 * name, version and the ecode and session flags come preset, and the caller fills in the three
 * banner fields before sending.
 */
package me.ele.message.entity;

import mtopsdk.mtop.domain.IMTOPDataObject;

public class MCenterBannerFeedbackRequest implements IMTOPDataObject {

    /**
     * Defaults mark the call as needing neither ecode nor session; the setters can override them
     * for a single request.
     */
    private String API_NAME = "mtop.alsc.notify.marketBannerUserFeedBack";
    private String VERSION = "1.0";
    private boolean NEED_ECODE = false;
    private boolean NEED_SESSION = false;


    /**
     * Set by the caller; this class does no validation.
     */
    private String spaceObjectId;
    private String spaceCode;
    private String behavior;

    public String getAPI_NAME() {

        return this.API_NAME;
    }

    public void setAPI_NAME(String API_NAME) {
        this.API_NAME = API_NAME;
    }

    public String getVERSION() {

        return this.VERSION;
    }

    public void setVERSION(String VERSION) {
        this.VERSION = VERSION;
    }

    public boolean isNEED_ECODE() {

        return this.NEED_ECODE;
    }

    public void setNEED_ECODE(boolean NEED_ECODE) {
        this.NEED_ECODE = NEED_ECODE;
    }

    public boolean isNEED_SESSION() {

        return this.NEED_SESSION;
    }

    public void setNEED_SESSION(boolean NEED_SESSION) {
        this.NEED_SESSION = NEED_SESSION;
    }

    public String getSpaceObjectId() {
        return spaceObjectId;
    }

    public void setSpaceObjectId(String spaceObjectId) {
        this.spaceObjectId = spaceObjectId;
    }

    public String getSpaceCode() {
        return spaceCode;
    }

    public void setSpaceCode(String spaceCode) {
        this.spaceCode = spaceCode;
    }

    public String getBehavior() {
        return behavior;
    }

    public void setBehavior(String behavior) {
        this.behavior = behavior;
    }
}
