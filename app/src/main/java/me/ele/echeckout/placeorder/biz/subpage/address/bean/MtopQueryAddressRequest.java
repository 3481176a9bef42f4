/*
 * Carries the parameters of an MTOP call. The request body fields are storeRequest and the buyer's
 * longitude and latitude, each bound to its JSON key for fastjson and Gson. The API name, version
 * and two boolean flags are kept as ordinary instance fields, so each request object can be
 * changed through its own setters. As in AddressQueryResult, every getter and setter first offers
 * its call, with arguments boxed into an Object array, to the static $ipChange hook through
 * AndroidInstantRuntime. It only reads or writes the field when the hook does not support that
 * method's key.
 */
package me.ele.echeckout.placeorder.biz.subpage.address.bean;

import com.alibaba.fastjson.annotation.JSONField;
import com.android.alibaba.ip.runtime.AndroidInstantRuntime;
import com.android.alibaba.ip.runtime.IpChange;
import com.google.gson.annotations.SerializedName;
import com.taobao.codetrack.sdk.util.ReportUtil;

import java.io.Serializable;

import mtopsdk.mtop.domain.IMTOPDataObject;

/**
 * Implementing IMTOPDataObject marks the class as an MTOP request data object.
 */
public class MtopQueryAddressRequest implements Serializable, IMTOPDataObject {
    private static transient IpChange $ipChange;
    /**
     * Defaults to the address query API at version 1.0; because these fields are neither static
     * nor final, a setter changes them for this one object only.
     */
    private String API_NAME = "mtop.alsc.trade.address.query";
    private String VERSION = "1.0";
    /**
     * Both flags start true and change only through their setters.
     */
    private boolean NEED_ECODE = true;
    private boolean NEED_SESSION = true;
    /**
     * Stays null until setStoreRequest is called.
     */
    @JSONField(name = "storeRequest")
    @SerializedName("storeRequest")
    private String storeRequest = null;
    /**
     * Longitude and latitude both default to 0.0, so an unset position cannot be told apart from a
     * real point at 0.0, 0.0.
     */
    @JSONField(name = "buyerLng")
    @SerializedName("buyerLng")
    private double buyerLng = 0.0d;
    @JSONField(name = "buyerLat")
    @SerializedName("buyerLat")
    private double buyerLat = 0.0d;

    static {
        ReportUtil.addClassCallTime(-146445809);
        ReportUtil.addClassCallTime(-350052935);
        ReportUtil.addClassCallTime(1028243835);
    }

    public String getAPI_NAME() {
        IpChange ipChange = $ipChange;
        return AndroidInstantRuntime.support(ipChange, "23525") ? (String) ipChange.ipc$dispatch("23525", new Object[]{this}) : this.API_NAME;
    }

    public void setAPI_NAME(String apiName) {
        IpChange ipChange = $ipChange;
        if (AndroidInstantRuntime.support(ipChange, "23563")) {
            ipChange.ipc$dispatch("23563", new Object[]{this, apiName});
            return;
        }
        this.API_NAME = apiName;
    }

    public String getVERSION() {
        IpChange ipChange = $ipChange;
        return AndroidInstantRuntime.support(ipChange, "23547") ? (String) ipChange.ipc$dispatch("23547", new Object[]{this}) : this.VERSION;
    }

    public void setVERSION(String version) {
        IpChange ipChange = $ipChange;
        if (AndroidInstantRuntime.support(ipChange, "23588")) {
            ipChange.ipc$dispatch("23588", new Object[]{this, version});
            return;
        }
        this.VERSION = version;
    }

    public boolean isNEED_ECODE() {
        IpChange ipChange = $ipChange;
        // When the hook is used it must return a Boolean; the cast and booleanValue() throw on
        // anything else, including null.
        return AndroidInstantRuntime.support(ipChange, "23550") ? ((Boolean) ipChange.ipc$dispatch("23550", new Object[]{this})).booleanValue() : this.NEED_ECODE;
    }

    public void setNEED_ECODE(boolean needEcode) {
        IpChange ipChange = $ipChange;
        if (AndroidInstantRuntime.support(ipChange, "23576")) {
            ipChange.ipc$dispatch("23576", new Object[]{this, Boolean.valueOf(needEcode)});
            return;
        }
        this.NEED_ECODE = needEcode;
    }

    public boolean isNEED_SESSION() {
        IpChange ipChange = $ipChange;
        return AndroidInstantRuntime.support(ipChange, "23556") ? ((Boolean) ipChange.ipc$dispatch("23556", new Object[]{this})).booleanValue() : this.NEED_SESSION;
    }

    public void setNEED_SESSION(boolean needSession) {
        IpChange ipChange = $ipChange;
        if (AndroidInstantRuntime.support(ipChange, "23581")) {
            ipChange.ipc$dispatch("23581", new Object[]{this, Boolean.valueOf(needSession)});
            return;
        }
        this.NEED_SESSION = needSession;
    }

    public String getStoreRequest() {
        IpChange ipChange = $ipChange;
        return AndroidInstantRuntime.support(ipChange, "23545") ? (String) ipChange.ipc$dispatch("23545", new Object[]{this}) : this.storeRequest;
    }

    public void setStoreRequest(String storeRequest) {
        IpChange ipChange = $ipChange;
        if (AndroidInstantRuntime.support(ipChange, "23585")) {
            ipChange.ipc$dispatch("23585", new Object[]{this, storeRequest});
            return;
        }
        this.storeRequest = storeRequest;
    }

    public double getBuyerLng() {
        IpChange ipChange = $ipChange;
        // The same rule holds for doubles: the hook's result is cast to Double and unboxed, so
        // null or another type throws.
        return AndroidInstantRuntime.support(ipChange, "23539") ? ((Double) ipChange.ipc$dispatch("23539", new Object[]{this})).doubleValue() : this.buyerLng;
    }

    public void setBuyerLng(double buyerLng) {
        IpChange ipChange = $ipChange;
        if (AndroidInstantRuntime.support(ipChange, "23570")) {
            // The double is boxed with Double.valueOf because the hook takes its arguments as an
            // Object array.
            ipChange.ipc$dispatch("23570", new Object[]{this, Double.valueOf(buyerLng)});
            return;
        }
        this.buyerLng = buyerLng;
    }

    public double getBuyerLat() {
        IpChange ipChange = $ipChange;
        return AndroidInstantRuntime.support(ipChange, "23532") ? ((Double) ipChange.ipc$dispatch("23532", new Object[]{this})).doubleValue() : this.buyerLat;
    }

    public void setBuyerLat(double buyerLat) {
        IpChange ipChange = $ipChange;
        if (AndroidInstantRuntime.support(ipChange, "23567")) {
            ipChange.ipc$dispatch("23567", new Object[]{this, Double.valueOf(buyerLat)});
            return;
        }
        this.buyerLat = buyerLat;
    }
}
