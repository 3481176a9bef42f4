/*
 * Holds one tab index, set at construction and only readable afterwards.
 */
package me.ele.tabcontainer.tab;

public class TabIndexHolder {

    private int index;

    public TabIndexHolder(int index) {
        this.index = index;
    }

    public int getIndex() {
        return index;
    }

}
