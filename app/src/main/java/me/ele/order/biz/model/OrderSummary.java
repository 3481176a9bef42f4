/*
 * A read-only summary of an order parsed from JSON: id, creation text, total, quantity and food
 * names. It implements Serializable so it can go where Java serialization is required.
 */
package me.ele.order.biz.model;

import com.google.gson.annotations.SerializedName;

import java.io.Serializable;
import java.util.List;

public class OrderSummary implements Serializable {

    @SerializedName("order_id")
    private String orderId;

    /**
     * Holds the server's already formatted formatted_created_at text, not a parsed date.
     */
    @SerializedName("formatted_created_at")
    private String createdDate;

    @SerializedName("total")
    private double total;

    @SerializedName("quantity")
    private int quantity;

    @SerializedName("food_names")
    private List<String> foodNames;


    public String getCreatedDate() {
        return this.createdDate;
    }

    public List<String> getFoodNames() {
        return foodNames;
    }

    public String getOrderId() {
        return orderId;
    }

    public int getQuantity() {
        return quantity;
    }


    public double getTotal() {
        return total;
    }
}
