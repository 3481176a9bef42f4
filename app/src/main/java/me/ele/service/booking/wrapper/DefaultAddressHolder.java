/*
 * Holds one DeliverAddress fixed at construction. There is no setter, and getAddress returns the
 * held reference.
 */
package me.ele.service.booking.wrapper;

import me.ele.service.booking.model.DeliverAddress;

public class DefaultAddressHolder {

    private DeliverAddress address;

    public DefaultAddressHolder(DeliverAddress address) {
        this.address = address;
    }

    public DeliverAddress getAddress() {
        return address;
    }
}
