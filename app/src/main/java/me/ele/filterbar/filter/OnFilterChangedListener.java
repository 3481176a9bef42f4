package me.ele.filterbar.filter;

/**
 * Told when the chosen filters change; the same call as {@link FilterChangeListener}.
 */
public interface OnFilterChangedListener extends FilterChangeListener {
}
