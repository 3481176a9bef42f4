// Stand-in for the map search SDK's bus line type of the same name (com.amap.api.services.busline): no route server can be had here.
package com.amap.api.services.busline;

import com.amap.api.services.core.LatLonPoint;
import com.amap.api.services.core.ResponseFiles;

import org.json.JSONObject;

/** A bus stop: its name and place ("name", "location" as [latitude, longitude]). */
public class BusStationItem {
    private final String busStationName;
    private final LatLonPoint latLonPoint;

    public BusStationItem(JSONObject o) {
        busStationName = o.optString("name", "");
        latLonPoint = ResponseFiles.point(o.optJSONArray("location"));
    }

    public String getBusStationName() { return busStationName; }
    public LatLonPoint getLatLonPoint() { return latLonPoint; }
}
