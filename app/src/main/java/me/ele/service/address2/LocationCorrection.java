/*
 * Gson maps the is_credible, corrected_latitude and corrected_longitude keys onto these three
 * fields, which only getters expose. Missing keys leave false and 0.0.
 */
package me.ele.service.address2;

import com.google.gson.annotations.SerializedName;

import java.io.Serializable;

public class LocationCorrection implements Serializable {
    @SerializedName("is_credible")
    private boolean isCredible;

    @SerializedName("corrected_latitude")
    private double optLatitude;

    @SerializedName("corrected_longitude")
    private double optLongitude;

    public boolean isCredible() {
        return isCredible;
    }

    public double getOptLatitude() {
        return optLatitude;
    }

    public double getOptLongitude() {
        return optLongitude;
    }
}
