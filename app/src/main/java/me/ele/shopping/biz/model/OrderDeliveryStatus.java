/*
 * Holds the delivery state of one order as parsed by Gson: its id, a status flag, an icon and
 * lines of delivery text.
 */
package me.ele.shopping.biz.model;

import com.google.gson.annotations.SerializedName;

import java.util.List;

import me.ele.StringUtils2;

public class OrderDeliveryStatus {

    @SerializedName("order_id")
    private String orderId;

    @SerializedName("order_status_flag")
    private OrderStatusFlag orderStatusFlag;

    @SerializedName("icon")
    private String icon;

    @SerializedName("delivery_info")
    private List<String> deliveryInfo;

    public String getOrderId() {
        return orderId;
    }

    public OrderStatusFlag getOrderStatusFlag() {
        return orderStatusFlag;
    }

    public String getIcon() {
        return icon;
    }

    public List<String> getDeliveryInfo() {
        return deliveryInfo;
    }

    /**
     * Gson maps the JSON codes "0", "1" and "2" onto these three stages.
     */
    public enum OrderStatusFlag {
        @SerializedName("0")
        WAITING_DELIVERY,

        @SerializedName("1")
        IN_DELIVERY,

        @SerializedName("2")
        FINISH
    }

    /**
     * False whenever StringUtils2 judges the id blank, including when the JSON had no order id.
     */
    public boolean hasOrderId() {
        return StringUtils2.isNotBlank(orderId);
    }
}
