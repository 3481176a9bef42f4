package me.ele.service.booking.wrapper;

import me.ele.service.booking.model.DeliverAddress;

/** Posted on the event bus when the user deleted a delivery address; holds the deleted one. */
public class DeletedAddressHolder {
    private final DeliverAddress address;

    public DeletedAddressHolder(DeliverAddress address) {
        this.address = address;
    }

    public DeliverAddress getAddress() {
        return address;
    }
}
