package me.ele.order.event;

import me.ele.order.biz.model.DeliverAddress2;

/**
 * Posted when the delivery address of an order being modified is picked or edited; carries the
 * new address.
 */
public class AddressChangedEvent {

    private final DeliverAddress2 address;

    public AddressChangedEvent(DeliverAddress2 address) {
        this.address = address;
    }

    public DeliverAddress2 getAddress() {
        return address;
    }
}
