/*
 * Holds an address lookup result that Gson reads from JSON through the mapped key names: two match
 * kinds, a list of delivery addresses, one extra address and a has-address flag, all exposed only
 * through getters.
 */
package me.ele.service.location.model;

import com.google.gson.annotations.SerializedName;

import java.io.Serializable;
import java.util.List;

import me.ele.service.booking.model.DeliverAddress;

public class AddressResult implements Serializable {

    @SerializedName("type")
    private AddressMatchType type;

    @SerializedName("locateMatchType")
    private AddressMatchType locateMatchType;

    @SerializedName("addresses")
    private List<DeliverAddress> addresses;

    @SerializedName("other_address")
    private DeliverAddress otherAddress;

    /**
     * Gson fills this from "has_address"; a missing key leaves it false.
     */
    @SerializedName("has_address")
    private boolean hasAddress;

    public AddressResult() {
    }

    /**
     * Leaves locateMatchType and otherAddress null and hasAddress false.
     */
    public AddressResult(AddressMatchType type, List<DeliverAddress> addresses) {
        this.type = type;
        this.addresses = addresses;
    }

    public AddressMatchType getType() {
        return type;
    }

    public AddressMatchType getLocateMatchType() {
        return locateMatchType;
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
     * Each constant is written and read as the JSON value "1", "2" or "3" instead of its name.
     */
    public enum AddressMatchType {
        @SerializedName("1") NONE,
        @SerializedName("2") SINGLE,
        @SerializedName("3") MULTIPLE
    }
}
