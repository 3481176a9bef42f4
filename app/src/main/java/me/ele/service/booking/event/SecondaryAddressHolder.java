/*
 * Carries one delivery address, fixed at construction, in a type separate from the other holders
 * of that address class.
 */
package me.ele.service.booking.event;

import me.ele.service.booking.model.DeliverAddress;

public class SecondaryAddressHolder {

    private DeliverAddress address;

    public SecondaryAddressHolder(DeliverAddress address) {
        this.address = address;
    }

    public DeliverAddress getAddress() {
        return address;
    }
}
