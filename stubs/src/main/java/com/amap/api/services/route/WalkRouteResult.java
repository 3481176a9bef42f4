// Stand-in for the map search SDK's route type of the same name (com.amap.api.services.route): no route server can be had here.
package com.amap.api.services.route;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONObject;

/** The paths a walk route search found. */
public class WalkRouteResult extends RouteResult {
    private final List<WalkPath> paths = new ArrayList<>();

    WalkRouteResult(JSONObject o, RouteSearch.FromAndTo fromAndTo) {
        super(fromAndTo);
        JSONArray a = o.optJSONArray("paths");
        for (int i = 0; a != null && i < a.length(); i++) paths.add(new WalkPath(a.optJSONObject(i)));
    }

    public List<WalkPath> getPaths() {
        return paths;
    }
}
