/*
 * Declares a single refresh() hook that implementers act on when it is called.
 */
package me.ele.android.agent.core.cell;

public interface Refreshable {

    void refresh();

}
