/*
 * Holds a deliver-address response read by Gson: a flag for whether any address exists, a type, a
 * list of addresses and one other address.
 */
package me.ele.application.biz.model;

import com.google.gson.annotations.SerializedName;

import java.util.List;

import me.ele.service.booking.model.DeliverAddress;

public class DeliverAddressList {

    @SerializedName("has_address")
    private boolean hasAddress;

    @SerializedName("type")
    private AddressType type;

    @SerializedName("addresses")
    private List<DeliverAddress> addresses;

    @SerializedName("other_address")
    private DeliverAddress otherAddress;

    /**
     * Sets only type and addresses, so hasAddress stays false and otherAddress stays null when
     * built this way.
     */
    public DeliverAddressList(AddressType type, List<DeliverAddress> addresses) {
        this.type = type;
        this.addresses = addresses;
    }

    public AddressType getType () {
        return type;
    }

    public List<DeliverAddress> getAddresses() {
        return addresses;
    }

    public DeliverAddress getOtherAddress() {
        return otherAddress;
    }

    public boolean hasAddress() {
        return hasAddress;
    }

    /**
     * In JSON the type arrives as the strings "1", "2" and "3", which map to NONE, SINGLE and
     * MULTIPLE in that order.
     */
    public enum AddressType {
        @SerializedName("1")
        NONE,
        @SerializedName("2")
        SINGLE,
        @SerializedName("3")
        MULTIPLE,
    }
}
