// Stand-in for the map search SDK's route type of the same name (com.amap.api.services.route): no route server can be had here.
package com.amap.api.services.route;

import com.amap.api.services.core.LatLonPoint;
import com.amap.api.services.core.ResponseFiles;

import org.json.JSONObject;

/** A railway station on a railway part: its name and place ("name", "location" as [latitude, longitude]). */
public class RailwayStationItem {
    private final String name;
    private final LatLonPoint location;

    RailwayStationItem(JSONObject o) {
        name = o.optString("name", "");
        location = ResponseFiles.point(o.optJSONArray("location"));
    }

    static RailwayStationItem of(JSONObject o) {
        return o == null ? null : new RailwayStationItem(o);
    }

    public String getName() { return name; }
    public LatLonPoint getLocation() { return location; }
}
