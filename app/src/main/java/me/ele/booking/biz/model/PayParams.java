/*
 * Holds the parameters of a third-party app payment request as Gson reads them from JSON: pay
 * record id, amount, app id, nonce, package string, partner id, prepay id, timestamp and
 * signature. Each getter returns its field unchanged, except when the shared static IpChange
 * handler is set and supports that getter's key, in which case the handler's result is returned
 * instead.
 */
package me.ele.booking.biz.model;

import com.android.alibaba.ip.runtime.AndroidInstantRuntime;
import com.android.alibaba.ip.runtime.IpChange;
import com.google.gson.annotations.SerializedName;

import java.io.Serializable;

public class PayParams implements Serializable {
    private static transient IpChange $ipChange;

    /**
     * Pins the Java serialization version so instances stay readable after compatible field
     * changes.
     */
    private static final long serialVersionUID = -7383914956242464399L;

    @SerializedName("payrecord_id")
    private String payRecordId; // 支付记录ID

    /**
     * Held as a double, so a decimal amount such as 12.5 comes through as 12.5 rather than being
     * rounded to a whole number.
     */
    @SerializedName("amount")
    private double amount; // 应付款金额

    @SerializedName("app_id")
    private String appId; // 应用APPID

    @SerializedName("nonce_string")
    private String nonceString; // 随机字符串

    /**
     * The JSON key is "package", a Java reserved word, so the field uses another name and the
     * annotation maps it.
     */
    @SerializedName("package")
    private String packageString; // 扩展字段

    @SerializedName("partner_id")
    private String partnerId; // 商户号

    @SerializedName("prepay_id")
    private String prepayId; // 交易会话ID

    /**
     * Kept as a string, so the timestamp passes through exactly as the server sent it.
     */
    @SerializedName("timestamp")
    private String timestamp; // 时间戳

    @SerializedName("app_signature")
    private String appSignature; //签名

    public String getPayRecordId() {
        IpChange change = $ipChange;
        if (AndroidInstantRuntime.support(change, "13122")) {
            return (String) change.ipc$dispatch("13122", new Object[]{this});
        }
        return payRecordId;
    }

    public double getAmount() {
        IpChange change = $ipChange;
        if (AndroidInstantRuntime.support(change, "13079")) {
            // The dispatched result is cast to Double and unboxed, so the handler must return a
            // non-null Double.
            return (Double) change.ipc$dispatch("13079", new Object[]{this});
        }
        return amount;
    }

    public String getAppId() {
        IpChange change = $ipChange;
        if (AndroidInstantRuntime.support(change, "13090")) {
            return (String) change.ipc$dispatch("13090", new Object[]{this});
        }
        return appId;
    }

    public String getNonceString() {
        IpChange change = $ipChange;
        if (AndroidInstantRuntime.support(change, "13108")) {
            return (String) change.ipc$dispatch("13108", new Object[]{this});
        }
        return nonceString;
    }

    public String getPackageString() {
        IpChange change = $ipChange;
        if (AndroidInstantRuntime.support(change, "13114")) {
            return (String) change.ipc$dispatch("13114", new Object[]{this});
        }
        return packageString;
    }

    public String getPartnerId() {
        IpChange change = $ipChange;
        if (AndroidInstantRuntime.support(change, "13117")) {
            return (String) change.ipc$dispatch("13117", new Object[]{this});
        }
        return partnerId;
    }

    public String getPrepayId() {
        IpChange change = $ipChange;
        if (AndroidInstantRuntime.support(change, "13131")) {
            return (String) change.ipc$dispatch("13131", new Object[]{this});
        }
        return prepayId;
    }

    public String getTimestamp() {
        IpChange change = $ipChange;
        if (AndroidInstantRuntime.support(change, "13140")) {
            return (String) change.ipc$dispatch("13140", new Object[]{this});
        }
        return timestamp;
    }

    public String getAppSignature() {
        IpChange change = $ipChange;
        if (AndroidInstantRuntime.support(change, "13098")) {
            return (String) change.ipc$dispatch("13098", new Object[]{this});
        }
        return appSignature;
    }
}
