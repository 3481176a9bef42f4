/*
 * Holds two public color strings, rgbFrom and rgbTo, which Gson reads under identical JSON keys.
 */
package me.ele.service.shopping.model;

import com.google.gson.annotations.SerializedName;

import java.io.Serializable;

public class GradientColor implements Serializable {

    @SerializedName("rgbFrom")
    public String rgbFrom;

    @SerializedName("rgbTo")
    public String rgbTo;

}
