/*
 * Read-only comment attached to an order, parsed by Gson. createdAt keeps the server's
 * formatted_created_at string exactly as sent, and nothing here parses it as a date.
 */
package me.ele.order.biz.model;

import com.google.gson.annotations.SerializedName;

import java.io.Serializable;

public class OrderComment implements Serializable {

    @SerializedName("id")
    private String id;

    @SerializedName("order_id")
    private String orderId;

    @SerializedName("formatted_created_at")
    private String createdAt;

    @SerializedName("content")
    private String content;

    public String getId() {
        return id;
    }

    public String getOrderId() {
        return orderId;
    }

    public String getCreatedAt() {
        return createdAt;
    }

    public String getContent() {
        return content;
    }
}
