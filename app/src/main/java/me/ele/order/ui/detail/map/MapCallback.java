/*
 * Two no-argument notifications, one on showing and one on hiding.
 */
package me.ele.order.ui.detail.map;

public interface MapCallback {

    void onShow();

    void onHide();
}
