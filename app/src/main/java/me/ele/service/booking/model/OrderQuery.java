/*
 * Holds the ids behind an order lookup: user, order, merchant and shop, plus per-merchant order
 * briefs. The merchant id comes from the key request_merchant_id.
 */
package me.ele.service.booking.model;

import com.google.gson.annotations.SerializedName;

import java.io.Serializable;
import java.util.List;

public class OrderQuery implements Serializable {
    /**
     * version and source are filled from JSON but have no getters here.
     */
    @SerializedName("version")
    private String version;

    @SerializedName("source")
    private String source;

    /**
     * 用户id
     */
    @SerializedName("user_id")
    private String userId;

    /**
     * 订单id
     */
    @SerializedName("order_id")
    private String orderId;

    /**
     * 商家id
     */
    @SerializedName("request_merchant_id")
    private String merchantId;

    @SerializedName("shop_id")
    private String shopId;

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
