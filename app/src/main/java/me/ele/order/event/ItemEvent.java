/*
 * Pairs a cart entry with a label string; both are set once in the constructor and only read
 * afterwards.
 */
package me.ele.order.event;

import me.ele.service.shopping.CartData;

public class ItemEvent {
    private CartData item;
    private String label;

    public ItemEvent(CartData item, String label) {
        this.item = item;
        this.label = label;
    }

    public CartData getItem() {
        return item;
    }

    public String getLabel() {
        return label;
    }
}
