/*
 * Holds an order request mapped by Gson from snake_case JSON keys onto camelCase fields. There are
 * getters but no setters, so values come only from deserialization. The source and version fields
 * are mapped but have no getter.
 */
package me.ele.service.booking.model;

import com.google.gson.annotations.SerializedName;

import java.io.Serializable;
import java.util.List;

public class OrderRequest implements Serializable {

    @SerializedName("order_id")
    private String orderId;
    @SerializedName("shop_id")
    private String shopId;
    /**
     * The JSON key request_merchant_id fills merchantId, so the key and field names differ.
     */
    @SerializedName("request_merchant_id")
    private String merchantId;
    @SerializedName("user_id")
    private String userId;
    @SerializedName("order_info")
    private List<OrderBrief> orderBriefList;
    @SerializedName("source")
    private String source;
    @SerializedName("version")
    private String version;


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

    /**
     * Returns the stored list reference itself, or null when the order_info key was absent.
     */
    public List<OrderBrief> getOrderBriefList() {
        return orderBriefList;
    }
}
