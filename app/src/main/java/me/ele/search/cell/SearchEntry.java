package me.ele.search.cell;

import me.ele.search.utils.UTIndexMarker;

/**
 * Marker for search entries such as brand filter lists.
 */
public interface SearchEntry extends UTIndexMarker {
}
