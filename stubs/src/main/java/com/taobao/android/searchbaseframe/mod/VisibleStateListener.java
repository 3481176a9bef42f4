// Stand-in for the search frame's mod visibility callback (com.taobao.android.searchbaseframe.mod.VisibleStateListener), written from its callers.
package com.taobao.android.searchbaseframe.mod;

/**
 * A widget told when its view is made visible or invisible.
 */
public interface VisibleStateListener {
    void onWidgetViewVisible();

    void onWidgetViewInvisible();
}
