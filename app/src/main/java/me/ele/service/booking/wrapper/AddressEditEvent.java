package me.ele.service.booking.wrapper;

import me.ele.service.booking.model.DeliverAddress;

/** Posted on the event bus when the user saved changes to a delivery address; holds the edited one. */
public class AddressEditEvent {
    private final DeliverAddress deliverAddress;

    public AddressEditEvent(DeliverAddress deliverAddress) {
        this.deliverAddress = deliverAddress;
    }

    public DeliverAddress getDeliverAddress() {
        return deliverAddress;
    }
}
