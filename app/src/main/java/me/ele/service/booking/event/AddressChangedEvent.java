package me.ele.service.booking.event;

import me.ele.service.booking.model.DeliverAddress;

/**
 * Posted when the user's address changes; carries the new address.
 */
public class AddressChangedEvent extends DeliverAddressHolder {

    public AddressChangedEvent(DeliverAddress address) {
        super(address);
    }
}
