/*
 * Request object for the exchange submit call, laid out like ExchangeBuildRequest but with the
 * submit API name. Its getBuildParams and setBuildParams accessors read and write the submitParams
 * field, which ExchangeManager fills from the nested requestData.
 */
package me.ele.alsccarts.exchange;

import java.io.Serializable;

import mtopsdk.mtop.domain.IMTOPDataObject;

public class ExchangeSubmitRequest implements Serializable, IMTOPDataObject {

    private String API_NAME = "mtop.alsc.carts.CartItemExchangeService.submit";
    private String VERSION = "1.0";
    private boolean NEED_ECODE = true;
    private boolean NEED_SESSION = true;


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

    public void setBuildParams(String buildParams) {
        this.submitParams = buildParams;
    }
}
