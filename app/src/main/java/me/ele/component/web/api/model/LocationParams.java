/*
 * Snapshot of the LocationApi values taken at construction, for Gson to write under the listed
 * keys. The fields are final, so later changes behind the LocationApi do not reach it, and each
 * value, null included, is kept exactly as returned.
 */
package me.ele.component.web.api.model;

import com.google.gson.annotations.SerializedName;

import me.ele.component.web.api.LocationApi;

public class LocationParams {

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

    public LocationParams(LocationApi locationApi) {
        address = locationApi.getAddress();
        cityId = locationApi.getCityId();
        locLng = locationApi.getLocLng();
        locLat = locationApi.getLocLat();
        lng = locationApi.getLng();
        lat = locationApi.getLat();
    }

}
