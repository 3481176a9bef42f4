package me.ele.filterbar.filter;

/**
 * A filter part that can be cleared and summed up in a line of text.
 */
public interface ListUtils {

    void clear();

    CharSequence getSummary();
}
