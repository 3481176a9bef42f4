/*
 * Notified with a new PageState and a flag saying whether an update is needed.
 */
package me.ele.android.lmagex.state;

public interface StateCallback {
    void onStateChanged(boolean needUpdate, PageState newPageState);
}
