package me.ele.service.booking.event;

import me.ele.service.booking.model.DeliverAddress;

/**
 * Posted when an address is deleted on the server; carries the deleted address.
 */
public class AddressDeletedEvent extends DeliverAddressHolder {

    public AddressDeletedEvent(DeliverAddress address) {
        super(address);
    }
}
