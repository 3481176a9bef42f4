/*
 * Payment parameters returned by the server for starting a payment: a pay record id, the amount,
 * and app id, nonce, package, partner id, prepay id, timestamp and signature strings, filled by
 * Gson and exposed through getters only.
 */
package me.ele.booking.biz.model;

import com.google.gson.annotations.SerializedName;

import java.io.Serializable;

public class PaymentParams implements Serializable {

    /**
     * A fixed serialVersionUID keeps Java serialization of this object stable across rebuilds
     * while the fields stay compatible.
     */
    private static final long serialVersionUID = -7383914956242464399L;
    @SerializedName("payrecord_id")
    private String payRecordId;

    @SerializedName("amount")
    private double amount;

    @SerializedName("app_id")
    private String appId;

    @SerializedName("nonce_string")
    private String nonceString;

    /**
     * package is a Java keyword, so this JSON key is mapped onto packageString.
     */
    @SerializedName("package")
    private String packageString;

    @SerializedName("partner_id")
    private String partnerId;

    @SerializedName("prepay_id")
    private String prepayId;

    @SerializedName("timestamp")
    private String timestamp;

    @SerializedName("app_signature")
    private String appSignature;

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
