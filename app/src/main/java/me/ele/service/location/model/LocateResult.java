/*
 * Carries the result of a location match as mapped by Gson, where each field reads the JSON key
 * named in its SerializedName. The match type sits in two separate fields of the same enum, and
 * each getter returns its field unchanged.
 */
package me.ele.service.location.model;

import com.google.gson.annotations.SerializedName;

import java.io.Serializable;
import java.util.List;

import me.ele.service.booking.model.DeliverAddress;

public class LocateResult implements Serializable {

    @SerializedName("type")
    private LocateMatchType type;

    @SerializedName("locateMatchType")
    private LocateMatchType locateMatchType;

    @SerializedName("addresses")
    private List<DeliverAddress> addresses;
    @SerializedName("other_address")
    private DeliverAddress otherAddress;

    @SerializedName("has_address")
    private boolean hasAddress;
    
    public LocateResult() {
    }

    /**
     * Sets only type and addresses, so locateMatchType and otherAddress stay null and hasAddress
     * stays false.
     */
    public LocateResult(LocateMatchType type, List<DeliverAddress> addresses) {
        this.type = type;
        this.addresses = addresses;
    }

    public LocateMatchType getType() {
        return type;
    }

    public LocateMatchType getLocateMatchType() {
        return locateMatchType;
    }

    public List<DeliverAddress> getAddresses() {
        return addresses;
    }

    public DeliverAddress getOtherAddress() {
        return otherAddress;
    }

    public boolean hasAddress(){
        return hasAddress;
    }

    /**
     * Gson reads the JSON strings "1", "2" and "3" as these constants through SerializedName, not
     * by the constant names.
     */
    public enum LocateMatchType {

        @SerializedName("1")
        NONE, // no matched address

        @SerializedName("2")
        SINGLE, // one matched address

        @SerializedName("3")
        MULTIPLE // multiple matched addresses

    }

}
