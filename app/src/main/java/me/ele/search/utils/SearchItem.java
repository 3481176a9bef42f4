package me.ele.search.utils;

/**
 * Marker for every row model the search result lists hold; EMViewHolder2 binds one subtype each.
 */
public interface SearchItem {
}
