// Stand-in for the map search SDK's route type of the same name (com.amap.api.services.route): no route server can be had here.
package com.amap.api.services.route;

import org.json.JSONObject;

/** What every path has: length in metres and time in seconds. */
public class Path {
    private final float distance;
    private final long duration;

    Path(JSONObject o) {
        distance = (float) o.optDouble("distance", 0);
        duration = o.optLong("duration", 0);
    }

    public float getDistance() { return distance; }
    public long getDuration() { return duration; }
}
