/*
 * Describes one payment order request and moves it between three forms: Gson JSON through the
 * @SerializedName keys, an Android Parcel through writeToParcel and CREATOR, and a plain key-value
 * map through toMap. A new instance starts with backUrl and returnUrl set to the cancel and
 * success prefixes, source set to "APP" and a fixed signMethod of "MD5". Callers fill in the rest
 * through setters. The Parcel constructor must read fields in exactly the order writeToParcel
 * writes them, because a Parcel carries values without names.
 */
package me.ele.pay.model;

import android.os.Parcel;
import android.os.Parcelable;

import com.google.gson.annotations.SerializedName;

import java.util.HashMap;
import java.util.Map;

public class PayRequest implements Parcelable {

    @SerializedName("backUrl")
    private String backUrl;
    @SerializedName("buyerId")
    private String buyerId;
    @SerializedName("currency")
    private String currency;
    @SerializedName("merchantData")
    private String merchantData;
    @SerializedName("merchantId")
    private String merchantId;
    @SerializedName("merchantOrderNo")
    private String merchantOrderNo;
    @SerializedName("notifyUrl")
    private String notifyUrl;
    @SerializedName("orderAmount")
    private int orderAmount;
    @SerializedName("orderDesc")
    private String orderDesc;
    @SerializedName("orderName")
    private String orderName;
    @SerializedName("paySendTime")
    private String paySendTime;
    @SerializedName("payTypeBlackList")
    private String payTypeBlackList;
    @SerializedName("payTypeWhiteList")
    private String payTypeWhiteList;
    @SerializedName("productId")
    private String productId;
    @SerializedName("returnUrl")
    private String returnUrl;
    @SerializedName("sellerId")
    private String sellerId;
    @SerializedName("sign")
    private String sign;
    /**
     * Defaults to "APP" and has no setter, but the Parcel constructor overwrites it with whatever
     * was written, null included.
     */
    @SerializedName("source")
    private String source = "APP";
    @SerializedName("subMerchantId")
    private String subMerchantId;
    @SerializedName("userId")
    private String userId;
    @SerializedName("timeoutMilliseconds")
    private int timeoutMilliseconds;
    /**
     * Final with a constant initializer, so getSignMethod always returns "MD5"; it is neither
     * written to the Parcel nor put into toMap.
     */
    @SerializedName("signMethod")
    private final String signMethod = "MD5";
    /**
     * Default for backUrl, set in the no-arg constructor; backUrl has no setter, so only a
     * parceled copy can carry a different value.
     */
    public static final String CANCEL_URL_PREFIX = "http://pay_cancel/";
    @SerializedName("showMsg")
    private String showMsg;

    /**
     * Default for returnUrl, which likewise has no setter.
     */
    public static final String SUCCESS_URL_PREFIX = "http://pay_success/";

    /**
     * Field initializers have already set source before this body runs; here the two redirect URLs
     * get their prefix defaults.
     */
    public PayRequest() {
        this.backUrl = CANCEL_URL_PREFIX;
        this.returnUrl = SUCCESS_URL_PREFIX;
    }

    /**
     * Reads 20 strings and 2 ints in writeToParcel order: orderAmount comes right after notifyUrl,
     * and timeoutMilliseconds comes last, after showMsg. Moving a read without moving the matching
     * write shifts every later value into the wrong field. signMethod is not read because it is
     * fixed.
     */
    protected PayRequest(Parcel in) {
        backUrl = in.readString();
        buyerId = in.readString();
        currency = in.readString();
        merchantData = in.readString();
        merchantId = in.readString();
        merchantOrderNo = in.readString();
        notifyUrl = in.readString();
        orderAmount = in.readInt();
        orderDesc = in.readString();
        orderName = in.readString();
        paySendTime = in.readString();
        payTypeBlackList = in.readString();
        payTypeWhiteList = in.readString();
        productId = in.readString();
        returnUrl = in.readString();
        sellerId = in.readString();
        sign = in.readString();
        source = in.readString();
        subMerchantId = in.readString();
        userId = in.readString();
        showMsg = in.readString();
        timeoutMilliseconds = in.readInt();
    }

    public String getPaySendTime() {
        return paySendTime;
    }

    public void setPaySendTime(String paySendTime) {
        this.paySendTime = paySendTime;
    }

    public void setPayTypeWhiteList(String payTypeWhiteList) {
        this.payTypeWhiteList = payTypeWhiteList;
    }

    public void setPayTypeBlackList(String payTypeBlackList) {
        this.payTypeBlackList = payTypeBlackList;
    }

    public String getOrderName() {
        return orderName;
    }

    public void setOrderName(String orderName) {
        this.orderName = orderName;
    }

    public String getPayTypeBlackList() {
        return payTypeBlackList;
    }

    public String getPayTypeWhiteList() {
        return payTypeWhiteList;
    }

    public String getSign() {
        return sign;
    }

    public String getMerchantOrderNo() {
        return merchantOrderNo;
    }

    public String getMerchantId() {
        return merchantId;
    }

