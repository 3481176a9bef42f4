/*
 * Callback pair notified when a map is shown or hidden.
 */
package me.ele.order.ui.detail.map;

public interface MapVisibilityListener {
    void onShow();

    void onHide();
}
