/*
 * Wraps one item name string, returned exactly as passed, null included.
 */
package me.ele.service.booking.event;

public class ItemNameHolder {

    private String name;

    public ItemNameHolder(String name) {
        this.name = name;
    }

    public String getItemName() {
        return name;
    }
}
