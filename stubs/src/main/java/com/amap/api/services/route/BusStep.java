// Stand-in for the map search SDK's route type of the same name (com.amap.api.services.route): no route server can be had here.
package com.amap.api.services.route;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONObject;

/** One step of a bus path: any of a walk, bus lines, a railway and a taxi ride; a part not given is null. */
public class BusStep {
    private final WalkPath walk;
    private final List<RouteBusLineItem> busLines = new ArrayList<>();
    private final RouteRailwayItem railway;
    private final TaxiItem taxi;

    BusStep(JSONObject o) {
        JSONObject w = o.optJSONObject("walk");
        walk = w == null ? null : new WalkPath(w);
        JSONArray a = o.optJSONArray("busLines");
        for (int i = 0; a != null && i < a.length(); i++) busLines.add(new RouteBusLineItem(a.optJSONObject(i)));
        JSONObject r = o.optJSONObject("railway");
        railway = r == null ? null : new RouteRailwayItem(r);
        JSONObject t = o.optJSONObject("taxi");
        taxi = t == null ? null : new TaxiItem(t);
    }

    public WalkPath getWalk() { return walk; }
    public List<RouteBusLineItem> getBusLines() { return busLines; }
    /** The first bus line, or null with none. */
    public RouteBusLineItem getBusLine() { return busLines.isEmpty() ? null : busLines.get(0); }
    public RouteRailwayItem getRailway() { return railway; }
    public TaxiItem getTaxi() { return taxi; }
}
