/*
 * Describes a renewal option: its price, a scheme string, and an availability flag stored as an
 * int.
 */
package me.ele.service.booking.model;

import com.google.gson.annotations.SerializedName;

import java.io.Serializable;

public class RenewScheme implements Serializable {
    @SerializedName("renew_price")
    private double price;
    @SerializedName("scheme")
    private String scheme;
    @SerializedName("is_available")
    private int isAvail;

    public RenewScheme(double price, String scheme, int isAvail) {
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
     * True only when the flag is exactly 1; 0 or any other value reads as unavailable.
     */
    public boolean isAvail() {
        return isAvail == 1;
    }
}
