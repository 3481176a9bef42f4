/*
 * Describes a renewal choice with a price, a scheme string and an availability flag, built
 * directly or filled by Gson.
 */
package me.ele.service.booking.model;

import com.google.gson.annotations.SerializedName;

import java.io.Serializable;

public class RenewOption implements Serializable {

    @SerializedName("renew_price")
    private double price;
    @SerializedName("scheme")
    private String scheme;
    @SerializedName("is_available")
    private int isAvail;


    public RenewOption(double price, String scheme, int isAvail) {
        this.price = price;
        this.scheme = scheme;
        this.isAvail = isAvail;
    }

    public double getPrice() {
        return price;
    }

    public String getScheme() {
        return scheme;
    }

    /**
     * The flag is stored as an int, and only the value 1 counts as available. For example, 0, 2 or
     * -1 all return false.
     */
    public boolean isAvail() {
        return isAvail == 1;
    }


}
