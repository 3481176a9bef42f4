/*
 * Serializable request body that holds the geohash under the key geoHash. Two subclasses extend it
 * by adding pageData.
 */
package me.ele.booking.ui.checkout.dynamic.model.api;

import com.google.gson.annotations.SerializedName;

import java.io.Serializable;

public class CheckoutAdjustBody implements Serializable{

    @SerializedName("geoHash")
    private String geoHash;

    public String getGeoHash() {
        return geoHash;
    }

    public void setGeoHash(String geoHash) {
        this.geoHash = geoHash;
    }
}
