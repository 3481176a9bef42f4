/*
 * Mutable holder for a tab badge's visibility, false by default, and its count, zero by default;
 * setters store values unchecked, negatives included.
 */
package me.ele.service.tabcontainer;

public class TabBadgeState {

    private boolean visible = false;
    private int count;

    public void setVisible(boolean visible) {
        this.visible = visible;
    }

    public boolean isVisible() {
        return visible;
    }

    public void setCount(int count) {
        this.count = count;
    }

    public int getCount() {
        return count;
    }
}
