/*
 * Carries an MTOP request's name, version, need-flags, feature and params as a serializable
 * IMTOPDataObject. It has the same shape as CreateOrderRequest but has no orderMarker and no
 * default name or version.
 */
package me.ele.echeckout.ultronage.a;

import java.io.Serializable;

import me.ele.echeckout.ultronage.mtop.RequestConfig;
import mtopsdk.mtop.domain.IMTOPDataObject;

public class MtopRequest2 implements Serializable,IMTOPDataObject{



    private String API_NAME;
    private String VERSION;
    private boolean NEED_ECODE;
    private boolean NEED_SESSION;
    private String feature = null;;
    private String params = null;

    /**
     * Leaves API_NAME and VERSION null and both flags false until setters fill them in.
     */
    public MtopRequest2() {

    }


    /**
     * Copies the four request settings from requestConfig, which must be non-null or a
     * NullPointerException is thrown. feature and params stay null until set.
     */
    public MtopRequest2(RequestConfig requestConfig) {
        setAPI_NAME(requestConfig.apiName);
        setVERSION(requestConfig.version);
        setNEED_ECODE(requestConfig.needEcode);
        setNEED_SESSION(requestConfig.needSession);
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
