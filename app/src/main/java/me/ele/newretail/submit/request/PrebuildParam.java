/*
 * Describes a single Mtop request: its fields form the request data and its constants give the API
 * name, version and two flags, both set to true. Its three fields mirror PlaceOrderParam, and
 * exParams is pinned to the same JSON key for fastjson and Gson. Implementing IMTOPDataObject
 * marks it as Mtop request data. Being Serializable lets it travel inside Java-serialized objects.
 * getAPI_NAME exposes the API name constant through an instance method.
 */
package me.ele.newretail.submit.request;

import com.alibaba.fastjson.annotation.JSONField;
import com.android.alibaba.ip.runtime.AndroidInstantRuntime;
import com.android.alibaba.ip.runtime.IpChange;
import com.google.gson.annotations.SerializedName;

import java.io.Serializable;

import mtopsdk.mtop.domain.IMTOPDataObject;

public class PrebuildParam implements Serializable, IMTOPDataObject {

    private static transient IpChange $ipChange;

    /**
     * Public constants cannot change at run time, and static fields are not part of the serialized
     * state.
     */
    public static final boolean NEED_ECODE = true;
    public static final boolean NEED_SESSION = true;
    public static final String VERSION = "1.0";
    public static final String API_NAME = "mtop.trade.elemeorder.prebuild";

    /**
     * The key is fixed for both JSON libraries, so renaming the field does not change the data
     * sent.
     */
    @JSONField(name = "exParams")
    @SerializedName("exParams")
    private String exParams = null;

    private String buyParam = null;

    /**
     * Defaults to false, so a request built without setBuyNow goes out with the flag off.
     */
    private boolean buyNow = false;

    public boolean isBuyNow() {
        IpChange ipChange = $ipChange;
        if (AndroidInstantRuntime.support(ipChange, "10408")) {
            // The dispatched value is cast to Boolean and unboxed, so it must be a non-null
            // Boolean.
            return (Boolean) ipChange.ipc$dispatch("10408", new Object[]{this});
        }
        return this.buyNow;
    }

    public void setBuyNow(boolean buyNow) {
        IpChange ipChange = $ipChange;
        if (AndroidInstantRuntime.support(ipChange, "10418")) {
            ipChange.ipc$dispatch("10418", new Object[]{this, Boolean.valueOf(buyNow)});
        } else {
            this.buyNow = buyNow;
        }
    }

    public String getExParams() {
        IpChange ipChange = $ipChange;
        if (AndroidInstantRuntime.support(ipChange, "10401")) {
            return (String) ipChange.ipc$dispatch("10401", new Object[]{this});
        }
        return exParams;
    }

    public void setExParams(String exParams) {
        IpChange ipChange = $ipChange;
        if (AndroidInstantRuntime.support(ipChange, "10441")) {
            ipChange.ipc$dispatch("10441", new Object[]{this, exParams});
        } else {
            // Stored without checks; a null here leaves the value empty in the request data.
            this.exParams = exParams;
        }
    }

    public String getBuyParam() {
        IpChange ipChange = $ipChange;
        if (AndroidInstantRuntime.support(ipChange, "10391")) {
            return (String) ipChange.ipc$dispatch("10391", new Object[]{this});
        }
        return buyParam;
    }

    public void setBuyParam(String buyParam) {
        IpChange ipChange = $ipChange;
        if (AndroidInstantRuntime.support(ipChange, "10433")) {
            ipChange.ipc$dispatch("10433", new Object[]{this, buyParam});
        } else {
            this.buyParam = buyParam;
        }
    }

    /**
     * Returns the same constant on every instance unless the call is dispatched, so it never
     * reflects per-request state.
     */
    public String getAPI_NAME() {
        IpChange ipChange = $ipChange;
        if (AndroidInstantRuntime.support(ipChange, "10374")) {
            return (String) ipChange.ipc$dispatch("10374", new Object[]{this});
        }
        return API_NAME;
    }
}
