/*
 * Wraps one delivery address in its own type; the address is set at construction and only read
 * afterwards.
 */
package me.ele.service.booking.event;

import me.ele.service.booking.model.DeliverAddress;

public class DeliverAddressHolder {

    private DeliverAddress address;

    public DeliverAddressHolder(DeliverAddress address) {
        this.address = address;
    }

    public DeliverAddress getAddress() {
        return address;
    }
}
