/*
 * Reads and writes a single boolean switch for the global navigation bar.
 */
package me.ele.globalnavibar.store;

public interface NaviBarSwitch {

    void setEnabled(boolean enabled);

    boolean isEnabled();
}
