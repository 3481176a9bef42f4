package me.ele.service.booking.event;

import me.ele.service.booking.model.DeliverAddress;

/**
 * Posted when an address is picked from a list; carries the picked address.
 */
public class AddressSelectedEvent extends DeliverAddressHolder {

    public AddressSelectedEvent(DeliverAddress address) {
        super(address);
    }
}
