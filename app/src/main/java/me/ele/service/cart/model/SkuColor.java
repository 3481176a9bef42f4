/*
 * A serializable Gson model that holds one color string read from the JSON key color.
 */
package me.ele.service.cart.model;

import com.google.gson.annotations.SerializedName;

import java.io.Serializable;

public class SkuColor implements Serializable {
    @SerializedName("color")
    private String color;

    public String getColor() {
        return color;
    }
}
