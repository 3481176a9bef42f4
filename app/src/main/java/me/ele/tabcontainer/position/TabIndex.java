/*
 * Holds one tab index, fixed at construction and exposed read-only.
 */
package me.ele.tabcontainer.position;

public class TabIndex {

    private int index;

    public TabIndex(int index) {
        this.index = index;
    }

    public int getIndex() {
        return index;
    }
}
