package me.ele.filterbar.filter;

/**
 * A filter item that can fold its expanded state back.
 */
public interface FilterItemData {

    void collapse();
}
