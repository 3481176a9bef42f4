/*
 * Request data object for the mtop address-list call, holding the API name, version, two boolean
 * flags and a params string, each with a getter and setter.
 */
package me.ele.newbooking.address;

import mtopsdk.mtop.domain.IMTOPDataObject;

/**
 * 收货地址相关的接口
 */

public class WMMtopAddressListBuildRequest implements IMTOPDataObject {
    /**
     * These defaults hold unless a setter replaces them; each getter returns the last stored
     * value.
     */
    private String API_NAME = "mtop.waimai.elemeorder.address.list.ultronage";
    private String VERSION = "1.0";
    private boolean NEED_ECODE = true;
    private boolean NEED_SESSION = true;
    /**
     * Stays null until setParams is called, so the request carries no params by default.
     */
    private String params = null;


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

    public String getParams() {
        return params;
    }

    public void setParams(String params) {

        this.params = params;
    }

}
