/*
 * Payment request values returned by the server: pay record id, app id, amount, timestamp,
 * signature, partner id, prepay id, nonce and package string. They are exposed read-only through
 * getters and kept as strings, except amount, which is a double.
 */
package me.ele.booking.biz.model;

import com.google.gson.annotations.SerializedName;

import java.io.Serializable;

public class WxPayParams implements Serializable {
    private static final long serialVersionUID = -7383914956242464399L;

    @SerializedName("payrecord_id")
    private String payRecordId;
    @SerializedName("app_id")
    private String appId;
    @SerializedName("amount")
    private double amount;
    /**
     * Kept as the string the server sent, not converted to a number.
     */
    @SerializedName("timestamp")
    private String timestamp;
    @SerializedName("app_signature")
    private String appSignature;
    @SerializedName("partner_id")
    private String partnerId;
    @SerializedName("prepay_id")
    private String prepayId;
    @SerializedName("nonce_string")
    private String nonceString;
    /**
     * "package" is a Java keyword, so the field is named packageString and mapped to that key.
     */
    @SerializedName("package")
    private String packageString;

    public String getPayRecordId() {
        return payRecordId;
    }

    public double getAmount() {
        return amount;
    }

    public String getAppId() {
        return appId;
    }

    public String getNonceString() {
        return nonceString;
    }

    public String getPackageString() {
        return packageString;
    }

    public String getPartnerId() {
        return partnerId;
    }

    public String getPrepayId() {
        return prepayId;
    }

    public String getTimestamp() {
        return timestamp;
    }

    public String getAppSignature() {
        return appSignature;
    }

}
