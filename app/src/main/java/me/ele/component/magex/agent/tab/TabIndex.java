/*
 * Holds one tab index, fixed by the constructor and only readable afterwards.
 */
package me.ele.component.magex.agent.tab;

public class TabIndex {

    private int index;

    public TabIndex(int index) {
        this.index = index;
    }

    public int getIndex() {
        return index;
    }
}
