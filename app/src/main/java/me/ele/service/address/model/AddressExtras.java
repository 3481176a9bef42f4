/*
 * Pairs an address id with a map of extra values; the map reference is stored and returned as
 * given.
 */
package me.ele.service.address.model;

import java.util.Map;

public class AddressExtras {

    private String addressId;
    private Map<String, Object> extras;

    public AddressExtras(String addressId, Map<String, Object> extras) {
        this.addressId = addressId;
        this.extras = extras;
    }

    public Map<String, Object> getExtras() {
        return extras;
    }

    public String getAddressId() {
        return addressId;
    }
}
