// Stand-in for the map search SDK's route type of the same name (com.amap.api.services.route): no route server can be had here.
package com.amap.api.services.route;

import com.amap.api.services.busline.BusStationItem;
import com.amap.api.services.core.LatLonPoint;
import com.amap.api.services.core.ResponseFiles;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONObject;

/** A bus line ridden in a bus step: its name, stops, line, length in metres and time in seconds. */
public class RouteBusLineItem {
    private final String busLineName;
    private final BusStationItem departureBusStation;
    private final BusStationItem arrivalBusStation;
    private final List<BusStationItem> passStations = new ArrayList<>();
    private final List<LatLonPoint> polyline;
    private final float distance;
    private final float duration;

    RouteBusLineItem(JSONObject o) {
        busLineName = o.optString("name", "");
        JSONObject d = o.optJSONObject("departure");
        departureBusStation = d == null ? null : new BusStationItem(d);
        JSONObject t = o.optJSONObject("arrival");
        arrivalBusStation = t == null ? null : new BusStationItem(t);
        JSONArray a = o.optJSONArray("passStations");
        for (int i = 0; a != null && i < a.length(); i++) passStations.add(new BusStationItem(a.optJSONObject(i)));
        polyline = ResponseFiles.points(o.optJSONArray("polyline"));
        distance = (float) o.optDouble("distance", 0);
        duration = (float) o.optDouble("duration", 0);
    }

    public String getBusLineName() { return busLineName; }
    public BusStationItem getDepartureBusStation() { return departureBusStation; }
    public BusStationItem getArrivalBusStation() { return arrivalBusStation; }
    public List<BusStationItem> getPassStations() { return passStations; }
    public int getPassStationNum() { return passStations.size(); }
    public List<LatLonPoint> getPolyline() { return polyline; }
    public float getDistance() { return distance; }
    public float getDuration() { return duration; }
}
