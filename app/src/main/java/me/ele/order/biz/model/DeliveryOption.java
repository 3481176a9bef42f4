/*
 * Delivery choice read by Gson: a name, a selected flag, a deliver_spent integer and a time
 * description. It is Serializable, so instances can also go through Java serialization.
 */
package me.ele.order.biz.model;

import com.google.gson.annotations.SerializedName;

import java.io.Serializable;

public class DeliveryOption implements Serializable {

    @SerializedName("name")
    private String name;
    @SerializedName("is_selected")
    private boolean isSelected;
    /**
     * Plain int, so Gson leaves it at 0 when deliver_spent is absent.
     */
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
