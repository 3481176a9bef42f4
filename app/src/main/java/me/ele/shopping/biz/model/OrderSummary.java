/*
 * Summarises one past order: its id, total, item count, a preformatted creation date and item
 * names. Gson can fill it from JSON, or the constructor can build one directly.
 */
package me.ele.shopping.biz.model;

import com.google.gson.annotations.SerializedName;

import java.io.Serializable;
import java.util.List;

public class OrderSummary implements Serializable {

    @SerializedName("order_id")
    private String orderId;

    @SerializedName("total")
    private double total;

    @SerializedName("quantity")
    private int quantity;

    @SerializedName("formatted_created_at")
    private String createdDate;

    @SerializedName("food_names")
    private List<String> foodNames;

    /**
     * Stores every argument as given; the food name list is kept by reference, so later changes to
     * it show through getFoodNames.
     */
    public OrderSummary(String orderId, double total, int quantity, String createdDate, List<String> foodNames) {
        this.orderId = orderId;
        this.total = total;
        this.quantity = quantity;
        this.createdDate = createdDate;
        this.foodNames = foodNames;
    }

    public String getCreatedDate() {
        return createdDate;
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
