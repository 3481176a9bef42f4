package me.ele.order.ui.address;

import me.ele.order.biz.model.DeliverAddress2;

/**
 * Told when the user edits or selects an address of the order's address list. A deselected row
 * reports a null address.
 */
public interface AddressActionListener {
    void onEditAddress(int position, DeliverAddress2 address);

    void onSelectAddress(int position, DeliverAddress2 address);
}
