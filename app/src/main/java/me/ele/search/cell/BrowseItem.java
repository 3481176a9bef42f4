/*
 * Adds no members to ValidatableItem; OutOfRangeCell and SearchCellItem implement it.
 */
package me.ele.search.cell;

import me.ele.search.utils.ValidatableItem;

public interface BrowseItem extends ValidatableItem {
}