    public int getOrderAmount() {
        return orderAmount;
    }

    public String getSubMerchantId() {
        return subMerchantId;
    }

    public String getOrderDesc() {
        return orderDesc;
    }

    public String getShowMsg() {
        return showMsg;
    }

    public void setShowMsg(String showMsg) {
        this.showMsg = showMsg;
    }

    public String getMerchantData() {
        return merchantData;
    }

    public String getCurrency() {
        return currency;
    }

    public String getNotifyUrl() {
        return notifyUrl;
    }

    public String getProductId() {
        return productId;
    }

    public String getUserId() {
        return userId;
    }

    public void setMerchantOrderNo(String merchantOrderNo) {
        this.merchantOrderNo = merchantOrderNo;
    }

    public void setMerchantId(String merchantId) {
        this.merchantId = merchantId;
    }

    public void setOrderAmount(int orderAmount) {
        this.orderAmount = orderAmount;
    }

    public void setSubMerchantId(String subMerchantId) {
        this.subMerchantId = subMerchantId;
    }

    public void setOrderDesc(String orderDesc) {
        this.orderDesc = orderDesc;
    }

    public String getSignMethod() {
        return signMethod;
    }

    public void setMerchantData(String merchantData) {
        this.merchantData = merchantData;
    }

    public void setCurrency(String currency) {
        this.currency = currency;
    }

    public void setNotifyUrl(String notifyUrl) {
        this.notifyUrl = notifyUrl;
    }

    public void setProductId(String productId) {
        this.productId = productId;
    }

    public void setUserId(String userId) {
        this.userId = userId;
    }

    public void setSign(String sign) {
        this.sign = sign;
    }

    public String getSellerId() {
        return sellerId;
    }

    public void setSellerId(String sellerId) {
        this.sellerId = sellerId;
    }

    public void setTimeoutMilliseconds(int timeoutMilliseconds) {
        this.timeoutMilliseconds = timeoutMilliseconds;
    }

    /**
     * Widens the stored int to long, so the value never exceeds the int range that
     * setTimeoutMilliseconds accepts, which is at most 2147483647 ms, about 24.8 days.
     */
    public long getTimeoutMilliseconds() {
        return timeoutMilliseconds;
    }

    public String getBuyerId() {
        return buyerId;
    }

    public void setBuyerId(String buyerId) {
        this.buyerId = buyerId;
    }

    /**
     * Returns 0 because the parcel holds only strings and ints, with no file descriptors.
     */
    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        // This write order is the read order of the Parcel constructor; when adding or removing a
        // field, change both lists together.
        writeString(dest, backUrl);
        writeString(dest, buyerId);
        writeString(dest, currency);
        writeString(dest, merchantData);
        writeString(dest, merchantId);
        writeString(dest, merchantOrderNo);
        writeString(dest, notifyUrl);
        writeInt(dest, orderAmount);
        writeString(dest, orderDesc);
        writeString(dest, orderName);
        writeString(dest, paySendTime);
        writeString(dest, payTypeBlackList);
        writeString(dest, payTypeWhiteList);
        writeString(dest, productId);
        writeString(dest, returnUrl);
        writeString(dest, sellerId);
        writeString(dest, sign);
        writeString(dest, source);
        writeString(dest, subMerchantId);
        writeString(dest, userId);
        writeString(dest, showMsg);
        writeInt(dest, timeoutMilliseconds);
    }

    private void writeString(Parcel dest, String value) {
        dest.writeString(value);
    }

    private void writeInt(Parcel dest, int value) {
        dest.writeInt(value);
    }

    /**
     * Android uses this static CREATOR to rebuild a PayRequest from a Parcel. createFromParcel
     * hands the Parcel to the protected constructor, and newArray returns an array of nulls of the
     * requested size.
     */
    public static final Creator<PayRequest> CREATOR = new Creator<PayRequest>() {

        @Override
        public PayRequest createFromParcel(Parcel in) {
            return new PayRequest(in);
        }

        @Override
        public PayRequest[] newArray(int size) {
            return new PayRequest[size];
        }
    };

    public Map toMap() {

        Map map = new HashMap<>();
        map.put("backUrl", backUrl);
        map.put("buyerId", buyerId);
        map.put("currency", currency);
        map.put("merchantData", merchantData);
        map.put("merchantId", merchantId);
        map.put("merchantOrderNo", merchantOrderNo);
        map.put("notifyUrl", notifyUrl);
        map.put("orderAmount", orderAmount);
        map.put("orderDesc", orderDesc);
        map.put("orderName", orderName);
        map.put("paySendTime", paySendTime);
        map.put("timeoutMilliseconds", timeoutMilliseconds);
        map.put("payTypeBlackList", payTypeBlackList);
        map.put("payTypeWhiteList", payTypeWhiteList);
        map.put("productId", productId);
        map.put("returnUrl", returnUrl);
        map.put("sellerId", sellerId);
        map.put("sign", sign);
        map.put("source", source);
        map.put("subMerchantId", subMerchantId);
        map.put("userId", userId);
        return map;
    }

}
