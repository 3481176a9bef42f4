/*
 * Declares a callback that exposes a text label and a refresh3 operation.
 */
package me.ele.shopdetailv2.callback;

public interface ShopDetailCallback {
    String getLabel();

    void refresh3();
}
