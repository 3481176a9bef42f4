/*
 * A serializable checkout address holding an id, the address text and its source, each mapped by
 * Gson from the JSON key of the same name.
 */
package me.ele.newbooking.checkout.biz;

import com.google.gson.annotations.SerializedName;

import java.io.Serializable;

public class CheckoutAddressDTO implements Serializable {
    @SerializedName("id")
    public long id;

    @SerializedName("address")
    public String address;

    @SerializedName("addressFrom")
    public String addressFrom;
}
