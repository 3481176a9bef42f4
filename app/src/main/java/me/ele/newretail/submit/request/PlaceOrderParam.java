/*
 * Adds three place-order fields to the PlaceOrderBuildRequest base type: an extra-parameter
 * string, a buy parameter string and a buy-now flag. Both strings start as null and the flag as
 * false. Only exParams carries explicit fastjson and Gson names, so its JSON key stays "exParams"
 * even if the field is renamed. The other two fields use each library's default naming. The class
 * duplicates the fields of PrebuildParam.
 */
package me.ele.newretail.submit.request;

import com.alibaba.fastjson.annotation.JSONField;
import com.android.alibaba.ip.runtime.AndroidInstantRuntime;
import com.android.alibaba.ip.runtime.IpChange;
import com.google.gson.annotations.SerializedName;

import me.ele.echeckout.placeorder.api.PlaceOrderBuildRequest;

public class PlaceOrderParam extends PlaceOrderBuildRequest {

    private static transient IpChange $ipChange;

    /**
     * Both the fastjson and the Gson annotation are present, so the key stays the same whichever
     * library serializes or parses the object.
     */
    @JSONField(name = "exParams")
    @SerializedName("exParams")
    private String exParams = null;

    private String buyParam = null;

    private boolean buyNow = false;

    public boolean isBuyNow() {
        IpChange ipChange = $ipChange;
        if (AndroidInstantRuntime.support(ipChange, "10389")) {
            // The dispatched result is unboxed from Boolean, so it must not be null there.
            return (Boolean) ipChange.ipc$dispatch("10389", new Object[]{this});
        }
        return this.buyNow;
    }

    public void setBuyNow(boolean buyNow) {
        IpChange ipChange = $ipChange;
        if (AndroidInstantRuntime.support(ipChange, "10403")) {
            // The primitive is boxed with Boolean.valueOf because the dispatch argument array
            // holds only objects.
            ipChange.ipc$dispatch("10403", new Object[]{this, Boolean.valueOf(buyNow)});
        } else {
            this.buyNow = buyNow;
        }
    }

    public String getExParams() {
        IpChange ipChange = $ipChange;
        if (AndroidInstantRuntime.support(ipChange, "10377")) {
            return (String) ipChange.ipc$dispatch("10377", new Object[]{this});
        }
        return exParams;
    }

    public void setExParams(String exParams) {
        IpChange ipChange = $ipChange;
        if (AndroidInstantRuntime.support(ipChange, "10419")) {
            ipChange.ipc$dispatch("10419", new Object[]{this, exParams});
        } else {
            this.exParams = exParams;
        }
    }

    public String getBuyParam() {
        IpChange ipChange = $ipChange;
        if (AndroidInstantRuntime.support(ipChange, "10363")) {
            return (String) ipChange.ipc$dispatch("10363", new Object[]{this});
        }
        return buyParam;
    }

    public void setBuyParam(String buyParam) {
        IpChange ipChange = $ipChange;
        if (AndroidInstantRuntime.support(ipChange, "10410")) {
            ipChange.ipc$dispatch("10410", new Object[]{this, buyParam});
        } else {
            this.buyParam = buyParam;
        }
    }
}
