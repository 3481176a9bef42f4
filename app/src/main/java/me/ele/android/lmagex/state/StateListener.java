/*
 * Notified with a StateInfo and whether it concerns the root page.
 */
package me.ele.android.lmagex.state;

public interface StateListener {
    void onStateChanged(boolean isRootPage, StateInfo stateInfo);
}
