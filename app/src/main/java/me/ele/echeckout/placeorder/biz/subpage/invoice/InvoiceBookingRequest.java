/*
 * Event payload that wraps an Invoice through the ItemHolder base, together with the componentKey
 * naming the checkout component that asked for it. The add-invoice fragment posts it after a
 * create succeeds.
 */
package me.ele.echeckout.placeorder.biz.subpage.invoice;

import me.ele.service.booking.wrapper.ItemHolder;
import me.ele.service.booking.model.Invoice;

public class InvoiceBookingRequest extends ItemHolder {

    private String componentKey;

    public InvoiceBookingRequest(Invoice invoice, String componentKey) {
        super(invoice);
        this.componentKey = componentKey;
    }

    public String getComponentKey() {
        return this.componentKey;
    }

    public void setComponentKey(String componentKey) {
        this.componentKey = componentKey;
    }
}
