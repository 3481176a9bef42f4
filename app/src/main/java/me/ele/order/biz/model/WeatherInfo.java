/*
 * Gson model for weather: a description, a code, an image hash, a temperature and a rider image
 * URL. Only the code and the rider URL have getters. The code is an enum whose constants share
 * their JSON names, and isBadWeather groups seven of them as severe.
 */
package me.ele.order.biz.model;

import com.google.gson.annotations.SerializedName;

public class WeatherInfo {
    @SerializedName("description")
    private String description;

    /**
     * A code string not listed in WeatherCode, or a missing key, leaves code null.
     */
    @SerializedName("code")
    private WeatherCode code;

    @SerializedName("image_hash")
    private String imageHash;

    @SerializedName("temperature")
    private double temperature;

    @SerializedName("rider_image_url")
    private String riderImageUrl;

    public WeatherCode getCode() {
        return code;
    }

    public String getRiderImageUrl() {
        return riderImageUrl;
    }

    public enum WeatherCode {
        @SerializedName("CLEAR_DAY")
        CLEAR_DAY,
        @SerializedName("LIGHT_RAIN")
        LIGHT_RAIN,
        @SerializedName("MODERATE_RAIN")
        MODERATE_RAIN,
        @SerializedName("HEAVY_RAIN")
        HEAVY_RAIN,
        @SerializedName("LIGHT_SLEET")
        LIGHT_SLEET,
        @SerializedName("MODERATE_SLEET")
        MODERATE_SLEET,
        @SerializedName("HEAVY_SLEET")
        HEAVY_SLEET,
        @SerializedName("WIND")
        WIND,
        @SerializedName("STRONG_GALE")
        STRONG_GALE,
        @SerializedName("WHOLE_GALE")
        WHOLE_GALE,
        @SerializedName("STORM")
        STORM,
        @SerializedName("HURRICANE")
        HURRICANE,
        @SerializedName("FOG")
        FOG,
        @SerializedName("HAZE")
        HAZE,
        @SerializedName("LIGHT_SNOW")
        LIGHT_SNOW,
        @SerializedName("MODERATE_SNOW")
        MODERATE_SNOW,
        @SerializedName("HEAVY_SNOW")
        HEAVY_SNOW,
        @SerializedName("HIGH_TEMP")
        HIGH_TEMP
    }

    /**
     * True for the heavy rain, snow and sleet codes and for STRONG_GALE, WHOLE_GALE, STORM and
     * HURRICANE. Light and moderate levels, WIND, FOG, HAZE, HIGH_TEMP and a null code all give
     * false.
     */
    public boolean isBadWeather() {
        return code == WeatherCode.HEAVY_RAIN ||
                code == WeatherCode.HEAVY_SNOW ||
                code == WeatherCode.HEAVY_SLEET ||
                code == WeatherCode.STRONG_GALE ||
                code == WeatherCode.WHOLE_GALE ||
                code == WeatherCode.STORM ||
                code == WeatherCode.HURRICANE;
    }
}
