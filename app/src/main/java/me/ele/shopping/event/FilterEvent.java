package me.ele.shopping.event;

/**
 * Posted when the shop list filter popup is shown or hidden.
 */
public class FilterEvent {

    private final boolean filterVisible;

    public FilterEvent(boolean filterVisible) {
        this.filterVisible = filterVisible;
    }

    public boolean isFilterVisible() {
        return filterVisible;
    }
}
