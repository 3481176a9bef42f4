/*
 * A mutable boolean box, so everyone holding one reference sees each change.
 */
package me.ele.newretail.pack.ui.tab;

public class FlagHolder {
    public boolean enabled;

    public FlagHolder(boolean enabled) {
        this.enabled = enabled;
    }
}
