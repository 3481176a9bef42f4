// Stand-in for the map search SDK's route type of the same name (com.amap.api.services.route): no route server can be had here.
package com.amap.api.services.route;

import com.amap.api.services.core.LatLonPoint;
import com.amap.api.services.core.ResponseFiles;

import java.util.List;

import org.json.JSONObject;

/** One step of a path: its line, length in metres, time in seconds and instruction. */
public class RouteStep {
    private final List<LatLonPoint> polyline;
    private final float distance;
    private final float duration;
    private final String instruction;
    private final String road;

    RouteStep(JSONObject o) {
        polyline = ResponseFiles.points(o.optJSONArray("polyline"));
        distance = (float) o.optDouble("distance", 0);
        duration = (float) o.optDouble("duration", 0);
        instruction = o.optString("instruction", "");
        road = o.optString("road", "");
    }

    public List<LatLonPoint> getPolyline() { return polyline; }
    public float getDistance() { return distance; }
    public float getDuration() { return duration; }
    public String getInstruction() { return instruction; }
    public String getRoad() { return road; }
}
