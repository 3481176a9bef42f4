/*
 * Receives a popup's marker when it is shown and again when it is dismissed.
 */
package me.ele.pops2.listener;

import me.ele.pops2.container.PopMarker;

/**
 * 弹窗生命周期的回调类
*/
public interface PopLifecycleListener {

    void onPopShow(PopMarker popMarker);

    void onPopDismiss(PopMarker popMarker);
}
