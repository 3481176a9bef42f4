/*
 * Address event that carries a DeliverAddress and, optionally, a CollectionPoi. Both constructors
 * pass false and a new empty JSONObject as the extra to AddressEvent.
 */
package me.ele.address.entity.event;

import com.alibaba.fastjson.JSONObject;

import me.ele.address.entity.CollectionPoi;
import me.ele.service.booking.model.DeliverAddress;

public class DeliverAddressEvent extends AddressEvent {
    protected final DeliverAddress deliverAddress;
    protected final CollectionPoi extra2;

    public DeliverAddressEvent(String eventName, JSONObject data, DeliverAddress deliverAddress) {
        super(eventName, false, data, new JSONObject());
        this.deliverAddress = deliverAddress;
        // extra2 is final, so it must be assigned even when no CollectionPoi is given.
        this.extra2 = null;
    }

    public DeliverAddressEvent(String eventName, JSONObject data, DeliverAddress deliverAddress, CollectionPoi extra2) {
        super(eventName, false, data, new JSONObject());
        this.deliverAddress = deliverAddress;
        this.extra2 = extra2;
    }

    public DeliverAddress getDeliverAddress() {
        return deliverAddress;
    }

    /**
     * Returns null for events built with the three-argument constructor.
     */
    public CollectionPoi getExtra2() {
        return extra2;
    }
}
