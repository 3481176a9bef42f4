// Stand-in for the map SDK's value type of the same name (com.amap.api.maps.model): no map SDK is had here.
package com.amap.api.maps.model;

import android.os.Parcel;
import android.os.Parcelable;

/** A named place on the map that a user tapped: its name, where it is and its id. */
public class Poi implements Parcelable {
    private final String name;
    private final LatLng coordinate;
    private final String poiId;

    public Poi(String name, LatLng coordinate, String poiId) {
        this.name = name;
        this.coordinate = coordinate;
        this.poiId = poiId;
    }

    public String getName() { return name; }
    public LatLng getCoordinate() { return coordinate; }
    public String getPoiId() { return poiId; }

    @Override
    public int describeContents() { return 0; }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeString(name);
        dest.writeDouble(coordinate == null ? Double.NaN : coordinate.latitude);
        dest.writeDouble(coordinate == null ? Double.NaN : coordinate.longitude);
        dest.writeString(poiId);
    }
}
