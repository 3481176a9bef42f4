/*
 * Holds a city list response: a timestamp, plus the cities as a raw JsonObject left unparsed for
 * the caller to read.
 */
package me.ele.application.biz.model;

import com.google.gson.JsonObject;
import com.google.gson.annotations.SerializedName;

public class CityListData {

    @SerializedName("timestamp")
    private long timestamp;

    @SerializedName("cities")
    private JsonObject cities;

    public long getTimestamp() {
        return timestamp;
    }

    public JsonObject getCities() {
        return cities;
    }
}
