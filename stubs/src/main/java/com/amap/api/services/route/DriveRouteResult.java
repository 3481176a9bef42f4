// Stand-in for the map search SDK's route type of the same name (com.amap.api.services.route): no route server can be had here.
package com.amap.api.services.route;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONObject;

/** The paths a drive route search found. */
public class DriveRouteResult extends RouteResult {
    private final List<DrivePath> paths = new ArrayList<>();

    DriveRouteResult(JSONObject o, RouteSearch.FromAndTo fromAndTo) {
        super(fromAndTo);
        JSONArray a = o.optJSONArray("paths");
        for (int i = 0; a != null && i < a.length(); i++) paths.add(new DrivePath(a.optJSONObject(i)));
    }

    public List<DrivePath> getPaths() {
        return paths;
    }
}
