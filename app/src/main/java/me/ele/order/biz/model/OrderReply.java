package me.ele.order.biz.model;

import com.google.gson.annotations.SerializedName;

/**
 * A reply that the shop wrote to the user about an order.
 */
public class OrderReply {
    @SerializedName("id")
    private String id;
    @SerializedName("order_id")
    private String orderId;
    @SerializedName("content")
    private String content;
    @SerializedName("created_at")
    private String createdAt;

    public String getId() {
        return id;
    }

    public String getOrderId() {
        return orderId;
    }

    public String getContent() {
        return content;
    }

    public String getCreatedAt() {
        return createdAt;
    }
}
