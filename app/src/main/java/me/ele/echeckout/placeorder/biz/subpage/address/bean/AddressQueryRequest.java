/*
 * Carries the parameters of an address query sent through MTOP: the endpoint name and version, the
 * encode and session flags, a store request string and the buyer's coordinates. The fastjson and
 * Gson annotations fix the wire keys of the three payload fields, so renaming those Java fields
 * leaves the sent keys unchanged.
 */
package me.ele.echeckout.placeorder.biz.subpage.address.bean;

import com.alibaba.fastjson.annotation.JSONField;
import com.google.gson.annotations.SerializedName;

import java.io.Serializable;

import mtopsdk.mtop.domain.IMTOPDataObject;

public class AddressQueryRequest implements Serializable, IMTOPDataObject {

    /**
     * The four upper-case fields have public setters, so a caller can point one instance at
     * another endpoint or version, or clear either flag.
     */
    private String API_NAME = "mtop.alsc.trade.address.query";
    private String VERSION = "1.0";
    private boolean NEED_ECODE = true;
    private boolean NEED_SESSION = true;

    @JSONField(name = "storeRequest")
    @SerializedName("storeRequest")
    private String storeRequest = null;

    @JSONField(name = "buyerLng")
    @SerializedName("buyerLng")
    private double buyerLng = 0D;

    @JSONField(name = "buyerLat")
    @SerializedName("buyerLat")
    private double buyerLat = 0D;

    public String getAPI_NAME() {
        return this.API_NAME;
    }

    public void setAPI_NAME(String aPI_NAME) {
        this.API_NAME = aPI_NAME;
    }

    public String getVERSION() {
        return this.VERSION;
    }

    public void setVERSION(String vERSION) {
        this.VERSION = vERSION;
    }

    public boolean isNEED_ECODE() {
        return this.NEED_ECODE;
    }

    public void setNEED_ECODE(boolean nEED_ECODE) {
        this.NEED_ECODE = nEED_ECODE;
    }

    public boolean isNEED_SESSION() {
        return this.NEED_SESSION;
    }

    public void setNEED_SESSION(boolean nEED_SESSION) {
        this.NEED_SESSION = nEED_SESSION;
    }

    public String getStoreRequest() {
        return this.storeRequest;
    }

    public void setStoreRequest(String storeRequest) {
        this.storeRequest = storeRequest;
    }

    public double getBuyerLng() {
        return this.buyerLng;
    }

    public void setBuyerLng(double buyerLng) {
        this.buyerLng = buyerLng;
    }

    public double getBuyerLat() {
        return this.buyerLat;
    }

    public void setBuyerLat(double buyerLat) {
        this.buyerLat = buyerLat;
    }

}
