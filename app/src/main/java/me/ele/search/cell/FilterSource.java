package me.ele.search.cell;

import me.ele.search.utils.SearchListener;

/**
 * Parent Interface for different filter sources
 */

public interface FilterSource extends SearchListener {
}
