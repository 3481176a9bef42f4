/*
 * Pairs an Invoice, handed to the DeliveryInfoHolder superclass, with a string tag that this class
 * keeps and can replace after construction.
 */
package me.ele.echeckout.placeorder.biz.subpage.invoice;

import me.ele.service.booking.event.DeliveryInfoHolder;
import me.ele.service.booking.model.Invoice;

public class InvoiceTagEvent extends DeliveryInfoHolder {

    /**
     * Not final, so setTag can change it after the event is built.
     */
    private String tag;

    public InvoiceTagEvent(final Invoice deliveryInfo, String tag) {
        super(deliveryInfo);
        this.tag = tag;
    }

    public String getTag() {
        return tag;
    }

    public void setTag(final String tag) {
        this.tag = tag;
    }
}
