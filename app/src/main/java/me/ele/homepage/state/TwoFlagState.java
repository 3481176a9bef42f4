/*
 * Plain holder of two public mutable flags, selected and expanded, both set by the constructor.
 */
package me.ele.homepage.state;

public class TwoFlagState {
    public boolean expanded = false;
    public boolean selected = false;

    public TwoFlagState(boolean selected, boolean expanded) {
        this.selected = selected;
        this.expanded = expanded;
    }
}
