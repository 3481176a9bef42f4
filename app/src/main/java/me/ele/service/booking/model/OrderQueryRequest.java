/*
 * Carries order-query fields that Gson maps to snake_case JSON keys, including a list of order
 * briefs under "order_info". With only getters, values arrive by deserialization; source and
 * version have no accessor at all.
 */
package me.ele.service.booking.model;

import com.google.gson.annotations.SerializedName;

import java.io.Serializable;
import java.util.List;

public class OrderQueryRequest implements Serializable {

    @SerializedName("order_id")
    private String orderId;

    @SerializedName("shop_id")
    private String shopId;

    @SerializedName("request_merchant_id")
    private String merchantId;

    @SerializedName("source")
    private String source;

    @SerializedName("user_id")
    private String userId;

    @SerializedName("version")
    private String version;

    /**
     * Stays null when "order_info" is absent, and the getter returns it without a check.
     */
    @SerializedName("order_info")
    private List<OrderBrief> orderBriefList;

    public String getOrderId() {
        return orderId;
    }

    public String getShopId() {
        return shopId;
    }

    public String getMerchantId() {
        return merchantId;
    }

    public String getUserId() {
        return userId;
    }

    public List<OrderBrief> getOrderBriefList() {
        return orderBriefList;
    }
}
