package me.ele.search.items;

import me.ele.search.utils.SearchItem;

/**
 * List item for the corner line row of the search list: only the line's background colour.
 * SearchAdapter gives it view type 19; ConnerLineHeaderView.ConnerLineViewHolder shows it.
 */
public class ConnerLineItem implements SearchItem {
    private final String color;

    public ConnerLineItem(String color) {
        this.color = color;
    }

    public String getColor() {
        return color;
    }
}
