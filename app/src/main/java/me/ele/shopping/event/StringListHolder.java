/*
 * Holds a list of strings; getItems returns the same list reference the constructor received.
 */
package me.ele.shopping.event;

import java.util.List;

public class StringListHolder {
    private List<String> items;

    public StringListHolder(List<String> items) {
        this.items = items;
    }

    public List<String> getItems() {
        return items;
    }
}
