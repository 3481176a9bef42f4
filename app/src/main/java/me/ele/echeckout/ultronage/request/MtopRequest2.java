/*
 * Carries the same request settings as CreateOrderRequest but has no orderMarker and no built-in
 * defaults. The constructor copies the API name, version and both flags from a MtopRequestConfig,
 * and feature and params are set later through setters.
 */
package me.ele.echeckout.ultronage.request;

import com.taobao.codetrack.sdk.util.ReportUtil;

import java.io.Serializable;

import mtopsdk.mtop.domain.IMTOPDataObject;

public class MtopRequest2 implements Serializable, IMTOPDataObject {
    /**
     * Until the constructor copies the config, these are null and false, because this class has no
     * field defaults.
     */
    private String API_NAME;
    private String VERSION;
    private boolean NEED_ECODE;
    private boolean NEED_SESSION;

    /**
     * Payload strings that stay null until set.
     */
    private String feature = null;
    private String params = null;

    static {
        ReportUtil.addClassCallTime(-872740478);
        ReportUtil.addClassCallTime(-350052935);
        ReportUtil.addClassCallTime(1028243835);
    }

    /**
     * Every settings field is taken from the config, so a null config throws NullPointerException.
     */
    public MtopRequest2(MtopRequestConfig mtopRequestConfig) {
        setAPI_NAME(mtopRequestConfig.apiName);
        setVERSION(mtopRequestConfig.version);
        setNEED_ECODE(mtopRequestConfig.needEcode);
        setNEED_SESSION(mtopRequestConfig.needSession);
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

    public String getFeature() {
        return feature;
    }

    public void setFeature(String feature) {
        this.feature = feature;
    }

    public String getParams() {
        return params;
    }

    public void setParams(String params) {
        this.params = params;
    }
}
