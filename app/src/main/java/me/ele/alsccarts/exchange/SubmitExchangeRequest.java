/*
 * Request object for the exchange submit API, laid out like the build request. Its accessors are
 * named getBuildParams and setBuildParams but read and write submitParams.
 */
package me.ele.alsccarts.exchange;

import java.io.Serializable;

import mtopsdk.mtop.domain.IMTOPDataObject;

public class SubmitExchangeRequest implements Serializable, IMTOPDataObject {
    private String API_NAME = "mtop.alsc.carts.CartItemExchangeService.submit";
    private String VERSION = "1.0";
    private boolean NEED_ECODE = true;
    private boolean NEED_SESSION = true;
    /**
     * JSON string of the popup's requestData, set by submitExchange through setBuildParams.
     */
    private String submitParams;

    public void setNEED_ECODE(boolean NEED_ECODE) {
        this.NEED_ECODE = NEED_ECODE;
    }

    public boolean isNEED_ECODE() {
        return NEED_ECODE;
    }

    public String getBuildParams() {
        return submitParams;
    }

    public void setBuildParams(String submitParams) {
        this.submitParams = submitParams;
    }


}
