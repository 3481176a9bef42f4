/*
 * Request object for the exchange build call. Private fields hold the API name, the version and
 * the ecode and session flags, and ExchangeManager sets buildParams to the JSON text of the
 * popup's request params.
 */
package me.ele.alsccarts.exchange;

import java.io.Serializable;

import mtopsdk.mtop.domain.IMTOPDataObject;

public class ExchangeBuildRequest implements Serializable, IMTOPDataObject {

    private String API_NAME = "mtop.alsc.carts.CartItemExchangeService.build";
    private String VERSION = "1.0";
    private boolean NEED_ECODE = true;
    private boolean NEED_SESSION = true;


    private String buildParams;

    public void setNEED_ECODE(boolean NEED_ECODE) {
        this.NEED_ECODE = NEED_ECODE;
    }

    public boolean isNEED_ECODE() {
        return NEED_ECODE;
    }

    public String getBuildParams() {
        return buildParams;
    }

    public void setBuildParams(String buildParams) {
        this.buildParams = buildParams;
    }
}
