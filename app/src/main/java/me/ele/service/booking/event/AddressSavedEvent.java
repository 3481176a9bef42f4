package me.ele.service.booking.event;

import me.ele.service.booking.model.DeliverAddress;

/**
 * Posted when an address is updated on the server; carries the saved address.
 */
public class AddressSavedEvent extends DeliverAddressHolder {

    public AddressSavedEvent(DeliverAddress address) {
        super(address);
    }
}
