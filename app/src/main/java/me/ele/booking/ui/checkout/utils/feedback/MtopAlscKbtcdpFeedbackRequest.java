/*
 * Request object for the feedback MTOP call. It holds the API name, version and the ecode and
 * session flags alongside the business parameters. FeedbackUtil sets behavior, spaceCode and
 * spaceObjectId on every call and userId only when it is non-empty. FeedbackUtil does not set
 * extInfos, so it stays null there.
 */
package me.ele.booking.ui.checkout.utils.feedback;

import mtopsdk.mtop.domain.IMTOPDataObject;

public class MtopAlscKbtcdpFeedbackRequest implements IMTOPDataObject {

    // 接口API名称
    private String API_NAME = "mtop.alsc.kbtcdp.feedback";

    // 接口版本号
    private String VERSION = "1.0";
    // 是否需要ecode
    private boolean NEED_ECODE = false;
    // 是否需要session
    private boolean NEED_SESSION = true;

    /**
     * Copied from chibeiOpen's spaceObjectId by the chibei report. It may be null, since nothing
     * checks it before sending.
     */
    private String spaceObjectId = null;

    private String extInfos = null;

    /**
     * One of the FeedbackUtil behavior constants. The chibei report always passes ADSHOW.
     */
    private String behavior = null;

    /**
     * Stays null for logged-out users because FeedbackUtil skips setting an empty id.
     */
    private String userId = null;

    /**
     * Never empty when sent from the chibei report, which returns early on an empty spaceCode.
     */
    private String spaceCode = null;

    /**
     * @return String API_NAME 获取接口类名.
     */
    public String getAPI_NAME() {
        return API_NAME;
    }

    /**
     * @param aPI_NAME 设置接口类名
     */
    public void setAPI_NAME(String aPI_NAME) {
        API_NAME = aPI_NAME;
    }

    /**
     * @return String VERSION 获取版本号
     */
    public String getVERSION() {
        return VERSION;
    }

    /**
     * @param version 设置接口版本号
     */
    public void setVERSION(String version) {
        VERSION = version;
    }

    /**
     * @return boolean NEED_ECODE 是否需要设置ecode
     */
    public boolean isNEED_ECODE() {
        return NEED_ECODE;
    }

    /**
     * @param nEED_ECODE 设置是否需要ecode
     */
    public void setNEED_ECODE(boolean nEED_ECODE) {
        NEED_ECODE = nEED_ECODE;
    }

    /**
     * @return boolean NEED_SESSION 是否需要设置session
     */
    public boolean isNEED_SESSION() {
        return NEED_SESSION;
    }

    /**
     * @param nEED_SESSION 设置是否需要session
     */
    public void setNEED_SESSION(boolean nEED_SESSION) {
        NEED_SESSION = nEED_SESSION;
    }

    public String getSpaceObjectId() {
        return spaceObjectId;
    }

    public void setSpaceObjectId(String spaceObjectId) {
        this.spaceObjectId = spaceObjectId;
    }

    public String getExtInfos() {
        return extInfos;
    }

    public void setExtInfos(String extInfos) {
        this.extInfos = extInfos;
    }

    public String getBehavior() {
        return behavior;
    }

    public void setBehavior(String behavior) {
        this.behavior = behavior;
    }

    public String getUserId() {
        return userId;
    }

    public void setUserId(String userId) {
        this.userId = userId;
    }


    public String getSpaceCode() {
        return spaceCode;
    }

    public void setSpaceCode(String spaceCode) {
        this.spaceCode = spaceCode;
    }
}
