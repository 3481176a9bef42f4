/*
 * Holds a single enabled flag that can be changed after construction.
 */
package me.ele.newretail.pack.ui.tab;

public class TabFlag {

    public boolean enabled;

    public TabFlag(boolean enabled) {
        this.enabled = enabled;
    }
}
