/*
 * Immutable holder for a single invoice title string.
 */
package me.ele.echeckout.placeorder.biz.subpage.invoice;

public class InvoiceTitle {
    public final String title;

    public InvoiceTitle(String title) {
        this.title = title;
    }
}
