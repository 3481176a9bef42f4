package me.ele.order.biz.model;

import com.google.gson.annotations.SerializedName;

import java.util.List;

/**
 * The addresses an order may be moved to: the current one, those it can be changed to, and those
 * it cannot. A list the server leaves out is null.
 */
public class AddressListResult {
    @SerializedName("current_address")
    private DeliverAddress2 currentAddress;
    @SerializedName("editable_addresses")
    private List<DeliverAddress2> editableAddresses;
    @SerializedName("disabled_addresses")
    private List<DeliverAddress2> disabledAddresses;

    public DeliverAddress2 getCurrentAddress() {
        return currentAddress;
    }

    public List<DeliverAddress2> getEditableAddresses() {
        return editableAddresses;
    }

    public List<DeliverAddress2> getDisabledAddresses() {
        return disabledAddresses;
    }
}
