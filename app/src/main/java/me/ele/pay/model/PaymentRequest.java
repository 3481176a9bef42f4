/*
 * Holds a payment order's fields, such as merchant and order numbers, amount, URLs and sign. It
 * turns them into three outputs: Gson JSON under the annotated names, an Android Parcel, and a raw
 * Map from toMap. Callers use the no-argument constructor and then setters, starting from source
 * "APP", backUrl CANCEL_URL and returnUrl SUCCESS_URL. The Parcel constructor and writeToParcel
 * must handle the same 22 values in the same order. Neither the Parcel nor the Map carries
 * signMethod.
 */
package me.ele.pay.model;

import android.os.Parcel;
import android.os.Parcelable;

import com.google.gson.annotations.SerializedName;

import java.util.HashMap;
import java.util.Map;

public class PaymentRequest implements Parcelable {

    /**
     * Starting returnUrl of every request made with new; a request rebuilt from a Parcel takes
     * whatever returnUrl was written instead.
     */
    public static final String SUCCESS_URL = "http://pay_success/";

    /**
     * Starting backUrl, in the same way that SUCCESS_URL is the starting returnUrl.
     */
    public static final String CANCEL_URL = "http://pay_cancel/";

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
    @SerializedName("sellerId")
    private String sellerId;
    @SerializedName("sign")
    private String sign;
    @SerializedName("subMerchantId")
    private String subMerchantId;
    @SerializedName("userId")
    private String userId;
    @SerializedName("showMsg")
    private String showMsg;
    /**
     * Kept as an int here, in the Parcel and in the Map, though getTimeoutMillisecondsValue
     * returns it widened to long.
     */
    @SerializedName("timeoutMilliseconds")
    private int timeoutMilliseconds;
    @SerializedName("source")
    private String source = "APP";// 交易来源，传：APP
    @SerializedName("backUrl")
    private String backUrl = CANCEL_URL;// 交易退出地址
    @SerializedName("returnUrl")
    private String returnUrl = SUCCESS_URL;// 交易返回地址
    @SerializedName("signMethod")
    private final String signMethod = "MD5";// 交易签名的算法，值为：MD5

    /**
     * Fields without an initializer start as null or 0; only source, backUrl, returnUrl and
     * signMethod start with values.
     */
    public PaymentRequest() {

    }

    /**
     * Each read must match writeToParcel position by position. Swapping two string reads would
     * quietly put, say, the buyerId into backUrl, and moving an int read would shift every value
     * after it. Values read here replace the field defaults, so a backUrl written as null comes
     * back null, not CANCEL_URL.
     */
    protected PaymentRequest(Parcel in) {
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

    /**
     * Factory the Android framework calls to rebuild requests from a Parcel; newArray only
     * allocates an array of the given size filled with nulls.
     */
    public static final Creator<PaymentRequest> CREATOR = new Creator<PaymentRequest>() {
        @Override
        public PaymentRequest createFromParcel(Parcel in) {
            return new PaymentRequest(in);
        }

        @Override
        public PaymentRequest[] newArray(int size) {
            return new PaymentRequest[size];
        }
    };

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
        return this.merchantData;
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
     * Widens the stored int to long, so the result never exceeds the int range.
     */
    public long getTimeoutMillisecondsValue() {
        return this.timeoutMilliseconds;
    }

    public String getBuyerId() {
        return buyerId;
    }

    public void setBuyerId(String buyerId) {
        this.buyerId = buyerId;
    }

    @Override
    public int describeContents() {
        // Returns 0 because no file descriptors are written into the Parcel.
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        // The order is mostly alphabetical, with showMsg and timeoutMilliseconds added last, and
        // it must stay in step with the Parcel constructor.
        writeStringField(dest, backUrl);
        writeStringField(dest, buyerId);
        writeStringField(dest, currency);
        writeStringField(dest, merchantData);
        writeStringField(dest, merchantId);
        writeStringField(dest, merchantOrderNo);
        writeStringField(dest, notifyUrl);
        writeIntField(dest, orderAmount);
        writeStringField(dest, orderDesc);
        writeStringField(dest, orderName);
        writeStringField(dest, paySendTime);
        writeStringField(dest, payTypeBlackList);
        writeStringField(dest, payTypeWhiteList);
        writeStringField(dest, productId);
        writeStringField(dest, returnUrl);
        writeStringField(dest, sellerId);
        writeStringField(dest, sign);
        writeStringField(dest, source);
        writeStringField(dest, subMerchantId);
        writeStringField(dest, userId);
        writeStringField(dest, showMsg);
        writeIntField(dest, timeoutMilliseconds);
    }

    /**
     * Thin wrappers over Parcel.writeString and writeInt; a null string is written as null and
     * read back as null.
     */
    private void writeStringField(Parcel dest, String str) {
        dest.writeString(str);
    }

    private void writeIntField(Parcel dest, int value) {
        dest.writeInt(value);
    }

    /**
     * Builds an untyped HashMap keyed by the JSON names, with the two ints boxed as Integer. Null
     * fields still appear as keys with null values, and showMsg and signMethod are left out. Each
     * call returns a new map, so changing the map does not change the request.
     */
    public Map toMap() {
        Map map = new HashMap();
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

    /**
     * Returns the same literal as the final signMethod field but does not read that field.
     */
    public String getDefaultSignMethod() {
        return "MD5";
    }
}
