/*
 * Gson model holding one value read from the color key, null when absent.
 */
package me.ele.service.cart.model;

import com.google.gson.annotations.SerializedName;

import java.io.Serializable;

public class ColorInfo implements Serializable {

    @SerializedName("color")
    private String color;

    public String getColor() {
        return color;
    }
}
