/*
 * Maps an int argument to the StickyOption describing that layout.
 */
package me.ele.android.agent.core.item;

public interface LayoutProvider {
    StickyOption getLayout(int i);
}
