/*
 * Callback for an address list row to edit or select the address at a position.
 */
package me.ele.order.ui.address;

import me.ele.order.biz.model.DeliveryAddress;

public interface AddressSelectListener {
    void onAddressEdit(int position, DeliveryAddress address);
    void onAddressSelected(int position, DeliveryAddress address);
}
