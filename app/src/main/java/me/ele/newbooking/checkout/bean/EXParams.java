/*
 * Plain holder for the exParams payload: device location and fixed client values, the bizInfo and
 * locationBizInfo JSON strings, an extra info string, the union container flag and the new-address
 * flag with its address object. MtopTradeOrderBuildRequest fills it through the setters while it
 * builds a request, and every field stays null or false until something sets it.
 */
package me.ele.newbooking.checkout.bean;

import com.alibaba.fastjson.JSONObject;

public class EXParams {
    private String payment_sdk_version;
    private String geohash;
    /**
     * Boxed Double, so an unset coordinate stays null instead of reading as 0.0.
     */
    private Double gps_latitude;
    private Double gps_longitude;
    private String ultron_ttid;
    private String countryCode;
    private String come_from;
    private String extraInfo; //业务参数
    /**
     * Holds JSON text built from BizInfo merged with cached extra keys, not a structured object.
     */
    private String bizInfo;
    /**
     * JSON text, filled only when the new-address switch is off.
     */
    private String locationBizInfo;
    private boolean unionContainer;// 统一容器标识

    //用户平台地址相关
    public boolean useNewAddress; //是否命中用户平台地址
    /**
     * Kept as a JSONObject, unlike the two string fields above, and left null when the switch is
     * off; both these public fields can be read directly or through their accessors, and either
     * way reaches the same value.
     */
    public JSONObject checkoutAddressInfo; //用户平台地址

    public boolean isUseNewAddress() {
        return useNewAddress;
    }

    public void setUseNewAddress(boolean useNewAddress) {
        this.useNewAddress = useNewAddress;
    }

    public String getPayment_sdk_version() {
        return payment_sdk_version;
    }

    public void setPayment_sdk_version(String payment_sdk_version) {
        this.payment_sdk_version = payment_sdk_version;
    }

    public String getGeohash() {
        return geohash;
    }

    public void setGeohash(String geohash) {
        this.geohash = geohash;
    }

    public Double getGps_latitude() {
        return gps_latitude;
    }

    public void setGps_latitude(Double gps_latitude) {
        this.gps_latitude = gps_latitude;
    }

    public Double getGps_longitude() {
        return gps_longitude;
    }

    public void setGps_longitude(Double gps_longitude) {
        this.gps_longitude = gps_longitude;
    }

    public String getUltron_ttid() {
        return ultron_ttid;
    }

    public void setUltron_ttid(String ultron_ttid) {
        this.ultron_ttid = ultron_ttid;
    }

    public String getCountryCode() {
        return countryCode;
    }

    public void setCountryCode(String countryCode) {
        this.countryCode = countryCode;
    }

    public String getExtraInfo() {
        return extraInfo;
    }

    public void setExtraInfo(String extraInfo) {
        this.extraInfo = extraInfo;
    }

    public String getBizInfo() {
        return bizInfo;
    }

    public void setBizInfo(String bizInfo) {
        this.bizInfo = bizInfo;
    }

    public String getCome_from() {
        return come_from;
    }

    public void setCome_from(String come_from) {
        this.come_from = come_from;
    }

    public String getLocationBizInfo() {
        return locationBizInfo;
    }

    public void setLocationBizInfo(String locationBizInfo) {
        this.locationBizInfo = locationBizInfo;
    }

    public boolean isUnionContainer() {
        return unionContainer;
    }

    public void setUnionContainer(boolean unionContainer) {
        this.unionContainer = unionContainer;
    }

    public JSONObject getCheckoutAddressInfo() {
        return checkoutAddressInfo;
    }

    public void setCheckoutAddressInfo(JSONObject checkoutAddressInfo) {
        this.checkoutAddressInfo = checkoutAddressInfo;
    }

    @Override
    public String toString() {
        // Prints the scalar fields and bizInfo, but not locationBizInfo, useNewAddress or
        // checkoutAddressInfo, so address data does not show in its output.
        return "EXParams{" +
                "payment_sdk_version='" + payment_sdk_version + '\'' +
                ", geohash='" + geohash + '\'' +
                ", gps_latitude=" + gps_latitude +
                ", gps_longitude=" + gps_longitude +
                ", ultron_ttid='" + ultron_ttid + '\'' +
                ", countryCode='" + countryCode + '\'' +
                ", come_from='" + come_from + '\'' +
                ", extraInfo='" + extraInfo + '\'' +
                ", bizInfo='" + bizInfo + '\'' +
                ", unionContainer=" + unionContainer +
                '}';
    }
}
