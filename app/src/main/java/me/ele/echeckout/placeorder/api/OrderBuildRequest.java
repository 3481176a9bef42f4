/*
 * Serializable mtop request base whose static flags and version are fixed, while the API name is a
 * mutable per-instance field.
 */
package me.ele.echeckout.placeorder.api;

import java.io.Serializable;

import mtopsdk.mtop.domain.IMTOPDataObject;

/**
 * Description: mtop request for building an order
 */
public abstract class OrderBuildRequest implements Serializable, IMTOPDataObject {
    public static final boolean NEED_ECODE = true;
    public static final boolean NEED_SESSION = true;
    public static final String VERSION = "1.0";

    public String API_NAME = "mtop.trade.elemeorder.build";

    public String getAPI_NAME() {
        return API_NAME;
    }

    /**
     * Replaces the name that getAPI_NAME returns, for this instance only.
     */
    public void setApiName(String apiName) {
        this.API_NAME = apiName;
    }
}
