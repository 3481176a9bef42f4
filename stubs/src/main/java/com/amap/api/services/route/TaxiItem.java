// Stand-in for the map search SDK's route type of the same name (com.amap.api.services.route): no route server can be had here.
package com.amap.api.services.route;

import com.amap.api.services.core.LatLonPoint;
import com.amap.api.services.core.ResponseFiles;

import org.json.JSONObject;

/** A taxi part of a bus step: from where to where ("origin", "destination" as [latitude, longitude]), length and time. */
public class TaxiItem {
    private final LatLonPoint origin;
    private final LatLonPoint destination;
    private final String sname;
    private final String tname;
    private final float distance;
    private final float duration;

    TaxiItem(JSONObject o) {
        origin = ResponseFiles.point(o.optJSONArray("origin"));
        destination = ResponseFiles.point(o.optJSONArray("destination"));
        sname = o.optString("sname", "");
        tname = o.optString("tname", "");
        distance = (float) o.optDouble("distance", 0);
        duration = (float) o.optDouble("duration", 0);
    }

    public LatLonPoint getOrigin() { return origin; }
    public LatLonPoint getDestination() { return destination; }
    public String getmSname() { return sname; }
    public String getmTname() { return tname; }
    public float getDistance() { return distance; }
    public float getDuration() { return duration; }
}
