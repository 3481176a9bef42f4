/*
 * Gson maps the JSON strings "1", "2" and "3" to these constants.
 */
package me.ele.component.airport;

import com.google.gson.annotations.SerializedName;

public enum AirportAreaType {
    @SerializedName("1") ISOLATION_AREA,
    @SerializedName("2") PUBLIC_AREA,
    @SerializedName("3") WORKING_AREA
}
