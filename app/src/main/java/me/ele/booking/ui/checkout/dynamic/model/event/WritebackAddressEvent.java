/*
 * Holds an address id and an optional DeliverAddress for an address writeback. An id of 0 means no
 * address: getDeliverAddress then returns null whatever object was stored, so callers should set
 * the id as well as the address.
 */
package me.ele.booking.ui.checkout.dynamic.model.event;

import com.android.alibaba.ip.runtime.AndroidInstantRuntime;
import com.android.alibaba.ip.runtime.IpChange;

import me.ele.service.booking.model.DeliverAddress;

public class WritebackAddressEvent {
    private static transient IpChange $ipChange;
    private long addressId;
    private DeliverAddress deliverAddress;

    public long getAddressId() {
        IpChange change = $ipChange;
        if (!AndroidInstantRuntime.support(change, "30662")) {
            return addressId;
        }
        return ((Long) change
                .ipc$dispatch("30662", new Object[]{this})).longValue();
    }

    public void setAddressId(long addressId) {
        IpChange change = $ipChange;
        if (AndroidInstantRuntime.support(change, "30729")) {
            change.ipc$dispatch("30729", new Object[]{this, addressId});
            return;
        }
        this.addressId = addressId;
    }

    public DeliverAddress getDeliverAddress() {
        IpChange change = $ipChange;
        if (!AndroidInstantRuntime.support(change, "30690")) {
            // The id check comes first, so with id 0 a non-null deliverAddress is still hidden
            // from callers.
            if (0 == this.addressId) {
                return null;
            }
            return deliverAddress;
        }
        return (DeliverAddress) change.ipc$dispatch("30690", new Object[]{this});
    }

    public void setDeliverAddress(DeliverAddress deliverAddress) {
        IpChange change = $ipChange;
        if (AndroidInstantRuntime.support(change, "30743")) {
            change.ipc$dispatch("30743", new Object[]{this, deliverAddress});
            return;
        }
        this.deliverAddress = deliverAddress;
    }

    @Override
    public String toString() {
        IpChange change = $ipChange;
        if (!AndroidInstantRuntime.support(change, "30765")) {
            // Reads the field directly rather than through getDeliverAddress, so with id 0 it can
            // still print a stored address; a null address prints as "null maybe delete event".
            return "WritebackAddressEvent{" +
                    "addressId=" + addressId +
                    ", deliverAddress=" + (deliverAddress == null ? "null maybe delete event" : deliverAddress.toString()) +
                    '}';
        }
        return (String) change.ipc$dispatch("30765", new Object[]{this});
    }
}
