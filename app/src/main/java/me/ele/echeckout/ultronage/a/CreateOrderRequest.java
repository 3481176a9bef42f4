/*
 * Holds the settings and payload of an order-creation request as a serializable IMTOPDataObject.
 * The request name and version start from the class constants, and both need-flags start as true.
 * The constructor then copies all four from a RequestConfig. feature, params and orderMarker stay
 * null until their setters run, so callers fill in the payload after construction.
 */
package me.ele.echeckout.ultronage.a;

import java.io.Serializable;

import me.ele.echeckout.ultronage.mtop.RequestConfig;
import mtopsdk.mtop.domain.IMTOPDataObject;

public class CreateOrderRequest implements Serializable,IMTOPDataObject{


    /**
     * Initial values for API_NAME and VERSION. The only constructor overwrites both with the
     * RequestConfig values, even when those values are null.
     */
    public final static String S_API_NAME = "mtop.trade.elemeorder.create";
    public final static String S_VERSION = "1.0";

    private String API_NAME = S_API_NAME;
    private String VERSION = S_VERSION;
    private boolean NEED_ECODE = true;
    private boolean NEED_SESSION = true;


    private String feature = null;
    private String params = null;
    private String orderMarker = null;

    /**
     * requestConfig must be non-null, or reading its fields throws NullPointerException.
     */
    public CreateOrderRequest(RequestConfig requestConfig) {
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

    public String getOrderMarker() {
        return orderMarker;
    }

    public void setOrderMarker(String orderMarker) {
        this.orderMarker = orderMarker;
    }
}
