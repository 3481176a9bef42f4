/*
 * Holds one Invoice given at construction and returns that same reference from getItem.
 */
package me.ele.service.booking.wrapper;

import me.ele.service.booking.model.Invoice;

public class ItemHolder {

    private Invoice item;

    public ItemHolder(Invoice item) {
        this.item = item;
    }

    public Invoice getItem() {
        return item;
    }

}
