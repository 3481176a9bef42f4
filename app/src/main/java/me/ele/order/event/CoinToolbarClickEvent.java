package me.ele.order.event;

import me.ele.order.ui.newrate.adapter.extra.CoinToolBarViewHolder;

/**
 * Tells the coin toolbar that a rating part was filled in (selected) or cleared. The
 * single-argument form stands for selected.
 */
public class CoinToolbarClickEvent {
    private final CoinToolBarViewHolder.CoinCategory category;
    private final boolean selected;

    public CoinToolbarClickEvent(CoinToolBarViewHolder.CoinCategory category) {
        this(category, true);
    }

    public CoinToolbarClickEvent(CoinToolBarViewHolder.CoinCategory category, boolean selected) {
        this.category = category;
        this.selected = selected;
    }

    public CoinToolBarViewHolder.CoinCategory getCategory() {
        return category;
    }

    public boolean isSelected() {
        return selected;
    }
}
