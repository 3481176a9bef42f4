// Stand-in for the map search SDK's route type of the same name (com.amap.api.services.route): no route server can be had here.
package com.amap.api.services.route;

import com.amap.api.services.core.LatLonPoint;
import com.amap.api.services.core.ResponseFiles;

import java.util.List;

import org.json.JSONObject;

/** The traffic on a stretch of a drive step: its status text ("status") and line. */
public class TMC {
    private final String status;
    private final List<LatLonPoint> polyline;

    TMC(JSONObject o) {
        status = o.optString("status", "");
        polyline = ResponseFiles.points(o.optJSONArray("polyline"));
    }

    public String getStatus() { return status; }
    public List<LatLonPoint> getPolyline() { return polyline; }
}
