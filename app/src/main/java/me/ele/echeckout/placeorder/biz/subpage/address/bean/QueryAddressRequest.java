/*
 * Describes the Mtop address query request. API name, version, ecode and session flags are kept in
 * plain fields next to the business parameters storeRequest, buyerLng and buyerLat. Only the
 * business parameters carry JSON key annotations for fastjson and Gson.
 */
package me.ele.echeckout.placeorder.biz.subpage.address.bean;

import com.alibaba.fastjson.annotation.JSONField;
import com.google.gson.annotations.SerializedName;

import java.io.Serializable;

import mtopsdk.mtop.domain.IMTOPDataObject;

public class QueryAddressRequest implements Serializable, IMTOPDataObject {
    /**
     * These are instance fields with setters rather than constants, so changing one request
     * object's API name or version leaves other instances untouched.
     */
    private String API_NAME = "mtop.alsc.trade.address.query";
    private String VERSION = "1.0";
    private boolean NEED_ECODE = true;
    private boolean NEED_SESSION = true;


    /**
     * The store request travels as a single string and is null until a caller sets it.
     */
    @JSONField(name = "storeRequest")
    @SerializedName("storeRequest")
    private String storeRequest = null;
    /**
     * The coordinates default to 0.0, so an unset position cannot be told apart from a real 0
     * longitude or latitude.
     */
    @JSONField(name = "buyerLng")
    @SerializedName("buyerLng")
    private double buyerLng = 0d;
    @JSONField(name = "buyerLat")
    @SerializedName("buyerLat")
    private double buyerLat = 0d;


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


    public String getStoreRequest() {
        return storeRequest;
    }

    public void setStoreRequest(String storeRequest) {
        this.storeRequest = storeRequest;
    }

    public double getBuyerLng() {
        return buyerLng;
    }

    public void setBuyerLng(double buyerLng) {
        this.buyerLng = buyerLng;
    }

    public double getBuyerLat() {
        return buyerLat;
    }

    public void setBuyerLat(double buyerLat) {
        this.buyerLat = buyerLat;
    }

}
