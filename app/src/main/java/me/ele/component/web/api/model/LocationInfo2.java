/*
 * Snapshot of six location strings read once from a LocationApi in the constructor. The final
 * fields don't follow later changes, and their SerializedName keys match the field names for Gson.
 */
package me.ele.component.web.api.model;

import com.google.gson.annotations.SerializedName;

import me.ele.component.web.api.LocationApi;

public class LocationInfo2 {

    @SerializedName("address")
    public final String address;

    @SerializedName("cityId")
    public final String cityId;

    @SerializedName("locLng")
    public final String locLng;

    @SerializedName("locLat")
    public final String locLat;

    @SerializedName("lng")
    public final String lng;

    @SerializedName("lat")
    public final String lat;

    public LocationInfo2(LocationApi service) {
        address = service.getAddress();
        cityId = service.getCityId();

        locLng = service.getLocLng();
        locLat = service.getLocLat();

        lng = service.getLng();
        lat = service.getLat();
    }
}
