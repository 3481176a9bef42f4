package me.ele.shopping.event;

/**
 * Posted when the sort and filter popup of the category list opens (true) or closes (false).
 */
public class SortFilterPopupEvent {

    private final boolean showing;

    public SortFilterPopupEvent(boolean showing) {
        this.showing = showing;
    }
}
