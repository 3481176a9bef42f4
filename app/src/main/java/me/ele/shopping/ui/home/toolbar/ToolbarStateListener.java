/*
 * Callback contract that receives a boolean flag and an int on each state change.
 */
package me.ele.shopping.ui.home.toolbar;

public interface ToolbarStateListener {
    void onStateChanged(boolean flag, int value);
}
