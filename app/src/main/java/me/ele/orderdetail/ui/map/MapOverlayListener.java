/*
 * Callback pair invoked when an overlay is shown or hidden.
 */
package me.ele.orderdetail.ui.map;

public interface MapOverlayListener {
    void onShow();
    void onHide();
}
