/*
 * Marker type for the entries that SearchResultAdapter holds; it declares no methods.
 */
package me.ele.shopping.ui.search;

public interface SearchItem {
}
