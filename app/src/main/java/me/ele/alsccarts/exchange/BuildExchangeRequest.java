/*
 * Request object for the exchange build API, whose fields carry the API name, version, ecode and
 * session flags. ExchangeController puts the build parameters into it as one JSON string.
 */
package me.ele.alsccarts.exchange;

import java.io.Serializable;

import mtopsdk.mtop.domain.IMTOPDataObject;

public class BuildExchangeRequest implements Serializable, IMTOPDataObject {
    private String API_NAME = "mtop.alsc.carts.CartItemExchangeService.build";
    private String VERSION = "1.0";
    private boolean NEED_ECODE = true;
    private boolean NEED_SESSION = true;
    /**
     * JSON string of the build parameters, eleUid included, set by requestBuild.
     */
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
