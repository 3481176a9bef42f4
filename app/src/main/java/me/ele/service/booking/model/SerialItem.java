/*
 * Maps the type, sn and quantity JSON keys onto protected fields with no accessors, so only
 * subclasses or package code read them.
 */
package me.ele.service.booking.model;

import com.google.gson.annotations.SerializedName;

import java.io.Serializable;

public class SerialItem implements Serializable {
    @SerializedName("type")
    protected int type;
    @SerializedName("sn")
    protected String sn;
    @SerializedName("quantity")
    protected int quantity;
}
