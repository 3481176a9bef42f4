/*
 * Gson maps the JSON "reverseGeo" field onto a Poi2, which may be null.
 */
package me.ele.address.util;

import androidx.annotation.Nullable;

import com.google.gson.annotations.SerializedName;

import me.ele.service.address2.Poi2;

public class GeoResponse {

    @SerializedName("reverseGeo")
    @Nullable
    public Poi2 reverseGeo;

}
