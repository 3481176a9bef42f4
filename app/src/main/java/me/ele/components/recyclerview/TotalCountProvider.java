package me.ele.components.recyclerview;

/**
 * Provides the total number of items, which may differ from the number of items shown.
 */
public interface TotalCountProvider {

    int getTotalCount();
}
