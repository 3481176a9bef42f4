/*
 * Defines the nested parameter object that BatchOrderParams.setExParamsJson fills for a
 * batch-order checkout request. The top level holds channel, pageType and one CheckoutParam;
 * CheckoutParam groups base info, common info, the shop entry array and a BusinessInfo. Every
 * field has matching fastjson and Gson names, and each class implements Serializable.
 */
package me.ele.ebatchorder.bean;

import com.alibaba.fastjson.JSONArray;
import com.alibaba.fastjson.JSONObject;
import com.alibaba.fastjson.annotation.JSONField;
import com.google.gson.annotations.SerializedName;

import java.io.Serializable;

public class ExParams implements Serializable {
    public CheckoutParam getBOPCheckoutParam() {
        return BOPCheckoutParam;
    }

    public void setBOPCheckoutParam(CheckoutParam BOPCheckoutParam) {
        this.BOPCheckoutParam = BOPCheckoutParam;
    }

    /**
     * Fields are loose JSONObject and JSONArray values, so their inner keys are set by the caller
     * and not checked here.
     */
    public static class CheckoutParam implements Serializable {
        public JSONObject getCheckoutBaseInfo() {
            return checkoutBaseInfo;
        }

        public void setCheckoutBaseInfo(JSONObject checkoutBaseInfo) {
            this.checkoutBaseInfo = checkoutBaseInfo;
        }

        public JSONObject getCheckoutCommonInfo() {
            return checkoutCommonInfo;
        }

        public void setCheckoutCommonInfo(JSONObject checkoutCommonInfo) {
            this.checkoutCommonInfo = checkoutCommonInfo;
        }

        public JSONArray getCheckoutShopInfos() {
            return checkoutShopInfos;
        }

        public void setCheckoutShopInfos(JSONArray checkoutShopInfos) {
            this.checkoutShopInfos = checkoutShopInfos;
        }

        public BusinessInfo getBopCheckoutBusinessInfo() {
            return bopCheckoutBusinessInfo;
        }

        public void setBopCheckoutBusinessInfo(BusinessInfo bopCheckoutBusinessInfo) {
            this.bopCheckoutBusinessInfo = bopCheckoutBusinessInfo;
        }

        @JSONField(name = "checkoutBaseInfo")
        @SerializedName(value = "checkoutBaseInfo")
        JSONObject checkoutBaseInfo;
        @JSONField(name = "checkoutShopInfos")
        @SerializedName(value = "checkoutShopInfos")
        JSONArray checkoutShopInfos;

        @JSONField(name = "bopCheckoutBusinessInfo")
        @SerializedName(value = "bopCheckoutBusinessInfo")
        BusinessInfo bopCheckoutBusinessInfo;

        @JSONField(name = "checkoutCommonInfo")
        @SerializedName(value = "checkoutCommonInfo")
        JSONObject checkoutCommonInfo;
    }

    public static class BusinessInfo implements Serializable {
        /**
         * Defaults to -1, matching the fallback BatchOrderParams uses when Hawk holds no stored
         * mode.
         */
        int dinnerwarePersistMode = -1;

        public int getDinnerwarePersistMode() {
            return dinnerwarePersistMode;
        }

        public void setDinnerwarePersistMode(int dinnerwarePersistMode) {
            this.dinnerwarePersistMode = dinnerwarePersistMode;
        }
    }
    public String getChannel() {
        return channel;
    }
    public void setChannel(String channel) {
        this.channel = channel;
    }

    public String getPageType() {
        return pageType;
    }

    public void setPageType(String pageType) {
        this.pageType = pageType;
    }

    /**
     * BatchOrderParams sets both channel and pageType to batchOrder.
     */
    @JSONField(name = "channel")
    @SerializedName(value = "channel")
    String channel;

    @JSONField(name = "pageType")
    @SerializedName(value = "pageType")
    String pageType;


    /**
     * The key keeps the upper-case BOP prefix exactly, while the nested business info key is
     * lower-case bopCheckoutBusinessInfo.
     */
    @JSONField(name = "BOPCheckoutParam")
    @SerializedName(value = "BOPCheckoutParam")
    CheckoutParam BOPCheckoutParam;


}
