/*
 * Serializable MTOP request holding the delete-bag API name, version and the ecode and session
 * flags. It also carries feature, exParams, params, cartFrom and extStatus fields. Of the flags,
 * only NEED_ECODE can be read and changed through accessors.
 */
package me.ele.alsccarts;

import java.io.Serializable;

import mtopsdk.mtop.domain.IMTOPDataObject;

public class DeleteBagRequest implements Serializable, IMTOPDataObject {

    private String API_NAME = "mtop.trade.delete.bag.alsc";

    private String VERSION = "4.0";

    /**
     * Both flags default to true; NEED_SESSION has no accessor here.
     */
    private boolean NEED_ECODE = true;
    private boolean NEED_SESSION = true;
    private String feature;
    private String exParams;
    private String params;
    private String cartFrom;
    private int extStatus;

    public void setCartFrom(String from){
        cartFrom = from;
    }
    public void setExParams(String params){
        this.exParams = params;
    }
    public String getExParams() {
        return exParams;
    }
    public String getCartFrom() {
        return cartFrom;
    }

    public void setNEED_ECODE(boolean nEED_ECODE) {
        NEED_ECODE = nEED_ECODE;
    }

    public boolean isNEED_ECODE() {
        return NEED_ECODE;
    }


}
