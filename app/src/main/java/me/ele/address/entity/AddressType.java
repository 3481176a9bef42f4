/*
 * Maps the numeric address-type codes sent as JSON strings to named constants, each also carrying
 * its code as an int and its name.
 */
package me.ele.address.entity;

import com.google.gson.annotations.SerializedName;

public enum AddressType {
    /**
     * Through the alternate name, Gson also maps an empty string in the JSON to DEFAULT.
     */
    @SerializedName(value = "0", alternate = {""}) DEFAULT(0, "DEFAULT"),
    @SerializedName("1") CLOSED_AREA_ADDRESS(1, "CLOSED_AREA_ADDRESS"),
    @SerializedName("2") CABINET_ADDRESS(2, "CABINET_ADDRESS"),
    @SerializedName("3") TEMPORARY_ADDRESS(3, "TEMPORARY_ADDRESS"),
    @SerializedName("4") CABINET_AND_TEMPORARY(4, "CABINET_AND_TEMPORARY"),
    @SerializedName("5") PHONE_FIRST_USE(5, "PHONE_FIRST_USE"),
    @SerializedName("6") LARGE_POI(6, "LARGE_POI");
    
    private final int code;
    private final String name;

    private AddressType(int code, String name) {
        this.code = code;
        this.name = name;
    }

    public int getCode() {
        return this.code;
    }

    public String getName() {
        return this.name;
    }
}
