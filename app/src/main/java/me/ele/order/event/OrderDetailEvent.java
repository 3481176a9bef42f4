package me.ele.order.event;

import android.support.annotation.NonNull;

import me.ele.order.biz.model.RiderDelivery;

public class OrderDetailEvent {

    /**
     * Callers must pass a non-null delivery; the annotation is not checked here.
     */
    public OrderDetailEvent(RiderDelivery order) {
        this.order = order;
    }

    @NonNull
    public final RiderDelivery order;

}
