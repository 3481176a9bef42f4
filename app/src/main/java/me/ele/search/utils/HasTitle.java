package me.ele.search.utils;

/**
 * Marks the search list items that take part in the search page's UT indexing.
 */
public interface HasTitle {
}
