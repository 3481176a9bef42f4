/*
 * Holds the data for an order-creation MTOP call. The API name, version and the ecode and session
 * flags come from a MtopRequestConfig; feature, params and orderMarker are filled in afterwards
 * through setters. Implementing IMTOPDataObject and Serializable lets the object be given to the
 * mtopsdk request layer as its data object.
 */
package me.ele.echeckout.ultronage.request;

import com.taobao.codetrack.sdk.util.ReportUtil;

import java.io.Serializable;

import mtopsdk.mtop.domain.IMTOPDataObject;

public class CreateOrderRequest implements Serializable, IMTOPDataObject {
    /**
     * Public constants naming the order-creation API and its version, and the starting values of
     * the instance fields below.
     */
    public static final String S_API_NAME = "mtop.trade.elemeorder.create";
    public static final String S_VERSION = "1.0";

    /**
     * The constructor overwrites these four defaults with the config's values, so a config with a
     * different API name or version wins.
     */
    private String API_NAME = S_API_NAME;
    private String VERSION = S_VERSION;
    private boolean NEED_ECODE = true;
    private boolean NEED_SESSION = true;

    /**
     * The three payload strings stay null until their setters are called.
     */
    private String feature = null;
    private String params = null;
    private String orderMarker = null;

    static {
        ReportUtil.addClassCallTime(2048411442);
        ReportUtil.addClassCallTime(-350052935);
        ReportUtil.addClassCallTime(1028243835);
    }

    /**
     * Copies all four settings from the config. A null config throws NullPointerException on the
     * first line.
     */
    public CreateOrderRequest(MtopRequestConfig mtopRequestConfig) {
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

    public String getOrderMarker() {
        return orderMarker;
    }

    public void setOrderMarker(String orderMarker) {
        this.orderMarker = orderMarker;
    }
}
