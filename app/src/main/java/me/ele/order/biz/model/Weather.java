/*
 * Weather data parsed by Gson: a temperature, a condition code, an image hash, a description and a
 * rider image URL. Only the code and the rider image URL have getters, and isSevereWeather
 * classifies the code.
 */
package me.ele.order.biz.model;

import com.google.gson.annotations.SerializedName;

public class Weather {
    /**
     * Each constant is bound to the identical JSON string. A string not listed here leaves code
     * null.
     */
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
        HIGH_TEMP,
    }

    @SerializedName("temperature")
    private double temperature;
    @SerializedName("code")
    private WeatherCode code;
    @SerializedName("image_hash")
    private String imageHash;
    @SerializedName("description")
    private String description;

    @SerializedName("rider_image_url")
    private String riderImageUrl;

    public WeatherCode getCode() {
        return code;
    }

    public String getRiderImageUrl() {
        return riderImageUrl;
    }

    public boolean isSevereWeather() {
        // True for seven codes: heavy rain, heavy snow, heavy sleet, strong gale, whole gale,
        // storm and hurricane. A null code and every other code, such as MODERATE_RAIN or FOG,
        // give false.
        return code == WeatherCode.HEAVY_RAIN || code == WeatherCode.HEAVY_SNOW || code == WeatherCode.HEAVY_SLEET ||
                code == WeatherCode.STRONG_GALE || code == WeatherCode.WHOLE_GALE ||
                code == WeatherCode.STORM || code == WeatherCode.HURRICANE;
    }

}
