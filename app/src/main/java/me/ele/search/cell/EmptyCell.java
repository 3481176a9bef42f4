/*
 * A browse item with no data; isValid always returns true.
 */
package me.ele.search.cell;

public class EmptyCell implements BrowseItem {
    @Override
    public boolean isValid() {
        return true;
    }
}
