/*
 * Holds a serial string, type and quantity in protected fields without accessors.
 */
package me.ele.service.booking.model;

import com.google.gson.annotations.SerializedName;

import java.io.Serializable;

public class SerialQuantity implements Serializable {

    @SerializedName("sn")
    protected String sn;

    @SerializedName("type")
    protected int type;

    @SerializedName("quantity")
    protected int quantity;
}
