package me.ele.service.booking.event;

import me.ele.service.booking.model.DeliverAddress;

/**
 * Posted when an address is created on the server; carries the new address, and the
 * from-change-address extra the edit screen was opened with.
 */
public class AddressAddedEvent extends DeliverAddressHolder {

    private final String fromChangeAddress;

    public AddressAddedEvent(DeliverAddress address, String fromChangeAddress) {
        super(address);
        this.fromChangeAddress = fromChangeAddress;
    }
}
