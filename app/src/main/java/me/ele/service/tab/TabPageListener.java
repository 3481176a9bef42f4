/*
 * Callback pair for a tab: one for a click, one for a checked-state change.
 */
package me.ele.service.tab;

public interface TabPageListener {
    void onClick();

    void onChecked(boolean check);
}
