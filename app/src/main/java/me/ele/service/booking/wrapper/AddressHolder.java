/*
 * Wraps one DeliverAddress. The no-argument constructor leaves it null, so callers of getAddress
 * must handle null.
 */
package me.ele.service.booking.wrapper;

import me.ele.service.booking.model.DeliverAddress;

public class AddressHolder {
    private DeliverAddress address;

    public AddressHolder(DeliverAddress address) {
        this.address = address;

    }

    public AddressHolder(){

    }

    public DeliverAddress getAddress() {
        return address;
    }
}
