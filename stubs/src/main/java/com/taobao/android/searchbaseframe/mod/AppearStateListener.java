// Stand-in for the search frame's mod appearance callback (com.taobao.android.searchbaseframe.mod.AppearStateListener), written from its callers.
package com.taobao.android.searchbaseframe.mod;

/**
 * A widget told when its view comes on screen and when it leaves.
 */
public interface AppearStateListener {
    void onWidgetViewAppear();

    void onWidgetViewDisappear();
}
