/*
 * Wraps one DeliveryFeeInfo that fastjson binds from the JSON key "deliveryInfo" through the
 * JSONField annotation, because the field's own name differs.
 */
package me.ele.address.entity;

import com.alibaba.fastjson.annotation.JSONField;

import java.io.Serializable;

import me.ele.service.booking.model.DeliveryFeeInfo;

public class DeliveryInfoHolder implements Serializable {
    @JSONField(name = "deliveryInfo")
    private DeliveryFeeInfo mDeliverInfo;

    public DeliveryFeeInfo getDeliverInfo() {
        return mDeliverInfo;
    }

    public void setDeliverInfo(DeliveryFeeInfo deliverInfo) {
        this.mDeliverInfo = deliverInfo;
    }
}
