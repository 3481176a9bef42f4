/*
 * Two pinning choices, SELF and ALWAYS, held in StickyOption.mode.
 */
package me.ele.android.agent.core.item;

public enum PinMode {
    SELF,
    ALWAYS
}
