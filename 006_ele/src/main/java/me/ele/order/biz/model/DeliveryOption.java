/*
 * Read-only delivery choice that Gson fills from JSON through the @SerializedName keys. It exposes
 * the selected flag, the name, the integer deliver_spent value and a time text, and it implements
 * Serializable so Java serialization can carry it.
 */
package me.ele.order.biz.model;

import com.google.gson.annotations.SerializedName;

import java.io.Serializable;

public class DeliveryOption implements Serializable {
    @SerializedName("is_selected")
    private boolean isSelected;
    @SerializedName("name")
    private String name;
    @SerializedName("deliver_spent")
    private int deliverSpent;
    @SerializedName("delivery_time_description")
    private String deliveryTimeDesc;

    public String getName() {
        return name;
    }

    public boolean isSelected() {
        return isSelected;
    }

    public int getDeliverSpent() {
        return deliverSpent;
    }

    public String getDeliveryTimeDesc() {
        return deliveryTimeDesc;
    }
}
