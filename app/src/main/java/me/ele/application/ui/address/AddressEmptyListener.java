/*
 * Single-method callback for reporting an empty state.
 */
package me.ele.application.ui.address;

public interface AddressEmptyListener {
    void onEmpty();
}
