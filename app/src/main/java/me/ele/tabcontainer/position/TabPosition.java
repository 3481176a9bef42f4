/*
 * Immutable holder for one tab's integer index, fixed at construction.
 */
package me.ele.tabcontainer.position;

public class TabPosition {

    private int index;

    public TabPosition(int i) {
        index = i;
    }

    public int getIndex() {
        return index;
    }
}
