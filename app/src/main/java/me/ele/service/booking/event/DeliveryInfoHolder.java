/*
 * Wraps one Invoice, stored as given without checks and returned by getDeliveryInfo.
 */
package me.ele.service.booking.event;

import me.ele.service.booking.model.Invoice;

public class DeliveryInfoHolder {

    private Invoice info;

    public DeliveryInfoHolder(Invoice info) {
        this.info = info;
    }

    public Invoice getDeliveryInfo() {
        return info;
    }
}
