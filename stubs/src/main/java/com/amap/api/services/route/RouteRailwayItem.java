// Stand-in for the map search SDK's route type of the same name (com.amap.api.services.route): no route server can be had here.
package com.amap.api.services.route;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONObject;

/** A railway part of a bus step: its train's name, stations, length in metres and time as given ("time", text). */
public class RouteRailwayItem {
    private final String name;
    private final RailwayStationItem departurestop;
    private final RailwayStationItem arrivalstop;
    private final List<RailwayStationItem> viastops = new ArrayList<>();
    private final float distance;
    private final String time;

    RouteRailwayItem(JSONObject o) {
        name = o.optString("name", "");
        departurestop = RailwayStationItem.of(o.optJSONObject("departurestop"));
        arrivalstop = RailwayStationItem.of(o.optJSONObject("arrivalstop"));
        JSONArray a = o.optJSONArray("viastops");
        for (int i = 0; a != null && i < a.length(); i++) viastops.add(new RailwayStationItem(a.optJSONObject(i)));
        distance = (float) o.optDouble("distance", 0);
        time = o.optString("time", "");
    }

    public String getName() { return name; }
    public RailwayStationItem getDeparturestop() { return departurestop; }
    public RailwayStationItem getArrivalstop() { return arrivalstop; }
    public List<RailwayStationItem> getViastops() { return viastops; }
    public float getDistance() { return distance; }
    public String getTime() { return time; }
}
