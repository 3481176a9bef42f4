/*
 * Request data object for the MTOP order create call. It carries the API name, the version and two
 * flags asking for ecode and a session, each with a default set where it is declared. It also
 * carries three string payloads, params, feature and orderMarker, which stay null until set. Every
 * value has a plain getter and setter, so callers can override the API name or version for one
 * call.
 */
package me.ele.booking.ui.checkout.dynamic.entertao.mtop;

import mtopsdk.mtop.domain.IMTOPDataObject;

public class MtopTradeOrderCreateRequest implements IMTOPDataObject {
    public MtopTradeOrderCreateRequest() {
    }

    private String API_NAME = "mtop.trade.elemeorder.create";

    private String VERSION = "1.0";

    private boolean NEED_ECODE = true;

    private boolean NEED_SESSION = true;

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

    private String feature = null;

    private String params = null;

    private String orderMarker = null;
}
