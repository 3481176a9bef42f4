/*
 * Carries the delivery time choices for checkout: the bookable dates, the currently selected time,
 * a title and a flag for the client request. Gson and fastjson both map each field to the key
 * named in its annotations.
 */
package me.ele.booking.ui.checkout.dynamic.model;

import com.alibaba.fastjson.annotation.JSONField;
import com.google.gson.annotations.SerializedName;

import java.io.Serializable;
import java.util.List;

public class DeliveryTimeParams implements Serializable {
    @JSONField(name = "deliverTimes")
    @SerializedName(value = "deliverTimes")
    private List<DeliveryDate> deliverTimes;//可预订的时间
    /**
     * Public like shouldRequestTimes, so it can be read or written directly as well as through its
     * accessors.
     */
    @JSONField(name = "selectedTime")
    @SerializedName(value = "selectedTime")
    public String selectedTime;
    @JSONField(name = "title")
    @SerializedName(value = "title")
    private String title;
    //客户端发请求的条件
    @JSONField(name = "shouldRequestTimes")
    @SerializedName(value = "shouldRequestTimes")
    public boolean shouldRequestTimes;


    public boolean isShouldRequestTimes() {
        return shouldRequestTimes;
    }

    public void setShouldRequestTimes(boolean shouldRequestTimes) {
        this.shouldRequestTimes = shouldRequestTimes;
    }

    public String getSelectedTime() {
        return selectedTime;
    }

    public void setSelectedTime(String selectedTime) {
        this.selectedTime = selectedTime;
    }

    /**
     * Returns the stored list itself, which stays null when the payload had no deliverTimes.
     */
    public List<DeliveryDate> getDeliverTimes() {
        return deliverTimes;
    }

    public void setDeliverTimes(List<DeliveryDate> deliverTimes) {
        this.deliverTimes = deliverTimes;
    }

    public String getTitle() {
        return title;
    }

    public void setTitle(String title) {
        this.title = title;
    }
}
