/*
 * Carries the prepayment fields returned for a payment, parsed by Gson and exposed only through
 * getters. Each field maps to one snake_case JSON key. Nothing here computes or validates a value,
 * so absent keys leave strings null and the amount at 0.0.
 */
package me.ele.booking.biz.model;

import com.android.alibaba.ip.runtime.AndroidInstantRuntime;
import com.android.alibaba.ip.runtime.IpChange;
import com.google.gson.annotations.SerializedName;

import java.io.Serializable;

public class PrepayParams implements Serializable {

    private static transient IpChange $ipChange;

    /**
     * Fixed so that previously serialized instances still deserialize after the class changes;
     * changing it makes those instances unreadable.
     */
    private static final long serialVersionUID = -7383914956242464399L;

    @SerializedName(value = "payrecord_id")
    private String payRecordId;
    /**
     * Stored as a double, so a value like 12.5 is held as its binary approximation. It is 0.0 when
     * the key is absent.
     */
    @SerializedName(value = "amount")
    private double amount;
    @SerializedName(value = "app_id")
    private String appId;
    @SerializedName(value = "nonce_string")
    private String nonceString;
    /**
     * package is a Java keyword, so the field has another name and the annotation maps the key
     * onto it.
     */
    @SerializedName(value = "package")
    private String packageString;
    @SerializedName(value = "partner_id")
    private String partnerId;
    @SerializedName(value = "prepay_id")
    private String prepayId;
    /**
     * Kept as the string exactly as received; it is never parsed into a number or date here.
     */
    @SerializedName(value = "timestamp")
    private String timestamp;
    /**
     * Returned verbatim; this class neither computes nor verifies it.
     */
    @SerializedName(value = "app_signature")
    private String appSignature;

    public String getPayRecordId() {
        IpChange change = $ipChange;
        if (AndroidInstantRuntime.support(change, "31397")) {
            return (String) change.ipc$dispatch("31397", new Object[]{this});
        }
        return payRecordId;
    }

    public double getAmount() {
        IpChange change = $ipChange;
        if (AndroidInstantRuntime.support(change, "31386")) {
            // The dispatched result is cast to Double and unboxed, so a replacement must return a
            // Double, not another numeric type.
            return (Double) change.ipc$dispatch("31386", new Object[]{this});
        }
        return amount;
    }

    public String getAppId() {
        IpChange change = $ipChange;
        if (AndroidInstantRuntime.support(change, "31388")) {
            return (String) change.ipc$dispatch("31388", new Object[]{this});
        }
        return appId;
    }

    public String getNonceString() {
        IpChange change = $ipChange;
        if (AndroidInstantRuntime.support(change, "31393")) {
            return (String) change.ipc$dispatch("31393", new Object[]{this});
        }
        return nonceString;
    }

    public String getPackageString() {
        IpChange change = $ipChange;
        if (AndroidInstantRuntime.support(change, "31394")) {
            return (String) change.ipc$dispatch("31394", new Object[]{this});
        }
        return packageString;
    }

    public String getPartnerId() {
        IpChange change = $ipChange;
        if (AndroidInstantRuntime.support(change, "31396")) {
            return (String) change.ipc$dispatch("31396", new Object[]{this});
        }
        return partnerId;
    }

    public String getPrepayId() {
        IpChange change = $ipChange;
        if (AndroidInstantRuntime.support(change, "31398")) {
            return (String) change.ipc$dispatch("31398", new Object[]{this});
        }
        return prepayId;
    }

    public String getTimestamp() {
        IpChange change = $ipChange;
        if (AndroidInstantRuntime.support(change, "31399")) {
            return (String) change.ipc$dispatch("31399", new Object[]{this});
        }
        return timestamp;
    }

    public String getAppSignature() {
        IpChange change = $ipChange;
        if (AndroidInstantRuntime.support(change, "31391")) {
            return (String) change.ipc$dispatch("31391", new Object[]{this});
        }
        return appSignature;
    }

}
